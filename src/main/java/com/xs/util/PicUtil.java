/*
 * Scales a bitmap to the activity's screen width by delegating to a new BitmapHelper each time; a
 * null bitmap gives null.
 */
package com.xs.util;

import android.app.Activity;
import android.graphics.Bitmap;

public class PicUtil {
	/**
	 * 按屏幕宽度等比缩放图片
	 */
	public static Bitmap adaptive(Bitmap bitmap, Activity activity) {
		return new BitmapHelper(activity).adaptive(bitmap);
	}
}
