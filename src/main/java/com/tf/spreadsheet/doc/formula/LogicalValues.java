/*
 * Holds the words shown for logical values, false at index 0 and true at index 1, and chooses them
 * once when the class loads. English, Korean, Japanese and Chinese default locales keep the
 * built-in FALSE/TRUE pair. Any other locale reads the "LogicalValues" element for the locale,
 * then the shared locale map, and falls back to the defaults on any exception.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;
import java.util.Locale;

public final class LogicalValues {
	public static String[] localizedValues;
	public static final String[] DEFAULT_VALUES = {"FALSE", "TRUE"};
	
	static {
		Locale locale = LocaleDefaults.getDefaultLocale();
		if ("en".equals(locale.getLanguage()) || "ko".equals(locale.getLanguage()) ||
				"ja".equals(locale.getLanguage()) || "zh".equals(locale.getLanguage())) {
			localizedValues = DEFAULT_VALUES;
		} else {
			try {
				String[] localeValues = LocaleElementsProvider.forLocale(
						LocaleDefaults.getLocale()).elements.get("LogicalValues");
				if (localeValues == null) {
					localeValues = (String[]) (LocaleElementsProvider.getLocaleMap().get("LogicalValues"));
				}
				// Only the first two entries are copied into a fresh array. A null or one-entry
				// result throws here and ends in the catch, which restores the defaults.
				localizedValues = new String[2];
				localizedValues[0] = localeValues[0];
				localizedValues[1] = localeValues[1];
			} catch (Exception e) {
				localizedValues = DEFAULT_VALUES;
			}
		}
	}
	
	public final static String localizedTrue() {
		synchronized (LogicalValues.class) {
			return localizedValues[1];
		}
	}

	/**
	 * Unboxes without a null check, so a null argument throws NullPointerException.
	 */
	public final static String getLogicalString(Boolean logical) {
		if (logical.booleanValue()) {
			return localizedTrue();
		}
		
		return localizedFalse();
	}
	
	public final static String localizedFalse() {
		synchronized (LogicalValues.class) {
			return localizedValues[0];
		}
	}
	
	public final static String defaultTrue() {
		synchronized (LogicalValues.class) {
			return DEFAULT_VALUES[1];
		}
	}
	
	public final static String defaultFalse() {
		synchronized (LogicalValues.class) {
			return DEFAULT_VALUES[0];
		}
	}
}
