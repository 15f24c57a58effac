package com.tf.cvcalc.filter.txt;

import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetInfo;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.filter.CVBufferedReader;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.CVSVTokenizer;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterLabel;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * This class open the flat text file. Delimeter is tab or comma.
 */
public class CVTxtLoader extends CVSVMark
		implements IProgressCheckable, SpreadsheetRecordReader {
	// m_strSeparator could be a tab or a comma
	private String m_strSeparator;
	private int loadingBuf;
	private RoBinary fileBytes;
	private DocumentSession session;
	private CVBufferedReader m_bufferedReader;
	
	protected FilterWorkbook m_book;
	
	protected CVSheet m_sheet;

	/**
	 * Read one logical row; lines are joined with "\n" while a quoted value is still open.
	 */
	private String readRow() throws IOException {
		String row = m_bufferedReader.readLine();
		String lastRow;
		boolean isEntting = false;
		int idx1, idx2;
		idx1 = idx2 = 0;
		
		if (row == null) {
			return row;
		}
		
		lastRow = row; 
		while (row != null) {			
			// With a one-character separator, the opening quote of the last quoted field is at
			// idx1 + 1. Only the newest physical line is inspected, not the joined text. Example:
			// "a,\"x" then "y\",b": on the first line idx1 = 1 and idx2 = 2, and 2 > 2 is false,
			// so the next line is read. That line has no ",\"", so idx1 = -1, and idx2 = 1 is not
			// -1, so the row ends as "a,\"x\ny\",b".
			idx1 = row.lastIndexOf(m_strSeparator + "\"");
			idx2 = row.lastIndexOf("\"");
	
			// It's normal case.
			if (idx1 == -1) {
				// The first line starts with a quote.
				if (idx2 == 0 && isEntting == false) {
					row = m_bufferedReader.readLine();
					if (null != row)
						lastRow = lastRow + "\n" + row;
				} else if (idx2 == -1 && isEntting == true) {
					row = m_bufferedReader.readLine();
					if (null != row) {
						lastRow = lastRow + "\n" + row;
					}
				} else {// Row is complete.
					break;
				}
			} else {
				// It's starting block.
				if (idx2 > idx1 + 1) {
					// closing quote is after the opening one.
					break;
				} else {
					row = m_bufferedReader.readLine();
					if (null != row) {
						lastRow = lastRow + "\n" + row;
					}
				}
			}
			// After the first pass, each new line is treated as a continuation of an open quoted
			// value.
			isEntting = true;
		}
		
		// At end of file an unclosed quoted value is returned as joined so far, not dropped.
		return lastRow;
	}

	@Override
	public FilterWorkbook getBook() {
		return m_book;
	}
	
	public CVTxtLoader(FilterWorkbook book, String strSeparator, DocumentSession session) {
		this.session=session;
		m_book = book;
		// The sheet count must be set before initSheets so that an active sheet exists for the
		// next line.
		m_book.resetSheets(1);
		m_sheet = m_book.getActiveSheet2();
		m_strSeparator = strSeparator;
	}
	
	/**
	 * Open text file.
	 */
	private void openText() throws IOException {
		String rowData;
		// readRow runs before the bound check, so one extra row is consumed when the limit is hit.
		// Rows above getMaxRow are never stored.
		for (int row = 0; ((rowData = readRow()) != null) && (row <= m_book.getMaxRowCount()); row++) {
			Object[] colData = new CVSVTokenizer(rowData, m_strSeparator).getTokens();
			for (int col = 0; col < colData.length; col++) {
				String cellData = (String)colData[col];
				// Blank cells are skipped, but col still advances, so later cells keep their
				// column positions.
				if (cellData != null && !cellData.trim().equals("")) { //Omit empty data
					setCellDataThrowable(row, col, cellData);
				}
			}
			loadingBuf += rowData.length();

		}
	}

	private void setSheetName() {
		m_sheet.setSheetName("Sheet");
	}
	
	/**
	 * @see SpreadsheetRecordReader#doFilter().
	 */
	@Override
	public boolean doFilter() throws ConversionException {
		// Always returns true. Failures surface only as ConversionException. setFileFilterContext
		// must have run first, or fileBytes is null here.
		open();
		return true;
	}
	
	public RoBinary getBytes() {
		return fileBytes;
	}

	/**
	 * This method returns critical unsupported features during a filtering. 
	 */
	public List getCriticalUnSupportedList() {
		return null;
	}

	/**
	 * This method returns dynamic loss list that was caused after a filtering. 
	 */
	public FilterLabel[] getDynamicLossList() {
		return null;
	}

	/**
	 * Return preferred export filter Id for export function.
	 * 
	 * @return FilterId
	 */
	@Override
	public int getPreferredExportFilterID() {
		
		if (m_strSeparator.equals("\t")) {
			return 263;
		} else {
			return 262;
		}
	}

	/**
	 * @see IProgressCheckable#getProgressMax()
	 */
	@Override
	public int getProgressMax() {
		// Before setFileFilterContext, the maximum is 0.
		if (fileBytes == null) return 0;
		return fileBytes.length();
	}

	/**
	 * @see IProgressCheckable#getProgressMin()
	 */
	@Override
	public int getProgressMin() {
		return 0;
	}

	/**
	 * @see IProgressCheckable#getProgressValue()
	 */
	@Override
	public int getProgressValue() {
		return loadingBuf;
	}

	/**
	 * This method returns static loss list of whole document.
	 */
	public FilterLabel[] getStaticLossList() {
		return null;
	}

	/**
	 * This method returns static list during a filtering.
	 */
	@Override
	public List getUnSupportedList() {
		return null;
	}

	public final void open() throws ConversionException {
		InputStream in = null;
		try {
			CalcEngine eg = CalcEngine.getActiveInstance();
			// The charset label is cached on the engine the first time. Later loads reuse it.
			if(eg.label == null){
				eg.label = CharsetInfo.forLocale(LocaleDefaults.getLocale()).name;
			}
			String charsetName = eg.label;
			// Falls back to the JVM default when the locale gives no charset name.
			if(charsetName == null){
				charsetName = Charset.defaultCharset().name();
			}
			in = fileBytes.openStream();
			m_bufferedReader = new CVBufferedReader(new InputStreamReader(in, charsetName));

			setSheetName();
			m_sheet.resetRowRange(0,1000);

			openText();

			m_sheet.trimRowBlocks();
		} catch (IOException ex) {
			TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
			// Only IOException is wrapped, as code 3. RuntimeExceptions from setting cells
			// propagate unchanged.
			throw new ConversionException(3, null, ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Set text into sheet with exception. This method can throw RuntimeException.
	 * 
	 * @param row
	 * @param col
	 * @param str
	 */
	public void setCellDataThrowable(int row, int col, String str) {
		m_sheet.setCellContent(row, col, new ExternalNameRef(str), (short) 0);
	}

	/**
	 * @see SpreadsheetRecordReader#setFileFilterContext(FilterContext).
	 * 
	 * In CVTxtLoader, the binary is taken from the session when FilterContext has only a stream. 
	 */
	@Override
	public void setFileFilterContext(FilterContext cc) throws ConversionException {
		// A binary in the context wins. A stream only has to be present. Its bytes are then taken
		// from the session, and the stream itself is not read.
		fileBytes = cc.binary;
		if(fileBytes == null){
			if(cc.stream == null){
				// Neither a binary nor a stream: code 2.
				throw new ConversionException(2);
			}
			fileBytes = session.getBinary();
		}
	}
}
