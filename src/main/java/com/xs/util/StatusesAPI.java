/*
 * Posts a status text to a Weibo-style update endpoint on a new thread via Constance.sendPost. The
 * outcome is handed back to the listener on the main thread through a Handler. Without the system
 * property, the endpoint is a path under ServerURL.baseURL.
 */
package com.xs.util;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博接口：发送一条微博。接口地址取系统属性 weibo.api
 */
public class StatusesAPI {
	private static final String API_UPDATE = System.getProperty("weibo.api",
			ServerURL.baseURL + "2/statuses/update.json");
	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 发送微博，结果在主线程交给 listener
	 */
	public void update(String content, String lat, String lon, final RequestListener listener) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", accessToken.getToken());
		params.put("status", content);
		// The Handler is bound to the main looper, so the listener runs on the UI thread whichever
		// thread called update.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = Constance.sendPost(API_UPDATE, params, "utf-8");
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null reply covers both network errors and non-200 statuses, so both
						// are reported as one WeiboException. Any 200 body goes to onComplete.
						if (response == null) {
							listener.onWeiboException(new WeiboException("发送微博失败"));
						} else {
							listener.onComplete(response);
						}
					}
				});
			}
		}).start();
	}
}
