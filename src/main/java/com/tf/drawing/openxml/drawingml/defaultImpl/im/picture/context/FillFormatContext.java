/*
 * Collects fill settings, most of them optional, and writes them onto a FillFormat. toFillFormat
 * makes a new FillFormat and hands it to applyTo. applyTo sets the colors, opacities, image and
 * stretch or tile values, and builds a gradient only when the fill type is 10. mergeFrom layers
 * another context over this one, treating null, -1 and true as unset. copy builds on mergeFrom and
 * then replaces colors, gradient stops and rectangles with new instances.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillFormatContext implements Serializable, Cloneable {
	/**
	 * serial version UID
	 */
	private static final long 							serialVersionUID 		= 7302134048521290853L;
	
	public Integer 										fillType 				= null;
	
	/**
	 * 투명도 <br>
	 */
	public Double 										alpha 					= null;
	
	/**
	 * Fill color. 
	 */
	public DrawingMLMSOColor 							fillColor				= null;
	
	/**
	 * Back color <br>
	 */
	public DrawingMLMSOColor 							secondColor				= null;
	
	/**
	 * Back color 투명도 <br>
	 */
	public Double 										secondAlpha				= null;
	
	public Integer										imageIndex				= null;
	
	/**
	 * 채우기 없음
	 */
	public Boolean										noFill					= null;
	
	/**
	 * Gradient color list.<br>
	 */
	public List<GradientColorElement> 				gradClrs				= null;
	
	/**
	 * -1 marks the path as unset; applyTo and mergeFrom pass on only other values, and the same
	 * holds for flipMode.
	 */
	public int											gradientPath			= -1;
	public Double										gradientAngle			= null;
	/**
	 * This defaults to true, and applyTo and mergeFrom pass on only a false value, so a true can
	 * never override an earlier false. rotWithShape follows the same rule.
	 */
	public boolean										gradientScaled			= true;
	public RatioBounds									gradientFillToRect		= null;
	public int											flipMode				= -1;
	public boolean										rotWithShape			= true;

	/**
	 * 타일 영역 정보
	 */
	public RatioBounds									tileRect				= null;

	/**
	 * mergeFrom does not carry this flag; copy sets it by hand.
	 */
	public boolean										isDuotoneEffect			= false;
	
	private DrawingMLCTStretchInfoProperties			stretchInfo				= null;
	private DrawingMLCTTileInfoProperties				tileInfo				= null;
	
	/**
     * Context정보를 기반으로 fill객체를 생성한다.
     */
    public final FillFormat toFillFormat() {
    	final FillFormat fillFormat = new FillFormat();
    	applyTo(fillFormat);
    	return fillFormat;
    }
	
	/**
	 * Writes only the fields that are set, except the filled flag, which is written on every call,
	 * so an existing FillFormat keeps any values this context lacks.
	 */
	public final void applyTo(final FillFormat fillFormat) {
		if (fillColor != null) 
			fillFormat.setColor(fillColor);
		
		if (secondColor != null) 
			fillFormat.setBackColor(secondColor);
		
		if (imageIndex != null)
			fillFormat.setPrimaryIntValue(imageIndex);
		
		if (fillType != null)
			fillFormat.setSecondaryIntValue(fillType);
		
		if (alpha != null) 
			fillFormat.setStartOpacity(alpha);
		
		if (secondAlpha != null) 
			fillFormat.setEndOpacity(secondAlpha);
		
		if (noFill != null) 
			fillFormat.setFilled(false);
		else 
			fillFormat.setFilled(true);
		
		if (stretchInfo != null)
			fillFormat.setStretch(stretchInfo);
		
		if (tileInfo != null)
			fillFormat.setTile(tileInfo);
		
		// Without a fill type nothing further applies and no gradient is built.
		if (fillType == null) {
			return;
		}
		
    	// Any type other than 10 stops here. For example, fillType 3 has its value written and
    	// returns, while 10 goes on to set up the gradient.
    	if (fillType.intValue() != 10) {
    		fillFormat.setSecondaryIntValue(fillType);
    		return;
    	}
		
    	// Reuses a gradient the FillFormat already has, so only the gradient fields set here
    	// change on it; otherwise a new GradientProperty is made.
    	GradientProperty gradientProperty = fillFormat.getGradient();
    	if (gradientProperty == null)
    		gradientProperty = new GradientProperty();

		if (gradClrs != null) 
			gradientProperty.setColorList(gradClrs);
		
		if (gradientFillToRect != null) 
			gradientProperty.fillToRect = gradientFillToRect;
		
		if (tileRect != null) 
			gradientProperty.setTileRect(tileRect);
		
		if (gradientPath != -1) 
			gradientProperty.path = gradientPath;
		
		if (gradientAngle != null) 
			gradientProperty.angle = gradientAngle;
		
		if (gradientScaled == false) 
			gradientProperty.scaled = gradientScaled;
		
		if (flipMode != -1) 
			gradientProperty.setFlipMode(flipMode);

		if (rotWithShape == false)
			gradientProperty.setRotWithShape(rotWithShape);
		
		// Stores the gradient back on the fill, which is what attaches a newly made
		// GradientProperty.
		fillFormat.setGradient(gradientProperty);
    }
    
    /**
     * Overlays from onto this context: null, -1 and true count as unset and leave this object's
     * value alone. A later source can override a setting but never clear it. Values are assigned
     * by reference, and isDuotoneEffect is not merged.
     */
    public final void mergeFrom(FillFormatContext from) {
    	if (from.fillColor != null) {
    		fillColor = from.fillColor;
    	}
    	if (from.secondColor != null) {
    		secondColor = from.secondColor;
    	}
    	if (from.noFill != null) {
    		noFill 	= from.noFill;
    	}
    	if (from.imageIndex != null) {
    		imageIndex = from.imageIndex;
    	}
    	if (from.fillType != null) {
    		fillType = from.fillType;
    	}
    	if (from.alpha != null) {
    		alpha = from.alpha;
    	}
    	if (from.secondAlpha != null) {
    		secondAlpha = from.secondAlpha;
    	}

    	if (from.gradClrs != null) {
    		gradClrs = from.gradClrs;
    	}
    	
    	if (from.gradientPath != -1) {
    		gradientPath = from.gradientPath;
    	}
    	if (from.gradientAngle != null) {
    		gradientAngle = from.gradientAngle;
    	}
    	if (from.gradientScaled != true) {
    		gradientScaled 	= from.gradientScaled;
    	}
    	if (from.gradientFillToRect != null) {
    		gradientFillToRect = from.gradientFillToRect;
    	}
    	if (from.tileRect != null) {
    		tileRect = from.tileRect;
    	}
    	
    	if (from.flipMode != -1) {
    		flipMode = from.flipMode;
    	}
    	
    	if (from.rotWithShape != true) {
    		rotWithShape = from.rotWithShape;
    	}
    		
    	// Goes through the setters, which ignore null, so stretch and tile info can be set but
    	// never cleared.
    	if (from.stretchInfo != null) {
    		setStretchInfo(from.stretchInfo);
    	}

    	if (from.tileInfo != null) {
    		setTileInfo(from.tileInfo);
    	}
    }
    
    public final void setStretchInfo(DrawingMLCTStretchInfoProperties stretchInfo) {
    	if (stretchInfo != null) {
    		this.stretchInfo = stretchInfo;
    	}
    }

    public final void setTileInfo(DrawingMLCTTileInfoProperties tileInfo) {
    	if (tileInfo != null) {
    		this.tileInfo = tileInfo;
    	}
    }
    
    /**
     *  fill 속성을 인스턴스로 복사
     * @return fill format context
     */
    public final FillFormatContext copy() {
    	FillFormatContext ret = new FillFormatContext();
    	// mergeFrom first takes every set field by reference. The steps below replace the colors,
    	// gradient stops and rectangles with new objects, while the stretch and tile info stay the
    	// same objects as in this context.
    	ret.mergeFrom(this);
    	ret.isDuotoneEffect = isDuotoneEffect;
    	
    	// Color
        if (fillColor != null) 
        	ret.fillColor 			= fillColor.copy2();
        if (secondColor != null) 
        	ret.secondColor 		= secondColor.copy2();

        // GradientProperty
    	if (gradClrs != null) {
    		// Rebuilds each stop with a new color and the same position, using copy2 for DrawingML
    		// colors and the MSOColor constructor for others, so the list and its stops are new
    		// objects.
    		ArrayList<GradientColorElement> list = new ArrayList<GradientColorElement>(gradClrs.size());
    		for (int i = 0; i < gradClrs.size(); i++) {
    			GradientColorElement secondInfo = gradClrs.get(i);
    			MSOColor newColor = null;
    	    	if (secondInfo.color instanceof DrawingMLMSOColor) {
    	    		newColor = ((DrawingMLMSOColor)secondInfo.color).copy2();
    	    	} else {
    	    		newColor = new MSOColor(secondInfo.color);
    	    	}
    			GradientColorElement copyInfo = new GradientColorElement(newColor, secondInfo.pos);
    			// Here i always equals the list's current size, so this appends in order.
    			list.add(i, copyInfo);
    		}
    		ret.gradClrs = list;
    	}
		
		if (gradientFillToRect != null) 
			ret.gradientFillToRect = (RatioBounds)gradientFillToRect.clone();
		
		if (tileRect != null) 
			ret.tileRect = (RatioBounds)tileRect.clone();
		
    	return ret;
    }
    
    /**
     * {@link FillFormatContext} 를 복사
     */
    @Override
    public Object clone() {
        return copy();
    }
}
