package com.dravetec.pdf.editor;

import android.content.Context;
import android.view.View;

import kankan.wheel.widget.WheelView;

/**
 * The spreadsheet's "custom" format popup: a wheel of formats, the fixed categories first, then those the user
 * added; only an added one can be edited.
 */
public class EditNumberFormatCustom {
    public static String[] fixed_descriptions;
    public static String[] descriptions;
    public static String[] formats;

    /** Hears the text typed into the format input dialog. */
    public interface TextListener {
        void setText(String text);
    }

    public WheelView formatWheel;
    public View editButton;
    public View editIndicator;

    /** Switches the edit control (its button and indicator) on or off. */
    public static void setEditEnabled(Context context, boolean enabled, View button, View indicator) {
        button.setEnabled(enabled);
        indicator.setEnabled(enabled);
    }
}
