/*
 * Reads an EXTERNNAME record into a PersistedData built from its option bits and either a 4-byte
 * value with a label or a name whose formula is converted by the reader's external formula parser.
 * The entry is then stored by its ReferenceTable: dirty contexts go to the book's defaultRowStyle
 * and linked ones to defaultColumnStyle, with the new index appended to the formula parser's
 * sheetNameIndexes or bookNameIndexes for later BIFF7 external-name tokens. Other non-lazy
 * contexts keep it in their own cache; a lazy context that is neither dirty nor linked stores
 * nothing.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.PersistedData;
import com.tf.spreadsheet.doc.ReferenceTable;

/**
 * This class is for the EXTERNNAME record.
 */

public final class ExternNameRecord extends BiffRecord {

	private ReferenceTable nameContext;
	
	private boolean builtin;
	private boolean wantAdvise;
	private boolean wantPict;
	private boolean ole;
	private boolean oleLink;
	
	private String externName;
	private byte[] formulaData;
	
	/**
	 * Set only when an OLE bit is present.
	 */
	public String addinName = null;
    

	/**
	 * Construct ExternNameRecord .
	 * @param reader the BiffReader for reading this record
	 * @param nameContext the reference table the name belongs to
	 */
	public ExternNameRecord(BiffReader reader, ReferenceTable nameContext) {

		super(reader);
		this.nameContext = nameContext;
	}
	
	/**
	 * Parse CV representation of this record and set its data members to the parsed value.
	 */
	@Override
	public final void parse() {

		BiffReader reader = getReader();

		int bits = reader.readShort();
		int size;
		int maxtab = 0;
		String label;
		boolean isOleLink;
		
		// initialize data member in this record
		builtin   = ((bits & 0x01) >> 0) == 0x01;
		wantAdvise = ((bits & 0x02) >> 1) == 0x01;
		wantPict  = ((bits & 0x04) >> 2) == 0x01;
		ole       = ((bits & 0x08) >> 3) == 0x01;
		oleLink   = ((bits & 0x10) >> 4) == 0x01;

		isOleLink = ole || oleLink;
		if(isOleLink){
		    
            // The four bytes are read singly and then again as one int after rewinding, so
            // addinName lists them last byte first: bytes 01 02 03 04 give "04030201".
            String host3 = FormulaTokenScanner.toHexByte(reader.readByte());
            String host2 = FormulaTokenScanner.toHexByte(reader.readByte());
            String host1 = FormulaTokenScanner.toHexByte(reader.readByte());
            String host0 = FormulaTokenScanner.toHexByte(reader.readByte());
            reader.setPos(reader.getPos()-4);
            // 4byte , LE			
            maxtab = reader.readInt(); 
            addinName = host0 + host1 + host2 + host3;
            label = reader.readUnicode();
			size = 0;	
			reader.readByte();
		}else{
		    size = reader.readShort(); 	// Size of array
		    reader.skip(2);
		    externName = reader.isBiff7() ? reader.readString() : reader.readUnicode(); 	// Name of defined name
            BiffFormulaParser sfp = reader.getExternFormulaParser();
            // Each parse adds the name context to the sheet table and hands its index to the
            // parser, where BIFF7 external-name tokens with that book index use bookNameIndexes.
            sfp.currentSheetIndex = reader.getBook().sheetTable.add(nameContext);
            // The formula starts at the current position with its own size short, as
            // parseFromRecord expects.
            formulaData = sfp.parseFromRecord(reader.getRecord(), reader.getPos(), reader.getRecordLength());
            label = null;
		}

		// The OLE branch does not set externName or formulaData, so those fields keep their
		// earlier values.
		PersistedData nameData = new PersistedData(externName, formulaData, (short)bits);
		if(isOleLink){
			nameData.count = maxtab;
			nameData.label = label;
		}

		if(nameContext.dirty) {
			int index = reader.getBook().defaultRowStyle.add(nameData);
			// Without a formula parser the entry is still stored but its index is not recorded.
			if (reader.getFormulaParser() == null) return;		
			reader.getFormulaParser().sheetNameIndexes.add(new Integer(index));
		} else if(nameContext.linked) {
			int index = reader.getBook().defaultColumnStyle.add(nameData);		
			if (reader.getFormulaParser() == null) return;		
			reader.getFormulaParser().bookNameIndexes.add(new Integer(index));
		} else if(!nameContext.lazy) {
			// Only cached entries carry the array size, stored as their level.
			nameData.level = (short)size;
			nameContext.getCache().add(nameData);
		}
		
		return;
	}

	/**
	 * Get the String representation of this record.
	 * @return the name of this record.
	 */
	@Override
	public final String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("[EXTERNNAME]\n");
		buffer.append("    ");
		buffer.append("Builtin = ").append(builtin);
		buffer.append("\n    ");
		buffer.append("WantAdvise = ").append(wantAdvise);
		buffer.append("\n    ");
		buffer.append("WantPict = ").append(wantPict);
		buffer.append("\n    ");
		buffer.append("Ole = ").append(ole);
		buffer.append("\n    ");
		buffer.append("OleLink = ").append(oleLink);
		buffer.append("\n    ");
		buffer.append("External Name = ").append(externName);
		buffer.append("\n");
		buffer.append("[/EXTERNNAME]\n");

		return buffer.toString();
	}
}
