/*
 * Orders mixed values: numbers by numeric value, strings by a per-locale scheme, and booleans with
 * false before true. A Double sorts before a String, and booleans sort after other values.
 * getInstance caches one comparator per country; the constructor builds a Collator for the locale
 * and a char-rank table read from a UTF-16LE resource chosen by that locale. For strings the first
 * char decides the order, either through the rank table or, when useCharRank is false and both
 * strings start with Latin letters, through a fixed alphabet that places æ, ð, œ, ß and Þ after a,
 * d, o, s and t. Ties on the first char go to the collator.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.Collator;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * 쓰레드-세이프하지 않다. 사용 국가별 하나씩만 만들어서 공유해서 쓴다.
 */
public class SortComparator implements Comparator {

	public boolean useCharRank;
	private Collator collator;
	private int[] charRank;
	private static Map	instances;

	/**
	 * 지정된 국가의 컴페레이터를 생성하고, <code>Singleton</code>
	 * 을 적용한다.
	 */
	public static final SortComparator getInstance(Locale locale) {
		synchronized (SortComparator.class) {
			if (instances == null){
				instances = new Hashtable();
			}
			// The cache key is the country code alone, so two locales sharing a country get
			// whichever comparator was made first, even if their rank files differ.
			SortComparator sc = (SortComparator) instances.get(locale.getCountry());
			if (sc == null){
				sc = new SortComparator(locale);
				instances.put(locale.getCountry(), sc);
			}
			return sc;
		}
	}

	/**
	 * Returns <code>true</code> whenever the <code>char</code> parameter
	 * is within the english alphabet or the special chars Æ,æ,Ð,ð,Œ,œ,ß,Þ,þ
	 */
	private static final boolean isLatinLetter(char c) {
		return ((c >= 65) && (c <= 90)) || ((c >= 97) && (c <= 122)) || (c == 198) || (c == 230) || (c == 208) || (c == 240) || (c == 338) || (c == 339) || (c == 223) || (c == 222) || (c == 254);
	}

	private SortComparator(Locale locale) {
		this.collator = Collator.getInstance(locale);

		final StringBuffer rankFileName = new StringBuffer();
		rankFileName.append("CharOrder");
		String lstr = locale.toString();
		// Only ko_KR, ja_JP, zh_CN and zh_TW get their own rank file; any other locale string
		// falls back to the _en file.
		rankFileName.append(lstr.equals("ko_KR") ? "_ko" : lstr.equals("ja_JP") ? "_ja" : lstr.equals("zh_CN") ? "_zh_CN" : lstr.equals("zh_TW") ? "_zh_TW" : "_en");
		rankFileName.append(".txt");

		Reader reader = null;
		try {
			String filename = rankFileName.toString();
			String resourcepath = "/com/tf/spreadsheet/doc/resources/sort/" + filename;

			reader = new BufferedReader(new InputStreamReader(SortComparator.class.getResourceAsStream(resourcepath), "UTF-16LE"));

			// The first char of the stream is read and dropped, so ranks start at 1 from the next
			// char.
			int ch = reader.read();
			int order = 1;

			charRank = new int[65536];
			// Each char's rank is its position in the file. Chars not listed keep rank 0 and sort
			// ahead of every ranked char, and a char listed twice takes its later position.
			while((ch = reader.read()) >= 0) {
				charRank[ch] = order;
				order++;
			}
		} catch (Exception e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}
		// Rank-first ordering is off by default; callers can switch it on through the public
		// field.
		useCharRank = false;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Any two Number types compare by doubleValue, so Integer 2 and Double 2.0 tie.
		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			if (((Number) o1).doubleValue() < ((Number) o2).doubleValue()) {
				return  - 1;
			} else if (((Number) o1).doubleValue() > ((Number) o2).doubleValue()) {
				return 1;
			} else {
				return 0;
			}
		} else if ((o1 instanceof String) && (o2 instanceof String)) {
			String val1 = (String) o1;
			String val2 = (String) o2;

			// An empty string sorts before any non-empty one, and the charAt(0) reads below rely
			// on both strings being non-empty.
			if (val1.equals("") && val2.equals("")) {
				return 0;
			} else if (!val1.equals("") && val2.equals("")) {
				return 1;
			} else if (val1.equals("") && !val2.equals("")) {
				return  - 1;
			}

			int ch1 = val1.charAt(0);
			int ch2 = val2.charAt(0);

			// With ranks on, only the first char's rank is compared; equal ranks, including two
			// unranked first chars, fall back to the collator on the strings as given.
			if(useCharRank) {
				int o1rank = charRank[ch1];
				int o2rank = charRank[ch2];
				if(o1rank > o2rank)
					return 1;
				else if(o1rank < o2rank)
					return  -1;
				else
					return collator.compare(val1, val2);
			} else {
				boolean upper1 = SortComparator.isLatinLetter((char) ch1);
				boolean upper2 = SortComparator.isLatinLetter((char) ch2);
	
				if (upper1 && upper2) {
					// The two forms of each extra letter are folded to one code: Æ to æ, Ð to ð, Œ
					// to œ, and þ to Þ.
					if (ch1 == 198) {
						ch1 = 230;
					}
					if (ch2 == 198) {
						ch2 = 230;
					}
					if (ch1 == 208) {
						ch1 = 240;
					}
					if (ch2 == 208) {
						ch2 = 240;
					}
					if (ch1 == 338) {
						ch1 = 339;
					}
					if (ch2 == 338) {
						ch2 = 339;
					}
					if (ch1 == 254) {
						ch1 = 222;
					}
					if (ch2 == 254) {
						ch2 = 222;
					}
	
					// A–Z are raised by 32, so 'B' (66) becomes 'b' (98) and letters compare
					// without regard to case.
					char char1 = (char) ((ch1 < 65) || (ch1 > 90) ? ch1 : ch1 + 32);
					char char2 = (char) ((ch2 < 65) || (ch2 > 90) ? ch2 : ch2 + 32);
	
					int specialOrder;
					// Each branch places an extra letter in the alphabet; e.g. char1 æ against
					// char2 'b' gives -1, and against 'a' gives 1, so æ sits between a and b.
					if (char1 == 230) { // æ
						if (char2 == 97) {
							specialOrder = 1;
						} else if ((char2 >= 98 && char2 <= 122) || char2 == 240 || char2 == 339 || char2 == 223 || char2 == 222) {
							specialOrder = -1;
						} else {
							specialOrder = 0;
						}
					} else if (char1 == 240) { // ð
						if ((char2 >= 97 && char2 <= 100) || char2 == 230) {
							specialOrder = 1;
						} else if ((char2 >= 101 && char2 <= 122) || char2 == 339 || char2 == 223 || char2 == 222) {
							specialOrder = -1;
						} else {
							specialOrder = 0;
						}
					} else if (char1 == 339) { // œ
						if ((char2 >= 97 && char2 <= 111) || char2 == 230 || char2 == 240) {
							specialOrder = 1;
						} else if ((char2 >= 112 && char2 <= 122) || char2 == 223 || char2 == 222) {
							specialOrder = -1;
						} else {
							specialOrder = 0;
						}
					} else if (char1 == 222) { // Þ
						if ((char2 >= 97 && char2 <= 116) || char2 == 230 || char2 == 240 || char2 == 339 || char2 == 223) {
							specialOrder = 1;
						} else if (char2 >= 117 && char2 <= 122) {
							specialOrder = -1;
						} else {
							specialOrder = 0;
						}
					} else if (char1 == 223) { // ß
						if ((char2 >= 97 && char2 <= 115) || char2 == 230 || char2 == 240 || char2 == 339) {
							specialOrder = 1;
						} else if ((char2 >= 116 && char2 <= 122) || char2 == 222) {
							specialOrder = -1;
						} else {
							specialOrder = 0;
						}
					} else if (char2 == 230) { // æ sorts right after a
						specialOrder = char1 < 98 ? -1 : 1;
					} else if (char2 == 240) { // ð sorts right after d
						specialOrder = char1 < 101 ? -1 : 1;
					} else if (char2 == 339) { // œ sorts right after o
						specialOrder = char1 < 112 ? -1 : 1;
					} else if (char2 == 222) { // Þ sorts right after t
						specialOrder = char1 < 117 ? -1 : 1;
					} else if (char2 == 223) { // ß sorts right after s
						specialOrder = char1 < 116 ? -1 : 1;
					} else if (char1 < char2) {
						specialOrder = -1;
					} else if (char1 > char2) {
						specialOrder = 1;
					} else {
						specialOrder = 0;
					}
	
					// When the folded first letters are the same, both strings are upper-cased and
					// handed to the collator; e.g. "apple" against "Avocado" is decided there.
					if (specialOrder == 0) {
						val1 = val1.toUpperCase();
						val2 = val2.toUpperCase();
						return collator.compare(val1, val2);
					} else {
						return specialOrder;
					}
				} else {
					// If either first char is not a Latin letter, the rank table decides even with
					// useCharRank off, with the same upper-cased collator tie-break.
					int o1rank = charRank[ch1];
					int o2rank = charRank[ch2];
					if(o1rank > o2rank)
						return 1;
					else if(o1rank < o2rank)
						return  -1;
					else {
						val1 = val1.toUpperCase();
						val2 = val2.toUpperCase();
						return collator.compare(val1, val2);
					}
				}
			}
		} else if ((o1 instanceof Double) && (o2 instanceof String)) {
			return  -1;
		} else if ((o1 instanceof String) && (o2 instanceof Double)) {
			return 1;
		} else if ((o1 instanceof Boolean) && (o2 instanceof Boolean)) {
			if ((((Boolean) o1).booleanValue() == false) && (((Boolean) o2).booleanValue() == true)) {
				return  -1;
			} else if ((((Boolean) o1).booleanValue() == true) && (((Boolean) o2).booleanValue() == false)) {
				return 1;
			} else {
				return 0;
			}
		} else if ((o1 instanceof Comparable) && (o2 instanceof Comparable) && !(o1 instanceof Boolean) && !(o2 instanceof Boolean)) {
			return ((Comparable) o1).compareTo((Comparable) o2);
		}
		// Boolean sorts after other values
		else if (o1 instanceof Boolean) {
			return 1;
		} else if (o2 instanceof Boolean) {
			return  -1;
		}
		// If a winner can't be found
		else {
			// Pairs with no rule, such as two non-Comparable objects, count as equal.
			return 0;
		}
	}
}
