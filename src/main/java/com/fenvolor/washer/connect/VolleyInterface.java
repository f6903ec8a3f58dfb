/*
 * Receives either the raw response string or the VolleyError of one request.
 */
package com.fenvolor.washer.connect;

import com.android.volley.VolleyError;

/**
 * 封装了回调接口，这里可以用到java的接口回调的技术
 */
public interface VolleyInterface {
	public void ResponseResult(String result);
	public void ResponError(VolleyError error);
}
