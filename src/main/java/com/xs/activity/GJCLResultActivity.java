/*
 * Turns the window height, window width and fabric width from GJCLActivity into a fabric length.
 * It shows that length with the inputs and today's date, then multiplies it by a typed unit price
 * to show the cost. Parsing runs inside initActivity, and a NumberFormatException there is caught
 * in onCreate, which shows a toast and finishes. The extras are parsed before the home button gets
 * its listener, so that listener is only attached when all three values parse.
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
 * 窗帘计算结果
 */
public class GJCLResultActivity extends Activity {
	/*声明控件属性*/
	Button jsfyButton;
	Button czButton;
	Button zyButton;
	TextView jsDate;
	TextView chggTextView;
	TextView clggTextView;
	TextView blcdTextView;
	TextView zcfyTextView;
	EditText cldjEditText;

	/**
	 * Fabric length in metres, kept for the cost button.
	 */
	double blcd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_cl_result);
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
		chggTextView = (TextView) findViewById(R.id.chggTextView);
		clggTextView = (TextView) findViewById(R.id.clggTextView);
		blcdTextView = (TextView) findViewById(R.id.blcdTextView);
		zcfyTextView = (TextView) findViewById(R.id.zcfyTextView);
		cldjEditText = (EditText) findViewById(R.id.cldjEditText);
		czButton = (Button) findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);

		double chc = Double.parseDouble(bundle.getString("chc"));
		double chk = Double.parseDouble(bundle.getString("chk"));
		double blkd = Double.parseDouble(bundle.getString("blkd"));

		zyButton = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the tool grid with a new intent on top of the stack; this screen stays in
				// the back stack.
				Intent intent = new Intent(GJCLResultActivity.this,
						GJActivity.class);
				startActivity(intent);
			}
		});
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		jsDate.setText(formatter.format(curDate));

		chggTextView.setText(chc + "米" + chk + "米");
		clggTextView.setText(blkd + "米");
		// Width plus 0.3, doubled, is rounded to whole metres and divided by the fabric width.
		// That ratio is multiplied by the height plus 0.85 in fixed additions. For width 1.8,
		// height 2.5 and fabric 1.5: round(4.2) = 4, 4 / 1.5 = 2.667, and times 3.35 gives about
		// 8.93 m. The long from Math.round becomes a double in the division, so the ratio itself
		// is not rounded.
		blcd = Math.round((chk + 0.3) * 2) / blkd * (chc + 0.15 + 0.50 + 0.2);
		blcdTextView.setText(blcd + "米");

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cz_button:
				cldjEditText.setText("");
				break;
			case R.id.jsfyButton:
				if (cldjEditText.getText().toString().equals("")) {
					Toast.makeText(GJCLResultActivity.this, "窗帘单价不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					double cldj = Double.parseDouble(cldjEditText.getText()
							.toString());
					// Cost is fabric length times unit price. A non-numeric price shows a toast
					// and keeps the previous cost on screen.
					zcfyTextView.setText(blcd * cldj + "元");
				} catch (NumberFormatException e) {
					Toast.makeText(GJCLResultActivity.this, "请输入正确的数字",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// The title bar is set up on every resume, with mode 2 and the curtain calculator title.
		super.onResume();
		// 标题栏工具的监听事件
		TitleButClickListener titleButClickListener = new TitleButClickListener(
				this, 2, "窗帘计算器");

	}

}
