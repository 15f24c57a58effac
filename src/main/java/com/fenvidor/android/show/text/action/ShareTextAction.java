/*
 * Builds a share chooser intent carrying the plain text of the last selected range. The offsets
 * come from the selection, the text is read through DocTextUtils.getTextRange after casting the
 * document to TextDocument, and IntentUtils receives it as "text/plain".
 */
package com.fenvidor.android.show.text.action;

import android.content.Intent;

import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextDocument;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.action.ShowAction;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.text.TextRange;

public final class ShareTextAction extends ShowAction
{

    public ShareTextAction(ShowActivity showActivity, final int commandId)
    {
        super(showActivity, commandId);
    }

    @Override public final Intent createIntent()
    {
        RootView rootView = getShowActivity().getModeController().getSelectableRootView();
        TextRange lastRange = rootView.getSelection().getLastRange();
        int startOffset = lastRange.getStartOffset();
        int endOffset = lastRange.getEndOffset();
        TextDocument document = (TextDocument) rootView.getDocument();
        // getTextRange takes a start and a length, so end minus start is passed; for example,
        // range 4..9 shares 5 characters.
        String selectedString = DocTextUtils.getTextRange(document, startOffset, endOffset - startOffset);
        return IntentUtils.createShareChooserIntent(getShowActivity(), "text/plain", selectedString, null);
    }
}
