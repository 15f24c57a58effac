package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.DateInputParser;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

/**
 * VALUE turns text into a number. It tries a formatted number first and then a date.
 */
public class VALUE extends BaseFunction
{
	
	/*
     * @return The number of arguments of the function.
     */
    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /**
     * Returns the kind of every argument of the encapsulated function.
     * The same instance of the array is returned each time.
     * 
     * @return The kinds of arguments.
     */
    @Override
    public final int[] getArgKinds()
    {
        return refArgs;
    }

    @Override
    public final boolean isVolatile() {
    	return true;
    }
    
    private static final int[] refArgs =
    {
        1,
    };

    @Override
    public final Object evaluate(
        Spreadsheet reader, 
        Object[] args, 
        int sheet, 
        int extBook, 
        int col, 
        int row, 
        int externalRowStart, 
        byte cellType, 
        boolean forRef) {
        try {
            ObjectArgText formatObject = getCacheF(reader);
            formatObject.setArgs(sheet, extBook, col);
            String text = formatObject.toText(args[0]);
            text = FormulaArgs.unescapeText(text);
            double result = parseValue(reader, reader.getThemeSet().isDate1904(), text);
            
            return new Double(result);
        } catch(FunctionException e) {
           return new FormulaError(e.m_error);
        } catch(Throwable e) {
           return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    public VALUE() {
        argIndex = 11;
        flags = 19;
    }

    /**
     * Empty text is error 2. Text the number parser rejects with NumberFormatException is retried
     * as a date. If both fail, the result is error 2.
     */
    private static final double parseValue(Spreadsheet spreadsheet, boolean is1904, String text) throws FunctionException {
        
        try {
            if(text.length() == 0){
                throw new FunctionException((byte) 2);
            }
            
            char[] chars = text.toCharArray();
            FormattedNumberParser parser = new FormattedNumberParser();
            parser.parse(null, chars);
            return parser.value;
        } catch(NumberFormatException exc) {
            // not a plain number, so it is read as a date
            try {
                DateInputParser dateParser = spreadsheet.formatCollection;
                
                if (text.indexOf(' ') >= 0) {
                    try {
                        return dateParser.parseDate(text, is1904);
                    } catch(NumberFormatException spacedExc) {
                        // parsed again below with the spaces removed
                    }
                }
                
                // If the text is not a date as given, every space is removed and parsing is retried. For example, "3 :30" becomes "3:30".
                if (text.indexOf(' ') >= 0) {
        			StringBuilder strBuilder = new StringBuilder();
        			
        			for (int i = 0; i < text.length(); i++) {
        				char c = text.charAt(i);
        				if (c != ' ') {
        					strBuilder.append(c);
        				}
        			}
        			
        			text = strBuilder.toString();
        		}
                
                return dateParser.parseDate(text, is1904);
            } catch(NumberFormatException dateExc) {
                throw new FunctionException((byte) 2);
            }
        }
    }
}
