/*
 * Strips emoticons from typed or pasted text, showing a centred short toast for each dropped
 * character when built with a Context.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.fenvidor.android.pdf.lib.R;

public final class EmojiInputFilter implements InputFilter {
    private Toast toast;

    /**
     * Without a Context the toast stays null, so characters are dropped silently.
     */
    public EmojiInputFilter() {
    }

    public EmojiInputFilter(Context context) {
        if (this.toast == null) {
            String string = context.getResources().getString(R.string.tfp_err_cant_insert_emoticon_comment);
            this.toast = Toast.makeText(context, string, 0);
            this.toast.setGravity(17, 0, 0);
        }
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer stringBuffer = new StringBuffer(source);
        StringBuffer result = new StringBuffer();
        boolean removed = false;
        // Each half of a surrogate pair is dropped, so every character outside the Basic
        // Multilingual Plane goes, as do BMP code points found in the emoticon table. The whole
        // source is scanned, not just start to end.
        for (int i = 0; i < stringBuffer.length(); i++) {
            char charAt = stringBuffer.charAt(i);
            if (Character.isHighSurrogate(charAt) || Character.isLowSurrogate(charAt) || AppHelper.isEmoticonCodePoint(stringBuffer.codePointAt(i))) {
                Toast toast = this.toast;
                if (toast != null) {
                    toast.show();
                }
                removed = true;
            } else {
                result.append(stringBuffer.charAt(i));
            }
        }
        // Under the InputFilter contract, null keeps the source unchanged and a returned sequence
        // replaces it.
        if (removed) {
            return result;
        }
        return null;
    }
}
