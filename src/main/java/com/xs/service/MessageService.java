/*
 * An Android service that does no work of its own in this code and refuses binding by returning
 * null from onBind.
 */
package com.xs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息服务，首页在有网络时启动
 */
public class MessageService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
