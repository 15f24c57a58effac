package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.XYRect;
import java.util.Vector;

/**
 * A form field's widget as the page's highlight blocks see it: the field type and the widget's
 * rectangles in view space.
 */
public final class FormWidget {
    private final int fieldType;
    private Vector<XYRect> rects;

    FormWidget(WidgetAnnotation widget) {
        this.fieldType = widget.fieldInfo.getFieldType();
        this.rects = new Vector<>();
        this.rects.addElement(widget.getViewRect());
    }

    public int getFieldType() {
        return fieldType;
    }

    public Vector<XYRect> getRects() {
        return rects;
    }

    public void setRects(Vector<XYRect> rects) {
        this.rects = rects;
    }

    /** The outline of rect as a one-shape vector. */
    public Vector<PathShape> getShape(XYRect rect, int index, boolean closed) {
        Path path = new Path();
        path.moveTo(rect.x, rect.y);
        path.lineTo(rect.x + rect.width, rect.y);
        path.lineTo(rect.x + rect.width, rect.y + rect.height);
        path.lineTo(rect.x, rect.y + rect.height);
        if (closed) {
            path.close();
        }
        Vector<PathShape> shape = new Vector<>();
        shape.addElement(new PathShape(new XYRect(rect), 0, 1.0F, path, 5, 1, null, null, null));
        return shape;
    }
}
