/*
 * Gathers the style of one table region and turns it into concrete colors for drawing. Callers
 * fill it through the setters: a theme fill reference, a direct background color with optional
 * tint, shade, luminance, saturation and alpha modifiers, an optional gradient with its stops, and
 * line contexts for each border side. getBackgroundColor resolves the fill against the slide that
 * contains the table, and getGradientProperty builds a gradient description for a shape.
 * setGradientFill must run before setGradientStop or getGradientProperty, because both dereference
 * the gradient it creates.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.util.StyleFormats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import juvu.awt.Color;

public class TableStyleContext {
    private GradientFill gradFill;
    /**
     * Color modifiers read by getBackgroundColor; any left null is skipped.
     */
    public Float tint;
    private Float shade;
    public Float lum;
    public Float lumMod;
    public Float satMod;
    /**
     * Theme fill index; when it is set and resolves to a fill, it takes priority over
     * backgroundColor.
     */
    private Integer fillRef = null;
    /**
     * Either a ColorSchemeKey to map through the slide, or an MSOColor used as is; any other type
     * yields no fallback color.
     */
    private Object backgroundColor;
    /**
     * Passed straight to toColorWithAlpha. When it is set, the tint and the other modifiers are
     * not applied.
     */
    public Integer alpha;
    private HashMap<TableStyleBorderType, TableLineContext> borders = new HashMap<TableStyleBorderType, TableLineContext>();
    public MasterStyleContext style;
    
    public void setBackgroundColor (Float tint) {
	shade = tint;
    }
    
    /**
     * Setting a direct color drops any fill reference, so getBackgroundColor then uses this color.
     */
    public void setBackgroundColor (Object c) {
	backgroundColor = c;
	fillRef = null;
    }
    
    private String toXMLString() {
	return "";
    }
    
    public void clear() {
		fillRef = null;
		backgroundColor = null;
		alpha = null;
		tint = null;
		shade = null;
		lum = null;
		lumMod = null;
		satMod = null;
		gradFill = null;
		
		if (borders != null && borders.size() > 0) {
		    Set<TableStyleBorderType> keys = borders.keySet();
		    Iterator<TableStyleBorderType> it = keys.iterator();
		    
		    while (it.hasNext()) {
			TableStyleBorderType mKey = it.next();
			TableLineContext line = borders.get(mKey);
			if (line != null) {
			    line.clear();
			}
		    }
		    
		    borders.clear();
		    borders = null;
		}
	    }
    
    /**
     * Tries the fill reference first and then the direct color. A fill alpha fraction is scaled to
     * 0–255: 0.5 gives (int)127.5 = 127, and a missing alpha means opaque 255. The table's
     * container must be a Slide, because it is cast for both the theme fill lookup and the color
     * map.
     */
    public juvu.awt.Color getBackgroundColor (ShowTableShape tablePart) {
	juvu.awt.Color color = null;
	
	if (fillRef != null) {
	    Slide doc = (Slide) tablePart.getContainer();
	    FillFormatContext fillContext = StyleFormats.findFillFormatContext(doc.showDoc, doc, fillRef);
	    // A fill type of zero or less yields no color, so the method falls through to
	    // backgroundColor.
	    if (fillContext.fillType > 0) {
		DrawingMLMSOColor c = fillContext.fillColor;
		int alpha = (fillContext.alpha != null) ? (int)(fillContext.alpha*255) : 255;
		color = c.toColorWithAlpha(tablePart, alpha);
	    }
	}
	
	if (color == null) {
	    MSOColor msoColor = null;
	    if(backgroundColor instanceof ColorSchemeKey){
		Slide containerPage = (Slide)tablePart.getContainer();
		// The scheme key is first remapped through the slide's color map, then looked up in the
		// slide's color scheme.
		ColorSchemeKey schKey = containerPage.getColorMap().getMappedKey((ColorSchemeKey)backgroundColor);
		msoColor = new MSOColor(containerPage.getColorScheme().getColor(schKey));
	    }else if (backgroundColor instanceof MSOColor) {
		msoColor = (MSOColor)backgroundColor;
	    }
	    
	    if(msoColor != null){
		// An explicit alpha wins, and the modifiers are ignored.
		if (alpha != null) {
		    color = msoColor.toColorWithAlpha(tablePart, alpha.intValue());
		}
		else if (tint != null || shade != null || lum != null || lumMod != null || satMod != null){
		    // The modifiers are queued in a fixed order (tint, shade, lum, lumMod, satMod),
		    // whatever order they were set in.
		    ColorContext colorContext = new ColorContext();
		    colorContext.color = msoColor;
		    if (tint != null) {
			colorContext.addOperation(ColorOperations.tint(tint));
		    }
		    if (shade != null) {
			colorContext.addOperation(ColorOperations.shade(shade));
		    }
		    if (lum != null) {
			colorContext.addOperation(ColorOperations.lumSet(lum));
		    }
		    if (lumMod != null) {
			colorContext.addOperation(ColorOperations.lumMod(lumMod));
		    }
		    if (satMod != null) {
			colorContext.addOperation(ColorOperations.satMod(satMod));
		    }
		    MSOColor msoColor2 = colorContext.toColor();
		    color = msoColor2.toColor(tablePart);
		}
		else{
		    color = msoColor.toColor(tablePart);
		}
	    }
	}

	return color;
    }
    
    public Object getColorObject() {
	return backgroundColor;
    }
    
    /**
     * Each stop becomes a scheme color whose value is the key's ordinal. It is adjusted by its
     * shade and then its saturation modifier, then resolved against the shape to a fixed color,
     * and added with its position in insertion order. The angle stays 360 when setGradientFill got
     * no angle, and scaled is copied only when it is set.
     */
    public GradientProperty getGradientProperty(IShape shape) {
	GradientProperty grid = new GradientProperty();
	grid.path = -1;
	grid.angle = gradFill.angle;
	
	if (gradFill.scaled != null) {
	    grid.scaled = gradFill.scaled;
	}
	
	Color color;
	
	ArrayList<GradientColorElement> gradient = new ArrayList<GradientColorElement>(gradFill.gsLst.size());

	for (int i = 0; i < gradFill.gsLst.size(); i++) {
	    MSOColor msoColor;
	    GradientStop stop = gradFill.gsLst.get(i);
	    DrawingMLMSOColor c = new DrawingMLMSOColor();
	    // 8: scheme color type
	    c.type = 8;
	    c.value = (int)stop.key.ordinal();
	    
	    if (stop.shade != null || stop.satMod != null) {
		ColorContext context = new ColorContext();
		context.color = c;
		
		if (stop.shade != null) {
		    context.addOperation(ColorOperations.shade(stop.shade.floatValue()));
		}
		
		if (stop.satMod != null) {
		    context.addOperation(ColorOperations.satMod(stop.satMod.floatValue()));
		}

		msoColor = context.toColor();
	    } else {
		msoColor = c;
	    }
	    
	    color = msoColor.toColor(shape);
	    gradient.add(i, new GradientColorElement(new MSOColor(color), stop.pos));
	}
	grid.setColorList(gradient);

	return grid;
    }
    
    /**
     * Returns null for a side that has no line context.
     */
    public TableLineContext getLineContext (TableStyleBorderType border){
	return borders.get(border);
    }
    
    public Float getShade() {
	return shade;
    }
    
    public boolean isGradientFillStyle() {
	return gradFill != null;
    }
    
    public void setFillRef(Integer fillRef){
	this.fillRef = fillRef;
    }
    
    public void setGradientFill(Double angle, Boolean scaled) {
	gradFill = new GradientFill();
	
	if (angle != null) {
	    gradFill.angle = angle.doubleValue();
	}
	
	if (scaled != null) {
	    gradFill.scaled = scaled;
	}
    }

    /**
     * Appends to the end, so the stops keep the order in which they were set.
     */
    public void setGradientStop(Double pos, ColorSchemeKey key, Float shade, Float satMod) {
	GradientStop gs = new GradientStop();
	gs.pos = pos;
	gs.key = key;
	gs.shade = (shade);
	gs.satMod = (satMod);
	
	gradFill.gsLst.add(gs);
    }
    
    /**
     * Replaces any earlier line context for the same side.
     */
    public void setLineContext(TableStyleBorderType type, TableLineContext ef) {
	if (borders.containsKey(type)) {
	    borders.remove(type);
	}
	borders.put(type, ef);
    }
    
    @Override
    public String toString(){
	return toXMLString();
    }

    /** The borders a table style part draws: its four sides, the inner lines and the diagonals. */
    public enum TableStyleBorderType {
        LeftBorder,
        RightBorder,
        TopBorder,
        BottomBorder,
        InsideHorizontalBorder,
        InsideVerticalBorder,
        TopLefttoBottomRightBorder,
        TopRighttoBottomLeftBorder
    }
}
