package com.tf.common.i18n;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 코드페이지 정보를 갖고 있는 클래스. <br>
 * byte[]에 대한 디코딩을 제공해 주기 위하여 코드 페이지 id별 인코딩 정보를 갖고 있는 클래스.<br>
 * MS932(일본어), MS950(중국어 번체), Cp1256(아랍어), Cp1255(히브리어), MS936(중국어 간체), Cp1253(그리스어),
 * Cp1257(발트어), Cp1254(터키어), MS874(태국어), Cp1250(동유럽어), MS949(한국어), Cp1251(키릴어),
 * Cp1252(서유럽어) 등으로 구성.<br>
 */
public final class CodePageDecoder {
	/** The CodePage Name Map from cpId to CodePage Names */
	private static HashMap<Integer, String> codePageNames = null;

	/**
	 * Decode the byte array into String.
	 * 
	 * @param bytes - the byte array to decode.
	 * @param cpId - the id of code page to Decode
	 */
	public static String decode(byte[] bytes, int cpId) {
		// Construct Code Page Name Map
		if (codePageNames == null) {
			// Built in a local and assigned last, so codePageNames is never left partly filled.
			HashMap<Integer, String> map = new HashMap<Integer, String>(20);

			map.put(0, "Cp1252");
			// Ids mapped to null decode with the platform default charset, the same as ids that
			// are absent.
			map.put(1, null);
			map.put(2, "ISO-8859-1");
			map.put(3, null);
			map.put(77, "MacRoman");
			map.put(128, "MS932"); 					// Japanese Shift-JIS
			map.put(78, "MS932"); 					// Japanese Shift-JIS
			map.put(129, "MS949"); 					// Korean (Unified Hangul Code)
			map.put(130, "Johab"); 					// Korean (Johab)
			map.put(134, "MS936"); 					// Chinese Simplified // GBK
			map.put(136, "MS950"); 					// Chinese Traditional
			map.put(161, "Cp1253"); 				// CP_GREEK.
			map.put(162, "Cp1254"); 				// CP_TURKISH.
			map.put(163, "Cp1258"); 				// CP_VIETNAMESE.
			map.put(177, "Cp1255"); 				// CP_HEBREW.
			map.put(178, "Cp1256"); 				// CP_ARABIC.
			map.put(179, null);
			map.put(180, null);
			map.put(181, null);
			map.put(186, "Cp1257"); 				// CP_BALTIC.
			map.put(204, "Cp1251"); 				// CP_RUSSIAN.
			map.put(222, "MS874");					// Thai (Windows)
			map.put(238, "Cp1250");
			map.put(254, "Cp437");
			map.put(255, null);
			codePageNames = map;
		}

		// 매핑된 코드 페이지가 없으면 Charset.defaultCharset()을 사용.
		String charset = (String) codePageNames.get(cpId);
		if (charset == null)
			return new String(bytes, Charset.defaultCharset());
		try {
			// An unsupported charset name throws here; any failure yields an empty string rather
			// than default-charset text.
			return new String(bytes, charset);
		} catch (Exception e) {
			return "";
		}
	}

}
