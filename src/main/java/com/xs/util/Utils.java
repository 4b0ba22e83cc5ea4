/*
 * Checks that a string is one or more ASCII digits: "" and "12a" give false, and null throws.
 */
package com.xs.util;

public class Utils {
	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		return str.matches("[0-9]+");
	}
}
