/*
 * Tests the six calculators. Each test opens one input screen from its tile in GJActivity's grid,
 * checks the empty-field toast and the reset button, and fills in the sizes. It then checks that a
 * non-numeric size is refused by the result screen, and finally prices the result. The helpers
 * need a fixed order: emptyAndReset runs on the blank form, notANumber needs the other fields
 * filled and restores the one it spoils, and result consumes the intent the calculate button
 * starts. In every test the expected cost is the expected quantity times the unit price; for
 * example, 58 tiles at 35.5 give 2059.0元.
 */
package com.xs.activity;

import static com.xs.TestSupport.*;
import static com.xs.activity.MerchantTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 18 to 23: the six calculators, each opened from its tile in GJActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * Tile positions 0 to 5 select the six calculators in the order of the tests below; the intent
	 * started by the click is then followed to the expected screen type.
	 */
	static <T extends Activity> T open(int tile, Class<T> type) throws Exception {
		device(false);
		GJActivity gj = start(GJActivity.class, new Intent());
		((GridView) gj.findViewById(R.id.gjGradeView)).performItemClick(null, tile, tile);
		return follow(gj, type);
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Calculates with every field empty, then checks the first field's toast and that 重置 empties a field. */
	static void emptyAndReset(Activity input, String firstFieldToast, int field) {
		// With every field empty, the toast must name the field checked first, and no result
		// screen may start.
		click(input, R.id.jsslButton);
		assertEquals(firstFieldToast, lastToast());
		assertNull(shadowOf(input).getNextStartedActivity());
		// Typing 9 first proves that reset clears a field that had content, not just one that was
		// already empty.
		type(input, field, "9");
		click(input, R.id.cz_button);
		assertEquals("", text(input, field));
	}

	static void chooseStandardSize(Activity input, int item) {
		click(input, R.id.xzbzButton);
		// The standard-size dialog is a list, and clicking item n fills the tile size fields; for
		// example, item 3 in the floor calculator sets both fields to 600.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** A size that is not a number, such as a lone point: the result screen says so and closes. */
	static void notANumber(Activity input, Class<? extends Activity> type, int field) {
		// The field's value is kept and typed back afterwards, so the form stays complete for the
		// result call that follows.
		String value = text(input, field);
		type(input, field, ".");
		click(input, R.id.jsslButton);
		// The input screen still starts the result screen for "."; the result screen finishes with
		// the toast during create(), so building it that far is enough.
		Activity result = Robolectric.buildActivity(type, shadowOf(input).getNextStartedActivity()).create().get();
		assertTrue(result.isFinishing());
		assertEquals("请输入正确的数字", lastToast());
		type(input, field, value);
	}

	/** The result screen: today's date, then the cost toast for an empty price or one that is not a number, and the cost for a price. */
	static <T extends Activity> T result(Activity input, Class<T> type, String dateFormat, int priceField,
			String emptyPriceToast, String price, String cost) {
		click(input, R.id.jsslButton);
		T result = follow(input, type);
		// Today's date is formatted with the same pattern the screen uses: "yyyy.MM.dd" for floor
		// tiles and "yyyy-MM-dd" for the others.
		assertEquals(new SimpleDateFormat(dateFormat).format(new Date()), text(result, R.id.jsDate));
		click(result, R.id.jsfyButton);
		assertEquals(emptyPriceToast, lastToast());
		// A lone "." is refused as a price in the same way it is refused as a size.
		type(result, priceField, ".");
		click(result, R.id.jsfyButton);
		assertEquals("请输入正确的数字", lastToast());
		type(result, priceField, price);
		click(result, R.id.jsfyButton);
		assertEquals(cost, text(result, R.id.zcfyTextView));
		return result;
	}

	@Test
	public void floorTiles() throws Exception {
		GJDZActivity input = open(0, GJDZActivity.class);
		emptyAndReset(input, "房间长不能为空", R.id.fjcEditText);
		// Item 3 gives 600 by 600 tiles; with a 5 by 4 room the result is 58 tiles.
		chooseStandardSize(input, 3);
		assertEquals("600", text(input, R.id.dbcEditText));
		assertEquals("600", text(input, R.id.dbkEditText));
		type(input, R.id.fjcEditText, "5");
		type(input, R.id.fjkEditText, "4");
		notANumber(input, GJDZResultActivity.class, R.id.fjcEditText);
		GJDZResultActivity result = result(input, GJDZResultActivity.class, "yyyy.MM.dd",
				R.id.dzdjEditText, "计算单价不能为空", "35.5", "2059.0元");
		assertEquals("58.0块", text(result, R.id.dbslTextView));
	}

	@Test
	public void wallTiles() throws Exception {
		GJQZActivity input = open(1, GJQZActivity.class);
		emptyAndReset(input, "房间长不能为空", R.id.qzkEditText);
		chooseStandardSize(input, 1);
		assertEquals("300", text(input, R.id.qzcEditText));
		// fields and values pair by index, so the two arrays must keep the same length and order.
		int[] fields = {R.id.fjcEditText, R.id.fjkEditText, R.id.fjgEditText, R.id.fmcEditText, R.id.fmkEditText,
				R.id.fmslEditText, R.id.chcEditText, R.id.chkEditText, R.id.chslEditText};
		String[] values = {"4", "3", "2.5", "2", "0.9", "1", "1.5", "1.2", "1"};
		for (int i = 0; i < fields.length; i++) {
			type(input, fields[i], values[i]);
		}
		// qzcEditText holds the 300 set by standard size item 1, and notANumber puts that value
		// back after its check.
		notANumber(input, GJQZResultActivity.class, R.id.qzcEditText);
		GJQZResultActivity result = result(input, GJQZResultActivity.class, "yyyy-MM-dd",
				R.id.qzdjEditText, "墙砖单价不能为空", "2.5", "915.0元");
		assertEquals("366.0块", text(result, R.id.qzslTextView));
	}

	@Test
	public void woodFloor() throws Exception {
		GJDBActivity input = open(2, GJDBActivity.class);
		emptyAndReset(input, "房间长不能为空", R.id.dbkEditText);
		// Item 0 sets the board width to 90.
		chooseStandardSize(input, 0);
		assertEquals("90", text(input, R.id.dbkEditText));
		type(input, R.id.fjcEditText, "5");
		type(input, R.id.fjkEditText, "4");
		notANumber(input, GJDBResultActivity.class, R.id.dbkEditText);
		GJDBResultActivity result = result(input, GJDBResultActivity.class, "yyyy-MM-dd",
				R.id.dbdjEditText, "地板单价不能为空", "10", "3890.0元");
		assertEquals("389.0块", text(result, R.id.dbslTextView));
	}

	@Test
	public void wallpaper() throws Exception {
		GJBZActivity input = open(3, GJBZActivity.class);
		// The wallpaper form has no standard-size list, so its roll-length field is checked on its
		// own after the room sizes are filled, with its own toast.
		emptyAndReset(input, "房间长不能为空", R.id.bzmjpjmsEditText);
		type(input, R.id.fjcEditText, "4");
		type(input, R.id.fjkEditText, "3");
		type(input, R.id.fjgEditText, "2.6");
		click(input, R.id.jsslButton);
		assertEquals("壁纸每卷平均米数不能为空", lastToast());
		type(input, R.id.bzmjpjmsEditText, "5");
		notANumber(input, GJBZResultActivity.class, R.id.bzmjpjmsEditText);
		GJBZResultActivity result = result(input, GJBZResultActivity.class, "yyyy-MM-dd",
				R.id.bzdjEditText, "壁纸单价不能为空", "120", "960.0元");
		assertEquals("8.0卷", text(result, R.id.bzslTextView));
	}

	@Test
	public void paint() throws Exception {
		GJTLActivity input = open(4, GJTLActivity.class);
		// The coverage field starts prefilled with 8.6; it is overwritten with 10 below.
		assertEquals("8.6", text(input, R.id.tlfglEditText));
		emptyAndReset(input, "房间长不能为空", R.id.fjcEditText);
		int[] fields = {R.id.fjcEditText, R.id.fjkEditText, R.id.fjgEditText, R.id.fmcEditText, R.id.fmkEditText,
				R.id.fmslEditText, R.id.chcEditText, R.id.chkEditText, R.id.chslEditText, R.id.tlfglEditText};
		String[] values = {"4", "3", "2.5", "2", "0.9", "1", "1.5", "1.2", "1", "10"};
		for (int i = 0; i < fields.length; i++) {
			type(input, fields[i], values[i]);
		}
		notANumber(input, GJTLResultActivity.class, R.id.tlfglEditText);
		GJTLResultActivity result = result(input, GJTLResultActivity.class, "yyyy-MM-dd",
				R.id.tldjEditText, "涂料单价不能为空", "50", "217.0元");
		assertEquals("4.34升", text(result, R.id.tlslTextView));
	}

	@Test
	public void curtains() throws Exception {
		GJCLActivity input = open(5, GJCLActivity.class);
		// blkdEditText is cleared so that every field is empty for emptyAndReset; after the reset,
		// 1.5 is back in it, so reset restores that default rather than blanking it.
		type(input, R.id.blkdEditText, "");
		emptyAndReset(input, "窗户高度不能为空", R.id.chgdEditText);
		assertEquals("1.5", text(input, R.id.blkdEditText));
		type(input, R.id.chgdEditText, "2.5");
		type(input, R.id.chkEditText, "2");
		type(input, R.id.blkdEditText, "2.5");
		notANumber(input, GJCLResultActivity.class, R.id.blkdEditText);
		GJCLResultActivity result = result(input, GJCLResultActivity.class, "yyyy-MM-dd",
				R.id.cldjEditText, "窗帘单价不能为空", "20", "134.0元");
		assertEquals("6.7米", text(result, R.id.blcdTextView));
	}
}
