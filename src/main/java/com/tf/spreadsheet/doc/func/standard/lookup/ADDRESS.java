/*
 * Implements the spreadsheet ADDRESS function, which builds a cell-reference string from a row
 * number, a column number and up to three optional arguments. evaluate reads the numbers through a
 * SingleValueFunction, the style flag through a CriterionFunction and the sheet name through an
 * ObjectArgText, and points each helper at the current cell before use. After range checks it
 * builds the column and row texts, and formatPart decorates them according to the style and the
 * AbsNum case. A non-empty sheet name is then added as a prefix. A FunctionException becomes a
 * FormulaError with its own code, and any other throwable is logged as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ADDRESS extends BaseFunction {

    /**
     * ADDRESS(<span class="style-name">RowNum, ColNum, [AbsNum], [A1OrR1C1], [SheetName]</span>)<br>
     * 行番号と列番号を指定してセル参照の文字列を作成します。
     * このときオプション引数で指定した整数によってセル参照の形式を変更することができます。
     * <ul>
     * <li>RowNumまたはColNumが0未満、またはシートの最大行数・最大列数を超える場合はエラー値を返します。
     * <li>RowNumに0を指定した場合、行名のないセル参照になります。
     * <li>ColNumに0を指定した場合、列名のないセル参照になります。
     * <li>A1スタイルの場合、RowNumとColNumはいずれも1以上でなければいけません。
     * <li>AbsNumは1から8を指定できます。5以上は4を引いた値として扱います。<br>
     *     AbsNum に1または省略すると、絶対セル参照を示します。<br>
     *     AbsNum に2すると、複合セル参照を示します。列方向を相対、行方向を絶対として表示します。<br>
     *     AbsNum に3すると、複合セル参照を示します。列方向を絶対、行方向を相対として表示します。<br>
     *     AbsNum に4すると、相対セル参照を示します。
     * <li>A1OrR1C1はセル参照のスタイルに指定します。
     *     TRUEまたは省略した場合は A1スタイルになります。
     *     FALSEを指定した場合は R1C1スタイルを示し、相対部分は[]で囲みます。
     * <li>SheetNameが空の文字列でない場合、先頭に「SheetName!」を付けます。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            // 行と列(1-base)
            SingleValueFunction numberReader = getCacheC($spreadsheet);
            numberReader.setArgs($sheet, $row, $col);
            // Row and column go through evaluateValue and then toInt, and stay 1-based until the
            // column is formatted below.
            int r = toInt(Double.valueOf(numberReader.evaluateValue($args[0])));
            int c = toInt(Double.valueOf(numberReader.evaluateValue($args[1])));
            
            int abs = 1;
            boolean isA1 = true;
            String sheetName = "";
            
            if ($args.length >= 3) {
                // 絶対参照スタイル(AbsNum:1-8)
                numberReader.setFlagB(true);
                abs = toInt(Double.valueOf(numberReader.evaluateValue($args[2])));
                // An AbsNum outside 1..8 returns code 2 at once. Values 5 to 8 then fold onto 1 to
                // 4, so 6 becomes 2 and 8 becomes 4.
                if (abs <= 0 || 8 < abs) {
                    return new FormulaError((byte) 2);
                }
                abs = abs <= 4 ? abs : abs - 4;
                
                if ($args.length >= 4) {
                    // 参照型
                    CriterionFunction flagReader = getCacheH($spreadsheet);
                    flagReader.setArgs($sheet, $row, $col);
                    flagReader.setFlagB(true);
                    // The fourth argument chooses the style: true keeps A1, and false switches to
                    // R1C1 with bracketed relative parts.
                    isA1 = flagReader.evaluate($args[3]);
                    
                    if ($args.length >= 5) {
                        // シート名
                        ObjectArgText textReader = getCacheF($spreadsheet);
                        // The sheet name is read only when a fifth argument exists. Otherwise it
                        // stays empty and no prefix is added at the end.
                        textReader.setArgs($sheet, $row, $col);
                        sheetName = textReader.toText($args[4]);
                    }
                }
            }

            // チェック・処理
            if (r < 0 || r > $spreadsheet.getMaxRowCount() || c < 0 || c > $spreadsheet.getMaxColumnCount()) {
                // Zero passes this bound check. Negative values, or values above the sheet's
                // maximum row or column count, raise code 2.
                throw new FunctionException((byte) 2);
            }

            String rs = "";
            String cs = "";
            // A zero row or column leaves its text empty, and formatPart keeps empty parts empty.
            // For example, R1C1 style with row 0, column 5 and AbsNum 4 gives "RC[5]". In A1 style
            // a zero is rejected just below.
            if (r != 0) rs += r;
            if (c != 0) {
                // In A1 style the column is formatted by ReferenceFormatter.formatRow from a
                // 0-based index, so column 28 passes 27. In R1C1 style it stays the decimal
                // number.
                cs += isA1 ? ReferenceFormatter.formatRow(c - 1, true, false, 0) : (c+"");
            }
            if (isA1 && (r == 0 || c == 0)) {
                throw new FunctionException((byte) 2);
            }

            String ref = "";
            
            // Worked R1C1 example for row 3, column 2: case 1 gives R3C2, case 2 gives R3C[2],
            // case 3 gives R[3]C2, and case 4 gives R[3]C[2]. Case 1 rejects a zero in either
            // part, case 2 a zero row, case 3 a zero column, and case 4 accepts both.
            switch (abs) {
            case 1:
                // 絶対参照
                if (r <= 0 || c <= 0) {
                    throw new FunctionException((byte) 2);
                }
                
                ref = isA1 ?
                    formatPart(cs, isA1, false) + formatPart(rs, isA1, false) :
                    "R" + rs + "C" + cs;
                
                break;
                
            case 2:
                // 複合セル参照(列相対-行絶対)
                if (r <= 0) {
                    throw new FunctionException((byte) 2);
                }
                
                ref = isA1 ? cs + formatPart(rs, isA1, false) :
                    "R" + rs + "C" + formatPart(cs, isA1, true);
                
                break;
                
            case 3:
                // 複合セル参照(列絶対-行相対)
                if (c <= 0) {
                    throw new FunctionException((byte) 2);
                }
                
                ref = isA1 ? formatPart(cs, isA1, false) + rs :
                    "R" + formatPart(rs, isA1, true) + "C" + cs;
                
                break;
                
            case 4:
                // 相対参照
                ref = isA1 ? (formatPart(cs, isA1, true) + formatPart(rs, isA1, true)) :
                    "R" + formatPart(rs, isA1, true) + "C" + formatPart(cs, isA1, true);
                
                break;
            }
            
            // The sheet name is joined with an exclamation mark exactly as given, with no quoting
            // or escaping.
            return sheetName.equals("") ? ref : sheetName + "!" + ref;

        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
            
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /**
     * Decorates one part of a reference. In A1 style an absolute part gets a leading dollar sign
     * and a relative part stays bare. In R1C1 style a relative part is wrapped in square brackets
     * and an absolute part stays bare. An empty part is returned unchanged, so a missing row or
     * column leaves no stray marker.
     */
    private static final String formatPart(String str, boolean isA1, boolean isRel) {
        if (str.equals("")) return str;
        if (isA1) {
            return isRel ? str : "$" + str;
        } else {
            return isRel ? "[" + str + "]" : str;
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {
        1,
        1,
        1,
        1,
        1
    };
    
    @Override
    public final int getArgCount() {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
    
    @Override
    public final boolean isVolatile() {
        return true;
    }
    
    public ADDRESS() {
        resultType = 1;
        argIndex = 92;
        flags = 0xa;
    }
}
