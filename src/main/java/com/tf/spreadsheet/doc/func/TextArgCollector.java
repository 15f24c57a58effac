package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the texts of several arguments (values): a range gives the text of each of its cells,
 * an array each of its elements, any other value its own text, each by ObjectArgText's rules.
 */
public class TextArgCollector extends ObjectArgText {

    /** The arguments to collect. */
    public Object[] values;

    public TextArgCollector(Spreadsheet sheet, int argFlags, int resultFlags, boolean flagA, boolean flagB, boolean flagC) {
        super(sheet, argFlags, resultFlags, flagA, flagB, flagC);
    }

    /** The formula's sheet, the arguments to collect, and the argument and result masks. */
    public final void setArgs(int sheet, Object[] args, int argMask, int resultMask) {
        setRangeArguments(0, 0, sheet, argMask, resultMask);
        this.values = args;
    }

    public final String[] collectTexts() throws FunctionException {
        List<String> texts = new ArrayList<String>();
        for (Object value : values) {
            if (value instanceof ArgumentValue) {
                value = ((ArgumentValue) value).getValue();
            }
            if (value instanceof CellRegion) {
                CellRegion region = (CellRegion) value;
                for (int i = 0; i < region.getCountVisible(); i++) {
                    addRange(texts, region.getArea(i));
                }
            } else if (value instanceof CellRange && !(value instanceof ErrorValue)) {
                addRange(texts, (CellRange) value);
            } else if (value instanceof Object[][]) {
                for (Object[] row : (Object[][]) value) {
                    for (Object element : row) {
                        texts.add(toText(element));
                    }
                }
            } else {
                texts.add(toText(value));
            }
        }
        return texts.toArray(new String[texts.size()]);
    }

    private void addRange(List<String> texts, CellRange range) throws FunctionException {
        for (int r = 0; r < range.getRowCount(); r++) {
            for (int c = 0; c < range.getColCount(); c++) {
                texts.add(toText(FormulaUtils.extractValue(spreadsheet, sheetIndex, range, r, c)));
            }
        }
    }
}
