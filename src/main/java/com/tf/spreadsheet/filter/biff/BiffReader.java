package com.tf.spreadsheet.filter.biff;

import com.tf.common.framework.context.ContextKey;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.filter.BiffDataReader;
import com.tf.spreadsheet.filter.FormulaTokens;

/**
 * Reader that gives the records access to the workbook and its parsing helpers.
 */
public interface BiffReader extends BiffDataReader {
    public Spreadsheet getBook();

    public boolean isBiff7();

    public Sheet getSheet();

    public FormulaTokens getFormatMgr();

    public BiffFormulaParser getFormulaParser();

    public BiffFormulaParser getExternFormulaParser();

    public void setUnsupport(ContextKey key);

    public void addName(String name, byte[] formula, int extraDataOffset, int extraDataSize,
            boolean local);
}
