/*
 * Declares what a DrawingML formatting context must supply: fill, line, effect and blip formats
 * looked up by an int index, the font and color schemes, a parent context, a size, and formatting
 * of string values against a theme font reference.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;

public interface DrawingMLFormatContext {
    public FillFormatContext getFillFormatAt(final int index);
    
    public BlipFormatContext getBlipFormatAt(final int index);
    
    /**
     * Returns another DrawingMLFormatContext, so contexts can form a chain that callers walk
     * upward.
     */
    public DrawingMLFormatContext getParentContext();
    
    public String getFormatString(final ThemeFontRef fontRef, final String value);
    
    public EffectFormatContext getEffectFormat(final int index);
    
    public DrawingMLCTFontScheme getFontScheme();
    
    public ColorScheme getColorScheme();
    
    public void setColorScheme(final ColorScheme colorScheme);
    
    public BlipFormatContext getBlipFormat(final int index);
    
    /**
     * Width and height are plain ints; the interface fixes no unit for them.
     */
    public void setSize(final int width, final int height);
    
    public LineFormatContext getLineFormat(final int index);
    
    public String getFormatStringWithDefault(final ThemeFontRef fontRef, final String value, final String defaultValue);
    
    public FillFormatContext getFillFormat(final int index);
}
