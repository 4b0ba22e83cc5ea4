/*
 * Shows the floor-plank result: it parses the four size strings passed by GJDBActivity, displays
 * the room and plank sizes and today's date, and stores the needed plank count in dbsl. The cost
 * button later multiplies that stored count by the unit price typed on this screen, so dbsl must
 * be set by initActivity before any cost is shown. If any size string fails to parse, onCreate
 * shows a toast and closes the screen, returning to the input page.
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
 * 铺地板计算结果界面
 ****************************************/
public class GJDBResultActivity extends Activity {

	TextView fjggTextView;	// 房间信息
	TextView dbggTextView;  // 地板尺寸
	TextView dbslTextView;	// 所需数量
	TextView zcfyTextView;	// 总费用
	TextView jsDate;		// 日期
	EditText dbdjEditText;	// 地板单价
	Button jsfyButton;		// 计算费用
	Button czButton;		// 重置单价
	Button zyButton;		// 返回首页
	/**
	 * Holds a rounded whole count as a double, so it displays with a trailing .0, e.g. 389.0.
	 */
	double dbsl;	 		// 地板所需数量
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jsfyButton:
				// An empty price is reported before parsing; any other non-numeric text is caught
				// below and leaves the previously shown total unchanged.
				if(dbdjEditText.getText().toString().equals("")){
					Toast.makeText(GJDBResultActivity.this, "地板单价不能为空", Toast.LENGTH_SHORT).show();
				}else{
					try {
						double dbdjTemp = Double.parseDouble(dbdjEditText.getText().toString());
						// The cost uses the already rounded count, e.g. 233.0 planks at 120 shows
						// "27960.0元".
						zcfyTextView.setText(String.valueOf(dbsl * (dbdjTemp)) + "元");
					} catch (NumberFormatException e) {
						Toast.makeText(GJDBResultActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				case R.id.cz_button:
					dbdjEditText.setText("");
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_db_result);
		// 将Activity页面添加到容器中
		MyApplication.getInstance().addActivity(this);
		// 初始化该页面
		try {
			// Parsing happens inside initActivity, so a NumberFormatException from any of the four
			// sizes lands here; views bound before the failing parse stay bound but the screen
			// finishes anyway.
			initActivity();
		} catch (NumberFormatException e) {
			// 输入的尺寸不是数字时提示，并回到输入页面
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/** 初始化界面 */
	private void initActivity(){
		// Extras are read with the keys fjc, fjk, dbc and dbk exactly as GJDBActivity wrote them.
		Bundle bundle=this.getIntent().getExtras(); // 获取传过来的尺寸参数
		// 地板单价区域控件
		jsfyButton = (Button) findViewById(R.id.jsfyButton);
		jsfyButton.setOnClickListener(listener);
		// 日期
		jsDate = (TextView) findViewById(R.id.jsDate);
		// 铺装结果区域控件
		fjggTextView = (TextView) findViewById(R.id.fjggTextView);
		dbggTextView = (TextView) findViewById(R.id.dbggTextView);
		dbslTextView = (TextView) findViewById(R.id.dbslTextView);
		zcfyTextView = (TextView) findViewById(R.id.zcfyTextView);
		dbdjEditText = (EditText) findViewById(R.id.dbdjEditText);
		// 重置单价
		czButton = (Button) findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);
		// 获取房间及地板的长宽
		double fjc = Double.parseDouble(bundle.getString("fjc"));
		double fjk = Double.parseDouble(bundle.getString("fjk"));
		double dbc = Double.parseDouble(bundle.getString("dbc"));
		double dbk = Double.parseDouble(bundle.getString("dbk"));
		zyButton = (Button) findViewById(R.id.zy_button);
		// Opens GJActivity without finishing this screen, unlike the matching button in
		// GJDZResultActivity.
		zyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GJDBResultActivity.this,GJActivity.class);
				GJDBResultActivity.this.startActivity(intent);
			}
		});
		// 显示房间尺寸
		fjggTextView.setText(String.valueOf(fjc) + "米" + "*" + String.valueOf(fjk) + "米");
		// 显示地板尺寸
		dbggTextView.setText(String.valueOf(dbc) + "毫米"+"*" + String.valueOf(dbk) +"毫米");
		// 设置日期格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted with the device's default locale and time zone.
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String dateStr = formatter.format(curDate);
		// 显示铺装日期
		jsDate.setText(dateStr);
		// 计算并显示所需数量,预留5%的损耗
		dbsl=Math.round((fjc / (dbc * 0.001) * (fjk / (dbk * 0.001))) * 1.05);
		// The count above converts plank millimetres to metres, divides each room side by the
		// matching plank side, multiplies, adds 5% and rounds to the nearest whole: a 4 m by 5 m
		// room with 600*90 mm planks gives 6.667 * 55.556 = 370.37, times 1.05 = 388.89, rounded
		// to 389, shown as 389.0块.
		dbslTextView.setText(String.valueOf(dbsl) + "块");
	}
	//  切换回页面更新点击事件
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume with this activity, the value 2 and the title text.
		new TitleButClickListener(this, 2, "地板计算器");	// 实例化监听类
	}
}
