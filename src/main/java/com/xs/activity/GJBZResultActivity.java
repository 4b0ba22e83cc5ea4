/*
 * Computes how many wallpaper rolls a room needs from the four strings passed by GJBZActivity. It
 * shows the room size, roll length, today's date and the roll count, then multiplies the count by
 * a unit price the user types to show the total cost. initActivity wires the views and parses the
 * extras. A NumberFormatException from that parsing is caught in onCreate, which shows a toast and
 * finishes back to the input screen. The rounded roll count is kept in a field so the cost button
 * can reuse it.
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

/*
 * 壁纸、壁布计算结果
 */
public class GJBZResultActivity extends Activity {
	/*声明控件属性*/
	Button jsfyButton;
	Button czButton;
	Button zyButton;

	TextView jsDate;
	TextView fjggTextView;
	TextView bzggTextView;
	TextView bzslTextView;
	TextView zcfyTextView;
	EditText bzdjEditText;

	/**
	 * Rounded roll count set at the end of initActivity and read by the cost handler.
	 */
	double bzsl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_bz_result);
		MyApplication.getInstance().addActivity(this);
		try {
			initActivity();
		} catch (NumberFormatException e) {
			// 输入的尺寸不是数字时提示，并回到输入页面
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initActivity() {

		Bundle bundle = this.getIntent().getExtras();
		jsfyButton = (Button) findViewById(R.id.jsfyButton);
		jsfyButton.setOnClickListener(listener);
		jsDate = (TextView) findViewById(R.id.jsDate);
		fjggTextView = (TextView) findViewById(R.id.fjggTextView);
		bzggTextView = (TextView) findViewById(R.id.bzggTextView);
		bzslTextView = (TextView) findViewById(R.id.bzslTextView);
		zcfyTextView = (TextView) findViewById(R.id.zcfyTextView);
		bzdjEditText = (EditText) findViewById(R.id.bzdjEditText);
		czButton = (Button) findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);
		zyButton = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the tool grid with a new intent on top of the stack; this screen is not
				// finished.
				Intent intent = new Intent(GJBZResultActivity.this,
						GJActivity.class);
				startActivity(intent);
			}
		});

		// 获得输入参数
		double fjc = Double.parseDouble(bundle.getString("fjc"));
		double fjk = Double.parseDouble(bundle.getString("fjk"));
		double fjg = Double.parseDouble(bundle.getString("fjg"));
		double mjms = Double.parseDouble(bundle.getString("mjms"));

		fjggTextView.setText(fjc + "米*" + fjk + "米" + fjg + "米");
		bzggTextView.setText(mjms + "平米");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		jsDate.setText(formatter.format(curDate));

		// Wall area is the perimeter times the height plus 10%. For a 4 by 3 room 2.8 m high, this
		// gives 7*2*2.8*1.1 = 43.12; with 5 m per roll that is 8.624, rounded to 9. Math.round
		// rounds to the nearest whole number, so 8.4 would give 8. The long it returns is stored
		// in a double, so the label reads "9.0卷". A roll length of 0 makes the quotient infinite,
		// which rounds to Long.MAX_VALUE.
		double beilv = ((fjc + fjk) * 2 * fjg) * 1.1;
		bzsl = Math.round(beilv / mjms);
		bzslTextView.setText(bzsl + "卷");

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cz_button:
				bzdjEditText.setText("");
				break;
			case R.id.jsfyButton:
				if (bzdjEditText.getText().toString().equals("")) {
					Toast.makeText(GJBZResultActivity.this, "壁纸单价不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					// Cost is roll count times price; for example, 9.0 rolls at 30 shows "270.0元".
					// A non-numeric price shows a toast and leaves the previous cost on screen.
					double bzdj = Double.parseDouble(bzdjEditText.getText()
							.toString());
					zcfyTextView.setText(bzsl * bzdj + "元");
				} catch (NumberFormatException e) {
					Toast.makeText(GJBZResultActivity.this, "请输入正确的数字",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 标题栏工具的监听事件
		TitleButClickListener titleButClickListener = new TitleButClickListener(
				this, 2, "壁纸计算器");

	}

}
