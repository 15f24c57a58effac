/*
 * A View that keeps its own text, key listener and input method connection, and draws nothing of
 * its own in onDraw beyond reporting selection. setText stores the text as a String, Spannable or
 * Editable depending on the buffer type, key listener and watchers, attaches a ViewTextWatcher and
 * the key listener as spans on spannable text, and notifies registered TextWatchers around the
 * change. Key events go through handleKeyEvent, which tries the editor-action listener, then the
 * KeyListener, then the KeyEventHandler. recordTextChange and spanChange record edits and
 * selection moves in extractState. beginBatch and endBatch nest through its token counter, and
 * extracted text is pushed to the InputMethodManager when the outermost batch ends or on draw,
 * where the selection is otherwise reported.
 */
package com.fenvidor.android.common.text;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.DateTimeKeyListener;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.text.method.TextKeyListener;
import android.text.method.TimeKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.fenvidor.android.common.util.KeyboardUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class TFTextView extends View {
    /**
     * Created lazily by onCreateInputConnection; until an input method connects it is null and the
     * batch, flush and change-tracking methods do nothing.
     */
    protected ExtractState extractState;
    /**
     * Consulted after keyListener in handleKeyEvent and onKeyUp; while it is set and no listener
     * or watcher forces an Editable, setText keeps the text Spannable.
     */
    private KeyEventHandler keyEventHandler;
    /**
     * Package-private so TextInputConnection can clear meta states through it; while non-null,
     * setText stores an Editable, which is what makes the (Editable) casts on text hold in the key
     * handlers.
     */
    KeyListener keyListener;
    // see setCommitComposing-method
    private boolean commitComposing = false;
    /**
     * Builds the Editable copy in setTextInternal; replacing it through setEditableFactory re-runs
     * setText with the current text.
     */
    private Editable.Factory editableFactory;
    /**
     * Last connection returned by onCreateInputConnection; each call while the text is Editable
     * creates a fresh one.
     */
    public InputConnection inputConnection = null;
    /**
     * IME options, private options, action label, action id, extras and the editor-action listener
     * handed to the input method; setImeOptions creates it on demand.
     */
    protected InputState editorConfig;
    /**
     * Copied into EditorInfo.inputType on each connection; set by setInputType or derived from the
     * key listener in setKeyListener.
     */
    private int inputType = 0;
    /**
     * When it has any entries, setText forces an Editable so that afterTextChanged can be given
     * one.
     */
    private ArrayList<TextWatcher> listeners = null;
    private Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();
    /**
     * Reused wrapper for setText(char[], int, int), so repeated calls only rewrite its chars,
     * offset and count.
     */
    private CharArraySlice charArrayText = null;
    /**
     * Remembered so setText(CharSequence) and setText(char[], ...) reuse the last requested type.
     */
    private BufferType bufferType = BufferType.NORMAL;
    /**
     * One watcher instance is created once and moved onto each new text; older copies are removed
     * from the spannable first so it is never attached twice.
     */
    private ViewTextWatcher selectionWatcher;
    /**
     * Current content as String, Spannable or Editable; TextInputConnection reads it directly to
     * edit it.
     */
    protected CharSequence text;

    /**
     * Requested storage of the text; setTextInternal may still choose a more capable form, for
     * example EDITABLE when a key listener is set even though NORMAL was asked for.
     */
    public static enum BufferType {
        NORMAL, SPANNABLE, EDITABLE;

        /**
         * List of {@link BufferType} in the order from least specific to
         * most specific.
         */
        private static final BufferType[] ALL_TYPES = { NORMAL, SPANNABLE,
                EDITABLE };
    }

    public TFTextView(Context context) {
        super(context);
        editableFactory = Editable.Factory.getInstance();
    }

    /**
     * Return true if there is selected text.
     */
    public boolean hasSelection() {
        // For text without selection spans both calls return -1, so the result is false.
        final int selectionStart = Selection.getSelectionStart(text);
        final int selectionEnd = Selection.getSelectionEnd(text);

        return selectionStart != selectionEnd;
    }

    /**
     * The state's hintFlags serve as the shift that TextInputConnection adds to selection
     * positions from the input method; without an input connection the shift is 0.
     */
    public final int getExtractOffset() {
        if (extractState != null) {
            return extractState.hintFlags;
        }
        return 0;
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    public final void beginBatch() {
        if (extractState != null) {
            // token counts nested batches and only the outermost begin resets the per-batch
            // tracking; for example begin, begin, end, end resets once and can flush once.
            if (++extractState.token == 1) {
                extractState.monitor = false;
                extractState.composingSpan = 0;
                // A change still pending from before marks the whole text 0..length as changed;
                // otherwise the range is cleared to -1 so recordTextChange starts a fresh range.
                if (extractState.selecting) {
                    extractState.selectionStart = 0;
                    extractState.selectionEnd = text.length();
                } else {
                    extractState.selectionEnd = -1;
                    extractState.selectionStart = -1;
                    extractState.selecting = false;
                }
            }
        }
    }

    public final void endBatch() {
        // The decrement runs only when extractState exists, and the flush happens only when the
        // count reaches 0 with selecting or partial set.
        if (extractState != null && --extractState.token == 0
                && (extractState.selecting || extractState.partial)) {
            flushExtractedText();
        }
    }

    private boolean flushExtractedText() {
        if (extractState != null && (extractState.selecting || extractState.partial)) {
            InputMethodManager imm;
            ExtractState e = extractState;
            // Both flags are cleared before any sending, so a flush that finds no request or no
            // input method still drops the pending change.
            boolean sending = e.selecting;
            e.selecting = false;
            e.partial = false;
            ExtractedTextRequest req = e.request;
            if (req != null && (imm = getInputMethodManager()) != null) {
                if (e.selectionStart < 0 && !sending) {
                    e.selectionStart = -2;
                }
                // fillExtractedText sends the whole text from offset 0, so the tracked range does
                // not narrow what is sent; true is returned only when it was sent, which lets
                // onDraw skip its own selection update.
                if (fillExtractedText(req, e.extractedText)) {
                    imm.updateExtractedText(this, req.token, e.extractedText);
                    return true;
                }
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Views that are not editors or are disabled get no connection, so no input method can
        // type into them.
        if (!onCheckIsTextEditor() || !isEnabled()) {
            return null;
        }

        // The extract state is created once and reused across reconnections, keeping its batch
        // count and request.
        if (extractState == null) {
            extractState = new ExtractState((byte) 0);
        }
        outAttrs.inputType = inputType;
        if (editorConfig != null) {
            outAttrs.imeOptions = editorConfig.position;
            outAttrs.privateImeOptions = editorConfig.text;
            outAttrs.actionLabel = editorConfig.label;
            outAttrs.actionId = editorConfig.flags;
            outAttrs.extras = editorConfig.extras;
        } else {
            outAttrs.imeOptions = EditorInfo.IME_NULL;
        }
        // With no action chosen, ENTER is labelled NEXT if a view below can take focus and DONE
        // otherwise, and NO_ENTER_ACTION is added so the ENTER key is not replaced by that action.
        if ((outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (focusSearch(FOCUS_DOWN) != null) {

                // engage ENTER key as "next"
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
            } else {
                outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
            }
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        // Multi-line plain text also gets NO_ENTER_ACTION; for example TYPE_CLASS_TEXT |
        // TYPE_TEXT_FLAG_MULTI_LINE keeps both bits under the mask and matches.
        if ((outAttrs.inputType & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE))
                == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE)) {
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        // looked up by reflection so older platforms without the flag still work
        try {
            Field IME_FLAG_NO_FULLSCREEN = EditorInfo.class.getField("IME_FLAG_NO_FULLSCREEN");
            int IME_FLAG_NO_FULLSCREEN_VALUE = IME_FLAG_NO_FULLSCREEN.getInt(null);
            outAttrs.imeOptions |= IME_FLAG_NO_FULLSCREEN_VALUE;
        } catch (Exception e) {
            Log.w("TFTextView", e);
        }

        // Only Editable text gets a connection; the initial caps mode is read through the new
        // connection, which works on the same text and selection.
        if (text instanceof Editable) {
            inputConnection = new TextInputConnection(this);
            outAttrs.initialSelStart = Selection.getSelectionStart(text);
            outAttrs.initialSelEnd = Selection.getSelectionEnd(text);
            outAttrs.initialCapsMode = inputConnection.getCursorCapsMode(inputType);
            return inputConnection;

        } else {
            return null;
        }
    }

    /**
     * Watchers are called in list order, reading the list size once; with no list nothing is
     * notified.
     */
    void notifyBeforeTextChanged(CharSequence s, int start, int count,
            int after) {
        final ArrayList<TextWatcher> listeners = this.listeners;
        if (listeners != null) {
            final int count2 = listeners.size();
            for (int i = 0; i < count2; i++) {
                listeners.get(i).beforeTextChanged(s, start, count, after);
            }
        }
    }

    void notifyTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        final ArrayList<TextWatcher> listeners = this.listeners;

        if (listeners != null) {
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.get(i).onTextChanged(text, start, lengthBefore,
                        lengthAfter);
            }
        }
    }

    public final void notifyAfterTextChanged(Editable text) {
        final ArrayList<TextWatcher> listeners = this.listeners;
        if (listeners != null) {
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.get(i).afterTextChanged(text);
            }
        }
    }

    public final boolean fillExtractedText(ExtractedTextRequest req,
            ExtractedText outText) {
        CharSequence content = text;
        if (content != null) {
            // The whole text is always reported: startOffset 0 and partial offsets of -1 tell the
            // input method to replace everything it holds.
            int N = content.length();
            outText.startOffset = 0;
            outText.partialEndOffset = -1;
            outText.partialStartOffset = -1;

            // With GET_TEXT_WITH_STYLES the spans are kept through subSequence; otherwise a plain
            // String copy is sent.
            if ((req.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0) {
                outText.text = content.subSequence(0, N);
            } else {
                outText.text = TextUtils.substring(content, 0, N);
            }
            outText.flags = 0;
            // 65536 is the selecting meta state bit
            if (MetaKeyKeyListener.getMetaState(text, 65536) != 0) {
                outText.flags |= ExtractedText.FLAG_SELECTING;
            }
            outText.selectionStart = Selection.getSelectionStart(content);
            outText.selectionEnd = Selection.getSelectionEnd(content);
            return true;
        }
        // Reached only while text is null, which no longer happens after any setText call because
        // null is stored as the empty string.
        return false;
    }

    public final void setText(int resId) {
        setText(getContext().getResources().getText(resId));
    }

    /**
     * Returns 0 if the event was not handled, -1 if it was consumed, 1 if the
     * key listener handled it as a key down and 2 if the key event handler
     * handled it.
     */
    private int handleKeyEvent(int keyCode, final KeyEvent event,
            final KeyEvent event2) {
        if (!isEnabled()) {
            return 0;
        }

        // An ENTER without ALT first goes to the editor-action listener; if it handles the key,
        // dirty is set so that onKeyUp runs the listener again on the matching key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && (event.getMetaState() & KeyEvent.META_ALT_ON) == 0) {
            if (editorConfig != null
                    && editorConfig.listener != null
                    && editorConfig.listener.check()) {
                editorConfig.dirty = true;
                return -1;
            }

            // ENTER events built by sendEnterKey carry FLAG_EDITOR_ACTION and are consumed here,
            // leaving focus movement to onKeyUp.
            if ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0) {
                return -1; // consume the event
            }
        }

        if (keyListener != null) {
            boolean useKeyDown = true;
            // For multiple-key events (event2 non-null) onKeyOther is tried first; if the listener
            // declines, onKeyDown is skipped, and only a listener lacking onKeyOther falls through
            // to it.
            if (event2 != null) {
                try {
                    // beginBatch sits inside the try, so the finally endBatch balances it on every
                    // path, including the early return.
                    beginBatch();
                    if (keyListener.onKeyOther(this, (Editable) text, event2)) {
                        return -1;
                    }
                    useKeyDown = false;
                } catch (AbstractMethodError e) {
                    // listeners without onKeyOther fall back to onKeyDown
                } finally {
                    endBatch();
                }
            }

            if (useKeyDown) {
                // endBatch runs on both outcomes, so the batch count returns to its earlier value
                // whether or not the listener handled the key.
                beginBatch();
                if (keyListener.onKeyDown(this, (Editable) text, keyCode, event)) {
                    endBatch();
                    return 1;
                }
                endBatch();
            }
        }

        if (keyEventHandler != null) {
            // For multiple-key events the handler's key-down answer decides alone; single events
            // only ask whether a key is pending, which is reported as 2 and treated as handled.
            if (event2 != null) {
                try {
                    if (keyEventHandler.handleKeyDown()) {
                        return -1;
                    }
                    return 0;
                } catch (AbstractMethodError e) {
                }
            }

            if (keyEventHandler.hasPendingKey()) {
                return 2;
            }
        }

        return 0;
    }

    /**
     * Keeps the previous buffer type, so a view set to EDITABLE stays editable across plain
     * setText calls.
     */
    public final void setText(CharSequence text) {
        setText(text, bufferType);
    }

    public final void setText(int resId, BufferType type) {
        setText(getContext().getResources().getText(resId), type);
    }

    public void setText(CharSequence text, BufferType type) {
        setTextInternal(text, type, true, 0);

        if (charArrayText != null) {
            CharArraySlice.releaseChars(charArrayText, null);
        }
    }

    /**
     * The text is stored as {@link Editable} when the type is EDITABLE, a key
     * listener is set or text watchers are registered; as {@link Spannable}
     * when the type is SPANNABLE or a key event handler is set.
     */
    private void setTextInternal(CharSequence text, BufferType type,
            boolean notifyBefore, int oldlen) {
        // Null becomes the empty string, so this.text is never null after this method.
        if (text == null) {
            text = "";
        }

        // oldlen is recomputed only when this method notifies itself; setText(char[], ...)
        // notifies first and passes the old length in.
        if (notifyBefore) {
            if (this.text != null) {
                oldlen = this.text.length();
                notifyBeforeTextChanged(this.text, 0, oldlen, text.length());
            } else {
                notifyBeforeTextChanged("", 0, 0, text.length());
            }
        }

        final boolean needEditableForNotification = ((listeners != null) && (listeners
                .size() > 0));

        // Editable wins over Spannable, which wins over a plain copy; for example SPANNABLE with a
        // key listener still yields an Editable.
        if (type == BufferType.EDITABLE || keyListener != null
                || needEditableForNotification) {
            text = (editableFactory.newEditable(text));
            // Restarting input makes the input method reconnect to the new Editable instead of the
            // old one.
            InputMethodManager imm = getInputMethodManager();
            if (imm != null) {
                imm.restartInput(this);
            }
        } else if (type == BufferType.SPANNABLE || keyEventHandler != null) {
            text = (spannableFactory.newSpannable(text));
        } else if (!(text instanceof CharArraySlice)) {
            text = TextUtils.stringOrSpannedString(text);
        }

        this.bufferType = type;
        this.text = text;

        final int textLength = text.length();

        // Only spannable text can carry the watcher and key listener spans, so plain strings get
        // no change tracking.
        if (text instanceof Spannable) {
            final Spannable sp = (Spannable) text;

            // Remove any ViewTextWatchers we may have put there before.
            final ViewTextWatcher[] watchers = sp.getSpans(0, sp.length(),
                    ViewTextWatcher.class);
            for (int i = 0; i < watchers.length; i++) {
                sp.removeSpan(watchers[i]);
            }
            if (selectionWatcher == null) {
                selectionWatcher = new ViewTextWatcher(this, (byte) 0);
            }
            // attached with a high priority
            sp.setSpan(selectionWatcher, 0, textLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    | (100 << Spanned.SPAN_PRIORITY_SHIFT));

            // The listener spans the whole text, inclusive at both ends, so it stays over text
            // inserted at either edge.
            if (keyListener != null) {
                sp.setSpan(keyListener, 0, textLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // When there was no text before, oldlen is 0 and watchers see the whole new text as an
        // insertion.
        notifyTextChanged(text, 0, oldlen, textLength);

        // afterTextChanged is only called when watchers forced an Editable, so the cast always
        // holds here.
        if (needEditableForNotification) {
            notifyAfterTextChanged((Editable) text);
        }
    }

    public final void setText(char[] text, int start, int len) {
        int oldlen = 0;

        // Bounds are checked before any watcher is notified; for example start 3 and len 5 on a
        // 6-char array fail because 8 > 6.
        if (start < 0 || len < 0 || start + len > text.length) {
            throw new IndexOutOfBoundsException(start + ", " + len);
        }

        if (this.text != null) {
            oldlen = this.text.length();
            notifyBeforeTextChanged(this.text, 0, oldlen, len);
        } else {
            notifyBeforeTextChanged("", 0, 0, len);
        }

        // The slice object is reused so later calls only swap its fields; it is still copied if
        // the buffer type asks for a Spannable or Editable.
        if (this.charArrayText == null) {
            this.charArrayText = new CharArraySlice(text, start, len);

        } else {
            this.charArrayText.chars = (text);
            this.charArrayText.offset = (start);
            this.charArrayText.count = (len);
        }
        // notifyBefore is false because watchers were already told above, with the old length
        // passed along.
        setTextInternal(this.charArrayText, this.bufferType, false, oldlen);
    }

    public final void sendEnterKey(int actionID) {
        // When the editor-action listener handles the action, no key events are posted.
        if (editorConfig != null && editorConfig.listener != null) {
            if (editorConfig.listener.check()) {
                return;
            }
        }

        // Nothing is sent while the view has no handler, as when it is detached; both events carry
        // FLAG_EDITOR_ACTION, which handleKeyEvent consumes on key down and onKeyUp acts on by
        // moving focus or hiding the keyboard.
        Handler handle = getHandler();
        if (handle != null) {
            final long when = SystemClock.uptimeMillis();
            Message keydown = handle
                    .obtainMessage(1011, new KeyEvent(when, when,
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0,
                            0, 0, KeyEvent.FLAG_SOFT_KEYBOARD
                                    | KeyEvent.FLAG_KEEP_TOUCH_MODE
                                    | KeyEvent.FLAG_EDITOR_ACTION));
            handle.sendMessage(keydown);
            // The up event keeps the down time and takes a fresh event time.
            Message keyup = handle
                    .obtainMessage(1011, new KeyEvent(when, SystemClock
                            .uptimeMillis(), KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD
                                    | KeyEvent.FLAG_KEEP_TOUCH_MODE
                                    | KeyEvent.FLAG_EDITOR_ACTION));
            handle.sendMessage(keyup);
        }
    }

    /**
     * Receives a span's old and new ranges and records selection moves, selecting-meta changes and
     * styled span changes in extractState for the next flush.
     */
    public final void spanChange(Spanned buf, Object what, int oldStart,
            int newStart, int oldEnd, int newEnd) {
        final ExtractState state = extractState;
        boolean selChanged = false;
        int newSelStart = -1;
        int newSelEnd = -1;

        if (what == Selection.SELECTION_END) {
            selChanged = true;
            newSelEnd = newStart;
        }
        if (what == Selection.SELECTION_START) {
            selChanged = true;
            newSelStart = newStart;
        }

        // Intermediate selection updates are ignored; only a final one marks a change to send.
        if (selChanged && state != null
                && (buf.getSpanFlags(what) & Spanned.SPAN_INTERMEDIATE) == 0) {
            if (newSelStart < 0) {
                Selection.getSelectionStart(buf);
            }
            if (newSelEnd < 0) {
                Selection.getSelectionEnd(buf);
            }
            state.selecting = true;
        }

        // Only the selecting meta tracker sets partial, so entering or leaving selection mode
        // triggers a flush.
        if (MetaKeyKeyListener.isMetaTracker(buf, what)) {
            if (state != null && MetaKeyKeyListener.isSelectingMetaTracker(buf, what)) {
                state.partial = true;
            }
            if (Selection.getSelectionStart(buf) >= 0 && state != null
                    && state.token != 0) {
                state.monitor = true;
            }
        }

        // Inside a batch a styled span change lowers selectionStart to the smallest affected
        // offset, e.g. start 10 with a span moving from 4..6 to 8..9 gives 4; outside a batch it
        // just marks a change.
        if (what instanceof ParcelableSpan && state != null && state.request != null) {
            if (state.token != 0) {
                if (oldStart >= 0) {
                    if (state.selectionStart > oldStart) {
                        state.selectionStart = oldStart;
                    }
                    if (state.selectionStart > oldEnd) {
                        state.selectionStart = oldEnd;
                    }
                }
                if (newStart >= 0) {
                    if (state.selectionStart > newStart) {
                        state.selectionStart = newStart;
                    }
                    if (state.selectionStart > newEnd) {
                        state.selectionStart = newEnd;
                    }
                }
            } else {
                state.selecting = true;
            }
        }
    }

    /**
     * The text is re-set only when it is not yet Editable, since setTextInternal makes it one once
     * keyListener is non-null; an Editable already in place is not re-wrapped, so the listener is
     * not added to it as a span.
     */
    private void applyKeyListener(KeyListener listener) {
        keyListener = listener;
        if (listener != null && !(text instanceof Editable)) {
            setText(text);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDraw(Canvas canvas) {
        // Selection is reported only outside a batch; inside one, endBatch takes care of the
        // flush.
        if (extractState != null && extractState.token == 0) {
            final int selectionStart = Selection.getSelectionStart(text);
            final int selectionEnd = Selection.getSelectionEnd(text);
            final InputMethodManager imm = getInputMethodManager();
            if (imm != null && imm.isActive(this)) {
                // A successful full-text flush replaces the selection update for this frame.
                if ((extractState.selecting || extractState.partial)
                        && flushExtractedText()) {
                    return;
                }

                int composingSpanStart = -1;
                int composingSpanEnd = -1;

                // Composing positions stay -1 when the text is not spannable or has no composing
                // region.
                if (text instanceof Spannable) {
                    final Spannable sp = (Spannable) text;
                    composingSpanStart = BaseInputConnection.getComposingSpanStart(sp);
                    composingSpanEnd = BaseInputConnection.getComposingSpanEnd(sp);
                }
                imm.updateSelection(this, selectionStart, selectionEnd, composingSpanStart, composingSpanEnd);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any nonzero result, including 2 for a pending key, counts as handled, so View never sees
        // the key.
        final int action = handleKeyEvent(keyCode, event, null);
        if (action == 0) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // The multiple event is replayed as a single down, with the original passed as event2 so
        // listeners can see it whole.
        final KeyEvent down = KeyEvent.changeAction(event, KeyEvent.ACTION_DOWN);
        int action = handleKeyEvent(keyCode, down, event);
        switch (action) {
            case 0:
                return super.onKeyMultiple(keyCode, repeatCount, event);

            case -1:
                return true;
        }

        // When the key listener took the down (result 1), ups and downs alternate to match the
        // repeat count; e.g. repeatCount 3 becomes 2 and the loop sends up, down, up, stopping
        // when the count reaches 0. Result 2 sends nothing more.
        repeatCount--;
        final KeyEvent up = KeyEvent.changeAction(event, KeyEvent.ACTION_UP);
        switch (action) {
            case 1:
                while (true) {
                    keyListener.onKeyUp(this, (Editable) text, keyCode, up);
                    if (--repeatCount <= 0) {
                        return true;
                    }
                    keyListener.onKeyDown(this, (Editable) text, keyCode, down);
                }
        }

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Disabled views pass the key straight to View.
        if (!isEnabled()) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            // The center key only asks for the soft keyboard on an editable view with a key event
            // handler, and View still handles the key.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (keyEventHandler != null && text instanceof Editable
                        && onCheckIsTextEditor()) {

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(this, 0);
                }
                return super.onKeyUp(keyCode, event);

            case KeyEvent.KEYCODE_ENTER:
                // Only a key up whose key down set dirty re-runs the listener; dirty is cleared
                // first so later ENTER presses start clean.
                if (editorConfig != null && editorConfig.listener != null && editorConfig.dirty) {
                    editorConfig.dirty = false;
                    if (editorConfig.listener.check()) {
                        return true;
                    }
                }

                // an editor action moves the focus down or hides the IME
                if ((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0) {
                    View v;
                    // The next view below takes focus; if there is none, the soft keyboard is
                    // hidden instead.
                    if ((v = focusSearch(FOCUS_DOWN)) != null) {
                        if (!v.requestFocus(FOCUS_DOWN)) {
                            throw new IllegalStateException("focus search returned a view "
                                            + "that wasn't able to take focus!");
                        }
                        super.onKeyUp(keyCode, event);
                        return true;
                    } else {
                        final InputMethodManager imm = getInputMethodManager();
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        }
                        return super.onKeyUp(keyCode, event);
                    }
                }

                break;
        }

        // Other keys, and ENTER without the editor-action flag, go to the key listener, then the
        // key event handler, then View.
        if (keyListener != null && keyListener.onKeyUp(this, (Editable) text,
                keyCode, event)) {
            return true;
        }

        if (keyEventHandler != null && keyEventHandler.handleKeyUp()) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Configuration config = getContext().getResources().getConfiguration();
        boolean isCheckTextEdit = onCheckIsTextEditor();
        // A tap released on a focused, enabled editor asks KeyboardUtils to show the keyboard only
        // when a hardware keyboard is exposed (HARDKEYBOARDHIDDEN_NO).
        if (isCheckTextEdit && isEnabled() && isFocused()
                && event.getAction() == MotionEvent.ACTION_UP && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            InputMethodManager inputManger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            KeyboardUtils.showKeyboard(inputManger, this, 0, null);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Changing a factory re-applies the current text, so the new factory is used the next time
     * setTextInternal builds that kind of buffer.
     */
    public final void setEditableFactory(Editable.Factory factory) {
        editableFactory = factory;
        setText(text);
    }

    public final void setSpannableFactory(Spannable.Factory factory) {
        spannableFactory = factory;
        setText(text);
    }

    // set while the input connection commits text
    public void setCommitComposing(boolean value) {
        commitComposing = value;
    }

    public final void recordTextChange(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        if (extractState != null) {
            extractState.selecting = true;

            // The first change in a batch sets the range to the replaced region and later ones
            // widen it; e.g. a change at 5 replacing 2, then one at 3 replacing 1, gives 3..7.
            if (extractState.selectionStart < 0) {
                extractState.selectionStart = start;
                extractState.selectionEnd = start + lengthBefore;
            } else {
                if (extractState.selectionStart > start) {
                    extractState.selectionStart = start;
                }

                if (extractState.selectionEnd < start + lengthBefore) {
                    extractState.selectionEnd = start + lengthBefore;
                }
            }
            // composingSpan accumulates the net length change over the batch, e.g. replacing 2
            // chars with 5 adds 3.
            extractState.composingSpan += lengthAfter - lengthBefore;
        }
        notifyTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setExtracting(ExtractedTextRequest req) {
        // Has no effect until an input connection has created the extract state.
        if (extractState != null) {
            extractState.request = req;
        }
    }

    /**
     * Stored in position, which onCreateInputConnection copies into imeOptions; it takes effect
     * only on the next connection.
     */
    public void setImeOptions(int imeOptions) {
        if (editorConfig == null) {
            editorConfig = new InputState((byte) 0);
        }
        editorConfig.position = imeOptions;
    }

    public void setInputType(int type) {
        // Only the class bits choose the listener; e.g. a number type with the signed flag yields
        // a signed digits listener.
        final int variation = type & InputType.TYPE_MASK_CLASS;

        KeyListener input;
        if (variation == InputType.TYPE_CLASS_TEXT) {
            boolean autoText = (type & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0;

            TextKeyListener.Capitalize cap;
            // Capitalization flags are checked from strongest to weakest, so CHARACTERS wins when
            // several are set.
            if ((type & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0) {
                cap = TextKeyListener.Capitalize.CHARACTERS;
            } else if ((type & InputType.TYPE_TEXT_FLAG_CAP_WORDS) != 0) {
                cap = TextKeyListener.Capitalize.WORDS;
            } else if ((type & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0) {
                cap = TextKeyListener.Capitalize.SENTENCES;
            } else {
                cap = TextKeyListener.Capitalize.NONE;
            }
            input = TextKeyListener.getInstance(autoText, cap);

        } else if (variation == InputType.TYPE_CLASS_NUMBER) {
            final boolean decimal = (type & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0;
            final boolean sign = (type & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0;
            input = DigitsKeyListener.getInstance(sign, decimal);

        } else if (variation == InputType.TYPE_CLASS_DATETIME) {
            // Date and time use the variation mask; any other datetime variation gets the combined
            // date-time listener.
            int variation2 = type & InputType.TYPE_MASK_VARIATION;
            if (variation2 == InputType.TYPE_DATETIME_VARIATION_DATE) {
                input = DateKeyListener.getInstance();
            } else if (variation2 == InputType.TYPE_DATETIME_VARIATION_TIME) {
                input = TimeKeyListener.getInstance();
            } else {
                input = DateTimeKeyListener.getInstance();
            }

        } else if (variation == InputType.TYPE_CLASS_PHONE) {
            input = DialerKeyListener.getInstance();

        } else {
            input = TextKeyListener.getInstance();
        }

        // The restart below makes the input method reconnect and read the new inputType and key
        // listener.
        inputType = type;
        applyKeyListener(input);

        final InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.restartInput(this);
        }
    }

    public void setKeyListener(KeyListener listener) {
        applyKeyListener(listener);
        if (listener != null) {
            try {
                // Listeners that do not implement getInputType fall back to plain text; text-class
                // types get the multi-line flag, so onCreateInputConnection then adds
                // NO_ENTER_ACTION.
                inputType = keyListener.getInputType();
            } catch (IncompatibleClassChangeError e) {
                inputType = InputType.TYPE_CLASS_TEXT;
            }
            if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        } else {
            // With no listener the input type is 0, and EditorInfo gets 0 on the next connection.
            inputType = 0;
        }

        final InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.restartInput(this);
        }
    }
}
