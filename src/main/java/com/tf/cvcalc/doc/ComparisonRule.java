/*
 * Evaluates one comparison-style conditional rule against a cell. evaluate runs formula1 and, when
 * present, formula2 at the cell's position to get the comparands. Numeric, error, blank and text
 * cells then go through evalMixed, which tries to read the cell text as a number for evalNumeric
 * and otherwise falls back to evalText or to text range checks. Boolean cells are handled inline
 * with compareBoolean. Codes 0 and 1 test inside and outside a two-bound range, and codes 2 to 7
 * mean equal, not equal, greater, less, greater-or-equal and less-or-equal.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;
import com.tf.spreadsheet.doc.util.SortComparator;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.beans.PropertyChangeEvent;

public final class ComparisonRule extends ValueBasedRule
        implements java.beans.PropertyChangeListener
{
    /**
     * Comparison code read by each eval helper; a code outside 0 to 7 makes evaluate return false
     * on every path.
     */
    public byte operator;
    /**
     * Formula bytes for the single comparand, or for the lower bound with codes 0 and 1; setData
     * and getData use this field directly, and copyTo requires it to be non-null.
     */
    public byte[] formula1;
    /**
     * Formula bytes for the upper bound; may be null, in which case evaluate uses null as the
     * upper comparand.
     */
    public byte[] formula2;

    /**
     * Numbers are returned as doubles, and Strings are trimmed of non-breaking spaces and parsed
     * with the document's shared FormattedNumberParser, whose value field carries the result. If
     * parsing throws, the first character's code is used, so "abc" gives 97.0. An empty string
     * that fails to parse, and every other type including null and Boolean, gives 0.0.
     */
    private static double toNumber(Spreadsheet doc, Object val)
    {
        if (val instanceof Number)
            return ((Number) val).doubleValue();
        if (val instanceof String)
            try
            {
                String sval = TextUtils.trimNbsp((String) val);
                FormattedNumberParser p = doc.sheetUtil;
                p.parse(doc.alignments, sval.toCharArray());
                return p.value;
            }
            catch (Exception e)
            {
                String s = (String) val;
                if (s.length() != 0)
                    return s.charAt(0);
            }
        return 0.0;
    }

    /**
     * A Double becomes its Double.toString text, so 5.0 becomes "5.0"; Strings pass through and
     * anything else, null included, becomes the empty string.
     */
    private static String toText(Object val)
    {
        if (val instanceof Double)
            return ((Double) val).toString();
        if (val instanceof String)
            return (String) val;
        return "";
    }

    @Override
    public final byte getType()
    {
        return 0;
    }

    /**
     * Deep-copies the formula arrays so the copy shares no bytes with this rule; target must be a
     * ComparisonRule or the cast throws. When formula2 is null, the target keeps whatever formula2
     * it already had.
     */
    @Override
    public final void copyTo(ConditionalRule target)
    {
        super.copyTo(target);

        ComparisonRule cf = (ComparisonRule) target;
        cf.operator = operator;
        cf.formula1 = new byte[formula1.length];
        System.arraycopy(formula1, 0, cf.formula1, 0, formula1.length);

        if (formula2 != null)
        {
            cf.formula2 = new byte[formula2.length];
            System.arraycopy(formula2, 0, cf.formula2, 0, formula2.length);
        }
    }

    /**
     * Stores the caller's array itself without copying, and replaces formula1 only.
     */
    @Override
    public final void setData(byte[] data)
    {
        formula1 = data;
    }

    /**
     * Codes 2 to 7 map to the six numeric operators; the range codes 0 and 1 and unknown codes
     * return false.
     */
    private static boolean compareNumbers(byte operator, double a, double b)
    {
        switch (operator)
        {
            default:
                return false;

            case 2:
                return a == b;
            case 3:
                return a != b;
            case 4:
                return a > b;
            case 5:
                return a < b;
            case 6:
                return a >= b;
            case 7:
                return a <= b;
        }
    }

    /**
     * omid must be a Boolean or the cast throws. false is ordered below true, so code 4 holds only
     * when the cell is true and the comparand is false.
     */
    private static boolean compareBoolean(byte operator, Object omid, boolean v)
    {
        boolean mid = ((Boolean) omid).booleanValue();
        switch (operator)
        {
            default:
                return false;

            case 2:
                return v == mid;
            case 3:
                return v != mid;
            case 4:
                return v && !mid;
            case 5:
                return !v && mid;
            case 6:
                return v || !mid;
            case 7:
                return !v || mid;
        }
    }

    /**
     * Only the sign of the comparator result is used, so whatever ordering the comparator defines
     * carries straight through.
     */
    private static boolean compareStrings(byte operator, String v, SortComparator cmp,
            String strMid)
    {
        switch (operator)
        {
            default:
                return false;

            case 2:
                return cmp.compare(v, strMid) == 0;
            case 3:
                return cmp.compare(v, strMid) != 0;
            case 4:
                return cmp.compare(v, strMid) > 0;
            case 5:
                return cmp.compare(v, strMid) < 0;
            case 6:
                return cmp.compare(v, strMid) >= 0;
            case 7:
                return cmp.compare(v, strMid) <= 0;
        }
    }

    /**
     * A null or empty-string comparand counts as zero, so a cell value of 0 equals a blank.
     * Numbers pass through cleanDoubleNoise before the exact == test; Booleans, errors and
     * non-empty text never match.
     */
    private static boolean isBlankOrEqual(double v, Object mid)
    {
        if (mid == null)
            return v == 0.0;
        else if (mid instanceof String && ((String) mid).length() == 0)
            return v == 0.0;
        else if (mid instanceof Number)
            return TextUtils.cleanDoubleNoise(((Number) mid).doubleValue()) == v;
        return false;
    }

    /**
     * Range codes return false if either bound is an error. A Boolean bound becomes
     * Double.MAX_VALUE and any other bound goes through toNumber. Reversed bounds are swapped, so
     * min 10 and max 2 form the range 2 to 10, and v = 5 is then inside for code 0.
     */
    private boolean evalNumeric(Spreadsheet doc, byte operator, double v, Object omin,
            Object omax)
    {
        // 0 and 1 test against a range (inside / outside)
        if (operator == 0 || operator == 1)
        {
            if (omin instanceof com.tf.spreadsheet.doc.formula.FormulaError)
                return false;
            double min = omin instanceof Boolean ? Double.MAX_VALUE : toNumber(doc, omin);
            double max;
            if (omax instanceof com.tf.spreadsheet.doc.formula.FormulaError)
                return false;
            else
                max = omax instanceof Boolean ? Double.MAX_VALUE : toNumber(doc, omax);

            if (min > max)
            {
                double t = min;
                min = max;
                max = t;
            }

            if (operator == 0)
                return v >= min && v <= max;

            return v < min || v > max;

        }

        // A text comparand goes through NumberConversions.parseOrKeep first, so equality and the
        // later steps see whatever that returns rather than the raw text.
        if (omin instanceof String)
            omin = NumberConversions.parseOrKeep(doc, (String) omin);

        if (operator == 2)
        {
            return isBlankOrEqual(v, omin);
        }
        else if (operator == 3)
        {
            // Not-equal is the exact negation of isBlankOrEqual, so a zero cell compared with a
            // blank comparand gives false.
            if (isBlankOrEqual(v, omin))
                return false;
            return true;
        }
        
        if (omin instanceof com.tf.spreadsheet.doc.formula.FormulaError)
            return false;
        // A number counts as below a Boolean, so only less and less-or-equal succeed; against text
        // that is still text, only strict less succeeds.
        if (omin instanceof Boolean)
            return operator == 5 || operator == 7;
        if (omin instanceof String)
            return operator == 5;

        // Any remaining comparand, null included, goes through toNumber, so null compares as 0.0.
        double incl = toNumber(doc, omin);
        return compareNumbers(operator, v, incl);
    }

    /**
     * An error comparand gives false, and a Boolean comparand accepts only codes 5 and 7. A Double
     * comparand is compared numerically if the trimmed text parses with Double.parseDouble, or
     * else with the document's FormattedNumberParser; if both throw, the text is compared with the
     * number's Double.toString text.
     */
    private boolean evalText(Spreadsheet doc, byte operator, String v, Object mid)
    {
        if (mid instanceof com.tf.spreadsheet.doc.formula.FormulaError)
            return false;
        if (mid instanceof Boolean)
            return operator == 5 || operator == 7;
        if (mid instanceof Double)
        {
            try
            {
                v = TextUtils.trimNbsp(v);
                if (v.length() != 0)
                    return compareNumbers(operator, Double
                            .parseDouble(v), ((Double) mid).doubleValue());
            }
            catch (Exception e)
            {
                try
                {
                    FormattedNumberParser p = doc.sheetUtil;
                    p.parse(doc.alignments, v.toCharArray());
                    return compareNumbers(operator, p.value, ((Double) mid).doubleValue());
                }
                catch (Exception e2)
                {
                    SortComparator cmp = CalcEngine.getUtilities();
                    return compareStrings(operator, v, cmp, toText(mid));
                }
            }
            // Reached only when the trimmed text is empty, which then counts as greater than any
            // number, so only codes 4 and 6 succeed.
            return operator == 4 || operator == 6;
        }

        // Text, null and other comparands are compared as strings, and toText turns null and any
        // non-Double, non-String value into the empty string.
        SortComparator cmp = CalcEngine.getUtilities();
        return compareStrings(operator, v, cmp, toText(mid));
    }

    /**
     * If the trimmed cell text parses as a formatted number, evalNumeric decides with the parsed
     * value. Otherwise single-comparand codes go to evalText, and the range codes are settled
     * below.
     */
    private boolean evalMixed(Spreadsheet doc, byte operator, String strVal, Object min,
            Object max)
    {
        try
        {
            String str = TextUtils.trimNbsp(strVal);
            FormattedNumberParser p = doc.sheetUtil;
            p.parse(doc.alignments, str.toCharArray());
            double v = p.value;
            return evalNumeric(doc, operator, v, min, max);
        }
        catch (Exception e)
        {
            // Not a number: compare as text
        }

        if (operator != 0 && operator != 1)
            return evalText(doc, operator, strVal, min);

        if (min instanceof com.tf.spreadsheet.doc.formula.FormulaError)
            return false;
        else if (max instanceof com.tf.spreadsheet.doc.formula.FormulaError)
            return false;

        // Missing bounds count as empty text, so the range checks below compare against "".
        if (min == null)
            min = "";
        if (max == null)
            max = "";

        // With two text bounds, the cell text must fall in an inclusive text range, and the bounds
        // are swapped when out of order. If only one bound is text, code 1 is false and code 0
        // reduces to the cell text being less than or equal to that bound. If neither bound is
        // text, the non-numeric cell lies outside the range, so only code 1 succeeds.
        if (!(min instanceof Boolean) && !(max instanceof Boolean))
        {
            SortComparator cmp = CalcEngine.getUtilities();
            cmp.useCharRank = false;
            boolean minText = min instanceof String;
            if (minText && max instanceof String)
            {
                String mmin = (String) min;
                String mmax = (String) max;
                if (cmp.compare(mmin, mmax) > 0)
                {
                    String t = mmin;
                    mmin = mmax;
                    mmax = t;
                }
                int t1 = cmp.compare(strVal, mmin);
                if (operator == 0)
                    return t1 >= 0 && cmp.compare(strVal, mmax) <= 0;
                return t1 < 0 || cmp.compare(strVal, mmax) > 0;
            }

            if (minText)
            {
                if (operator == 1)
                    return false;
                return evalText(doc, (byte) 7, strVal, min);
            }

            if (max instanceof String)
            {
                if (operator == 1)
                    return false;
                return evalText(doc, (byte) 7, strVal, max);
            }

            return operator == 1 || operator == 3;
        }

        // Two Boolean bounds make only code 1 true. A single Boolean bound is dropped in favour of
        // the other bound, and the cell text must then sort after it for code 0, or not after it
        // for code 1.
        if (min instanceof Boolean)
        {
            if (max instanceof Boolean)
                return operator == 1;
            min = max;
        }

        String incl = toText(min);
        boolean greater = CalcEngine.getUtilities().compare(strVal, incl) > 0;
        return operator == 1 ? !greater : greater;
    }

    /**
     * Empty cells are rejected before any formula runs, and both formulas are evaluated for this
     * sheet, row and column. Numeric, error and blank cells are judged by their getText output,
     * text cells by their display string.
     */
    @Override
    public final boolean evaluate(Spreadsheet doc, int sheet, int row, int col)
    {
        com.tf.spreadsheet.doc.Cell cell = doc.getSheetAt(sheet)
                .getCell(row, col);
        if (cell.isEmpty())
            return false;
        Object omin = doc.getFormulaTable().getFunctions().evaluateShared(formula1, sheet, row, col);

        Object omax = formula2 != null ? doc.getFormulaTable().getFunctions().evaluateShared(formula2,
                sheet, row, col) : null;

        if (cell.isNumeric() || cell.isError() || cell.isBlank())
            return evalMixed(doc, operator, cell.getText(doc), omin, omax);
        if (cell.isText())
            return evalMixed(doc, operator, cell.getDisplayString(doc), omin, omax);
        // With two Boolean comparands, code 0 is true and code 1 false, while codes 2 to 7 compare
        // with the first comparand. A single Boolean with a null upper comparand rejects the range
        // codes. Any other mix lets only codes 1 and 3 succeed, and all other cell kinds give
        // false.
        if (cell.isBoolean())
        {
            byte cmp = operator;
            boolean v = cell.getBoolean();
            
            boolean omin_b = omin instanceof Boolean;
            boolean omax_b = omax instanceof Boolean;
            if (omin_b && omax_b)
            {
                if (cmp == 0 || cmp == 1)
                    return cmp == 0;
                return compareBoolean(cmp, omin, v);
            }
            else if (omin_b && omax == null)
            {
                if (cmp == 1 || cmp == 0)
                    return false;
                return compareBoolean(cmp, omin, v);
            }
            else if (cmp == 1 || cmp == 3)
                return true;
        }
        
        return false;
    }

    /**
     * Returns the operator code rather than the priority field, which is the value compareTo
     * orders by.
     */
    @Override
    public final int getPriority()
    {
        return (int) operator;
    }

    public ComparisonRule(int priority)
    {
        super(priority);
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        // We don't listen to properties
    }

    /**
     * The copy gets this rule's priority through the constructor, because copyTo does not carry
     * it.
     */
    @Override
    public final ConditionalRule copy()
    {
        ComparisonRule target = new ComparisonRule(priority);
        copyTo(target);
        return target;
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    @Override
    public final byte[] getData()
    {
        return formula1;
    }
}
