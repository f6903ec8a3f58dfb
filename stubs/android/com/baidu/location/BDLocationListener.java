// Stand-in for the Baidu Location SDK's BDLocationListener (old SDK: one callback).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
