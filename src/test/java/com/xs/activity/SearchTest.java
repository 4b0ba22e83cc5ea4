/*
 * Robolectric tests of the search screen and its results screen, run with device(true). They drive
 * the screens by clicks and typed text and read the outcome from the adapters, the last toast, the
 * next started intent and the saved search words, which history() reads back through KeywordDao.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xs.dao.KeywordDao;
import com.xs.model.HotSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 and 6: the search screen and its results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Saved words in the order KeywordDao returns them, newest first as the assertions below
	 * expect.
	 */
	static List<String> history() {
		List<String> words = new ArrayList<>();
		for (HotSearch hotSearch : new KeywordDao(context()).findAllHotSearch()) {
			words.add(hotSearch.getSearchName());
		}
		return words;
	}

	@Test
	public void hotWordsHistorySearchAndClear() throws Exception {
		device(true);
		// One word is saved before the screen opens, so the recent list starts with one row.
		HotSearch old = new HotSearch();
		old.setSearchName("木门");
		new KeywordDao(context()).add(old);
		IndexSearchActivity search = start(IndexSearchActivity.class, new Intent());
		GridView hot = search.gridView1;
		// The hot words arrive later, so the test waits for all six before reading the first.
		waitUntil(() -> hot.getAdapter().getCount() == 6);
		assertEquals("瓷砖", ((TextView) hot.getAdapter().getView(0, null, hot)).getText().toString());
		ListView recent = search.listView;
		assertEquals(1, recent.getAdapter().getCount());

		search.findViewById(R.id.ss_button).performClick();
		// An empty keyword box gives only this toast.
		assertEquals("搜索关键字不能为空", lastToast());

		((EditText) search.findViewById(R.id.ssgjzEditText)).setText("地板");
		search.findViewById(R.id.ss_button).performClick();
		// The typed word goes to the results screen as searchName and is saved ahead of 木门, so the
		// saved words and the recent list both grow to two.
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals("地板", results.getStringExtra("searchName"));
		assertEquals(List.of("地板", "木门"), history());
		assertEquals(2, recent.getAdapter().getCount());

		search.findViewById(R.id.zjssButton).performClick();
		assertEquals(1, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());
		// Clearing empties both the recent list and the saved table.
		search.qkssjlButton.performClick();
		assertEquals(0, recent.getAdapter().getCount());
		assertTrue(history().isEmpty());

		// 换一批 asks the server again
		search.mapList1.clear();
		search.hypButton.performClick();
		waitUntil(() -> search.mapList1.size() == 6);

		// Position 2 of the hot grid is 卫浴; as the history was cleared, it becomes the only saved
		// word.
		hot.performItemClick(null, 2, 2);
		assertEquals("卫浴", shadowOf(search).getNextStartedActivity().getStringExtra("searchName"));
		assertEquals(List.of("卫浴"), history());
	}

	@Test
	public void resultsListMatchingStoresThenNothingFound() throws Exception {
		device(true);
		IndexSearchStoreActivity results = start(IndexSearchStoreActivity.class,
				new Intent(context(), IndexSearchStoreActivity.class).putExtra("searchName", "卫浴"));
		TextView count = results.findViewById(R.id.ssjgTextView);
		// The count line is filled once the results arrive; the served data has two stores
		// matching 卫浴.
		waitUntil(() -> count.getText().length() > 0);
		assertEquals("您共搜索到2个关于\"卫浴\"的信息", count.getText().toString());
		ListView list = results.findViewById(R.id.ssgjzListView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("清泉卫浴专卖", ((TextView) row.findViewById(R.id.title_Text)).getText().toString());
		assertEquals("地址：建材城B区1号", ((TextView) row.findViewById(R.id.address_Text)).getText().toString());
		assertEquals("主营：马桶、淋浴房", ((TextView) row.findViewById(R.id.major_bissiness_Text)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.logoImage)).getDrawable() instanceof BitmapDrawable);

		// The second row's store id goes to the next screen as storeId.
		list.performItemClick(row, 1, 1);
		assertEquals("16", shadowOf(results).getNextStartedActivity().getStringExtra("storeId"));

		((EditText) results.findViewById(R.id.searchEditText)).setText("不存在的词");
		results.findViewById(R.id.ss_button).performClick();
		// A word matching nothing still fills the count line with 0, empties the list and shows a
		// toast, and the word is saved first in the history.
		waitUntil(() -> count.getText().toString().contains("0个"));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("没有找到相关信息", lastToast());
		assertEquals("不存在的词", history().get(0));
	}
}
