package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RenderPart {
    WidgetAnnotation owner;

    public String getName() {
        return null;
    }

    public float getWidth() {
        return 0.0f;
    }

    public RenderPartChild writeChild(DataOutputStream output) throws IOException {
        return null;
    }

    public void writePdf(DataOutputStream output) throws IOException {
        float lineWidth = owner.getBorderWidth();
        PdfColor fillColor = owner.getBackgroundColor();
        if(fillColor.isSet()) {
            output.writeBytes(PdfUtils.buildColorOperator(fillColor, false));
            output.write(10);
        }

        PdfColor strokeColor = owner.getBorderColor();
        if(strokeColor.isSet()) {
            output.writeBytes(PdfUtils.buildColorOperator(strokeColor, true));
            output.write(10);
        }

        if(lineWidth != 1.0f) {
            output.writeBytes(PdfUtils.formatFloatTrimmed(lineWidth, 2));
            output.writeBytes(" w\n");
        }

        XYRect rect = owner.getBounds();
        if(fillColor.isSet()) {
            output.writeBytes("0 0 ");
            output.writeBytes(PdfUtils.formatRatio(rect.width, 4, 100));
            output.write(32);
            output.writeBytes(PdfUtils.formatRatio(rect.height, 4, 100));
            output.writeBytes(" re\n");
            output.writeBytes("f\n");
        }

        int lineStyle = owner.getBorderStyle();
        if(lineStyle == 5 && owner.getBorderColor().isSet()) {
            float linePlacement = owner.getBorderWidth() / 2.0f;
            float lineOffset = (float)rect.width / 100.0f;
            output.writeBytes(PdfUtils.buildColorOperator(owner.getBorderColor(), false));
            output.write(10);
            output.writeBytes(PdfUtils.formatFloat(0.0f, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(linePlacement, 4));
            output.writeBytes(" m\n");
            output.writeBytes(PdfUtils.formatFloat(lineOffset, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(linePlacement, 4));
            output.writeBytes(" l\n");
            output.writeBytes("S\n");
        } else if(lineStyle == 4 || lineStyle == 3) {
            float strokeWidth = owner.getBorderWidth();
            float borderX = (float)rect.width / 100.0f - strokeWidth;
            float borderY = (float)rect.height / 100.0f - strokeWidth;
            int color = lineStyle == 4 ? -8355712 : -1;
            output.writeBytes(PdfUtils.buildColorOperator(new PdfColor(color), false));
            output.write(10);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.writeBytes(" m\n");
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(borderX, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(borderX - strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY - strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY - strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes("f\n");
            output.writeBytes(PdfUtils.buildColorOperator(new PdfColor(-3618616), false));
            output.write(10);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.writeBytes(" m\n");
            output.writeBytes(PdfUtils.formatFloat(borderX, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(borderX, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(borderX - strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(borderY - strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(borderX - strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloat(strokeWidth + strokeWidth, 4));
            output.writeBytes(" l\n");
            output.writeBytes("f\n");
        }

        if(strokeColor.isSet() && lineWidth != 0.0f && lineStyle != 5) {
            float halfLineWidth = lineWidth / 2.0f;
            output.writeBytes(PdfUtils.formatFloatTrimmed(halfLineWidth, 4));
            output.write(32);
            output.writeBytes(PdfUtils.formatFloatTrimmed(halfLineWidth, 4));
            output.write(32);
            float rightX;
            // Width and height are swapped for rotated fields
            if(this.owner.rotation == 90 || this.owner.rotation == 270 || this.owner.rotation == -90) {
                output.writeBytes(PdfUtils.formatFloatTrimmed((float)rect.height / 100.0f - lineWidth, 4));
                output.write(32);
                rightX = (float)rect.width;
            } else {
                output.writeBytes(PdfUtils.formatFloatTrimmed((float)rect.width / 100.0f - lineWidth, 4));
                output.write(32);
                rightX = (float)rect.height;
            }

            float bottomY = rightX / 100.0f;
            output.writeBytes(PdfUtils.formatFloatTrimmed(bottomY - lineWidth, 4));
            output.writeBytes(" re\n");
            output.writeBytes("S\n");
        }

    }

    public Vector<RenderElement> createRenderObjects(XYRect outerBox, int depth, boolean updateDoc) {
        Vector shapes = new Vector();
        if(owner.getBackgroundColor().isSet()) {
            Path fillPath = new Path();
            fillPath.addRect((float)outerBox.x, (float)outerBox.y, (float)(outerBox.x + outerBox.width) - 1.0f, (float)(outerBox.y + outerBox.height) - 1.0f, Path.Direction.CW);
            fillPath.close();
            shapes.addElement(new PathShape(outerBox, owner.getBackgroundColor().toArgb(), 0.0f, fillPath, 1, 4, null, null, null));
        }

        if(owner.getBorderColor().isSet() && owner.getBorderStyle() != 5) {
            float strokeWidth = owner.getBorderWidth();
            float halfStroke = strokeWidth / 2.0f;
            float left = (float)outerBox.x;
            float top = (float)outerBox.y;
            float right = (float)(outerBox.x + outerBox.width) - 1.0f;
            float bottom = (float)(outerBox.y + outerBox.height) - 1.0f;
            Path strokePath = new Path();
            strokePath.addRect(left + halfStroke, top + halfStroke, right - halfStroke, bottom - halfStroke, Path.Direction.CW);
            strokePath.close();
            shapes.addElement(new PathShape(outerBox, owner.getBorderColor().toArgb(), strokeWidth, strokePath, 2, 4, null, null, null));
        }

        this.addRenderObjects(outerBox, outerBox, shapes);
        return shapes;
    }

    public void addRenderObjects(XYRect parentBox, XYRect rect, Vector<RenderElement> shapes) {
        int lineStyle = owner.getBorderStyle();
        Path path;
        if(lineStyle == 5 && owner.getBorderColor().isSet()) {
            float horizontalOffset = owner.getBorderWidth();
            float left = (float)rect.x;
            float right = (float)(rect.x + rect.width) - 1.0f;
            float center = (float)(rect.y + rect.height) - 1.0f - horizontalOffset / 2.0f;
            path = new Path();
            path.moveTo(left, center);
            path.lineTo(right, center);
            shapes.addElement(new PathShape(parentBox, owner.getBorderColor().toArgb(), horizontalOffset, path, 2, 1, null, null, null));
        } else if(lineStyle == 4 || lineStyle == 3) {
            float lineChar = owner.getBorderWidth();
            float strokeWidth = (float)rect.x + lineChar;
            float topInset = (float)rect.y + lineChar;
            float rightEdge = (float)(rect.x + rect.width) - 1.0f - lineChar;
            float bottomEdge = (float)(rect.y + rect.height) - 1.0f - lineChar;
            path = new Path();
            path.moveTo(strokeWidth, bottomEdge);
            path.lineTo(strokeWidth, topInset);
            path.lineTo(rightEdge, topInset);
            path.lineTo(rightEdge - lineChar, topInset + lineChar);
            path.lineTo(strokeWidth + lineChar, topInset + lineChar);
            path.lineTo(strokeWidth + lineChar, bottomEdge - lineChar);
            path.close();
            int gray = lineStyle == 4?-8355712:-1;
            shapes.addElement(new PathShape(parentBox, gray, lineChar, path, 1, 6, null, null, null));
            Path lightGrayPath = new Path();
            lightGrayPath.moveTo(strokeWidth, bottomEdge);
            lightGrayPath.lineTo(rightEdge, bottomEdge);
            lightGrayPath.lineTo(rightEdge, topInset);
            lightGrayPath.lineTo(rightEdge - lineChar, topInset + lineChar);
            lightGrayPath.lineTo(rightEdge - lineChar, bottomEdge - lineChar);
            lightGrayPath.lineTo(strokeWidth + lineChar, bottomEdge - lineChar);
            lightGrayPath.close();
            shapes.addElement(new PathShape(parentBox, -3618616, lineChar, lightGrayPath, 1, 6, null, null, null));
        }

    }

    public RenderPart(WidgetAnnotation widgetAnnotation) {
        this.owner = widgetAnnotation;
    }
}
