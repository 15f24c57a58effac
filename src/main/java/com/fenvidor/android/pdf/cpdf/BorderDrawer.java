/*
 * Draws an annotation's rectangle or ellipse appearance in two forms. buildShapes turns it into
 * fill and stroke PathShape elements for on-screen rendering, and writeTo emits the same figure as
 * PDF content-stream operators. Both paths use getShapeKind, which picks rectangle or ellipse from
 * the annotation id. Both paint the fill before the stroke, so the border lies over the interior.
 * Opacity follows one test: when the annotation's scale is not 100, applyOpacity lowers the alpha
 * of render elements and writeGraphicsState references a graphics-state resource.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BorderDrawer extends AppearanceStream {

    public BorderDrawer(Annotation annotation) {
        super(annotation);
    }

    /**
     * Insets rect by half the given stroke width on every side, so a stroke of that width centred
     * on the path keeps its outer edge inside rect. Right and bottom also drop one unit because
     * the last covered unit is x + width - 1. For x 0, width 1000 and stroke 10, left is 5 and
     * right is 994. Any kind other than 1 or 2 yields an empty path.
     */
    private Path createShapePath(XYRect rect, float strokeWidth) {
        float half = strokeWidth / 2.0f;
        float left = rect.x + half;
        float top = rect.y + half;
        float right = rect.x + rect.width - 1 - half;
        float bottom = rect.y + rect.height - 1 - half;

        Path path = new Path();
        int shapeKind = getShapeKind();
        if (shapeKind == 1) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            path.close();
        } else if (shapeKind == 2) {
            float centerX = (left + right) / 2.0f;
            float centerY = (top + bottom) / 2.0f;
            // Control points sit 0.27 of the full width (and height) from the centre along each
            // tangent. That is about 0.54 of the half-width, close to the usual offset for
            // approximating a quarter ellipse with one cubic. Width 1000 gives hRadius 270.
            float hRadius = rect.width * 0.27f;
            float vRadius = rect.height * 0.27f;
            // Four cubics run from the top centre through the right, bottom and left extremes back
            // to the top, each ending on an axis point of the ellipse.
            path.moveTo(centerX, top);
            path.cubicTo(centerX + hRadius, top, right, centerY - vRadius, right, centerY);
            path.cubicTo(right, centerY + vRadius, centerX + hRadius, bottom, centerX, bottom);
            path.cubicTo(centerX - hRadius, bottom, left, centerY + vRadius, left, centerY);
            path.cubicTo(left, centerY - vRadius, centerX - hRadius, top, centerX, top);
            path.close();
        }

        return path;
    }

    /**
     * Annotation id 12 maps to a rectangle and 13 to an ellipse; every other id falls back to the
     * rectangle.
     */
    private int getShapeKind() {
        if (this.annotation.getAnnotationId() == 12) {
            return 1;
        }
        if (this.annotation.getAnnotationId() == 13) {
            return 2;
        }
        return 1;
    }

    /**
     * Gives the code passed to each PathShape: 4 for id 12, 12 for id 13 and 0 otherwise. It tests
     * the same ids as getShapeKind, so the two stay in step.
     */
    private int getShapeCode() {
        if (this.annotation.getAnnotationId() == 12) {
            return 4;
        }
        if (this.annotation.getAnnotationId() == 13) {
            return 12;
        }
        return 0;
    }

    /**
     * Scale is read as a percentage, so a scale of 40 sets stroke alpha 0.4. At exactly 100 the
     * element keeps its defaults and no blend mode is set.
     */
    public final void applyOpacity(RenderElement element) {
        if (this.annotation.getScale() != 100) {
            element.setStrokeAlpha(((double) this.annotation.getScale()) / 100.0d);
            element.setBlendMode(0);
        }
    }

    /**
     * Uses the same scale != 100 test as applyOpacity, so the stream names the /R0 graphics state
     * in exactly the cases where rendered elements get reduced alpha.
     */
    public void writeGraphicsState(DataOutputStream out) throws IOException {
        if (this.annotation.getScale() != 100) {
            out.writeBytes("/R0 gs\n");
        }
    }

    @Override
    public Vector<RenderElement> buildShapes(XYRect pageRect, int borderInset, boolean isInteractive) {
        // Returns zero, one or two elements, fill before stroke, so painting in vector order puts
        // the border over the interior.
        Vector<RenderElement> elements = new Vector<>();
        // Points to page units (300 dpi), as the line and ink annotations draw theirs.
        float borderWidth = this.annotation.getBorderWidth() * 4.1666665F;

        if (this.annotation.getFillColor().isSet()) {
            // Passing twice the border width insets the fill by a full border width, so the fill
            // stops where the stroke's inner edge begins. With a 2 pt border (8.33 units), the
            // fill's left edge is at x + 8.33 while the stroke is centred at x + 4.17.
            Path fillPath = createShapePath(pageRect, 2.0f * borderWidth);
            PathShape fillShape = new PathShape(pageRect, this.annotation.getFillColor().toArgb(), 0.0f, fillPath, 1,
                    getShapeCode(), null, null, null);
            applyOpacity(fillShape);
            elements.addElement(fillShape);
        }

        // The stroke is skipped when no colour is set, when the border style is 5, or when the
        // width is zero; each of these leaves at most the fill.
        if (this.annotation.getColor().isSet() && this.annotation.getBorderStyle() != 5 && borderWidth != 0.0f) {
            Path strokePath = createShapePath(pageRect, borderWidth);
            PathShape strokeShape = new PathShape(pageRect, this.annotation.getColor().toArgb(), borderWidth,
                    strokePath, 2, getShapeCode(), null, null, null);
            applyOpacity(strokeShape);
            elements.addElement(strokeShape);
        }

        return elements;
    }

    /**
     * Emits operators in the order a content stream needs them. Colours and line width are set
     * before any path is built, and each path is painted right after it is built, the fill with f
     * and the stroke with S.
     */
    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        float borderWidth = this.annotation.getBorderWidth();
        PdfColor fillColor = this.annotation.getFillColor();
        if (fillColor.isSet()) {
            // false selects the non-stroking (fill) colour operator and true, below, the stroking
            // one; each operator is ended with a newline byte.
            out.writeBytes(PdfUtils.buildColorOperator(fillColor, false));
            out.write(10);
        }

        PdfColor strokeColor = this.annotation.getColor();
        if (strokeColor.isSet()) {
            out.writeBytes(PdfUtils.buildColorOperator(strokeColor, true));
            out.write(10);
        }

        // 1 is the PDF default line width, so the w operator is written only when the width
        // differs from it.
        if (borderWidth != 1.0f) {
            out.writeBytes(PdfUtils.formatFloatTrimmed(borderWidth, 2));
            out.writeBytes(" w\n");
        }

        writeGraphicsState(out);

        // Works in hundredths of PDF points (the /Rect the annotation writes). Width 1.5 gives 150,
        // which moves x and y in by 75 and shrinks width and height by 150.
        int scaledWidth = (int) (borderWidth * 100.0f);
        int inset = scaledWidth / 2;
        XYRect rect = new XYRect(this.annotation.getViewRect());
        rect.x += inset;
        rect.y += inset;
        rect.width -= scaledWidth;
        rect.height -= scaledWidth;

        if (fillColor.isSet()) {
            writeShapeBody(out, rect);
            out.writeBytes("f\n");
        }

        // scaledWidth is an int, so a border narrower than 0.01 pt truncates to 0 and suppresses
        // the stroke even though borderWidth is not zero.
        if (strokeColor.isSet() && scaledWidth != 0.0f) {
            writeShapeBody(out, rect);
            out.writeBytes("S\n");
        }
    }

    /**
     * Writes the path for the inset rectangle without painting it, so the caller appends f or S.
     * Fill and stroke line up only if both calls pass the same rect.
     */
    private void writeShapeBody(DataOutputStream out, XYRect rect) throws IOException {
        int shapeKind = getShapeKind();
        if (shapeKind == 1) {
            // Each value is in hundredths and is formatted over a denominator of 100 with up to
            // four decimals, so an x of 7550 is written as 75.5.
            out.writeBytes(PdfUtils.formatRatioTrimmed(rect.x, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(rect.y, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(rect.width, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(rect.height, 4, 100));
            out.writeBytes(" re\n");
            return;
        }
        if (shapeKind == 2) {
            // Ellipse built from four Bezier segments
            float borderWidth = this.annotation.getBorderWidth();
            // The ellipse is computed in points: rect is divided by 100 and inset again by half
            // the border width, with the same 0.27 control offsets as createShapePath. For x 7500,
            // width 10000 and border 1.5, left is 75.75 and right is 174.99 - 0.75 = 174.24.
            float left = ((float) rect.x) / 100.0f + (borderWidth / 2.0f);
            float top = ((float) rect.y) / 100.0f + (borderWidth / 2.0f);
            float right = (((float) (rect.x + rect.width - 1)) / 100.0f) - (borderWidth / 2.0f);
            float bottom = (((float) (rect.y + rect.height - 1)) / 100.0f) - (borderWidth / 2.0f);
            float centerX = (left + right) / 2.0f;
            float centerY = (top + bottom) / 2.0f;
            float hRadius = (((float) rect.width) / 100.0f) * 0.27f;
            float vRadius = (((float) rect.height) / 100.0f) * 0.27f;
            out.writeBytes(PdfUtils.formatFloat(centerX, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(top, 4));
            out.writeBytes(" m\n");
            out.writeBytes(PdfUtils.formatFloat(centerX + hRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(top, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(right, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY - vRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(right, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY, 4));
            out.writeBytes(" c\n");
            out.writeBytes(PdfUtils.formatFloat(right, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY + vRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerX + hRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(bottom, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerX, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(bottom, 4));
            out.writeBytes(" c\n");
            out.writeBytes(PdfUtils.formatFloat(centerX - hRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(bottom, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(left, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY + vRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(left, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY, 4));
            out.writeBytes(" c\n");
            out.writeBytes(PdfUtils.formatFloat(left, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerY - vRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerX - hRadius, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(top, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(centerX, 4));
            out.write(32);
            out.writeBytes(PdfUtils.formatFloat(top, 4));
            out.writeBytes(" c\n");
            // h closes the subpath back to the top-centre start point, which the last curve
            // already reaches.
            out.writeBytes("h\n");
        }
    }
}
