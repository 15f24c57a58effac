package com.tf.cvcalc.filter.facade;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.dex.CVCalcFilterFactory;
import com.tf.cvcalc.doc.dex.TextImportSettings;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.cvcalc.filter.txt.TextFileDataSetter;
import com.tf.cvcalc.filter.txt.TextImportDelimitInfo;
import com.tf.cvcalc.filter.txt.TextImportInfo;
import com.tf.cvcalc.filter.util.CVFilterUtility;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import juvu.awt.Rectangle;

/**
 * this class is file format processor. The viewer application can use this class for loading
 * file format. It is Modules' Facade.
 * 
 */
public class CVCalcFilter implements CVCalcFilterFactory {

	/** the instance */
	private static CVCalcFilter instance;

	/**
	 * constructor.
	 */
	private CVCalcFilter() {
	}

	/**
	 * It is getter method for instance.
	 * 
	 * @return the shared instance
	 */
	public static CVCalcFilter getInstance() {

		// The class object is the lock, so concurrent first calls create only one instance. The
		// lock is taken on every call.
		synchronized(CVCalcFilter.class) {
			if (instance == null) {
				instance = new CVCalcFilter();
			}
		}
		return instance;
	}

	@Override
	public SpreadsheetRecordReader createCVTxtLoader(FilterWorkbook book, DocumentSession session, 
															boolean isTextFormat) {
		// True selects the comma separator from CVSVMark. False selects a tab.
		if (isTextFormat)
			return new CVTxtLoader(book, CVSVMark.COMMA_SEPARATOR, session);
		else
			return new CVTxtLoader(book, "\t", session);		
	}
	
	@Override
	public SpreadsheetRecordReader createCVXlsLoader(FilterWorkbook book, DocumentSession session) {
		return new CVXlsLoader(book, session);
	}

	
	@Override
	public SpreadsheetRecordReader createCVXlsxLoader(FilterWorkbook book, DocumentSession session) {
		// The flag is set on the book before the loader is built, so the loader already sees the
		// book marked for xlsx loading.
		book.xlsxLoading = true;
		return new CVXlsxLoader(book, session);
	}	
	
	@Override
	public Object createTextFileDataSetter(FilterWorkbook newBook, TextImportSettings info, XFile xfile){

		// The cast requires info to be a TextImportInfo. Any other TextImportSettings
		// implementation fails here with ClassCastException.
		return new TextFileDataSetter(newBook, (TextImportInfo)info, xfile);
	}
	
	/**
	 * Create TextImportDelimitInfo from filterType.
	 * 
	 * @param filterType
	 * @return delimit info with comma checked for 211, tab checked otherwise
	 */	
	@Override
	public TextImportSettings createTextImportDelimitInfo(int filterType){
		TextImportDelimitInfo delimitInfo = new TextImportDelimitInfo();
		
		// Only 211 selects comma. Every other value, unknown ones included, falls through to tab.
		if (filterType == 211) {
			delimitInfo.isTabChecked = false;
			delimitInfo.isCommaChecked = true;
		} else {
			delimitInfo.isTabChecked = true;
			delimitInfo.isCommaChecked = false;
		}
		// Delimited mode is set in both branches.
		delimitInfo.isDelimitDataType = true;
		
		return delimitInfo;
	}
	
	
	/**
	 * Get filter ID for the given file.
	 *
	 * @param fileName 
	 * 			: File name to check filter ID.
	 * @param binary 
	 * 			: RoBinary to check filter ID.
	 * @param session
	 * 			: DocumentSession instance.
	 * @return Filter type(ID).
	 */
	@Override
	public int getFilterTypeByRoBinary(String fileName, RoBinary binary, DocumentSession session) {
		try {
			// Only RuntimeException is caught. A template file name then maps to 201, and anything
			// else maps to -1.
			return CVFilterUtility.getFilterID(fileName, binary, session);
		}
		catch (RuntimeException e) {
			if (CVFilterUtility.isTemplateFile(fileName))
				return 201;

			// -1 means no filter could be determined.
			return -1;
		}
	}
	
		
	
	/**
	 * Check whether the specified file name is Template file or not. 
	 * @param fileName
	 *          : File name with path
	 * @return 
	 * 			true if template file or false otherwize.
	 */
	public boolean isTemplateFile(String fileName){
		return CVFilterUtility.isTemplateFile(fileName);
	}
	
	
	/**
	 * convert sheet rectangle to model rectangle
	 *
	 * @param sheet
	 * @param rect
	 * @return the model bounds
	 */
	public ShapeBounds sheetToModel(CVSheet sheet, Rectangle rect) {
		return CVFilterUtility.sheetToModel(sheet, rect);
	}
}
