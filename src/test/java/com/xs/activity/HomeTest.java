/*
 * Covers the splash screen, the home list of promotions, the promotion detail and the update
 * prompt. promote builds a promotion whose picture URL follows the promote/p<id>.png pattern, so
 * FileUtil.getFilePath maps the same URL to a local file. homeList waits for a row count, and
 * promoteIdAt reads the promotion id of a row. The offline tests either seed PromotePicDao
 * directly or load online first and wait until the promotions are saved. Only then do they switch
 * the network off, to see the cache served.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.dao.PromotePicDao;
import com.xs.model.IndexPromoteActivity;
import com.xs.util.FileUtil;
import com.xs.util.ServerURL;
import com.xs.util.ShareUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Jobs 1 to 4: start, home, promotion detail, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Sets only the id and the picture URL, which is all that the cache lists and the splash's
	 * picture check read in these tests.
	 */
	static IndexPromoteActivity promote(String id) {
		IndexPromoteActivity ipa = new IndexPromoteActivity();
		ipa.setPromoteId(id);
		ipa.setPromotePic(ServerURL.baseURL + "promote/p" + id + ".png");
		return ipa;
	}

	static ListView homeList(IndexActivity index, int rows) {
		ListView list = index.findViewById(R.id.sy_sj_view);
		// the refresh header and the load-more footer stand around the rows
		waitUntil(() -> list.getAdapter().getCount() == rows + 2);
		return list;
	}

	static String promoteIdAt(ListView list, int position) {
		return ((IndexPromoteActivity) list.getAdapter().getItem(position)).getPromoteId();
	}

	@Test
	public void splashDropsOrphanPicturesStoresVersionAndOpensHome() throws Exception {
		device(true);
		new PromotePicDao(context()).add(promote("1"));
		// kept's URL belongs to the saved promotion 1 and orphan's to no promotion, so the splash
		// must delete only orphan.
		File kept = new File(FileUtil.getFilePath(ServerURL.baseURL + "promote/p1.png"));
		File orphan = new File(FileUtil.getFilePath(ServerURL.baseURL + "promote/old.png"));
		kept.getParentFile().mkdirs();
		assertTrue(kept.createNewFile() && orphan.createNewFile());

		MainActivity main = start(MainActivity.class, new Intent());
		// Waits until the orphan file is gone and the splash has stored version "2" with the apk
		// name fhc.apk.
		waitUntil(() -> !orphan.exists() && "2".equals(ShareUserInfo.getVersion(main).get("version")));
		assertTrue(kept.exists());
		assertEquals("fhc.apk", ShareUserInfo.getVersion(main).get("apkName"));
		// Waits until the splash has started its next screen, then follows it to IndexActivity.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		follow(main, IndexActivity.class);
	}

	@Test
	public void homeListsServerPromotionsAndCachesThem() throws Exception {
		device(true);
		IndexActivity index = start(IndexActivity.class, new Intent());
		ListView list = homeList(index, 3);
		assertEquals("1", promoteIdAt(list, 1));
		assertEquals("3", promoteIdAt(list, 3));
		// The fetched promotions are also saved: three rows in PromotePicDao.
		waitUntil(() -> new PromotePicDao(context()).findAllIndexPromoteActivities().size() == 3);
	}

	@Test
	public void offlineHomeListsCacheWithToast() throws Exception {
		device(false);
		new PromotePicDao(context()).add(promote("7"));
		IndexActivity index = start(IndexActivity.class, new Intent());
		// One cached promotion and no network give one row plus the toast saying the list is
		// cached data.
		assertEquals("7", promoteIdAt(homeList(index, 1), 1));
		assertEquals("网络不可用，当前显示的是缓存数据", lastToast());
	}

	@Test
	public void pullingDownReloadsTheList() throws Exception {
		device(true);
		IndexActivity index = start(IndexActivity.class, new Intent());
		ListView list = homeList(index, 3);
		// The three fetched promotions must be saved before promotion 9 is added, giving four
		// cached rows for the reload.
		waitUntil(() -> new PromotePicDao(context()).findAllIndexPromoteActivities().size() == 3);
		// offline now, with one more promotion cached: a reload shows the cache
		setOnline(false);
		new PromotePicDao(context()).add(promote("9"));
		long now = SystemClock.uptimeMillis();
		// A down at y 10, moves to 200 and 400, and an up make a 390-pixel pull-down on the list;
		// the reload it triggers reads the four cached rows.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 400, 0));
		homeList(index, 4);
	}

	@Test
	public void promotionDetailFromServerThenFromCacheOffline() throws Exception {
		device(true);
		IndexActivity index = start(IndexActivity.class, new Intent());
		ListView list = homeList(index, 3);
		// Position 2 is the second promotion, id "2", which the offline part reopens by id.
		list.performItemClick(list.getChildAt(2), 2, 2);
		IndexHdxqActivity detail = follow(index, IndexHdxqActivity.class);
		TextView title = detail.findViewById(R.id.promoteTitle);
		waitUntil(() -> "卫浴新品上市".equals(title.getText().toString()));
		assertTrue(((TextView) detail.findViewById(R.id.promoteContext)).getText().toString().contains("智能马桶"));
		ImageView picture = detail.findViewById(R.id.promotePic);
		waitUntil(() -> showsDownloadedPicture(picture));

		setOnline(false);
		// Offline, the detail for id 2 is served from what the online visit saved.
		IndexHdxqActivity offline = start(IndexHdxqActivity.class,
				new Intent(context(), IndexHdxqActivity.class).putExtra("promoteId", "2"));
		TextView cachedTitle = offline.findViewById(R.id.promoteTitle);
		waitUntil(() -> "卫浴新品上市".equals(cachedTitle.getText().toString()));
	}

	@Test
	public void newerVersionDownloadsAndOpensTheApk() throws Exception {
		device(true);
		Map<String, String> version = new HashMap<>();
		version.put("version", "2");
		version.put("apkName", "fhc.apk");
		// Version info is saved before IndexActivity starts, so its start-up check finds an update
		// and shows the dialog that is clicked below.
		ShareUserInfo.setVersion(context(), version);
		IndexActivity index = start(IndexActivity.class, new Intent());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs in the background; the wait ends when the next started intent is the
		// ACTION_VIEW that opens the apk.
		waitUntil(() -> shadowOf(index).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(index).peekNextStartedActivity().getAction()));
		Intent open = shadowOf(index).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", open.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "updateapk/FHC");
		assertEquals(apk.getAbsolutePath(), open.getData().getPath());
		// The saved file must be 32 × 1024 = 32768 bytes, and exactly one notification must be
		// posted.
		assertEquals(32 * 1024, apk.length());
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void versionInfoMissingOrNotNumericGivesToastAndNoDialog() throws Exception {
		device(true);
		start(IndexActivity.class, new Intent());
		// With no version info saved, the start shows the failure toast.
		assertEquals("获取版本信息失败", lastToast());
		Map<String, String> version = new HashMap<>();
		version.put("version", "2a");
		version.put("apkName", "fhc.apk");
		ShareUserInfo.setVersion(context(), version);
		// Resetting dialogs lets the null check see only dialogs from the second start, where the
		// version "2a" is not a number and gives the same toast with no dialog.
		ShadowAlertDialog.reset();
		start(IndexActivity.class, new Intent());
		assertEquals("获取版本信息失败", lastToast());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}
}
