/*
 * Turns conditional-formatting settings read from XLSX worksheet XML into model values, mostly by
 * building formula text and mapping attribute strings to numeric codes. readAndSetData fills a
 * rule by its type; for type 1 rules with no data, generateConditionalFormula turns the region's
 * bounding columns and rows into reference strings. It then hands them to the average, filter,
 * text or COUNTIF builders, and compiles the text with convertConditionalFormulaStringToByteArray,
 * anchored at the range's first cell. The parseCVColor overloads turn color attributes from an
 * attribute map or SAX Attributes into an Operand. Every member is static and no state is shared,
 * so calls need no particular order.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.ComparisonRule;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.ChartLabelElement;
import com.tf.cvcalc.doc.ChartValueElement;
import com.tf.cvcalc.doc.ChartGroupElement;
import com.tf.cvcalc.doc.ChartDataSeriesElement;
import com.tf.cvcalc.doc.IntHolder;
import com.tf.cvcalc.doc.CriteriaOptions;
import com.tf.cvcalc.doc.LabeledIndex;
import com.tf.cvcalc.doc.ConditionalFormatValue;
import com.tf.cvcalc.filter.util.CVFilterUtils;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.doc.util.RangeUtils;

import org.xml.sax.Attributes;

/**
 * Holds only static helpers and no fields, so it needs no instance.
 */
public class ConditionalFormattingImporterUtil {

    /**
     * Builds a comparison of the first cell against its range's average, returned with a leading
     * "=". With a stdDev value outside 1..3, types 25, 26, 29 and 30 give >, <, >= and <= against
     * an AVERAGE that skips error and blank cells. For example, K, 11, K, 19 with type 25 gives
     * "=K11>AVERAGE( IF(ISERROR($K$11:$K$19), ...". With stdDev 1..3, only types 25 and 26 build a
     * formula; any other type returns null.
     */
    public static String generateAverageFormula(IntHolder stdDev, int type, String startCol, String startRow, String endCol, String endRow) {
        // Absolute corner references ($K$11 and $K$19 in the example) keep the range fixed, while
        // the bare startCol+startRow cell stays relative.
        String cfStartCol = "$" + startCol + "$" + startRow;
        String cfEndCol = "$" + endCol + "$" + endRow;

        String myFormula = null;
        if (stdDev.value != 1 && stdDev.value != 2 && stdDev.value != 3) {
            switch (type) {
                case 25:
                    myFormula = ">";
                    break;
                case 26:
                    myFormula = "<";
                    break;
                case 29:
                    myFormula = ">=";
                    break;
                case 30:
                    myFormula = "<=";
                    break;
            }
            // '~=K11>AVERAGE( IF(ISERROR($K$11:$K$19), "", IF(ISBLANK($K$11:$K$19), "", $K$11:$K$19)))'
            myFormula = "=" + startCol + startRow + myFormula + "AVERAGE( IF(ISERROR(" + cfStartCol + ":" + cfEndCol + "), \"\", IF(ISBLANK(" + cfStartCol + ":" + cfEndCol + "), \"\", " + cfStartCol + ":" + cfEndCol + ")))";
        } else {
            // Deviation branch. With K11:K19, stdDev 2 and type 26, this gives
            // "=(K11-AVERAGE($K$11:$K$19))<=STDEVP($K$11:$K$19)*(-2)", so the cell matches when it
            // lies at least two population deviations below the mean.
            switch (type) {
                case 25:
                    myFormula = "=(" + startCol + startRow + "-AVERAGE(" + cfStartCol + ":" + cfEndCol + "))>=STDEVP(" + cfStartCol + ":" + cfEndCol + ")*(" + stdDev.value + ")";
                    break;
                case 26:
                    myFormula = "=(" + startCol + startRow + "-AVERAGE(" + cfStartCol + ":" + cfEndCol + "))<=STDEVP(" + cfStartCol + ":" + cfEndCol + ")*(-" + stdDev.value + ")";
                    break;
            }
        }

        return myFormula;
    }

    /**
     * Produces compiled formula bytes for one rule, choosing the text builder by rule.itemIndex;
     * itemIndex values not listed leave the text null. Returns null when cr.unionAll() yields no
     * range or compilation fails; compile errors are logged, not thrown.
     */
    private static byte[] generateConditionalFormula(FormulaCompiler compiler, CellRegion cr, ChartValueElement rule) {
        // Only the single range from unionAll is used, so the formula covers its first-to-last
        // column and row span.
        CellRange cRange = cr.unionAll();
        String myFormula = null;
        String startColString = null;
        String startRowString = null;
        String endColString = null;
        String endRowString = null;

        if (cRange != null) {
            // The buffer is cleared after each append so every string holds just one column letter
            // set or one row number.
            StringBuffer buf = new StringBuffer(15); 

            ReferenceFormatter.appendColumn(buf, cRange.firstCol, true, false, 0);
            startColString = buf.toString();
            buf.setLength(0);

            ReferenceFormatter.appendRow(buf, cRange.firstRow, true, false, 0);
            startRowString = buf.toString();
            buf.setLength(0);

            ReferenceFormatter.appendColumn(buf, cRange.lastCol, true, false, 0);
            endColString = buf.toString();
            buf.setLength(0);

            ReferenceFormatter.appendRow(buf, cRange.lastRow, true, false, 0);
            endRowString = buf.toString();
            buf.setLength(0);
        }

        int itemIndex = rule.itemIndex;

        switch (itemIndex) {
            case 5:
                // Each case casts formatInfo to the type its builder expects, so itemIndex and the
                // formatInfo class must agree or the cast throws ClassCastException.
                CriteriaOptions cri = (CriteriaOptions) rule.formatInfo;
                myFormula = generateFilterFormula(cri, startColString, startRowString, endColString, endRowString);
                break;
            case 8:
                myFormula = generateTextFormula(rule, startColString, startRowString);
                break;
            case 25:
            case 26:
                IntHolder stdDev = (IntHolder) rule.formatInfo;
                myFormula = generateAverageFormula(stdDev, itemIndex, startColString, startRowString, endColString, endRowString);
                break;

            case 29:
            case 30:
                stdDev = (IntHolder) rule.formatInfo;
                myFormula = generateAverageFormula(stdDev, itemIndex, startColString, startRowString, endColString, endRowString);
                break;
            // Cases 7 and 27 differ only in the COUNTIF test. With "=1" the cell matches when its
            // value occurs once in the absolute range; with ">1" it matches when the value
            // repeats. NOT(ISBLANK(...)) keeps empty cells from matching either way.
            case 7:
                // AND(COUNTIF($Offline.D$7:$D$10, $Offline.D7)=1,NOT(ISBLANK($Offline.D7)))
                myFormula = "=AND(COUNTIF(" + "$" + startColString + "$" + startRowString + ":$" + endColString + "$" + endRowString + ", " + startColString + startRowString + ")=1,NOT(ISBLANK(" + startColString + startRowString + ")))";
                break;
            case 27:
                myFormula = "=AND(COUNTIF(" + "$" + startColString + "$" + startRowString + ":$" + endColString + "$" + endRowString + ", " + startColString + startRowString + ")>1,NOT(ISBLANK(" + startColString + startRowString + ")))";
                break;
        }

        byte[] formula = null;
        // This check comes after the switch, so the builders may run with null reference strings,
        // but nothing is compiled without a range.
        if (cRange == null) {
            return formula;
        }
        try {
            // Compiling at firstRow and firstCol anchors the relative cell reference, such as K11,
            // to the top-left cell of the range.
            formula = convertConditionalFormulaStringToByteArray(compiler, myFormula, cRange.firstRow, cRange.firstCol);
        } catch (FormulaException e) {
            TFLog.error(Category.CALC, e.getMessage(), e);
        }
        return formula;
    }

    /**
     * Builds a top/bottom rank test without a leading "=", which
     * convertConditionalFormulaStringToByteArray adds before compiling. The first cell matches
     * when it is at least the k-th largest value (top) or at most the k-th smallest value
     * (bottom).
     */
    public static String generateFilterFormula(
    CriteriaOptions options,
    String startColString,
    String startRowString,
    String endColString,
    String endRowString) {

        String myFormula;
        String cfStartCol = "$" + startColString + "$" + startRowString;
        String cfEndCol = "$" + endColString + "$" + endRowString;
        boolean percent = options.percent;
        boolean top = options.top;
        int rank = options.rank;

        // Percent mode: k is INT(COUNT*rank%). For example, 10 numbers with rank 25 give k=2, so
        // top uses LARGE(range,2)<=A1. With rank 5, INT(0.5)=0, so the IF falls back to MAX (or
        // MIN) and only the extreme value matches.
        if (percent) {
            if (!top) {
                myFormula = "IF(INT(COUNT(" + cfStartCol + ":" + cfEndCol + ")*" + rank + "%" + ")>0," + "SMALL(" + cfStartCol + ":" + cfEndCol + ",INT(COUNT(" + cfStartCol + ":" + cfEndCol + ")*" + rank + "%" + ")),MIN( " + cfStartCol + ":" + cfEndCol + "))>=" + startColString + startRowString;
            } else {
                myFormula = "IF(INT(COUNT(" + cfStartCol + ":" + cfEndCol + ")*" + rank + "%" + ")>0," + "LARGE(" + cfStartCol + ":" + cfEndCol + ",INT(COUNT(" + cfStartCol + ":" + cfEndCol + ")*" + rank + "%" + ")),MAX( " + cfStartCol + ":" + cfEndCol + "))<=" + startColString + startRowString;
            }

        } else {
            // in case of Small / Large rank cell
            if (!top) {
                // MIN(rank, COUNT) caps k at the number of numeric cells. For example, rank 10
                // over 4 numbers uses SMALL(range,4) instead of asking for a value past the end.
                myFormula = "SMALL((" + cfStartCol + ":" + cfEndCol + "),MIN(" + rank + ",COUNT(" + cfStartCol + ":" + cfEndCol + ")))>=" + startColString + startRowString;
            } else {
                myFormula = "LARGE((" + cfStartCol + ":" + cfEndCol + "),MIN(" + rank + ",COUNT(" + cfStartCol + ":" + cfEndCol + ")))<=" + startColString + startRowString;
            }

        }
        return myFormula;
    }

    /**
     * Builds a text-match test on one cell from a LabeledIndex: label is the text and index picks
     * the test. Index 0 is contains, 1 is does-not-contain, 2 is begins-with and 3 is ends-with,
     * the same numbering setTextTemplateTypeTextMethod returns. Any other index returns null.
     */
    public static String generateTextFormula(ChartValueElement rule, String col, String row) {
        String colAlpha = col + row;
        String formula = null;
        LabeledIndex info = (LabeledIndex) rule.formatInfo;
        String str = info.label;
        int action = info.index;

        switch (action) {
            case 0:
                // NOT(ISERROR(SEARCH("LC", D11)))
                formula = "NOT(ISERROR(SEARCH(\"" + str + "\"," + colAlpha + ")))";
                break;
            case 1:
                formula = "ISERROR(SEARCH(\"" + str + "\"," + colAlpha + "))";
                break;
            case 2:
                // The LEFT/RIGHT length comes from the text itself. For example, "ab" with D11
                // gives LEFT(D11,2)="ab".
                formula = "LEFT(" + colAlpha + "," + str.length() + ")=" + "\"" + str + "\"";
                break;
            case 3:
                // RIGHT(D11,2)="C"
                formula = "RIGHT(" + colAlpha + "," + str.length() + ")=" + "\"" + str + "\"";
                break;
        }

        return formula;
    }

    /**
     * Resolves an attribute-map color to an Operand of type, rgb and tint. Index-style colors
     * (type 0 or 1) go through getColorIndex, rgb attributes through getARGBColor. Theme colors
     * are converted to RGB and then reported as type 2, so callers only see types 0, 1 or 2.
     */
    public static Operand parseCVColor(Sheet sheet, CVWorksheetImporter$SimpleArrayMap colorAttrSet2) {
        byte colorType = setColorType(colorAttrSet2);
        int rgb = 0;
        double tint = 0.0;

        switch (colorType) {
            case 0:
            case 1: {
                rgb = XlsxReadUtil.getColorIndex(colorAttrSet2, sheet.getBook());
                break;
            }
            case 2: {
                rgb = XlsxReadUtil.getARGBColor(colorAttrSet2.get("rgb")).getRGB();
                break;
            }
            case 3: {
                rgb = getRGBValue(sheet, colorAttrSet2.get("theme"), colorAttrSet2.get("tint"));
                colorType = 2;
                break;
            }
        }

        // Tint is read again here for every color type, so a theme color carries its tint both
        // inside the converted rgb and in the Operand; a missing tint gives 0.0.
        String temp = colorAttrSet2.get("tint");
        tint = (temp != null) ? Double.parseDouble(temp) : 0.0;
        return new Operand(colorType, rgb, tint);
    }

    /**
     * Picks the color kind by attribute priority: auto, then indexed, then rgb, then theme or t. A
     * map with none of these returns 0, the same as auto.
     */
    public static byte setColorType(CVWorksheetImporter$SimpleArrayMap colorAttrSet2) {
        byte colorType = 0;
        if (colorAttrSet2.get("auto") != null) {
            colorType = 0;
        } else if (colorAttrSet2.get("indexed") != null) {
            colorType = 1;
        } else if (colorAttrSet2.get("rgb") != null) {
            colorType = 2;
        } else if (colorAttrSet2.get("theme") != null || colorAttrSet2.get("t") != null) {
            colorType = 3;
        }
        return colorType;
    }

    /**
     * Same steps as the attribute-map overload, reading from SAX Attributes instead. When only "t"
     * is present, getRGBValue receives a null theme index and returns its 0xffffff default.
     */
    public static Operand parseCVColor(Sheet sheet, Attributes ccAttrib) {
        byte colorType = setColorType(ccAttrib);
        int rgb = 0;
        double tint = 0.0;

        switch (colorType) {
            case 0:
            case 1: {
                rgb = XlsxReadUtil.getColorIndex(ccAttrib, sheet.getBook());
                break;
            }
            case 2: {
                rgb = XlsxReadUtil.getARGBColor(ccAttrib.getValue("rgb")).getRGB();
                break;
            }
            case 3: {
                rgb = getRGBValue(sheet, ccAttrib.getValue("theme"), ccAttrib.getValue("tint"));
                colorType = 2;
                break;
            }
        }

        String temp = ccAttrib.getValue("tint");
        tint = (temp != null) ? Double.parseDouble(temp) : 0.0;
        return new Operand(colorType, rgb, tint);
    }

    /**
     * Same priority order as the map overload: auto, indexed, rgb, then theme or t, with 0 when
     * none is set.
     */
    public static byte setColorType(Attributes ccAttrib) {
        byte colorType = 0;
        if (ccAttrib.getValue("auto") != null) {
            colorType = 0;
        } else if (ccAttrib.getValue("indexed") != null) {
            colorType = 1;
        } else if (ccAttrib.getValue("rgb") != null) {
            colorType = 2;
        } else if (ccAttrib.getValue("theme") != null || ccAttrib.getValue("t") != null) {
            colorType = 3;
        }
        return colorType;
    }

    /**
     * Attribute-map form of the text test: the "operator" names the test and "text" supplies the
     * string. An operator other than the four handled returns null.
     */
    public static String generateTextFormula(CVWorksheetImporter$SimpleArrayMap attrSet2, String col, String row) {
        String colAlpha = col + row;
        String formula = null;
        String str = attrSet2.get("text");

        String action = attrSet2.get("operator");

        if (action.equals("containsText")) {
            // NOT(ISERROR(SEARCH("LC", D11)))
            formula = "NOT(ISERROR(SEARCH(\"" + str + "\"," + colAlpha + ")))";
        } else if (action.equals("notContains")) {
            formula = "ISERROR(SEARCH(\"" + str + "\"," + colAlpha + "))";
        } else if (action.equals("beginsWith")) {
            formula = "LEFT(" + colAlpha + "," + str.length() + ")=" + "\"" + str + "\"";
        } else if (action.equals("endsWith")) {
            formula = "RIGHT(" + colAlpha + "," + str.length() + ")=" + "\"" + str + "\"";
        }

        return formula;
    }

    /**
     * Compiles formula text relative to row and col. Text without a leading "=" gets one added
     * before the first attempt.
     */
    public static byte[] convertConditionalFormulaStringToByteArray(FormulaCompiler compiler, String formulaStr, int row, int col) throws FormulaException {
        if (formulaStr == null) {
            return null;
        }
        byte[] formula = null;
        boolean startWithEqual = true;
        String formulaText = formulaStr;
        // startWithEqual records whether the caller supplied "=", which decides below whether a
        // retry is allowed.
        if (!formulaStr.startsWith("=")) {
            formulaText = "=" + formulaStr;
            startWithEqual = false;
        }
        try {
            formula = compiler.compileWithOffsets(formulaText, row, col, true);
        } catch (FormulaException e) {
            // retry the original text as a string literal
            if (!startWithEqual) {
                // For example, abc fails as "=abc" and is retried as ="abc", a string constant.
                // Text that already began with "=" is not retried. Failures are logged and leave
                // the result null, so callers see null rather than an exception.
                formulaText = "=" + "\"" + formulaStr + "\"";
                try {
                    formula = compiler.compileWithOffsets(formulaText, row, col, true);
                } catch (FormulaException ex) {
                    TFLog.error(Category.CALC, ex.getMessage(), ex);
                }
            } else {
                TFLog.error(Category.CALC, e.getMessage(), e);
            }
        }
        return formula;
    }

    /**
     * Converts a theme index plus optional tint to RGB. Without a theme index it returns 0xffffff;
     * a missing tint counts as 0.
     */
    public static int getRGBValue(Sheet sheet, String themeIndex, String tintStr) {
        int rgb = 0xffffff;
        if (themeIndex != null) {
            float tint = (float) ((tintStr != null) ? Float.parseFloat(tintStr) : 0);
            rgb = CVFilterUtils.convertThemeColor2Rgb(sheet, XlsxReadUtil.parseInt(themeIndex), tint);
        }
        return rgb;
    }

    /**
     * Tests every character: the range check accepts '0' through '9'. Arrays longer than one
     * character also accept + , - . E e and backslash. So "1.5" and "-3" pass, a lone "-" fails,
     * and "A1" fails on 'A'.
     */
    public static boolean isNumber(char[] value) {
        for (int i = 0; i < value.length; i++) {
            char val = value[i];
            if ((val > '/' && val < ':')
                || (value.length > 1
                    && (val == '+'
                    || val == ','
                    || val == '-'
                    || val == '.'
                    || val == 'E'
                    || val == '\\'
                    || val == 'e'))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a type code to a new rule object. Codes 2 and 5 both create a ChartValueElement, and
     * any code other than 1 to 6 returns null.
     */
    public static ConditionalRule makeRule(byte type, int ruleID) {
        ConditionalRule rule = null;
        if (type == 1) {
            rule = new ComparisonRule(ruleID);
        } else if (type == 2) {
            rule = new ChartValueElement(ruleID);
        } else if (type == 3) {
            rule = new ChartGroupElement(ruleID);
        } else if (type == 4) {
            rule = new ChartLabelElement(ruleID);
        } else if (type == 6) {
            rule = new ChartDataSeriesElement(ruleID);
        } else if (type == 5) {
            rule = new ChartValueElement(ruleID);
        }
        return rule;
    }

    /**
     * Builds a threshold value from a cfvo type code (see setCfvoType) and its text, storing
     * either a number, compiled formula bytes, or neither. Formulas compile relative to the first
     * cell of cr's union range.
     */
    public static ConditionalFormatValue parseCFVO(FormulaCompiler compiler, CellRegion cr, int cfvoType, String value) {
        double num_entry = 0.0;
        byte[] formula = null;

        CellRange cRange = cr.unionAll();

        switch (cfvoType) {
            case 1: {
                // Type 1: text that passes isNumber becomes num_entry; anything else is compiled,
                // so a reference such as $A$1 is stored as formula bytes.
                char[] arrValue = value.toCharArray();
                if (ConditionalFormattingImporterUtil.isNumber(arrValue)) {
                    num_entry = Double.parseDouble(value);
                } else {
                    try {
                        formula = convertConditionalFormulaStringToByteArray(compiler, value, cRange.firstRow, cRange.firstCol);
                    } catch (FormulaException e) {
                        TFLog.error(Category.CALC, e.getMessage(), e);
                    }
                }
                break;
            }
            case 2:
            // Types 2 and 3 with numeric text break out with num_entry 0 and no formula. Other
            // text falls through into case 7 and is compiled.
            case 3: {
                char[] arrValue = value.toCharArray();
                if (ConditionalFormattingImporterUtil.isNumber(arrValue)) {
                    break;
                }
            }
            // non-numeric min/max values are compiled as formulas
            case 7: {
                try {
                    formula = convertConditionalFormulaStringToByteArray(compiler, value, cRange.firstRow, cRange.firstCol);
                } catch (FormulaException e) {
                    TFLog.error(Category.CALC, e.getMessage(), e);
                }
                break;
            }
            case 4:
            case 5: {
                // Types 4 and 5 compile non-numeric text and then still try to parse a number. For
                // text such as A1, the NumberFormatException is logged and num_entry stays 0.0
                // while the formula is kept.
                char[] arrValue = value.toCharArray();
                if (!ConditionalFormattingImporterUtil.isNumber(arrValue)) {
                    try {
                        formula = convertConditionalFormulaStringToByteArray(compiler, value, cRange.firstRow, cRange.firstCol);
                    } catch (FormulaException e) {
                        TFLog.error(Category.CALC, e.getMessage(), e);
                    }
                }
                try {
                    num_entry = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    TFLog.error(Category.CALC, e.getMessage(), e);
                }
                break;
            }
        }

        return new ConditionalFormatValue(cfvoType, num_entry, formula);
    }

    /**
     * Maps an icon-set name to a numeric code. Null and unknown names give 0, the same as
     * "3Arrows". Note that "3Stars" is 17 and "3Triangles" is 18, the reverse of their order in
     * the chain.
     */
    public static int parseIconSetType(String iconSetType) {
        int iconType = 0;

        if (iconSetType == null) {
            return iconType;
        }

        if (iconSetType.equals("3Arrows")) {
            iconType = 0;
        } else if (iconSetType.equals("3ArrowsGray")) {
            iconType = 1;
        } else if (iconSetType.equals("3Flags")) {
            iconType = 2;
        } else if (iconSetType.equals("3TrafficLights1")) {
            iconType = 3;
        } else if (iconSetType.equals("3TrafficLights2")) {
            iconType = 4;
        } else if (iconSetType.equals("3Signs")) {
            iconType = 5;
        } else if (iconSetType.equals("3Symbols")) {
            iconType = 6;
        } else if (iconSetType.equals("3Symbols2")) {
            iconType = 7;
        } else if (iconSetType.equals("4Arrows")) {
            iconType = 8;
        } else if (iconSetType.equals("4ArrowsGray")) {
            iconType = 9;
        } else if (iconSetType.equals("4RedToBlack")) {
            iconType = 10;
        } else if (iconSetType.equals("4Rating")) {
            iconType = 11;
        } else if (iconSetType.equals("4TrafficLights")) {
            iconType = 12;
        } else if (iconSetType.equals("5Arrows")) {
            iconType = 13;
        } else if (iconSetType.equals("5ArrowsGray")) {
            iconType = 14;
        } else if (iconSetType.equals("5Rating")) {
            iconType = 15;
        } else if (iconSetType.equals("5Quarters")) {
            iconType = 16;
        } else if (iconSetType.equals("3Triangles")) {
            iconType = 18;
        } else if (iconSetType.equals("3Stars")) {
            iconType = 17;
        } else if (iconSetType.equals("5Boxes")) {
            iconType = 19;
        }

        return iconType;
    }

    /**
     * Maps an underline name to a style byte. The accounting styles are 0x21 and 0x22, and null or
     * unknown names give 0.
     */
    public static byte parseUnderline(String value) {
        byte underlineStyle = 0;

        if (value == null) {
            return underlineStyle;
        }
        if (value.equals("single")) {
            underlineStyle = 1;
        } else if (value.equals("double")) {
            underlineStyle = 2;
        } else if (value.equals("singleAccounting")) {
            underlineStyle = 0x21;
        } else if (value.equals("doubleAccounting")) {
            underlineStyle = 0x22;
        }

        return underlineStyle;
    }

    /**
     * Completes a rule after its attributes are read, acting by rule.getType(). Types other than
     * 1, 2, 3 and 5 are left unchanged.
     */
    public static void readAndSetData(FormulaCompiler compiler, CellRegion cr, ConditionalRule rule) {
        if (rule.getType() == 1) {
            // A type 1 rule that already has data keeps it. A generated formula replaces the data
            // only when it is non-null, so a failed build leaves the data null.
            if (rule.getData() == null) {
                byte[] formula = generateConditionalFormula(compiler, cr, (ChartValueElement) rule);
                if (formula != null) {
                    rule.setData(formula);
                }
            }
        } else if (rule.getType() == 2) {
            ChartGroupElement colorScaleRule = (ChartGroupElement) rule;
            colorScaleRule.smoothLine = true;
            colorScaleRule.hasMarkers = true;
            colorScaleRule.varyColors = true;
            // Two-stop scales get point values 0 and 1, and three-stop scales get 0, 0.5 and 1.
            // Other counts keep whatever values they had. The entry positions below follow the
            // same pattern.
            switch (colorScaleRule.getPointCount()) {
                case 2: {
                    colorScaleRule.getPoint(0).value = 0.0;
                    colorScaleRule.getPoint(1).value = 1.0;
                    break;
                }
                case 3: {
                    colorScaleRule.getPoint(0).value = 0.0;
                    colorScaleRule.getPoint(1).value = 0.5;
                    colorScaleRule.getPoint(2).value = 1.0;
                }
            }
            switch (colorScaleRule.getEntryCount()) {
                case 2: {
                    colorScaleRule.getEntry(0).position = 0.0;
                    colorScaleRule.getEntry(1).position = 1.0;
                    break;
                }
                case 3: {
                    colorScaleRule.getEntry(0).position = 0.0;
                    colorScaleRule.getEntry(1).position = 0.5;
                    colorScaleRule.getEntry(2).position = 1.0;
                }
            }
        } else if (rule.getType() == 3) {
            ChartLabelElement labelRule = (ChartLabelElement) rule;
            labelRule.isInverted = true;
        } else if (rule.getType() == 5) {
            ChartDataSeriesElement seriesRule = (ChartDataSeriesElement) rule;
            seriesRule.enabled = true;
        }

    }

    /**
     * Maps a cfvo type name to the code used by parseCFVO. Unknown names give 1, the same as
     * "num".
     */
    public static int setCfvoType(String key) {
        int cfvoType = 1;
        if (key.equals("formula")) {
            cfvoType = 7;
        } else if (key.equals("max")) {
            cfvoType = 3;
        } else if (key.equals("min")) {
            cfvoType = 2;
        } else if (key.equals("num")) {
            cfvoType = 1;
        } else if (key.equals("percent")) {
            cfvoType = 4;
        } else if (key.equals("percentile")) {
            cfvoType = 5;
        } else if (key.equals("autoMin")) {
            cfvoType = 8;
        } else if (key.equals("autoMax")) {
            cfvoType = 9;
        }
        return cfvoType;
    }

    /**
     * Copies data-bar attributes onto the rule, which must be a ChartLabelElement or the casts
     * throw. Missing values default to scale 0x5A (90), labelIndex 0xa (10) and showLabel true;
     * labelPosition is always reset to 0.
     */
    public static void setDataBarAttrsToModel(CVWorksheetImporter$SimpleArrayMap attrSet2, ConditionalRule rule) {
        String value;

        value = attrSet2.get("maxLength");
        if (value != null) {
            ((ChartLabelElement) rule).scale = Integer.parseInt(value);
        } else {
            ((ChartLabelElement) rule).scale = 0x5A;
        }

        value = attrSet2.get("minLength");
        if (value != null) {
            ((ChartLabelElement) rule).labelIndex = Integer.parseInt(value);
        } else {
            ((ChartLabelElement) rule).labelIndex = 0xa;
        }

        value = attrSet2.get("showValue");
        if (value != null) {
            ((ChartLabelElement) rule).showLabel = XlsxReadUtil.isTrue(value);
        } else {
            ((ChartLabelElement) rule).showLabel = true;
        }
         ((ChartLabelElement) rule).labelPosition = 0;
    }

    /**
     * Returns {templateType, dateComparisonType} for a time-period name. For example, "lastMonth"
     * gives {19, 5}. An unknown name gives {0, 0}, whose comparison code matches "today" but whose
     * template code does not.
     */
    public static int[] setDateTemplateTypeAndDateComparisonType(String key) {
        int templateType = 0;
        int dateComparisonType = 0;

        if (key.equals("today")) {
            templateType = 15;
            dateComparisonType = 0;
        } else if (key.equals("tomorrow")) {
            templateType = 16;
            dateComparisonType = 6;
        } else if (key.equals("yesterday")) {
            templateType = 17;
            dateComparisonType = 1;
        } else if (key.equals("last7Days")) {
            templateType = 18;
            dateComparisonType = 2;
        } else if (key.equals("lastMonth")) {
            templateType = 19;
            dateComparisonType = 5;
        } else if (key.equals("nextMonth")) {
            templateType = 20;
            dateComparisonType = 8;
        } else if (key.equals("thisWeek")) {
            templateType = 21;
            dateComparisonType = 3;
        } else if (key.equals("nextWeek")) {
            templateType = 22;
            dateComparisonType = 7;
        } else if (key.equals("lastWeek")) {
            templateType = 23;
            dateComparisonType = 4;
        } else if (key.equals("thisMonth")) {
            templateType = 24;
            dateComparisonType = 9;
        }
        return new int[] {templateType, dateComparisonType};
    }

    /**
     * Copies icon-set attributes onto a ChartDataSeriesElement: order takes the parseIconSetType
     * code and showNoFill follows "reverse".
     */
    public static void setIconSetAttrsToModel(CVWorksheetImporter$SimpleArrayMap attrSet2, ConditionalRule rule) {
        String value;

        int iconType = ConditionalFormattingImporterUtil.parseIconSetType(attrSet2.get("iconSet"));

        ((ChartDataSeriesElement) rule).order = iconType;
        value = attrSet2.get("percent");
        if (value != null) {
            XlsxReadUtil.isTrue(value);
        }
        // The flag is stored negated: when isTrue reports false for showValue, inverse becomes
        // true. A missing attribute gives false.
        value = attrSet2.get("showValue");
        if (value != null) {
            ((ChartDataSeriesElement) rule).inverse = !XlsxReadUtil.isTrue(value);
        } else {
            ((ChartDataSeriesElement) rule).inverse = false;
        }
        value = attrSet2.get("reverse");
        if (value != null) {
            ((ChartDataSeriesElement) rule).showNoFill = XlsxReadUtil.isTrue(value);
        } else {
            ((ChartDataSeriesElement) rule).showNoFill = false;
        }
    }

    /**
     * Maps a comparison operator name to a code from 0 to 7. Unknown names give 0, the same as
     * "between".
     */
    public static byte setOperatorType(String value) {
        byte operatorType = 0;

        if (value.equals("between")) {
            operatorType = 0;
        } else if (value.equals("notBetween")) {
            operatorType = 1;
        } else if (value.equals("equal")) {
            operatorType = 2;
        } else if (value.equals("notEqual")) {
            operatorType = 3;
        } else if (value.equals("greaterThan")) {
            operatorType = 4;
        } else if (value.equals("lessThan")) {
            operatorType = 5;
        } else if (value.equals("greaterThanOrEqual")) {
            operatorType = 6;
        } else if (value.equals("lessThanOrEqual")) {
            operatorType = 7;
        }
        return operatorType;
    }

    /**
     * Maps a text operator name to the same 0 to 3 numbering that generateTextFormula reads from
     * LabeledIndex.index. Unknown names give 0, the same as "containsText".
     */
    public static int setTextTemplateTypeTextMethod(String value) {
        int textMethod = 0;

        if (value.equals("containsText")) {
            textMethod = 0;
        } else if (value.equals("notContains")) {
            textMethod = 1;
        } else if (value.equals("beginsWith")) {
            textMethod = 2;
        } else if (value.equals("endsWith")) {
            textMethod = 3;
        }
        return textMethod;
    }

}
