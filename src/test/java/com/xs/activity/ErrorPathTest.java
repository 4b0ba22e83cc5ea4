/*
 * Checks the messages each screen shows when the server has no data for a request, and when there
 * is no network and nothing saved. Each screen is started with ids the server has no entry for
 * (99, or category 5), or offline. The test then waits for the exact toast, because most of them
 * arrive after background loading.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens say when the server has nothing, or when there is no network and no cache. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathTest {

	/**
	 * Polls until the newest toast is this text, so a toast left over from an earlier screen does
	 * not satisfy the wait.
	 */
	static void waitForToast(String text) {
		waitUntil(() -> text.equals(lastToast()));
	}

	@Test
	public void serverHasNothingForTheRequest() throws Exception {
		device(true);
		start(IndexHdxqActivity.class, new Intent().putExtra("promoteId", "99"));
		waitForToast("服务器获取数据失败");
		start(SJSjDetailActivity.class, new Intent().putExtra("storeId", "99").putExtra("cateId", "4"));
		waitForToast("获取店铺详细信息失败");
		start(PPSjActivity.class, new Intent().putExtra("categoryId", "5").putExtra("categoryName", "橱柜灶具"));
		waitForToast("暂无数据");
		PPPpDetailActivity noBrand = start(PPPpDetailActivity.class, new Intent().putExtra("brandId", "99").putExtra("cateId", "4"));
		waitForToast("获取数据失败");
		// With no brand loaded, the full-text button starts nothing.
		noBrand.findViewById(R.id.zkqwBut).performClick();
		assertNull(shadowOf(noBrand).getNextStartedActivity());
		SJStoreActivity empty = start(SJStoreActivity.class, new Intent().putExtra("categoryId", "5").putExtra("categoryName", "橱柜灶具"));
		waitForToast("没有找到更多的记录！");
		assertTrue(empty.list.isEmpty());
	}

	@Test
	public void offlineWithNothingCached() throws Exception {
		device(false);
		IndexSearchActivity search = start(IndexSearchActivity.class, new Intent());
		assertEquals("网络连接不可用，请检查网络！", lastToast());
		// Offline, tapping the first search tile starts no search screen.
		search.gridView1.performItemClick(null, 0, 0);
		assertNull(shadowOf(search).getNextStartedActivity());
		IndexSearchStoreActivity results = start(IndexSearchStoreActivity.class, new Intent().putExtra("searchName", "瓷砖"));
		assertEquals("网络连接不可用，请检查网络！", lastToast());
		// the search button still asks the server
		results.findViewById(R.id.ss_button).performClick();
		waitUntil(() -> MerchantTest.text(results, R.id.ssjgTextView).startsWith("您共搜索到"));

		// brands first: a tap on a merchant tile fetches and saves the categories
		PPActivity pp = start(PPActivity.class, new Intent());
		settle();
		// The two category grids fail differently: PPActivity reports a failed fetch, while
		// SJActivity reports that data is still being prepared and starts no screen.
		pp.gridView.performItemClick(null, 0, 0);
		assertEquals("从服务器获取数据失败，请稍后重试", lastToast());
		SJActivity sj = start(SJActivity.class, new Intent());
		settle();
		sj.gridView.performItemClick(null, 0, 0);
		assertEquals("正在全力为您准备数据，请稍后重试", lastToast());
		assertNull(shadowOf(sj).getNextStartedActivity());

		// Offline with nothing saved for category 4, both lists end with their empty-result
		// messages.
		start(SJStoreActivity.class, new Intent().putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板"));
		waitForToast("没有找到更多的记录！");
		start(PPSjActivity.class, new Intent().putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板"));
		waitForToast("暂无数据");
	}
}
