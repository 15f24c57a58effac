/*
 * Encodes a day-of-month string as one character and holds the two-digit formatter that SerialInfo
 * uses for decoded expiry dates.
 */
package com.rensanor.sdk.serial;

import java.text.DecimalFormat;

public abstract class SerialDate {
	
	public SerialDate() {}
	
	/**
	 * Days 1–26 map to letters A–Z and days 27–31 to the digits 1–5, and days 1–9 match with or
	 * without a leading zero, so "7" and "07" both give "G". Any other string, such as "0", "32"
	 * or " 7", falls through to "9", which SerialInfo reads as "no expiry". A null day throws
	 * NullPointerException.
	 */
	public static String TFDay(String day) {
		day = day.toLowerCase();
		
		if (day.equals("1") || day.equals("01")) {
			return "A";
		}
		if (day.equals("2") || day.equals("02")) {
			return "B";
		}
		if (day.equals("3") || day.equals("03")) {
			return "C";
		}
		if (day.equals("4") || day.equals("04")) {
			return "D";
		}
		if (day.equals("5") || day.equals("05")) {
			return "E";
		}
		if (day.equals("6") || day.equals("06")) {
			return "F";
		}
		if (day.equals("7") || day.equals("07")) {
			return "G";
		}
		if (day.equals("8") || day.equals("08")) {
			return "H";
		}
		if (day.equals("9") || day.equals("09")) {
			return "I";
		}
		if (day.equals("10")) {
			return "J";
		}
		if (day.equals("11")) {
			return "K";
		}
		if (day.equals("12")) {
			return "L";
		}
		if (day.equals("13")) {
			return "M";
		}
		if (day.equals("14")) {
			return "N";
		}
		if (day.equals("15")) {
			return "O";
		}
		if (day.equals("16")) {
			return "P";
		}
		if (day.equals("17")) {
			return "Q";
		}
		if (day.equals("18")) {
			return "R";
		}
		if (day.equals("19")) {
			return "S";
		}
		if (day.equals("20")) {
			return "T";
		}
		if (day.equals("21")) {
			return "U";
		}
		if (day.equals("22")) {
			return "V";
		}
		if (day.equals("23")) {
			return "W";
		}
		if (day.equals("24")) {
			return "X";
		}
		if (day.equals("25")) {
			return "Y";
		}
		if (day.equals("26")) {
			return "Z";
		}
		if (day.equals("27")) {
			return "1";
		}
		if (day.equals("28")) {
			return "2";
		}
		if (day.equals("29")) {
			return "3";
		}
		if (day.equals("30")) {
			return "4";
		}
		if (day.equals("31")) {
			return "5";
		}
		return "9";
	}
	
	/**
	 * Pads to at least two digits, so 3 gives "03" and 12 gives "12".
	 */
	public static final DecimalFormat dayFormat = new DecimalFormat("00");
	
}
