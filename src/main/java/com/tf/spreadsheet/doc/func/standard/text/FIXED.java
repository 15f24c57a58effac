/*
 * Formats a number as text with a fixed count of decimals, rounding first and optionally inserting
 * thousands separators. evaluate reads the number, a digit count that defaults to 2 and a
 * no-separator flag that defaults to false. formatFixed then rounds, renders the digits with
 * DecimalFormatter, groups the integer part through appendGrouped unless the flag is set, and lets
 * applyDecimals pad or cut the fraction. The grouping and decimal symbols come from
 * FormattedNumberParser.getSymbols().
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

public class FIXED extends BaseFunction {
    private static final int[] ARG_TYPES = { 1, 1, 1 };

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

    public FIXED(){
        super();
        this.resultType = 1;
        this.argIndex = 94;
        this.flags = 8;
    }

    @Override
    public final Object evaluate( Spreadsheet spreadsheet, Object[] parameters, int row, int column,
            int sheetIndex, int depth, int flags, byte retType, boolean returnArrayIfPassed ){
        String result;
        SingleValueFunction svf;
        double srcNum;
        int numDigits;
        boolean noCommas = false;

        try{
            svf = getCacheC( spreadsheet );
            svf.setArgs( row, column, sheetIndex );

            srcNum = svf.evaluateValue( parameters[ 0 ] );

            if( parameters.length >= 2 ){
                // These range settings are applied to the cached evaluator only after the first
                // argument has been read, so they do not affect the number itself.
                svf.setRangeArguments( row, column, sheetIndex, Integer.MIN_VALUE, 514 );
                svf.setValue( 8, (byte) 2 );

                numDigits = toInt( Double.valueOf( svf.evaluateValue( parameters[ 1 ] ) ) );
            } else{
                numDigits = 2;
            }

            if( parameters.length == 3 ){
                CriterionFunction cf = getCacheH( spreadsheet );
                cf.setArgs( row, column, sheetIndex );

                // The third argument is evaluated as a boolean; true means no thousands
                // separators.
                noCommas = cf.evaluate( parameters[ 2 ] );
            }

            result = formatFixed( srcNum, numDigits, noCommas );
        } catch( FunctionException e ){
            return new FormulaError( e.m_error );
        } catch( Throwable t ){
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError( (byte) 2 );
        }

        return result;
    }

    private static String formatFixed( double srcNum, int digits, boolean noCommas ) throws FunctionException{
    	// Counts above 127 fail with error code 5; negative counts are allowed and round to the
    	// left of the decimal point.
    	if (digits > 127) {
    		throw new FunctionException((byte) 5);
    	}
    	
        // stays 0.0 when rounding fails
        double num = 0.0;
        try{
            // Values with a fractional part are rounded, and whole numbers are rounded too when
            // digits is negative, so 1234 with -2 becomes 1200.
            num = digits < 0 || ( srcNum % 1.0 ) != 0.0 ? ROUND.roundToDigits( srcNum, digits ) : srcNum;
        } catch (FunctionException exception){
        }

        // After rounding, a negative count behaves as zero decimals, so the output has no
        // fractional part.
        if( digits < 0 ){
            digits = 0;
        }

        StringBuffer buffer = new StringBuffer();
        char[] chars = ( new DecimalFormatter( num, false, 0, digits ) ).toChars();
        if( noCommas ){
            buffer.append( chars );
        } else{
            appendGrouped( chars, buffer );
        }
        applyDecimals( buffer, digits );
        return buffer.toString();
    }

    /**
     * Pads or cuts the text after the decimal separator. With no separator and digits above 0, it
     * appends the separator and that many zeros. With a separator and digits above 0, it appends
     * zeros until the fraction reaches digits and never shortens it, so "1234.5" with 2 becomes
     * "1234.50". With digits of 0 or less, it drops the separator and everything after it.
     */
    public static final void applyDecimals( StringBuffer buffer, int digits ){
        char[] chars = new char[ buffer.length() ];
        buffer.getChars( 0, buffer.length(), chars, 0 );
        int decimalPos = findDecimalPoint( chars );
        if( decimalPos == -1 ){
            if( digits > 0 ){
                buffer.append( FormattedNumberParser.getSymbols().decimalSeparator );
                for( int i = 0; i < digits; i++ ){
                    buffer.append( '0' );
                }
            }
        } else if( digits > 0 ){
            int length = buffer.length() - decimalPos - 1;
            if( length < digits ){
                for( int i = 0; i < ( digits - length ); i++ ){
                    buffer.append( '0' );
                }
            }
        } else{
            buffer.setLength( decimalPos );
        }
    }

    /**
     * Writes the integer part of chars into buffer with a separator between each group of three
     * digits, keeping a leading minus sign and copying the fraction unchanged. For "-1234567.8",
     * decimalPos is 8, end 7, start 1 and n 7, so result holds 10 chars and the buffer receives
     * "-1,234,567.8" when the separators are a comma and a period.
     */
    public static final void appendGrouped( char[] chars, StringBuffer buffer ){
        int decimalPos = findDecimalPoint( chars );

        int end = decimalPos == -1 ? chars.length - 1 : decimalPos - 1;
        int start = chars.length > 0 && chars[ 0 ] == '-' ? 1 : 0;
        int n = end + 1 - start;
        int tmp = n / 3;
        // The length is the digit count plus one separator per full group except the leftmost,
        // plus the sign if present. For example, n=7 gives 9 and n=6 gives 7.
        int length = n + ( ( n % 3 ) == 0 ? tmp - 1 : tmp ) + start;
        char[] result = new char[ length ];
        int pos = 0;
        int count = 1;
        // integer digits are copied in reverse, a separator after every third one
        while( end >= start ){
            result[ pos++ ] = chars[ end ];
            // The end > start check keeps a separator from being placed before the leftmost digit.
            if( ( count % 3 == 0 ) && end > start ){
                result[ pos++ ] = FormattedNumberParser.getSymbols().thousandsSeparator;
            }
            end--;
            count++;
        }
        if( start == 1 ){
            result[ pos++ ] = '-';
        }
        // result was filled from the rightmost digit, so reading it backwards restores the normal
        // order.
        for( int i = length - 1; i >= 0; i-- ){
            buffer.append( result[ i ] );
        }
        if( decimalPos >= 0 ){
            for( int i = decimalPos; i < chars.length; i++ ){
                buffer.append( chars[ i ] );
            }
        }
    }

    /**
     * Returns the index of the first decimal separator from the current symbols, or -1 when there
     * is none.
     */
    private static int findDecimalPoint( char[] arr ){
        for( int i = 0; i < arr.length; i++ ){
            if( arr[ i ] == FormattedNumberParser.getSymbols().decimalSeparator ){
                return i;
            }
        }
        return -1;
    }
}
