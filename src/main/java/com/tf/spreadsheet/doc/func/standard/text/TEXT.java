/*
 * Formats a value as text with a format string, as a spreadsheet TEXT function. evaluate turns a
 * null or empty first argument into zero and returns an error value unchanged. It then reads the
 * format from the second argument as text and passes both to formatText, together with the
 * workbook's 1904 date flag and the sheet's print-gridlines flag. formatText rewrites the
 * localized format, one character at a time, into the standard format syntax and compiles it
 * through the spreadsheet's default FormatContext. It then formats the value according to its
 * type: booleans become upper-case words, strings are formatted as numbers when they parse as one,
 * and any other value goes through formatValue.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CalendarLocales;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatStrings;
import com.tf.spreadsheet.doc.format.FormatSymbolsHolder;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.util.CharUtil;

public class TEXT extends BaseFunction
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
    
    /**
     * The kinds of all arguments of the encapsulated function.
     */
    private static final int[] refArgs =
    {
        1, 1,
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
        Object value = args[0];
        try {
            // A missing or empty argument is formatted as the number 0, so an empty cell gives the
            // same text as a cell holding zero.
            if(value == null || (value instanceof EmptyValue)){
                value = new Double(0);
            } else if(value instanceof ErrorValue) {
                // An error argument is returned as it is, before the format argument is even read.
                return (ErrorValue) value;
            }
            // The calling sheet, external book and column are set before toText converts args[1],
            // so the conversion sees this call's position.
            ObjectArgText formatObject = getCacheF(reader);
            formatObject.setArgs(sheet, extBook, col);
            String fmt = formatObject.toText(args[1]);

            // The print-gridlines flag arrives in formatText as its min parameter, which is used
            // only when the value is a blank string.
            return formatText(reader, reader.getThemeSet().isDate1904(), reader.getSheetAt(sheet).isPrintGridlines(), value, fmt);
        } catch(FunctionException e) {
           return new FormulaError(e.m_error);
        } catch(Throwable e) {
           return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    public TEXT() {
        argIndex = 48;
        flags = 20;
        resultType = 1;
    }
    
    /**
     * The two flags below track state across the whole format: placeholder becomes true at the
     * first digit placeholder and never resets. Date is set by date letters and cleared at each
     * ';'. Any exception inside becomes a FunctionException with code 2.
     */
    private static final Object formatText(Spreadsheet spreadsheet, boolean is1904, boolean min, Object value, String format) throws FunctionException {
		try {
			// Booleans ignore the format entirely: true gives "TRUE".
			if (value instanceof Boolean) {
				return ((Boolean) value).toString().toUpperCase();
			}
		    FormatContext formatContext = spreadsheet.defaultFormat;
		    FormatEntry entry = new FormatEntry();
		    // Symbol sets named Alt hold the localized forms matched in the input, and each match
		    // is written out as the entry at the same position in the standard set.
		    FormatSymbolsHolder symbols = formatContext.formatState;
		    
		    boolean placeholder = false;
		    boolean date = false;
		    
		    // With a null format the rewrite is skipped and null goes straight to compile.
		    if (format != null) {
			    StringBuffer res = new StringBuffer(format.length());
			    char[] chars = format.toCharArray();
			    // Set by digits, 'b' and 'g'; it lets a '/' pass as a fraction bar outside dates.
			    boolean numberPart = false;
			    
			    for (int ch = 0; ch < chars.length; ch++) {
			        // True when the previous or next character is a digit placeholder; only then
			        // is the decimal separator treated as one.
			        boolean neighbours = (ch - 1 >= 0 && FormatSymbolsHolder.isDigitPlaceholder(chars[ch - 1])) || 
			                             (ch + 1 < chars.length && FormatSymbolsHolder.isDigitPlaceholder(chars[ch + 1]));
			        char curr = chars[ch];
			        if(!placeholder) {
			            placeholder = FormatSymbolsHolder.isDigitPlaceholder(curr);
			        }
			        // With ',' as the decimal separator, "#,00" becomes "#.00": the separator
			        // turns into '.', the following zeros are copied, and ch stops on the last
			        // zero.
			        if (curr == DecimalFormatSymbols.getDecimalSeparator() && neighbours) {
			            res.append('.');
			            for(int i = ch + 1; i < chars.length; i++) {
			                if (chars[i] == '0') {
			                    res.append('0');
			                    ch = i;
			                } else {
			                    break;
			                }
			            }
			        } else if (curr == DecimalFormatSymbols.getGroupingSeparator() && (chars[ch - 1] == '#' && (ch + 1 >= chars.length || chars[ch + 1] != '?'))) {
			            res.append(',');
			        } else if (curr == '[') {
			            String [] colors = symbols.generalSymbolsAlt.m_colors;
			            boolean found = false; 
			            for (int i = 0; i < colors.length; i++) {
			                if (CharUtil.regionMatchesIgnoreCase(chars, ch + 1, colors[i]) && chars[colors[i].length() + ch + 1] == ']') {
			                    res.append('[');
			                    res.append(symbols.generalSymbols.m_colors[i]);
			                    res.append(']');
			                    // Leaves ch on the closing ']' (ch + 1 + length), so the loop
			                    // increment steps past it.
			                    ch += colors[i].length() + 1;
			                    found = true;
			                    break;
			                }    
			            }   
			            if(!found) {
			                ch = FormatSymbolsHolder.appendQuoted(res, chars, ch, ']');
			                // If the character before appendQuoted's returned index is the
			                // localized fifth date element, its last occurrence in the output is
			                // swapped for the standard one and the section counts as a date.
			                if(chars[ch - 1] == symbols.dateSymbolsAlt.getFifthDateElement()) {
			                    int pos = res.lastIndexOf(String.valueOf(chars[ch - 1]));
			                    res.delete(pos, pos + 1);
			                    res.replace(pos, pos, "" + symbols.dateSymbols.getFifthDateElement());
			                    date = true;
			                }
			            }
			        } else if (curr == '"') {
			            ch = FormatSymbolsHolder.appendQuoted(res, chars, ch, '"');
			        } else if (curr == '!') {
			            // "!x" becomes "\x", a backslash-escaped literal.
			            res.append('\\').append(chars[++ch]);
			        } else if (!CalendarLocales.isCjkLocale()
			                    && CharUtil.regionMatches(chars, ch, symbols.decimalSymbols.currencySymbol)) {
                        res.append(FormatStrings.currencyTokens[1]);
			            ch += symbols.decimalSymbols.currencySymbol.length() - 1;
			        } else if (CalendarLocales.isCjkLocale() && CharUtil.regionMatches(chars, ch, symbols.decimalSymbols.currencySymbol)) {
			        	if(LocaleDefaults.getLocale().toString().equals("zh_CN")) {
				            res.append("\\＄");
			        	}else{
				            res.append(FormatStrings.currencyTokens[1]);			        		
			        	}
			            ch += symbols.decimalSymbols.currencySymbol.length() - 1;
			        } else if (CharUtil.regionMatchesIgnoreCase(chars, ch, symbols.generalSymbolsAlt.m_general)) {
			            res.append(symbols.generalSymbols.m_general);
			            ch += symbols.generalSymbolsAlt.m_general.length() - 1;
			        } else if (curr == '#' || curr == '?' || (curr >= '0' && curr <= '9')) { // digit placeholder
			            res.append(chars[ch]);
			            numberPart = true;
			        } else if (curr == ';') {
			            res.append(chars[ch]);
			            // Because placeholder never resets, a date section followed by a number
			            // section passes the check at the end of the loop, but a number section
			            // followed by a date section throws.
			            date = false;
			        } else if (curr == '_' || curr == '*') {
			            // '_' and '*' always take the next character with them; at the end of the
			            // format there is none, so formatting fails with error 2.
			            if(ch == chars.length - 1) {
			                throw new FormatException("width char must be needed !");
			            } else {
			                res.append(chars[ch]).append(chars[ch + 1]);
			                ++ch;
			            }
			        } else if (curr == '/') { 
			            // Outside dates and number parts, '/' is accepted only right after an 'e'
			            // already written, and that also marks the section as a date.
			            if(!date && !numberPart) {
			                if(res.length() > 0 && res.charAt(res.length() - 1) == 'e') {
			                    res.append(curr);
			                    date = true;
			                } else {
			                    throw new FormatException("illegal usage of '/' !");
			                }
			            } else {
			                res.append(curr);
			            }
			        } else if (curr == '%') {
			            // A '%' with no digit placeholder anywhere after it is escaped: "%" alone
			            // becomes "\%", while "%0" keeps the percent sign active.
			            if (date) {
			                throw new FormatException("both date type and percent symbol is not used cuncurrently !");
			            } else if(!placeholder) {
			                // the percent sign is escaped when no digit placeholder follows it
			                for(int i = ch + 1; ; i++) {
			                    if(i >= chars.length) {
			                        res.append('\\');
			                        break;
			                    } else if(FormatSymbolsHolder.isDigitPlaceholder(chars[i])) {
			                        break;
			                    }
			                }
			            }
			            res.append(curr);
			        } else if ((curr == 'E' || curr == 'e') && placeholder) {
			            res.append(curr);
			            if(ch + 1 < chars.length && (chars[ch + 1] == '+' || chars[ch + 1] == '-')) {
			                res.append(chars[ch + 1]);
			                ++ch;
			            }
			        } else if (curr == 'e' || (date && curr == ':')) {
			            res.append(curr);
			        } else if (CharUtil.regionMatchesIgnoreCase(chars, ch, "AM/PM")) {
			            res.append(chars, ch, 5);
			            ch += 4;
			        } else if (CharUtil.regionMatchesIgnoreCase(chars, ch, "A/P")) {
			            res.append(chars, ch, 3);
			            ch += 2;
			        // localized date and time letters are translated to the standard ones
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getFirstDateElement())) {
			            res.append(symbols.dateSymbols.getFirstDateElement());
			            date = true;
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getSecondDateElement())) {
			            res.append(symbols.dateSymbols.getSecondDateElement());
			            date = true;
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getThirdDateElement())) {
			            res.append(symbols.dateSymbols.getThirdDateElement());
			            date = true;
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getFifthDateElement())) {
			            res.append(symbols.dateSymbols.getFifthDateElement());
			            date = true;
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getSixthDateElement())) {
			            res.append(symbols.dateSymbols.getSixthDateElement());
			            date = true;
			        } else if (Character.toLowerCase(curr) == Character.toLowerCase(symbols.dateSymbolsAlt.getSeventhDateElement())) {
			            res.append(symbols.dateSymbols.getSeventhDateElement());
			            date = true;
			        } else if (curr == 'b' || curr == 'B') {
			            if(placeholder) {
			                throw new FormatException("both digit type and b char is not used cuncurrently !");
			            }
			            res.append(curr);
			            numberPart = true;
			        } else if (curr == 'g' || curr == 'G') {
			            res.append(curr);
			            numberPart = true;
			            // skips the digit and date check below
			            continue;
			        } else if (curr == 'n' || curr == 'N') {
			            throw new FormatException("contains char n !");
			        } else if (curr == 'a' || curr == 'A') {
			            // Counts the run of a's that starts here: "aaa" stays as it is, while "aa"
			            // becomes "\a\a". ch is then set to the run's last 'a'.
			            int j = ch;
			            int aNum = 0;
			            while(j < chars.length) {
			            	if(chars[j] == 'a' || chars[j] == 'A') {
			            		aNum++;
			            		j++;
			            	}else{
			            		break;
			            	}
			            }
			            // runs of more than two a's are kept, shorter ones are escaped
			            if(aNum > 2 ) {
			            	for( ; ch < j; ch++) {
			            		res.append(chars[ch]);
			            	}
			            }else {
			            	for( ; ch < j; ch++) {
			            		res.append('\\').append(chars[ch]);
			            	}
			            }
			            
			            ch = j - 1;
			        } else if (CharUtil.regionMatches(chars, ch, "上午/下午")) {
			            res.append("上午/下午");
			            ch += "上午/下午".length() - 1;
			        } else if (curr == '@') { 
			            res.append(curr);
			        } else if (curr == symbols.dateSymbolsAlt.getDateSeparator() && date) {
			            res.append('/');
			        } else if (curr == ' ' && date) {
			            res.append('\\');
			            res.append(chars[ch]);
			        } else if (curr == '-' && date) {
			            res.append('\\');
			            res.append(chars[ch]);
			        } else if (curr == '.' && date) {
			            res.append('/');
			        } else if (curr == '\\' && date) {
			            // A backslash inside a date keeps the character after it and skips over
			            // it.
			            res.append('\\');
			            res.append(chars[ch + 1]);
			            ++ch;
			        } else {
			            // Any character not recognised above is escaped, so it prints as a
			            // literal.
			            res.append('\\').append(chars[ch]);
			        }
			        // Mixing digit placeholders and date letters is rejected as soon as both have
			        // been seen.
			        if (date && placeholder) {
			            throw new FormatException("both digit and date type is not used cuncurrently !");
			        }
			    }
			    format = res.toString();
		    }
		    
		    // The compiled form is stored in entry, and entry.bytes drives every formatting call
		    // below.
		    entry.setContents(format, formatContext.compile(format));
		    
		    char[] array;
		    
		    
		    if (value instanceof String) {
                // Empty or whitespace-only strings are formatted as 0, using the min flag.
                if (((String) value).length() == 0 || ((String) value).trim().length() == 0) {
                    array = formatContext.formatNumberInternal(entry.bytes, (double) 0, is1904, min);
                } else {
    		        try {
                        // Text that parses as a number is formatted as that number, so "12" with
                        // "0.00" is treated like 12. Text that does not parse is formatted as text
                        // with the same compiled format.
                        double python = NumberConversions.parseNumber(spreadsheet, is1904, (String) value);
                	    array = formatContext.formatNumber(entry.bytes, python, is1904);
                    } catch (FunctionException e) {
                        return new String(formatContext.formatText(entry.bytes, (String) value));
                    }
                }
    		} else {
    		    // Numbers, including the 0 substituted for empty arguments, and any other
    		    // non-string value go through formatValue.
    		    array = formatContext.formatValue(entry.bytes, value, is1904);
    		}
		    
		    return new String(array);
		} catch (Exception e) {
			// any failure ends in the error below
		}
		// Reached only when the try block threw. It uses the same code 2 that evaluate gives to
		// unexpected Throwables.
		throw new FunctionException((byte) 2);
    }
}
