package com.tf.show.doc.text;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.i18n.LocaleLcidMap;

import java.util.Locale;
import java.util.StringTokenizer;

public enum TextLanguage {
	ENGLISH("en", "US"), 
	KOREA("ko", "KR"), 
	JAPAN("ja", "JP"), 
	CHINA("zh", "CN"), 
	TRADITIONAL_CHINA("zh", "TW"), 
	ARABIC("ar", "SA"), 
	HEBREW("he", "IL"), 
	THAI("th", "TH");
	
	/**
	 * All languages which used in Show
	 */
	private static final TextLanguage[] ALL_LANGUAGES = {
		ENGLISH,
		KOREA,
		JAPAN,
		CHINA,
		TRADITIONAL_CHINA,
		ARABIC,
		HEBREW,
		THAI,
	};
	
	private String language, country;
	public Locale locale;
	
	private String lang;
	
	private TextLanguage(String language, String country) {
		this.language = language;
		this.country = country;
		this.locale = new Locale(language, country);
		this.lang = language + '-' + country;
	}
	
	/**
	 * The tag is split on '-', or on '_' if there is no '-'. A constant whose language and country
	 * both match wins, so "zh-TW" returns TRADITIONAL_CHINA; otherwise the first constant whose
	 * language or country matches wins. A
	 * tag with no second token, such as "en-", makes the second nextToken throw
	 * NoSuchElementException. Tags that match nothing give ENGLISH.
	 */
	public static TextLanguage fromTag(String tag) {
		StringTokenizer tokenizer = null;
		
		if (tag.indexOf('-') != -1) {
			tokenizer = new StringTokenizer(tag, "-");
		} else if (tag.indexOf('_') != -1) {
			tokenizer = new StringTokenizer(tag, "_");
		}
		
		String language = tag;
		// without a separator the whole tag is also compared as a country
		String country = tag;
		if (tokenizer != null) {
			language = tokenizer.nextToken();
			country = tokenizer.nextToken();
		}
		
		for (TextLanguage textLanguage : TextLanguage.values()) {
			if (textLanguage.language.equals(language) && textLanguage.country.equals(country)) {
				return textLanguage;
			}
		}
		
		for (TextLanguage textLanguage : TextLanguage.values()) {
			if (textLanguage.language.equals(language) || textLanguage.country.equals(country)) {
				return textLanguage;
			}
		}
		
		return TextLanguage.ENGLISH;
	}
	
	/**
	 * Unknown ids fall back to the default locale name. Underscores become hyphens, so the locale
	 * ko_KR yields "ko-KR".
	 */
	public static String localeTag(int localeID) {
		String localeName = null;
		
		Locale locale = LocaleLcidMap.getLocale(localeID);
		
		if (locale != null) {
			localeName = locale.toString();
		} else {
			localeName = LocaleDefaults.getDefaultLocaleName();
		}
		
		return localeName.replace("_", "-");
	}
}
