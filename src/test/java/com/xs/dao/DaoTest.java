/*
 * Robolectric tests of the DAO caches, each on a fresh device(false) context. Rows are added,
 * updated and re-added with the same ids, then read back to show that re-adding replaces a row's
 * list fields without adding a row, while detail fields written by the update methods stay.
 */
package com.xs.dao;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;

import com.xs.model.BussinessTypeStore;
import com.xs.model.CategoryType;
import com.xs.model.HotSearch;
import com.xs.model.IndexPromoteActivity;
import com.xs.model.PromoteActivityDetail;
import com.xs.model.StoreBrand;
import com.xs.model.StoreDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cache tables: each add replaces or updates its row, and details saved later survive. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * Category 4 and a logo derived from the id are fixed, so the stores differ only by id and
	 * name.
	 */
	static BussinessTypeStore store(String id, String name) {
		BussinessTypeStore store = new BussinessTypeStore();
		store.setCateId("4");
		store.setStoreId(id);
		store.setStoreName(name);
		store.setStoreLogo("logo" + id);
		return store;
	}

	static StoreBrand brand(String cateId, String id, String name, String label) {
		StoreBrand brand = new StoreBrand();
		brand.setCateId(cateId);
		brand.setBrandId(id);
		brand.setBrandName(name);
		brand.setInitialLable(label);
		return brand;
	}

	@Test
	public void storeAddUpdatesListFieldsAndKeepsDetails() throws Exception {
		device(false);
		BussinessTypeStoreDao dao = new BussinessTypeStoreDao(context());
		dao.add(store("1", "旧名"));
		// Writes detail fields onto store 1: description, brand ids "7" and telephone, as the
		// asserts below read them back.
		dao.updateBussinessTypeStore("4", "1", "介绍", "7", "110");
		dao.add(store("1", "新名"));
		dao.add(store("2", "安居"));
		// Re-adding store 1 keeps two rows, not three.
		assertEquals(2, dao.findBussinessTypeStores("4", 1, 10).size());
		assertEquals("安居", dao.findBussinessTypeStores("4", 1, 10).get(0).getStoreName());
		// Brand 7 is saved only after the update, yet the detail read below lists it, so the brand
		// ids are matched to StoreBrandDao rows when the detail is read.
		new StoreBrandDao(context()).add(brand("4", "7", "德意", "D"));
		StoreDetail detail = dao.findBussinessTypeStore("4", "1");
		assertEquals("新名", detail.getStoreName());
		assertEquals("介绍", detail.getStoreDesc());
		assertEquals("110", detail.getStoreTel());
		assertEquals("德意", detail.getStoreBrandList().get(0).getBrandName());
		assertEquals(1, detail.getImagePicsList().size());
	}

	@Test
	public void brandAddUpdatesAndSkipsRowsWithoutIds() throws Exception {
		device(false);
		StoreBrandDao dao = new StoreBrandDao(context());
		dao.add(brand("4", "1", "米兰", "M"));
		// Description, related store ids "2,3" and country IT, which survive the re-add under a
		// new name.
		dao.updateStoreBrand("4", "1", "介绍", "2,3", "IT");
		dao.add(brand("4", "1", "米兰洁具", "M"));
		dao.add(brand("4", "2", "博洛尼亚", "B"));
		// A brand without a category is not stored, so category 4 keeps two brands.
		dao.add(brand(null, "3", "无分类", "W"));
		assertEquals("博洛尼亚", dao.findStoreBrands("4").get(0).getBrandName());
		assertEquals(2, dao.findStoreBrands("4").size());
		StoreBrand saved = dao.findStoreBrand("4", "1");
		assertEquals("米兰洁具", saved.getBrandName());
		assertEquals("IT", saved.getBrandCountry());
		assertEquals("2,3", saved.getBrandStores());
		// An unknown brand gives an empty object, not null.
		assertNull(dao.findStoreBrand("4", "9").getBrandId());
	}

	@Test
	public void promotionsAndCategoriesReplaceTheirRows() throws Exception {
		device(false);
		PromotePicDao pictures = new PromotePicDao(context());
		IndexPromoteActivity promote = new IndexPromoteActivity();
		promote.setPromoteId("1");
		promote.setPromotePic("a.png");
		pictures.add(promote);
		promote.setPromotePic("b.png");
		pictures.add(promote);
		assertEquals(1, pictures.findAllIndexPromoteActivities().size());
		assertEquals("b.png", pictures.findAllPicUrl().get(0));
		assertEquals(0, pictures.deleteAllIndexPromoteActivities());
		assertTrue(pictures.findAllIndexPromoteActivities().isEmpty());

		PromoteActivityDetailDao details = new PromoteActivityDetailDao(context());
		PromoteActivityDetail detail = new PromoteActivityDetail();
		// The id is set as a number but looked up below as the string "3".
		detail.setPromoteId(3);
		detail.setPromoteTitle("旧");
		details.add(detail);
		detail.setPromoteTitle("新");
		details.add(detail);
		assertEquals("新", details.findPromoteActivityDetail("3").getPromoteTitle());
		assertEquals(1, details.findAllPicUrl().size());
		// An unknown promotion gives an object whose picture is the empty string.
		assertEquals("", details.findPromoteActivityDetail("4").getPromotePic());

		CategoryTypeDao categories = new CategoryTypeDao(context());
		CategoryType type = new CategoryType();
		type.setCateId("4");
		type.setCateName("旧");
		categories.add(type);
		type.setCateName("瓷砖地板");
		categories.add(type);
		assertEquals(1, categories.findAllCategoryType().size());
		assertEquals("瓷砖地板", categories.findAllCategoryType().get(0).getCateName());
	}

	@Test
	public void searchHistoryPutsTheLatestWordFirstOnce() throws Exception {
		device(false);
		KeywordDao dao = new KeywordDao(context());
		// 瓷砖 is added twice: the table keeps one row for it and puts it first.
		for (String word : new String[] {"瓷砖", "地板", "瓷砖"}) {
			HotSearch hotSearch = new HotSearch();
			hotSearch.setSearchName(word);
			dao.add(hotSearch);
		}
		assertEquals(2, dao.findAllHotSearch().size());
		assertEquals("瓷砖", dao.findAllHotSearch().get(0).getSearchName());
		dao.deleteAllHotSearch();
		assertTrue(dao.findAllHotSearch().isEmpty());
	}
}
