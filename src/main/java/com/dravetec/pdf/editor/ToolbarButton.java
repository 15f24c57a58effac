/*
 * Supplies a tool bar button whose compound drawables can be recoloured together.
 */
package com.dravetec.pdf.editor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button of the editor's tool bars. */
public class ToolbarButton extends AppCompatButton {
    public ToolbarButton(Context context) {
        super(context);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Tints the button's icons with the colour (0 clears the tint). */
    public void setDrawableColor(int color) {
        // getCompoundDrawables gives the left, top, right and bottom slots; an empty slot is null
        // and skipped, and SRC_IN keeps each icon's shape while painting it entirely in the
        // colour.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable == null) continue;
            if (color == 0) drawable.clearColorFilter();
            else drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
