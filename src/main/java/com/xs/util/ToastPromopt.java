/*
 * Shows short toasts, either with given text or with one of four fixed messages picked by code.
 */
package com.xs.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示信息
 */
public class ToastPromopt {
	/**
	 * 提示代码对应的文字：0 网络不可用，1 获取数据失败，2 没有找到数据，3 没有网络时显示缓存数据
	 */
	private static final String[] MESSAGES = { "网络连接不可用，请检查网络！",
			"从服务器获取数据失败，请稍后重试", "没有找到相关信息", "网络不可用，当前显示的是缓存数据" };

	public static void showToastPromopt(Context context, int code) {
		// A code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		showToastPromopt(context, MESSAGES[code]);
	}

	public static void showToastPromopt(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
