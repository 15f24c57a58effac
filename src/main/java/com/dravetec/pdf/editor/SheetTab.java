package com.dravetec.pdf.editor;

import android.content.Context;
import android.widget.LinearLayout;

/** The tab of one sheet of a spreadsheet, under the sheet; a tap shows the sheet, a long press drags the tab. */
public class SheetTab extends LinearLayout {
    /** The sheet the tab stands for (0 is the first). */
    public int sheetNumber;

    public SheetTab(Context context) {
        super(context);
    }
}
