/*
 * Lets an input method edit a TFTextView: the platform BaseInputConnection does the editing on the
 * view's Editable, while batch calls, extraction requests, editor actions and selection moves go
 * to the view. beginBatchEdit and endBatchEdit map onto the view's nested batch counter, so
 * extracted text is flushed only when the outermost batch closes. Completion and context-menu
 * actions only log and run an empty batch, which still lets a pending extracted-text change be
 * flushed.
 */
package com.fenvidor.android.common.text;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.tf.base.TFLog;

// Input connection that edits the text of a TFTextView.
public final class TextInputConnection extends BaseInputConnection {
    private final TFTextView view;

    public TextInputConnection(TFTextView textView) {
        // true marks a full editor, so the base class edits the Editable returned by getEditable.
        super(textView, true);
        view = textView;
    }

    @Override
    public Editable getEditable() {
        // Null whenever the view holds plain or only spannable text, which is the case when no key
        // listener, watcher or EDITABLE type forced an Editable.
        if (view != null && view.text instanceof Editable) {
            return (Editable) view.text;
        }
        return null;
    }

    @Override
    public boolean beginBatchEdit() {
        view.beginBatch();
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();
        if (content == null)
            return false;
        if (view.keyListener != null) {
            try {
                // Listeners built without clearMetaKeyState throw AbstractMethodError; it is
                // swallowed and the call still reports success.
                view.keyListener.clearMetaKeyState(view, content, states);
            } catch (AbstractMethodError e) {
            }
        }

        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        TFLog.debug(TFLog.Category.COMMON, "commitCompletion " + text);
        view.beginBatch();
        view.endBatch();
        return true;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (view == null) {
            return false;
        }

        // The view's commit flag is true only while the base class inserts the text.
        view.setCommitComposing(true);
        boolean result = super.commitText(text, newCursorPosition);
        view.setCommitComposing(false);

        return result;
    }

    @Override
    public boolean endBatchEdit() {
        view.endBatch();
        return true;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request,
            int flags) {

        if (view != null) {
            ExtractedText et = new ExtractedText();
            if (view.fillExtractedText(request, et)) {
                // Only monitor requests are stored on the view, so later flushes send updates
                // under that request's token; a one-off request just gets this snapshot.
                if ((flags & InputConnection.GET_EXTRACTED_TEXT_MONITOR) != 0) {
                   view.setExtracting(request);
                }
                return et;
            }
        }
        return null;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        TFLog.debug(TFLog.Category.COMMON, "performContextMenuAction " + id);
        view.beginBatch();
        view.endBatch();
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        TFLog.debug(TFLog.Category.COMMON, "performEditorAction " + actionCode);
        // Every editor action becomes a synthetic ENTER down and up posted to the view's handler.
        view.sendEnterKey(actionCode);
        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        return true;
    }

    @Override
    public final boolean setSelection(int start, int end) {
        if (view != null) {
            // Positions from the input method are shifted by the view's extract offset, 0 until an
            // extract state exists; with an offset of 5, a request for 2..4 selects 7..9.
            super.setSelection(view.getExtractOffset() + start,
                    view.getExtractOffset() + end);
        }
        return true;
    }
}
