/*
 * Tile calculator result screen: it parses the eleven string extras from the input screen, shows
 * the room, door, window and tile sizes with today's date, and stores the number of tiles to buy
 * in the field qzsl. The price button later multiplies that stored count by a typed unit price.
 * The reset button clears only the price. If any extra is not a number, onCreate shows a toast and
 * finishes, returning to the input screen.
 */
package com.xs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GJQZResultActivity extends Activity {
	
	EditText qzdjEditText;
	Button jsfyButton;				//报价总费用
	Button zyButton;
	TextView jsDate;
	TextView fjggTextView;
	TextView fmggTextView;
	TextView chggTextView;
	TextView qzggTextView;
	TextView qzslTextView; 			//墙砖数量
	TextView zcfyTextView; 			//墙砖总费用
	Button czButton;
	
	/**
	 * Tile count set by initActivity and read by the price button; it stays 0 until initActivity
	 * computes it.
	 */
	double qzsl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_qz_result);
		MyApplication.getInstance().addActivity(this);
		// Parsing runs inside initActivity, so a bad number stops it part-way; finish() then
		// leaves the screen instead of showing half-filled views.
		try {
			initActivity();
		} catch (NumberFormatException e) {
			// 输入的尺寸不是数字时提示，并回到输入页面
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		new TitleButClickListener(this, 2, "墙转计算器");
	}
	
	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void initActivity(){
		Bundle bundle = getIntent().getExtras();
		jsfyButton = (Button)findViewById(R.id.jsfyButton);
		jsfyButton.setOnClickListener(listener);
		jsDate = (TextView)findViewById(R.id.jsDate);
		fjggTextView = (TextView)findViewById(R.id.fjggTextView);
		fmggTextView = (TextView)findViewById(R.id.fmggTextView);
		chggTextView = (TextView)findViewById(R.id.chggTextView);
		qzggTextView = (TextView)findViewById(R.id.qzggTextView);
		qzslTextView = (TextView)findViewById(R.id.qzslTextView);
		zcfyTextView = (TextView)findViewById(R.id.zcfyTextView);
		qzdjEditText = (EditText)findViewById(R.id.qzdjEditText);
		
		// Each key must match the one the input screen put.
		double fjc = Double.parseDouble(bundle.getString("fjc"));		//房间长
		double fjk = Double.parseDouble(bundle.getString("fjk"));		//房间宽
		double fjg = Double.parseDouble(bundle.getString("fjg"));		//房间高
		double fmc = Double.parseDouble(bundle.getString("fmc"));		//房门长
		double fmk = Double.parseDouble(bundle.getString("fmk"));		//房门宽
		double fmsl = Double.parseDouble(bundle.getString("fmsl"));		//房门数量
		double chc = Double.parseDouble(bundle.getString("chc"));		//窗户长
		double chk = Double.parseDouble(bundle.getString("chk"));		//窗户宽
		double chsl = Double.parseDouble(bundle.getString("chsl"));		//窗户数量
		double qzc = Double.parseDouble(bundle.getString("qzc"));		//墙砖长
		double qzk = Double.parseDouble(bundle.getString("qzk"));		//墙砖宽
		
		zyButton = (Button)findViewById(R.id.zy_button);
		zyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GJQZResultActivity.this, GJActivity.class);
				startActivity(intent);
			}
		});
		
		
		czButton = (Button)findViewById(R.id.cz_button);
		czButton.setOnClickListener(listener);
		
		// Doubles print with a decimal point, so an input of 4 shows as 4.0.
		fjggTextView.setText(fjc+"米*"+fjk+"米"+fjg+"米");
		fmggTextView.setText(fmc+"米*"+fmk+"米"+fmsl+"扇");
		chggTextView.setText(chc+"米*"+chk+"米"+chsl+"扇");
		qzggTextView.setText(qzc+"毫米*"+qzk+"毫米");
		
		//获取当前年月日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formats today's date as year-month-day in the device's default time zone.
		Date dat = new Date();
		jsDate.setText(sdf.format(dat));
        
        //墙砖块数计算
        qzsl = Math.round((1000*fjc/qzc * (1000*fjg/qzk)*2));
        qzsl += (1000*fjk/qzc * (1000*fjg/qzk)*2);
        qzsl -= (1000*chc/qzc * (1000*chk/qzk)*chsl);
        qzsl -= (1000*fmc/qzc * (1000*fmk/qzk)*fmsl);
        qzsl = Math.round(qzsl*1.05);
        
        // The count is a double, so it shows as e.g. 366.0块.
        qzslTextView.setText(String.valueOf(qzsl)+"块");
	}
	
	/**
	 * Shared listener for the price and reset buttons; the home button has its own listener, set
	 * in initActivity.
	 */
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.jsfyButton:{
					if(qzdjEditText.getText().toString().equals("")){
						Toast.makeText(GJQZResultActivity.this, "墙砖单价不能为空", Toast.LENGTH_SHORT).show();
					}else{
						try {
							// Cost is the stored count times the unit price, e.g. 366 tiles at 2.5
							// gives 915.0元; a non-number shows a toast and leaves any earlier
							// total in place.
							double qzdj = Double.parseDouble(qzdjEditText.getText().toString());		//墙砖单价
							zcfyTextView.setText(String.valueOf(qzsl*qzdj)+"元");
						} catch (NumberFormatException e) {
							Toast.makeText(GJQZResultActivity.this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
						}
					}
				} break;
				case R.id.cz_button:{
					// Clears only the price; the tile count and any total already shown stay.
					qzdjEditText.setText("");
				} break;
			}
		}
	};
}
