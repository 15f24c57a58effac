/*
 * Draws a form widget either as a circular radio-style button or as a check button with a cross,
 * on top of the text-field appearance it extends. layoutText picks the mode: flag 32768 with a
 * null or "l" caption selects the circle. In circle mode it draws a background disc, a border
 * ring, beveled arcs for border styles 3 and 4, and a black inner dot when the field value matches
 * the on state. A caption "8" with flag 65536 draws the superclass appearance plus a cross when
 * on; any other case is left entirely to the superclass. The font is forced to ZapfDingbats in
 * opaque black.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

final class FormFont extends TextFieldAppearance {

    @Override
    public final float getWidth() {
        // Box height divided by 100, minus 4 or 6 border widths, clamped to at least 4, e.g.
        // height 2000, style 1, border 1 gives 16.
        XYRect initialBox = owner.getBounds();
        int factor = owner.getBorderStyle() == 1 ? 4 : 6;
        float size = (float) initialBox.height / 100 - factor * owner.getBorderWidth();
        return size < 4 ? 4 : size;
    }

    @Override
    public final SimpleFont createFont(String name, float size, int color) {
        // The requested name and colour are ignored.
        SimpleFont rc = super.createFont("ZapfDingbats", size, -16777216);
        return rc;
    }

    @Override
    public final Vector<RenderElement> createRenderObjects(XYRect bbox, int imgNum, boolean renderForMenu) {
        Vector<RenderElement> rc;
        float lineWidth = owner.getBorderWidth();
        // Half the line width is used as an inset so strokes centred on the edge stay inside the
        // box.
        float adjustWidth = lineWidth / 2;
        int fromX = bbox.x;
        float toX = fromX + bbox.width - 1;
        int fromY = bbox.y;
        float toY = fromY + bbox.height - 1;
        float centerX = (fromX + toX) / 2;
        float centerY = (fromY + toY) / 2;
        XYRect textBounds = PdfUtils.computeRect(fromX, fromY, toX, toY, -adjustWidth);
        if (layoutText()) {
            rc = new Vector<RenderElement>();
            // E.g. a 40 by 30 box with line width 2 gives radius 15 - 1 = 14.
            float radius = Math.min(bbox.width, bbox.height) / 2.0F - adjustWidth;
            PdfColor backgroundColour = owner.getBackgroundColor();
            PdfColor borderColor = owner.getBorderColor();
            Path path;
            // A colour of 0 skips that layer, so no fill or ring is drawn.
            if (backgroundColour.toArgb() != 0) {
                path = new Path();
                path.addCircle(centerX, centerY, radius, Path.Direction.CW);
                path.close();
                rc.addElement(new PathShape(textBounds, backgroundColour.toArgb(), 0, path, 1, 1, null, null, null));
            }

            if (borderColor.toArgb() != 0) {
                path = new Path();
                path.addCircle(centerX, centerY, radius, Path.Direction.CW);
                path.close();
                rc.addElement(new PathShape(textBounds, borderColor.toArgb(), lineWidth, path, 2, 1, null, null, null));
            }

            addRenderObjects(textBounds, bbox, rc);
            FieldValue def = owner.fieldInfo.getEffectiveValue();
            // The filled dot has half the ring's radius and appears only when the effective value
            // matches the on state name.
            if (def != null && def.hasPdfValue() && def.pdfValue.matches(owner.onState.toSlashedString())) {
                path = new Path();
                path.addCircle(centerX, centerY, radius / 2, Path.Direction.CW);
                path.close();
                rc.addElement(new PathShape(textBounds, -16777216, 0, path, 1, 1, null, null, null));
            }
        } else {
            String caption = owner.caption;
            if (caption != null && caption.equals("8") && owner.fieldInfo.hasFlag(65536)) {
                rc = super.createRenderObjects(bbox, imgNum, renderForMenu);
                FieldValue def = owner.fieldInfo.getEffectiveValue();
                if (def != null && def.hasPdfValue() && def.pdfValue.matches(owner.onState.toSlashedString())) {
                    float lineShift;
                    // Beveled and inset borders (styles 4 and 3) take twice the line width from
                    // each side.
                    if (owner.getBorderStyle() != 4 && owner.getBorderStyle() != 3) {
                        lineShift = lineWidth;
                    } else {
                        lineShift = lineWidth + lineWidth;
                    }

                    // E.g. a 40 by 40 box with line width 1 and style 1 gives 31.75 each way,
                    // truncated to 31, so arms reach 15.5 from centre.
                    float maxWidth = (float) bbox.width - lineShift * 2 - 6.25F;
                    float maxHeight = (float) bbox.height - lineShift * 2 - 6.25F;
                    float length = Math.min((int) maxWidth, (int) maxHeight) / 2.0F;
                    Path path = new Path();
                    path.moveTo(centerX - length, centerY - length);
                    path.lineTo(centerX + length, centerY + length);
                    path.moveTo(centerX - length, centerY + length);
                    path.lineTo(centerX + length, centerY - length);
                    rc.addElement(new PathShape(textBounds, owner.getTextColor().toArgb(), 4.1666665F, path, 2, 2, null, null, null));
                }
            } else {
                rc = super.createRenderObjects(bbox, imgNum, renderForMenu);
            }
        }

        return rc;
    }

    @Override
    public final void addRenderObjects(XYRect textBounds, XYRect bbox, Vector<RenderElement> objects) {
        if (layoutText()) {
            int style = owner.getBorderStyle();
            // Only styles 4 and 3 get the two-tone arcs; other styles add nothing here.
            if (style == 4 || style == 3) {
                float lineWidth = owner.getBorderWidth();
                int fromX = bbox.x;
                int toX = fromX + bbox.width - 1;
                int fromY = bbox.y;
                int toY = fromY + bbox.height - 1;
                float centerX = (float) (fromX + toX) / 2;
                float centerY = (float) (fromY + toY) / 2;
                int offset = Math.min(bbox.width, bbox.height);
                // The arc radius is inset by one and a half line widths, e.g. a 40 by 40 box with
                // width 2 gives 20 - 3 = 17.
                float adjustWidth = (float) offset / 2 - 3 * lineWidth / 2;
                RectF circleBounds = new RectF(centerX - adjustWidth, centerY - adjustWidth, centerX + adjustWidth, centerY + adjustWidth);
                int darkColor;
                int lightColor;
                if (style == 4) {
                    darkColor = -8355712;
                    lightColor = -3618616;
                } else {
                    darkColor = -1;
                    lightColor = -4259840;
                }

                // Two half-circle arcs meet at 135 and 315 degrees, one in the dark tone and one
                // in the light tone, giving the bevel effect.
                Path path = new Path();
                path.addArc(circleBounds, 135, 180);
                objects.addElement(new PathShape(textBounds, darkColor, lineWidth, path, 2, 1, null, null, null));
                Path lightArc = new Path();
                lightArc.addArc(circleBounds, 315, 180);
                objects.addElement(new PathShape(textBounds, lightColor, lineWidth, lightArc, 2, 1, null, null, null));
            }
        } else {
            super.addRenderObjects(textBounds, bbox, objects);
        }
    }

    @Override
    public final void centerVertically(Vector<TextRun> textRuns, XYRect formBounds) {
        // Assumes at least one run. E.g. bounds y 0, height 100, font height 40 give 30 + 40 = 70
        // for the first run's y. Every block is then shifted by the difference from its old value.
        TextRun renderedText = textRuns.elementAt(0);
        int fontHeight = font.getHeight();
        int runHeight = (formBounds.height - fontHeight) / 2 + fontHeight;
        int bottom = formBounds.y + runHeight;
        int[] pos = renderedText.positions;
        int prevBottom = pos[1];
        pos[1] = bottom;
        int shift = bottom - prevBottom;
        shiftBlocks(0, shift);
    }

    public FormFont(WidgetAnnotation widgetAnnotation) {
        super(widgetAnnotation);
        this.alignFlags = 17;
    }

    /**
     * True only when field flag 32768 is set and the caption is null or "l".
     */
    private boolean layoutText() {
        if (this.owner.fieldInfo.hasFlag(32768)) {
            String caption = this.owner.caption;
            if (caption == null || caption.equals("l")) {
                return true;
            }
        }

        return false;
    }
}
