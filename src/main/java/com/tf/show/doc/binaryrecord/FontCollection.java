package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.util.RecordFactory;

import java.lang.reflect.Array;

/**
 * FontCollectionContainer is a record that collects font information.
 *
 */
public class FontCollection extends MContainer {
	/**
	 * Find the font index
	 * @param fontName the font name
	 * @return the font index if found, else -1
	 */
	public final int indexOfFont(String fontName) {
		// Returns the record instance of the matching atom, not its child position. The match is
		// case-sensitive, and a null fontName never matches.
		for (int i = 0; i < childCount; i ++) {
			if (children[i] instanceof FontEntityAtom) {
				FontEntityAtom font = (FontEntityAtom)children[i];
				if (font.fontName.equals(fontName)) {
					return font.getHeader().getRecInstance();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Add this font to the document
	 * if the font exists, return its position, else add the font and then return the font index
	 * @param fontName the font name
	 * @return the position of the existing font, or the index of the added font.
	 */
	public final int addFont(String fontName) {
		// Null slots fail the instanceof test and are skipped.
		for (int i = 0; i < children.length; i++) {
			if(children[i] instanceof FontEntityAtom &&
					((FontEntityAtom)children[i]).fontName.equals(fontName)) {
				return i;
			}
		}
		
		FontEntityAtom font = (FontEntityAtom)RecordFactory.createRecord(4023);
		// Two entries per character in 68 slots, so names up to 34 characters fit. "Arial" fills
		// data[0..9], and the remaining slots stay 0.
		int[] data = new int[68];
		font.fontName = fontName;
		// The instance is the child count before the add, placed above the 4 version bits. For
		// example, 3 children give 0x30, which is instance 3.
		font.getHeader().setRecVerAndInstance(childCount << 4);
		char[] fontNameCharArray = font.fontName.toCharArray();
		int j = 0;
		// stores each character as its low byte followed by its high byte
		for (int i = 0; i < Array.getLength(fontNameCharArray); i++) {
			char f = fontNameCharArray[i];
			data[j] = f & 0xFF;
			data[j+1] = f >> 8;
			j += 2;
		}
		font.data = data;
		font.setRecLen(68);
		addChild(font);
		// The container grows by the 68-byte body plus the 8-byte record header.
		setRecLen(getRecLen() + 76);
		
		return font.getHeader().getRecInstance();
	}

	/**
	 * Find the font name from the specific index.	
	 * @param fontIndex the font index
	 * @return the font name if found, else return null
	 */
	private String findFontNameByIndex(int fontIndex, int start, int end) {
		String fontName = null;
		for ( ; start < end; start++) {
			if (children[start] instanceof FontEntityAtom) {
				final FontEntityAtom font = (FontEntityAtom)children[start];
				if (font.getHeader().getRecInstance() == fontIndex) {
					fontName = font.fontName;
					break;
				}
			}
		}
		return fontName;
	}
	
	/**
	 * Get the font name from the specific index.
	 * @param fontIndex the font index
	 * @return the font name if found, else the first non-empty font name, else "unknown"
	 */
	public final String getFontName(int fontIndex) {
		// special indexes
		if (ThemeFontRef.isValidCode(fontIndex)) {
			// Theme font references resolve to "Dialog" before any lookup.
			return "Dialog";
		}
		int start = 0, end = childCount;
		String fontName = findFontNameByIndex(fontIndex, start, end);
		if (fontName == null) {
			// An index of 128 or more gets a second lookup with 128 removed, limited to children
			// at position 128 and after. For example, 130 looks for instance 2 there.
			if (fontIndex >= 128) {
				start = 128;
				end = childCount;
				fontName = findFontNameByIndex(fontIndex - 128, start, end);
			}
		}
		
		// Falls back to the first non-empty name, then "unknown", so the result is never null or
		// empty.
		if (fontName == null || fontName.equals("")) {
			for (int j = 0; j < childCount; j++) {
				if (children[j] instanceof FontEntityAtom) {
					final FontEntityAtom ent = (FontEntityAtom)children[j];
					if (ent.fontName != null && !ent.fontName.equals("")) {
						return ent.fontName;
					}
				}
			}
			fontName = "unknown";
		}
		return fontName;
	}
	
	/**
	 * Constructor.
	 * @param header
	 */
	public FontCollection(MHeader header) {
		super(header);
	}
	
	@Override
	public Object clone() {
		final MHeader header = (MHeader) getHeader().clone();
		final MContainer clone = new FontCollection(header);
		
		// When the system property is "true" (in any case), type 4024 atoms are left out of the
		// clone. Containers are always copied.
		final boolean notEmbed = System.getProperty("tfo.ignore.document.embedded.font","false").toLowerCase().equals("true");
		for (int i = 0; i < childCount; i++) {
			
			MRecord child = children[i];
			if (child.getHeader().isContainer()) {
				child = (MContainer)((MContainer)child).clone();
			} else {
				child = (MAtom)((MAtom)child).clone();
				if(notEmbed){
					if(child.getRecType() == 4024) {
						continue;
					}
				}
			}
			clone.addChild(child);
		}
		
		return clone;
	}
}
