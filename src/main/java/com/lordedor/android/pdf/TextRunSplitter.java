/*
 * Splits a string into runs of consecutive characters one BaseFont can render. Each character is
 * tried against the primary fonts in order, then each fallback family in list order. Fallback
 * fonts are built on demand through the PdfFontManager and memoized in the supplied cache map. A
 * run is emitted when a character matches a font other than the pending text's. Line breaks always
 * join the pending text, and a character no font contains is dropped.
 */
package com.lordedor.android.pdf;

import com.lowagie.text.Utilities;
import com.lowagie.text.pdf.BaseFont;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * string을 BaseFont에 따라 TextRun 리스트로 나누는 class.
 * <p>
 * 각 문자에 대해 primaryFonts를 먼저 검색하고, 찾지 못하면 fallbackFamilies의 font들을 순서대로 검색한다.
 */
public final class TextRunSplitter {

    private BaseFont currentFont;
    private BaseFont[] primaryFonts;

    /**
     * Order sets priority: an earlier family wins when several contain a character.
     */
    final String[] fallbackFamilies = new String[] {
            "Droid Sans Fallback",
            "Roboto Regular",
            "RobotoSansFallback",
            "Droid Sans Arabic", 
            "Droid Sans Hebrew", 
            "Droid Sans Thai",
            "NanumGothic",
            "Haan Wingdings"
    };

    private PdfFontManager fontManager;

    /**
     * Supplied by the constructor; getFallbackFonts reads and fills it while holding its lock.
     */
    private HashMap<String, BaseFont[]> fontCache;

     /**
     * string에 대한 BaseFont에 따라 TextRun 리스트로 나누어줍니다.
     * 텍스트의 문자들이 어떤 BaseFont에 있는지 검색합니다.
     * 
     * @param str String
     * @param textRuns ArrayList
     */
	public final void splitIntoRuns(final String str, final ArrayList<TextRun> textRuns) {
		// With primaryFonts [A] covering Latin and fallback F covering Hangul, "ab가c" yields
		// "ab"/A, "가"/F and "c"/A. Each font switch flushes the buffer under the previous font.
		final char[] chars = str.toCharArray();
		final int size = chars.length;

		StringBuffer sb = new StringBuffer();
		boolean allCharsIncluded = false;
		BaseFont macthedFont = null;

		for (int i = 0; i < size; i++) {
			char ch = chars[i];

			// Line breaks join the pending text without any font check.
			if (ch == '\n' || ch == '\r') {
				sb.append(ch);
				continue;
			}

			// surrogate pair 처리
			if (Utilities.isSurrogatePair(chars, i)) {
				int idx = Utilities.convertToUtf32(chars, i);
				if (this.primaryFonts == null) {
					allCharsIncluded = false;
				} else {
					allCharsIncluded = false;
					for (int loop = 0; loop < this.primaryFonts.length; loop++) {
						BaseFont curFont = this.primaryFonts[loop];
						char lowSurrogate = chars[i + 1];
						if (curFont == null || !curFont.charExists(idx)) {
							allCharsIncluded = false;
						} else {
							// The buffer is flushed only after some font has matched, so text
							// gathered before the first match merges into the first run.
							if (macthedFont != curFont && sb.length() > 0 && macthedFont != null) {
								textRuns.add (new TextRun(this, sb.toString(), macthedFont));
								sb.setLength(0);
							}
							sb.append(ch).append(lowSurrogate);
							allCharsIncluded = true;
						}

						if (allCharsIncluded) {
							currentFont = this.primaryFonts[loop];
							break;
						}
					}
				}
				if (allCharsIncluded) {
					if (macthedFont != currentFont) {
						macthedFont = currentFont;
					}
				} else { // 디바이스에 해당 언어 폰트 존재유무 비교
					for (int i1 = 0, len = fallbackFamilies.length; i1 < len; i1++) {
						BaseFont[] fallbackFonts = getFallbackFonts(fallbackFamilies[i1]);
						if (fallbackFonts != null) {
							for (int j = 0; j < fallbackFonts.length; j++) {
								final BaseFont fallbackFont = fallbackFonts[j];
								allCharsIncluded = fallbackFont != null && fallbackFont.charExists(idx);
								if (allCharsIncluded) {
									if (macthedFont != fallbackFont && sb.length() > 0 && macthedFont != null) {
										textRuns.add(new TextRun(this, sb.toString(), macthedFont));
										sb.setLength(0);
									}
									sb.append(ch).append(chars[i + 1]);
								}

								if (allCharsIncluded) {
									if (macthedFont != fallbackFont) {
										macthedFont = fallbackFont;
									}
									break;
								}
							}
						}
						if (allCharsIncluded) {
							break;
						}
					}
				}

				// Skips the low surrogate, which was appended or dropped with its high half.
				i++;
				continue;
			}

			allCharsIncluded = false;
			if (this.primaryFonts == null) {
				allCharsIncluded = false;
			} else {
				for(int k = 0; k < this.primaryFonts.length; k++) {
					// appendIfExists appends and flushes on a font change itself; the caller then
					// records the new font.
					allCharsIncluded = appendIfExists(this.primaryFonts[k], ch, sb, macthedFont, textRuns);
					if(allCharsIncluded) {
						currentFont = this.primaryFonts[k];
						break;
					}
				}
			}

			if (allCharsIncluded) {
				if (macthedFont != currentFont) {
					macthedFont = currentFont;
				}
				continue;
			} else { // 디바이스에 해당 언어 폰트 존재유무 비교
				for (int i2 = 0, len = fallbackFamilies.length; i2 < len; i2++) {
					BaseFont[] fallbackFonts = getFallbackFonts(fallbackFamilies[i2]);
					if (fallbackFonts != null) {
						for (int j = 0; j < fallbackFonts.length; j++) {
							final BaseFont fallbackFont = fallbackFonts[j];
							allCharsIncluded = appendIfExists(fallbackFont, ch, sb, macthedFont, textRuns);

							if (allCharsIncluded) {
								if (macthedFont != fallbackFont) {
									macthedFont = fallbackFont;
								}
								break;
							}
						}
					}
					if (allCharsIncluded) {
						break;
					}
				}
				continue;
			}
		}

		if (sb.length() > 0) {
			// If there are no primary fonts either, the run is added with a null font.
			if (macthedFont == null) { // 폰트를 못찾은 경우, primaryFonts[0]을 사용
				if (this.primaryFonts != null) {
					macthedFont = this.primaryFonts[0];
				}
			}
			textRuns.add(new TextRun(this, sb.toString(), macthedFont));
		}
	}

	/**
	 * Tests one BMP char against one font; a null font or missing glyph returns false and leaves
	 * the buffer untouched.
	 */
	private boolean appendIfExists(BaseFont baseFont, char ch, StringBuffer sb, BaseFont macthedFont, ArrayList<TextRun> textRuns) {
		if (baseFont == null) {
			return false;
		}

		if (baseFont.charExists(ch)) {
			if (macthedFont != baseFont && sb.length() > 0 && macthedFont != null) {
				textRuns.add(new TextRun(this, sb.toString(), macthedFont));
				sb.setLength(0);
			}
			sb.append(ch);

			return true;
		}
		return false;
	}
                                                  
    private BaseFont[] getFallbackFonts(final String typefaceName) {
        BaseFont[] fallbackFonts;

        // Lookup and fill run under the map's lock, so font loading through a shared cache is
        // serialized.
        synchronized (fontCache) {
            fallbackFonts = fontCache.get(typefaceName);
            if (fallbackFonts == null) {
                fallbackFonts = fontManager.getFonts(typefaceName);
                fontCache.put(typefaceName, fallbackFonts);
            }
        }
        return fallbackFonts;
    }

    /**
     * @param matchedFonts 우선 검색할 fonts
     */
    public TextRunSplitter(BaseFont[] matchedFonts, PdfFontManager fontManager, HashMap<String, BaseFont[]> fontCache) {
        // matchedFonts may be null, in which case every character goes straight to the fallback
        // families.
        this.primaryFonts = matchedFonts;
        this.fontManager = fontManager;
        this.fontCache = fontCache;
    }
}
