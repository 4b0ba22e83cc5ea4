/*
 * Reports whether the device has a connected active network, returning its NetworkInfo or null.
 */
package com.xs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检查
 */
public class NetworkCheck {
	/**
	 * @return 已连接的网络信息，没有网络时返回 null
	 */
	public static NetworkInfo check(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as no network.
		if (networkInfo != null && networkInfo.isConnected()) {
			return networkInfo;
		}
		return null;
	}
}
