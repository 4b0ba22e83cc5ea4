/*
 * Sets up a title bar with a back button, two further buttons, a search button and a title text,
 * choosing which buttons are visible and what the title says. onClick then finishes the activity
 * on back and opens the search screen on search. The boolean constructor controls only the back
 * button. The int constructor picks one of six visibility layouts and is the only one that
 * registers the search button. onClick handles no ids for czBut or zyBut.
 */
package com.xs.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xs.activity.IndexSearchActivity;
import com.xs.activity.R;

public class TitleButClickListener implements android.view.View.OnClickListener {
	/**
	 * 返回按钮
	 */
	Button fhBut;
	Button czBut;
	Button zyBut;
	Button ssBut;
	TextView titleText;
	Activity activity;
	/**
	 * 是否显示返回按钮
	 */
	boolean showFH;

	public TitleButClickListener() {
		super();
	}

	/**
	 * Finds no views and registers nothing, so clicks reach onClick only from views that this
	 * listener is attached to elsewhere.
	 */
	public TitleButClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Always hides czBut and zyBut. ssBut's visibility is left as the layout has it, and its
	 * clicks are not registered here.
	 */
	public TitleButClickListener(Activity activity, boolean showFH, String titleTextString) {
		super();
		this.activity = activity;
		this.fhBut = (Button) activity.findViewById(R.id.fhBut);
		this.czBut = (Button) activity.findViewById(R.id.cz_button);
		this.zyBut = (Button) activity.findViewById(R.id.zy_button);
		this.ssBut = (Button) activity.findViewById(R.id.sy_ssBut);
		this.titleText = (TextView) activity.findViewById(R.id.titleDescribe);

		czBut.setVisibility(View.GONE);
		zyBut.setVisibility(View.GONE);
		if (!showFH) {
			fhBut.setVisibility(View.GONE);
		}
		titleText.setText(titleTextString);
		fhBut.setOnClickListener(this);
	}

	/**
	 * @param activity
	 * @param showType
	 *            0:都不显示      1:显示返回   2:显示返回和zyBut   3:显示返回和czBut   4:只显示ssBut   5:显示返回和ssBut
	 * @param titleTextString
	 */
	public TitleButClickListener(Activity activity, int showType, String titleTextString) {
		super();
		this.activity = activity;
		this.fhBut = (Button) activity.findViewById(R.id.fhBut);
		this.czBut = (Button) activity.findViewById(R.id.cz_button);
		this.zyBut = (Button) activity.findViewById(R.id.zy_button);
		this.ssBut = (Button) activity.findViewById(R.id.sy_ssBut);
		this.titleText = (TextView) activity.findViewById(R.id.titleDescribe);

		// For example, showType 2 shows back and zyBut and hides the other two. A value outside 0
		// to 5 changes no visibility, but the title and listeners below are still set.
		if(showType == 0){
			fhBut.setVisibility(View.GONE);
			czBut.setVisibility(View.GONE);
			zyBut.setVisibility(View.GONE);
			ssBut.setVisibility(View.GONE);
		}else if(showType == 1){
			fhBut.setVisibility(View.VISIBLE);
			czBut.setVisibility(View.GONE);
			zyBut.setVisibility(View.GONE);
			ssBut.setVisibility(View.GONE);
		}else if(showType == 2){
			fhBut.setVisibility(View.VISIBLE);
			czBut.setVisibility(View.GONE);
			zyBut.setVisibility(View.VISIBLE);
			ssBut.setVisibility(View.GONE);
		}else if(showType == 3){
			fhBut.setVisibility(View.VISIBLE);
			czBut.setVisibility(View.VISIBLE);
			zyBut.setVisibility(View.GONE);
			ssBut.setVisibility(View.GONE);
		}else if(showType == 4){//只显示三圆按钮
			fhBut.setVisibility(View.GONE);
			czBut.setVisibility(View.GONE);
			zyBut.setVisibility(View.GONE);
			ssBut.setVisibility(View.VISIBLE);
		}else if(showType == 5){//显示返回和三圆按钮 
			fhBut.setVisibility(View.VISIBLE);
			czBut.setVisibility(View.GONE);
			zyBut.setVisibility(View.GONE);
			ssBut.setVisibility(View.VISIBLE);
		}
		
		
		titleText.setText(titleTextString);
		fhBut.setOnClickListener(this);
		ssBut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fhBut:
			activity.finish();
			break;
		// Reached only when ssBut was registered, which the int constructor alone does.
		case R.id.sy_ssBut :
			Intent intent=new Intent();
			intent.setClass(activity, IndexSearchActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
