/*
 * Builds an outer shadow format from a shadow effect element and attaches it to the shared shape
 * state when the enclosing element is effectLst. Entry parses the attributes, derives scale, skew,
 * alignment and a polar offset, and stores the format. A color element handled in between writes
 * fillColor, which exit copies into the shadow together with an opacity taken from the state's
 * alpha. Exit always clears fillColor so the next color element starts empty.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class OuterShadowHandler extends BaseShapeHandler {
    @Override
    public void endElement(String name) {
	// Relies on entry having stored outerShadow under the same effectLst parent; outside effectLst
	// nothing is attached.
	if(getElementName().equals("effectLst")) {
	    final ShapeProperties context = getState();
	    DrawingMLMSOColor color = context.fillColor;
	    final OuterShadowFormat outerShadow = context.outerShadow;
	    outerShadow.setColor(color);
	    // Alpha is divided by 255, so 255 gives 1.0 and 128 about 0.502.
	    outerShadow.setOpacity(context.getAlpha() / 255.0);
	}
	
	getState().fillColor = null;
    }
    
    @Override
    public void startElement(String name, Attributes attrs) {
	DrawingMLCTOuterShadowEffect shadow = new DrawingMLCTOuterShadowEffect();
	
	if(attrs.getValue("blurRad") != null) {
	    shadow.blurRad = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("blurRad"));
	}
	if(attrs.getValue("dist") != null) {
	    shadow.dist = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("dist"));
	}
	if(attrs.getValue("dir") != null) {
	    shadow.dir = DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("dir"));
	}
	if(attrs.getValue("sx") != null) {
	    shadow.sx = DrawingMLSTPercentage.parse(attrs.getValue("sx"));
	}
	if(attrs.getValue("sy") != null) {
	    shadow.sy = DrawingMLSTPercentage.parse(attrs.getValue("sy"));
	}
	if(attrs.getValue("kx") != null) {
	    shadow.kx = DrawingMLSTFixedAngle.parse(attrs.getValue("kx"));
	}
	if(attrs.getValue("ky") != null) {
	    shadow.ky = DrawingMLSTFixedAngle.parse(attrs.getValue("ky"));
	}
	if(attrs.getValue("algn") != null) {
	    shadow.algn = attrs.getValue("algn");
	}
	if(attrs.getValue("rotWithShape") != null) {
	    shadow.rotWithShape = parseBoolean(attrs.getValue("rotWithShape"));
	}
	
	final OuterShadowFormat outerShadow = new OuterShadowFormat();
	outerShadow.setKeepAspect(true);
	
	// Missing scale or skew attributes fall back to the DefaultValues constants.
	outerShadow.setTranslateX(shadow.sx != null ? shadow.sx.toFraction() : DefaultValues.ONE_FLOAT.floatValue());
	outerShadow.setSizeRatio(shadow.sy != null ? shadow.sy.toFraction() : DefaultValues.ONE_FLOAT.floatValue());
	
	outerShadow.setSkewX(shadow.kx != null ? shadow.kx.value.toDegrees() : DefaultValues.ZERO_DOUBLE.doubleValue());
	outerShadow.setSkewY(shadow.ky != null ? shadow.ky.value.toDegrees() : DefaultValues.ZERO_DOUBLE.doubleValue());
	
	if(shadow.blurRad != null) {
	    outerShadow.setFlags(shadow.blurRad.value);
	}
	
	if(shadow.rotWithShape != null) {
	    outerShadow.setHidden(shadow.rotWithShape);
	}
	
	// Without algn the alignment defaults to "b"; its offset factors are truncated to int.
	ShadowAlignType align = ShadowAlignType.findByValue("b");
	if(shadow.algn != null) {
    	    String alignText = shadow.algn;
    	    align = ShadowAlignType.findByValue(alignText);
	}
	outerShadow.setSizeX((int) align.offsetFactorX);
	outerShadow.setSizeY((int) align.offsetFactorY);
	
	// A missing dist or dir keeps its DefaultValues constant for the offset computation below.
	Long distance = DefaultValues.ZERO_LONG;
	Double angle = DefaultValues.DEFAULT_ZERO_DOUBLE;
	
	if(shadow.dist != null) {
	    distance = shadow.dist.value;
	    outerShadow.setDistanceFromAngle(distance);
	}
	if(shadow.dir != null) {
	    angle = shadow.dir.value.toDegrees();
	    outerShadow.setAngle(angle);
	}
	
	// Polar (distance, angle in degrees) to x/y offset
	if(distance != null && angle != null) {
	    double dist = distance;
	    // Example: distance 1000 at 45 degrees gives 707 for both offsets; at 180 degrees x is
	    // -1000 and y truncates to 0.
	    int offsetX = (int)(dist * Math.cos(angle * Math.PI / 180.0));
	    
	    dist = distance;
	    int offsetY = (int)(dist * Math.sin(angle * Math.PI / 180.0));
	    outerShadow.setOffsetX(offsetX);
	    outerShadow.setOffsetY(offsetY);
	}
	
	// The format is stored only under effectLst; elsewhere it is built and dropped.
	if(getElementName().equals("effectLst")) {
	    final ShapeProperties context = getState();
	    context.outerShadow = outerShadow;
	}
    }

    public OuterShadowHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }
}
