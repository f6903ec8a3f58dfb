/*
 * Sends GET and form POST requests through one process-wide Volley queue and passes each string
 * response or VolleyError to a VolleyInterface callback. getVolley lazily creates the shared
 * instance and the queue, building the queue on the application context so no Activity is held.
 * The queue is assigned only in getVolley, so getVolley must run before any send. Both send
 * methods go through AddrequestQueue, which sets the timeout, retries and caching before adding
 * the request.
 */
package com.fenvolor.washer.connect;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 封装了req
 */
public class VolleyRequest {

	/**
	 * One shared instance and one request queue, made on the first getVolley call.
	 */
	private static VolleyRequest volley = null;
	private  static  RequestQueue requestQueue=null;
	private Gson g = new Gson();

	/**
	 * Volley单例模式获取Volley，第一次调用时新建请求队列
	 */
	public static VolleyRequest getVolley(Context context) {
		if (volley == null) {
			volley = new VolleyRequest();
			
		}
		if (requestQueue == null) {
			requestQueue=Volley.newRequestQueue(context.getApplicationContext());
		}
		return volley;
	}

	// ----------------Get方式请求数据-------------------------
	/**
	 * 通过Get的方式获取json数据
	 * 
	 * @param url
	 * @param volleyInterface
	 */
	public void SendVolleyGetJsonString(String url,
			final VolleyInterface volleyInterface) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						volleyInterface.ResponseResult(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						volleyInterface.ResponError(error);
					}
				});
		AddrequestQueue(stringRequest,true);
	}

	/**
	 * 通过Post的方式获取数据json数据，在map中存入要传输的key--value。
	 * 
	 * @param url
	 * @param map
	 * @param volleyInterface
	 */
	public void SendVolleyPostJsonString(String url,
			final Map<String, String> map,
			final VolleyInterface volleyInterface) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						volleyInterface.ResponseResult(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						volleyInterface.ResponError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes the returned map as the POST body.
				return map;
			}
		};
		AddrequestQueue(stringRequest,true);
	}
	
	/**
	 * 超时时间20S，重试次数：一次
	 * @param req
	 * @param issave
	 */
	public void AddrequestQueue(Request req,boolean issave)
	{
		// Each attempt waits 20000 ms; with one retry and the default backoff multiplier a request
		// can make two attempts before the error callback runs.
		req.setRetryPolicy(new DefaultRetryPolicy( 20000,1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Every caller in this file passes true, so responses may be stored in Volley's cache.
		req.setShouldCache(issave);
		requestQueue.add(req);
		requestQueue.start();
	} 
}
