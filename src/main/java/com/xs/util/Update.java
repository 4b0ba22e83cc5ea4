/*
 * Downloads a file over HTTP into the updateapk folder on external storage, shows its progress in
 * a notification with a custom layout, and then opens the saved file as an Android package.
 * onPreExecute builds the notification and its RemoteViews on the UI thread before doInBackground
 * streams the file to disk and writes percent values into that same notification. onPostExecute
 * maps the returned tag string to a finish or failure notification. The notification, its manager
 * and the target file are instance fields shared by these callbacks, so initNotification must run
 * before setRemoteView and before any progress write.
 */
package com.xs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.xs.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Covers the deprecated Notification constructor and setLatestEventInfo used below.
 */
@SuppressWarnings("deprecation")
public class Update extends AsyncTask<String, Integer, String> {
	/**
	 * doInBackground returns one of these three tags, and onPostExecute compares it with equals to
	 * choose the notification state.
	 */
	private final String error = "error";
	private final String success = "success";
	private final String nosd = "nosd";// SD卡不存在
	private int count = 0;// 当前进度
	private int progress = 0;// 上次更新进度
	private int downCountTime = 0;// 读取次数
	/**
	 * Progress is pushed only on reads whose running count is a multiple of this value, so with 10
	 * the notification refreshes at most once every ten reads.
	 */
	private int pinlu = 10;// 界面刷新频率，可根据网络下载速度快慢适当调整
	// 文件路径（相对于SD卡根目录）
	public static final String PATH = "updateapk/";
	private File apkFile;
	private long length;
	private long alreadyDown = 0;
	/**
	 * Static, so each constructor call replaces the context seen by every instance.
	 */
	public static Context context;
	private NotificationManager notimanager;// 通知管理者
	private Notification notification;
	private Intent intent;
	private PendingIntent pendiIntent;
	/**
	 * Every notify call reuses this id, so each update replaces the single entry instead of adding
	 * a new one.
	 */
	private int id = 0;
	private RemoteViews remote;
	private String fileName;

	public Update(Context context) {
		Update.context = context;
	}

	@Override
	protected void onPreExecute() {

		initNotification();
		setRemoteView();

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is the file name saved under PATH, and params[1] is the download URL.
		fileName = params[0];

		String result = error;
		// 如果SD卡不存在或无法使用，则无法把文件存放至SD卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))// SD卡异常
		{
			result = nosd;
		} else {// SD卡正常
			File sdFile = Environment.getExternalStorageDirectory();
			// 在SD卡上创建文件夹需要 WRITE_EXTERNAL_STORAGE 权限
			try {
				File fDir = new File(sdFile.getCanonicalPath() + File.separator
						+ PATH);// 文件路径
				// The folder must exist before the FileOutputStream below can create the file
				// inside it.
				if (!fDir.exists()) {
					fDir.mkdirs();
				}
				apkFile = new File(sdFile.getCanonicalPath() + File.separator
						+ PATH + fileName);// 文件
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			URL url;
			try {
				url = new URL(params[1]);//URL对象
				HttpURLConnection conn;
				try {// 建立链接
					conn = (HttpURLConnection) url.openConnection();

					this.length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);// 读取内容到本地
					byte[] buf = new byte[1024];
					conn.connect();
					int code = conn.getResponseCode();
					if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
						// 循环读取流
						while (true) {
							long numRead = is.read(buf);
							if (numRead == -1)
								break;
							// Counts reads so the pinlu check can throttle notification refreshes.
							downCountTime++;
							fos.write(buf, 0, (int) numRead);
							alreadyDown += numRead;
							// Percent done uses integer math, so 51200 of 204800 bytes gives 25.
							count = (int) (100 * alreadyDown / length);
							// 进度较上次有变化再更新
							if (count > progress) {
								// 减慢跟新频率
								if (this.downCountTime % pinlu == 0) {
									// 更新进度条
									notification.contentView.setProgressBar(
											R.id.progressBar1, 100, count,
											false);
									// 更新TextView
									notification.contentView.setTextViewText(R.id.text, "进度"+count+"%");
									// 显示
									notimanager.notify(id, notification);

								}
								// The percent is recorded even when the refresh was skipped. With
								// pinlu 10, a rise to 37% on read 23 is stored but not shown, and
								// it appears only when a later read numbered as a multiple of ten
								// also raises the percent.
								progress = count;
							}
						}
					} else {
						// 连接超时
						Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
					}

					conn.disconnect();
					fos.close();
					is.close();
					result = success;

				} catch (IOException e) {
					e.printStackTrace();
					result = error;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				result = error;
			}

		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// On failure the partly written file is deleted, so no truncated file is left behind.
		if (result.equals(error)) {
			if (apkFile.exists()) {
				apkFile.delete();
			}
			// 更改通知Notification状态
			errorNoti();
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		}
		if (result.equals(success)) {
			// 更改通知Notification状态
			finishNoti();
			// Hands the saved file to the system viewer for package archives.
			openFile(apkFile, context);
		}
		if (result.equals(nosd)) {
			// 更改通知Notification状态
			errorNoSDNoti();
			Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the progress field rather than the passed values.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// 更新进度条
		notification.contentView.setProgressBar(R.id.progressBar1, 100,
				progress, false);
		// 更新TextView
		notification.contentView.setTextViewText(R.id.text, "进度"+progress+"%");
		// 显示
		notimanager.notify(id, notification);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// 如果下载被取消则移除文件
		if (apkFile.exists()) {
			apkFile.delete();
		}
	}

	public static void openFile(File file, Context context) {
		Intent intent = new Intent();
		// A context that is not an Activity needs NEW_TASK to start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// Builds a file URI from the saved file's path.
		Uri data = Uri.fromFile(file);
		// 设置intent的Data和Type属性
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		// 跳转
		context.startActivity(intent);
	}

	// 初始化Notification
	public void initNotification() {
		notification = new Notification(android.R.drawable.stat_sys_download,
				"正在下载", System.currentTimeMillis());
		notimanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		intent = new Intent();
		// Wraps an empty Intent so the notification has a content intent. The finish and error
		// states reattach this same PendingIntent.
		pendiIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.contentIntent = pendiIntent;
		notification.setLatestEventInfo(context, "下载", "更新文件正在下载", pendiIntent);
		// 通知消息
		notimanager.notify(id, notification);
	}

	public void setRemoteView() {
		// The up_item layout replaces the default content view, and later progress writes go to
		// these RemoteViews.
		remote = new RemoteViews(context.getPackageName(), R.layout.up_item);
		notification.contentView = remote;
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0,
				false);
		// 更新TextView
		notification.contentView.setTextViewText(R.id.text, "进度0%");
		// 下载状态
		notification.contentView.setImageViewResource(R.id.img_download,
				android.R.drawable.stat_sys_download_done);
		// 下载的文件名
		notification.contentView.setTextViewText(R.id.text_fileName, "更新文件");
		// 通知Notification 刷新
		notimanager.notify(id, notification);
	}

	public void finishNoti() {
		// 改变图标
		notification.icon = android.R.drawable.stat_sys_download_done;
		// setLatestEventInfo builds a standard content view, which replaces the progress layout
		// with the completion text.
		notification.setLatestEventInfo(context, "下载完成", "更新文件下载完成", null);
		// Passing null above cleared the content intent, so the PendingIntent is set again.
		notification.contentIntent = pendiIntent;
		notimanager.notify(id, notification);
	}

	public void errorNoti() {
		// 改变图标
		notification.icon = android.R.drawable.stat_sys_warning;
		// 设置Notification的消息内容，点击通知不做任何操作
		notification.setLatestEventInfo(context, "下载失败", "请稍后再试", null);
		notification.contentIntent = pendiIntent;
		// 通知Notification 刷新
		notimanager.notify(id, notification);
	}

	public void errorNoSDNoti() {
		notification.icon = android.R.drawable.stat_sys_warning;
		// Same pattern as errorNoti, but the message asks the user to check the SD card.
		notification.setLatestEventInfo(context, "下载失败", "SD卡不存在，请检查", null);
		notification.contentIntent = pendiIntent;
		notimanager.notify(id, notification);
	}
}
