/*
 * Evaluates SUBSTITUTE, taking the text, the old string and the new string from the first three
 * arguments. Without a fourth argument, every non-overlapping occurrence of the old string is
 * replaced through substituteText. With a fourth argument, only that occurrence, counted from 1,
 * is replaced. Both paths get their left-to-right match positions from indexesOf. Errors follow
 * the same FunctionException and logged-Throwable mapping as the other text functions.
 */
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

import java.util.Vector;

/**
 * Function SUBSTITUTE: replace text with new text.
 */
public class SUBSTITUTE extends BaseFunction {
    private static final int[] argumentTypes = { 1, 1, 1, 1};

    /**
     * Rebuilds the text from the match positions. It appends the prefix before the first match,
     * then the new string plus the gap up to the next match for each pair of matches, then the new
     * string plus the tail. For example, "a-b-c" with "-" and "+" finds positions 1 and 3, giving
     * "a" + "+b" + "+c".
     */
    private String substituteText(String strText, String strOld, String strNew) {
        StringBuffer rtn = new StringBuffer("");

        // An empty old string would keep indexesOf from ever advancing, because indexOf matches at
        // the same position and the step adds zero. The text is therefore returned unchanged.
        if ((strOld == null) || (strOld.length() == 0)) {
            return strText;
        }

        Vector found = indexesOf(strText, strOld);
        int foundCnt = found.size();
        int oldLen = strOld.length();

        if (foundCnt == 0) {
            return strText;
        }

        int pos_start = ((Integer)found.elementAt(0)).intValue();

        if (pos_start != 0) {
            rtn.append(strText.substring(0, pos_start));
        }

        for (int i = 0; i < (foundCnt - 1); i++) {
            int pos1 = ((Integer)found.elementAt(i)).intValue();
            int pos2 = ((Integer)found.elementAt(i + 1)).intValue();
            rtn.append(strNew);
            rtn.append(strText.substring(pos1 + oldLen, pos2));
        }

        int len = strText.length();
        int pos3 = ((Integer)found.elementAt(foundCnt - 1)).intValue();
        int pos4 = pos3 + oldLen;
        rtn.append(strNew);

        // When the last match ends the text, substring(pos4, len) is empty, so nothing extra is
        // appended.
        if ((pos4 - 1) != len) {
            rtn.append(strText.substring(pos4, len));
        }

        return rtn.toString();
    }

    /**
     * Returns the substitute.
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sc, int sr, int sheet, int _extc,
            int _ext_sheet, byte _fntype, boolean array) {
        try {
            String text = "";
            String strOld = "";
            String strNew = "";

            ObjectArgText pac = getCacheF(book);
            pac.setArgs(sc, sr, sheet);
            text = FormulaArgs.unescapeText(pac.toText(args[0]));

            strOld = FormulaArgs.unescapeText(pac.toText(args[1]));

            strNew = FormulaArgs.unescapeText(pac.toText(args[2]));

            if (args.length == 4) {
                SingleValueFunction svf = getCacheC(book);
                svf.setArgs(sc, sr, sheet);
                double d4 = svf.evaluateValue(args[3]);
                int instance = toInt(Double.valueOf(d4));

                // A zero or negative instance is an error, and it is checked before the
                // empty-old-string shortcut.
                if (instance <= 0) {
                    throw new FunctionException((byte) 2);
                }

                if (strOld.equals("")) {
                    return text;
                }

                Vector found = indexesOf(text, strOld);

                // Asking for an occurrence beyond those found leaves the text unchanged, as with
                // instance 3 when there are only 2 matches.
                if (instance > found.size()) {
                    return text;
                }

                // once replace
                int pos1 = ((Integer)found.elementAt(instance - 1)).intValue();
                // Only the chosen match is spliced in. For example, "a-b-c" with "-", "+" and
                // instance 2 uses position 3 and gives "a-b+c".
                int pos2 = pos1 + strOld.length();

                String tmp = "";

                if (pos1 != 0) {
                    tmp = text.substring(0, pos1);
                }

                tmp += strNew;

                int len = text.length();

                if ((pos2 - 1) != len) {
                    tmp += text.substring(pos2, len);
                }

                return tmp;
            }

            return substituteText(text, strOld, strNew);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Return all the positions of the given text exists in the target text.
     */
    private static Vector indexesOf(String strText, String strValue) {
        // Positions are zero-based and non-overlapping because the search resumes after each
        // match. For example, "aaaa" with "aa" yields 0 and 2, not 1.
        Vector indexList = new Vector();
        int tmpPos = 0;

        for (;;) {
            tmpPos = strText.indexOf(strValue, tmpPos);

            if (tmpPos == -1) {
                return indexList;
            }

            indexList.addElement(Integer.valueOf(tmpPos));
            tmpPos += strValue.length();
        }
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
    public SUBSTITUTE() {
        resultType = 1;
        emptyResult = "";
        argIndex = 26;
        flags = 12;
    }

}
