/*
 * Stand-in for the Sina Weibo SDK's app registration (the SDK is not served here).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
