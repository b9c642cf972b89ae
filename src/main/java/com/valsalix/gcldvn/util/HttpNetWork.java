package com.valsalix.gcldvn.util;

import java.io.IOException;
import java.util.Map;

/**
 * HTTP on a thread of its own: onComplete gets the body, onFault the reason a request failed.
 */
public class HttpNetWork {

	public enum HttpMethod {
		GET, POST
	}

	public interface HttpConnCallback {
		void onComplete(String body);

		void onFault(String message);
	}

	public static void asyncConnect(final String url, final Map<String, Object> params,
			final HttpMethod method, final HttpConnCallback callback) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String body;
				try {
					body = HttpConnectionUtil.request(url, params, method == HttpMethod.POST);
				} catch (IOException e) {
					callback.onFault(String.valueOf(e.getMessage()));
					return;
				}
				callback.onComplete(body);
			}
		}).start();
	}
}
