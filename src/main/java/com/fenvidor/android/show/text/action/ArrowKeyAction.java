/*
 * Turns a key event from the action bundle into a caret or selection move in the selectable root
 * view. doIt maps the key code to a direction from 0 to 3 and then picks a target TextRange. It
 * can collapse an existing selection to one of its ends, jump by word when Ctrl is held (through
 * findWordStart and findWordEnd), jump to a paragraph or document edge for the Home and End codes,
 * or leave the move to the root view's findRange. The result goes through Selection.selectRange,
 * which extends the selection when Shift is held, and the root view is then notified. After an up
 * or down move, the anchor range captured before the move is written back. The word helpers run a
 * default-locale word BreakIterator over the current paragraph's text and snap the result to field
 * boundaries.
 */
package com.fenvidor.android.show.text.action;

import com.tf.show.doc.text.AttributeMap;
import android.view.KeyEvent;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.action.ShowAction;
import com.fenvidor.android.show.text.SelectableRootView;
import com.fenvidor.android.show.text.Selection;
import com.fenvidor.android.show.text.TextRange;

import java.text.BreakIterator;
import java.util.Locale;

public final class ArrowKeyAction extends ShowAction
{

    public ArrowKeyAction(ShowActivity showActivity, final int commandId)
    {
        super(showActivity, commandId);
    }
    

    /**
     * Does nothing when the bundle carries no key event. Any key code outside the six handled ones
     * throws IllegalArgumentException before the try block starts, so that exception reaches the
     * caller instead of being caught below.
     */
    @Override public final void doIt(final ActionBundle actionBundle)
    {
        KeyEvent keyEvent = ActionItem.getExtraKeyEvent(actionBundle);
        if (keyEvent != null)
        {
            // 0: left, 1: right, 2: up, 3: down
            int direction = -1;
            switch (keyEvent.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The End code shares direction 1 with right, and the Home code shares direction 0
                // with left, so the branches below test the raw key code to tell them apart.
                case 123:
                {
                    direction = 1;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN:
                {
                    direction = 3;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case 122:
                {
                    direction = 0;
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP:
                {
                    direction = 2;
                    break;
                }
                default:
                {
                    // this is not direction key(dpad left, right, up, down)
                    // code
                    throw new IllegalArgumentException("this is not direction key(dpad left, right, up, down) code : " + keyEvent.getKeyCode()
                            + "");
                }
            }
            // Shift is passed to selectRange as the extend flag, so the move grows the selection
            // instead of replacing it.
            boolean isExtendMode = keyEvent.isShiftPressed();
            try
            {
                SelectableRootView rootView = getShowActivity().getModeController().getSelectableRootView();
                Selection selection = rootView.getSelection();
                TextRange lastRange = selection.getLastRange();
                // Without a last range there is no caret to move, so the key is ignored.
                if (lastRange == null)
                    return;

                TextRange anchorRange = selection.getAnchorRange();
                if (anchorRange == null)
                {
                    // When no anchor is stored, the last range stands in as the anchor, both for
                    // findRange and for the restore after vertical moves.
                    anchorRange = lastRange;
                }

                TextRange newRange;
                // With a selection and no Shift, left collapses to the selection start instead of
                // moving one character. Home also has direction 0, but it is handled below and
                // goes to the paragraph start.
                if ((lastRange.isRange() && !isExtendMode) && direction == 0 && keyEvent.getKeyCode() != 122)
                {
                    int handlerPosition = lastRange.getStartOffset();
                    if (keyEvent.isCtrlPressed())
                    {
                        // Ctrl+left on a selection collapses to the word start before the
                        // selection's start, not to the start itself.
                        handlerPosition = findWordStart(rootView.getDocument(), handlerPosition);
                    }
                    newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                }
                else if ((lastRange.isRange() && !isExtendMode) && direction == 1 && keyEvent.getKeyCode() != 123)
                {
                    // This is the mirror of the case above: right without Shift on a selection
                    // collapses to the selection's end.
                    int handlerPosition = lastRange.getEndOffset();
                    if (keyEvent.isCtrlPressed())
                    {
                        handlerPosition = findWordEnd(rootView.getDocument(), handlerPosition);
                    }
                    // A result one past the document length is pulled back by one; for example,
                    // with length 10 a result of 11 becomes 10.
                    if (handlerPosition == rootView.getDocument().getLength() + 1)
                    {
                        --handlerPosition;
                        newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                    }
                    else
                    {
                        newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                    }
                }
                else
                {
                    if (keyEvent.isCtrlPressed())
                    {
                        if (keyEvent.getKeyCode() == 122)
                        { // ctrl + home
                            // Ctrl+Home always builds a collapsed range at offset 0, whatever the
                            // current selection is; Shift only affects how selectRange applies it.
                            newRange = new TextRange(0, Direction.FORWARD, 0, Direction.FORWARD, 0, 0);
                        }
                        else if (keyEvent.getKeyCode() == 123)
                        { // ctrl + end
                            int docLength = rootView.getDocument().getLength();
                            // Ctrl+End places the collapsed range at getLength() itself, with no
                            // adjustment.
                            newRange = new TextRange(docLength, Direction.FORWARD, docLength, Direction.FORWARD, 0, 0);
                        }
                        else if (direction == 0)
                        { // CTRL + <-
                            // Without a selection, or with Shift held, Ctrl word moves still start
                            // from the range's start offset (left) or end offset (right).
                            int handlerPosition = lastRange.getStartOffset();
                            handlerPosition = findWordStart(rootView.getDocument(), handlerPosition);
                            newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                        }
                        else if (direction == 1)
                        { // CTRL + ->
                            int handlerPosition = lastRange.getEndOffset();
                            handlerPosition = findWordEnd(rootView.getDocument(), handlerPosition);
                            if (handlerPosition == rootView.getDocument().getLength() + 1)
                            {
                                --handlerPosition;
                                newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                            }
                            else
                            {
                                newRange = new TextRange(handlerPosition, Direction.FORWARD, handlerPosition, Direction.FORWARD, 0, 0);
                            }
                        }
                        else
                        {
                            // Ctrl with up or down gets no special handling and resolves the same
                            // way as a plain vertical arrow.
                            newRange = rootView.findRange(direction, lastRange, anchorRange);
                        }
                    }
                    else
                    {
                        if (keyEvent.getKeyCode() == 122)
                        {
                            // home: start of the paragraph
                            int offset = lastRange.getStartOffset();
                            // If no paragraph element is found, the collapsed caret stays at the
                            // range's start offset.
                            DocumentElement paragraphElement = rootView.getDocument().getParagraphElement(offset);
                            if (paragraphElement != null)
                            {
                                offset = paragraphElement.getStartOffset();
                            }
                            newRange = new TextRange(offset, Direction.FORWARD, offset, Direction.FORWARD, 0, 0);
                        }
                        else if (keyEvent.getKeyCode() == 123)
                        {
                            // end: end of the paragraph
                            int offset = lastRange.getEndOffset();
                            DocumentElement paragraphElement = rootView.getDocument().getParagraphElement(offset);
                            if (paragraphElement != null)
                            {
                                // The paragraph end is capped at the document length; for example,
                                // a paragraph ending at 11 in a 10-character document gives offset
                                // 10.
                                offset = Math.min(rootView.getDocument().getLength(), paragraphElement.getEndOffset());
                            }
                            newRange = new TextRange(offset, Direction.FORWARD, offset, Direction.FORWARD, 0, 0);
                        }
                        else
                        {
                            // Plain arrows, and left or right with Shift or without a selection,
                            // are resolved by the root view from the direction, the current range
                            // and the anchor.
                            newRange = rootView.findRange(direction, lastRange, anchorRange);
                        }
                    }
                }

                // Only findRange can produce null here, and a null result leaves the selection
                // untouched.
                if (newRange != null)
                {
                    selection.selectRange(lastRange, newRange, isExtendMode);
                    rootView.onRangeChanged(newRange);
                }

                if (direction == 2 || direction == 3)
                {
                    // Up and down put back the anchor captured before the move, so a run of
                    // vertical moves keeps using the same anchor; left and right keep whatever
                    // selectRange stored.
                    selection.setAnchorRange(anchorRange);
                }

            }
            catch (IllegalArgumentException iae)
            {
                // An IllegalArgumentException raised while moving is printed and swallowed, so the
                // key is simply lost.
                iae.printStackTrace();
            }
        }
    }

    /**
     * Returns the first word boundary after pos, searching only inside pos's paragraph, with the
     * paragraph's end capped at the document length. Without a paragraph element, pos is returned
     * unchanged. For example, in a paragraph "ab cd" starting at 0, pos 0 gives following(0) = 2.
     * If the character element at the result carries field data, the result jumps to that field's
     * end.
     */
    private static int findWordEnd(final AbstractDocument doc, int pos)
    {
        DocumentElement paragraphElement;
        paragraphElement = doc.getParagraphElement(pos);

        if (paragraphElement == null)
        {
            return pos;
        }

        int paragraphStartOffset = paragraphElement.getStartOffset();
        int paragraphEndOffset = Math.min(paragraphElement.getEndOffset(), doc.getLength());
        int len = paragraphEndOffset - paragraphStartOffset;
        String paragraphString = null;
        try
        {
            paragraphString = doc.getText(paragraphStartOffset, len);
        }
        catch (BadLocationException e1)
        {
            // If the text cannot be read, paragraphString stays null and pos skips the word
            // search, going straight to the field check.
            e1.printStackTrace();
        }

        if (paragraphString != null && paragraphString.length() > 0)
        {

            BreakIterator breakIterator = BreakIterator.getWordInstance(Locale.getDefault());
            breakIterator.setText(paragraphString);
            int relativeOffset = pos - paragraphStartOffset;

            // An offset at or past the final boundary is clamped to last() - 1, so following still
            // returns a real boundary. For example, text of length 5 and relative offset 5 gives
            // 4, and following(4) returns 5.
            if (relativeOffset >= breakIterator.last())
            {
                relativeOffset = breakIterator.last() - 1;
            }

            pos = breakIterator.following(relativeOffset) + paragraphStartOffset;
        }

        DocumentElement charElement = doc.getCharacterElement(pos);

        // The character element is cast to AttributeMap to read its field data.
        if (TextAttributes.getFieldData((AttributeMap) charElement) != null)
        {

            pos = doc.findFieldEndOffset(pos, null);
        }

        return pos;
    }

    /**
     * Returns the word boundary before pos within its paragraph, recursing into earlier paragraphs
     * when pos is at a paragraph start. For example, in "ab cd" (boundaries 0, 2, 3, 5) relative
     * offset 4 becomes 3; following(3) returns 5 and previous() returns 3. Starting from 3 instead
     * gives 2. A result inside a field moves to that field's start.
     */
    private static int findWordStart(final AbstractDocument doc, int pos)
    {
        DocumentElement paragraphElement = doc.getParagraphElement(pos);
        if (paragraphElement == null)
        {
            return pos;
        }

        int paragraphStartOffset = paragraphElement.getStartOffset();
        int paragraphEndOffset = Math.min(paragraphElement.getEndOffset(), doc.getLength());
        int len = paragraphEndOffset - paragraphStartOffset;
        String paragraphString = null;
        try
        {
            paragraphString = doc.getText(paragraphStartOffset, len);
        }
        catch (BadLocationException e1)
        {
            e1.printStackTrace();
        }

        if (paragraphString != null && paragraphString.length() > 0)
        {

            BreakIterator breakIterator = BreakIterator.getWordInstance(Locale.getDefault());
            breakIterator.setText(paragraphString);
            int relativeOffset = pos - paragraphStartOffset;
            if (relativeOffset >= breakIterator.last())
            {
                relativeOffset = breakIterator.last() - 1;
            }

            // A caret at the paragraph start moves to the last word start of the previous
            // paragraph, or stays at the document start.
            if (relativeOffset == 0)
            {
                return paragraphStartOffset > 0 ? findWordStart(doc, paragraphStartOffset - 1) : pos;
            }

            // Stepping back one moves a caret that already sits on a boundary to the previous
            // boundary.
            --relativeOffset;
            breakIterator.following(relativeOffset);
            // Calling previous() right after following() gives the boundary at or before the
            // decremented offset, which is the boundary strictly before the original one.
            int startOffset = breakIterator.previous();
            pos = startOffset + paragraphStartOffset;
        }

        DocumentElement charElement = doc.getCharacterElement(pos);

        if (TextAttributes.getFieldData((AttributeMap) charElement) != null)
        {
            pos = doc.findFieldStartOffset(pos, null);
        }

        return pos;
    }
}
