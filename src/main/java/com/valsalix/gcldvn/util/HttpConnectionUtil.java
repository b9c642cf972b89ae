/*
 * Both entry points end in request, which HttpNetWork also calls from its own thread. asyncConnect
 * only copies a String map into an Object map for asyncConnectM. Any IOException, a non-200 status
 * included, reaches the callback as an empty body.
 */
package com.valsalix.gcldvn.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP on the calling thread (its callers are worker threads already). GET puts the parameters in
 * the query, POST sends them as a URL-encoded form; the callback gets the body, or "" when the
 * request fails.
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		GET, POST
	}

	public interface HttpConnectionCallback {
		void execute(String response);
	}

	public void asyncConnect(String url, Map<String, String> params, HttpMethod method,
			HttpConnectionCallback callback) {
		asyncConnectM(url, new HashMap<String, Object>(params), method, callback);
	}

	public void asyncConnectM(String url, Map<String, Object> params, HttpMethod method,
			HttpConnectionCallback callback) {
		String body;
		try {
			body = request(url, params, method == HttpMethod.POST);
		} catch (IOException e) {
			e.printStackTrace();
			// Because failure is reported as "", a caller cannot tell an empty body from a failed
			// request.
			body = "";
		}
		callback.execute(body);
	}

	static String request(String url, Map<String, ?> params, boolean post) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, ?> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded as UTF-8, and each value goes through String.valueOf
			// first. For example, a="1 2" and b="x&y" become a=1+2&b=x%26y, joined in the map's
			// iteration order.
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		// POST keeps the bare url, and a GET with no parameters gets no "?" either.
		String target = post || form.length() == 0 ? url : url + "?" + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts as success; any other status, such as 201 or 404, becomes an
			// IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
