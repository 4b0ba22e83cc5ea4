/*
 * Draws letters stacked evenly down the view. On touch it maps the finger's height to one letter,
 * asks the attached ListView's adapter for that section's position and scrolls there. setListView
 * must be called before touches do anything, and the list's adapter must implement SectionIndexer.
 */
package com.xs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

/**
 * 字母索引条：按下某个字母，列表跳到该字母开头的第一项
 */
public class SideBar extends View {
	private List<String> letters = Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ".split(""));
	private ListView listView;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param labels 要显示的字母，为空时显示 A 到 Z
	 */
	public void setListView(ListView listView, List<String> labels) {
		this.listView = listView;
		// labels must not be null; an empty list keeps the current letters.
		if (!labels.isEmpty()) {
			letters = labels;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With 26 letters and a height of 520, a touch at y=130 gives 130/520*26 = 6.5, truncated
		// to 6, the letter "G". Clamping maps drags above or below the view to the first or last
		// letter.
		int index = (int) (event.getY() / getHeight() * letters.size());
		index = Math.max(0, Math.min(index, letters.size() - 1));
		String letter = letters.get(index);
		// Empty labels are skipped, since they have no first character.
		if (listView != null && letter.length() > 0) {
			// The letter's char code is the section passed to getPositionForSection; -1 means no
			// item for that section, and the list stays where it is.
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(letter.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slot, with text sized to 80% of the smaller of slot height and
		// view width and drawn on the slot's bottom edge.
		float itemHeight = getHeight() / (float) letters.size();
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(itemHeight, getWidth()) * 0.8f);
		for (int i = 0; i < letters.size(); i++) {
			String letter = letters.get(i);
			canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2, itemHeight * (i + 1), paint);
		}
	}
}
