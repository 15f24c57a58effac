/*
 * Copies the last selected range to the system clipboard as plain text and also builds a styled
 * version of it. doIt gets a SpannableStringBuilder from getStyledSelectionText and tags it
 * through ClipboardHelper. It then takes the plain text from a copied sub-document and puts it on
 * the clipboard, through ClipboardHelper when ProductUtils.isEjanViewer is true or as plain
 * ClipData otherwise. Finally it shows a toast and sets the shared ShowUtils.clipboardType to
 * INTERNAL. getStyledSelectionText walks the character elements across the selection and maps each
 * one's attributes onto Android spans.
 */
package com.fenvidor.android.show.text.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.ClipboardHelper;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.ShowUtils.TYPE_CLIPBOARD;
import com.fenvidor.android.show.action.ShowAction;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.text.TextRange;

public class CopyAction extends ShowAction {

    public CopyAction(ShowActivity showActivity, final int commandId) {
        super(showActivity, commandId);
    }

    @Override
    public void doIt(final ActionBundle actionBundle) {
        RootView rootView = getShowActivity().getModeController().getSelectableRootView();
        SpannableStringBuilder copyStyledSelectedString = getStyledSelectionText(rootView);
        // A missing or collapsed selection, or a failed text read, yields null, so nothing is
        // copied and no toast appears.
        if(copyStyledSelectedString != null) {
            ClipboardHelper.tagClipboardSpan(copyStyledSelectedString);
            ClipboardManager clipboard = (ClipboardManager) getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            TextRange lastRange = rootView.getSelection().getLastRange();
            // The clipboard text comes from a separate copy of the selected part of the document,
            // not from the styled builder.
            AbstractDocument textDocument = rootView.getDocument().copyTextDocument(lastRange.getStartOffset(), lastRange.getEndOffset());
            String selectedString = DocTextUtils.getTextRange(textDocument, 0, textDocument.getLength());
            
            if (ProductUtils.isEjanViewer(getShowActivity())){
                ClipboardHelper.putClipboardData(getShowActivity(), selectedString);
            } else {
                ClipData clipData = ClipData.newPlainText(null, selectedString);
                clipboard.setPrimaryClip(clipData);
            }
           
            Toast.makeText(getShowActivity(), getShowActivity().getResources().getString(R.string.msg_copy_completed), Toast.LENGTH_SHORT).show();
            // A static flag shared through ShowUtils records that the last clipboard content came
            // from this app.
            ShowUtils.clipboardType = TYPE_CLIPBOARD.INTERNAL;
        }
    }

    /**
     * Returns null when there is no last range, when the range is collapsed, or on
     * BadLocationException. Each loop pass takes the character element at i, appends only the part
     * of it inside the selection, and then jumps i to the element's end. For example, with
     * selection 3..8, element 0..5 contributes text from 3 with length min(8,5) - 3 = 2, and
     * element 5..10 then contributes from 5 with length 3.
     */
    public static SpannableStringBuilder getStyledSelectionText(RootView rootView) {
        DefaultStyledDocument document;
        try {
            TextRange selectedRange = rootView.getSelection().getLastRange();
            
            if (selectedRange != null && selectedRange.isRange()){
                document = rootView.getDocument();
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // txtLength tracks the builder's length so each span covers exactly the text just
                // appended.
                int txtLength = 0;
             
                for (int i = selectedRange.getStartOffset(); i < selectedRange.getEndOffset(); ) {
                    DocumentElement lastElement = document.getCharacterElement(i);
                    AttributeMap attrs = lastElement.getAttributes();
                    String text = document.getText(Math.max(selectedRange.getStartOffset(), lastElement.getStartOffset()), Math.min(selectedRange.getEndOffset(), lastElement.getEndOffset()) - Math.max(selectedRange.getStartOffset(), lastElement.getStartOffset()));
                    ssb.append(text);
                    
                    // The font name is looked up in the document's font list by the index chosen
                    // for the character type.
                    String fontName = document.getShowFontList().getFontName(TextAttributes.getFontIndexByCharType(attrs));
                    int style = TextAttributes.isBold(attrs) ? Typeface.BOLD : Typeface.NORMAL;
                    if (TextAttributes.isItalic(attrs)) {
                        style |= Typeface.ITALIC;
                    }
                    // extra style bits beyond the Typeface flags
                    if (TextAttributes.isShadow(attrs)) {
                        // Shadow and emboss are packed as extra bits into the same style int that
                        // TextAppearanceSpan receives.
                        style |= 0x1000000;
                    }
                    if (TextAttributes.isEmboss(attrs)) {
                        style |= 0x2000000;
                    }
                    
                    // The colour comes from DocTextUtils.getFieldColor using the document's shape
                    // object, and its RGB value becomes a single-colour ColorStateList.
                    juvu.awt.Color fontColor = DocTextUtils.getFieldColor(attrs, document.getShapeObject());

                    // The effective font size is rounded to an integer size for the span.
                    ssb.setSpan(
                            new TextAppearanceSpan(
                                    fontName,
                                    style, 
                                    Math.round(TextAttributes.getEffectiveFontSize(attrs)),
                                    ColorStateList.valueOf(fontColor.getRGB()),                          
                                    null), 
                                    txtLength, 
                                    txtLength + text.length(), 
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    
                    // When both flags are set, superscript wins, because subscript is only checked
                    // in the else branch.
                    if (TextAttributes.isSuperscript(attrs)) {
                        ssb.setSpan(new SuperscriptSpan(), txtLength, txtLength
                                + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextAttributes.isSubscript(attrs)) {
                        ssb.setSpan(new SubscriptSpan(), txtLength, txtLength
                                + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    txtLength += text.length();
                    i = lastElement.getEndOffset();
                }
                
                return ssb;
            }
            
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
