/*
 * Holds the state a formula parser starts from: the owning workbook, a byte writer bound to it, an
 * empty token stack, freshly created locale separators and an external reference formatter. The
 * public constructor takes the formatter from the workbook and leaves the public flag false.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;

import java.util.Stack;

public final class FormulaParser2 {
    
    protected com.tf.spreadsheet.doc.Spreadsheet book;
    
    private FormulaByteReadWriter writer;
    
    private Stack<Ptg> tokens;
    
    public boolean flag;
    
    private LocaleSeparators format;

    protected ExternalRefFormatter context;

    public FormulaParser2(Spreadsheet document) {
        this(document, document.getExternalRefFormatter(), false);
    }

    private FormulaParser2(Spreadsheet document, ExternalRefFormatter context,
            LocaleSeparators format, boolean flag) {
        book = document;
        writer = new FormulaByteReadWriter(document, 0);
        tokens = new Stack<Ptg>();
        this.flag = flag;
        this.format = format;
        this.context = context;
    }

    private FormulaParser2(Spreadsheet document, ExternalRefFormatter context, boolean storeIterFlag) {
        this(document, context, new LocaleSeparators(), false);
    }
}
