/*
 * Collects a list of adjust handle choices. For each child name it builds a fresh
 * AdjustHandleListChoiceHandler and keeps it only if that holder accepts the name. When notified,
 * it adds the holder's finished entry to the list. The holder, not this class, is set as the
 * child's parent, so the child's model reaches this list through the holder.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Wraps AdjustHandleListChoiceHandler as a choice group. There are no once-only flags, so every accepted
 * child starts a new choice entry.
 */
public final class AdjustHandleListHandler extends ElementHandler<DrawingMLCTAdjustHandleList> {

  public AdjustHandleListHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ElementHandler getNewHandler(String prefixedName) {

    // _CT_AdjustHandleListChoices
    ElementHandler handlerHolder = new AdjustHandleListChoiceHandler(getContext());
    // The holder is asked before it is started; its getNewHandler only checks the name and its
    // flag, so this order works.
    ElementHandler handler = handlerHolder.getHandler(prefixedName);
    if (handler != null) {
      handlerHolder.setParent(this);
      // The holder is started with null attributes under this synthetic name. notifyElementEnd
      // matches the same string, so the two must stay identical.
      handlerHolder.start("_CT_AdjustHandleListChoice", null);
      return handler;
    } else {
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void notifyElementEnd(String prefixedName, ElementHandler elementHandler) {

    // _CT_AdjustHandleListChoices
    if (prefixedName.equals("_CT_AdjustHandleListChoice")) {
      object._CT_AdjustHandleListChoices.add((DrawingMLCTAdjustHandleListChoice) elementHandler.getObject());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);

    object = new DrawingMLCTAdjustHandleList();
  }
}
