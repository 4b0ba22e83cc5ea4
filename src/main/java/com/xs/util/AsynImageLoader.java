/*
 * Shows a placeholder in an ImageView at once, then downloads the real picture on a new thread
 * through BitmapHelper.download. The raw bytes are optionally written to the FileUtil cache path,
 * then decoded and optionally scaled to the screen width through PicUtil. The result is posted
 * back on the activity's UI thread. A failed download or decode leaves the placeholder showing.
 */
package com.xs.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 异步加载图片：先显示默认图片，后台下载完成后再显示
 */
public class AsynImageLoader {
	private boolean saveFile; // 下载后保存到缓存目录
	private Activity activity;
	private boolean adaptive; // 按屏幕宽度缩放

	public AsynImageLoader(boolean saveFile, Activity activity, boolean adaptive) {
		this.saveFile = saveFile;
		this.activity = activity;
		this.adaptive = adaptive;
	}

	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		// Set on the calling thread before the download starts, so the placeholder appears
		// immediately.
		imageView.setImageResource(resId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = BitmapHelper.download(url);
				if (data == null) {
					return;
				}
				// The bytes are saved before decoding, so a file is written even when the data
				// then fails to decode.
				if (saveFile && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					save(url, data);
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = adaptive ? PicUtil.adaptive(bitmap, activity) : bitmap;
				// Views may only be changed on the UI thread, so the finished bitmap is handed
				// over through runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(shown);
					}
				});
			}
		}).start();
	}

	private void save(String url, byte[] data) {
		try {
			File file = new File(FileUtil.getFilePath(url));
			// Creates the cache directory on first use; any failure is printed and ignored so the
			// picture is still shown.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
