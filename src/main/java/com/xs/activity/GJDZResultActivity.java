/*
 * Shows the floor-tile result: it parses the four size strings from GJDZActivity, shows the room
 * and tile sizes and today's date, and stores the tile count in dzsl for the cost button to
 * multiply by the typed unit price. A failed parse of any size makes onCreate show a toast and
 * finish, returning to the input screen. The home button starts GJActivity and finishes this
 * screen.
 */
package com.xs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/****************************************
 * 铺地转计算结果界面
 ****************************************/
public class GJDZResultActivity extends Activity {

	TextView fjggTextView;	// 房间信息
	TextView dzggTextView;  // 地转尺寸
	TextView dbslTextView;	// 所需数量
	TextView zcfyTextView;	// 总费用
	TextView jsDate;		// 日期
	EditText dzdjEditText;	// 地转单价
	Button jsfyButton;		// 计算费用
	Button czButton;		// 重置单价
	Button zyButton;		// 返回首页
	/**
	 * Rounded whole count kept as a double; set once in initActivity and read by every later cost
	 * calculation.
	 */
	double dzsl;	 		// 地转所需数量
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jsfyButton:
				// An empty price is caught before parsing; other bad text falls to the catch below
				// and the shown total stays as it was.
				if(dzdjEditText.getText().toString().equals("")){
					Toast.makeText(GJDZResultActivity.this, "计算单价不能为空", Toast.LENGTH_SHORT).show();
				}else{
					try {
						double dzdjTemp = Double.parseDouble(dzdjEditText.getText().toString());
						// E.g. 58.0 tiles at 35.5 shows "2059.0元".
						zcfyTextView.setText(String.valueOf(dzsl * (dzdjTemp)) + "元");
					} catch (NumberFormatException e) {
						Toast.makeText(GJDZResultActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Last case, so no break is needed; clears only the price, not the computed count or
			// the shown total.
			case R.id.cz_button:
				dzdjEditText.setText("");
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_dz_result);
		// 将Activity页面添加到容器中
		MyApplication.getInstance().addActivity(this);
		// 初始化该页面
		try {
			// A NumberFormatException from any size parse in initActivity ends here, so the screen
			// shows a toast and closes instead of showing partial results.
			initActivity();
		} catch (NumberFormatException e) {
			// 输入的尺寸不是数字时提示，并回到输入页面
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** 初始化界面 */
	private void initActivity(){
		// Keys fjc, fjk, dzc and dzk must match what GJDZActivity put into the intent.
		Bundle bundle=this.getIntent().getExtras(); // 获取传过来的尺寸参数
		// 地转单价区域控件
		jsfyButton = (Button) findViewById(R.id.jsfyButton);
		jsfyButton.setOnClickListener(listener);
		// 日期
		jsDate = (TextView) findViewById(R.id.jsDate);
		// 铺装结果区域控件
		fjggTextView = (TextView) findViewById(R.id.fjggTextView);
		dzggTextView = (TextView) findViewById(R.id.dzggTextView);
		dbslTextView = (TextView) findViewById(R.id.dbslTextView);
		zcfyTextView = (TextView) findViewById(R.id.zcfyTextView);
		dzdjEditText = (EditText) findViewById(R.id.dzdjEditText);
		// 获取房间及地转的长宽
		double fjc = Double.parseDouble(bundle.getString("fjc"));
		double fjk = Double.parseDouble(bundle.getString("fjk"));
		double dzc = Double.parseDouble(bundle.getString("dzc"));
		double dzk = Double.parseDouble(bundle.getString("dzk"));
		// 重置单价
		czButton = (Button) findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);
		//  返回首页按钮
		zyButton = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GJDZResultActivity.this,GJActivity.class);
				GJDZResultActivity.this.startActivity(intent);
				// Finishing here removes this result screen once GJActivity has been started.
				finish();
			}
		});
		// 显示房间尺寸
		fjggTextView.setText(String.valueOf(fjc) + "米" + "*" + String.valueOf(fjk) + "米");
		// 显示地转尺寸
		dzggTextView.setText(String.valueOf(dzc) + "毫米"+"*" + String.valueOf(dzk) +"毫米");
		// 设置日期格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		// The date uses dots as separators and the device's default locale and time zone.
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String dateStr = formatter.format(curDate);
		// 显示铺装日期
		jsDate.setText(dateStr);
		// 计算并显示所需数量,预留5%的损耗
		dzsl=Math.round((fjc / (dzc * 0.001) * (fjk / (dzk * 0.001))) * 1.05);
		// The count above divides each room side in metres by the tile side converted from
		// millimetres, multiplies, adds 5% waste and rounds to the nearest whole: a 4 m by 5 m
		// room with 800*800 mm tiles gives 5 * 6.25 = 31.25, times 1.05 = 32.81, rounded to 33,
		// shown as 33.0块.
		dbslTextView.setText(String.valueOf(dzsl) + "块");
	}
	//  切换回页面更新点击事件
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume with this activity, the value 2 and the tile title text.
		new TitleButClickListener(this, 2, "地转计算器");	// 实例化监听类
	}
}
