/*
 * Maps a locale to a platform encoding name and to a cached CharsetInfo record, and converts
 * between characters and their one- or two-byte codes in a default Windows encoding. Each call
 * tests the platform and picks the Windows, Mac or Unix-like table, and the first match in that
 * table's if-chain wins. The default encoding, the locale encoding and the charsets table are each
 * built on first use and then kept in static fields. The table is filled from the Charset resource
 * bundle before forLocale's first lookup. decodeChar and getCode split and join codes the same
 * way, over the same default encoding.
 */
package com.tf.common.i18n;

import com.tf.common.util.AbstractResourceBundle;
import com.tf.common.util.PlatformUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class CharsetInfo implements Comparable {
	/**
	 * Keyed by encoding name as found in the resource bundle, on Mac with a leading "x-" removed;
	 * null until the first forLocale call builds it.
	 */
	static Hashtable<String, CharsetInfo> charsets;

	private static String localeEncoding;
	/**
	 * Cached by getDefaultEncoding and shared by decodeChar and getCode, so both use one encoding.
	 */
	private static String defaultEncoding;

	public String name;
	/**
	 * The bundle value stored for this encoding key; compareTo orders by it.
	 */
	String javaName;

	/**
	 * Turns a one- or two-byte code back into a single char. Codes outside 0..65535, bytes that
	 * fail to decode, and bytes that decode to anything but exactly one char all give U+FFFD.
	 */
	public static char decodeChar(int value) {
		if (value < 0 || value > 65535)
			return 0xfffd;

		byte[] bytes;

		// Values up to 0xff become one byte. Values above 0xff become a big-endian pair, e.g.
		// 0x82a0 -> {0x82, 0xa0}.
		if (value <= 0xff) {
			bytes = new byte[] { (byte) value };

			if (getDefaultEncoding().equals("JIS0208")) {
				if (value < 0x80)
					return (char) value;
				else
					return 0xfffd;
			}
		} else {
			bytes = new byte[] { (byte) (value >> 8), (byte) value };
		}

		try {
			String decoded = new String(bytes, getDefaultEncoding());

			// A pair that decodes to two chars is rejected, e.g. in Cp1252 0x4142 decodes to "AB",
			// length 2, so the result is 0xfffd.
			return (decoded.length() == 1) ? decoded.charAt(0) : 0xfffd;
		} catch (IOException e) {
			// This catch also covers UnsupportedEncodingException, which is a subclass of
			// IOException.
			return 0xfffd;
		}
	}

	/**
	 * Uses the Windows table on every platform. An encoding the JVM cannot encode to is replaced
	 * by Cp1252 before it is cached.
	 */
	private static String getDefaultEncoding() {
		if (defaultEncoding == null) {
			defaultEncoding = getWindowsEncoding(LocaleDefaults.getDefaultLocale());

			// fall back to Cp1252 if the encoding is not supported
			try {
				"test".getBytes(defaultEncoding);

			} catch (UnsupportedEncodingException e) {
				defaultEncoding = "Cp1252";
			}
		}

		return defaultEncoding;
	}

	/**
	 * Encodes s with the default encoding and packs the bytes into an int. Null or empty input, an
	 * unmappable first char, or any encoding longer than two bytes gives -1.
	 */
	public static int getCode(String s) {
		if (s == null)
			return -1;
		if (s.length() == 0)
			return -1;

		try {
			byte[] bytes = s.getBytes(getDefaultEncoding());
			if (bytes == null || bytes.length == 0)
				return -1;

			// a '?' byte for any other character means it could not be encoded
			if (s.charAt(0) != '?' && bytes[0] == 0x3f)
				return -1;

			// Masking with 0xff undoes Java's signed bytes: (byte)0x82 is -126 and -126 & 0xff is
			// 130, so {0x82, 0xa0} packs to 0x82a0.
			if (bytes.length == 1)
				return bytes[0] & 0xff;
			else if (bytes.length == 2)
				return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		} catch (UnsupportedEncodingException e) {
		}

		return -1;
	}

	/**
	 * Encoding for Unix-like platforms. TRADITIONAL_CHINESE is tested before CHINESE, so a locale
	 * matching both gets Big5, and unmatched locales get ISO-8859-1.
	 */
	private static String getJavaEncoding(Locale loc) {
		// Charset Encoding for each Locale
		if (LocaleDefaults.matches(loc, Locale.ENGLISH))
			return "ISO-8859-1";
		else if (LocaleDefaults.matches(loc, Locale.KOREAN))
			return "EUC-KR";
		else if (LocaleDefaults.matches(loc, Locale.JAPANESE))
			return "Shift_JIS";
		else if (LocaleDefaults.matches(loc, Locale.TRADITIONAL_CHINESE))
			return "Big5";
		else if (LocaleDefaults.matches(loc, Locale.CHINESE))
			return "GB2312";
		else if (LocaleDefaults.matches(loc, Locale.FRENCH) || LocaleDefaults.matches(loc, LocaleDefaults.PORTUGUESE) || LocaleDefaults.matches(loc, LocaleDefaults.WESTERN_EUROPEAN)
			|| LocaleDefaults.matches(loc, LocaleDefaults.ICELANDIC))
			return "ISO-8859-1";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CENTRAL_EUROPEAN))
			return "ISO-8859-2";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.TURKISH))
			return "ISO-8859-9";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CROATIAN))
			return "ISO-8859-2";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.GREEK))
			return "ISO-8859-7";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.OTHER_LATIN1))
			return "ISO-8859-1";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.HEBREW))
			return "ISO-8859-8";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.ARABIC))
			return "ISO-8859-6";
		// Let's use ISO-8859-1
		else
			return "ISO-8859-1";
	}

	/**
	 * Returns the CharsetInfo for loc's platform encoding, or null when neither that name nor its
	 * canonical Java name is a key in the table.
	 */
	public static CharsetInfo forLocale(Locale loc) {
		// get platform dependent encoding.
		String encoding = "";

		if (PlatformUtil.isWindows())
			encoding = getWindowsEncoding(loc);
		else if (PlatformUtil.isMac())
			encoding = getMacEncoding(loc);
		else
			// UNIX/UNIX-Like OS.
			encoding = getJavaEncoding(loc);
			
		// Built once from the bundle for the resource locale, not for loc, so every later call,
		// whatever its locale, reuses these entries.
		if (charsets == null) {
			charsets = new Hashtable<String, CharsetInfo>();

			// create charsets information.
			AbstractResourceBundle res = AbstractResourceBundle.getBundle("com.tf.common.i18n.resources.Charset", LocaleDefaults.getResourceLocale(), CharsetInfo.class.getClassLoader());
			Enumeration<?> it = res.getKeys();

			if (PlatformUtil.isMac()) {
				// Merges duplicated encodings with prefix characters
				for (; it.hasMoreElements();) {
					String key = (String) it.nextElement();
					if (key.indexOf("#") < 0) {
						String requestKey = "";

						// For "x-" keys the text after the first '-' becomes the key, so
						// "x-MacRoman" is stored as "MacRoman". If both forms exist, whichever the
						// enumeration yields later replaces the other.
						if (key.startsWith("x-"))
							requestKey = key.substring(key.indexOf("-") + 1, key.length());
						else
							requestKey = key;

						// On Mac only encodings this JVM supports are kept. The other branch keeps
						// every key without '#'.
						if (Charset.isSupported(requestKey)) {
							// create charset if Charset supports the key encoding.
							String javaName = res.getString(key);
							charsets.put(requestKey, new CharsetInfo(requestKey, javaName));
						}
					}
				}
			} else {
				for (; it.hasMoreElements();) {
					String key = (String) it.nextElement();
					if (key.indexOf("#") < 0) {
						String javaName = res.getString(key);
						charsets.put(key, new CharsetInfo(key, javaName));
					}
				}
			}
		}

		CharsetInfo ret = (CharsetInfo) charsets.get(encoding);

		// A miss is retried under the canonical name from Charset.forName, which throws if the JVM
		// does not know the encoding at all.
		if (ret == null) {
			// get an alias or an canonical name of the encoding if there is no returned encoding.
			String encName = Charset.forName(encoding).name();
			ret = (CharsetInfo) charsets.get(encName);
		}

		return ret;
	}

	/**
	 * Returns the Java encoding for the platform you are currently running.<br>
	 * 
	 * @return Java specific encoding
	 */
	public static String getLocaleEncoding() {
		// The first result is kept, so later changes to the default locale are not seen here.
		if (localeEncoding != null)
			return localeEncoding;

		// Charset encoding for the platform WE're running
		Locale loc = LocaleDefaults.getDefaultLocale();

		// get platform dependent encoding.
		if (PlatformUtil.isWindows())
			// Windows Case
			localeEncoding = getWindowsEncoding(loc);
		else if (PlatformUtil.isMac())
			// Mac Case
			localeEncoding = getMacEncoding(loc);
		else
			// UNIX/UNIX-Like OS.
			localeEncoding = getJavaEncoding(loc);

		return localeEncoding;
	}

	private CharsetInfo(String key, String javaName) {
		this.name = key;
		this.javaName = javaName;
	}

	/**
	 * Windows code page for loc. TRADITIONAL_CHINESE is tested before CHINESE, so a locale
	 * matching both gets MS950, and unmatched locales get Cp1252.
	 */
	private static String getWindowsEncoding(Locale loc) {
		if (LocaleDefaults.matches(loc, Locale.ENGLISH))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, Locale.JAPANESE))
			return "MS932";
		else if (LocaleDefaults.matches(loc, Locale.KOREAN))
			return "MS949";
		else if (LocaleDefaults.matches(loc, Locale.TRADITIONAL_CHINESE))
			return "MS950";
		else if (LocaleDefaults.matches(loc, Locale.CHINESE))
			return "MS936";
		else if (LocaleDefaults.matches(loc, Locale.FRENCH))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.PORTUGUESE))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.WESTERN_EUROPEAN))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.ICELANDIC))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CENTRAL_EUROPEAN))
			return "Cp1250";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.TURKISH))
			return "Cp1254";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CROATIAN))
			return "Cp1250";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.GREEK))
			return "Cp1253";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.OTHER_LATIN1))
			return "Cp1252";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.HEBREW))
			return "Cp1255";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.ARABIC))
			return "Cp1256";
		// Let's use Cp1252
		else
			return "Cp1252";
	}

	/**
	 * Unlike the other tables, this one tests SIMPLIFIED_CHINESE rather than CHINESE, and gives
	 * ICELANDIC its own MacIceland.
	 */
	private static String getMacEncoding(Locale loc) {
		// Charset Encoding for each Locale
		if (LocaleDefaults.matches(loc, Locale.ENGLISH))
			return "MacRoman";
		else if (LocaleDefaults.matches(loc, Locale.JAPANESE))
			return "SJIS";
		else if (LocaleDefaults.matches(loc, Locale.KOREAN))
			return "EUC_KR";
		else if (LocaleDefaults.matches(loc, Locale.SIMPLIFIED_CHINESE))
			return "EUC_CN";
		else if (LocaleDefaults.matches(loc, Locale.TRADITIONAL_CHINESE))
			return "Big5";
		else if (LocaleDefaults.matches(loc, Locale.FRENCH) || LocaleDefaults.matches(loc, LocaleDefaults.OTHER_MAC_ROMAN) || LocaleDefaults.matches(loc, LocaleDefaults.WESTERN_EUROPEAN))
			return "MacRoman";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.ICELANDIC))
			return "MacIceland";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CENTRAL_EUROPEAN))
			return "MacCentralEurope";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.TURKISH))
			return "MacTurkish";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.CROATIAN))
			return "MacCroatian";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.HEBREW))
			return "MacHebrew";
		else if (LocaleDefaults.matches(loc, LocaleDefaults.ARABIC))
			return "MacArabic";
		// Let's use MacRoman
		else
			return "MacRoman";
	}

	/**
	 * Orders by javaName only. Any argument that is not a CharsetInfo throws ClassCastException at
	 * the cast.
	 */
	@Override
	public int compareTo(Object o) {
		CharsetInfo ci = (CharsetInfo) o;
		return javaName.compareTo(ci.javaName);
	}
}
