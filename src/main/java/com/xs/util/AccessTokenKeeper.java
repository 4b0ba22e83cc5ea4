/*
 * Persists a Weibo OAuth token's uid and token string in a private SharedPreferences file and
 * rebuilds a token from them. writeAccessToken stores both with a synchronous commit, so a read
 * right afterwards sees them. readAccessToken packs the stored values into a Bundle for the SDK's
 * parseAccessToken.
 */
package com.xs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 在 SharedPreferences 中保存微博 Token
 */
public class AccessTokenKeeper {
	private static final String NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * 没有保存过时，返回 uid 为 "" 的 Token
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		// Missing entries default to empty strings, so the Bundle always carries both keys.
		values.putString(KEY_UID, pref.getString(KEY_UID, ""));
		values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
