package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.PathEffect;

import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Pen;

/**
 * The GdiPen class describes a pen, which draws the boundary line of an object.
 * It has the properties of the pen such as color, line width and line style,
 * and applies them to an Android Paint.
 */
public final class GdiPen extends AbstractGdiPen {

    /** the Paint data **/
    Pen penData;

    /**
     * Creates a new pen which is specified by the parameters.
     * 
     * @param style
     *            a pen style
     * @param thickness
     *            a line thickness
     * @param color
     *            a line color
     */
    public GdiPen(int style, double thickness, ArgbColor color) {
        super(style, thickness, color);
    }

    /**
     * Creates a copy of this <code> GdiPen </code> instance.
     * 
     * @return a copy of this <code> GdiPen </code> instance.
     */
    @Override
    public final Object clone() {
        GdiPen newInstance = new GdiPen(style, thickness, new ArgbColor(color.argb));
        newInstance.penData = penData;
        return newInstance;
    }
    
    /**
     * Creates the stroke data for the given pen style and thickness.
     * Styles other than 5 and 6 fall back to style 0 when the thickness is greater than 1, and an
     * unsupported style is drawn as style 0.
     */
    public static final Pen createPenData(int ps, double thickness) {
        if (thickness > 1.0f && ps != 5 && ps != 6) {
            ps = 0;
        }
        
        if (thickness < 0) {
            thickness = thickness * -1.0d;
        }
        
        switch (ps) {
            case 0:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10);
            case 1:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10, new float[] { 10, 8 }, 0);
            case 2:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10, new float[] { 2, 4 }, 0);
            case 3:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10, new float[] { 10, 8, 2, 8 }, 0);
            case 4:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10, new float[] { 10, 4, 2, 4, 2, 4 }, 0);
            case 5:
                return new Pen(1, Paint.Cap.ROUND, Paint.Join.MITER, 10);
            case 6:
                return new Pen((float) thickness);
            case 8:
                return new Pen((float) thickness, Paint.Cap.ROUND, Paint.Join.MITER, 10);
        }

        System.err.println("Not supported pen, type " + ps);
        return createPenData(0, thickness);
    }

    @Override
    public final void apply(CanvasPaintHolder painters, GdiContext env) {
        // if PS_NULL
        if (isNullPen()) {
            // get color of GdiBrush
            color = env.brush.getColorTable();
        }
        
        // get the Paint from the paint holder
        Paint pen = (Paint) painters.paint;
        penData = createPenData(getStyle(), toDeviceThickness(env));
        
        // change the Paint with the receiver
        pen.setColor(color.argb);
        Paint.Cap cap = penData.cap;
        pen.setStrokeCap(cap);
        Paint.Join join = penData.join;
        pen.setStrokeJoin(join);
        float f = penData.miterLimit;
        pen.setStrokeMiter(f);
        f = penData.width;
        pen.setStrokeWidth(f);
        PathEffect pe = penData.dashEffect;
        pen.setPathEffect(pe);
        
        // make this the current pen of the context
        env.pen = this;
    }
}
