/*
 * Tile calculator input screen: the user types room length, width and height, door and window
 * sizes with their counts, and tile length and width, or fills the tile pair from a dialog of
 * standard sizes. One shared click listener handles three buttons. The calculate button checks the
 * eleven fields in a fixed order and, once none is empty, sends their raw text to
 * GJQZResultActivity as string extras. The reset button blanks all eleven fields, and no number is
 * parsed on this screen, so non-numeric text is passed on unchanged.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * 工具-墙砖计算器
 */
public class GJQZActivity extends Activity {
	
	Button xzbzButton;		//选择标准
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
	 * Tile length and width are in millimetres, as the standard-size labels show, while the result
	 * screen labels room, door and window sizes as metres.
	 */
	EditText qzcEditText;	//墙砖长
	EditText qzkEditText;	//墙砖宽
	/**
	 * Reset button: it clears every input field, including tile sizes picked from the dialog.
	 */
	Button chButton;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gj_qz);
		// Registers this activity with the application singleton through addActivity.
		MyApplication.getInstance().addActivity(this);
		initActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new TitleButClickListener is built on every resume, with this activity, the value 3
		// and the screen title.
		new TitleButClickListener(this, 3, "墙转计算器");
	}
	
	/**
	 * 初始化
	 */
	private void initActivity(){
		// Asks the window to keep the soft keyboard hidden when it gains focus, so the form is
		// fully visible until a field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		xzbzButton = (Button)findViewById(R.id.xzbzButton);
		xzbzButton.setOnClickListener(listener);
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
		qzcEditText = (EditText)findViewById(R.id.qzcEditText);
		qzkEditText = (EditText)findViewById(R.id.qzkEditText);
		chButton = (Button)findViewById(R.id.cz_button);
		chButton.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all three buttons, told apart by view id; it already exists when
	 * initActivity attaches it, because field initializers run when the activity is constructed,
	 * before onCreate.
	 */
	OnClickListener listener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.xzbzButton:{
					xzbzButClick();
				} break;
				case R.id.jsslButton:{
					// Fields are checked top to bottom and the first empty one stops the chain, so
					// one tap shows at most one toast; text made only of spaces is not empty and
					// passes.
					if(fjcEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房间长不能为空", Toast.LENGTH_SHORT).show();
					}else if(fjkEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房间宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(fjgEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房间高不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmcEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房门长不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmkEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房门宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(fmslEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "房门数量不能为空", Toast.LENGTH_SHORT).show();
					}else if(chcEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "窗户长不能为空", Toast.LENGTH_SHORT).show();
					}else if(chkEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "窗户宽不能为空", Toast.LENGTH_SHORT).show();
					}else if(chslEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "窗户数量不能为空", Toast.LENGTH_SHORT).show();
					}else if(qzcEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "墙砖长不能为空", Toast.LENGTH_SHORT).show();
					}else if(qzkEditText.getText().toString().equals("")){
						Toast.makeText(GJQZActivity.this, "墙砖宽不能为空", Toast.LENGTH_SHORT).show();
					}else{
						// Every field is non-empty here, and each is sent as raw text under a
						// short key; the result screen reads back these same eleven keys, so
						// renaming one breaks the hand-off.
						Intent intent = new Intent(GJQZActivity.this,GJQZResultActivity.class);
						intent.putExtra("fjc", fjcEditText.getText().toString());
						intent.putExtra("fjk", fjkEditText.getText().toString());
						intent.putExtra("fjg", fjgEditText.getText().toString());
						intent.putExtra("fmc", fmcEditText.getText().toString());
						intent.putExtra("fmk", fmkEditText.getText().toString());
						intent.putExtra("fmsl", fmslEditText.getText().toString());
						intent.putExtra("chc", chcEditText.getText().toString());
						intent.putExtra("chk", chkEditText.getText().toString());
						intent.putExtra("chsl", chslEditText.getText().toString());
						intent.putExtra("qzc", qzcEditText.getText().toString());
						intent.putExtra("qzk", qzkEditText.getText().toString());
						startActivity(intent);
					}
				} break;
				case R.id.cz_button:{
					// Clears all eleven inputs; no other state on this screen needs resetting.
					fjcEditText.setText("");
					fjkEditText.setText("");
					fjgEditText.setText("");
					fmcEditText.setText("");
					fmkEditText.setText("");
					fmslEditText.setText("");
					chcEditText.setText("");
					chkEditText.setText("");
					chslEditText.setText("");
					qzcEditText.setText("");
					qzkEditText.setText("");
				} break;
			}
			
		}
	};
	
	
	/**
	 * 选择标准
	 */
	private void xzbzButClick(){
		// Each label is length*width in millimetres, and the switch below maps each index to the
		// same pair, so a label and its case must be edited together.
		final String items[] = {"200*200mm","300*300mm","400*400mm","500*500mm","600*600mm","300*200mm","250*330mm","300*450mm"};
		new AlertDialog.Builder(this)
				.setTitle("选择标准尺寸")
				.setSingleChoiceItems(items, 0, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:						
							qzcEditText.setText("200");
							qzkEditText.setText("200");
							break;
						case 1:
							qzcEditText.setText("300");
							qzkEditText.setText("300");
							break;
						case 2:
							qzcEditText.setText("400");
							qzkEditText.setText("400");
							break;
						case 3:
							qzcEditText.setText("500");
							qzkEditText.setText("500");
							break;
						case 4:
							qzcEditText.setText("600");
							qzkEditText.setText("600");
							break;
						// For non-square sizes the first number becomes the length and the second
						// the width, e.g. index 5, 300*200mm, sets length 300 and width 200.
						case 5:
							qzcEditText.setText("300");
							qzkEditText.setText("200");
							break;
						case 6:
							qzcEditText.setText("250");
							qzkEditText.setText("330");
							break;
						case 7:
							qzcEditText.setText("300");
							qzkEditText.setText("450");
							break;
						}
						// Closes the dialog right after one tap, so each choice fills the two tile
						// fields once.
						dialog.cancel();
					}
				}).create().show();
	}
}
