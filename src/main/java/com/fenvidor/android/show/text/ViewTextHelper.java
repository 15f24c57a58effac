/*
 * Returns the document's character element at the start offset of the root view's last selection
 * range, so a caller can read the formatting at that position.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.text.DocumentElement;

public final class ViewTextHelper {
    public static DocumentElement getCharacterAtCaret(RootView view) {
        int dot = view.getSelection().getLastRange().getStartOffset();
        boolean isTitle = view.getDocument().isTitleText();
        DocumentElement character = view.getDocument().getCharacterElement(dot);
        return character;
    }
}
