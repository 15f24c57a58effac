package com.tf.spreadsheet.doc.formula;

/**
 * A token that names its sheet through the workbook's extern sheet table: the tag is the entry's
 * index in {@code Spreadsheet.cellTable}.
 */
public interface ExternSheetRef
{
    int getTag();

    void setTag(int tag);
}
