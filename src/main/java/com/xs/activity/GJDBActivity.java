/*
 * Collects a room's length and width and a plank's length and width as text, checks only that none
 * of the four fields is empty, and passes the four strings unparsed to GJDBResultActivity under
 * the keys fjc, fjk, dbc and dbk. A single click listener serves the preset, calculate and reset
 * buttons and switches on the view id, so it relies on initActivity having bound every field
 * first. The preset dialog writes plank sizes straight into the two plank fields, overwriting
 * whatever the user typed there.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

/****************************************
 * 地板计算器界面
 ****************************************/
public class GJDBActivity extends Activity{
	Button xzbzButton; // 选择标准尺寸按钮
	Button jsslButton; // 计算数量按钮
	EditText fjcEditText; // 房间长
	EditText fjkEditText; // 房间宽
	EditText dbcEditText; // 地板长
	EditText dbkEditText; // 地板宽
	Button chButton; // 重置按钮
	/**
	 * One listener instance serves all three buttons; a view id not listed in the switch does
	 * nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			// 选择标准尺寸按钮事件
			case R.id.xzbzButton :
				xzbzButClick();
				break;
			// 计算数量按钮事件
			case R.id.jsslButton :
				// Fields are checked in order and only the first empty one is reported; text that
				// is not a number, such as "abc", still passes here and is rejected later when the
				// result screen parses it.
				if(fjcEditText.getText().toString().equals("")){
					Toast.makeText(GJDBActivity.this, "房间长不能为空", Toast.LENGTH_SHORT).show();
				}else if(fjkEditText.getText().toString().equals("")){
					Toast.makeText(GJDBActivity.this, "房间宽不能为空", Toast.LENGTH_SHORT).show();
				}else if(dbcEditText.getText().toString().equals("")){
					Toast.makeText(GJDBActivity.this, "地板长不能为空", Toast.LENGTH_SHORT).show();
				}else if(dbkEditText.getText().toString().equals("")){
					Toast.makeText(GJDBActivity.this, "地板宽不能为空", Toast.LENGTH_SHORT).show();
				}else {
					// The values travel as the raw strings the user typed, room sides in metres
					// and plank sides in millimetres as the result screen labels them; the keys
					// must match the ones read in GJDBResultActivity.
					Intent intent = new Intent(GJDBActivity.this,GJDBResultActivity.class);
					// 将面板参数传递至下个页面
					intent.putExtra("fjc",fjcEditText.getText().toString());
					intent.putExtra("fjk",fjkEditText.getText().toString());
					intent.putExtra("dbc",dbcEditText.getText().toString());
					intent.putExtra("dbk",dbkEditText.getText().toString());
					startActivity(intent);
				}
				break;
				// Reset only empties the four input fields, including sizes filled in from the
				// preset dialog.
				case R.id.cz_button:
					fjcEditText.setText("");
					fjkEditText.setText("");
					dbcEditText.setText("");
					dbkEditText.setText("");
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_db);
		// 将Activity页面添加到容器中
		MyApplication.getInstance().addActivity(this);
		// 初始化该页面
		initActivity();
	}

	/** 初始化界面 */
	private void initActivity(){
		// All seven views must be bound here before any click arrives, since the shared listener
		// reads the four text fields directly.
		xzbzButton = (Button) findViewById(R.id.xzbzButton);
		xzbzButton.setOnClickListener(listener);
		jsslButton = (Button) findViewById(R.id.jsslButton);
		jsslButton.setOnClickListener(listener);
		fjcEditText = (EditText) findViewById(R.id.fjcEditText);
		fjkEditText = (EditText) findViewById(R.id.fjkEditText);
		dbcEditText = (EditText) findViewById(R.id.dbcEditText);
		dbkEditText = (EditText) findViewById(R.id.dbkEditText);
		chButton = (Button) findViewById(R.id.cz_button);
		chButton.setOnClickListener(listener);
	}

	/** 标准尺寸按钮点击事件 */
	private void xzbzButClick(){
		AlertDialog alert_dialog = new AlertDialog.Builder(this).setTitle("选择标准尺寸")
				.setSingleChoiceItems(new String[] { "600*90mm", "750*90mm", "900*90mm", "1285*192mm" }, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 按所选标准尺寸填入地板长宽
						switch(which){
						case 0:
							dbcEditText.setText("600");
							dbkEditText.setText("90");
							break;
						case 1:
							dbcEditText.setText("750");
							dbkEditText.setText("90");
							break;
						case 2:
							dbcEditText.setText("900");
							dbkEditText.setText("90");
							break;
						case 3 :
							dbcEditText.setText("1285");
							dbkEditText.setText("192");
						}
						// 选择后取消对话框
						dialog.cancel();
					}
				}).create();
		alert_dialog.show();
	}

	//  切换回页面更新点击事件
	@Override
	protected void onResume() {
		super.onResume();
		// Built again on every resume with this activity, the value 3 and the title text.
		new TitleButClickListener(this, 3, "地板计算器"); // 实例化监听类
	}
}
