/*
 * Holds optional reflection-effect values, where null means not given, except radius, which starts
 * at 0. copy moves them into a new instance field by field. It transfers each of the public fields
 * but not the package-private reflectionFormat, so a clone starts without one.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.ReflectionFormat;

import java.io.Serializable;

public class ReflectionFormatContext implements Serializable, Cloneable {

	private static final long serialVersionUID = -7386316867998701523L;
	
	public String alignment;
	public Long distance;
	public Integer direction;
	public Integer endAlpha;
	public Integer endPosition;
	public Integer fadeDirection;
	public Integer horizontalRatio;
	public Integer horizontalSkew;
	/**
	 * Defaults to 0 rather than null, so a clone of a context whose radius was set to null still
	 * ends with radius 0.
	 */
	public Long radius = 0l;
	public Boolean rotateWithShpe;
	public Integer startAlpha;
	public Integer startPosition;
	public Integer verticalRatio;
	public Integer verticalSkew;
	ReflectionFormat reflectionFormat;

	/**
	 * Each field is copied only when non-null; skipping a null leaves the new instance's default,
	 * which is null for every field but radius.
	 */
	public final ReflectionFormatContext copy() {		
		ReflectionFormatContext clone = new ReflectionFormatContext();
		
		if(radius != null) {
			clone.radius = radius;
		}
		if(alignment != null) {
			clone.alignment = alignment;
		}
		if(direction != null) {
			clone.direction = direction;
		}
		if(distance != null) {
			clone.distance = distance;
		}
		if(endAlpha != null) {
			clone.endAlpha = endAlpha;
		}
		if(endPosition != null) {
			clone.endPosition = endPosition;
		}
		if(fadeDirection != null) {
			clone.fadeDirection = fadeDirection;
		}
		if(horizontalSkew != null){
			clone.horizontalSkew = horizontalSkew;
		}
		if(verticalSkew != null) {
			clone.verticalSkew = verticalSkew;
		}
		if(rotateWithShpe != null) {
			clone.rotateWithShpe = rotateWithShpe;
		}
		if(startAlpha != null) {
			clone.startAlpha = startAlpha;
		}
		if(startPosition != null) {
			clone.startPosition = startPosition;
		}
		if(horizontalRatio != null) {
			clone.horizontalRatio = horizontalRatio;
		}
		if(verticalRatio != null){
			clone.verticalRatio = verticalRatio;
		}
		
		return clone;
	}

	@Override
	public Object clone() {
		return copy();
	}
}
