/*
 * Chooses a TextLanguage for a character and resolves a theme font name for a slide.
 * detectLanguage uses the language tag when useenlang is set and the tag is non-null, and
 * otherwise uses the character's Unicode block, with langattr picking the East Asian rules or the
 * other-script rules. resolveAttribute climbs through related slides toward the master until a
 * theme gives a font name, then records that name in the document's font collection.
 */
package com.tf.show.doc.text;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.util.Locale;

public final class LanguageResolver {

	public static TextLanguage detectLanguage(boolean langattr, boolean useenlang, String enlang, char ch) {
		// English by default.
		TextLanguage textLanguage = TextLanguage.ENGLISH;

		if (langattr) {
			// With langattr set, a bare "zh" tag equals the language of Locale.TRADITIONAL_CHINESE
			// and gives TRADITIONAL_CHINA; any other tag, such as "ja", goes through
			// TextLanguage.fromTag.
			if (enlang != null && useenlang) {
				if (enlang.equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
					textLanguage = TextLanguage.TRADITIONAL_CHINA;
				} else {
					textLanguage = TextLanguage.fromTag(enlang);
				}
			} else {
				// else to detect use unicodedata.
				Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);

				// Because && binds tighter than ||, the 65440 to 65500 range limits only the
				// halfwidth and fullwidth block; the three Hangul blocks match any character in
				// them.
				if (block != null
						&& (block.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)
								|| block.equals(Character.UnicodeBlock.HANGUL_JAMO)
								|| block.equals(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) || block
									.equals(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
							&& ch >= 65440 && ch <= 65500)) {
					textLanguage = TextLanguage.KOREA;
				} else {
					// On this Unicode path a character outside the Hangul and kana blocks, even a
					// Latin letter such as 'A', ends as CHINA, so ENGLISH is never returned here.
					Character.UnicodeBlock block2 = Character.UnicodeBlock.of(ch);

					if (block2 != null
							&& (block2.equals(Character.UnicodeBlock.HIRAGANA) || block2
									.equals(Character.UnicodeBlock.KATAKANA))) {
						textLanguage = TextLanguage.JAPAN;
					} else {
						// else contains some east asian symbol such as:
						// full width number,full width alphabet etc.
						textLanguage = TextLanguage.CHINA;
					}
				}
			}
		} else {
			// is not east asian.
			if (enlang != null && useenlang) {
				// use the given language tag first
				return TextLanguage.fromTag(enlang);
			} else {
				// or detect with unicode range.
				Character.UnicodeBlock block3 = Character.UnicodeBlock.of(ch);

				// Every listed script maps to ARABIC; a character in none of these blocks and not
				// Hebrew or Thai, such as 'A', keeps the ENGLISH default.
				if (block3 != null && (block3.equals(Character.UnicodeBlock.ARABIC)
						|| block3.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A)
						|| block3.equals(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B)
						|| block3.equals(Character.UnicodeBlock.SYRIAC) || block3.equals(Character.UnicodeBlock.BENGALI)
						|| block3.equals(Character.UnicodeBlock.DEVANAGARI)
						|| block3.equals(Character.UnicodeBlock.GUJARATI)
						|| block3.equals(Character.UnicodeBlock.GURMUKHI)
						|| block3.equals(Character.UnicodeBlock.KANNADA) || block3.equals(Character.UnicodeBlock.ORIYA)
						|| block3.equals(Character.UnicodeBlock.TAMIL) || block3.equals(Character.UnicodeBlock.TELUGU)
						|| block3.equals(Character.UnicodeBlock.KHMER) || block3.equals(Character.UnicodeBlock.LAO)
						|| block3.equals(Character.UnicodeBlock.THAANA) || block3.equals(Character.UnicodeBlock.ARMENIAN)
						|| block3.equals(Character.UnicodeBlock.GEORGIAN)
						|| block3.equals(Character.UnicodeBlock.MALAYALAM) || block3
						.equals(Character.UnicodeBlock.SINHALA))) {
					
					textLanguage = TextLanguage.ARABIC;
				} else {
					Character.UnicodeBlock block4 = Character.UnicodeBlock.of(ch);

					if (block4 != null && block4.equals(Character.UnicodeBlock.HEBREW)) {
						
						textLanguage = TextLanguage.HEBREW;
					} else {
						Character.UnicodeBlock block5 = Character.UnicodeBlock.of(ch);

						if (block5 != null && block5.equals(Character.UnicodeBlock.THAI)) {
							textLanguage = TextLanguage.THAI;
						}
					}
				}
			}
		}
		
		return textLanguage;
	}

	public static String resolveAttribute(ShowDoc doc, Slide slide, ThemeFontRef themeFontRef, String latinName,
			String symbolName) {
		String fontName = null;

		// A null name moves on to the related slide, and reaching a master ends the loop, so the
		// result stays null when no theme up to the master gives a name.
		while (true) {
			fontName = slide.getTheme().getFormatStringWithDefault(themeFontRef, latinName, symbolName);

			if (fontName != null) {
				break;
			}

			if (slide.isMaster()) {
				break;
			} else {
				slide = doc.getRelatedSlide(slide);
			}
		}

		// register the font name in the document if it is not yet known.
		if (fontName != null) {
			// Adding only when indexOfFont reports -1 keeps each name once in the font collection.
			if (doc.fontCollection.indexOfFont(fontName) == -1) {
				doc.fontCollection.addFont(fontName);
			}
		}

		return fontName;
	}
}
