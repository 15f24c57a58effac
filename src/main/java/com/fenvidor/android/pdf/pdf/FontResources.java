/*
 * Builds a table from resource name to PdfFont for one font resource dictionary, and getFont looks
 * fonts up in it. The constructor walks the dictionary's entries. A referenced font is taken from
 * the cross-reference table's object cache when it is there; otherwise PdfFont.createFont builds
 * it. Glyph paths, a code-to-glyph table held in glyphWidths, and a scale are then attached, taken
 * either from an embedded font file chosen by fontType or from a font loader. Each new font and
 * its parsed font file go into the same object cache, so later resource dictionaries reuse them.
 * Progress goes to the painter after each entry, and a cancelled painter stops the walk early.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.fofi.FoFiBase;
import com.fenvidor.android.pdf.fofi.FontFileParser;
import com.fenvidor.android.pdf.fofi.FontFileTrueType;
import com.fenvidor.android.pdf.fofi.Type1FontFile;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 	Parses and caches the fonts of a font resource dictionary.
 */
final class FontResources {
	/** Table of available fonts. */
	private Hashtable<String, PdfFont> fonts = new Hashtable<String, PdfFont>(20);

	/**
	 	Gets the font with the specified resource name.
	 */
	public final PdfFont getFont(String code) {
		// Returns null for a name with no entry, either because the dictionary never held it or
		// because building that font failed.
		return this.fonts.get(code);
	}

	/**
	 	Maps each code of an encoding to the index of the same glyph name in the font;
	 	names the font lacks map to its .notdef glyph.
	 */
	private static void mapEncoding(String[] encoding, String[] encodingT1, int[] glyphIDs) {
		int i;
		String name;
		Integer IVal;
		int destLen;
		int unicode;
		int unicodeT1;
		Hashtable revT1;

		// Reverse map from glyph name to index in the font. If a name appears twice, the later
		// index wins because put overwrites.
		destLen = encodingT1.length;
		revT1 = new Hashtable();
		for (i = 0; i < destLen; ++i) {
			if ((name = encodingT1[i]) != null) {
				revT1.put(name, i);
			}
		}
		// The fallback for unknown names is the index of .notdef, or 0 if the font has no .notdef.
		if ((IVal = (Integer) revT1.get(".notdef")) != null) {
			unicodeT1 = IVal;
		} else {
			unicodeT1 = 0;
		}
		// Both encoding and glyphIDs must have at least 256 entries. Codes with no name keep
		// whatever glyphIDs already held. Example: encodingT1 {".notdef","A","B"} and
		// encoding[65]="B" give glyphIDs[65]=2, while encoding[66]="C" gives 0.
		for (unicode = 0; unicode < 256; ++unicode) {
			if ((name = encoding[unicode]) != null) {
				if ((IVal = (Integer) revT1.get(name)) != null) {
					glyphIDs[unicode] = IVal;
				} else {
					glyphIDs[unicode] = unicodeT1;
				}
			}
		}
	}

	/**
	 	Builds a font resources table.
	 */
	public FontResources(CrossReferenceTable xRefTable, PdfReference ref, PDFDict dict, PdfPainter painter, int updateStart, int updateEnd) {
		String name;
		FoFiBase foFi;
		FontFileTrueType trueType;
		Type1FontFile loader;
		PdfFont font;
		GlyphTable glyphTable;
		CidFont cidFont;
		Object resolved;
		int generation;
		PdfReference fontRef;
		PdfReference ref2;
		String[] encoding;
		String[] encodingT1;
		int[] glyphIDs;
		Path[] paths;
		byte[] fontBytes;
		int numGlyphs;
		int cidCount;
		int numFonts;
		int dictSize;
		int c;
		boolean strict;
		boolean allFound;
		Enumeration e;
		int progressUpdate;
		int progressLastUpdate;

		// dictSize is only the denominator of the progress fraction. The loop never runs for an
		// empty dictionary, so it is never divided by zero.
		dictSize = dict.size();
		e = dict.keys();
		progressLastUpdate = updateStart;
		numFonts = 0;
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			resolved = dict.get(name);
			if (resolved instanceof PdfReference) {
				fontRef = (PdfReference) resolved;
				// A cache hit sets resolved to null, so the parsing branch is skipped and the
				// cached font goes straight into the table.
				font = (PdfFont) xRefTable.getCachedObject(fontRef.objNum);
				if (font == null) {
					resolved = xRefTable.getObject(fontRef);
				} else {
					resolved = null;
				}
			} else {
				// Inline font dictionaries get a synthetic reference and are parsed for each resource dictionary.
				if (ref != null) {
					// Example: a resource dictionary with object number 12 gives generation
					// 100012, and its third inline entry (numFonts 2) gets object number 100002.
					generation = ref.objNum + 100000;
				} else {
					generation = 999999;
				}
				fontRef = new PdfReference(numFonts + 100000, generation);
				font = null;
			}
			if (font == null) {
				if (resolved instanceof PDFDict) {
					font = PdfFont.createFont(xRefTable, name, fontRef, (PDFDict) resolved);
					if (font != null) {
						// Starts at 4, becomes 1 once a font file reference exists, and is set
						// back to 4 by each branch below that cannot get glyph data.
						font.writingMode = 4;
						if ((ref2 = font.fontFileRef) != null) {
							font.writingMode = 1;
							switch (font.fontType) {
								case 6: {
									FoFiBase foFi6;
									if (ref2 != null) {
										// A font file shared by several fonts is parsed once: the
										// cache is keyed by the font file's object number, and on
										// a miss the stream is parsed as TrueType and dropped if
										// isValid fails.
										foFi6 = (FoFiBase) xRefTable.getCachedObject(ref2.objNum);
										if (foFi6 == null) {
											trueType = new FontFileTrueType(font.fontFileStream);
											foFi6 = trueType;
											if (!trueType.isValid()) {
												foFi6 = null;
											}
										}
									} else {
										foFi6 = null;
									}
									if (foFi6 == null) {
										font.writingMode = 4;
									} else {
										// fontLoaded is set only for these two flavor values;
										// other valid files still supply glyphs.
										if ((foFi6.flavor == -1486333696) || (foFi6.flavor == 1992)) {
											font.fontLoaded = true;
										}
										font.fontParser = foFi6;
										font.glyphPaths = foFi6.glyphPaths;
										font.glyphDefined = foFi6.glyphDefined;
										// The widths are built from the TrueType file, so this
										// branch needs the font to be a GlyphTable and the cached
										// parser to be a FontFileTrueType.
										font.glyphWidths = ((GlyphTable) font).buildWidths((FontFileTrueType) foFi6);
										font.scale = foFi6.scale;
									}
									break;
								}

								case 3: {
									// Requires a glyphWidths array, a parser and its glyph names,
									// all from createFont. mapEncoding then overwrites glyphWidths
									// in place with glyph indices.
									if (((font.glyphWidths != null) && ((foFi = font.fontParser) != null) && ((encodingT1 = foFi.glyphNames) != null))) {
										font.glyphPaths = foFi.glyphPaths;
										font.glyphDefined = foFi.glyphDefined;
										mapEncoding(((GlyphTable) font).encodingNames, encodingT1, font.glyphWidths);
									} else {
										font.writingMode = 4;
									}
									break;
								}

								case 2: {
									// Same mapping as type 3, but the parser's scale is copied
									// too.
									if ((glyphIDs = font.glyphWidths) == null) {
										font.writingMode = 4;
									} else if ((foFi = font.fontParser) == null) {
										font.writingMode = 4;
									} else if ((encodingT1 = foFi.glyphNames) == null) {
										font.writingMode = 4;
									} else {
										font.glyphPaths = foFi.glyphPaths;
										font.glyphDefined = foFi.glyphDefined;
										mapEncoding(((GlyphTable) font).encodingNames, encodingT1, glyphIDs);
										font.scale = foFi.scale;
									}
									break;
								}

								case 11: {
									if (ref2 != null) {
										foFi = (FoFiBase) xRefTable.getCachedObject(ref2.objNum);
										if (foFi == null) {
											trueType = new FontFileTrueType(font.fontFileStream);
											foFi = trueType;
											if (!trueType.isValid()) {
												foFi = null;
											}
										}
									} else {
										foFi = null;
									}
									if ((foFi == null) || ((paths = foFi.glyphPaths) == null)) {
										font.writingMode = 4;
									} else {
										if ((foFi.flavor == -1486333696) || (foFi.flavor == 1992)) {
											font.fontLoaded = true;
										}
										font.glyphPaths = paths;
										font.glyphDefined = foFi.glyphDefined;
										numGlyphs = paths.length;
										cidFont = (CidFont) font;
										glyphIDs = cidFont.cidMap;
										cidCount = cidFont.cidCount;
										// The table is sized to cover 256 codes, every glyph and
										// every CID. Example: with 100 glyphs and no CID map it
										// has 256 entries, 0..99 map to themselves and the rest to
										// 0. With cidCount 500 and a 300-entry cidMap it has 500
										// entries, of which the first 300 are copied.
										font.glyphWidths = new int[Math.max(256, Math.max(numGlyphs, cidCount))];
										if ((cidCount > 0) && (glyphIDs != null)) {
											for (c = 0; (c < cidCount) && (c < glyphIDs.length); ++c) {
												font.glyphWidths[c] = glyphIDs[c];
											}
										} else {
											for (c = 0; c < numGlyphs; ++c) {
												font.glyphWidths[c] = c;
											}
										}
										font.fontParser = foFi;
										font.scale = foFi.scale;
									}
									break;
								}

								case 9: {
									if (ref2 != null) {
										foFi = (FoFiBase) xRefTable.getCachedObject(ref2.objNum);
										if (foFi == null) {
											// Raw bytes go to the generic FontFileParser instead
											// of the TrueType class. A null byte read leaves foFi
											// null, and the font falls back to 4.
											if ((fontBytes = FontFileTrueType.readFontBytes(font.fontFileStream)) != null) {
												foFi = FontFileParser.parse(fontBytes, fontBytes.length);
											}
										}
									} else {
										foFi = null;
									}
									if (foFi == null) {
										font.writingMode = 4;
									} else {
										font.fontParser = foFi;
										font.glyphPaths = foFi.glyphPaths;
										font.glyphDefined = foFi.glyphDefined;
										// Copied rather than shared, so that writes to this font's
										// table cannot change the cached parser's codeToGlyph.
										font.glyphWidths = new int[foFi.codeToGlyph.length];
										System.arraycopy(foFi.codeToGlyph, 0, font.glyphWidths, 0, foFi.codeToGlyph.length);
										font.scale = foFi.scale;
									}
									break;
								}

								default: {
									font.writingMode = 4;
								}
							}
							// Whatever parser the font now holds, including one set by createFont
							// before a default case, is cached under the font file's object
							// number.
							if ((foFi = font.fontParser) != null) {
								xRefTable.cacheObject(font.fontFileRef.objNum, foFi);
							}
						} else if ((loader = font.fontLoader) != null) {
							glyphTable = (GlyphTable) font;
							encoding = glyphTable.encodingNames;
							font.fontParser = loader;
							font.glyphPaths = loader.glyphPaths;
							font.glyphDefined = loader.glyphDefined;
							font.scale = loader.scale;
							font.glyphWidths = new int[256];
							strict = glyphTable.requiresAllGlyphs;
							allFound = true;
							for (c = 0; c < 256; ++c) {
								if (encoding[c] != null) {
									font.glyphWidths[c] = loader.getGlyphId(encoding[c]);
									if (font.glyphWidths[c] == 0) {
										if (encoding[c].equals("mu")) {
											font.glyphWidths[c] = loader.getGlyphId("mu1");
										} else if (encoding[c].equals("Omega")) {
											font.glyphWidths[c] = loader.getGlyphId("Ohm");
										} else if (encoding[c].equals(".notdef")) {
											font.glyphWidths[c] = 0;
										} else if (strict) {
											allFound = false;
										}
									}
								}
							}
							if (allFound) {
								font.setWritingMode(2);
							} else {
								font.setWritingMode(4);
								font.glyphWidths = null;
								font.fontLoader = null;
							}
						}
						// Scale is the font box height: [0 -200 1000 800] gives 1000. A height of
						// zero or less falls back to 1/fontMatrix[3] when that is positive (0.001
						// gives 1000), and to 1 otherwise.
						if (font.fontType == 5) {
							font.writingMode = 3;
							if ((font.scale = font.fontBBox[3] - font.fontBBox[1]) <= 0.0F) {
								font.scale = 1.0F;
								if (font.fontMatrix[3] > 0.0F) {
									font.scale = 1.0F / font.fontMatrix[3];
								}
							}
						}
						// Cached under the reference object number, including the synthetic one
						// made for an inline font.
						xRefTable.cacheObject(fontRef.objNum, font);
					}
				} else {
					PdfLog.logError(-1, "font resource is not a dictionary");
				}
			}
			// Names whose font could not be built are left out of the table, so getFont returns
			// null for them.
			if (font != null) {
				this.fonts.put(name, font);
			}
			++numFonts;
			if (painter != null) {
				if (painter.isCancelled()) {
					// Cancelling leaves the table holding only the fonts added so far.
					return;
				}
				// Linear progress between updateStart and updateEnd; multiplying before dividing
				// keeps the integer steps. Example: start 10, end 50 and four entries give 20
				// after the first font, and a notification is sent only when the value changes.
				progressUpdate = (updateEnd - updateStart) * numFonts / dictSize + updateStart;
				if (progressUpdate != progressLastUpdate) {
					painter.notifyUpdate(6, progressUpdate);
					progressLastUpdate = progressUpdate;
				}
			}
		}
	}
}
