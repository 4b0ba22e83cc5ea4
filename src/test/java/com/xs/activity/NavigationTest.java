/*
 * Robolectric tests that click the menu tabs, title-bar buttons, search bar and scan button of
 * real activities and check where each click leads, by reading the next intent Robolectric
 * recorded for the activity that started it. Back-key handling is checked both on a tab screen,
 * which brings home forward and finishes, and on home, where two presses finish every open screen.
 * A last test checks that home starts the message service only when the device is online.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static com.xs.activity.MerchantTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;
import com.xs.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24 to 26: navigation, the scan button, the message service. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Class name of the activity this one last started, or null if none. Robolectric removes the
	 * intent it returns, so each click must be checked before the next one, or an older intent
	 * would be read.
	 */
	static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Resource id the view's background drawable was made from; the tests tell each screen's own
	 * tab by its …02 picture and the other tabs by …01.
	 */
	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void menuTitleBarAndBackKeys() throws Exception {
		device(false);
		IndexActivity index = start(IndexActivity.class, new Intent());
		assertEquals(R.drawable.menu_sy02, background(index, R.id.menu_sy));
		assertEquals(R.drawable.menu_sj01, background(index, R.id.menu_sj));
		index.findViewById(R.id.menu_sy).performClick();
		// The home tab on the home screen starts nothing.
		assertNull(opened(index));
		index.findViewById(R.id.menu_pp).performClick();
		assertEquals(PPActivity.class.getName(), opened(index));
		index.findViewById(R.id.menu_gj).performClick();
		assertEquals(GJActivity.class.getName(), opened(index));
		index.findViewById(R.id.menu_sj).performClick();
		SJActivity sj = follow(index, SJActivity.class);
		assertEquals(R.drawable.menu_sj02, background(sj, R.id.menu_sj));
		assertEquals(R.drawable.menu_sy01, background(sj, R.id.menu_sy));

		// the tab screens' title bar: only search shows
		assertEquals(View.GONE, sj.findViewById(R.id.fhBut).getVisibility());
		sj.findViewById(R.id.sy_ssBut).performClick();
		assertEquals(IndexSearchActivity.class.getName(), opened(sj));

		// back from a tab screen brings home to the front
		sj.onBackPressed();
		// Read directly rather than through opened, because the intent's flags are checked too.
		Intent home = shadowOf(sj).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(sj.isFinishing());

		// the title bar's back and home buttons
		GJDZActivity calculator = start(GJDZActivity.class, new Intent());
		assertEquals("地转计算器", text(calculator, R.id.titleDescribe));
		calculator.findViewById(R.id.fhBut).performClick();
		assertTrue(calculator.isFinishing());
		SJSjDetailActivity store = start(SJSjDetailActivity.class, new Intent().putExtra("storeId", "1").putExtra("cateId", "4"));
		store.findViewById(R.id.zy_button).performClick();
		assertEquals(SJActivity.class.getName(), opened(store));

		// a second Back within two seconds on home closes every screen
		GJActivity tools = start(GJActivity.class, new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed (true) and only shows a toast, so both open screens stay.
		assertTrue(index.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(index.isFinishing() || tools.isFinishing());
		// Nothing moves the clock between the two presses, so this one falls inside the limit and
		// home, tools and the store screen all finish.
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(index.isFinishing() && tools.isFinishing() && store.isFinishing());
	}

	@Test
	public void searchBarOpensSearchAndScanButtonOpensScanner() throws Exception {
		device(false);
		IndexActivity index = start(IndexActivity.class, new Intent());
		index.findViewById(R.id.searchEditText).performClick();
		assertEquals(IndexSearchActivity.class.getName(), opened(index));
		index.findViewById(R.id.sys_button).performClick();
		follow(index, CaptureActivity.class);
	}

	@Test
	public void homeStartsMessageServiceOnlyOnline() throws Exception {
		device(false);
		start(IndexActivity.class, new Intent());
		// Offline, starting home starts no service; the same start after setOnline(true) starts
		// MessageService.
		assertNull(shadowOf((Application) context()).getNextStartedService());
		setOnline(true);
		start(IndexActivity.class, new Intent());
		assertEquals(MessageService.class.getName(),
				shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
	}
}
