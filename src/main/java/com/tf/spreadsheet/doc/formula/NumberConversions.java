/*
 * Converts formula cell values between numbers, text and booleans, reporting failures as
 * FunctionException. toNumberChecked and toBoolean test a value in a fixed order: direct types
 * first, then error values, then the strict flag, then text, which goes through parseNumber or
 * parseBoolean. parseNumber and parseOrKeep both use the book's shared FormattedNumberParser and
 * read its value and format right after calling parse.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.util.Locale;

public final class NumberConversions {
    private static boolean parseBoolean(String s) throws FunctionException {
        try {
            // US upper-casing keeps case folding the same under any default locale; the result
            // must then equal the string from LogicalValues.localizedTrue or localizedFalse
            // exactly.
            String upper = s.toUpperCase(Locale.US);
            if (upper.equals(LogicalValues.localizedTrue())) {
                return true;
            }
            if (!upper.equals(LogicalValues.localizedFalse())) {
                throw FunctionConstants.REF_ERROR;
            }
            return false;
        } catch (Exception e) {
            throw FunctionConstants.REF_ERROR;
        }
    }

    public static final double booleanToNumber(boolean b) {
        if (b) {
            return 1.0d;
        }
        return 0.0d;
    }

    public static final double toNumberChecked(Spreadsheet book, boolean accurate, boolean strict, boolean emptyIsZero, Object value) {
        try {
            // A one-by-one array is unwrapped to its single element, so {{5}} yields 5.0; any
            // other shape, such as {{1, 2}}, fails with error code 2.
            if (value instanceof Object[][]) {
                Object[][] arrArr = (Object[][]) value;
                if (arrArr.length != 1 || arrArr[0].length != 1) {
                    throw new FunctionException((byte) 2);
                }
                value = arrArr[0][0];
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            if (value == null) {
                if (emptyIsZero) {
                    return 0.0d;
                }
                throw new FunctionException((byte) 2);
            }
            if (value instanceof ErrorValue) {
                throw new FunctionException(((ErrorValue) value).getErrorCode());
            }
            // Past this point strict mode rejects the value, so text and booleans are converted
            // only when strict is false.
            if (strict) {
                throw new FunctionException((byte) 2);
            }
            if (value instanceof String) {
                return parseNumber(book, accurate, (String) value);
            }
            if (value instanceof Boolean) {
                return booleanToNumber(((Boolean) value).booleanValue());
            }
            throw new FunctionException((byte) 2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final double toNumber(Spreadsheet book, boolean accurate, boolean strict, Object value) {
        // Treats null as zero, so toNumber(book, false, false, null) returns 0.0.
        return toNumberChecked(book, accurate, strict, true, value);
    }

    public static final double parseNumber(Spreadsheet book, boolean accurate, String s) throws FunctionException {
        if (s != null && s.length() != 0) {
            String trimmed = TextUtils.trimNbsp(s);
            // Text that trims to nothing counts as zero, as do null and empty input.
            if (trimmed.length() == 0) {
                return 0.0d;
            }
            try {
                double value = 0.0d;
                try {
                    FormattedNumberParser nf = book.sheetUtil;
                    nf.parse(null, trimmed.toCharArray());
                    value = nf.value;
                    // percent formats
                    if (nf.format == 9 || nf.format == 10) {
                        // Scales the parsed number, so a value of 50 read with format 9 or 10
                        // becomes 0.5.
                        value *= 0.01d;
                    }
                } catch (NumberFormatException e) {
                    // Text the number parser rejects is tried as a date; if that also fails, the
                    // outer catch turns it into REF_ERROR.
                    value = book.formatCollection.parseDate(trimmed, accurate);
                }
                return value;
            } catch (Exception e2) {
                throw FunctionConstants.REF_ERROR;
            }
        }
        return 0.0d;
    }

    public static final String toText(Object value) throws FunctionException {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        if (value instanceof Number) {
            Number num2 = (Number) value;
            // Integral values print without a fraction: 3.0 becomes "3", while 2.5 stays "2.5".
            if (num2.doubleValue() == num2.longValue()) {
                return Long.toString(num2.longValue());
            }
            return Double.toString(num2.doubleValue());
        }
        if (value instanceof Boolean) {
            return LogicalValues.getLogicalString((Boolean) value);
        }
        // Null and any type not handled above become the empty string.
        return "";
    }

    public static final boolean toBoolean(boolean strict, Object value) throws FunctionException {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0.0d;
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        // Strict mode rejects text and null alike with REF_ERROR; when not strict, null is false
        // and text must match a logical word.
        if (strict) {
            throw FunctionConstants.REF_ERROR;
        }
        if (value instanceof String) {
            return parseBoolean((String) value);
        }
        if (value == null) {
            return false;
        }
        throw FunctionConstants.REF_ERROR;
    }

    public static final Object parseOrKeep(Spreadsheet book, String s) {
        try {
            s = TextUtils.trimNbsp(s);
            FormattedNumberParser nf = book.sheetUtil;
            // Unlike parseNumber, this passes book.alignments to the parser and returns the
            // trimmed text, not an error, when parsing fails.
            nf.parse(book.alignments, s.toCharArray());
            return new Double(nf.value);
        } catch (Exception e) {
            return s;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
