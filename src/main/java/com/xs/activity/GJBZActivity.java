/*
 * Collects the room length, width and height and the average metres per wallpaper roll, then
 * passes them as strings to the wallpaper result screen. Submit only checks that each field is
 * non-empty and stops with a toast at the first empty one. Numeric parsing happens in the result
 * activity. The reset button clears all four fields.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

/* 
 * 计算壁纸用量
 */
public class GJBZActivity extends Activity {
	/*声明控件属性*/
	Button jsslButton;
	Button chButton;
	EditText fjcEditText;
	EditText fjkEditText;
	EditText fjgEditText;
	EditText mjmsEditText;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_bz);
		MyApplication.getInstance().addActivity(this);
		initActivity();
	}

	private void initActivity() {
		jsslButton = (Button) findViewById(R.id.jsslButton);
		jsslButton.setOnClickListener(listener);
		fjcEditText = (EditText) findViewById(R.id.fjcEditText);
		fjkEditText = (EditText) findViewById(R.id.fjkEditText);
		fjgEditText = (EditText) findViewById(R.id.fjgEditText);
		mjmsEditText = (EditText) findViewById(R.id.bzmjpjmsEditText);
		chButton = (Button) findViewById(R.id.cz_button);
		chButton.setOnClickListener(listener);
	}

	/**
	 * One listener serves both buttons and dispatches on the view id. Each failed check uses break
	 * to leave the switch, so the result screen is not started.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.cz_button:
				fjcEditText.setText("");
				fjkEditText.setText("");
				fjgEditText.setText("");
				mjmsEditText.setText("");
				break;
			case R.id.jsslButton:
				if (fjcEditText.getText().toString().equals("")) {
					Toast.makeText(GJBZActivity.this, "房间长不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (fjkEditText.getText().toString().equals("")) {
					Toast.makeText(GJBZActivity.this, "房间宽不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (fjgEditText.getText().toString().equals("")) {
					Toast.makeText(GJBZActivity.this, "房间高不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (mjmsEditText.getText().toString().equals("")) {
					Toast.makeText(GJBZActivity.this, "壁纸每卷平均米数不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(GJBZActivity.this,
						GJBZResultActivity.class);
				// The keys fjc, fjk, fjg and mjms must match the keys GJBZResultActivity reads.
				// Values are sent as raw text, so input like "abc" is only rejected there.
				intent.putExtra("fjc", fjcEditText.getText().toString());
				intent.putExtra("fjk", fjkEditText.getText().toString());
				intent.putExtra("fjg", fjgEditText.getText().toString());
				intent.putExtra("mjms", mjmsEditText.getText().toString());
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// The title bar is set up again on every resume, with mode 3 and the wallpaper calculator
		// title.
		super.onResume();
		// 标题栏工具的监听事件
		TitleButClickListener titleButClickListener = new TitleButClickListener(
				this, 3, "壁纸计算器");

	}

}
