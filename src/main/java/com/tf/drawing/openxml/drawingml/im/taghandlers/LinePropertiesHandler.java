/*
 * Turns a line properties element into a line properties model object and, when the import context
 * is of picture type, also into a LineFormatContext of numeric codes. start reads the w, cap, cmpd
 * and algn attributes and, for pictures, derives a width and style codes from them. getNewHandler
 * routes fill, dash and join children through group handlers tried in that order, and gives
 * headEnd, tailEnd and extLst their own handlers. notifyElementEnd then either merges each child's
 * results into lineFormat (picture) or stores the child's model object on the parsed object (any
 * other type).
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

import org.xml.sax.Attributes;

public final class LinePropertiesHandler extends ElementHandler<DrawingMLCTLineProperties> {

  /**
   * Public so a parent handler can read the picture-mode result; it stays null unless start ran
   * with a picture-type context, so the picture branch of notifyElementEnd relies on start having
   * created it.
   */
  public LineFormatContext lineFormat = null;
  
  /**
   * Each flag is set once a child has been accepted for that slot and is never cleared, so only
   * the first fill, dash, join, headEnd, tailEnd or extLst child is routed.
   */
  private boolean hasLineFill = false;
  private boolean hasLineDash = false;
  private boolean hasLineJoin = false;
  private boolean hasHeadEnd = false;
  private boolean hasTailEnd = false;
  private boolean hasExtLst = false;

  public LinePropertiesHandler(DrawingMLImportContext context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void start(String prefixedName, Attributes atts) {

    super.start(prefixedName, atts);
    this.object = new DrawingMLCTLineProperties();

    // handle attributes.
    String keyValue = null;
    // Each attribute is kept only when present; absent ones leave the field as the new object
    // initialised it.
    if ((keyValue = atts.getValue("w")) != null) {
      object.w = DrawingMLSTLineWidth.parse(keyValue);
    }
    if ((keyValue = atts.getValue("cap")) != null) {
      object.cap = keyValue;
    }
    if ((keyValue = atts.getValue("cmpd")) != null) {
      object.cmpd = keyValue;
    }
    if ((keyValue = atts.getValue("algn")) != null) {
      object.algn = keyValue;
    }
    
    if (getContext().type == Type.PICTURE) {
      lineFormat = new LineFormatContext();
      
      // line width in EMUs -> points (12700 EMUs per point),
      // e.g. w="9525" -> width=0.75
      if (object.w != null) {
        // The int is cast to double before dividing, so fractions survive: w="6350" gives 0.5
        // rather than 0.
        lineFormat.width = (double)object.w.value.value.intValue() / 12700;
      }
      
      // cap -> end cap style code
      String attrValue = object.cap;
      // Any value other than these three, or no cap at all, leaves endCapStyle untouched.
      if ("flat".equals(attrValue)) {
        lineFormat.endCapStyle = 2;
      } else if ("rnd".equals(attrValue)) {
        lineFormat.endCapStyle = 0;
      } else if ("sq".equals(attrValue)) {
        lineFormat.endCapStyle = 1;
      }
      
      // cmpd -> compound style code
      attrValue = object.cmpd;
      // Likewise, an unknown or absent cmpd leaves compoundStyle as it was.
      if ("sng".equals(attrValue)) {
        lineFormat.compoundStyle = 0;
      } else if ("dbl".equals(attrValue)) {
        lineFormat.compoundStyle = 1;
      } else if ("thickThin".equals(attrValue)) {
        lineFormat.compoundStyle = 2;
      } else if ("thinThick".equals(attrValue)) {
        lineFormat.compoundStyle = 3;
      } else if ("tri".equals(attrValue)) {
        lineFormat.compoundStyle = 4;
      }
      
      // algn is not mapped
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ElementHandler getNewHandler(String prefixedName) {

    // _EG_LineFillProperties
    if (hasLineFill == false) {
      // The group handler is built only to ask whether prefixedName belongs to its group; if
      // getHandler returns null, the holder is dropped and the next group is tried.
      ElementHandler handlerHolder = new LineFillHandler(getContext());
      ElementHandler handler = handlerHolder.getHandler(prefixedName);
      if (handler != null) {
        // On a match the holder becomes this handler's child and is started under the synthetic
        // group name, which is the name notifyElementEnd compares against; the inner handler it
        // returned processes the actual element.
        handlerHolder.setParent(this);
        handlerHolder.start("_EG_LineFillProperties", null);
        hasLineFill = true;
        return handler;
      }
    }

    // _EG_LineDashProperties
    if (hasLineDash == false) {
      ElementHandler handlerHolder = new LineDashHandler(getContext());
      ElementHandler handler = handlerHolder.getHandler(prefixedName);
      if (handler != null) {
        handlerHolder.setParent(this);
        handlerHolder.start("_EG_LineDashProperties", null);
        hasLineDash = true;
        return handler;
      }
    }

    // _EG_LineJoinProperties
    if (hasLineJoin == false) {
      ElementHandler handlerHolder = new LineJoinHandler(getContext());
      ElementHandler handler = handlerHolder.getHandler(prefixedName);
      if (handler != null) {
        handlerHolder.setParent(this);
        handlerHolder.start("_EG_LineJoinProperties", null);
        hasLineJoin = true;
        return handler;
      }
    }

    // Once the three groups are past, only these three names remain, each accepted a single time.
    if (prefixedName.equals("headEnd")) {
      // headEnd [occurs once]
      if (hasHeadEnd == false) {
        ElementHandler handlerHolder = new LineEndPropertiesHandler(getContext());
        handlerHolder.setParent(this);
        hasHeadEnd = true;
        return handlerHolder;
      }

    } else if (prefixedName.equals("tailEnd")) {
      // tailEnd [occurs once]
      if (hasTailEnd == false) {
        ElementHandler handlerHolder = new LineEndPropertiesHandler(getContext());
        handlerHolder.setParent(this);
        hasTailEnd = true;
        return handlerHolder;
      }

    } else if (prefixedName.equals("extLst")) {
      // extLst [occurs once]
      if (hasExtLst == false) {
        ElementHandler handlerHolder = new OfficeArtExtensionListHandler(getContext());
        handlerHolder.setParent(this);
        hasExtLst = true;
        return handlerHolder;
      }
    }

    // Null means the child is not handled here: either an unknown name or a repeat of one already
    // accepted.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void notifyElementEnd(String prefixedName, ElementHandler elementHandler) {

    // The branch depends only on the context type, mirroring start, which is the only place
    // lineFormat is created.
    if (getContext().type == Type.PICTURE) {
    
      // _EG_LineFillProperties
      if (prefixedName.equals("_EG_LineFillProperties")) {
        LineFillHandler handler = (LineFillHandler) elementHandler;
        lineFormat.mergeFrom(handler.lineFormat);
      }
      
      // _EG_LineDashProperties
      else if (prefixedName.equals("_EG_LineDashProperties")) {
        LineDashHandler handler = (LineDashHandler) elementHandler;
        lineFormat.mergeFrom(handler.lineFormat);
      }
      
      // _EG_LineJoinProperties
      else if (prefixedName.equals("_EG_LineJoinProperties")) {
        LineJoinHandler handler = (LineJoinHandler) elementHandler;
        lineFormat.mergeFrom(handler.lineFormat);
      }
      
      // headEnd
      else if (prefixedName.equals("headEnd")) {
        // Line ends copy three codes each from the end handler into the head or tail fields;
        // extLst has no picture counterpart, so its result is not kept in this branch.
        LineEndPropertiesHandler handler = (LineEndPropertiesHandler) elementHandler;
        lineFormat.headEndType = handler.getTypeCode();
        lineFormat.headEndWidth = handler.getWidthCode();
        lineFormat.headEndLength= handler.getLengthCode();
        
      } else if (prefixedName.equals("tailEnd")) {
        LineEndPropertiesHandler handler = (LineEndPropertiesHandler) elementHandler;
        lineFormat.tailEndType = handler.getTypeCode();
        lineFormat.tailEndWidth = handler.getWidthCode();
        lineFormat.tailEndLength= handler.getLengthCode();
      }
      
    } else {
    
      // _EG_LineFillProperties
      if (prefixedName.equals("_EG_LineFillProperties")) {
        // Outside picture mode, each child's model object is cast to the type of its slot and
        // stored there.
        object._EG_LineFillProperties = (DrawingMLEGLineFillProperties) elementHandler.getObject();
      }

      // _EG_LineDashProperties
      else if (prefixedName.equals("_EG_LineDashProperties")) {
        object._EG_LineDashProperties = (DrawingMLEGLineDashProperties) elementHandler.getObject();
      }

      // _EG_LineJoinProperties
      else if (prefixedName.equals("_EG_LineJoinProperties")) {
        object._EG_LineJoinProperties = (DrawingMLEGLineJoinProperties) elementHandler.getObject();
      }

      // headEnd
      else if (prefixedName.equals("headEnd")) {
        object.headEnd = (DrawingMLCTLineEndProperties) elementHandler.getObject();
      }

      // tailEnd
      else if (prefixedName.equals("tailEnd")) {
        object.tailEnd = (DrawingMLCTLineEndProperties) elementHandler.getObject();
      }

      // extLst
      else if (prefixedName.equals("extLst")) {
        object.extLst = (DrawingMLCTOfficeArtExtensionList) elementHandler.getObject();
      }
    }
  }
}
