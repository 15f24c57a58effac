package com.tf.spreadsheet.filter.biff;

/**
 * 
 * Scanner for the formulas, equations, and arrays.
 * 
 */

public final class FormulaTokenScanner {

	/** Byte array for scanning */
	private byte[] data;
	public String sheetName = null;
	
	public boolean hasArray;
	
	/** Array formula bytes converted by the formula parser */
	public byte[] arrayData;

	private BiffFormulaParser formulaParser;
	
	/** Current pointer */
	private int pos;

	private int recordLength;

	@SuppressWarnings("unused")
	private int recordType;

	private int readUnsignedShort() {

		byte i1 = data[pos++];
		byte i2 = data[pos++];

		return ((int)i2&0x00FF)<<8 | (int)i1&0x00FF;
	}

	/** Read length */
	private void readLength() {

		recordLength = readUnsignedShort();
	}

	/**
	 * Returns the last two upper-case hex digits of the value.
	 * 
	 * @param i
	 *            integer value
	 * 
	 * @return Hex string
	 */
	public static String toHexByte(int i) {

		if (i == 0)
			return "00";

		StringBuilder returnString = new StringBuilder(Integer.toHexString(i).toUpperCase());

		// insert zero or crop according to the string length.
		int len = returnString.length();
		if (len == 1)
			returnString.insert(0, "0");
		else if (len > 2)
			returnString.delete(0, len - 2);

		return returnString.toString();
	}

	/**
	 * Skip the length
	 * @param inc the length for skipping
	 */
	private void skip(int inc) {

		pos += inc;
	}

	/**
	 * Construct a scanner
	 * @param data byte array for scanning
	 * @param args the parser for array formulas, may be null
	 */
	public FormulaTokenScanner(byte[] data, BiffFormulaParser args) {

		this.data = data;
		pos = 0;
		this.formulaParser = args;
		parseRecords();
	}

	/**
	 * Parse the records
	 */
	private void parseRecords() {

		while (pos < data.length) {

			recordType = readUnsignedShort();
			
			if (recordType == 0) {
				break;
			}
			if (recordType == 0x04) {
				hasArray = true;
				readUnsignedShort();
				int len = readUnsignedShort();
				len &= 0xEF;
				skip(4);
				if (len > data.length - pos) {
					break;
				}
				byte[] bytes = new byte[len];
				System.arraycopy(data, pos, bytes, 0, len);
				skip(len);
				if(formulaParser != null) {
					arrayData = formulaParser.parseArrayFormula(bytes);
				}
			} else {
				readLength();
				if (recordType == 9) {
					skip(readUnsignedShort());
					if (data.length - pos < 4) {
						break;
					}
					String host = toHexByte(data[pos+3]) + toHexByte(data[pos+2]) + toHexByte(data[pos+1]) + toHexByte(data[pos]);
					pos+=4;
					sheetName = host;
				} else {
					skip(recordLength);
				}
			}
		}
	}
}
