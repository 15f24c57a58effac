/*
 * Helpers for laying out shape text and hyperlinks. getHyperlinkClickId prefers the shape's own
 * click id and falls back to the first one set on a character of its text. computeTextOffset turns
 * margins in twips and a RootView's laid-out content size into the top-left offset of the text.
 * One switch anchors the text along the flow axis by autoFit; another places it across that axis
 * by the first paragraph's alignment. For a given noFixedDimension the two switches set different
 * coordinates, so their results combine.
 */
package com.fenvidor.android.show.action;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.TextAttributes;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.text.RootView;

import juvu.awt.Insets;
import juvu.awt.geom.Rectangle2D;

public final class ShapeLayoutHelper {
    public static Integer getHyperlinkClickId(IShape shape) {
        ShowClientData showClientData = (ShowClientData) shape.getClientData();
        Integer id = null;
        if (showClientData != null) {
            id = showClientData.hlinkClickID;
        }
        // Both null and -1 mean the shape has no link of its own, so the text is searched instead.
        if (id == null || id.intValue() == -1) {
            try {
                AbstractDocument doc = ((ShowClientTextbox) shape.getClientTextbox()).textDoc;
                // Walks every character position in order, so the first run with attribute 25
                // defined and not -1 wins.
                for (int i = 0; i < doc.getLength(); i++) {
                    AttributeMap attributes = doc.getCharacterElement(i).getAttributes();
                    Integer val = attributes.isDefined(25) ? (Integer) attributes.getAttribute(25) : null;
                    if (val != null && val.intValue() != -1) {
                        return val;
                    }
                }
                return id;
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage());
            }
        }
        return id;
    }

    public static float[] computeTextOffset(RootView rootView, Insets margin, int autoFit, float innerWidth, float innerHeight, int noFixedDimension) {
        // Despite its name this holds the content height; textWidth holds the content width.
        float noFixedDimensionValue = rootView.getContentHeight();
        float textWidth = rootView.getContentWidth();
        float marginTop = ShowUtils.twipsToPx(margin.top);
        float marginBottom = ShowUtils.twipsToPx(margin.bottom);
        float marginLeft = ShowUtils.twipsToPx(margin.left);
        float marginRight = ShowUtils.twipsToPx(margin.right);
        Rectangle2D.Float wtextRect = new Rectangle2D.Float(marginLeft, marginTop, innerWidth, innerHeight);
        // This rectangle is rotated, so its height is innerWidth; it is used when noFixedDimension
        // puts the text in the vertical group.
        Rectangle2D.Float vtextRect = new Rectangle2D.Float(marginTop, marginRight, innerHeight, innerWidth);
        float x = wtextRect.x;
        float y = wtextRect.y;
        switch (autoFit) {
            case 1:
            case 4:
                // Centring example: for horizontal text with innerHeight 100, content height 40
                // and top margin 5, y = 5 + (100 - 40) / 2 = 35.
                if (noFixedDimension == 1 || noFixedDimension == 6 || noFixedDimension == 8 || noFixedDimension == 9 || noFixedDimension == 10) {
                    x = (float) (x - ((double) vtextRect.height - noFixedDimensionValue) / 2.0);
                } else if (noFixedDimension == 7) {
                    x = (float) (((double) vtextRect.height - noFixedDimensionValue) / 2.0 + x);
                } else {
                    y = (float) (((double) wtextRect.height - noFixedDimensionValue) / 2.0 + y);
                }
                break;
            case 2:
            case 5:
            case 7:
            case 9:
                // Bottom anchoring example: with the same numbers and a bottom margin of 5, y =
                // 100 - 5 - 40 + 5 = 60. The vertical group moves x by the matching amount
                // instead.
                if (noFixedDimension == 1 || noFixedDimension == 6 || noFixedDimension == 8 || noFixedDimension == 9 || noFixedDimension == 10) {
                    x = (float) (x - ((double) vtextRect.height - marginLeft - noFixedDimensionValue));
                } else if (noFixedDimension == 7) {
                    x = (float) ((double) vtextRect.height - marginLeft - noFixedDimensionValue + x);
                } else {
                    y = (float) ((double) wtextRect.height - marginBottom - noFixedDimensionValue + y);
                }
                break;
        }
        // Alignment replaces the cross-axis coordinate rather than adding to it. Case 1 splits the
        // spare space in half, case 2 takes all of it, and other values keep the margin position.
        // With innerWidth 200, text width 120 and left margin 10, x = 50 for case 1 and 90 for
        // case 2.
        switch (TextAttributes.getAlignment(rootView.getDocument().getParagraphElement(0))) {
            case 2:
                if (noFixedDimension == 1 || noFixedDimension == 6 || noFixedDimension == 8 || noFixedDimension == 9 || noFixedDimension == 10) {
                    y = -((textWidth - innerHeight) - marginTop);
                } else if (noFixedDimension != 7) {
                    x = innerWidth - textWidth + marginLeft;
                } else {
                    y = (textWidth - innerHeight) - marginTop;
                }
                break;
            case 1:
                if (noFixedDimension == 1 || noFixedDimension == 6 || noFixedDimension == 8 || noFixedDimension == 9 || noFixedDimension == 10) {
                    y = -((textWidth - innerHeight) * 0.5f - marginTop);
                } else if (noFixedDimension != 7) {
                    x = (innerWidth - textWidth) * 0.5f + marginLeft;
                } else {
                    y = (textWidth - innerHeight) * 0.5f - marginTop;
                }
                break;
        }
        return new float[]{x, y};
    }
}
