package com.fenvidor.android.show.text;

/**
 * This class has all of properties of a stroke style.
 */
public final class StrokeStyle
{
    
    /** The stroke width. */
    public float width = 1.0f;
    
    /**
     * Default stroke: butt caps, miter joins, miter limit 1, and no dash array.
     */
    public StrokeCap cap = StrokeCap.BUTT;
    public StrokeJoin join = StrokeJoin.MITER;
    public float miterLimit = 1f;
    public float[] dashArray = null;
    public float dashPhase = 0f;
}
