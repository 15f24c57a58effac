/*
 * An AppCompatEditText that adds nothing, so each constructor just passes its arguments to the
 * matching superclass one.
 */
package com.dravetec.pdf.editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The editor's text field (search text, passwords, file names). */
public class SOEditText extends AppCompatEditText {
    public SOEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form.
     */
    public SOEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SOEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
