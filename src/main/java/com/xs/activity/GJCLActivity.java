/*
 * Collects the window height, window width and fabric width for the curtain calculator and passes
 * them as strings to GJCLResultActivity. Submit only checks that each field is non-empty and stops
 * with a toast at the first empty one; parsing is left to the result screen. Reset clears both
 * window fields but sets the fabric width back to 1.5 instead of blank.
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
 * 计算窗帘布料面积
 */
public class GJCLActivity extends Activity {
	/*声明控件属性*/
	Button jsslButton;
	Button chButton;
	EditText chcEditText;
	EditText chkEditText;
	EditText blkdEditText;

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_cl);
		MyApplication.getInstance().addActivity(this);
		initActivity();
	}

	private void initActivity() {
		jsslButton = (Button) findViewById(R.id.jsslButton);
		jsslButton.setOnClickListener(listener);
		// The height field is looked up by the chgdEditText id.
		chcEditText = (EditText) findViewById(R.id.chgdEditText);
		chkEditText = (EditText) findViewById(R.id.chkEditText);
		blkdEditText = (EditText) findViewById(R.id.blkdEditText);
		chButton = (Button) findViewById(R.id.cz_button);
		chButton.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cz_button:
				chcEditText.setText("");
				chkEditText.setText("");
				// Restoring 1.5 keeps the fabric width filled, so the empty check below passes
				// without retyping it.
				blkdEditText.setText("1.5");
				break;
			case R.id.jsslButton:
				if (chcEditText.getText().toString().equals("")) {// 窗高
					Toast.makeText(GJCLActivity.this, "窗户高度不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (chkEditText.getText().toString().equals("")) {// 窗宽
					Toast.makeText(GJCLActivity.this, "窗户宽不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (blkdEditText.getText().toString().equals("")) {// 布料宽度
					Toast.makeText(GJCLActivity.this, "布料宽度不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(GJCLActivity.this,
						GJCLResultActivity.class);
				// The keys chc, chk and blkd must match the keys GJCLResultActivity reads.
				intent.putExtra("chc", chcEditText.getText().toString());
				intent.putExtra("chk", chkEditText.getText().toString());
				intent.putExtra("blkd", blkdEditText.getText().toString());

				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// The title bar is set up on every resume, with mode 3 and the curtain calculator title.
		super.onResume();
		// 标题栏工具的监听事件
		TitleButClickListener titleButClickListener = new TitleButClickListener(
				this, 3, "窗帘计算器");
	}

}
