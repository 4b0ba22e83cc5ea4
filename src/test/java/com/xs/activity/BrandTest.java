/*
 * Drives the brand screens under Robolectric: the category grid in PPActivity, the letter-indexed
 * brand list in PPSjActivity, the brand detail in PPPpDetailActivity and its full-text screen. The
 * helpers brandList and brandDetail start a screen with the extras it reads, then block until its
 * data has arrived, so each test asserts on loaded views. The list and detail tests first load
 * online and wait until StoreBrandDao holds the saved rows. They then call setOnline(false) and
 * reopen the same screen to check that the content now comes from the database.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static com.xs.activity.MerchantTest.tapUntilOpened;
import static com.xs.activity.MerchantTest.text;
import static com.xs.activity.NavigationTest.background;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.dao.StoreBrandDao;
import com.xs.util.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 to 17: brand categories, brand list, brand detail, brand full text. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

	/**
	 * Waits until storeBrandList holds exactly 12 entries, the count the later checks rely on when
	 * they index rows 5 and 11; any other count keeps waitUntil polling.
	 */
	static PPSjActivity brandList() {
		PPSjActivity brands = start(PPSjActivity.class, new Intent(context(), PPSjActivity.class)
				.putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板"));
		waitUntil(() -> brands.storeBrandList.size() == 12);
		return brands;
	}

	/**
	 * A non-empty title is taken as the sign that the detail for this brandId under cateId "4" has
	 * loaded.
	 */
	static PPPpDetailActivity brandDetail(String brandId) {
		PPPpDetailActivity detail = start(PPPpDetailActivity.class, new Intent(context(), PPPpDetailActivity.class)
				.putExtra("brandId", brandId).putExtra("cateId", "4"));
		TextView title = detail.findViewById(R.id.title_Text);
		waitUntil(() -> title.getText().length() > 0);
		return detail;
	}

	@Test
	public void categoryTileOpensItsBrands() throws Exception {
		device(true);
		PPActivity pp = start(PPActivity.class, new Intent());
		// Tile 3 is tapped repeatedly until a screen starts, because taps made before the
		// categories load start nothing.
		Intent brands = tapUntilOpened(pp, pp.gridView, 3);
		assertEquals(PPSjActivity.class.getName(), brands.getComponent().getClassName());
		assertEquals("4", brands.getStringExtra("categoryId"));
		assertEquals("瓷砖地板", brands.getStringExtra("categoryName"));
		// The tapped tile's map entry now holds its pp_czdb02 image, so the list backing the grid
		// is updated as well as a screen being started.
		assertEquals(R.drawable.pp_czdb02, pp.list.get(3).get("itemImage"));
	}

	@Test
	public void brandsUnderLetterHeadersSideBarJumpsAndOfflineFromDatabase() throws Exception {
		device(true);
		PPSjActivity brands = brandList();
		ListView list = brands.findViewById(R.id.ppSjListView);
		// Row 0 opens group B, so its letter header shows; row 2 is the second brand under D and
		// shares the letter of the row above, so its header is GONE.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("B", ((TextView) first.findViewById(R.id.fgxTextView)).getText().toString());
		assertEquals("博洛尼亚瓷砖", ((TextView) first.findViewById(R.id.ppSjText)).getText().toString());
		View secondD = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, secondD.findViewById(R.id.fgxTextView).getVisibility());

		// letters B D F H J L M N S T Y: J is the fifth, its brand the sixth row
		SideBar sideBar = brands.findViewById(R.id.sideBar);
		// The 11 letters split the bar's height into equal bands; 4.5/11 is the middle of the band
		// at index 4, which is J, so the touch lands clear of the band edges.
		float y = sideBar.getHeight() * 4.5f / 11;
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		waitUntil(() -> list.getFirstVisiblePosition() == 5);
		assertEquals("金牌陶瓷", brands.storeBrandList.get(5).getBrandName());

		// Clicking row 5 must start the detail with that brand's id "12" and pass on the list's
		// category "4".
		list.performItemClick(null, 5, 5);
		Intent detail = shadowOf(brands).getNextStartedActivity();
		assertEquals("12", detail.getStringExtra("brandId"));
		assertEquals("4", detail.getStringExtra("cateId"));

		// Waits for all 12 brands to be saved before cutting the network, so the offline list has
		// the full table to read, down to row 11.
		waitUntil(() -> new StoreBrandDao(context()).findStoreBrands("4").size() == 12);
		setOnline(false);
		PPSjActivity offline = brandList();
		assertEquals("雅典陶瓷", offline.storeBrandList.get(11).getBrandName());

		// leaving while the brands load closes the loading dialog
		ActivityController<PPSjActivity> left = Robolectric.buildActivity(PPSjActivity.class, new Intent()
				.putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板")).create();
		// create() alone leaves the screen mid-load with its progress dialog up; destroying it at
		// that point must dismiss the dialog.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		left.destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void brandDetailWithFlagPicturesAndRelatedStoresThenOffline() throws Exception {
		device(true);
		// Loads category 4's brand list before opening brand 3's detail.
		brandList();
		PPPpDetailActivity detail = brandDetail("3");
		assertEquals("马德里陶瓷", text(detail, R.id.title_Text));
		assertEquals("西班牙风格仿古砖。", text(detail, R.id.detail_Text));
		assertEquals("西班牙", text(detail, R.id.gj_textView));
		// The country shows both as the label 西班牙 and as the es flag drawable; the saved row later
		// holds the code "ES".
		assertEquals(R.drawable.es, background(detail, R.id.gq_imageView));
		waitUntil(() -> showsDownloadedPicture(detail.findViewById(R.id.ppLog)));
		assertEquals(3, detail.ppxqListView.getAdapter().getCount());
		assertEquals(10, detail.xgsjListView.getAdapter().getCount());

		ViewPager pager = detail.findViewById(R.id.viewpager);
		// The related-stores button moves the pager to page 1 and swaps its own background to 02.
		// Paging back by the pager swaps both buttons, so the button states follow the page
		// however it was changed.
		detail.findViewById(R.id.xgsjBut).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.pp_xgsj02, background(detail, R.id.xgsjBut));
		pager.setCurrentItem(0);
		assertEquals(R.drawable.pp_ppxq02, background(detail, R.id.ppxqBut));
		assertEquals(R.drawable.pp_xgsj01, background(detail, R.id.xgsjBut));

		// Position 1 of the related stores opens storeId "2" and carries the brand's category
		// along as cateId.
		detail.xgsjListView.performItemClick(null, 1, 1);
		Intent store = shadowOf(detail).getNextStartedActivity();
		assertEquals("2", store.getStringExtra("storeId"));
		assertEquals("4", store.getStringExtra("cateId"));

		// Waits until the saved brand row has its country code, so the offline detail can show the
		// country label.
		waitUntil(() -> "ES".equals(new StoreBrandDao(context()).findStoreBrand("4", "3").getBrandCountry()));
		setOnline(false);
		PPPpDetailActivity offline = brandDetail("3");
		assertEquals("马德里陶瓷", text(offline, R.id.title_Text));
		assertEquals("西班牙风格仿古砖。", text(offline, R.id.detail_Text));
		assertEquals("西班牙", text(offline, R.id.gj_textView));
		assertEquals(10, offline.xgsjListView.getAdapter().getCount());
	}

	@Test
	public void fullTextShowsNameDescriptionLogoFlagAndCountry() throws Exception {
		device(true);
		PPPpDetailActivity detail = brandDetail("2");
		// The full-text screen repeats the title, description, country label and flag, and loads
		// the logo picture itself.
		detail.findViewById(R.id.zkqwBut).performClick();
		PPPpDetailXXActivity full = follow(detail, PPPpDetailXXActivity.class);
		assertEquals("德意地板", text(full, R.id.title_Text));
		assertEquals("德国工艺强化复合地板。", text(full, R.id.detail_Text));
		assertEquals("德国", text(full, R.id.gj_textView));
		assertEquals(R.drawable.de, background(full, R.id.gq_imageView));
		waitUntil(() -> showsDownloadedPicture(full.findViewById(R.id.ppLog)));
	}
}
