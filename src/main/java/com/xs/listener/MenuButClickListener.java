/*
 * Drives a bottom menu of four buttons that several activities share. The two-argument constructor
 * finds the buttons in the given activity, dims the menu background, registers itself on each
 * button and highlights one of them. onClick moves the highlight and opens the matching activity.
 * Each highlighting branch gives one button its 02 drawable and the others their 01 drawable, and
 * an activity is started only when it is not the one already showing the menu.
 */
package com.xs.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xs.activity.GJActivity;
import com.xs.activity.IndexActivity;
import com.xs.activity.PPActivity;
import com.xs.activity.R;
import com.xs.activity.SJActivity;

public class MenuButClickListener implements android.view.View.OnClickListener {
	/**
	 * 首页按钮
	 */
	Button syBut;
	/**
	 * 商家按钮
	 */
	Button sjBut;
	/**
	 * 品牌按钮
	 */
	Button ppBut;
	Button gjBut;
	LinearLayout menuLinearLayout;
	/**
	 * Used both to find the menu views and as the context for starting the next activity.
	 */
	Activity activity;

	public MenuButClickListener(Activity activity, int rid) {
		super();
		this.activity = activity;
		syBut = (Button) activity.findViewById(R.id.menu_sy);
		sjBut = (Button) activity.findViewById(R.id.menu_sj);
		ppBut = (Button) activity.findViewById(R.id.menu_pp);
		gjBut = (Button) activity.findViewById(R.id.menu_gj);
		menuLinearLayout = (LinearLayout) activity.findViewById(R.id.menu_linearLayout);
		// Drawable alpha runs from 0 to 255, so 50 leaves the menu background about 20% opaque.
		menuLinearLayout.getBackground().setAlpha(50);
		syBut.setOnClickListener(this);
		sjBut.setOnClickListener(this);
		ppBut.setOnClickListener(this);
		gjBut.setOnClickListener(this);

		// rid picks which button starts highlighted. Any id other than the four menu ids changes
		// no drawable, so the backgrounds stay as the layout defines them.
		switch (rid) {
		case R.id.menu_sy:
			syBut.setBackgroundResource(R.drawable.menu_sy02);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			break;
		case R.id.menu_sj:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj02);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			break;
		case R.id.menu_pp:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp02);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			break;
		case R.id.menu_gj:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj02);
			break;
		default:
			break;
		}

	}

	/**
	 * Finds the buttons but registers no listener, sets no highlight and leaves the menu layout
	 * undimmed, so the caller must attach this listener to the buttons itself.
	 */
	public MenuButClickListener(Activity activity) {
		super();
		this.activity = activity;
		syBut = (Button) activity.findViewById(R.id.menu_sy);
		sjBut = (Button) activity.findViewById(R.id.menu_sj);
		ppBut = (Button) activity.findViewById(R.id.menu_pp);
		gjBut = (Button) activity.findViewById(R.id.menu_gj);
	}

	public MenuButClickListener() {
		super();
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		// The highlight is updated before the current-activity check, so tapping the tab of the
		// screen already shown still refreshes the drawables without starting anything.
		switch (v.getId()) {
		case R.id.menu_sy:
			syBut.setBackgroundResource(R.drawable.menu_sy02);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			intent.setClass(activity, IndexActivity.class);
			// 判断当前活动界面不是首页界面,才发开启首页界面命令
			if (!activity.getClass().equals(IndexActivity.class)) {
				// 如果任务栈里已存在该Activity，则将其移到栈顶
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
			}
			break;
		case R.id.menu_sj:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj02);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			// 跳转到商家界面
			intent.setClass(activity, SJActivity.class);
			// Unlike the home branch, no reorder flag is added here or in the two branches below,
			// so a repeat visit starts the activity with default flags.
			if (!activity.getClass().equals(SJActivity.class)) {
				activity.startActivity(intent);
			}
			break;
		case R.id.menu_pp:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp02);
			gjBut.setBackgroundResource(R.drawable.menu_gj01);
			intent.setClass(activity, PPActivity.class);
			if (!activity.getClass().equals(PPActivity.class)) {
				activity.startActivity(intent);
			}
			break;
		case R.id.menu_gj:
			syBut.setBackgroundResource(R.drawable.menu_sy01);
			sjBut.setBackgroundResource(R.drawable.menu_sj01);
			ppBut.setBackgroundResource(R.drawable.menu_pp01);
			gjBut.setBackgroundResource(R.drawable.menu_gj02);
			intent.setClass(activity, GJActivity.class);
			if (!activity.getClass().equals(GJActivity.class)) {
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
