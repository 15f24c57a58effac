/*
 * Receives the color picked in a ColorPickerDialog when it differs from the initial one.
 */
package com.fenvidor.android.pdf.app;

public interface ColorSelectionListener
{
    void onColorSelected(int color);
}
