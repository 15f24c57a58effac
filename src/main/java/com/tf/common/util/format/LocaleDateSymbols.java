/*
 * Builds the month, day, AM/PM, era and pattern strings a date formatter needs from an array of
 * locales and the index of the selected one. The constructor stores both and calls initialize,
 * which picks the era set and field-width table from locales[1]. Names come from LocaleElements
 * bundles: from locales[0] (or a fallback for nb_NO) when localeIndex is 0 or 1, and from
 * locales[2] otherwise, followed by per-locale casing and marker overrides. Patterns come from the
 * selected locale's DateFormatZoneData. Bundles and pattern arrays are cached per locale behind
 * static soft references and are reloaded once cleared.
 */
package com.tf.common.util.format;

import com.tf.common.dlg.DateFormatTables;
import com.tf.common.i18n.LocaleDefaults;

import java.lang.ref.SoftReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public final class LocaleDateSymbols {

	/**
	 * Each row is a start and end pair in epoch milliseconds; the last row runs to Long.MAX_VALUE.
	 */
	static final long[][] eraRanges = new long[][] { { -1357635600000L, 600188399000L }, { 600188400000L, Long.MAX_VALUE } };

	// Japanese eras
	private static final String[] eraNames = new String[] { "\u662d\u548c", "\u5e73\u6210" };

	private static final String[] eraAbbreviations = new String[] { "\u662d", "\u5e73" };

	private static final String[] eraLetters = new String[] { "S", "H" };

	private static final String[] dangiNames = new String[] { "\ub2e8\uae30" };

	/**
	 * Single-space placeholder used for every era array a locale has no names for.
	 */
	private static final String[] spaceArray = new String[] { " " };

	/**
	 * Thirty-one widths, one per field index; the Japanese table differs at index 1 and the last
	 * two positions, the Chinese table only at index 1.
	 */
	static final int[] defaultFieldWidths = new int[] { 2, 2, 4, 4, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1, 1, 4, 4 };

	static final int[] japaneseFieldWidths = new int[] { 2, 3, 4, 4, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1, 1, 2,
			2 };

	static final int[] chineseFieldWidths = new int[] { 2, 3, 4, 4, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 3, 4, 1, 1, 1, 1, 1, 1, 4, 4 };

	/**
	 * Static and reassigned by every initialize call, so the most recently built instance decides
	 * the table that all readers see.
	 */
	static int[] activeFieldWidths = defaultFieldWidths;

	/**
	 * Pattern arrays by locale, held through soft references, so the collector may clear them and
	 * getPatterns then rebuilds them.
	 */
	private static Hashtable<Locale, SoftReference<String[][]>> localeStringCache = new Hashtable<Locale, SoftReference<String[][]>>();

	/**
	 * For each locale, a two-element array of soft references: LocaleElements at 0 and
	 * DateFormatZoneData at 1.
	 */
	private static Hashtable<Locale, SoftReference[]> localeBundleCache = new Hashtable<Locale, SoftReference[]>(3);

	/**
	 * True when localeIndex is 0 or 1; names then come from the primary bundle, otherwise from the
	 * locales[2] bundle.
	 */
	private boolean primaryCalendar = true;

	String[] activeEraNames = null;

	String[] activeEraAbbreviations = null;

	String[] activeEraLetters = null;

	String[] monthNames = null;

	String[] monthAbbreviations = null;

	String[] dayNames = null;

	String[] dayAbbreviations = null;

	/**
	 * The secondary arrays always come from the locales[1] bundle, whichever calendar is active.
	 */
	String[] secondaryDayNames = null;

	String[] secondaryDayShortNames = null;

	String[] amPmMarkers = null;

	String[] secondaryAmPmMarkers = null;

	String[][] patterns = null;

	String localPatternChars = null;

	/**
	 * Stored as passed; initialize reads indexes 0, 1, 2 and localeIndex, so the array needs at
	 * least three entries and localeIndex must fall inside it.
	 */
	private Locale[] locales;
	private int localeIndex;

	private void initialize(String s) {
		// Field widths depend only on the language of locales[1], while the era choice below needs
		// the full locale.
		if (locales[1].getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			activeFieldWidths = japaneseFieldWidths;
		}
		else if (locales[1].getLanguage().equals(Locale.CHINESE.getLanguage())) {
			activeFieldWidths = chineseFieldWidths;
		}
		else {
			activeFieldWidths = defaultFieldWidths;
		}
		// Primary names come from locales[0], except that a selected nb_NO locale swaps in
		// LocaleDefaults.NB_NO_FALLBACK.
		ResourceBundle[] aresourcebundle = getBundles(new Locale("nb", "NO").equals(locales[localeIndex]) ? LocaleDefaults.NB_NO_FALLBACK
				: locales[0]);
		ResourceBundle localeelements = aresourcebundle[0];
		// The locales[1] bundle supplies secondary day names and AM/PM markers, the locales[2]
		// bundle feeds the non-primary calendar, and patterns come from the selected locale's
		// DateFormatZoneData.
		ResourceBundle englozonedata = getBundles(locales[1])[0];
		ResourceBundle localeelements1 = getBundles(locales[2])[0];
		ResourceBundle dateformatzonedata = getBundles(locales[localeIndex])[1];
		// Japan and China share the Japanese era tables, Korea gets one era name with space
		// placeholders, and every other locale gets spaces.
		if (locales[1].equals(Locale.JAPAN) || locales[1].equals(Locale.CHINA)) {
			activeEraNames = eraNames;
			activeEraAbbreviations = eraAbbreviations;
			activeEraLetters = eraLetters;
		}
		else if (locales[1].equals(Locale.KOREA)) {
			activeEraNames = dangiNames;
			activeEraAbbreviations = spaceArray;
			activeEraLetters = spaceArray;
		}
		else {
			activeEraNames = spaceArray;
			activeEraAbbreviations = spaceArray;
			activeEraLetters = spaceArray;
		}
		if (primaryCalendar) {
			String[] monthnames = localeelements.getStringArray("MonthNames");
			String[] monthabbr = localeelements.getStringArray("MonthAbbreviations");
			// Copied into new arrays so the casing and table replacements below do not write into
			// the bundle's own arrays.
			this.monthNames = new String[monthnames.length];
			for (int k = 0; k < monthnames.length; k++) {
				this.monthNames[k] = monthnames[k];
			}

			this.monthAbbreviations = new String[monthabbr.length];
			for (int l = 0; l < monthabbr.length; l++) {
				this.monthAbbreviations[l] = monthabbr[l];
			}

			if (locales[localeIndex].equals(LocaleDefaults.LOWERCASE_MONTHS_LOCALE)) {
				for (int i1 = 0; i1 < this.monthNames.length; i1++) {
					this.monthNames[i1] = this.monthNames[i1].toLowerCase();
				}

				for (int j1 = 0; j1 < this.monthAbbreviations.length; j1++) {
					this.monthAbbreviations[j1] = this.monthAbbreviations[j1].toLowerCase();
				}
			}
			// Upper-cases the first character of each name longer than one character;
			// one-character and null entries stay as they are.
			if (locales[localeIndex].equals(LocaleDefaults.CAPITALIZED_MONTHS_LOCALE) || new Locale("es", "MX").equals(locales[localeIndex])) {
				for (int k1 = 0; k1 < this.monthNames.length; k1++) {
					if (this.monthNames[k1] != null && this.monthNames[k1].length() > 1) {
						this.monthNames[k1] = this.monthNames[k1].substring(0, 1).toUpperCase() + this.monthNames[k1].substring(1);
					}
				}

				for (int l1 = 0; l1 < this.monthAbbreviations.length; l1++) {
					if (this.monthAbbreviations[l1] != null && this.monthAbbreviations[l1].length() > 1) {
						this.monthAbbreviations[l1] = this.monthAbbreviations[l1].substring(0, 1).toUpperCase()
								+ this.monthAbbreviations[l1].substring(1);
					}
				}

			}
			// For these locales, the table names replace the bundle's month names only when the
			// pattern contains the long-date substring; other patterns keep the bundle names.
			if (new Locale("el", "GR").equals(locales[localeIndex])) {
				if (s.indexOf("d MMMM yyyy") != -1) {
					this.monthNames = DateFormatTables.getMonthNames(1032);
				}
			}
			else if (new Locale("ru", "RU").equals(locales[localeIndex])) {
				// The long date pattern takes the table's month names; otherwise only their first letters
				if (s.indexOf("d MMMM yyyy '\u0433.'") != -1) {
					this.monthNames = DateFormatTables.getMonthNames(1049);
				}
				else {
					// The table must have no more entries than monthNames, and every name must be
					// non-empty, or the indexing and substring calls throw.
					String[] rumonths = DateFormatTables.getMonthNames(1049);
					for (int j3 = 0; j3 < rumonths.length; j3++) {
						this.monthNames[j3] = rumonths[j3].substring(0, 1) + this.monthNames[j3].substring(1);
					}
				}
			}
			else if (new Locale("pl", "PL").equals(locales[localeIndex])) {
				if (s.indexOf("d MMMM yyyy") != -1) {
					this.monthNames = DateFormatTables.getMonthNames(1045);
				}
			}
			else if (new Locale("cs", "CZ").equals(locales[localeIndex])) {
				if (s.indexOf("d. MMMM yyyy") != -1) {
					this.monthNames = DateFormatTables.getMonthNames(1029);
				}
			}

		}
		else {
			// This branch uses the bundle arrays directly, with no copy and no casing rules.
			this.monthNames = localeelements1.getStringArray("MonthNames");
			this.monthAbbreviations = localeelements1.getStringArray("MonthAbbreviations");
		}
		String[] daynames;
		if (primaryCalendar) {
			daynames = localeelements.getStringArray("DayNames");
		}
		else {
			daynames = localeelements1.getStringArray("DayNames");
		}
		// Slot 0 stays empty and bundle entry n goes to slot n+1, so seven names fill slots 1 to
		// 7; an eighth entry would run past the array.
		this.dayNames = new String[8];
		this.dayNames[0] = "";
		int j = 0;
		for (int i2 = 1; j < daynames.length; i2++) {
			this.dayNames[i2] = daynames[j];
			j++;
		}

		if (new Locale("cs", "CZ").equals(locales[localeIndex])) {
			for (int k2 = 0; k2 < this.dayNames.length; k2++) {
				if (this.dayNames[k2] != null && this.dayNames[k2].length() > 1) {
					this.dayNames[k2] = this.dayNames[k2].substring(0, 1).toLowerCase() + this.dayNames[k2].substring(1);
				}
			}

		}
		String[] secondarylonfdaynames = englozonedata.getStringArray("DayNames");
		this.secondaryDayNames = new String[8];
		this.secondaryDayNames[0] = "";
		j = 0;
		for (int l2 = 1; j < secondarylonfdaynames.length; l2++) {
			this.secondaryDayNames[l2] = secondarylonfdaynames[j];
			j++;
		}

		String[] dayshortnames;
		if (primaryCalendar) {
			dayshortnames = localeelements.getStringArray("DayAbbreviations");
		}
		else {
			dayshortnames = localeelements1.getStringArray("DayAbbreviations");
		}
		this.dayAbbreviations = new String[8];
		this.dayAbbreviations[0] = "";
		j = 0;
		for (int i3 = 1; j < dayshortnames.length; i3++) {
			this.dayAbbreviations[i3] = dayshortnames[j];
			j++;
		}

		String[] secondarylonfdayshortnames = englozonedata.getStringArray("DayAbbreviations");
		this.secondaryDayShortNames = new String[8];
		this.secondaryDayShortNames[0] = "";
		j = 0;
		for (int j3 = 1; j < secondarylonfdayshortnames.length; j3++) {
			// Keeps only the last character of each abbreviation, so "abc" becomes "c"; an empty
			// abbreviation makes substring throw.
			this.secondaryDayShortNames[j3] = secondarylonfdayshortnames[j].substring(secondarylonfdayshortnames[j].length() - 1);
			j++;
		}

		// Both locales end with lower-case day names and abbreviations, including the locale whose
		// month names were capitalized above.
		if (locales[localeIndex].equals(LocaleDefaults.LOWERCASE_MONTHS_LOCALE) || locales[localeIndex].equals(LocaleDefaults.CAPITALIZED_MONTHS_LOCALE)) {
			for (int k3 = 0; k3 < 8; k3++) {
				if (this.dayNames[k3] != null) {
					this.dayNames[k3] = this.dayNames[k3].toLowerCase();
				}
				if (this.dayAbbreviations[k3] != null) {
					this.dayAbbreviations[k3] = this.dayAbbreviations[k3].toLowerCase();
				}
				if (this.dayAbbreviations[k3] != null) {
					this.dayAbbreviations[k3] = this.dayAbbreviations[k3].toLowerCase();
				}
			}

		}
		// Runs after the lower-case pass and capitalizes the first letter of each day name longer
		// than one character.
		if (new Locale("es", "MX").equals(locales[localeIndex])) {
			for (int l3 = 0; l3 < 8; l3++) {
				if (this.dayNames[l3] != null && this.dayNames[l3].length() > 1) {
					this.dayNames[l3] = this.dayNames[l3].substring(0, 1).toUpperCase() + this.dayNames[l3].substring(1);
				}
			}

		}
		if (primaryCalendar) {
			this.amPmMarkers = localeelements.getStringArray("AmPmMarkers");
		}
		else {
			this.amPmMarkers = localeelements1.getStringArray("AmPmMarkers");
		}
		this.secondaryAmPmMarkers = englozonedata.getStringArray("AmPmMarkers");
		// These overrides replace the bundle's markers whichever calendar supplied them; every
		// locale in the long list gets two empty markers.
		if (new Locale("es", "MX").equals(locales[localeIndex])) {
			this.amPmMarkers = (new String[] { "a.m.", "p.m." });
		}
		else if (new Locale("hu", "HU").equals(locales[localeIndex])) {
			this.amPmMarkers = (new String[] { "de.", "du." });
		}
		else if ((new Locale("de", "DE").equals(locales[localeIndex]))
				|| (new Locale("de", "CH").equals(locales[localeIndex]))
				|| (new Locale("fr", "FR").equals(locales[localeIndex]))
				|| (new Locale("fr", "CA").equals(locales[localeIndex]))
				|| (new Locale("fr", "BE").equals(locales[localeIndex]))
				|| (new Locale("fr", "CH").equals(locales[localeIndex]))
				|| (new Locale("it", "IT").equals(locales[localeIndex]))
				|| (new Locale("it", "CH").equals(locales[localeIndex]))
				|| (new Locale("es", "ES").equals(locales[localeIndex]))
				|| (new Locale("pt", "PT").equals(locales[localeIndex]))
				|| (new Locale("pt", "BR").equals(locales[localeIndex]))
				|| (new Locale("ru", "RU").equals(locales[localeIndex]))
				|| (new Locale("fi", "FI").equals(locales[localeIndex]))
				|| (new Locale("da", "DK").equals(locales[localeIndex]))
				|| (new Locale("nl", "NL").equals(locales[localeIndex]))
				|| (new Locale("nl", "BE").equals(locales[localeIndex]))
				|| (new Locale("sv", "SE").equals(locales[localeIndex]))
				|| (new Locale("sv", "FI").equals(locales[localeIndex]))
				|| (new Locale("pl", "PL").equals(locales[localeIndex]))
				|| (new Locale("is", "IS").equals(locales[localeIndex]))
				|| (new Locale("tr", "TR").equals(locales[localeIndex]))
				|| (new Locale("no", "NO").equals(locales[localeIndex]))
				|| (new Locale("nb", "NO").equals(locales[localeIndex]))) {
			this.amPmMarkers = (new String[] { "", "" });
		}
		else if (new Locale("es", "US").equals(locales[localeIndex])) {
			this.amPmMarkers = (new String[] { "AM", "PM" });
		}
		else if (new Locale("zh", "TW").equals(locales[localeIndex])) {
			this.amPmMarkers = (new String[] { "\u4e0a\u5348", "\u4e0b\u5348" });
		}
		// The cache is keyed by locale alone, so the first bundle read for a locale decides its
		// patterns until the soft reference is cleared.
		patterns = getPatterns(locales[localeIndex], dateformatzonedata);
		localPatternChars = (String) dateformatzonedata.getObject("localPatternChars");
	}

	/**
	 * Returns a new array holding the same element references; a null argument throws when its
	 * length is read.
	 */
	public static String[] copyArray(String[] astring) {
		String[] astring1 = new String[astring.length];
		System.arraycopy(astring, 0, astring1, 0, astring.length);
		return astring1;
	}

	/**
	 * On a miss, both bundles are loaded and cached; on a hit, any reference the collector cleared
	 * is reloaded and replaced in place. Each call returns a new two-element array.
	 */
	private static ResourceBundle[] getBundles(Locale locale) {
		ResourceBundle[] aresourcebundle = new ResourceBundle[2];
		SoftReference[] asoftreference = localeBundleCache.get(locale);
		if (asoftreference == null) {
			aresourcebundle[0] = LocaleBundles.getLocaleElements(locale);
			aresourcebundle[1] = LocaleBundles.getDateFormatZoneData(locale);
			SoftReference[] asoftreference1 = new SoftReference[] { new SoftReference(aresourcebundle[0]),
					new SoftReference(aresourcebundle[1]) };
			localeBundleCache.put(locale, asoftreference1);
		}
		else {
			ResourceBundle localeelements = (ResourceBundle) asoftreference[0].get();
			if (localeelements == null) {
				localeelements = LocaleBundles.getLocaleElements(locale);
				asoftreference[0] = new SoftReference(localeelements);
			}
			aresourcebundle[0] = localeelements;
			ResourceBundle dateformatzonedata = (ResourceBundle) asoftreference[1].get();
			if (dateformatzonedata == null) {
				dateformatzonedata = LocaleBundles.getDateFormatZoneData(locale);
				asoftreference[1] = new SoftReference(dateformatzonedata);
			}
			aresourcebundle[1] = dateformatzonedata;
		}
		return aresourcebundle;
	}

	private static String[][] getPatterns(Locale locale, ResourceBundle resourcebundle) {
		SoftReference softreference = (SoftReference) localeStringCache.get(locale);
		String[][] astring;
		if (softreference != null) {
			astring = (String[][]) softreference.get();
			if (astring != null) {
				return astring;
			}
		}
		Vector vector = new Vector();
		// Every bundle value except localPatternChars and zoneStrings is gathered in the bundle's
		// key enumeration order, and each must be a String array or toArray fails.
		for (Enumeration<String> enumeration = resourcebundle.getKeys(); enumeration.hasMoreElements();) {
			String s = (String) enumeration.nextElement();
			if (!s.equals("localPatternChars") && !s.equals("zoneStrings")) {
				vector.add(resourcebundle.getObject(s));
			}
		}

		astring = new String[vector.size()][];
		vector.toArray(astring);
		localeStringCache.put(locale, new SoftReference(astring));
		return astring;
	}

	public LocaleDateSymbols(Locale[] locales, int localeIndex, String dateformat) {
		this.locales = locales;
		this.localeIndex = localeIndex;
		if (localeIndex == 0 || localeIndex == 1) {
			primaryCalendar = true;
		}
		else {
			primaryCalendar = false;
		}
		initialize(dateformat);
	}

	@Override
	public final int hashCode() {
		int i = 0;
		// XOR of the string hashes in patterns[0], whichever array the enumeration put first.
		// Equal strings cancel, so two identical entries contribute 0, and an empty patterns array
		// throws.
		for (int j = 0; j < patterns[0].length; j++) {
			i ^= patterns[0][j].hashCode();
		}

		return i;
	}
}
