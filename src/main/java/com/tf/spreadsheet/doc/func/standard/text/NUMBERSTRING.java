/*
 * Spells a positive whole number as text in one of three styles, and works only when the workbook
 * locale maps to Korea, Japan or China. evaluate checks the arguments, converts both to longs and
 * splits the number into decimal digits on a stack. Styles 1 and 2 read the digits from the most
 * significant end and emit digit characters with positional units, using the table row the style
 * picks. Style 3 emits one DIGITS[0] character per digit. Errors are returned as FormulaError
 * values.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Locale;
import java.util.Stack;

public class NUMBERSTRING extends BaseFunction{
    private static final int[] ARG_TYPES = { 1, 1 };
    
    @Override
    public final int getArgCount(){
        return 1;
    }
    
    @Override
    public final int[] getArgKinds(){
        return ARG_TYPES;
    }
    
    @Override
    public final boolean isVolatile(){
        return true;
    }
    
    public NUMBERSTRING(){
        super();
        this.argIndex = 104;
        this.flags = 34;
    }
    
    @Override
    public final Object evaluate(Spreadsheet aBook, Object[] aParams, int aRow, int aCol, int aSheet, int aSheetTo, int aAccessFlags, byte aArgKind, boolean aNeedArray){
        Locale localeCopy = null;
        switch(aBook.localeId){
            case 86: // CHINA
                localeCopy = new Locale("zh", "CN");
                break;
            case 354: // ICELAND
                localeCopy = new Locale("is", "IS");
                break;
            case 886: // TAIWAN
                localeCopy = new Locale("zh", "TW");
                break;
            case 39: // ITALY
                localeCopy = new Locale("it", "IT");
                break;
            case 33: // FRANCE
                localeCopy = new Locale("fr", "FR");
                break;
            case 49: // GERMANY
                localeCopy = new Locale("de", "DE");
                break;
            case 34: // SPAIN
                localeCopy = new Locale("es", "ES");
                break;
            case 82: // SOUTH KOREA
                localeCopy = new Locale("ko", "KR");
                break;
            case 55: // BRAZIL
                localeCopy = new Locale("pt", "BR");
                break;
            case 52: // MEXICO
                localeCopy = new Locale("es", "MX");
                break;
            case 1: // UNITED STATES
                localeCopy = new Locale("en", "US");
                break;
            case 81: // JAPAN
                localeCopy = new Locale("ja", "JP");
                break;
            case 44: // UNITED KINGDOM
                localeCopy = new Locale("en", "GB");
                break;
            case 61: // AUSTRALIA
                localeCopy = new Locale("en", "AU");
                break;
        }
        // Any localeId not listed above, or one mapped to a Locale other than Locale.KOREA,
        // Locale.JAPAN or Locale.CHINA, returns error code 4; Taiwan's zh_TW, for instance, does
        // not pass.
        if(localeCopy == null || (!localeCopy.equals(Locale.KOREA) && !localeCopy.equals(Locale.JAPAN) && !localeCopy.equals(Locale.CHINA))){
            return new FormulaError((byte) 4);
        }
        // The second argument is checked for emptiness before the first, so an empty style gives
        // error code 5 even when the number is also empty.
        Object obj = aParams[1];
        if(obj instanceof EmptyValue){
            return new FormulaError((byte) 5);
        }
        obj = aParams[0];
        if(obj instanceof EmptyValue){
            return "";
        }
        try{
            boolean themeEnabled = aBook.getThemeSet().isDate1904();
            double d = NumberConversions.toNumber(aBook, themeEnabled, false, aParams[0]);
            long number = toLong(Double.valueOf(d));
            if(number < 0){
                return new FormulaError((byte) 5);
            }
            if(number == 0){
                return "";
            }
            d = NumberConversions.toNumber(aBook, themeEnabled, false, aParams[1]);
            long type = toLong(Double.valueOf(d));
            if(type <= 0 || type >= 4){
                return new FormulaError((byte) 5);
            }
            // decimal digits, most significant on top
            Stack<Byte> stack = new Stack<Byte>();
            byte digit;
            // Pushing the least significant digit first leaves the most significant on top; 1203
            // pushes 3, 0, 2, 1.
            for(; number > 0; digit = (byte)(number % 10L), stack.push(Byte.valueOf(digit)), number = number / 10);
            StringBuilder strBuilder = new StringBuilder();
            switch((int)type){
                case 1:
                case 2:
                    // b1 selects the table row (0 for style 1, 1 for style 2). b2 is the index of
                    // the four-digit group being read, counted from the right from 0, and b3 is
                    // the place within that group, running from 3 down to 0.
                    byte b1 = (byte)(int)(type - 1L);
                    byte b2 = (byte)(stack.size() / 4);
                    byte b3;
                    // When the digit count is a multiple of four, the leading group is full, so b3
                    // starts at 3 one group lower; 1203 has 4 digits, giving b2 0 and b3 3.
                    if((b3 = (byte)(stack.size() % 4 - 1)) < 0){
                        b3 = 3;
                        b2 = (byte)(b2 - 1);
                    }
                    if(b2 < 0){
                        return new FormulaError((byte) 5);
                    }
                    boolean flag = false;
                    do{
                        if(stack.isEmpty()){
                            break;
                        }
                        byte b4 = ((Byte)stack.pop()).byteValue();
                        if(b4 != 0){
                            // A digit 1 is written only in the units place; elsewhere only its
                            // unit is written, so 10 in style 1 becomes just SMALL_UNITS[0][1].
                            if(b4 != 1 || b3 == 0){
                                strBuilder.append(DIGITS[b1][b4]);
                                flag = true;
                            }
                            if(b3 != 0){
                                strBuilder.append(SMALL_UNITS[b1][b3]);
                                flag = true;
                            }
                        }
                        // At the end of each group of four, its LARGE_UNITS entry is appended only
                        // if the group wrote something, so an all-zero group adds no unit; flag
                        // then resets for the next group.
                        if(b3 == 0){
                            if(flag && b2 > 0){
                                strBuilder.append(LARGE_UNITS[b1][b2]);
                                flag = false;
                            }
                            b2 = (byte)(b2 - 1);
                            b3 = 3;
                        }else{
                            b3 = (byte)(b3 - 1);
                        }
                    }while(true);
                    // Tracing 1203 in style 1 gives SMALL_UNITS[0][3], DIGITS[0][2],
                    // SMALL_UNITS[0][2], DIGITS[0][3]: the 1 writes only its unit and the 0 writes
                    // nothing.
                    return strBuilder.toString();
                case 3:
                    for(; !stack.isEmpty(); strBuilder.append(DIGITS[0][((Byte)stack.pop()).byteValue()]));
                    return strBuilder.toString();
            }
            return new FormulaError((byte) 5);
        }catch( Throwable t ){
            // toNumber throws FunctionException without declaring it.
            if( t instanceof FunctionException ) return new FormulaError( ((FunctionException) t).m_error );
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }
    }
    
    /**
     * Row 0 serves styles 1 and 3 and row 1 serves style 2; each row is indexed by digit value 0
     * to 9.
     */
    final static char[][] DIGITS = {
        {
            '\uC601', '\uC77C', '\uC774', '\uC0BC', '\uC0AC', '\uC624', '\uC721', '\uCE60', '\uD314', '\uAD6C'
        },
        {
            '\uF9B2', '\u58F9', '\u8CB3', '\uF96B', '\u56DB', '\u4E94', '\uF9D1', '\u4E03', '\u516B', '\u4E5D'
        }
    };
    final static char[][] SMALL_UNITS = {
        {
            '\uC77C', '\uC2ED', '\uBC31', '\uCC9C'
        },
        {
            '\u58F9', '\uF973', '\u767E', '\u9621'
        }
    };
    /**
     * Indexed by b2; a long has at most 19 digits, so b2 stays within 0 to 4.
     */
    final static char[][] LARGE_UNITS = {
        {
            '\uC77C', '\uB9CC', '\uC5B5', '\uC870', '\uACBD'
        },
        {
            '\u58F9', '\u842C', '\u5104', '\u5146', '\u4EAC'
        }
    };
}
