/*
 * Caps a text field at maxLength characters, trimming or rejecting inserted text and showing a
 * centred toast, with the limit substituted for %1, whenever it does.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fenvidor.android.pdf.lib.R;

public final class MaxLengthInputFilter implements InputFilter {
    private int maxLength;
    private Toast toast;

    public MaxLengthInputFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        if (this.toast == null) {
            String stringWithReplacement = AppHelper.getStringWithReplacement(context, R.string.tfp_err_text_max_length, "%1", Integer.toString(maxLength));
            this.toast = Toast.makeText(context, stringWithReplacement, 0);
            this.toast.setGravity(17, 0, 0);
        }
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is freed: with max 10, a field of 8 and 1 character
        // being replaced, this gives 3, so pasting 5 characters keeps the first 3.
        int length = (this.maxLength - dest.length()) + (dend - dstart);
        if (length <= 0) {
            Toast toast = this.toast;
            if (toast != null) {
                toast.show();
            }
            return "";
        } else if (length >= end - start) {
            // Null accepts the whole insertion unchanged.
            return null;
        } else {
            int keepEnd = length + start;
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keepEnd - 1)) && --keepEnd == start) {
                Toast toast = this.toast;
                if (toast != null) {
                    toast.show();
                }
                // Only a lone high surrogate fitted, so nothing is inserted.
                return "";
            }
            Toast toast = this.toast;
            if (toast != null) {
                toast.show();
            }
            return source.subSequence(start, keepEnd);
        }
    }
}
