/*
 * Copies the current selection to the system clipboard and to a single internal holder for later
 * pasting. When a selectable text view exists, the last selected text range is duplicated into a
 * new document, and that document's plain text goes to the system clipboard. Otherwise every
 * selected shape is copied along with its matching slide animations, and an image of the first
 * shape is offered to the system clipboard. Each stored copy replaces the previous internal entry.
 * Nothing happens unless at least one shape is selected.
 */
package com.fenvidor.android.show.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.SlideAnimationBuilder;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.ClipboardHelper;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.text.TextRange;

import java.util.AbstractCollection;
import java.util.LinkedList;

public final class CopyAction extends com.fenvidor.android.show.text.action.CopyAction {
    public CopyAction(ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    // Keeps the copied content for internal paste: 0 = shapes, 1 = text, 2 = slide.
    private static void storeClipboard(Object content) {
        // Order matters here: a shape list maps to 0 first, and anything that is neither a shape
        // list nor a slide, such as a styled document, maps to 1, so only a Slide reaches 2.
        int type = content instanceof ShapeList ? 0
                : content instanceof DefaultStyledDocument || !(content instanceof Slide) ? 1 : 2;
        // A new holder is made on every copy, so ActionHolder.clipboard only ever keeps the one
        // latest entry.
        ClipboardHolder clipboardHolder = new ClipboardHolder();
        clipboardHolder.items.put(type, content);
        ActionHolder.clipboard = clipboardHolder;
    }

    @Override
    public final void doIt(ActionBundle actionBundle) {
        ClipboardManager clipboardManager = (ClipboardManager) getShowActivity().getSystemService("clipboard");
        RootView rootView = getShowActivity().getModeController().getSelectableRootView();
        ShapeList selectedShapes = getShowActivity().getCurrentShapes();
        // With no shape selected the method returns without copying anything and shows no toast.
        if (selectedShapes.size() > 0) {
            ClipData clipData = null;
            Object content;
            if (rootView != null) {
                SpannableStringBuilder styledSelectionText = getStyledSelectionText(rootView);
                // When there is no styled selection text, nothing is copied, but the toast and the
                // clipboard type below still apply.
                if (styledSelectionText != null) {
                    TextRange range = rootView.getSelection().getLastRange();
                    DefaultStyledDocument document = rootView.getDocument().copyTextDocument(range.getStartOffset(), range.getEndOffset());
                    content = document;
                    ClipboardHelper.tagClipboardSpan(styledSelectionText);
                    // The system clipboard gets the copied document's whole plain text, read from
                    // offset 0 to its length.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                            DocTextUtils.getTextRange((TextDocument) document, 0, document.getLength())));
                    storeClipboard(content);
                }
            } else {
                ShapeRange shapeRange = new ShapeRange();
                content = shapeRange;
                for (int i = 0; i < selectedShapes.size(); i++) {
                    IShape shapeForSlide = ShowUtil.copyShapeForSlide(selectedShapes.getShape(i), true);
                    shapeRange.appendShape(shapeForSlide);
                    Slide slide = getShowActivity().getCurrentSlide();
                    if (shapeForSlide != null && slide != null) {
                        // Animations are rebuilt from the current slide's timing for each shape.
                        // Only those whose shape ID equals the copy's ID are kept, and a null ID
                        // never matches because equals is called on the boxed value.
                        AbstractCollection<AnimationInfo> animations = (AbstractCollection<AnimationInfo>) new SlideAnimationBuilder(slide.timing, slide).animationInfos;
                        LinkedList<AnimationInfo> linkedList = new LinkedList<>();
                        long shapeID = shapeForSlide.getShapeID();
                        for (AnimationInfo animationInfo : animations) {
                            if (Long.valueOf(shapeID).equals(animationInfo.getShapeID())) {
                                linkedList.add(animationInfo);
                            }
                        }
                        // Shapes without a matching animation get no extra properties.
                        if (linkedList.size() > 0) {
                            shapeForSlide.putAdditionalProperty(IShape.PROP_ANIMATIONS, linkedList);
                            shapeForSlide.putAdditionalProperty(IShape.PROP_SOURCE_SHAPE_ID, Long.valueOf(shapeForSlide.getShapeID()));
                        }
                    }
                }
                Context context = getShowActivity();
                if (selectedShapes.size() > 0) {
                    // Only the first selected shape is rendered to an image. If saving it yields
                    // no URI, the system clipboard is left as it was, while the internal copy is
                    // still stored.
                    Uri imageUri = ShowImageUtils.saveShapeImage(context, selectedShapes.getShape(0));
                    if (imageUri != null) {
                        clipData = ClipData.newUri(context.getContentResolver(), "Image", imageUri);
                    }
                }
                if (clipData != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
                storeClipboard(content);
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getShowActivity(), getShowActivity().getResources().getString(R.string.msg_copy_completed), 0).show();
            ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.INTERNAL;
        }
    }
}
