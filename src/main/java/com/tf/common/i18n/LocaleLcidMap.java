/*
 * Translates between Windows LCID numbers and Java Locale objects through two HashMaps, filled by
 * initTables on the first call to either lookup. registerLocale writes both directions, addLocale
 * only LCID to locale, and registerLcid only locale to LCID. So several LCIDs can share one Locale
 * while the reverse lookup keeps one chosen number. Each put replaces any earlier value for its
 * key, so the last registration of a key decides its answer. getLcid widens an unknown locale by
 * dropping its variant, then its country, and records bare languages that still miss.
 */
package com.tf.common.i18n;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleLcidMap {
	private static HashMap<LcidKey, Locale> lcidToLocale;
	private static HashMap<Locale, LcidKey> localeToLcid;
	/**
	 * One mutable key reused by getLocale, so a lookup allocates no key; every use holds its lock.
	 */
	private static LcidKey lookupKey = new LcidKey(0);

	/**
	 * Returns the LCID for locale, or -1. Example: de_CH_X is missing, so the variant is dropped
	 * and de_CH gives 0x0807. fr_XX drops its country and finds bare fr, which registerLcid set to
	 * 0x040c.
	 */
	public static int getLcid(Locale locale) {
		// The class lock lets only one caller build the tables. initTables takes the same lock
		// again, which is allowed because Java monitors are reentrant.
		synchronized (LocaleLcidMap.class) {
			if (localeToLcid == null)
				initTables();
		}

		// The map is locked for the lookup because a miss may write an entry into it. The
		// recursive calls below reenter this same lock.
		synchronized (localeToLcid)
		{
			Object data = localeToLcid.get(locale);
			if (data != null) {
				return ((LcidKey) data).value;
			} else {
				// Narrowing runs variant first, then country, each step as a fresh recursive
				// lookup.
				if (locale.getVariant().length() != 0) {
					locale = new Locale(locale.getLanguage(), locale.getCountry());
					return getLcid(locale);
				} else {
					if (locale.getCountry().length() != 0) {
						locale = new Locale(locale.getLanguage(), "");
						return getLcid(locale);
					} else {
						// Only a bare language that still misses is recorded here. The next lookup
						// of it, or of any locale that narrows to it, then finds an entry instead
						// of missing again.
						localeToLcid.put(locale, new LcidKey(-1));
					}
				}
			}

			return -1;
		}
	}

	/**
	 * Returns the Locale stored for lcid, or null when none is registered, because HashMap.get
	 * gives null for an absent key.
	 */
	public static Locale getLocale(int lcid) {
		synchronized (LocaleLcidMap.class) {
			if (lcidToLocale == null)
				initTables();
		}

		// the shared lookup key is reused for every lookup
		synchronized (lookupKey) {
			// The value is set and the map searched under one lock, so another caller cannot
			// change the key between the two steps.
			lookupKey.value = lcid;
			return (Locale) lcidToLocale.get(lookupKey);
		}
	}

	/**
	 * One-way entry: getLocale(lcid) gives this locale, but getLcid for the locale keeps its
	 * earlier answer. e.g. addLocale(0x2409, "en") leaves getLcid(en) at 0x0009.
	 */
	private static void addLocale(int lcid, String language) {
		lcidToLocale.put(new LcidKey(lcid), new Locale(language, ""));
	}

	private static void addLocale(int lcid, String language, String country) {
		lcidToLocale.put(new LcidKey(lcid), new Locale(language, country));
	}

	/**
	 * Creates both maps, each sized 266, and refills them. The call order matters because a later
	 * put for the same key overwrites an earlier one.
	 */
	private static void initTables() {
		synchronized (LocaleLcidMap.class) {
			lcidToLocale = new HashMap<LcidKey, Locale>(266);
			localeToLcid = new HashMap<Locale, LcidKey>(266);

			registerLocale(0x0436, "af", "ZA");
			registerLocale(0x041c, "sq", "AL");
			registerLocale(0x045e, "am", "ET");
			registerLocale(0x0001, "ar");
			registerLocale(0x0401, "ar", "SA");
			registerLocale(0x1401, "ar", "DZ");
			registerLocale(0x3c01, "ar", "BH");
			registerLocale(0x0c01, "ar", "EG");
			registerLocale(0x0801, "ar", "IQ");
			registerLocale(0x2c01, "ar", "JO");
			registerLocale(0x3401, "ar", "KW");
			registerLocale(0x3001, "ar", "LB");
			registerLocale(0x1001, "ar", "LY");
			registerLocale(0x1801, "ar", "MA");
			registerLocale(0x2001, "ar", "OM");
			registerLocale(0x4001, "ar", "QA");
			registerLocale(0x2801, "ar", "SY");
			registerLocale(0x1c01, "ar", "TN");
			registerLocale(0x3801, "ar", "AE");
			registerLocale(0x2401, "ar", "YE");
			registerLocale(0x042b, "hy", "AM");
			registerLocale(0x044d, "as", "IN");
			registerLocale(0x082c, "az", "AZ");
			// 0x082c and 0x042c both register az_AZ. The later 0x042c wins for getLcid, while
			// getLocale returns az_AZ for either number.
			registerLocale(0x042c, "az", "AZ");
			registerLocale(0x042d, "eu", "ES");
			registerLocale(0x0445, "bn", "IN");
			registerLocale(0x0845, "bn", "BD");
			registerLocale(0x0402, "bg", "BG");
			registerLocale(0x0455, "my");
			registerLocale(0x0423, "be", "BY");
			registerLocale(0x0403, "ca", "ES");
			registerLocale(0x0004, "zh");
			registerLocale(0x0804, "zh", "CN");
			registerLocale(0x0c04, "zh", "HK");
			registerLocale(0x1404, "zh", "MO");
			registerLocale(0x1004, "zh", "SG");
			registerLocale(0x0404, "zh", "TW");
			registerLocale(0x041a, "hr", "HR");
			// Gives the bare language the country LCID, so getLcid(hr), and any hr locale that
			// narrows to hr, returns 0x041a.
			registerLcid(new Locale("hr"), 0x041a);
			registerLocale(0x101a, "hr", "BA");
			registerLocale(0x0405, "cs", "CZ");
			registerLcid(new Locale("cs"), 0x0405);
			registerLocale(0x0406, "da", "DK");
			registerLcid(new Locale("da"), 0x0406);
			registerLocale(0x0813, "nl", "BE");
			registerLocale(0x0413, "nl", "NL");
			registerLcid(new Locale("nl"), 0x0413);
			registerLocale(0x0009, "en");
			registerLocale(0x0c09, "en", "AU");
			registerLocale(0x2809, "en", "BZ");
			registerLocale(0x0809, "en", "GB");
			registerLocale(0x1009, "en", "CA");
			addLocale(0x2409, "en");
			registerLocale(0x1809, "en", "IE");
			registerLocale(0x2009, "en", "JM");
			registerLocale(0x4409, "en", "MY");
			registerLocale(0x1409, "en", "NZ");
			registerLocale(0x3409, "en", "PH");
			registerLocale(0x4809, "en", "SG");
			registerLocale(0x1c09, "en", "ZA");
			registerLocale(0x2c09, "en", "TT");
			registerLocale(0x0409, "en", "US");
			registerLocale(0x3009, "en", "ZW");
			registerLocale(0x0425, "et", "EE");
			registerLocale(0x0438, "fo", "FO");
			registerLocale(0x0429, "fa", "IR");
			registerLocale(0x040b, "fi", "FI");
			registerLcid(new Locale("fi"), 0x040b);
			registerLocale(0x040c, "fr", "FR");
			registerLcid(new Locale("fr"), 0x040c);
			registerLocale(0x080c, "fr", "BE");
			registerLocale(0x2c0c, "fr", "CM");
			registerLocale(0x0c0c, "fr", "CA");
			registerLocale(0x300c, "fr", "CI");
			registerLocale(0x3c0c, "fr", "HT");
			registerLocale(0x140c, "fr", "LU");
			registerLocale(0x340c, "fr", "ML");
			registerLocale(0x180c, "fr", "MC");
			registerLocale(0x380c, "fr", "MA");
			registerLocale(0x200c, "fr", "RE");
			registerLocale(0x280c, "fr", "SN");
			registerLocale(0x100c, "fr", "CH");
			addLocale(0xe40c, "fr");
			addLocale(0x1c0c, "fr");
			registerLocale(0x240c, "fr", "ZR");
			registerLocale(0x0462, "fy");
			registerLocale(0x043c, "gd", "GB");
			registerLocale(0x083c, "gd", "IE");
			registerLocale(0x0456, "gl", "ES");
			registerLocale(0x0437, "ka", "GE");
			registerLocale(0x0407, "de", "DE");
			registerLcid(new Locale("de"), 0x0407);
			registerLocale(0x0c07, "de", "AT");
			registerLocale(0x1407, "de", "LI");
			registerLocale(0x1007, "de", "LU");
			registerLocale(0x0807, "de", "CH");
			registerLocale(0x0408, "el", "GR");
			registerLcid(new Locale("el"), 0x0408);
			registerLocale(0x0474, "gn", "PY");
			registerLocale(0x0447, "gu", "IN");
			registerLocale(0x0468, "ha", "NG");
			registerLocale(0x040d, "iw", "IL");
			registerLocale(0x0439, "hi", "IN");
			registerLocale(0x040e, "hu", "HU");
			registerLcid(new Locale("hu"), 0x040e);
			registerLocale(0x040f, "is", "IS");
			registerLocale(0x0421, "in", "ID");
			registerLocale(0x045d, "iu");
			registerLocale(0x0410, "it", "IT");
			registerLcid(new Locale("it"), 0x0410);
			registerLocale(0x0810, "it", "CH");
			registerLocale(0x0411, "ja", "JP");
			registerLcid(new Locale("ja"), 0x0411);
			registerLocale(0x044b, "kn", "IN");
			registerLocale(0x0460, "ks");
			registerLocale(0x0860, "ks", "IN");
			registerLocale(0x043f, "kk", "KZ");
			registerLocale(0x0440, "ky", "KG");
			registerLocale(0x0412, "ko", "KR");
			// The reverse entry for ko_KR becomes 0x0812, the later call, while bare ko is pinned
			// to 0x0412 by the next line.
			registerLocale(0x0812, "ko", "KR");
			registerLcid(new Locale("ko"), 0x0412);
			registerLocale(0x0454, "lo", "LA");
			registerLocale(0x0476, "la");
			registerLocale(0x0426, "lv", "LV");
			registerLocale(0x0427, "lt", "LT");
			registerLocale(0x0827, "lt");
			registerLocale(0x042f, "mk", "MK");
			registerLocale(0x043e, "ms", "MY");
			registerLocale(0x083e, "ms", "BN");
			registerLocale(0x044c, "ml", "IN");
			registerLocale(0x043a, "mt", "MT");
			registerLocale(0x0481, "mi", "NZ");
			registerLocale(0x044e, "mr", "IN");
			registerLocale(0x0450, "mn", "MN");
			registerLocale(0x0850, "mn");
			registerLocale(0x0461, "ne");
			registerLocale(0x0861, "ne", "IN");
			registerLocale(0x0414, "no", "NO");
			registerLcid(new Locale("no"), 0x0414);

			// nb and nb_NO are reverse-only aliases of 0x0414, so getLocale(0x0414) still returns
			// no_NO.
			registerLcid(new Locale("nb"), 0x0414);
			registerLcid(new Locale("nb", "NO"), 0x0414);

			// registerLocale has no form that takes a variant, so the NY pair is put into both
			// maps directly. getLcid(no_NO_NY) then finds it before any narrowing.
			lcidToLocale.put(new LcidKey(0x0814), new Locale("no", "NO", "NY"));
			localeToLcid.put(new Locale("no", "NO", "NY"), new LcidKey(0x0814));

			registerLocale(0x0448, "or", "IN");
			registerLocale(0x0472, "om");
			registerLocale(0x0463, "ps");
			registerLocale(0x0415, "pl", "PL");
			registerLcid(new Locale("pl"), 0x0415);
			registerLocale(0x0416, "pt", "BR");
			registerLocale(0x0816, "pt", "PT");
			registerLocale(0x0446, "pa", "IN");
			registerLocale(0x0846, "pa", "PK");
			registerLocale(0x0417, "rm", "CH");
			registerLocale(0x0418, "ro", "RO");
			registerLocale(0x0818, "ro", "MD");
			registerLocale(0x0419, "ru", "RU");
			registerLcid(new Locale("ru"), 0x0419);
			registerLocale(0x0819, "ru", "MD");
			registerLocale(0x044f, "sa", "IN");
			// 0x0c1a is one-way, so the reverse entry for sr_YU comes from the 0x081a registration
			// on the next line.
			addLocale(0x0c1a, "sr", "YU");
			registerLocale(0x081a, "sr", "YU");
			registerLocale(0x0459, "sd");
			registerLocale(0x0859, "sd", "PK");
			registerLocale(0x045b, "si", "LK");
			registerLocale(0x041b, "sk", "SK");
			registerLocale(0x0424, "sl", "SI");
			registerLocale(0x0477, "so");
			registerLocale(0x2c0a, "es", "AR");
			registerLocale(0x400a, "es", "BO");
			registerLocale(0x340a, "es", "CL");
			registerLocale(0x240a, "es", "CO");
			registerLocale(0x140a, "es", "CR");
			registerLocale(0x1c0a, "es", "DO");
			registerLocale(0x300a, "es", "EC");
			registerLocale(0x440a, "es", "SV");
			registerLocale(0x100a, "es", "GT");
			registerLocale(0x480a, "es", "HN");
			addLocale(0xe40a, "es");
			registerLocale(0x080a, "es", "MX");
			// Bare es first maps back to 0x0c0a here; the registerLcid call for es further down
			// replaces that with 0x040a.
			registerLocale(0x0c0a, "es");
			registerLocale(0x4c0a, "es", "NI");
			registerLocale(0x180a, "es", "PA");
			registerLocale(0x3c0a, "es", "PY");
			registerLocale(0x280a, "es", "PE");
			registerLocale(0x500a, "es", "PR");
			registerLocale(0x040a, "es", "ES");
			registerLcid(new Locale("es"), 0x040a);
			registerLocale(0x540a, "es", "US");
			registerLocale(0x380a, "es", "UY");
			registerLocale(0x200a, "es", "VE");
			registerLocale(0x0441, "sw", "KE");
			registerLocale(0x041d, "sv", "SE");
			registerLcid(new Locale("sv"), 0x041d);
			registerLocale(0x081d, "sv", "FI");
			// This second ar_SY registration replaces 0x2801 as getLcid(ar_SY), while
			// getLocale(0x2801) still returns ar_SY.
			registerLocale(0x045a, "ar", "SY");
			registerLocale(0x0428, "tg");
			registerLocale(0x0449, "ta", "IN");
			registerLocale(0x0444, "tt");
			registerLocale(0x044a, "te", "IN");
			registerLocale(0x041e, "th", "TH");
			registerLocale(0x0451, "bo");
			registerLocale(0x0851, "bo", "BT");
			registerLocale(0x0873, "ti", "ER");
			registerLocale(0x0473, "ti", "ET");
			registerLocale(0x0431, "ts");
			registerLocale(0x0432, "tn", "BW");
			registerLocale(0x041f, "tr", "TR");
			registerLcid(new Locale("tr"), 0x041f);
			registerLocale(0x0442, "tk");
			registerLocale(0x0422, "uk", "UA");
			registerLocale(0x0420, "ur", "PK");
			registerLocale(0x0820, "ur", "IN");
			addLocale(0x0843, "uz", "UZ");
			registerLocale(0x0443, "uz", "UZ");
			registerLocale(0x0480, "ug", "CN");
			registerLocale(0x042a, "vi", "VN");
			registerLocale(0x0452, "cy");
			registerLocale(0x0434, "xh");
			registerLocale(0x043d, "ji");
			registerLocale(0x046a, "yo");
			registerLocale(0x0435, "zu");
		}
	}

	/**
	 * Two-way entry with an empty country. Registering the same locale again overwrites its
	 * reverse value.
	 */
	private static void registerLocale(int lcid, String language) {
		lcidToLocale.put(new LcidKey(lcid), new Locale(language, ""));
		localeToLcid.put(new Locale(language, ""), new LcidKey(lcid));
	}

	private static void registerLocale(int lcid, String language, String country) {
		lcidToLocale.put(new LcidKey(lcid), new Locale(language, country));
		localeToLcid.put(new Locale(language, country), new LcidKey(lcid));
	}

	/**
	 * Reverse-only entry: it gives a bare language or an alias a preferred LCID without adding a
	 * new LCID to the forward map.
	 */
	private static void registerLcid(Locale locale, int lcid) {
		localeToLcid.put(locale, new LcidKey(lcid));
	}
}
