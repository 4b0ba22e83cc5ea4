/*
 * Collects room length and width and floor-tile length and width as text, rejects the request only
 * when a field is empty, and starts GJDZResultActivity with the four strings under fjc, fjk, dzc
 * and dzk. The tile fields reuse the view ids dbcEditText and dbkEditText from the plank screen's
 * layout names. A preset dialog offers five square sizes and writes the chosen one into both tile
 * fields. All three buttons share one listener that switches on the view id, so the fields must be
 * bound by initActivity before any click.
 */
package com.xs.activity;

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
 * 地转计算器界面
 ****************************************/
public class GJDZActivity extends Activity{
	Button xzbzButton; // 选择标准尺寸按钮
	Button jsslButton; // 计算数量按钮
	EditText fjcEditText; // 房间长
	EditText fjkEditText; // 房间宽
	EditText dbcEditText; // 地转长
	EditText dbkEditText; // 地转宽
	Button chButton; // 重置按钮

	/**
	 * Shared by the preset, calculate and reset buttons; an unlisted view id falls through the
	 * switch and does nothing.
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
				// Only the first empty field is reported; non-numeric text passes here and is
				// rejected by GJDZResultActivity, which then closes and returns to this screen.
				if(fjcEditText.getText().toString().equals("")){
					Toast.makeText(GJDZActivity.this, "房间长不能为空", Toast.LENGTH_SHORT).show();
				}else if(fjkEditText.getText().toString().equals("")){
					Toast.makeText(GJDZActivity.this, "房间宽不能为空", Toast.LENGTH_SHORT).show();
				}else if(dbcEditText.getText().toString().equals("")){
					Toast.makeText(GJDZActivity.this, "地板长不能为空", Toast.LENGTH_SHORT).show();
				}else if(dbkEditText.getText().toString().equals("")){
					Toast.makeText(GJDZActivity.this, "地板宽不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Keys here are dzc and dzk, not dbc and dbk, and must match the keys read by
					// GJDZResultActivity.
					Intent intent = new Intent(GJDZActivity.this,GJDZResultActivity.class);
					// 将面板参数传递至下个页面
					intent.putExtra("fjc",fjcEditText.getText().toString());
					intent.putExtra("fjk",fjkEditText.getText().toString());
					intent.putExtra("dzc",dbcEditText.getText().toString());
					intent.putExtra("dzk",dbkEditText.getText().toString());
					startActivity(intent);
				}
				break;
			// Clears all four inputs, including sizes filled in from the preset dialog.
			case R.id.cz_button:
				fjcEditText.setText("");
				fjkEditText.setText("");
				dbcEditText.setText("");
				dbkEditText.setText("");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_dz);

		// 将Activity页面添加到容器中
		MyApplication.getInstance().addActivity(this);
		// 初始化该页面
		initActivity();
	}

	/** 初始化界面 */
	private void initActivity(){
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
		// Every preset is square, so both tile fields receive the same value; item 0 is shown
		// checked, but nothing is filled until a tap, and the label order must stay in step with
		// the case numbers, e.g. which = 4 fills 800 and 800.
		AlertDialog alert_dialog = new AlertDialog.Builder(this).setTitle("选择标准尺寸")
				.setSingleChoiceItems(new String[] { "300*300mm", "400*400mm", "500*500mm", "600*600mm", "800*800mm" }, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 按所选标准尺寸填入地转长宽
						switch(which){
						case 0:
							dbcEditText.setText("300");
							dbkEditText.setText("300");
							break;
						case 1:
							dbcEditText.setText("400");
							dbkEditText.setText("400");
							break;
						case 2:
							dbcEditText.setText("500");
							dbkEditText.setText("500");
							break;
						case 3 :
							dbcEditText.setText("600");
							dbkEditText.setText("600");
							break;
						case 4 :
							dbcEditText.setText("800");
							dbkEditText.setText("800");
							break;
						}
						// 选择后取消对话框
						dialog.cancel();
					}
				}).create();
		// The item handler cancels the dialog itself after filling the fields, so no confirm
		// button is added.
		alert_dialog.show();
	}

	//  切换回页面更新点击事件
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume with this activity, the value 3 and the tile title text.
		new TitleButClickListener(this, 3, "地转计算器"); // 实例化监听类
	}
}
