/*
 * Keeps a process-wide list of registered activities so that exit can finish them all at once. It
 * is a plain singleton, not an Android Application subclass.
 */
package com.xs.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存所有打开的界面，退出程序时统一关闭
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * 添加界面
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有界面
	 */
	public void exit() {
		// Activities are finished in registration order. Nothing here removes one earlier, so each
		// stays referenced until exit clears the list.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
