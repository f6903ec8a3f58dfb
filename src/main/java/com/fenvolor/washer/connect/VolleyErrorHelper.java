/*
 * Maps a Volley error to a Chinese message for the user, testing timeouts, then server or auth
 * failures, then network failures, and falling back to a generic message. Server errors go to
 * handleServerError, which may return a message taken from the response body.
 */
package com.fenvolor.washer.connect;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 集合Volley.Error的工具类，用于获取对应的错误信息
 */
public class VolleyErrorHelper {
	/**
	 * Returns a user-facing message for the given error
	 */
	public static String getMessage(Object error) {
		if (error instanceof TimeoutError) {
			return "连接超时";
		} else if (isServerProblem(error)) {
			return handleServerError(error);
		} else if (isNetworkProblem(error)) {
			return "网络连接失败";
		}
		return "网络异常,请稍后再试";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object err) {
		String s = null;
		VolleyError error = (VolleyError) err;
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				// For 404, 422 and 401 the body is read as a flat JSON object; its "error" field
				// is returned as is, while a body that fails to parse or lacks that key falls
				// through to the error's own message.
				try {
					Gson g = new Gson();
					Map<String, String> result = g
							.fromJson(
									new String(response.data),
									new TypeToken<Map<String, String>>() {
									}.getType());
					if (result != null && result.containsKey("error")) {
						s = result.get("error");
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				s = error.getMessage();
				break;
			default:
				return "连接服务器失败";
			}
		}
		else
			s="网络异常,请稍后再试";
		return s;
	}
}
