/*
 * Forwards defined-name changes from the workbook cache to the sheet the name belongs to: added
 * names that are not builtin are set on that sheet with their region, and deleted ones have their
 * print titles cleared.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.DefinedName;

public final class ShapeChangeListener extends com.tf.spreadsheet.doc.SheetCache {
    @Override
    public final void definedNameAdded(int scope, DefinedName add) {
        super.definedNameAdded(scope, add);
        if (!add.isBuiltin) {
            FilterWorkbook fw = (FilterWorkbook) getWorkbook();
            CVSheet sh = fw.getSheet(add.getSheetIndex());
            // When no sheet matches the name's index, only the superclass handling takes place.
            if (sh != null) {
                sh.setBuiltInName(add, add.getArrayValue());
            }
        }
    }

    @Override
    public final void definedNameDeleted(DefinedName del) {
        if (!del.isBuiltin) {
            FilterWorkbook fw = (FilterWorkbook) getWorkbook();
            CVSheet sh = fw.getSheet(del.getSheetIndex());
            if (sh != null) {
                CVSheet.clearPrintTitles(del, del.getArrayValue());
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param fw
     *        the workbook.
     */
    public ShapeChangeListener(FilterWorkbook fw) {
        super(fw);
    }
}
