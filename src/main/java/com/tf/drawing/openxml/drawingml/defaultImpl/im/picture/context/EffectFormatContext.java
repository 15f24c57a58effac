/*
 * Groups the optional shadow, inner shadow, glow, soft-edge and reflection settings of a picture
 * and copies them as a unit. copy calls each part's own copy method, and a part that is null here
 * stays null in the result.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import java.io.Serializable;

/**
 * A class that describes effects of a picture object which form is DrawingML.  
 */
public class EffectFormatContext implements Serializable, Cloneable {
	private static final long serialVersionUID = 4745635452254373391L;
	public ShadowFormatContext shadowFormatContext = null;
    public InnerShadowFormatContext innerShadowFormatContext = null;
    public GlowFormatContext glowFormatContext = null;
    public SoftEdgesFormatContext softEdgesFormatContext = null;
    /**
     * This field is private with no accessor in this class, and within the class only copy reads
     * it.
     */
    private ReflectionFormatContext reflectionFormatContext = null;

    public final EffectFormatContext copy() {
        final EffectFormatContext ret = new EffectFormatContext();

        if (shadowFormatContext != null) {
            ret.shadowFormatContext = shadowFormatContext.copy();
        }
        
        if (innerShadowFormatContext != null) {
            ret.innerShadowFormatContext = innerShadowFormatContext.copy();
        }
        
        if (glowFormatContext != null) {
            ret.glowFormatContext = glowFormatContext.copy();
        }
        
        if (softEdgesFormatContext != null) {
            ret.softEdgesFormatContext = softEdgesFormatContext.copy();
        }
        
        if (reflectionFormatContext != null) {
            ret.reflectionFormatContext = reflectionFormatContext.copy();
        }

        return ret;
    }

    /**
     * {@link EffectFormatContext} 를 복사
     */
    @Override
    public Object clone() {
        // Returns the result of copy, so each part is copied through its own copy method.
        return copy();
    }
}
