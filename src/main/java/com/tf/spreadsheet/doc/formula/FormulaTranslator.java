/*
 * Maps an external sheet reference index from one Spreadsheet's reference table to an equivalent
 * entry in another, creating any book and tab entries the target lacks. translatePtg first
 * resolves the source book to a target book index, caching the result per source book so each book
 * is resolved once per translator. It then remaps the first and last tab by sheet name and
 * registers the resulting range in the target's cellTable.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookLoader;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.ReferenceTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates spreadsheet formulas from one document to another.
 */
public final class FormulaTranslator {

	protected Spreadsheet sourceDoc;
	protected Spreadsheet targetDoc;

	protected Map<Integer, Integer> indexMap;
	
	/**
	 * Maps a source book index to its target book index; translatePtg fills it and only ever adds
	 * entries.
	 */
	private Map<Integer, Integer> translatedCache;
	
	/**
	 * Constructs a new formula translator.
	 * 
	 * @param sourceDoc source spreadsheet document.
	 * @param targetDoc target spreadsheet document.
	 */
	public FormulaTranslator(Spreadsheet sourceDoc, Spreadsheet targetDoc) {
		this.sourceDoc = sourceDoc;
		this.targetDoc = targetDoc;
		
		this.indexMap = new HashMap<Integer, Integer>();
		this.translatedCache = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Return the translated pointer index.
	 * This method creates required items at the target doc.
	 * 
	 * @param ptgIndex pointer table index
	 * @return corresponding pointer table index at target document.
	 */
	public final int translatePtg(int ptgIndex) {
		ExternalSheetRange refSrc = (ExternalSheetRange) sourceDoc.cellTable.get(ptgIndex);
		
		final int srcBookIndex = refSrc.supBookIndex;
		
		Integer translated = translatedCache.get(srcBookIndex);
		
		if (translated == null) {
			ReferenceTable book = (ReferenceTable) sourceDoc.sheetTable.get(srcBookIndex);
			
			// A dirty source book is not copied; the target gets a fresh, empty table that is also
			// marked dirty.
			if (book.dirty) {
				book = new ReferenceTable(targetDoc);
				book.dirty = true;
				translated = targetDoc.sheetTable.indexOrAdd(book);
			} else {					
				String name = sourceDoc.getExternalRefFormatter().getPathForSheet(srcBookIndex);
				Spreadsheet ref = WorkbookLoader.findBook(name);

				// When the path names the target document itself, the book maps to the target's
				// sheet count, the index compileArrayFormula gives references into a document's
				// own sheets. This branch is skipped when the source book index already equals the
				// source sheet count.
				if (sourceDoc.sheetTable.countSheets() != srcBookIndex && ref == targetDoc) {
					translated = targetDoc.sheetTable.countSheets();
				} else {
					EncodedPath func = targetDoc.getLinkResolver().resolveReference(name);

					ReferenceTable tmp = new ReferenceTable(targetDoc, -1, func);
					
					// An equal table already in the target is reused; names and cached cells are
					// copied only when none is found.
					translated = targetDoc.sheetTable.indexOf(tmp);
					
					if (translated == -1) {
						if (ref == sourceDoc){
							// the referenced book is the source document itself
							tmp.setNames(sourceDoc.getSheetNames());
						} else {
							tmp.setNames(book.names);
							
							HashMap<Integer, Sheet> sheetMap = book.cellMap;
							
							for (final Integer j : sheetMap.keySet()) {
								Sheet sourceSheet = sheetMap.get(j);
								
								Sheet targetSheet = new Sheet(targetDoc, j);
								
								// Copies each cached cell by kind: text is stored as the index
								// getNameIndex returns for it in the target, and cells of any
								// other kind are not copied.
								RunIterator iter = sourceSheet.createRangeIterator((byte) 0x7C);
								while (iter.advance()) {
									Cell cell = iter.styleCursor.current();
									int row = iter.getPosition();
									short col = iter.getAttrValue();
									
									if (cell.isBoolean()) {
										targetSheet.setCellBoolean(row, col, cell.getBoolean(), (short) 0);
									} else if (cell.isNumeric()) {
										targetSheet.setCellDouble(row, col, cell.getNumber(), (short) 0);
									} else if (cell.isText()) {
										String key = cell.getText(sourceDoc);
										int nameIndex = targetDoc.getNameIndex(key);
										targetSheet.setCellInt(row, col, nameIndex, (short) 0);
									} else if (cell.isReference()) {
										targetSheet.setCellContent(row, col, cell.getContent(), (short) 0);
									}
								}
								tmp.putCell(j, targetSheet);
							}
						}
						translated = targetDoc.sheetTable.indexOrAdd(tmp);
					}
				}
			}
			
			translatedCache.put(srcBookIndex, translated);
		}
		
		ReferenceTable sourceBook = (ReferenceTable) sourceDoc.sheetTable.get(refSrc.supBookIndex);
		ReferenceTable targetBook = (ReferenceTable) targetDoc.sheetTable.get(translated);

		
		int firstTab = refSrc.firstTab;
		int lastTab = refSrc.lastTab;
		
		// Tabs keep their positions when the target already holds the same first name there;
		// otherwise the source names are added and addName's indexes are used. For example, source
		// tabs 0 to 2 named Jan to Mar, against a target whose tab 0 is Jan but tab 2 is Dec, keep
		// firstTab 0 and take lastTab from addName("Mar").
		if (firstTab < targetBook.count) {
			String key;
			String sourceFirstName = sourceBook.getNameAt(firstTab);
			String targetFirstName = targetBook.getNameAt(refSrc.firstTab);
			
			if (sourceFirstName.equals(targetFirstName)) {
				String sourceLastName = sourceBook.getNameAt(refSrc.lastTab);
				if (!sourceLastName.equals(targetBook.getNameAt(refSrc.lastTab))) {
					lastTab = targetBook.addName(sourceLastName);
				}
			} else {
				key = sourceBook.getNameAt(refSrc.lastTab);
				firstTab = targetBook.addName(sourceFirstName);
				lastTab = targetBook.addName(key);
			}
		} else {
			String key = sourceBook.getNameAt(firstTab);
			String value = sourceBook.getNameAt(refSrc.lastTab);
			firstTab = targetBook.addName(key);
			lastTab = targetBook.addName(value);
		}
		
		ExternalSheetRange refTarget = new ExternalSheetRange(translated, firstTab, lastTab);
		
		// Returns the target index of the range entry, adding the entry when needed.
		return targetDoc.cellTable.indexOrAdd(refTarget);
	}
}
