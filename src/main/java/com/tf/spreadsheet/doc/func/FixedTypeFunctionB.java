/*
 * An ObjectArgText built with fixed constructor settings whatever arguments are passed, whose
 * applyDefaults always ends with resultKind set to 6.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class FixedTypeFunctionB extends ObjectArgText {
    
    public FixedTypeFunctionB(Spreadsheet sheet, int id, int functionID, boolean acceptEmpty, boolean acceptString, boolean acceptNumber) {
    	super(sheet, 1109541922, 303121442, false, true, false);
    }

    @Override
    public final void applyDefaults() {
        super.applyDefaults();
        resultKind = 6;
    }

}
