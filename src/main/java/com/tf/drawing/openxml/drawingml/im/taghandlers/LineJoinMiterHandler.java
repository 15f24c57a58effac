/*
 * Builds a line-join miter properties object from a SAX start tag. Only the optional lim attribute
 * is read, parsed as a positive percentage. A new object replaces any earlier one on each start
 * call, and when lim is absent the field keeps whatever the fresh object holds.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public final class LineJoinMiterHandler extends ElementHandler<DrawingMLCTLineJoinMiterProperties> {

  public LineJoinMiterHandler(DrawingMLImportContext context) {
    super(context);
  }

  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);
    object = new DrawingMLCTLineJoinMiterProperties();

    // handle attributes.
    if (atts.getValue("lim") != null) {
      object.lim = DrawingMLSTPositivePercentage.parse(atts.getValue("lim"));
    }
  }
}
