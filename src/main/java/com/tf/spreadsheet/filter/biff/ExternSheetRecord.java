package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.filter.FilterUtils;

/**
 * EXTERNSHEET record.
 */
public final class ExternSheetRecord extends BiffRecord {

	private ExternalSheetRange[] xtis;

	private int xtiCount = 0;
	
	private int mode;

	public ReferenceTable nameInfo;

	/** index to reference table */
	public int xtiIndex;

	/**
	 * Construct {@link ExternSheetRecord}.
	 * @param reader the BiffReader for reading this record
	 * @param mode 1: look up the referenced sheet in this book
	 */
	public ExternSheetRecord(BiffReader reader, int mode) {

		super(reader);
		this.mode = mode;
	}

	/**
	 * Parse CV representation of this record and set its data members to the parsed value.
	 */
	@Override
	public final void parse() {

		BiffReader reader = getReader();
		if (reader.isBiff7()) {

			// Excel BIFF7 Format
			int next = reader.readShort(reader.getPos());
			
			// create name information
			nameInfo = new ReferenceTable(reader.getBook());
			boolean dirty = next == 0x3a01;
			boolean lazy = next == 0x0401;
			boolean linked = false;
			
			EncodedPath ref = reader.readEncodedUnicode(reader.readByte());
			String referencedBook = ref.name;
			String referencedSheets;

			int index = referencedBook.indexOf("]");
			if (index != -1) { // "[...]....."
				ref.name = referencedBook.substring(1, referencedBook.lastIndexOf(']'));
				referencedSheets = referencedBook.substring(referencedBook.lastIndexOf(']') + 1);
			} else {
				lazy = true;
				referencedSheets = referencedBook; // ".....
			}
			
			// if the reference book name starts with Analysis, set the flag for the follow up.
			if (referencedBook.length() > 8 && referencedBook.substring(0, 8).equals("Analysis"))
				linked = true;

			nameInfo.dirty = dirty;
			nameInfo.lazy = lazy;
			nameInfo.linked = linked;
			int sup = nameInfo.addName(referencedSheets);
			int first = sup;
			int last = sup;

			ExternalRangeTable rangeTable = reader.getBook().cellTable;
			if(lazy) {
				if(mode==1) {
					String[] sheetNames = reader.getBook().getSheetNames();
					for (int j = 0; j < sheetNames.length; j++) {
						if (sheetNames[j].equals(referencedSheets)) {
							first = j;
							last = j;
							break;
						}
					}
					xtiIndex = reader.getBook().findCell(first, last);
				}
				return;
			} else {
				nameInfo.source = ref;

				try {
					Spreadsheet book = FilterUtils.importBook(
							reader.getBook().getChartHandler(), nameInfo);
					String[] names = book.getSheetNames();
					nameInfo.setNames(names);
					nameInfo.count = names.length;
	
					int found = -1;
					for (int j = 0; j < names.length; j++) {
						if (names[j].equals(referencedSheets)) {
							found = j;
						}
					}
					first = last = found;
				} catch (Exception e) {
					// keep the name index as the sheet range
				}
			}

			xtiIndex = rangeTable.addRange(reader.getBook().sheetTable.add(nameInfo),
					first, last);
		} else {

			xtiCount = reader.readShort();
			xtis = new ExternalSheetRange[xtiCount];
			reader.getBook().cellTable.resize(xtiCount);
			
			for (int i = 0; i < xtiCount; i++) {

				ExternalSheetRange xti = new ExternalSheetRange(reader.readShort(), reader.readShort(), reader.readShort());
				xtis[i] = xti;
				reader.getBook().cellTable.set(i, xti);
			}
		}
	}

	/**
	 * Get the String representation of this record.
	 * @return the name of this record.
	 */
	@Override
	public final String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("[");
		buffer.append("EXTERNSHEET");
		buffer.append("]");
		buffer.append("\n");

		buffer.append("    ");
		buffer.append("Count of XTI : ");
		buffer.append(xtiCount);
		buffer.append("\n");

		if (xtis != null) {
			for (int i = 0; i < xtis.length; i++) {
				buffer.append("    ");
				buffer.append(xtis[i].toString());
				buffer.append("\n");
			}
		}

		buffer.append("[/");
		buffer.append("EXTERNSHEET");
		buffer.append("]");
		buffer.append("\n");

		return buffer.toString();
	}
}
