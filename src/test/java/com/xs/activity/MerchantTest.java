/*
 * Exercises the merchant side: the category grid in SJActivity, the paged store list in
 * SJStoreActivity, and the store detail with call, full text and sharing, including a store opened
 * from a link. tapUntilOpened, storeDetail and text are also used by the brand and error-path
 * tests. stopServer reaches StubServer's static server field to shut the HTTP server down, so a
 * test can make one request fail and then bring the server back with StubServer.start. Weibo
 * sharing is checked through the token AccessTokenKeeper saves. WeChat sharing is checked by
 * swapping the activity's api field for a proxy that records each request.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xs.dao.BussinessTypeStoreDao;
import com.xs.util.AccessTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** Jobs 7 to 13: merchant categories, store list, store detail, call, full text, sharing. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	/** Taps a tile until its screen opens: the first taps may come before the categories have loaded. */
	static Intent tapUntilOpened(Activity activity, AdapterView<?> grid, int position) {
		// The intent goes into a list because a lambda cannot assign a local variable; add returns
		// true, so the condition holds as soon as a click starts something, and each poll repeats
		// the click.
		List<Intent> opened = new ArrayList<>();
		waitUntil(() -> {
			grid.performItemClick(null, position, position);
			Intent next = shadowOf(activity).getNextStartedActivity();
			return next != null && opened.add(next);
		});
		return opened.get(0);
	}

	static SJSjDetailActivity storeDetail(String storeId, String cateId) {
		SJSjDetailActivity detail = start(SJSjDetailActivity.class, new Intent(context(), SJSjDetailActivity.class)
				.putExtra("storeId", storeId).putExtra("cateId", cateId).putExtra("majorBussiness", "瓷砖、地板"));
		TextView title = detail.findViewById(R.id.title_Text);
		waitUntil(() -> title.getText().length() > 0);
		return detail;
	}

	/** Stops the server replacement; StubServer.start, or the next device, starts it again. */
	static void stopServer() throws Exception {
		// Stopping with a delay of 0 gives exchanges in progress no time to finish; the field is
		// then cleared, so StubServer holds no stopped server.
		Field server = StubServer.class.getDeclaredField("server");
		server.setAccessible(true);
		((com.sun.net.httpserver.HttpServer) server.get(null)).stop(0);
		server.set(null, null);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryTileIsHighlightedAndOpensItsStores() throws Exception {
		device(true);
		SJActivity sj = start(SJActivity.class, new Intent());
		// the last tile reads the first category, which even a list read while it is being saved holds
		Intent stores = tapUntilOpened(sj, sj.gridView, 11);
		// Tile 11 carries category "12".
		assertEquals("12", stores.getStringExtra("categoryId"));
		assertEquals("壁纸涂料", stores.getStringExtra("categoryName"));
		// The tapped tile switches to its 02 image while the other tiles keep their 01 image.
		assertEquals(R.drawable.sj_bztl02, sj.list.get(11).get("itemImage"));
		assertEquals(R.drawable.sj_jjwy01, sj.list.get(0).get("itemImage"));
	}

	@Test
	public void storeListPagesSavesAndListsOffline() throws Exception {
		device(true);
		Intent intent = new Intent(context(), SJStoreActivity.class).putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板");
		SJStoreActivity stores = start(SJStoreActivity.class, intent);
		ListView list = stores.findViewById(R.id.sj_store_view);
		waitUntil(() -> stores.list.size() == 10);
		// With the header at position 0 and ten rows at 1 to 10, position 11 is the load-more
		// footer.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list);
		View more = footer.findViewById(R.id.xlistview_footer_content);
		waitUntil(() -> more.getVisibility() == View.VISIBLE);
		// a page that failed to come is asked for again
		stopServer();
		footer.performClick();
		// With the server down, the footer click ends in this toast and the list stays at 10.
		// After the restart the same page is asked for again, bringing the list to 20.
		waitUntil(() -> "获取数据失败！".equals(lastToast()));
		StubServer.start();
		footer.performClick();
		waitUntil(() -> stores.list.size() == 20 && more.getVisibility() == View.VISIBLE);
		// A third page has nothing more, so the count stays at 20 and the footer content hides.
		footer.performClick();
		waitUntil(() -> "没有找到更多的记录！".equals(lastToast()));
		assertEquals(20, stores.list.size());
		assertEquals(View.GONE, more.getVisibility());

		// Because of the header, position 1 is the first row and opens list.get(0).
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(stores).getNextStartedActivity();
		assertEquals(stores.list.get(0).getStoreId(), detail.getStringExtra("storeId"));
		assertEquals("4", detail.getStringExtra("cateId"));

		// Waits until this DAO query returns all 20 saved stores, so the offline list can show 20.
		waitUntil(() -> new BussinessTypeStoreDao(context()).findBussinessTypeStores("4", 1, 10).size() == 20);
		setOnline(false);
		SJStoreActivity offline = start(SJStoreActivity.class, intent);
		waitUntil(() -> offline.list.size() == 20);
	}

	@Test
	public void storeDetailShowsStoreBrandsAndPicturesThenFromDatabaseOffline() throws Exception {
		device(true);
		start(SJStoreActivity.class, new Intent(context(), SJStoreActivity.class).putExtra("categoryId", "4").putExtra("categoryName", "瓷砖地板"));
		waitUntil(() -> new BussinessTypeStoreDao(context()).findBussinessTypeStores("4", 1, 10).size() == 10);
		SJSjDetailActivity detail = storeDetail("1", "4");
		assertEquals("安居瓷砖店", text(detail, R.id.title_Text));
		assertEquals("地址：建材城A区1号", text(detail, R.id.address_Text));
		assertEquals("安居瓷砖店，主营瓷砖、地板，欢迎到店选购。", text(detail, R.id.detail_Text));
		waitUntil(() -> showsDownloadedPicture(detail.findViewById(R.id.logoImage)));
		AdapterView<?> brands = detail.findViewById(R.id.sjSjJyppGradeView);
		// Three brands and three pictures; with three pictures, v_dot2 is shown and v_dot3 is
		// hidden.
		assertEquals(3, brands.getAdapter().getCount());
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.v_dot2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.v_dot3).getVisibility());

		// Waits until the store description is saved, so the offline detail has it.
		waitUntil(() -> "安居瓷砖店，主营瓷砖、地板，欢迎到店选购。".equals(
				new BussinessTypeStoreDao(context()).findBussinessTypeStore("4", "1").getStoreDesc()));
		setOnline(false);
		SJSjDetailActivity offline = storeDetail("1", "4");
		assertEquals("安居瓷砖店", text(offline, R.id.title_Text));
		assertEquals("安居瓷砖店，主营瓷砖、地板，欢迎到店选购。", text(offline, R.id.detail_Text));
		// Offline, the pager falls back to a single page while the three brands still come from
		// the database.
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(3, ((AdapterView<?>) offline.findViewById(R.id.sjSjJyppGradeView)).getAdapter().getCount());
	}

	@Test
	public void linkWithSidOpensThatStore() throws Exception {
		device(true);
		// The store is chosen by the sid query parameter of an ACTION_VIEW link, here 3, with no
		// extras.
		SJSjDetailActivity detail = start(SJSjDetailActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://store3603.shop.example/?sid=3")));
		TextView title = detail.findViewById(R.id.title_Text);
		waitUntil(() -> "晨光瓷砖店".equals(title.getText().toString()));
	}

	@Test
	public void slidesPastTheTenDotsStillPage() throws Exception {
		device(true);
		SJSjDetailActivity detail = storeDetail("19", "3");
		ViewPager pager = detail.findViewById(R.id.viewpager);
		// Store 19 has 11 pictures, one more than the ten dots; paging from page 10 back to 9 must
		// still land on 9.
		assertEquals(11, pager.getAdapter().getCount());
		pager.setCurrentItem(10);
		pager.setCurrentItem(9);
		assertEquals(9, pager.getCurrentItem());
	}

	@Test
	public void callDialsTheStoreOrSaysItHasNoNumber() throws Exception {
		device(true);
		SJSjDetailActivity withTel = storeDetail("2", "4");
		withTel.findViewById(R.id.lxw).performClick();
		Intent call = shadowOf(withTel).getNextStartedActivity();
		// Store 2 has a number, so the call is an ACTION_CALL with a tel: URI; store 1 has none,
		// so there is a toast and no intent.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-880001", call.getDataString());

		SJSjDetailActivity noTel = storeDetail("1", "4");
		noTel.findViewById(R.id.lxw).performClick();
		assertNull(shadowOf(noTel).getNextStartedActivity());
		assertEquals("该商家暂时未提供电话！", lastToast());
	}

	@Test
	public void fullTextShowsNameDescriptionAddressAndLogo() throws Exception {
		device(true);
		SJSjDetailActivity detail = storeDetail("2", "4");
		detail.findViewById(R.id.sjZkqw).performClick();
		SJSjDetailXXActivity full = follow(detail, SJSjDetailXXActivity.class);
		assertEquals("百润瓷砖店", text(full, R.id.title_Text));
		assertEquals("百润瓷砖店，主营瓷砖、地板，欢迎到店选购。", text(full, R.id.detail_Text));
		assertEquals("地址：建材城A区2号", text(full, R.id.address_Text));
		waitUntil(() -> showsDownloadedPicture(full.findViewById(R.id.ppLog)));
	}

	@Test
	public void weiboShareSignsInSavesTokenAndPosts() throws Exception {
		device(true);
		SJSjDetailActivity detail = storeDetail("2", "4");
		detail.findViewById(R.id.fxw).performClick();
		// The share button shows a popup; its btnClear button is the Weibo route.
		assertTrue(detail.pop.isShowing());
		detail.view.findViewById(R.id.btnClear).performClick();
		// The first Weibo tap signs in and saves a token with uid "local", then opens the share
		// screen.
		assertEquals("local", AccessTokenKeeper.readAccessToken(detail).getUid());
		SJSjDetailFXActivity share = follow(detail, SJSjDetailFXActivity.class);
		EditText text = share.findViewById(R.id.fxTextView);
		// The prefilled text names the store and its page address.
		assertEquals("欢迎光临百润瓷砖店  http://store3602.shop.example", text.getText().toString());
		share.findViewById(R.id.testButton).performClick();
		waitUntil(() -> "发送微博成功".equals(lastToast()));
		Intent back = shadowOf(share).getNextStartedActivity();
		assertEquals(SJSjDetailActivity.class.getName(), back.getComponent().getClassName());
		// After posting, the share screen brings the existing detail back with
		// FLAG_ACTIVITY_REORDER_TO_FRONT instead of starting a new one.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		// signed in already: the share screen opens at once
		detail.view.findViewById(R.id.btnClear).performClick();
		follow(detail, SJSjDetailFXActivity.class);

		setOnline(false);
		// Offline, the same button shows the network toast and starts nothing, even though a token
		// is saved.
		detail.view.findViewById(R.id.btnClear).performClick();
		assertEquals("网络不可用，暂时不能实现分享功能", lastToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void weChatShareHandsTheStorePageToTheSdkForFriendsAndMoments() throws Exception {
		device(true);
		SJSjDetailActivity detail = storeDetail("2", "4");
		List<SendMessageToWX.Req> sent = new ArrayList<>();
		// api is private, so reflection swaps in a Proxy of IWXAPI that records every sendReq
		// request and answers true to boolean methods and null to all others.
		Field api = SJSjDetailActivity.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(detail, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
				(proxy, method, args) -> {
					if (method.getName().equals("sendReq")) {
						sent.add((SendMessageToWX.Req) args[0]);
					}
					return method.getReturnType() == boolean.class ? true : null;
				}));
		// btnSet sends with scene 0 and btnHelp with scene 1, the SDK's session and timeline
		// scenes.
		detail.view.findViewById(R.id.btnSet).performClick();
		detail.view.findViewById(R.id.btnHelp).performClick();
		assertEquals(2, sent.size());
		assertEquals(0, sent.get(0).scene);
		assertEquals(1, sent.get(1).scene);
		for (BaseReq req : sent) {
			SendMessageToWX.Req share = (SendMessageToWX.Req) req;
			assertEquals("百润瓷砖店", share.message.title);
			assertEquals("地址：建材城A区2号\n主营：瓷砖、地板", share.message.description);
			// webpageUrl carries the host without a scheme; the thumbnail must be non-empty, and
			// checkArgs must accept the whole request.
			assertEquals("store3602.shop.example", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
			assertTrue(share.message.thumbData.length > 0);
			assertTrue(share.checkArgs());
		}
	}
}
