/*
 * Confirms a font size typed into the dialog. It parses the input with the given NumberFormat,
 * stores the value as the tfp_text_box_font_size preference, applies it to the annotation as a
 * FreeTextAnnot, and redraws.
 */
package com.fenvidor.android.pdf.app;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.lib.R;

import java.text.NumberFormat;

final class FontSizeOkListener implements DialogInterface.OnClickListener {
    final Annotation annotation;
    final RenderView view;
    final NumberFormat format;
    final AutoCompleteTextView input;

    public FontSizeOkListener(RenderView view, NumberFormat format, AutoCompleteTextView input, Annotation annotation) {
        this.view = view;
        this.format = format;
        this.input = input;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            float size;
            // Sizes from 8 to 96 inclusive are accepted. NumberFormat.parse reads a leading
            // number, so "12pt" gives 12. "7.5" fails the range check, and text with no leading
            // number throws ParseException.
            if ((size = this.format.parse(this.input.getText().toString()).floatValue()) >= 8.0F && size <= 96.0F) {
                // commit() writes synchronously, before the annotation is changed.
                PreferenceManager.getDefaultSharedPreferences(this.view.getContext()).edit().putFloat("tfp_text_box_font_size", size).commit();
                ((FreeTextAnnot) this.annotation).setFontSize(size);
                this.view.drawController.reset();
                this.view.redrawAnnotations();
            } else {
                // A bare exception sends out-of-range sizes to the same invalid-size alert as
                // parse errors.
                throw new Exception();
            }
        } catch (Exception e) {
            AppHelper.showAlertFromResource(this.view.getContext(),
                    R.string.tfp_err_invalid_font_size, false, false);
        }
    }
}
