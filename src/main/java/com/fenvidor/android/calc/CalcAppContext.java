package com.fenvidor.android.calc;

import com.tf.spreadsheet.doc.CalcEngine;

/**
 * The spreadsheet engine context of a process that shows no viewer (the headless HclCore): an
 * engine under the given key, made the active one before a book is loaded.
 */
public class CalcAppContext extends CalcEngine {

    public CalcAppContext(String key) {
        super(key);
    }
}
