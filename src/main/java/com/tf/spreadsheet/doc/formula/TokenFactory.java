package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * AST의 토큰을 생성하는 객체.
 */
public final class TokenFactory {
    Spreadsheet document;

    public TokenFactory(Spreadsheet document) {
        this.document = document;
    }

    /*
     * Wraps the parsed range in a sheet-qualified reference if needed and makes a token out of it.
     */
    public static Ptg createToken(int currentTab, ExternalSheetRange ref, CellRange range2) {
        RangeRef ref2;
        if (range2 instanceof RangeRef) {
            // A range that is already a RangeRef is used as is, and ref is not read.
            ref2 = (RangeRef) range2;
        } else {
            // Other ranges are tied to the current tab and take their sheet span from ref.
            ref2 = new RangeRef((short) currentTab, range2);

            int sheet1 = ref.firstTab;
            int sheet2 = ref.lastTab;
            ref2.row = sheet1;
            ref2.col = sheet2;
        }

        // A single cell gives a RowRefToken; any larger range gives a FormulaFunctionPtg.
        if (ref2.isSingleCell()) {
            return new RowRefToken(ref2);
        }

        Ptg result;
        result = new FormulaFunctionPtg(ref2);
        return result;
    }
}
