/*
 * Stand-in for zxing's camera scanner screen (a device this host lacks):
 * a plain screen that says there is no camera.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText("没有可用的摄像头，无法扫描");
		setContentView(textView);
	}
}
