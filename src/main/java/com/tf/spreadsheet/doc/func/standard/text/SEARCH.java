package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.util.CharUtil;

/**
 * Function SEARCH: searches for the first occurrence of a character, a text string.
 */
public class SEARCH extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1, 1};

    /**
     * Returns the position of the first text within the second one, starting at the optional
     * position. The search ignores the case of letters.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sc, int sr, int sheet, int _extc,
            int _ext_sheet, byte _fntype, boolean array) {
        try {
            ObjectArgText pac = getCacheF(book);

            pac.setArgs(sc, sr, sheet);
            String searchString = FormulaArgs.unescapeText(pac.toText(args[0]));
            int posn = 1;
            String text = FormulaArgs.unescapeText(pac.toText(args[1]));

            if (args.length == 3) {
                SingleValueFunction svf = getCacheC(book);
                svf.setArgs(sc, sr, sheet);
                double d2 = svf.evaluateValue(args[2]);
                posn = toInt(Double.valueOf(d2));
            }

            // The start position must be within 1..text length, so searching in empty text always
            // gives error 2.
            if ((posn <= 0) || (posn > text.length())) {
                return new FormulaError((byte) 2);
            }

            // No SearchResult is needed here; only the one-based start position is returned.
            int index = findPattern(null, searchString, text, posn);

            if (index == -1) {
                return new FormulaError((byte) 2);
            }

            return new Double(index);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Search "pattern" in "source" and return the begin position of "pattern" in "source"
     * 
     * @param result the return value for the search result.
     * @param pattern the pattern to search
     * @param source the currently target of search.
     * @param posn the position in "source" to start from (one based).
     * 
     * @return number the begin position of "pattern" in "source", -1 for nomatch.
     */
    public static final int findPattern(SearchResult result, String pattern, String source,
            int posn) {
        char[] pattern_chars = pattern.toCharArray(), source_chars = source.toCharArray();

        if (result != null) {
            result.start = -1;
            result.end = -1;
        }

        // Each start candidate is tried in turn, converting the one-based posn to a zero-based
        // index. For example, "b?d" in "abcd" from 1 matches at index 1 and returns 2.
        for (int i = posn - 1; i < source_chars.length; i++) {
            int ii = 0;
            int jj = i;

            // Matching stops when the pattern is used up or the source runs out. The check after
            // the loop decides which case counts as a match.
            while (ii < pattern_chars.length && jj < source_chars.length) {
                int c2 = pattern_chars[ii];

                if (c2 == '?') {
                    // any one character
                    ii++;
                } else if (c2 == '~' && ii + 1 < pattern_chars.length) {
                    // escaped character, compared as it is
                    if (pattern_chars[ii + 1] != source_chars[jj]) {
                        break;
                    }

                    ii += 2;
                } else if (c2 != '*') {
                    int c1 = source_chars[jj];

                    // Only ASCII a-z are folded to upper case (a difference of 32). All other
                    // characters must match exactly.
                    if ((c2 >= 'a') && (c2 <= 'z')) {
                        c2 = (char)(c2 - ('a' - 'A'));
                    }

                    if ((c1 >= 'a') && (c1 <= 'z')) {
                        c1 = (char)(c1 - ('a' - 'A'));
                    }

                    if (c1 != c2) {
                        break;
                    }

                    ii++;
                } else {
                    // any string including empty.
                    ii++;
                    // If findStar returns the pattern length, the pattern ends in stars, so the
                    // rest of the source matches.
                    ii = CharUtil.findStar(pattern_chars, ii, '*');

                    if (ii == pattern_chars.length) {
                        if (result != null) {
                            result.start = i + 1;
                            result.end = source_chars.length;
                        }

                        return i + 1;
                    }

                    char next = pattern_chars[ii];

                    if (next == '?') {
                        ii++;
                    } else if (next != '~' || ii + 1 == pattern_chars.length) {
                        // skip source characters up to the next literal one
                        while (toUpperAscii(source_chars[jj]) != toUpperAscii(pattern_chars[ii])) {
                            if (++jj == source_chars.length) {
                                break;
                            }
                        }

                        continue;
                    } else {
                        if (pattern_chars[ii + 1] != source_chars[jj]) {
                            break;
                        }

                        ii += 2;
                    }
                }

                jj++;
            }

            // A match needs the rest of the pattern to be empty or only stars. If trailing stars
            // remain unconsumed, the end is the source length; otherwise it is jj.
            int star_chk = CharUtil.findStar(pattern_chars, ii, '*');

            if (pattern_chars.length == star_chk) {
                if (result != null) {
                    result.start = i + 1;

                    if (star_chk != ii) {
                        result.end = source_chars.length;
                    } else {
                        result.end = jj;
                    }
                }

                return i + 1;
            }
        }

        return -1;
    }

    private static int toUpperAscii(int c) {
        return ((c >= 'a') && (c <= 'z')) ? c - ('a' - 'A') : c;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    // constructor
    public SEARCH() {
        resultType = 1;
        argIndex = 19;
        flags = 15;
    }

}
