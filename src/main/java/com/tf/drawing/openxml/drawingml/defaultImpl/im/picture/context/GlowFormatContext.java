/*
 * Holds a glow's color, opacity and radius and copies them. copy assigns each set field to a new
 * context and then replaces the color with the result of copy2. The package-level glowFormat is
 * not copied and stays null in the result.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

/**
 * A class that describes effects of a picture object which form is DrawingML.  
 */
public class GlowFormatContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 6795244526811621740L;

	public DrawingMLMSOColor 	glowColor;
	public Double 				alpha;
	/**
	 * Starts at 0 rather than null, so copy passes it on unless it has been set to null.
	 */
	public Long					radius	= 0L;
	
	GlowFormat 					glowFormat;
	
    public final GlowFormatContext copy() {
    	GlowFormatContext ret = new GlowFormatContext();

    	if (glowColor != null) {
    		ret.glowColor 			= glowColor;
    	}
    	if (alpha != null) {
    		ret.alpha 				= alpha;
    	}
    	if (radius != null) {
    		ret.radius 				= radius;
    	}
        
        // Replaces the color reference assigned above with the result of copy2.
        if (glowColor != null) 
        		ret.glowColor 			= glowColor.copy2();
        
        return ret;
    }
    
    /**
     * {@link GlowFormatContext} 를 복사
     */
    @Override
    public Object clone() {
        return copy();
    }
    
}
