/*
 * Builds the non-visual drawing properties model from an element. start creates the object and
 * reads the id, name, descr and hidden attributes. getNewHandler routes each of hlinkClick,
 * hlinkHover and extLst at most once, and notifyElementEnd stores each finished child's model
 * object in the matching field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public final class NonVisualDrawingPropsHandler extends ElementHandler<DrawingMLCTNonVisualDrawingProps> {

  /**
   * Each flag is set when its child handler is handed out and is never cleared, so a second
   * element of the same name gets null from getNewHandler.
   */
  private boolean hasHlinkClick = false;
  private boolean hasHlinkHover = false;
  private boolean hasExtLst = false;

  public NonVisualDrawingPropsHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ElementHandler getNewHandler(String prefixedName) {

    // hlinkClick
    if (prefixedName.equals("hlinkClick")) {
      // [occurs once]
      if (hasHlinkClick == false) {
        // Both hyperlink children use HyperlinkHandler; notifyElementEnd chooses the field they
        // land in by element name.
        ElementHandler handlerHolder = new HyperlinkHandler(getContext());
        handlerHolder.setParent(this);
        hasHlinkClick = true;
        return handlerHolder;
      }

      // hlinkHover
    } else if (prefixedName.equals("hlinkHover")) {
      // [occurs once]
      if (hasHlinkHover == false) {
        ElementHandler handlerHolder = new HyperlinkHandler(getContext());
        handlerHolder.setParent(this);
        hasHlinkHover = true;
        return handlerHolder;
      }

      // extLst
    } else if (prefixedName.equals("extLst")) {
      // [occurs once]
      if (hasExtLst == false) {
        ElementHandler handlerHolder = new OfficeArtExtensionListHandler(getContext());
        handlerHolder.setParent(this);
        hasExtLst = true;
        return handlerHolder;
      }
    }

    // none.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void notifyElementEnd(String prefixedName, ElementHandler elementHandler) {

    // hlinkClick
    if (prefixedName.equals("hlinkClick")) {
      // Relies on start having created object, and the cast expects the child handler to have
      // produced a hyperlink model.
      object.hlinkClick = (DrawingMLCTHyperlink) elementHandler.getObject();
    }

    // hlinkHover
    else if (prefixedName.equals("hlinkHover")) {
      object.hlinkHover = (DrawingMLCTHyperlink) elementHandler.getObject();
    }

    // extLst
    else if (prefixedName.equals("extLst")) {
      object.extLst = (DrawingMLCTOfficeArtExtensionList) elementHandler.getObject();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);

    object = new DrawingMLCTNonVisualDrawingProps();

    // handle attributes.

    // id
    String value = atts.getValue("id");
    if (value != null) {
      object.id = DrawingMLSTDrawingElementId.parse(value);
    }

    // name
    value = atts.getValue("name");
    if (value != null) {
      object.name = value;
    }
    // descr
    value = atts.getValue("descr");
    if (value != null) {
      object.descr = value;
    }
    // hidden
    value = atts.getValue("hidden");
    if (value != null) {
      object.hidden = stringToBoolean(value);
    }
  }
}
