/*
 * Collects line properties elements into a line style list. start creates an empty list, and each
 * ln child gets its own LinePropertiesHandler. When a child's end is reported, its model object is
 * added to the list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class LineStyleListHandler extends ElementHandler<DrawingMLCTLineStyleList> {

  public LineStyleListHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ElementHandler getNewHandler(String prefixedName) {

    // ln
    if (prefixedName.equals("ln")) {
      // Unlike the sibling handlers there is no once-only flag, so any number of ln children are
      // accepted; any other name returns null.
      ElementHandler handlerHolder = new LinePropertiesHandler(getContext());
      handlerHolder.setParent(this);
      return handlerHolder;
    } else {
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void notifyElementEnd(String prefixedName, ElementHandler elementHandler) {

    // ln
    if (prefixedName.equals("ln")) {
      // Entries are added in the order the ln elements end.
      object.add((DrawingMLCTLineProperties) elementHandler.getObject());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);

    object = new DrawingMLCTLineStyleList();
  }
}
