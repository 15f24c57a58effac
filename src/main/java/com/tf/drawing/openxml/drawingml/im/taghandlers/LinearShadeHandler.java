/*
 * Reads a linear gradient shading element. start records the ang and scaled attributes on a new
 * model object. For picture-type contexts it also copies them into a FillFormatContext, which
 * other classes in this package can reach through the package-private field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class LinearShadeHandler extends ElementHandler<DrawingMLCTLinearShadeProperties> {

  /**
   * This is null unless start ran with a picture-type context; in that case gradientAngle and
   * gradientScaled are set only for attributes that were present.
   */
  FillFormatContext fillFormat = null;

  public LinearShadeHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);

    this.object = new DrawingMLCTLinearShadeProperties();

    // handle attributes.
    String keyValue = null;
    if ((keyValue = atts.getValue("ang")) != null) {
      // ang (Shading Direction)
      object.ang = DrawingMLSTPositiveFixedAngle.parse(keyValue);
    }
    if ((keyValue = atts.getValue("scaled")) != null) {
      // scaled (Scaled Linear Gradient)
      object.scaled = stringToBoolean(keyValue);
    }
    
    if (getContext().type == Type.PICTURE) {
      fillFormat = new FillFormatContext();
      
      if (object.ang != null) {
        fillFormat.gradientAngle = object.ang.value.toDegrees();
      }
      
      if (object.scaled != null) {
        fillFormat.gradientScaled = object.scaled;
      }
    }
  }

}
