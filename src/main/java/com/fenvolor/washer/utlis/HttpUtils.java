/*
 * Sends a form POST or a GET with query parameters through one shared, lazily built, pooled
 * HttpClient and returns the response entity on status 200. Failure is reported twice: the handler
 * gets an empty message with what -1 and the method returns null, so callers can react to either.
 * On success the caller owns the entity and should read and close its content, for example via
 * getStream, so the pooled connection is released.
 */
package com.fenvolor.washer.utlis;

import android.os.Handler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 用HttpClient访问接口：method为2时以表单POST提交参数，否则以GET带参数；
 * 连接失败或返回码不是200时给handler发-1并返回null。
 * 客户端按系统属性建立，所以会使用http.proxyHost/http.proxyPort设置的代理。
 */
public class HttpUtils {

	/**
	 * Any other method value sends a GET.
	 */
	private static final int METHOD_POST = 2;
	/**
	 * Milliseconds, used for both connecting and waiting on socket reads.
	 */
	private static final int TIMEOUT = 20000;

	private static HttpClient client;

	/**
	 * synchronized so that callers on several threads create only one client and one pool.
	 */
	private static synchronized HttpClient getClient() {
		if (client == null) {
			// 接口都是http，只注册http的连接方式
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// At most 10 concurrent connections to the same host.
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build();
			client = HttpClientBuilder.create().useSystemProperties()
					.setConnectionManager(manager).setDefaultRequestConfig(config).build();
		}
		return client;
	}

	public static HttpEntity getEntity(String url, List<NameValuePair> params, int method, Handler handler) {
		try {
			HttpUriRequest request;
			if (method == METHOD_POST) {
				HttpPost post = new HttpPost(url);
				// Parameters go in the request body as a UTF-8 form.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else {
				String query = URLEncodedUtils.format(params, "UTF-8");
				// An empty parameter list gives the bare url without a trailing question mark.
				request = new HttpGet(query.length() == 0 ? url : url + "?" + query);
			}
			HttpResponse response = getClient().execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				return response.getEntity();
			}
			// 释放连接
			if (response.getEntity() != null) {
				// Closing the body of a non-200 response returns its connection to the pool before
				// the failure is reported below.
				response.getEntity().getContent().close();
			}
		} catch (IOException e) {
			// Connection and read errors also fall through to the -1 message.
			e.printStackTrace();
		}
		handler.sendEmptyMessage(-1);
		return null;
	}

	public static InputStream getStream(HttpEntity entity) throws IOException {
		return entity.getContent();
	}
}
