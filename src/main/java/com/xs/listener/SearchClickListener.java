/*
 * Wires a screen's search field and scan button so that one opens the search activity and the
 * other opens the ZXing capture activity. The activity constructor finds both views and registers
 * this listener on them.
 */
package com.xs.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.xs.activity.IndexSearchActivity;
import com.xs.activity.R;

public class SearchClickListener implements android.view.View.OnClickListener {
	EditText searchEditText;
	/**
	 * 扫描按钮
	 */
	Button sysButton;
	
	Activity activity;

	public SearchClickListener() {
		super();

	}

	public SearchClickListener(Activity activity) {
		super();
		this.activity=activity;
		this.searchEditText = (EditText) activity.findViewById(R.id.searchEditText);
		this.sysButton = (Button) activity.findViewById(R.id.sys_button);
		// Listening for clicks on the edit text means tapping the field opens the search screen,
		// so the field acts as a button rather than taking input here.
		searchEditText.setOnClickListener(this);
		sysButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
		case R.id.searchEditText :
			//跳转到搜索界面
			intent.setClass(this.activity, IndexSearchActivity.class);
			this.activity.startActivity(intent);
			break;
		case R.id.sys_button :
			//跳转到二维码扫描界面
			intent.setClass(this.activity, CaptureActivity.class);
			this.activity.startActivity(intent);
			break;
		default :
			break;
		}
	}

}
