package com.dravetec.pdf.editor;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The list of fonts (or functions) a popup offers for the selected cells; each entry is "name|description". */
public class FontListAdapter extends ArrayAdapter<String> {
    public final String[] mFonts;

    public FontListAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        mFonts = fonts;
    }
}
