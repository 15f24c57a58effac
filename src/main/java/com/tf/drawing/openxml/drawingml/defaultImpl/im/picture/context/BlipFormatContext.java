/*
 * Holds optional picture-adjustment settings, each left null until set, and turns them into a
 * BlipFormat. mergeFrom overlays only the non-null fields of another context, so several sources
 * can be layered in order with later ones winning. copy builds on mergeFrom and then swaps the
 * crop bounds and duotone colors for new instances. toBlipFormat writes only the fields that are
 * set, leaving the rest as a new BlipFormat holds them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

public class BlipFormatContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 1263284554322965852L;
	public Integer imageIndex = null;
    
    public RatioBounds cropBounds = null;
    
    public Boolean grayScale = null;
    
    
    public Double biLevel = null;
    public Double bright = null;
    public Double contrast = null;
    
    // duotone
    public DrawingMLMSOColor duotoneColor = null;
    public DrawingMLMSOColor duotoneSecondColor = null;

    public Boolean rotWithShape = null;
    
    public final BlipFormat toBlipFormat() {
    	final BlipFormat blipFormat = new BlipFormat();
    	if (imageIndex != null)		blipFormat.setBrightness(imageIndex);
    	
    	if (cropBounds != null)		blipFormat.setCropBounds(cropBounds);
    	
        /*
         * image color thresholding 
         * :-> grayscale = true
         */
        if (grayScale != null) {
        	blipFormat.setGrayscale(true);
        	blipFormat.removeDoubleProperty(BlipFormat.threshold);
        }
        
        // This block must follow the grayscale block. The grayscale step removes any threshold and
        // this step then sets its own, so when both are set the threshold survives; swapping the
        // blocks would drop it.
        if (biLevel != null) {
        	blipFormat.setGrayscale(true);  			
        	blipFormat.setThreshold(biLevel);
        }
        
        if (bright != null)		blipFormat.setSharpness(bright);
        
        if (contrast != null)	blipFormat.setOpacity(contrast);
        
        // duotone
        if (duotoneColor != null && duotoneSecondColor != null) {
        	// Duotone is applied only when both colors are present; one color alone writes
        	// nothing.
        	final MSOColor[] duotoneColors = { duotoneColor, duotoneSecondColor };
        	blipFormat.setDuotoneColors(duotoneColors);
        }
        
        if (rotWithShape != null)	blipFormat.setBiLevel(rotWithShape);
        
        return blipFormat;
    }
    
    /**
     * Fields that are null in from leave this object's values untouched, so a null can never clear
     * a setting. Non-null values are assigned by reference.
     */
    public final void mergeFrom(BlipFormatContext from) {
		if (from.imageIndex != null) {
			imageIndex = from.imageIndex;
		}
    	if (from.cropBounds != null) {
    		cropBounds = from.cropBounds;
    	}
    	if (from.grayScale != null) {
    		grayScale = from.grayScale;
    	}
    	if (from.biLevel != null) {
    		biLevel = from.biLevel;
    	}
    	if (from.bright != null) {
    		bright = from.bright;
    	}
    	if (from.contrast != null) {
    		contrast = from.contrast;
    	}
    	if (from.duotoneColor != null) {
    		duotoneColor = from.duotoneColor;
    	}
    	if (from.duotoneSecondColor != null) {
    		duotoneSecondColor = from.duotoneSecondColor;
    	}
    	if (from.rotWithShape != null) {
    		rotWithShape = from.rotWithShape;
    	}
    }

    public final BlipFormatContext copy() {
    	BlipFormatContext ret = new BlipFormatContext();
    	ret.mergeFrom(this);
    	
    	// mergeFrom gave the copy the same RatioBounds and color objects as this context, so these
    	// are replaced with the results of clone and copy2.
    	if (cropBounds != null) {
    		ret.cropBounds = (RatioBounds)cropBounds.clone();
    	}
    	
    	// duotone
    	if (duotoneColor != null) 
        	ret.duotoneColor 		= duotoneColor.copy2();
        
        if (duotoneSecondColor != null) 
        	ret.duotoneSecondColor 	= duotoneSecondColor.copy2();
    	
    	return ret;
    }
    
    /**
     * {@link BlipFormatContext} 를 복사
     */
    @Override
    public Object clone() {
        // Returns the result of copy, so the clone gets the same replaced crop bounds and duotone
        // colors.
        return copy();
    }
}
