/*
 * Static helpers for spreadsheet numbers and text. They remove binary rounding noise from doubles
 * and renormalize them to 16 significant digits. They also swap ASCII digits for other scripts'
 * digits, trim no-break spaces, match * and ? wildcards by building a regular expression, and
 * split or inspect file paths. The methods share no state; cleanDoubleNoise builds on
 * roundToDigits, and matchesWildcard on the two private string rewriters.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.format.FormatEntry;

import java.util.Locale;

/**
 * テキスト・ユーティリティ
 */
public final class TextUtils {

    /**
     * Rounds only the fractional part to ndigits places, adds the integer part back, and returns
     * whole numbers untouched: 3.14159 with 2 gives round(14.159) = 14, so 0.14 + 3 = 3.14.
     * Math.round rounds halves upward, so -1.25 with 1 gives round(-2.5) = -2 and the result -1.2.
     */
    public static double roundToDigits(double d, int ndigits) {
        long integerValue = (long) d;

        double precisionValue = integerValue;

        if (precisionValue == d) {

            return d;
        }

        double magnitude = Math.pow(10, ndigits);
      
        return
        Math.round(((d - new Long(integerValue).doubleValue()) * magnitude))
                / Math.pow(10, ndigits) + precisionValue;
    }

    /**
     * Looks for a run of six 9s, or failing that six 0s, in the decimal string of d, and rounds at
     * that run's string index, which also counts the integer digits and the dot. In 0.19999999 the
     * 9-run starts at index 3 and is followed by a 9, so roundToDigits(d, 3) gives 0.2.
     */
    public static double cleanDoubleNoise(double d) {
		if ((long)d == d) {
			return d;
		}
		
        String dStr = String.valueOf(d);
        
        if (dStr.indexOf(".") >= 0) {
            int NStartIndex = dStr.indexOf("999999");
            int lastIndex = dStr.length()-1;
            try {
                if (NStartIndex >= 0) {
                    // 999 変換
                    // 6つの 999999 で終了する場合
                    if ( (NStartIndex+5) == lastIndex) {
                        return roundToDigits(d, NStartIndex);

                    }
                    // 999999 の次の数字が　7 以上かチェック
                    if ( (NStartIndex+6) > (dStr.length()-1)  ) {
                        return d;
                    } else if ( Integer.parseInt(""+dStr.charAt(NStartIndex+6)) >= 7) {
                        // 8,9 の場合　変換
                        if ( Integer.parseInt(""+dStr.charAt(NStartIndex+6)) > 7) {
                            return roundToDigits(d, NStartIndex);

                        }
                        if ( (NStartIndex+7) <= lastIndex && Integer.parseInt(""+dStr.charAt(NStartIndex+7)) < 6) { // 7の場合の次の数字が 6未満の場合は無視する。
                            return d;
                        }
                        return roundToDigits(d, NStartIndex);

                    } else {
                        return d;
                    }
                } else {
                    // 000 変換
                    // 6つの 000000 に一致する場合
                    NStartIndex = dStr.indexOf("000000");
                    if (NStartIndex < 0) {
                        return d;
                    }
                    // 000000 の次の数字が　0,1,2　かチェック
                    if ( (NStartIndex+6) > lastIndex) {
                        return d;
                    } else if ( Integer.parseInt(""+dStr.charAt(NStartIndex+6)) <= 2 ) {
                        if (    Integer.parseInt(""+dStr.charAt(NStartIndex+6)) < 2 ||
                                (NStartIndex+6) == lastIndex ) { // 末端の文字が２の場合も丸める。
                            return roundToDigits(d, NStartIndex);
                        }
                        return d;
                    } else {
                        return d;
                    }
                }
            } catch (Exception e) {
                // 変換できない場合はそのまま返す
            }
        }
        return d;
    }


    /**
	 * 入力された値を有効桁数16桁に正規化して返す。
	 *
	 * @param d normalizeする数字
	 * @return 結果
	 */
    public static double normalizeDouble(double d) {
        // The string is rebuilt as first digit, dot, remaining digits and an exponent one below
        // decimalExponent, then parsed back. Digits 1,2,3,4,5 with decimalExponent 3 give
        // 1.2345e2, which is 123.45.
        DecimalFormatter formatter = new DecimalFormatter(d, 16);
        StringBuffer result = new StringBuffer(formatter.digits.length);
        if (formatter.negative)
            result.append('-');
        result.append(formatter.digits[0]);
        result.append('.');

        int digitCount = formatter.digitCount;
        if (digitCount > 1)
            result.append(formatter.digits, 1, digitCount - 1);

        return Double.parseDouble(result.append("e" + (formatter.decimalExponent - 1)).toString());
    }

	/**
	 * 文字列の両端にあるノーブレークスペースを削除し、trimする。
	 *
	 * @param value 文字列
	 * @return 変換後の文字列
	 */
    public static final String trimNbsp(String value) {

        // '\240' is U+00A0, the no-break space, which String.trim does not remove.
        char nbspCode = '\240';
        int	 topNbspIdx = 0;
        int	 lastLen    = value.length();

        for (; topNbspIdx < lastLen; topNbspIdx ++) {
            if (value.charAt(topNbspIdx) != nbspCode) {
                break;
            }
        }

        int	 lastNbspIdx = lastLen;
        // Stops at topNbspIdx, so a string made only of NBSPs yields an empty result and the
        // indexes never cross.
        for (; topNbspIdx < lastNbspIdx; lastNbspIdx --) {
            if (value.charAt(lastNbspIdx - 1) != nbspCode) {
                break;
            }
        }

        String result = value;
        if (topNbspIdx > 0 || lastNbspIdx < value.length()) {

            result = value.substring(topNbspIdx, lastNbspIdx);
        }

        return result.trim();
    }

	/**
     * 入力された文字の数字をアラビア・インド数字に変換
     *
     * @param chars
     *            変換対象の文字
     * @return 結果
     */
	public static String toArabicDigits(final char[] chars) {
		// Maps ASCII 0-9 to U+0660..U+0669 and keeps every other character; toEasternArabicDigits
		// gives the same output.
		String returnValue = "";
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '0') {
				returnValue += '\u0660';//٠
			} else if(chars[i] == '1') {
				returnValue += '\u0661';//١
			} else if(chars[i] == '2') {
				returnValue += '\u0662';//٢
			} else if(chars[i] == '3') {
				returnValue += '\u0663';//٣
			} else if(chars[i] == '4') {
				returnValue += '\u0664';//٤
			} else if(chars[i] == '5') {
				returnValue += '\u0665';//٥
			} else if(chars[i] == '6') {
				returnValue += '\u0666';//٦
			} else if(chars[i] == '7') {
				returnValue += '\u0667';//٧
			} else if(chars[i] == '8') {
				returnValue += '\u0668';//٨
			} else if(chars[i] == '9') {
				returnValue += '\u0669';//٩
			} else {
				returnValue += chars[i];
			}
		}

		return returnValue;
	}

		/** Maps ASCII '0'-'9' to the Extended Arabic-Indic (Persian) digits U+06F0..U+06F9. */
	public static String toPersianDigits(final char[] chars) {
		StringBuilder sb = new StringBuilder(chars.length);
		for (char c : chars) {
			sb.append(c >= '0' && c <= '9' ? (char) ('\u06f0' + (c - '0')) : c);
		}
		return sb.toString();
	}

	/** Whether a cell type is a number (1, or a number kept with its format: 17, 33). */
	public static boolean isNumericType(short type) {
		// Tests only the low four bits, so 0x31 (49) also counts, while 0x19 (25) does not.
		return (type & 0x0F) == 1;
	}

	/** Text set in a vertical stack: one character per line. */
	public static String convertText(String text) {
		// An empty string gives an empty result; "abc" becomes "a\nb\nc".
		StringBuilder sb = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(text.charAt(i));
		}
		return sb.toString();
	}

	/**
     * 入力された文字の数字をタイの数字に変換
     *
     * @param chars
     *            変換対象の文字
     * @return 結果
     */
	public static String toThaiDigits(final char[] chars) {
		// Same scheme as toArabicDigits, using the Thai digits U+0E50..U+0E59.
		String returnValue = "";
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '0') {
				returnValue += '\u0e50';
			} else if(chars[i] == '1') {
				returnValue += '\u0e51';
			} else if(chars[i] == '2') {
				returnValue += '\u0e52';
			} else if(chars[i] == '3') {
				returnValue += '\u0e53';
			} else if(chars[i] == '4') {
				returnValue += '\u0e54';
			} else if(chars[i] == '5') {
				returnValue += '\u0e55';
			} else if(chars[i] == '6') {
				returnValue += '\u0e56';
			} else if(chars[i] == '7') {
				returnValue += '\u0e57';
			} else if(chars[i] == '8') {
				returnValue += '\u0e58';
			} else if(chars[i] == '9') {
				returnValue += '\u0e59';
			} else {
				returnValue += chars[i];
			}
		}

		return returnValue;
	}

	/**
     * 入力された文字の数字をアラビア・インド数字に変換
     *
     * @param chars
     *            変換対象の文字
     * @return 結果
     */
	public static String toEasternArabicDigits(final char[] chars) {
		String returnValue = "";
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '0') {
				returnValue += '\u0660';//٠
			} else if(chars[i] == '1') {
				returnValue += '\u0661';//١
			} else if(chars[i] == '2') {
				returnValue += '\u0662';//٢
			} else if(chars[i] == '3') {
				returnValue += '\u0663';//٣
			} else if(chars[i] == '4') {
				returnValue += '\u0664';//٤
			} else if(chars[i] == '5') {
				returnValue += '\u0665';//٥
			} else if(chars[i] == '6') {
				returnValue += '\u0666';//٦
			} else if(chars[i] == '7') {
				returnValue += '\u0667';//٧
			} else if(chars[i] == '8') {
				returnValue += '\u0668';//٨
			} else if(chars[i] == '9') {
				returnValue += '\u0669';//٩
			} else {
				returnValue += chars[i];
			}
		}

		return returnValue;
	}

	/**
	 * A negative index returns -1 without touching the table; otherwise the result is whatever
	 * cellTable.addSelfRange returns for index..index.
	 */
	public static final int convertIndex(final Spreadsheet doc, final int index) {
		if(index < 0) {
			return -1;
		}
		return doc.cellTable.addSelfRange(index, index);
	}

	/**
	 * Same lookup as convertIndex, using the sheet's own index and its book's table; a null sheet
	 * gives -1.
	 */
	public static final int getIndex(final Sheet sheet) {
		if(sheet == null) {
			return -1;
		}

		final ExternalRangeTable indexTable = sheet.getBook().cellTable;
		final int index = sheet.getSheetIndex();
		return indexTable.addSelfRange(index, index);
	}

	/**
	 * スラッシュまたはバックスラッシュで区切られたパスのディレクトリ部分（末尾の区切り文字を含む）を返す。
	 * @param filePath	filePath
	 * @return String
	 */
	public static final String getDirPrefix(final String filePath) {
		// Backslashes count as separators only when finding the split point, and the returned
		// prefix keeps the original characters. C:\a\b.xls gives C:\a\, and a name with no
		// separator gives "".
		int index = filePath.replace('\\', '/').lastIndexOf("/") + 1;
		return filePath.substring(0, index);
	}

	/**
	 * 渡されたファイルパスのパスを除くファイル名を返す。
	 * @param filePath
	 * @return String
	 */
	public static final String getFileName(String filePath) {
		// Complement of getDirPrefix: C:\a\b.xls gives b.xls, and a string with no separator comes
		// back whole.
		int index = filePath.replace('\\', '/').lastIndexOf("/") + 1;
		return filePath.substring(index);
	}

	/**
	 * 渡されたパスの最後の要素を取得する。
	 *
	 * @param path
	 * @return
	 */
	public static String getLastSegment(String path) {
		// Only a path that contains a dot is cut. dir\sub is returned as is, backslashes included,
		// while dir\file.xls gives file.xls; null passes through.
		if (path != null && path.lastIndexOf('.') != -1) {
			path = path.replace('\\', '/');
			path = path.substring(path.lastIndexOf('/') + 1, path.length());
		}
		return path;
	}

	/**
	 * 渡されたパスに含まれる親パスを取得する。
	 *
	 */
	public static String getParentPath(String filePath) {

		// Any non-null result has its backslashes turned into slashes. A trailing slash is
		// dropped, so a/b/ gives a/b. Otherwise the last segment is removed only if it holds a
		// dot, so a/b.xls gives a, while a/b and a.b/c stay whole.
		if (filePath != null) {
			filePath = filePath.replace('\\', '/');

			int idx = filePath.lastIndexOf('/');
			if (idx >= 0) {
				if (idx == filePath.length() - 1) {

					filePath = filePath.substring(0, idx);
				} else {
					int lastIdx = filePath.lastIndexOf('.');
					if (lastIdx > idx) {
						filePath = filePath.substring(0, idx);
					}
				}
			}
		}
		return filePath;
	}

	/**
	 * 文字列の中の引数で与えられた文字にエスケープをつける
	 */
	private static String escapeChar(String aStr, String aEscapeStr){
		// Inserts a backslash before each occurrence of a one-character aEscapeStr. Stepping idx
		// by 2 skips the pair just built, so escaping a backslash never finds its own inserted
		// backslash again. a.b with "." gives a\.b.
		int idx = 0;
		String tmpStr = aStr;
		while((idx = tmpStr.indexOf(aEscapeStr, idx)) != -1){
			tmpStr = tmpStr.substring(0, idx) + "\\" + aEscapeStr + tmpStr.substring(idx+1);
			idx += 2;
		}
		return tmpStr;
	}

	/**
	 * 文字列の中の引数で与えられた文字の前に . を付ける
	 */
	private static String insertDotBefore(String aStr, String aMarkStr){
		// Same stepping as escapeChar, but it inserts a dot: a*b with "*" gives a.*b.
		int idx = 0;
		String tmpStr = aStr;
		while((idx = tmpStr.indexOf(aMarkStr, idx)) != -1){
			tmpStr = tmpStr.substring(0, idx) + "." + aMarkStr + tmpStr.substring(idx+1);
			idx += 2;
		}
		return tmpStr;
	}

	/**
	 * ワイルドカードのマッチング
	 */
	public static boolean matchesWildcard(String aStr1, String aStr2, boolean caseSensitive){

		// aStr2 is the pattern and aStr1 the text; a null or empty pattern never matches.
		if ((aStr2 == null) || (aStr2.length() == 0)){
			return false;
		}

		// アスタリスク, ? に対する処理
		String tmpStr2 = aStr2;

		boolean matchesAdd = false;

		// "."は正規表現で、１文字という意味
		if ((tmpStr2.indexOf('*') >= 0) ||	//アスタリスク
			(tmpStr2.indexOf('?') >= 0)) {	//？
			// Backslashes are escaped before dots, so the backslashes added for dots are not
			// doubled. Both steps run before dots are inserted, so the inserted dots stay regex
			// wildcards.
			tmpStr2 = escapeChar(tmpStr2, "\\");
			tmpStr2 = escapeChar(tmpStr2, ".");
		}

		String orgStr = tmpStr2;
		// * becomes .* and ? becomes .?, so ? matches zero or one character; matchesAdd records
		// whether either was present.
		tmpStr2 = insertDotBefore(tmpStr2, "*");

		// String tmpStr2が変わったかどうかを検査
		if (tmpStr2.length() > orgStr.length()) {
			matchesAdd = true;
		}

		orgStr = tmpStr2;
		tmpStr2 = insertDotBefore(tmpStr2, "?");

		// String tmpStr2が変わったかどうかを検査
		if (tmpStr2.length() > orgStr.length()) {
			matchesAdd = true;
		}

		// matchesAdd = false なら、正規表現を使わずに比較
		// matchesAdd = true なら 正規表現でマッチング
		if (matchesAdd) {
			// match
			tmpStr2 = escapeChar(tmpStr2, "(");
			tmpStr2 = escapeChar(tmpStr2, ")");
			tmpStr2 = escapeChar(tmpStr2, "[");
			tmpStr2 = escapeChar(tmpStr2, "]");
			tmpStr2 = escapeChar(tmpStr2, "{");
			tmpStr2 = escapeChar(tmpStr2, "}");
			tmpStr2 = escapeChar(tmpStr2, "|");
			tmpStr2 = escapeChar(tmpStr2, "+");
			tmpStr2 = escapeChar(tmpStr2, "^");
			tmpStr2 = escapeChar(tmpStr2, "$");
			// The remaining regex metacharacters are escaped before String.matches, which must
			// match the whole text. The pattern a?c.x* becomes a.?c\.x.* and matches abc.xyz.
			return aStr1.matches(tmpStr2);
		} else {
			// Without wildcards, caseSensitive chooses between exact equality and a prefix test;
			// the regex branch does not read it.
			if (caseSensitive) {
				return aStr1.equals(tmpStr2);
			} else {
				return aStr1.startsWith(tmpStr2);
			}
		}
	}

	/**
	 * 入力値が 0x11, 0x19, 0x21 のいずれかか
	 *
	 * @param ch	入力値
	 * @return いずれかの場合 true
	 */
	public static boolean isSpecialIndex(int ch) {
		return (ch == 0x11 || ch == 0x19 || ch == 0x21);
	}

	/**
	 * 入力文字列が数字で始まるか、記号を含むかをチェック
	 *
	 * @param name	入力文字列
	 * @return 数字で始まるか記号を含む場合 true
	 */
	public static boolean needsQuoting(String name) {

		// name must be non-empty. A leading digit (any Character.isDigit digit) or any space or
		// ASCII punctuation in the listed ranges requires quoting. Sheet 1 needs quoting; Data_1
		// does not, because _ (0x5F) lies outside the ranges.
		if (Character.isDigit(name.charAt(0))) return true;
		int leng = name.length();
		for (int i = 0; i < leng; i++) {
			char ch = name.charAt(i);
			if (ch >= 0x20 && ch <= 0x2f || // between space and / characters
				ch >= 0x3a && ch <= 0x40 || // between : and @ characters
				ch >= 0x5c && ch <= 0x5e || // between \ and ^ characters
				ch >= 0x7b && ch <= 0x7e)  // between { and ~ characters
				return true;
		}
		return false;
	}

    public static String getRootPrefix(String filePath) {

        String fileSeparator = System.getProperty("file.separator", "\\");
        String colon = ":";
        String patternForWindowsAbsolutePath = colon + fileSeparator;

        // http:// の場合は / を区切り文字とする
        if (filePath != null && filePath.toLowerCase(Locale.US).startsWith("http://")) {

            fileSeparator = "/";
            patternForWindowsAbsolutePath = colon + fileSeparator;
        }

        int rootIndex = filePath.indexOf(patternForWindowsAbsolutePath);

        if (rootIndex == -1) {
            if (filePath.indexOf(colon) == 1) {
                return filePath.substring(0, 2);
            }
            return null;
        }
        return filePath.substring(0, rootIndex + 1);
    }

	/**
	 * 指定された幅からキャレット位置を引いた残りを返す。
	 *
	 * @param caretLocation
	 * @param left
	 * @param width
	 * @return 残りの幅
	 */
    public static float computeRemaining(float caretLocation, int left, final int width) {
        // Width 100 and caret 30.5 give 69.5.
        return width - caretLocation;
	}

}
