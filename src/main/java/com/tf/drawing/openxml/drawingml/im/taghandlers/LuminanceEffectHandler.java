/*
 * Reads a luminance effect element into a new model object on each start. Its bright and contrast
 * fields are parsed as fixed percentages when their attributes are present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

public final class LuminanceEffectHandler extends ElementHandler<DrawingMLCTLuminanceEffect> {

  public LuminanceEffectHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);
    object = new DrawingMLCTLuminanceEffect();

    // handle attributes.
    String keyValue = null;
    // Either attribute may be absent on its own; the missing one stays unset on the new object.
    if ((keyValue = atts.getValue("bright")) != null) {
      // ST_FixedPercentage
      object.bright = DrawingMLSTFixedPercentage.parse(keyValue);
    }
    if ((keyValue = atts.getValue("contrast")) != null) {
      // ST_FixedPercentage
      object.contrast = DrawingMLSTFixedPercentage.parse(keyValue);
    }
  }
}
