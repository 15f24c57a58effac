package com.dravetec.pdf.editor;

import com.artifex.solib.ArDkDoc;

import kankan.wheel.widget.WheelView;

/** The font popup of the office editors: a wheel of the document's font names and one of sizes ("12 pt"). */
public class EditFont {
    public static final String[] fontSizes = {"6 pt", "8 pt", "9 pt", "10 pt", "11 pt", "12 pt", "14 pt", "16 pt",
            "18 pt", "20 pt", "24 pt", "28 pt", "32 pt", "36 pt", "48 pt", "72 pt"};

    public ArDkDoc doc;
    public String[] fontNames;
    public WheelView fontWheel;
    public WheelView sizeWheel;
}
