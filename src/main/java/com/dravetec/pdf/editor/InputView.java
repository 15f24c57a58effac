package com.dravetec.pdf.editor;

import android.content.Context;
import android.view.View;

/** The hidden view that takes keyboard input for editable documents (PDF has none). */
public class InputView extends View {
    public InputView(Context context) {
        super(context);
    }
}
