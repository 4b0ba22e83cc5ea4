/*
 * Paint calculator input screen: the user enters room length, width and height, door and window
 * sizes with their counts, and a paint coverage value. One shared click listener handles two
 * buttons. The calculate button checks the ten fields in order and, once none is empty, passes
 * their raw text to GJTLResultActivity as string extras. The reset button blanks nine fields and
 * puts the coverage field back to 8.6, and no number is parsed on this screen.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

public class GJTLActivity extends Activity {
	
	Button jsslButton;		//计算数量
	EditText fjcEditText;	//房间长
	EditText fjkEditText;	//房间宽
	EditText fjgEditText;	//房间高
	EditText fmcEditText;	//房门长
	EditText fmkEditText;	//房门宽
	EditText fmslEditText;	//房门数量
	EditText chcEditText;	//窗户长
	EditText chkEditText;	//窗户宽
	EditText chslEditText;	//窗户数量
	/**
	 * Coverage field; reset refills it with 8.6 instead of blanking it, so after a reset its empty
	 * check passes.
	 */
	EditText tlfglEditText;	//涂料覆盖率
	/**
	 * Reset button, found by the id cz_button.
	 */
	Button chButton;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_tl);
		// Registers this activity with the application singleton through addActivity.
		MyApplication.getInstance().addActivity(this);
		initActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new TitleButClickListener is built on every resume, with this activity, the value 3
		// and the screen title.
		new TitleButClickListener(this, 3, "涂料计算器");
	}
	
	/**
	 * 初始化
	 */
	private void initActivity(){
		// Asks the window to keep the soft keyboard hidden when it gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		jsslButton = (Button)findViewById(R.id.jsslButton);
		jsslButton.setOnClickListener(listener);
		fjcEditText = (EditText)findViewById(R.id.fjcEditText);
		fjkEditText = (EditText)findViewById(R.id.fjkEditText);
		fjgEditText = (EditText)findViewById(R.id.fjgEditText);
		fmcEditText = (EditText)findViewById(R.id.fmcEditText);
		fmkEditText = (EditText)findViewById(R.id.fmkEditText);
		fmslEditText = (EditText)findViewById(R.id.fmslEditText);
		chcEditText = (EditText)findViewById(R.id.chcEditText);
		chkEditText = (EditText)findViewById(R.id.chkEditText);
		chslEditText = (EditText)findViewById(R.id.chslEditText);
		tlfglEditText = (EditText)findViewById(R.id.tlfglEditText);
		chButton = (Button)findViewById(R.id.cz_button);
		chButton.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves both buttons, told apart by view id; it already exists when initActivity
	 * attaches it, because field initializers run when the activity is constructed.
	 */
	OnClickListener listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.jsslButton:{
					// Fields are checked in screen order and the first empty one stops the chain
					// with a single toast; text made only of spaces is not empty and passes.
					if(fjcEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房间长不能为空", Toast.LENGTH_SHORT).show();
					}else if(fjkEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房间宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(fjgEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房间高不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmcEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房门长不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmkEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房门宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmslEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "房门数量不能为空", Toast.LENGTH_SHORT).show();
					}else if(chcEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "窗户长不能为空", Toast.LENGTH_SHORT).show();
					}else if(chkEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "窗户宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(chslEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "窗户数量不能为空", Toast.LENGTH_SHORT).show();
					}else if(tlfglEditText.getText().toString().equals("")){
						Toast.makeText(GJTLActivity.this, "涂料覆盖率不能为空", Toast.LENGTH_SHORT).show();
					}else{
						// Every field is non-empty here; the ten values go as raw text, with the
						// key tlfgl for coverage, and the receiving screen must read the same
						// keys.
						Intent intent = new Intent(GJTLActivity.this,GJTLResultActivity.class);
						intent.putExtra("fjc", fjcEditText.getText().toString());
						intent.putExtra("fjk", fjkEditText.getText().toString());
						intent.putExtra("fjg", fjgEditText.getText().toString());
						intent.putExtra("fmc", fmcEditText.getText().toString());
						intent.putExtra("fmk", fmkEditText.getText().toString());
						intent.putExtra("fmsl", fmslEditText.getText().toString());
						intent.putExtra("chc", chcEditText.getText().toString());
						intent.putExtra("chk", chkEditText.getText().toString());
						intent.putExtra("chsl", chslEditText.getText().toString());
						intent.putExtra("tlfgl", tlfglEditText.getText().toString());
						startActivity(intent);
					}
				} break;
				case R.id.cz_button:{
					// Clears the room, door and window fields.
					fjcEditText.setText("");
					fjkEditText.setText("");
					fjgEditText.setText("");
					fmcEditText.setText("");
					fmkEditText.setText("");
					fmslEditText.setText("");
					chcEditText.setText("");
					chkEditText.setText("");
					chslEditText.setText("");
					// Coverage is set back to 8.6, not blanked, so a reset keeps that value
					// filled.
					tlfglEditText.setText("8.6");
				} break;
			}
			
		}
	};
}
