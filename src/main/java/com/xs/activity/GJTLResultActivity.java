/*
 * Shows the result of a paint estimate. Room, door and window sizes plus paint coverage arrive as
 * string extras, are parsed and shown, and the paint amount is computed once and kept in tlsl. The
 * fee button later multiplies tlsl by the unit price typed into tldjEditText. The reset button
 * clears that price, and a third button opens GJActivity. Any value that fails to parse closes the
 * screen with a message.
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

/**
 * 涂料计算结果
 */
public class GJTLResultActivity extends Activity {
	Button jsfyButton;//计算费用
	EditText tldjEditText;//涂料单价
	TextView jsDate;//计算日期
	TextView fjggTextView;//房间规格
	TextView fmggTextView;//房门规格
	TextView chggTextView;//窗户规格
	TextView tlggTextView;//涂料规格
	TextView tlslTextView;//涂料使用量
	TextView zcfyTextView;//总成费用
	Button czButton;//重置按钮
	/**
	 * Litres of paint, rounded to two decimals. Only initActivity writes it and the fee button
	 * reads it, so every fee uses the amount computed when the screen opened.
	 */
	double tlsl;//涂料使用量
	Button zyButton;//跳转到GJActivity的按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_tl_result);
		
		//将當前activity加入緩存
		MyApplication.getInstance().addActivity(this); 
		//初始化
		try {
			initActivity();
		} catch (NumberFormatException e) {
			// 输入的尺寸不是数字时提示，并回到输入页面
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initActivity() {
		// Every key read below must be present and parse as a double, or parseDouble throws and
		// onCreate shows a message and closes this screen.
		Bundle bundle = this.getIntent().getExtras();
		
		jsfyButton = (Button) findViewById(R.id.jsfyButton);
		jsfyButton.setOnClickListener(listener);
		jsDate = (TextView) findViewById(R.id.jsDate);
		fjggTextView = (TextView) findViewById(R.id.fjggTextView);
		fmggTextView = (TextView) findViewById(R.id.fmggTextView);
		chggTextView  = (TextView) findViewById(R.id.chggTextView);
		tlggTextView  = (TextView) findViewById(R.id.tlggTextView);
		tlslTextView  = (TextView) findViewById(R.id.tlslTextView);
		zcfyTextView  = (TextView) findViewById(R.id.zcfyTextView);
		tldjEditText = (EditText) findViewById(R.id.tldjEditText);
		
		czButton = (Button) findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);
		
		zyButton  = (Button) findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens GJActivity on top without finishing this screen, so this result stays in
				// the back stack.
				Intent intent = new Intent(GJTLResultActivity.this,GJActivity.class);
				startActivity(intent);
			}
		});
		//房间长
		double fjc = Double.parseDouble(bundle.getString("fjc")); 
		//房间宽
		double fjk = Double.parseDouble(bundle.getString("fjk")); 
		//房间高
		double fjg = Double.parseDouble(bundle.getString("fjg")); 
		//房门长
		double fmc = Double.parseDouble(bundle.getString("fmc")); 
		//房门宽
		double fmk = Double.parseDouble(bundle.getString("fmk")); 
		//房门数量
		double fmsl = Double.parseDouble(bundle.getString("fmsl")); 
		//窗户长
		double chc = Double.parseDouble(bundle.getString("chc")); 
		//窗户宽
		double chk = Double.parseDouble(bundle.getString("chk")); 
		//窗户数量
		double chsl = Double.parseDouble(bundle.getString("chsl")); 
		//涂料覆盖率
		double tlfgl = Double.parseDouble(bundle.getString("tlfgl")); 
		
		fjggTextView.setText(fjc+"米*"+fjk+"米"+fjg+"米");
		fmggTextView.setText(fmc+"米*"+fmk+"米"+fmsl+"扇");
		chggTextView.setText(chc+"米*"+chk+"米"+chsl+"扇");
		tlggTextView.setText(tlfgl+"平米");
		
		//格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		jsDate.setText(sdf.format(new Date()));
		
		//房间面积
		double fjmj = (fjc*fjk+(fjc+fjk)*2*fjg);
		//窗户面积
		double chmj = (chc*chk)*chsl;
		//房门面积
		double fmmj = (fmc*fmk)*fmsl;
		//保留两位小数
		tlsl = Math.round((fjmj-chmj-fmmj)/tlfgl*100)/100.0;
		
		// tlsl is computed just above as the length×width area counted once, plus the four walls
		// (fjc+fjk)*2*fjg, minus the window and door openings. That is divided by coverage and
		// rounded to hundredths. Example: a 4×3×2.5 room gives 12+35=47 m². One 1.5×1.2 window and
		// one 2×0.9 door remove 3.6. Coverage 12 gives 43.4/12=3.6166…, and ×100 rounds to 362, so
		// 3.62升 is shown.
		tlslTextView.setText(tlsl+"升");
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		new TitleButClickListener(GJTLResultActivity.this,2,"涂料计算器");
	}



	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jsfyButton:
				// Empty text and text that is not a number are rejected with a message.
				if(tldjEditText.getText().toString().equals("")){
					Toast.makeText(GJTLResultActivity.this, "涂料单价不能为空", Toast.LENGTH_SHORT).show();
				}else{
					try {
						double tldj = Double.parseDouble(tldjEditText.getText().toString());
						// The fee is tlsl times the unit price with no further rounding. For
						// example, 3.62 litres at 25 per litre shows 90.5元.
						zcfyTextView.setText(String.valueOf(tlsl*tldj)+"元");
					} catch (NumberFormatException e) {
						Toast.makeText(GJTLResultActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			case R.id.cz_button:
				// Reset clears only the price input; the fee already shown in zcfyTextView stays
				// until the next calculation.
				tldjEditText.setText("");
				break;
			}
		}
	};
	
}
