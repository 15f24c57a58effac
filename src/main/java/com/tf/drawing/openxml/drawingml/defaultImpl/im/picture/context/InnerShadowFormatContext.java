/*
 * Holds an inner shadow's color, opacity, radius, direction and distance and copies them. copy
 * assigns each set field to a new context, then replaces the color with the result of copy2.
 * innerShadowFormat is not copied and stays null in the result.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

/**
 * A class that describes effects of a picture object which form is DrawingML.  
 */
public class InnerShadowFormatContext implements Serializable, Cloneable {
	private static final long serialVersionUID = 1310651224676485996L;
	public DrawingMLMSOColor 	innerShadowColor;
	public Double 				alpha;
	public Long					radius				= 0L;
	/**
	 * Radius, direction and distance all start at 0, so a new context and its copy read as zero
	 * rather than unset until they are assigned.
	 */
	public Integer 				dir					= 0;
	public Long					dist				= 0L;
	
	InnerShadowFormat 			innerShadowFormat;
	
    public final InnerShadowFormatContext copy() {
    	InnerShadowFormatContext ret = new InnerShadowFormatContext();

    	if (innerShadowColor != null) {
    		ret.innerShadowColor 			= innerShadowColor;
    	}
    	if (alpha != null) {
    		ret.alpha 				= alpha;
    	}
    	if (radius != null) {
    		ret.radius 				= radius;
    	}
    	if (dist != null) {
    		ret.dist 				= dist;
    	}
    	
    	if (dir != null) {
    		ret.dir 				= dir;
    	}
        
        // Replaces the color reference assigned above with the result of copy2.
        if (innerShadowColor != null) 
        		ret.innerShadowColor 			= innerShadowColor.copy2();
        
        return ret;
    }
    
    /**
     * {@link InnerShadowFormatContext} 를 복사
     */
    @Override
    public Object clone() {
        return copy();
    }
}
