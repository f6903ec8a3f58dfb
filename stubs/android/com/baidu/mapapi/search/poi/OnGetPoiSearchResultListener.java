// Stand-in for the Baidu Search SDK's OnGetPoiSearchResultListener (old SDK: two callbacks).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
