/*
 * Serves a fixed list of ready-made views to a ViewPager, one view per page. Showing a page adds
 * its view to the pager's container and returns that same view as the page's key object. That lets
 * isViewFromObject compare by identity and lets destroyItem remove the key object directly as a
 * view.
 */
package com.xs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 滑动页适配器，每页为一个 View
 */
public class SlidePageAdapter extends PagerAdapter {
	private List<View> viewList;

	public SlidePageAdapter(List<View> viewList, Context context) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 页面列表会被清空重填，刷新时全部重建
		return POSITION_NONE;
	}
}
