/*
 * Downloads picture bytes over HTTP and scales bitmaps to the screen width. download returns null
 * on any non-200 status or exception, and getBitmap decodes those bytes. adaptive keeps the aspect
 * ratio using the context's display width.
 */
package com.xs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片适配屏幕与下载
 */
public class BitmapHelper {
	private Context context;

	public BitmapHelper(Context context) {
		this.context = context;
	}

	/**
	 * 按屏幕宽度等比缩放
	 */
	public Bitmap adaptive(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Height follows the width ratio: a 400x300 bitmap on a 1080-pixel-wide screen gives
		// 300*1080/400 = 810. Integer division can reach 0 for very wide images, so at least 1 is
		// passed on.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
	}

	/**
	 * 下载图片（阻塞），失败时返回 null
	 */
	public static Bitmap getBitmap(String url) {
		byte[] data = download(url);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	static byte[] download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts of 10 s to connect and 20 s to read bound how long a stalled server can
			// hold the calling thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			byte[] data = Constance.read(conn.getInputStream());
			conn.disconnect();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
