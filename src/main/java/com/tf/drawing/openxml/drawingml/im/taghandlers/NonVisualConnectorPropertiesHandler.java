/*
 * Builds the non-visual connector properties model. start creates the object, getNewHandler picks
 * a child handler by element name, and notifyElementEnd stores each finished child's model object
 * in the matching field. getNewHandler accepts each of cxnSpLocks, stCxn, endCxn and extLst at
 * most once, tracked by one flag per name. The object is created in start, so start must run
 * before any child end is reported.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class NonVisualConnectorPropertiesHandler extends ElementHandler<DrawingMLCTNonVisualConnectorProperties> {

  /**
   * Each flag is set when its child's handler is handed out and is never reset, so it carries over
   * even if start runs again on the same handler.
   */
  private boolean hasCxnSpLocks = false;
  private boolean hasStCxn = false;
  private boolean hasEndCxn = false;
  private boolean hasExtLst = false;

  public NonVisualConnectorPropertiesHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ElementHandler getNewHandler(String prefixedName) {

    // cxnSpLocks
    if (prefixedName.equals("cxnSpLocks")) {
      // [occurs once]
      if (hasCxnSpLocks == false) {
        ElementHandler handlerHolder = new ConnectorLockingHandler(getContext());
        handlerHolder.setParent(this);
        hasCxnSpLocks = true;
        return handlerHolder;
      }

      // stCxn
    } else if (prefixedName.equals("stCxn")) {
      // [occurs once]
      if (hasStCxn == false) {
        // stCxn and endCxn share the ConnectionHandler type; only the element name passed to
        // notifyElementEnd decides which field receives the result.
        ElementHandler handlerHolder = new ConnectionHandler(getContext());
        handlerHolder.setParent(this);
        hasStCxn = true;
        return handlerHolder;
      }

      // endCxn
    } else if (prefixedName.equals("endCxn")) {
      // [occurs once]
      if (hasEndCxn == false) {
        ElementHandler handlerHolder = new ConnectionHandler(getContext());
        handlerHolder.setParent(this);
        hasEndCxn = true;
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

    // cxnSpLocks
    if (prefixedName.equals("cxnSpLocks")) {
      // Stores without checking the flags; the once-only rule is kept by getNewHandler alone.
      object.cxnSpLocks = (DrawingMLCTConnectorLocking) elementHandler.getObject();
    }

    // stCxn
    else if (prefixedName.equals("stCxn")) {
      object.stCxn = (DrawingMLCTConnection) elementHandler.getObject();
    }

    // endCxn
    else if (prefixedName.equals("endCxn")) {
      object.endCxn = (DrawingMLCTConnection) elementHandler.getObject();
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

    object = new DrawingMLCTNonVisualConnectorProperties();
  }
}
