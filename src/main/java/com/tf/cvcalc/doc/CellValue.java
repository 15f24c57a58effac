/*
 * Pairs a sheet index with a value that is either literal text or a Byte code. toDisplayString
 * turns the codes into text: the current date or time in the default locale's short format, the
 * document's file name, or the active sheet's name for any code it does not list. clone gives the
 * copy its own String or Byte instance.
 */
package com.tf.cvcalc.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LocaleDefaults;

import java.text.DateFormat;
import java.util.Date;

public final class CellValue implements Cloneable {
	
	/**
	 * Constant for value which is 1 
	 * */
	public static final Byte TYPE_ONE = new Byte((byte) 0x00);
	/**
	 * Constant for value which is 1 if specified, else "?"
	 * */
	public static final Byte TYPE_ONE_OR_UNKNOWN = new Byte((byte) 0x01);
	/**
	 * Constant for value which is current date
	 * */
	public static final Byte TYPE_DATE = new Byte((byte) 0x02);
	/**
	 * Constant for value which is current time
	 * */
	public static final Byte TYPE_TIME = new Byte((byte) 0x03);
	/**
	 * Constant for value which is file name
	 * */
	public static final Byte TYPE_FILE_NAME = new Byte((byte) 0x04);
	/**
	 * Constant for value 5
	 * */
	public static final Byte TYPE_CODE_5 = new Byte((byte) 0x05);
	/**
	 * Constant for value 6
	 * */
	public static final Byte TYPE_CODE_6 = new Byte((byte) 0x06);
	/**
	 * Constant for value 7
	 * */
	public static final Byte TYPE_CODE_7 = new Byte((byte) 0x07);
	
    public short sheetIndex;
    
    public Object value;
    
    public CellValue(short sheetIndex, Object value) {
        this.sheetIndex = sheetIndex;
        this.value = value;
    }
    
    /**
     * value must not be null here, because equals is called on it. Byte.equals matches any Byte
     * with the same byte value, not only these constant instances.
     */
    public static String toDisplayString(FilterWorkbook tbook, CellValue cell, boolean commaSeparation) {
    	
    	Object cellVal = cell.value;
    	if (cellVal instanceof String){
    		return (String)cellVal;
    	}
    	else if (cellVal.equals(TYPE_ONE)){
    		return "1";
    	}
    	else if (cellVal.equals(TYPE_ONE_OR_UNKNOWN)){
    		if (commaSeparation){
    			return "1";
    		}
    		else{
    			return "?";
    		}
    	}
    	else if (cellVal.equals(TYPE_DATE)){
    		
    		DateFormat dateFormatter =  DateFormat.getDateInstance(DateFormat.SHORT, LocaleDefaults.getDefaultLocale());
			return dateFormatter.format(new Date());
    		
    	}
    	else if (cellVal.equals(TYPE_TIME)){

    		DateFormat timeFormatter =  DateFormat.getTimeInstance(DateFormat.SHORT, LocaleDefaults.getDefaultLocale());
			return timeFormatter.format(new Date());
    	}
    	else if (cellVal.equals(TYPE_FILE_NAME)){
			DocumentContext context = DocumentContext.getContext(tbook);
			String filePath = context.getFilePath();
			if(filePath == null) filePath = "";

			
	    	// The last separator of either kind ends the directory part. For "C:\docs/a.xls" the
	    	// two positions are 2 and 7, so the result is "a.xls". A path with neither separator
	    	// is returned whole.
	    	int separatorPos1 = filePath.lastIndexOf("\\");
	    	int separatorPos2 = filePath.lastIndexOf("/");
	    	int pos = Math.max(separatorPos1, separatorPos2);
			if(pos == -1) return filePath;
			
			return filePath.substring(pos + 1);
    	}
    	else{
            // Codes 5 to 7, and any other non-String value, land here and show the active sheet's
            // name.
            return tbook.getSheet(tbook.getActiveSheetIndex()).sheetName;
    	}
    	
    }
    
    @Override
    public Object clone(){
    	CellValue ret = null;
    	
    	try {
			// super.clone is shallow. The lines below replace a String or Byte value with a new
			// instance, while a value of any other type stays shared with the original.
			ret = (CellValue) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		if (value instanceof String){
			ret.value = new String(value.toString());
		}
		else if (value instanceof Byte){
			ret.value = new Byte(((Byte)value).byteValue());
		}
		return ret;
		
    }
    
}
