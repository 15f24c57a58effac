/*
 * Gathers outer-shadow settings and writes them onto an OuterShadowFormat, with getShadowFormat
 * building and caching one on its first call. applyTo converts distance and direction into x and y
 * offsets, then takes one of two paths. When a preset name is set, a numeric id from
 * ShadowPresetMap drives lookups in ShapeAdjustmentUtils and ColorStyleMapper; otherwise the
 * alignment type, scale and skew values are used. copy treats the private default fields as the
 * unspecified value for scale, distance, direction and skew.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorStyleMapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetMap;
import com.tf.drawing.ui.ShapeAdjustmentUtils;

import java.io.Serializable;

public class ShadowFormatContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 3681432787019323941L;

	/**
	 * These defaults seed the fields below and serve as the comparison values in copy and applyTo.
	 */
	private Float scaleDefaultValue = 1.0f;
	private Double skewDefaultValue = 0d;
	private Long distanceDefaultValue = 0l;
	private Double directionDefaultValue = 0d;
	public Long blurRadius;
	public Boolean rotateWithShpe;
	private OuterShadowFormat shadowFormat = null;
	
	public DrawingMLMSOColor shadowColor = null;
	public Double alpha = null;
	/**
	 * Defaults to "b"; copy only transfers a different value, since the clone already starts with
	 * "b".
	 */
	public String align = "b";
	public Float scaleX = scaleDefaultValue;
	public Float scaleY = scaleDefaultValue;
	
	public Long dist = distanceDefaultValue;
	public Double dir = directionDefaultValue;
	public Double skewX = skewDefaultValue, skewY = skewDefaultValue;
	
	public Boolean noShadow = null;
	// effectList/outerShadow/preset의 값 저장. presetmap에 쓰임 
	public String prst = null;
	
	
	/**
	 * Builds once and then returns the cached instance, so field changes made after the first call
	 * do not reach the returned format. copy does not carry the cache, so a clone builds its own.
	 */
	public final OuterShadowFormat getShadowFormat() {
		if (shadowFormat == null) {
			shadowFormat = new OuterShadowFormat();
			applyTo(shadowFormat);
			shadowFormat = shadowFormat;
		}
		return shadowFormat;
	}

	public final void applyTo(OuterShadowFormat shadowFormat) {
		
		if (shadowColor != null) {
			shadowFormat.setColor(shadowColor);
		}
		if (alpha != null) {
			shadowFormat.setOpacity(alpha);
		}
		
		if (blurRadius != null) {
			shadowFormat.setFlags(blurRadius);
		}
		if (rotateWithShpe != null) {
			shadowFormat.setHidden(rotateWithShpe);
		}
		if (dist != null) {
			shadowFormat.setDistanceFromAngle(dist);
		}
		if (dir != null) {
			shadowFormat.setAngle(dir);
		}
		
		// dist와 dir(도 단위)로 offset을 계산합니다.
		double offsetX = 0, offsetY = 0;
		// Results are truncated toward zero, so dist 100 and dir 45 give offsets 70 and 70, and
		// dir 90 gives 0 and 100. When either value is null, both offsets stay 0 and neither is
		// set.
		if (dist != null && dir != null) {
			offsetX = dist * Math.cos(dir * Math.PI / 180.);
			offsetY = dist * Math.sin(dir * Math.PI / 180.);
			
			shadowFormat.setOffsetX((int) (offsetX));
			shadowFormat.setOffsetY((int) (offsetY));
		}
		
		// Preset path: the name maps to an id that selects the alignment, secondary color, scale,
		// ratio and offset values from lookup tables, in place of the align, scale and skew fields
		// used by the other branch.
		if (prst != null) {
			int shadowId = ShadowPresetMap.getShadowId(prst);
			double[] offsets = ShapeAdjustmentUtils.getOffsets(shadowId);
			shadowFormat.setAlignment(ShapeAdjustmentUtils.getHandleCount(shadowId));
			
			DrawingMLMSOColor op = ColorStyleMapper.applyStyleColorOperations(shadowId, shadowColor);
			// The secondary color is only set when a mapped color comes back.
			if(op!=null)
				shadowFormat.setSecondaryColor(op);
			
			// preset 13 일때 사이즈는 offset의 두 배로 지정
			if(shadowId==13) {
				// Doubles the untruncated offsets, so dist 100 and dir 45 give a size of 141 on
				// each axis; with dist or dir null, both sizes are 0.
				shadowFormat.setSizeX((int) (offsetX * 2.0));
				shadowFormat.setSizeY((int) (offsetY * 2.0));
				shadowFormat.removeDoubleProperty(OuterShadowFormat.KEY_DOUBLE_0);
				shadowFormat.removeDoubleProperty(OuterShadowFormat.KEY_DOUBLE_8);
			}
						
			double h1 = ShapeAdjustmentUtils.getSizeFactor(shadowId);
			shadowFormat.setTranslateX(h1);
			
			double h2 = ShapeAdjustmentUtils.getOffsetX(shadowId);
			shadowFormat.setSkewRatio(h2);
			
			double h3 = ShapeAdjustmentUtils.getOffsetY(shadowId);
			shadowFormat.setSizeRatio(h3);
			
			double h4 = ShapeAdjustmentUtils.getSmallOffset(shadowId);
			shadowFormat.setAlphaFactorY(h4);
			
			shadowFormat.setScaleX(offsets[0]);
			shadowFormat.setScaleY(offsets[1]);

		}
		else {
			
			// 정렬 타입일 경우
			ShadowAlignType shadowAlignType = ShadowAlignType.findByValue(align);
			// Non-preset path: the align string selects the scale factors, while scaleX and scaleY
			// are passed through as plain doubles.
			shadowFormat.setScaleX(shadowAlignType.offsetFactorX);
			shadowFormat.setScaleY(shadowAlignType.offsetFactorY);
			
			shadowFormat.setTranslateX(scaleX.doubleValue());
			shadowFormat.setSizeRatio(scaleY.doubleValue());

			// Skew angles in degrees are passed as their tangent, so a skew of 45 gives about 1.0
			// and the default 0 gives 0.
			shadowFormat.setSkewRatio(Math.tan( (skewX) * (Math.PI / 180.)));
			shadowFormat.setTranslateY(Math.tan( (skewY) * (Math.PI / 180.)));
			
			// Alignment 2 is set only when either scale differs bitwise from 1.0; with both at the
			// default, the target's alignment is left untouched.
			if (isFloatDifferent(scaleX, scaleDefaultValue) || isFloatDifferent(scaleY, scaleDefaultValue)) {
				shadowFormat.setAlignment(2);
			}
		}
		
		// Only the presence of noShadow is tested: any non-null value sets keepAspect to false,
		// otherwise it is set to true.
		if (noShadow != null) {
			shadowFormat.setKeepAspect(false);
		} else {
			shadowFormat.setKeepAspect(true);
		}
	}

	/**
	 * Compares bit patterns, so 0.0 and -0.0 count as different and NaN equals NaN, unlike ==.
	 */
	private static boolean isDoubleDifferent(double d1, double d2) {
		return Double.doubleToLongBits(d1) != Double.doubleToLongBits(d2);
	}

	private static boolean isFloatDifferent(float d1, float d2) {
		return Float.floatToIntBits(d1) != Float.floatToIntBits(d2);
	}
	
	public final ShadowFormatContext copy() {
		ShadowFormatContext clone = new ShadowFormatContext();
		
		if (shadowColor != null) {
			clone.shadowColor = shadowColor;
		}
		if (alpha != null) {
			clone.alpha = alpha;
		}
		if (align.compareTo("b") != 0) {
			clone.align = align;
		}
		if (isFloatDifferent(scaleX, clone.scaleDefaultValue)) {
			clone.scaleX = scaleX;
		}
		if (isFloatDifferent(scaleY, clone.scaleDefaultValue)) {
			clone.scaleY = scaleY;
		}
		// A null dist is copied as null over the clone's default 0, while a dist equal to the
		// default leaves the clone's own 0. The Long is widened to double for the comparison.
		if (dist == null || isDoubleDifferent(dist, clone.distanceDefaultValue)) {
			clone.dist = dist;
		}
		if (dir == null || isDoubleDifferent(dir, clone.directionDefaultValue)) {
			clone.dir = dir;
		}
		if (isDoubleDifferent(skewX, clone.skewDefaultValue)) {
			clone.skewX = skewX;
		}
		if (isDoubleDifferent(skewY, clone.skewDefaultValue)) {
			clone.skewY = skewY;
		}
		if (prst != null) {
			clone.prst = prst;
		}
		if (noShadow != null) {
			clone.noShadow = noShadow;
		}
		if (blurRadius != null) {
			clone.blurRadius = blurRadius;
		}
		if (rotateWithShpe != null) {
			clone.rotateWithShpe = rotateWithShpe;
		}
		// The clone ends with a copy2 result rather than the reference assigned above.
		if (shadowColor != null){ 
			clone.shadowColor = shadowColor.copy2();
		}
		
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
