/*
 * Shows a six-cell grid of decoration calculators (floor tile, wall tile, flooring, wallpaper,
 * paint, curtain) and opens the matching calculator activity when a cell is tapped. The list field
 * backs the adapter. onCreate builds the list and attaches the adapter, view binder and click
 * listener. onResume clears and refills the same list with the same six entries, then notifies the
 * adapter. Pressing back brings the index screen forward before this activity closes.
 */
package com.xs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.xs.listener.MenuButClickListener;
import com.xs.listener.TitleButClickListener;
import com.xs.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* 
 * 装修工具：计算器
 */
public class GJActivity extends Activity {
	GridView gridView;
	SimpleAdapter adapter;
	/**
	 * Backing data for the grid. Each map holds an "itemImage" drawable resource id and an
	 * "itemText" label, and these keys must match the adapter's from-array.
	 */
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_gj);
		MyApplication.getInstance().addActivity(this);
		initActivity();
		initGridView();
	}

	private void initActivity() {
		gridView = (GridView) findViewById(R.id.gjGradeView);
		// A transparent selector stops the default highlight from being drawn over a tapped cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initGridView() {
		// The case index fixes the order of the grid, and that order must match the position
		// switch in the click listener below: position 0 opens the floor tile calculator and
		// position 5 opens the curtain one.
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put("itemImage", R.drawable.gj_dz01);
				map.put("itemText", "地砖");
				break;
			case 1:
				map.put("itemImage", R.drawable.gj_qz01);
				map.put("itemText", "墙砖");
				break;
			case 2:
				map.put("itemImage", R.drawable.gj_db01);
				map.put("itemText", "地板");
				break;
			case 3:
				map.put("itemImage", R.drawable.gj_bz01);
				map.put("itemText", "壁纸");
				break;
			case 4:
				map.put("itemImage", R.drawable.gj_tl01);
				map.put("itemText", "涂料");
				break;
			case 5:
				map.put("itemImage", R.drawable.gj_cl01);
				map.put("itemText", "窗帘");
				break;
			}
			list.add(map);
			// The adapter and listener are set again on every pass. After the last pass the grid
			// holds an adapter over all six maps, and that adapter shares the list field that
			// onResume refills.
			adapter = new SimpleAdapter(this, list,
					R.layout.activity_gj_item, new String[] { "itemImage",
							"itemText" }, new int[] { R.id.gjImage, R.id.gjText });
			// Only Bitmap values are bound here. The item images are Integer resource ids, so this
			// returns false and SimpleAdapter uses its own binding, which sets the image from the
			// resource id.
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					boolean bReturn = false;
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView iv = (ImageView) view;
						iv.setImageBitmap((Bitmap) data);
						bReturn = true;
					}
					return bReturn;
				}
			});
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// One Intent is reused for every tap; setClass replaces its target before each
				// start.
				Intent intent = new Intent();

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					switch (position) {
					case 0:
						intent.setClass(GJActivity.this, GJDZActivity.class);
						break;
					case 1:
						intent.setClass(GJActivity.this, GJQZActivity.class);
						break;
					case 2:
						intent.setClass(GJActivity.this, GJDBActivity.class);
						break;
					case 3:
						intent.setClass(GJActivity.this, GJBZActivity.class);
						break;
					case 4:
						intent.setClass(GJActivity.this, GJTLActivity.class);
						break;
					case 5:
						intent.setClass(GJActivity.this, GJCLActivity.class);
						break;
					}
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 定义菜单按钮监听事件
		MenuButClickListener menuButClickListener = new MenuButClickListener(
				this, R.id.menu_gj);
		// 标题栏工具的监听事件
		TitleButClickListener titleButClickListener = new TitleButClickListener(
				this, 0, "装修计算工具");
		// Clearing first keeps the list at six entries; without it, each resume would append six
		// more copies. The adapter created in initGridView is still bound to this same list
		// object, so notifying it is enough to redraw the grid.
		list.clear();
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put("itemImage", R.drawable.gj_dz01);
				map.put("itemText", "地砖");
				break;
			case 1:
				map.put("itemImage", R.drawable.gj_qz01);
				map.put("itemText", "墙砖");
				break;
			case 2:
				map.put("itemImage", R.drawable.gj_db01);
				map.put("itemText", "地板");
				break;
			case 3:
				map.put("itemImage", R.drawable.gj_bz01);
				map.put("itemText", "壁纸");
				break;
			case 4:
				map.put("itemImage", R.drawable.gj_tl01);
				map.put("itemText", "涂料");
				break;
			case 5:
				map.put("itemImage", R.drawable.gj_cl01);
				map.put("itemText", "窗帘");
				break;
			}
			list.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(GJActivity.this, IndexActivity.class);
		// REORDER_TO_FRONT brings an existing IndexActivity instance to the top of the task
		// instead of creating a new one. super.onBackPressed then finishes this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		super.onBackPressed();
	}
}
