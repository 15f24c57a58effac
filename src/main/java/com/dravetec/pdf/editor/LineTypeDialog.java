package com.dravetec.pdf.editor;

/** The line thickness choices (points) of the ink tool's wheel. */
public class LineTypeDialog {
    public static final float[] values = {0.25f, 0.5f, 1f, 1.5f, 3f, 4.5f, 6f, 8f, 12f, 18f, 24f};
}
