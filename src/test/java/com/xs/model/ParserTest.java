/*
 * Robolectric tests of the model classes' static parseJsonToObject methods, which turn a server
 * reply into a map with a "code" entry and a "data" entry. Each test feeds a hand-written reply
 * and checks the order, URL prefix, labels and ids that the screens read from the parsed list or
 * object.
 */
package com.xs.model;

import static org.junit.Assert.*;

import com.xs.activity.PPSjActivity;
import com.xs.util.ServerURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The reply parsers: codes, prefixes, orders and labels that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void codeOtherThanZeroIsPassedOnAndNonJsonGivesNoCode() {
		String nothing = "{\"code\":\"50000\",\"data\":\"\"}";
		// A failure code such as 50000 is kept as given, while text that is not JSON leaves no
		// code at all.
		assertEquals("50000", IndexPromoteActivity.parseJsonToObject(nothing, null).get("code"));
		assertNull(HotSearch.parseJsonToObject("not json").get("code"));
	}

	@Test
	public void storesSortByPinyinWithBaseUrlAndCallersCategory() {
		// Names in reply order 张记, 安居, 美家 have pinyin zhang, an, mei, so sorting gives ids 2, 3,
		// 1.
		String json = "{\"code\":\"0\",\"data\":["
				+ "{\"store_id\":\"1\",\"store_name\":\"张记\",\"store_logo\":\"l/1.png\",\"store_scope\":\"s\",\"store_addr\":\"a\"},"
				+ "{\"store_id\":\"2\",\"store_name\":\"安居\",\"store_logo\":\"l/2.png\",\"store_scope\":\"s\",\"store_addr\":\"a\"},"
				+ "{\"store_id\":\"3\",\"store_name\":\"美家\",\"store_logo\":\"l/3.png\",\"store_scope\":\"s\",\"store_addr\":\"a\"}]}";
		@SuppressWarnings("unchecked")
		List<BussinessTypeStore> stores = (List<BussinessTypeStore>) BussinessTypeStore.parseJsonToObject(json, null, "4").get("data");
		assertEquals("2", stores.get(0).getStoreId());
		assertEquals("3", stores.get(1).getStoreId());
		assertEquals("1", stores.get(2).getStoreId());
		// Logos gain the ServerURL.baseURL prefix, and every store takes the category passed as
		// the third argument.
		assertEquals(ServerURL.baseURL + "l/2.png", stores.get(0).getStoreLogo());
		assertEquals("4", stores.get(2).getCateId());
	}

	@Test
	public void categoriesSortFromTheLargestIdAsTheTilesReadThem() {
		// Ids 1, 12, 2 come back as 12, 2, 1: a numeric descending sort, since a text sort would
		// put 2 ahead of 12.
		String json = "{\"code\":\"0\",\"data\":[{\"cate_id\":\"1\",\"cate_name\":\"a\"},"
				+ "{\"cate_id\":\"12\",\"cate_name\":\"b\"},{\"cate_id\":\"2\",\"cate_name\":\"c\"}]}";
		@SuppressWarnings("unchecked")
		List<CategoryType> categories = (List<CategoryType>) CategoryType.parseJsonToObject(json, null).get("data");
		assertEquals("12", categories.get(0).getCateId());
		assertEquals("2", categories.get(1).getCateId());
		assertEquals("1", categories.get(2).getCateId());
	}

	@Test
	public void brandsSortByLabelAndAnEmptyLabelTakesThePinyinInitial() {
		// Groups M, the empty label and A; the two empty-label brands take the pinyin initial of
		// their names, D for 东鹏 and H for 华美, before the whole list is sorted A, D, H, M.
		String json = "{\"code\":\"0\",\"data\":{\"M\":[{\"brand_id\":\"1\",\"brand_name\":\"米兰\",\"brand_logo\":\"b/1.png\"}],"
				+ "\"\":[{\"brand_id\":\"2\",\"brand_name\":\"东鹏\",\"brand_logo\":\"b/2.png\"},"
				+ "{\"brand_id\":\"4\",\"brand_name\":\"华美\",\"brand_logo\":\"b/4.png\"}],"
				+ "\"A\":[{\"brand_id\":\"3\",\"brand_name\":\"Alpha\",\"brand_logo\":\"b/3.png\"}]}}";
		Map<String, Object> map = StoreBrand.parseJsonToObject(json, null, "4");
		@SuppressWarnings("unchecked")
		List<StoreBrand> brands = (List<StoreBrand>) map.get("data");
		assertEquals("A", brands.get(0).getInitialLable());
		assertEquals("D", brands.get(1).getInitialLable());
		assertEquals("东鹏", brands.get(1).getBrandName());
		assertEquals("H", brands.get(2).getInitialLable());
		assertEquals("M", brands.get(3).getInitialLable());
		// lableList keeps the reply's group order, the empty label included.
		assertEquals(List.of("M", "", "A"), map.get("lableList"));
		assertEquals(ServerURL.baseURL + "b/2.png", brands.get(1).getBrandLogo());
		// Only Chinese characters are turned into initials; Latin letters, full-width ones
		// included, pass through unchanged.
		assertEquals("AL", PPSjActivity.converterToFirstSpell("A李"));
		assertEquals("ＡL", PPSjActivity.converterToFirstSpell("Ａ李"));
	}

	@Test
	public void promotionDetailTakesFirstPictureAndNumericId() {
		String json = "{\"code\":\"0\",\"data\":{\"info\":{\"promote_id\":\"5\",\"promote_type\":\"1\",\"promote_title\":\"t\","
				+ "\"promote_content\":\"c\",\"promote_pic\":\"raw.png\",\"promote_order\":\"1\",\"promote_status\":\"1\","
				+ "\"promote_url\":\"\",\"promote_date\":\"d\",\"update_date\":\"u\"},\"pic\":[{\"pic_path\":\"p/5a.png\"},{\"pic_path\":\"p/5b.png\"}]}}";
		PromoteActivityDetail detail = (PromoteActivityDetail) PromoteActivityDetail.parseJsonToObject(json, null).get("data");
		// The text id "5" becomes the number 5, and the picture is the first pic_path with the
		// base URL.
		assertEquals(5, detail.getPromoteId());
		assertEquals(ServerURL.baseURL + "p/5a.png", detail.getPromotePic());
		// With an empty pic array the raw promote_pic is kept, without the base URL.
		String noPicture = json.replace("{\"pic_path\":\"p/5a.png\"},{\"pic_path\":\"p/5b.png\"}", "");
		assertEquals("raw.png", ((PromoteActivityDetail) PromoteActivityDetail.parseJsonToObject(noPicture, null).get("data")).getPromotePic());
	}

	@Test
	public void storeDetailWithoutTelephoneHasNone() {
		String json = "{\"code\":\"0\",\"data\":{\"info\":{\"store_name\":\"n\",\"store_logo\":\"l.png\",\"store_addr\":\"a\","
				+ "\"store_desc\":\"d\"},\"pic\":[\"s/1.png\"],\"brand\":[{\"brand_id\":\"9\",\"brand_name\":\"b\",\"brand_logo\":\"b.png\"}]}}";
		StoreDetail detail = (StoreDetail) StoreDetail.parseJsonToObject(json, null, "7").get("data");
		// No store_tel gives null, the store id comes from the third argument, and pic entries are
		// plain path strings prefixed with the base URL.
		assertNull(detail.getStoreTel());
		assertEquals("7", detail.getStoreId());
		assertEquals(ServerURL.baseURL + "s/1.png", detail.getImagePicsList().get(0).getUrl());
		assertEquals("9", detail.getStoreBrandList().get(0).getBrandId());
		String withTel = json.replace("\"store_desc\":\"d\"", "\"store_desc\":\"d\",\"store_tel\":\"110\"");
		assertEquals("110", ((StoreDetail) StoreDetail.parseJsonToObject(withTel, null, "7").get("data")).getStoreTel());
	}
}
