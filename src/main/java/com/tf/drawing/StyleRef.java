/*
 * Holds a style reference index, an optional color and an alpha value, and copies itself deeply
 * for both copy and clone.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

/**
 * スタイル参照。参照インデックスと色、アルファ値を保持します。
 *
 */
public class StyleRef implements Serializable, Cloneable {

	private static final long serialVersionUID = 4760544402303886033L;
	
	/**
	 * Defaults: refIdx is -1 and alpha is 0xff.
	 */
	public int refIdx = -1;
	public DrawingMLMSOColor color;
	public int alpha = 0xff;
	
	public final StyleRef copy() {
        final StyleRef ref = new StyleRef();
        ref.refIdx = refIdx;
        ref.alpha = alpha;
        // a null color is copied as null.
        ref.color = color == null ? null : color.copy2();
        return ref;
    }
    
    /**
     * Delegates to copy rather than Object.clone, so no CloneNotSupportedException can arise.
     */
    public Object clone() {
        return copy();
    }

}
