/*
 * Holds the display settings of one picture, mostly as public mutable fields. These cover position
 * and scale, size percentages, flip, fill and line, plus shadow, glow, gradient, cropping and
 * colour-adjustment groups. Offsets and per-axis scales are protected and change only together
 * through setOffsetAndScale. equals compares each optional group only when its enabled flag is
 * set, and hashCode draws on a subset of the always-compared fields, so equal styles hash alike.
 * copyFrom transfers most but not all settings.
 */
package com.tf.common.imageutil;

import juvu.awt.Color;

/**
 * Display style of a picture.
 */
public final class PictureStyle {  
    /**
     * Compared in equals only when textEnabled is set; copyFrom does not copy it.
     */
    public int index;	
	public double scale;
	/**
	 * Read through the getters and written together by setOffsetAndScale; the scale factors start
	 * at 1 and the offsets at 0.
	 */
	protected double offsetX = 0;
	protected double offsetY = 0;
	protected double scaleX = 1;
	protected double scaleY = 1;
	
	// flip horizontal
	public boolean flipHorizontal = false;
	
	// image width
	public int widthPercent = 50;
	
	// image height
	public int heightPercent = 50;
	
	// background color
	public juvu.awt.Color fillColor = null;
	
	// no fill enabled
	public boolean noFill = false;
	
	// line disabled
	public boolean noLine = false;
	
	// line color
	public juvu.awt.Color lineColor = null;
	
	
	//
	// shadow
	//
	public juvu.awt.Color shadowColor = null;
	
	public float shadowAlpha = (float)0.0;
	
	public boolean shadowEnabled = false;
	
	
	//
	// glow
	//
	public boolean glowEnabled = false;
	
	public juvu.awt.Color glowColor = null;
	
	public float glowRadius = (float)0.0;
	
	
	//
	// gradient
	//
	public boolean gradientEnabled = false;
	
	public float gradientAngle = (float)0.0;
	
	public juvu.awt.Color gradientColor = null;
	
	public float gradientStart = (float)0.0;
	
	public float gradientEnd = (float)0.0;
	
	
	// enables the index, cropping and color adjustment values below
	public boolean textEnabled = false;
	
	
	//
	// cropping
	//
	public float cropLeft = (float)0.0;
	
	public float cropTop = (float)0.0;
	
	public float cropRight = (float)0.0;
	
	public float cropBottom = (float)0.0;
	
	
	//
	// color adjustments
	//
	public float brightness = (float)0.0;
	public float contrast = (float)0.0;
	public float saturation = (float)0.0;
	public float redGain = (float)0.0;
	public float greenGain = (float)0.0;
	public float blueGain = (float)0.0;
	public float alphaGain = (float)0.0;
	public float gamma = (float)0.0;
	private int leftEdge;
	private int topEdge;
	
	public final double getOffsetX(){
		return offsetX;
	}
	
	/**
	 * Replaces all four placement values at once; there are no single-value setters.
	 */
	public final void setOffsetAndScale(double offX, double offY, double sX, double sY){
		offsetX = offX;
		offsetY = offY;
		scaleX = sX;
		scaleY = sY;
	}
	
	/**
	 * Copies the placement, scale, size, flip, fill, line, shadow, glow and gradient settings,
	 * sharing the Color references rather than cloning them. index, textEnabled, crop, colour
	 * adjustments and the edge fields keep this object's own values.
	 */
	public final void copyFrom(PictureStyle target){
		this.offsetX = target.offsetX;
		this.offsetY = target.offsetY;
		this.scaleX = target.scaleX;
		this.scaleY = target.scaleY;
		
		this.flipHorizontal = target.flipHorizontal;
		this.widthPercent = target.widthPercent;
		this.heightPercent = target.heightPercent;
		this.fillColor = target.fillColor;
		this.noFill = target.noFill;
		this.scale = target.scale;
		
		this.noLine = target.noLine;
		this.lineColor = target.lineColor;
		
		this.shadowColor = target.shadowColor;
		this.shadowEnabled = target.shadowEnabled;
		this.shadowAlpha = target.shadowAlpha;
		
		this.glowEnabled = target.glowEnabled;
		this.glowColor = target.glowColor;
		this.glowRadius = target.glowRadius;
		
		this.gradientEnabled = target.gradientEnabled;
		this.gradientAngle = target.gradientAngle;
		this.gradientColor = target.gradientColor;
		this.gradientStart = target.gradientStart;
		this.gradientEnd = target.gradientEnd;
	}
	
	
	public final double getOffsetY() {
		return offsetY;
	}

	public final double getScaleX() {
		return scaleX;
	}

	public final double getScaleY() {
		return scaleY;
	}

	/**
	 * Base fields and the line, shadow and fill colours are always compared. Each optional group
	 * is compared only when this style has it enabled, and counts as different if only one side
	 * has it on. So two styles with glow off but different glowRadius values are equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof PictureStyle)) return false;
		
		PictureStyle other = (PictureStyle) obj;
		if (! (offsetX == other.offsetX &&
				offsetY == other.offsetY &&
				scaleX == other.scaleX &&
				scaleY == other.scaleY &&
				widthPercent == other.widthPercent &&
				heightPercent==other.heightPercent &&
				flipHorizontal==other.flipHorizontal &&
				noLine==other.noLine &&
				noFill==other.noFill &&
				scale == other.scale &&
				leftEdge == other.leftEdge &&
				topEdge == other.topEdge))
			return false;
		
		if(!colorEquals(lineColor, other.lineColor)) return false;
		
		if(!colorEquals(shadowColor, other.shadowColor)) return false;
		if(!colorEquals(fillColor, other.fillColor)) return false;
		if(!colorEquals(fillColor, other.fillColor)) return false;
		if(shadowEnabled){
			if(!(shadowEnabled==other.shadowEnabled
					&& shadowAlpha==other.shadowAlpha
					)) return false;
		} else if(other.shadowEnabled) return false;
		
		if(glowEnabled) {
			if(!(other.glowEnabled && colorEquals(other.glowColor, glowColor) && other.glowRadius == glowRadius && other.glowRadius == glowRadius)) return false;
		} else if(other.glowEnabled) return false;
		
		if(gradientEnabled) {
			if(!(other.gradientEnabled && colorEquals(other.gradientColor, gradientColor)
					&& other.gradientAngle == gradientAngle
					&& other.gradientEnd == gradientEnd
					&& other.gradientStart == gradientStart)) return false;
		} else if(other.gradientEnabled) return false;
		
		// Index, cropping and colour adjustments matter only while textEnabled is on for both
		// styles.
		if(textEnabled) {
			if(!(other.textEnabled	&& other.index == index
					&& other.cropLeft == cropLeft
					&& other.cropTop == cropTop
					&& other.cropRight == cropRight
					&& other.cropBottom == cropBottom
					&& other.contrast == contrast
					&& other.saturation == saturation
					&& other.redGain == redGain
					&& other.greenGain == greenGain
					&&other.brightness == brightness
					&&other.gamma == gamma
					&&other.blueGain == blueGain
					&&other.alphaGain == alphaGain
					)) return false;
		}else if(other.textEnabled) return false;
		return true;
	}
	
	/**
	 * Null-aware comparison: two nulls match, and a null and a non-null colour never do.
	 */
	private final static boolean colorEquals(juvu.awt.Color color1, juvu.awt.Color color2){
		if(color1 != null) 
			return (color1.equals(color2));
		else 
			return (color2 == null);
	}

	/**
	 * Builds a string from fields that equals always compares, so equal styles give equal hashes.
	 * There are no separators, so widthPercent 5 with heightPercent 50 and widthPercent 55 with
	 * heightPercent 0 both produce the text '550', which only causes a hash collision.
	 */
	@Override
	public final int hashCode() {
		StringBuffer buf = new StringBuffer(1024);
		buf.append(String.valueOf(offsetX));
		buf.append(String.valueOf(offsetY));
		buf.append(String.valueOf(scaleX));
		buf.append(String.valueOf(scaleY));
		buf.append(String.valueOf(widthPercent));
		buf.append(String.valueOf(heightPercent));
		buf.append(String.valueOf(flipHorizontal));
		buf.append(String.valueOf(noFill));
		buf.append(String.valueOf(noLine));
		if(fillColor != null){
			buf.append(fillColor.hashCode());
		} else {
			buf.append("null");
		}

		return buf.toString().hashCode();
	}
}
