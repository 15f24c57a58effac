/*
 * Routes streamed VML elements to per-tag filters by local name and offers the helpers those
 * filters call to copy VML attributes and CSS-style values onto a drawing shape. start, end and
 * charactersForNsHandler look up the registered filter for each element and forward the event to
 * it. Whole subtrees under a few element names are skipped without reaching any filter. The set*
 * and fill* helpers all work on the shared curShape, so a filter must assign it before calling
 * them. The callback turns relationship ids or image files into blip ids and builds shape bounds;
 * the shapes, groups and paths stacks carry nesting state between filters.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.ElementNameFilter;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_InsetMode;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import com.tf.drawing.util.ImageEffectUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import juvu.awt.Color;
import juvu.awt.Dimension;
import juvu.awt.Insets;
import juvu.awt.Point;
import juvu.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds mutable per-parse state (current shape, stacks, skip index), so one instance serves one
 * element stream at a time.
 */
public class VmlShapeHandler implements OpenXmlElementHandler {

  /**
   * create a new handler and connect the specified call-back object.
   * @param callback :the call-back handler
   */
  public VmlShapeHandler(VmlShapeCallback callback, Stack<String> tagContext) {
    // The stack is kept by reference, so the caller and the filters see the same tag context.
    this.tagContext = tagContext;
    this.callback = callback;

    // Must run before any start or end call, since those dereference actionMap.
    initActionMap();
  }

  /**
   * Adds a new embedded binary object to VML  
   * @param attAuty :Attributes from the reader
   * @return the ID for retrieving back the blip
   */
  public int addBlip(Attributes attAuty) {

    // r:pict is checked first, so it takes precedence when both r:pict and r:id are present.
    if (ComplexType.hasAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict", attAuty)) {
        String relID = attAuty.getValue(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict");
        try {
            int retVal = callback.addBlip(relID);
            return retVal;
        } catch (Throwable t) {
        }
    }
    
    if (ComplexType.hasAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", attAuty)) {
        String relID = attAuty.getValue(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        try {
            int retVal = callback.addBlip(relID);
            return retVal;
        } catch (Throwable t) {
        }
    }
    if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "relid", attAuty)) {
        String relID = attAuty.getValue("urn:schemas-microsoft-com:office:office", "relid");
        try {
            int retVal = callback.addBlip(relID);
            return retVal;
        } catch (Throwable t) {
        }
    }
    // An unprefixed src is treated as a file path and the whole image is read into memory before
    // being handed to the callback.
    if (ComplexType.hasAttribute(null, "src", attAuty)) {
        XFile imgFile = new XFile(attAuty.getValue("src"));
        try {
            InputStream is = ResourceIoUtil.openInputStream(imgFile);
            try {
                byte[] data = ResourceIoUtil.readFully(is, is.available());
                ByteArrayRoBinary imageData = RoBinary.ofBytes(data);
                TFPicture picture = new TFPicture(imageData);
                int blipID = callback.addBlip(picture);
                return blipID;
            } finally {
                // Closing happens in finally; an IOException from close is caught below and also
                // yields -1, while a RuntimeException from the callback propagates to the caller.
                is.close();
            }
        } catch (IOException e) {
        }
    }
    return -1;
  }

  // Blacklevel is the level in the original image that should still be
  // black in the final image. A value of zero means this control has
  // no effect.
  public static double convertBlacklevelToBrightness(String blacklevel) {
    // Convert the FixedPoint value to a brightness.
    // Fixed point values from -0.50 to 0.50 become 0.0 to 1.0
    
    try {
      // The parsed value is shifted by 0.5: -0.5 gives 0.0, 0 gives 0.5 and 0.5 gives 1.0. The
      // result is not clamped, so 0.8 gives 1.3.
      double blackLevel = ST_Double.parseFixedOrPercent(blacklevel);
      return blackLevel + 0.5;
    } catch (SAXException e) {}
    
    // A value that fails to parse gives 0.5, the same result as a black level of zero.
    return 0.5;
  }
  
  /**
   * Maps a VML gain to a contrast fraction. A gain that rounds to 32768 gives 1.0. Otherwise gains
   * up to 1 are halved (0.6 gives 0.3, 1 gives 0.5) and larger gains give 1 - 1/(2g) (2 gives
   * 0.75, 4 gives 0.875). Negative gains give negative results.
   */
  public static double convertGainToContrast(String gain) {
    // Gain is the constant or factor multiplied by the intensity of the
    // original image. If the value is zero this control has no effect
    
    try {
      double dGain = ST_Double.parseFixedOrPercent(gain);
      long lGain = Math.round(dGain);
      
      if (lGain==32768L)
        return  1.0;

      // Values 1 and below are halved.
      // Values higher than 1 become 1 - 1/(2m).
      
      if (dGain<=1.0)
        return  dGain/2.0;
      else
        return  1.0 - (1.0/(dGain*2));
      
    } catch (SAXException e) {}

    // A gain that fails to parse gives 0.5, the same as a gain of 1.
    return 0.5;
  }
  
  /**
   * To Treat "shp_100" or "z1133_535" into pure number.
   */
  static public long getLongID( String strID )
  {
      // Walks back from the last character while it is a digit. For "shp_100" the walk stops at
      // '_' (index 3) and keeps "100"; for "z1133_535" it keeps 535.
      int n = strID.length() - 1;
      // keep only the trailing digits
      while( n >= 0 && Character.isDigit(strID.charAt(n)) ) {
          n--;
      }
      strID = strID.substring(n + 1);
      // An id with no trailing digits leaves an empty string, and more than 19 digits can
      // overflow; both throw NumberFormatException, which setCommonShapeAttrs catches. A null id
      // throws NullPointerException.
      return Long.parseLong( strID );
  }

  /**
   * Registers the handlers for the VML tags.
   */
  private void initActionMap() {
      // Each local name maps to one filter instance that is reused for every occurrence of that
      // tag. Keys carry no prefix, so the namespace plays no part in the lookup.
      actionMap = new HashMap<String, ElementNameFilter>();
      actionMap.put("shape", new ShapeTypeHandler(this, (byte) 0));
      actionMap.put("group", new GroupShapeHandler(this));

      actionMap.put("textbox", new ShapeHandler(this, (byte) 0));
      actionMap.put("rect", new RectangleHandler(this, (byte) 0));
      actionMap.put("arc", new ObjectShapeHandler(this));
      actionMap.put("curve", new BackgroundShapeHandler(this));
      actionMap.put("line", new AnchorHandler(this, (byte) 0));
      actionMap.put("oval", new TextBoxHandler(this, (byte) 0));
      actionMap.put("polyline", new PolylineHandler(this, (byte) 0));

      actionMap.put("roundrect", new OvalHandler(this, (byte) 0));
      actionMap.put("image", new ImageShapeHandler(this));
      actionMap.put("stroke", new LineFormatHandler(this, (byte) 0));
      actionMap.put("fill", new FillHandler(this));
      actionMap.put("imagedata", new BlipHandler(this, (byte) 0));
      actionMap.put("shadow", new ShadowHandler(this, (byte) 0));
      actionMap.put("textpath", new TextStyleHandler(this, (byte) 0));

      /** For shape type handling **/
      actionMap.put("formulas", new FormulaListHandler(this));
      actionMap.put("f", new FormulasHandler(this));  
      
      actionMap.put("path", new ShapeTagFilter(this));
      
      actionMap.put("iscomment", new CommentShapeHandler(this));
  }

  public IShape getCurrentShape() {
    // Returns whatever a filter last assigned to curShape, or null before any shape is set.
    return curShape;
  }

  public boolean isVMLTagAction(String tag) {
    // True only for local names registered in initActionMap; the subtree-skipping state is not
    // consulted.
    return actionMap.containsKey(tag);
  }

  public IShape newShape(int shapeType) {
    // Always builds an AutoShape and does not make it the current shape.
    return new AutoShape(shapeType);
  }

  @Override
  public void start(String namespace, String localName, Attributes attAuty)
  throws SAXException {
    // Only the first ignored name opens a skip; its list position is stored. A nested ignored name
    // does not replace it, so for handles inside shapetype the index stays 0 until shapetype ends.
    // Matching is by name alone with no depth count.
    if (-1 == ignoringSubtreeIdx && IGNORE_SUBTREE.contains(localName)) {
        ignoringSubtreeIdx = IGNORE_SUBTREE.indexOf(localName);
    }
    // ignoring this element's subtree (not handle this element's sub elements.)
    if (-1 != ignoringSubtreeIdx) {
      // The element that opens the skip is itself not forwarded to any filter.
      return;
    }
    // Elements with no registered filter are dropped silently.
    ElementNameFilter actionForTag = actionMap.get(localName);
    if (actionForTag != null) {
        actionForTag.startElement(localName, attAuty);
    }
  }
  /**
   * List positions identify which ignored element opened the current skip, so the matching end can
   * be recognised.
   */
  private static final ArrayList<String> IGNORE_SUBTREE = new ArrayList<String>(10);
  static {
      IGNORE_SUBTREE.add("shapetype");
      IGNORE_SUBTREE.add("background");
      IGNORE_SUBTREE.add("handles");
  }
  /**
   * -1 means no subtree is being skipped.
   */
  private int ignoringSubtreeIdx = -1;
  @Override
  public void end(String namespace, String localName) {
    // ignoring this element's subtree (not handle this element's sub elements.)
    if (-1 != ignoringSubtreeIdx) {
        // Only the end of the element that opened the skip clears it. That end event is still
        // swallowed by the return below, so its filter never sees it.
        if (IGNORE_SUBTREE.contains(localName)
            && ignoringSubtreeIdx == IGNORE_SUBTREE.indexOf(localName)) {
            ignoringSubtreeIdx = -1;
        }
        return;
    }
    ElementNameFilter actionForTag = actionMap.get(localName);
    if (actionForTag != null) {
        actionForTag.endElement(localName);
    }
  }

  @Override
  public void charactersForNsHandler(char[] ch, int start, int length)
      throws SAXException {
    // Text inside a skipped subtree is discarded.
    if (-1 != ignoringSubtreeIdx) {
        return;
    }
    // Text is forwarded by calling startElement on the filter registered under this key, with the
    // text as the name argument and null attributes. Nothing happens when no filter is registered
    // under the key.
    ElementNameFilter actionForTag = actionMap.get("thinkfree:t");
    if (actionForTag != null) {
        actionForTag.startElement(new String(ch, start, length), null);
    }
  }

  /**
   * curShape must be set before this call: the id steps dereference it directly, while the helpers
   * return early when it is null. isShapeType is used only by setClientBounds. The fill and line
   * helpers replace the shape's format only when a matching attribute is present.
   */
  public void setCommonShapeAttrs(Attributes attAuty, HashMap<String, String> styles,
      boolean isShapeType) throws SAXException {
    // the trailing digits of the id are used as the key
    String idStr = null;
    // Only the trailing digits become the key, so "shp_100" gives 100. A NumberFormatException is
    // swallowed and leaves the key unchanged.
    if (ComplexType.hasAttribute(null, "id", attAuty)) {
        try {
            idStr = attAuty.getValue("id");
            curShape.setIdKey(getLongID(idStr));
        } catch (NumberFormatException e) {
        }
    }
    // The unprefixed spid wins over the office-namespace spid; at most one is applied.
    if (ComplexType.hasAttribute(null, "spid", attAuty)) {
        try {
            idStr = attAuty.getValue("spid");
            curShape.setSpIdKey(getLongID(idStr));
        } catch (NumberFormatException e) {
        }
    } else if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "spid", attAuty)) {
        try {
            idStr = attAuty.getValue("urn:schemas-microsoft-com:office:office", "spid");
            curShape.setSpIdKey(getLongID(idStr));
        } catch (NumberFormatException e) {
        }
    }
    // The setRotation step can throw NumberFormatException on a non-numeric rotation, and the
    // later steps are then skipped.
    setAdj(attAuty);
    setPath(attAuty);
    setFlip(styles);
    setRotation(styles);
    setVisibility(styles);
    setWrapDistance(styles);
    setWrapCoords(styles, attAuty);
    setCoordinateSpace(attAuty);
    setConnector(attAuty);
    setFillFormat(attAuty);
    setLineFormat(attAuty);
    setClientBounds(styles, isShapeType);
  }

  /**
   * Reads the top of paths without popping it; the filters own the push and pop. Only flags
   * present in the map are applied, and a flag set to true never adds a feature that is missing.
   */
  final void overridePathAttrs() {
    if (paths.isEmpty() || curShape == null) {
        return;
    }

    // let's override arrowok, strokeok, fillok, shadowok for v:path element
    HashMap<String, Boolean> pathAttrs = paths.peek();
    // Line, fill and shadow formats that report isConstant() are left unchanged by these flags.
    if (pathAttrs.containsKey("arrowok")
        || pathAttrs.containsKey("strokeok")) {
        LineFormat lf = curShape.getLineFormat();
        if (null != lf && !lf.isConstant()) {
            if (pathAttrs.containsKey("arrowok")) {
                // if arrowok="false" then remove arrow.
                boolean ok = pathAttrs.get("arrowok").booleanValue();
                if (!ok) {
                    // With arrowok false, both arrowheads are reset to type 0 with length and
                    // width 1.
                    lf.setEndArrow(0);
                    lf.setEndArrowLength(1);
                    lf.setEndArrowWidth(1);
                    lf.setStartArrow(0);
                    lf.setStartArrowLength(1);
                    lf.setStartArrowWidth(1);
                }
            }
            if (null != lf && !lf.isConstant() && pathAttrs.containsKey("strokeok")) {
                boolean val = pathAttrs.get("strokeok").booleanValue();
                lf.setVisible(val);
            }
        }
        // The line format is written back even when it was null or constant and so was not
        // changed.
        curShape.setLineFormat(lf);
    }
    if (pathAttrs.containsKey("fillok")) {
        FillFormat ff = curShape.getFillFormat();
        if (null != ff && !ff.isConstant()) {
            boolean val = pathAttrs.get("fillok").booleanValue();
            ff.setFilled(val);
        }
        curShape.setFillFormat(ff);
    }
    if (pathAttrs.containsKey("shadowok")) {
        OuterShadowFormat osf = curShape.getOuterShadowFormat();
        if (null != osf && !osf.isConstant()) {
            boolean val = pathAttrs.get("shadowok").booleanValue();
            // The shadowok flag is stored through setKeepAspect.
            osf.setKeepAspect(val);
        }
    }
    if (pathAttrs.containsKey("textpathok")) {
        boolean ok = pathAttrs.get("textpathok").booleanValue();
        if (ok == false) {
            // textpathok false drops the geometry text format; true leaves it as it is.
            curShape.setGeoTextFormat(null);
        }
    }

  }

  /**
   * Adjustment values are applied by position. A null entry keeps a value the shape already
   * defines and sets 0 only when none is defined. That case casts curShape to DefaultShape.
   */
  private void setAdj(Attributes attAuty) {
    if (null == curShape) {
        return;
    }

    if (ComplexType.hasAttribute(null, "adj", attAuty)) {
        Integer[] adjValues = CT_Shape.parseAdjustments(attAuty);
        if (null != adjValues && adjValues.length > 0) {
            for (int i = 0; i < adjValues.length; i++) {
                if (adjValues[i] != null) {
                    curShape.setAdjustValue(i, adjValues[i]);
                } else if (!((DefaultShape) curShape).isDefined_AdjustValue(i)) {
                    curShape.setAdjustValue(i, 0);
                }
            }
        }
    }
  }

  private void setWrapCoords(HashMap<String, String> styles, Attributes attAuty) throws SAXException {
    if (null == curShape) {
        return;
    }

    // wrapcoords is applied only when mso-wrap-edited parses as true. An unparsable flag throws
    // SAXException to the caller.
    if (styles.containsKey("mso-wrap-edited")
        && ST_TrueFalse.parse(styles.get("mso-wrap-edited").toLowerCase()).toBoolean()) {
        if (ComplexType.hasAttribute(null, "wrapcoords", attAuty)) {
            Point[] vertices = CT_Shape.parseWrapCoords(attAuty);
            curShape.setWrapPolygonVertices(vertices);
        }
    }
  }

  private void setWrapDistance(HashMap<String, String> styles) {
    if (null == curShape) {
        return;
    }

    // The Insets is updated field by field and never passed back through a setter, so the changes
    // only take effect if this object is the shape's own. Sides with no style keep their earlier
    // values.
    Insets ins = curShape.getWrapDistance();
    // 0. mso-wrap-distance-left
    if (styles.containsKey("mso-wrap-distance-left")) {
        String value = styles.get("mso-wrap-distance-left");
        ins.left = (int) Math.round(CSS2UnitValue.toTwips(value, Unit.twip));
    }
    // 1. mso-wrap-distance-top
    if (styles.containsKey("mso-wrap-distance-top")) {
        String value = styles.get("mso-wrap-distance-top");
        ins.top = (int) Math.round(CSS2UnitValue.toTwips(value, Unit.twip));
    }
    // 2. mso-wrap-distance-right
    if (styles.containsKey("mso-wrap-distance-right")) {
        String value = styles.get("mso-wrap-distance-right");
        ins.right = (int) Math.round(CSS2UnitValue.toTwips(value, Unit.twip));
    }
    // 3. mso-wrap-distance-bottom
    if (styles.containsKey("mso-wrap-distance-bottom")) {
        String value = styles.get("mso-wrap-distance-bottom");
        ins.bottom = (int) Math.round(CSS2UnitValue.toTwips(value, Unit.twip));
    }
  }

  private void setPath(Attributes attAuty) {
    if (null == curShape) {
        return;
    }

    // Only an AutoShape takes a path; for other shapes, or when parsing gives null, the existing
    // path stays.
    if (ComplexType.hasAttribute(null, "path", attAuty)) {
        if (curShape instanceof AutoShape) {
            VmlPath path = CT_Shape.parsePath(attAuty);
            if (path != null) {
                ((AutoShape) curShape).setPath(path);
            }
        }
    }
  }

  private void setConnector(Attributes attAuty) {
    if (null == curShape) {
        return;
    }

    if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "connectortype", attAuty)) {
        // the connector type is not applied
    }
  }

  private void setCoordinateSpace(Attributes attAuty) {
    if (null == curShape) {
        return;
    }

    boolean coordinateSpaceChaged = false;
    // Starts from origin 0,0 and size 21600 by 21600, so giving only one attribute keeps the
    // other's default. For example, coordsize "1000,500" alone gives Rectangle(0,0,1000,500).
    Rectangle crnRect = new Rectangle(0, 0, 21600, 21600);

    if (ComplexType.hasAttribute(null, "coordorigin", attAuty)) {
        Point origin = CT_Shape.parseCoordOrigin(attAuty);
        if (origin != null) {
            crnRect.setLocation(origin.x, origin.y);
            coordinateSpaceChaged = true;
        }
    }
    if (ComplexType.hasAttribute(null, "coordsize", attAuty)) {
        Dimension dim = CT_Shape.parseCoordSize(attAuty);
        if (dim != null) {
            crnRect.setSize(dim.width, dim.height);
            coordinateSpaceChaged = true;
        }
    }

    // When neither attribute parses, the shape's coordinate space is not touched.
    if (coordinateSpaceChaged) {
        CoordinateSpace cs = new CoordinateSpace(crnRect);
        curShape.setCoordinateSpace(cs);
    }
  }

  private void setFlip(HashMap<String, String> styles) {
    if (null == curShape) {
        return;
    }

    // Values are matched in lower case. Any other spelling, such as "x  y" with two spaces, is
    // ignored. Flips already set are never cleared here.
    if (styles.containsKey("flip")) {
        String flip = styles.get("flip").toLowerCase();
        if (flip.equals("x")) {
            curShape.setFlipH(true);
        } else if (flip.equals("y")) {
            curShape.setFlipV(true);
        } else if (flip.equals("x y") || flip.equals("xy") || flip.equals("y x")
            || flip.equals("yx")) {
            curShape.setFlipH(true);
            curShape.setFlipV(true);
        }
    }

  }

  private void setRotation(HashMap<String, String> styles) {
    if (null == curShape) {
        return;
    }
    
    if (styles.containsKey("rotation")) {
        String rotationStr = styles.get("rotation").toLowerCase();
        double rotation = 0;
        // An "fd" suffix marks a value in 1/65536 degree units: "5898240fd" gives 5898240 / 65536
        // = 90. A plain "45" is used as 45. A non-numeric value throws NumberFormatException,
        // which is not caught here.
        int fdIdx = rotationStr.indexOf("fd");
        if (fdIdx != -1) {
          String valStr = rotationStr.substring(0, fdIdx);
          double rotVal = Double.parseDouble(valStr);
          rotation = rotVal / 65536.0;
        } else {
          rotation = Double.parseDouble(rotationStr);
        }
        curShape.setRotation(rotation);
    }
  }

  private void setVisibility(HashMap<String, String> styles) {
    if (null == curShape) {
        return;
    }

    // Only "hidden", in any case, hides the shape; any other value such as "visible" explicitly
    // unhides it. With no key present, the hidden state is left as it is.
    if (styles.containsKey("visibility")) {
        String visibility = styles.get("visibility").toLowerCase();
        if (visibility != null && visibility.equals("hidden")) {
            curShape.setHidden(true);
        } else {
            curShape.setHidden(false);
        }
    }
  }

  private void setClientBounds(HashMap<String, String> styles, boolean isShapeType) {
    if (null == curShape) {
        return;
    }

    // set geometric bounds
    double left = 0D, top = 0D, width = 0D, height = 0D;
    boolean hasBC = false;

    // layout: static, relative or absolute
    String layout = "static";
    if (styles.containsKey("position")) {
        layout = styles.get("position").toLowerCase();
    }

    // 1. Position taken from "left" and "top" only, whatever the layout
    if (isShapeType) {
        if (styles.containsKey("left")) {
            hasBC = true;
            try {
                left = Math.round(CSS2UnitValue.toTwips(styles.get("left"), Unit.twip));
            } catch (NumberFormatException e) {
            }
        }
        if (styles.containsKey("top")) {
            hasBC = true;
            try {
                top = Math.round(CSS2UnitValue.toTwips(styles.get("top"), Unit.twip));
            } catch (NumberFormatException e) {
            }
        }
    }
    // 2. Shape: static layout
    else if (layout.equals("static")) {
        // static layout shapes ignore any left, top, margin-left, or margin-top
        // values.
    }
    // 3. Shape: any other layout
    // "margin-left" and "margin-top" are read first, "left" and "top" override them.
    else {
        // Margins are read first so that left and top can override them; for example, margin-left
        // 10pt with left 5pt gives a left taken from 5pt. A bad margin keeps 0, while a bad left
        // or top resets the value to 0 rather than keeping the margin.
        if (styles.containsKey("margin-left")) {
            hasBC = true;
            try {
                left = Math.round(CSS2UnitValue.toTwips(styles.get("margin-left"), Unit.twip));
            } catch (NumberFormatException e) {
            }
        }
        if (styles.containsKey("margin-top")) {
            hasBC = true;
            try {
                top = Math.round(CSS2UnitValue.toTwips(styles.get("margin-top"), Unit.twip));
            } catch (NumberFormatException e) {
            }
        }
        if (styles.containsKey("left")) {
            hasBC = true;
            try {
                left = Math.round(CSS2UnitValue.toTwips(styles.get("left"), Unit.twip));
            } catch (NumberFormatException e) {
                left = 0D;
            }
        }
        if (styles.containsKey("top")) {
            hasBC = true;
            try {
                top = Math.round(CSS2UnitValue.toTwips(styles.get("top"), Unit.twip));
            } catch (NumberFormatException e) {
                top = 0D;
            }
        }
    }
    // 4. Width & Height
    if (styles.containsKey("width")) {
        try {
            hasBC = true;
            width = Math.round(CSS2UnitValue.toTwips(styles.get("width"), Unit.twip));
        } catch (NumberFormatException e) {
        }
    }
    if (styles.containsKey("height")) {
        hasBC = true;
        try {
            height = Math.round(CSS2UnitValue.toTwips(styles.get("height"), Unit.twip));
        } catch (NumberFormatException e) {
        }
    }
    // 5. Set Bounds
    if (hasBC) {
        // Only a shape type takes the top group as its parent. The groups stack must not be empty
        // then, or peek throws.
        GroupShape parent = isShapeType ? groups.peek() : null;
        
        Rectangle rect = new Rectangle((int) left, (int) top, (int) width, (int) height);
        ShapeBounds bounds = callback.createBounds(rect, parent);

        curShape.setBounds(bounds);
    }
  }

  /**
   * Reuses the shape's text format unless it is null or constant, and stores it back only when at
   * least one property marked it filled.
   */
  public void setTextFormat(Attributes attAuty, HashMap<String, String> styles) throws SAXException {
    if (null == curShape) {
        return;
    }

    boolean filled = false;
    TextFormat tf = curShape.getTextFormat();
    if (null == tf || tf.isConstant()) {
        tf = new TextFormat(false);
    }

    if (styles.containsKey("direction")) {
        filled = true;
        String direction = styles.get("direction").toLowerCase();
        if (direction.equals("rtl")) {
            tf.setWordWrap(1);
        } else {
            tf.setWordWrap(0);
        }
    }

    if (styles.containsKey("layout-flow")) {
        filled = true;
        String layoutFlow = styles.get("layout-flow").toLowerCase();
        if (layoutFlow.equals("vertical")) { // vert
            tf.setTextDirection(5);
        } else if (layoutFlow.equals("vertical-ideographic")) { // vert270
            tf.setTextDirection(1);
        } else if (layoutFlow.equals("horizontal-ideographic")) { // horzOverflow
            tf.setTextDirection(4);
        } else {
            tf.setTextDirection(0);
        }
    }

    // This style does not set filled, so on its own it does not make a fresh format get stored.
    if (styles.containsKey("mso-layout-flow-alt")) {
        String layoutFlowAlt = styles.get("mso-layout-flow-alt").toLowerCase();
        if (layoutFlowAlt.equals("top-to-bottom")) {
            tf.setNumberOfColumns(0);
        } else if (layoutFlowAlt.equals("bottom-to-top")) {
            tf.setNumberOfColumns(1);
        }
    }

    // Because this runs after direction, its presence forces word wrap 2 whatever its value.
    if (styles.containsKey("mso-direction-alt")) {
        filled = true;
        tf.setWordWrap(2);
    }

    if (styles.containsKey("mso-fit-shape-to-text")) {
        filled = true;
        String fitShapeToText = styles.get("mso-fit-shape-to-text").toLowerCase();
        if (ST_TrueFalse.parse(fitShapeToText).toBoolean()) {
            tf.setAutoFitType(2);
        } else {
            tf.setAutoFitType(0);
        }
    }

    // Because this runs after mso-fit-shape-to-text, its presence forces auto fit 2 whatever its
    // value.
    if (styles.containsKey("mso-fit-text-to-shape")) {
        filled = true;
        tf.setAutoFitType(2);
    }

    if (styles.containsKey("mso-next-textbox")) {
        // not supported
    }

    if (styles.containsKey("mso-rotate")) {
        filled = true;
        String rotateStr = styles.get("mso-rotate").toLowerCase();
        try {
            int rotate = Integer.parseInt(rotateStr);
            // Only 0, 90, 180 and -90 are accepted, so 270 is rejected. Any other value aborts
            // with SAXException.
            if (rotate == 0 || rotate == 90 || rotate == 180 || rotate == -90) {
                tf.setIndent(rotate);
            } else {
                throw new SAXException("invalid text rotation value : " + rotateStr);
            }
        } catch (NumberFormatException t) {
            throw new SAXException("invalid text rotation value : " + rotateStr);
        }
    }

    if (styles.containsKey("mso-text-scale")) {
        // not supported
    }

    // An unrecognised anchor still marks the format filled but leaves the rotation value
    // unchanged.
    if (styles.containsKey("v-text-anchor")) {
        filled = true;
        String anchor = styles.get("v-text-anchor").toLowerCase();
        if (anchor.equals("top")) { // t
            tf.setRotation(0);
        } else if (anchor.equals("middle")) { // ctr
            tf.setRotation(1);
        } else if (anchor.equals("bottom")) { // b
            tf.setRotation(2);
        } else if (anchor.equals("top-center")) { // just t
            tf.setRotation(3);
        } else if (anchor.equals("middle-center")) { // just ctr
            tf.setRotation(4);
        } else if (anchor.equals("bottom-center")) { // just b
            tf.setRotation(5);
        } else if (anchor.equals("top-baseline")) {
            tf.setRotation(6);
        } else if (anchor.equals("bottom-baseline")) {
            tf.setRotation(7);
        } else if (anchor.equals("top-center-baseline")) {
            tf.setRotation(8);
        } else if (anchor.equals("bottom-center-baseline")) {
            tf.setRotation(9);
        }
    }

    if (styles.containsKey("mso-wrap-style")) {
        filled = true;
        String val = styles.get("mso-wrap-style").toLowerCase();
        if (val.equals("none")) {
            tf.setColumnSpacing(2);
        } else {
            tf.setColumnSpacing(0);
        }
    }

    ST_InsetMode insetMode = CT_Shape.parseInsetMode(attAuty);
    // Any inset mode other than custom turns on auto size and marks the format filled, so the
    // format is always stored in that case.
    if (insetMode == ST_InsetMode.custom) {
        if (ComplexType.hasAttribute(null, "inset", attAuty)) {
            filled = true;
            Insets insets = CT_Shape.parseInsets(attAuty);
            tf.setTopMargin(insets.left);
            tf.setLeftMargin(insets.top);
            tf.setBottomMargin(insets.right);
            tf.setRightMargin(insets.bottom);
        }
    } else {
    	filled = true;
    	tf.setAutoSize(true);
    }

    if (filled) {
        curShape.setTextFormat(tf);
    }
  }

  
  /**
   * The field is package-visible and never assigned in this class; it stays null unless code in
   * the same package sets it.
   */
  public RatioBounds getFocusBounds() {
    return focusBounds;
  }

  /**
   * Follows the same pattern as the text format: reuse unless null or constant, and store only
   * when an attribute was applied. A fillcolor that parses to null does not count as applied.
   */
  public void setFillFormat(Attributes attAuty) throws SAXException {
    if (null == curShape) {
        return;
    }
    FillFormat ff = curShape.getFillFormat();
    boolean filled = false;
    if (ff == null || ff.isConstant()) {
        ff = new FillFormat(false);
    }

    if (ComplexType.hasAttribute(null, "filled", attAuty)) {
        boolean isFilled = CT_Shape.isFilled(attAuty);
        ff.setFilled(isFilled);
        filled = true;
    }
    if (ComplexType.hasAttribute(null, "fillcolor", attAuty)) {
        MSOColor fillColor = CT_Shape.parseFillColor(attAuty);
        if (fillColor != null) {
            ff.setColor(fillColor);
            filled = true;
        }
    }
    if (ComplexType.hasAttribute(null, "opacity", attAuty)) {
        double val = CT_Shape.parseOpacity(attAuty);
        // Opacity is stored as the start opacity of the fill.
        ff.setStartOpacity(val);
        filled = true;
    }
    if (filled) {
        curShape.setFillFormat(ff);
    }
  }

  /**
   * Reuses the line format unless it is null or constant, and stores it only when stroked, a
   * non-null stroke colour or strokeweight was applied.
   */
  public void setLineFormat(Attributes attAuty) {
    if (null == curShape) {
        return;
    }
    LineFormat lf = curShape.getLineFormat();
    boolean filled = false;
    if (lf == null || lf.isConstant()) {
        lf = new LineFormat(false);
    }

    if (ComplexType.hasAttribute(null, "stroked", attAuty)) {
        boolean isStroked = CT_Shape.isStroked(attAuty);
        lf.setVisible(isStroked);
        filled = true;
    }
    if (ComplexType.hasAttribute(null, "strokecolor", attAuty)) {
        MSOColor strokeColor = CT_Shape.parseStrokeColor(attAuty);
        if (strokeColor != null) {
            lf.setLineColor(strokeColor);
            filled = true;
        }
    }

    if (ComplexType.hasAttribute(null, "strokeweight", attAuty)) {
        double val = CT_Shape.parseStrokeWeight(attAuty);
        lf.setTransparency(val);
        filled = true;
    }
    if (filled) {
        curShape.setLineFormat(lf);
    }

  }

  public void fillBlipFormat(Attributes attAuty) {

    if (null == curShape) {
        return;
    }

    // Unlike the fill and line helpers, a fresh BlipFormat is attached to the shape at once and
    // then changed, so it is stored even when no effect attribute is present.
    BlipFormat bf = curShape.getBlipFormat();

    if (null == bf || bf.isConstant()) {
        bf = new BlipFormat(false);
        curShape.setBlipFormat(bf);
    }

    if (ComplexType.hasAttribute(null, "bilevel", attAuty)) {
        String biLevel = attAuty.getValue("bilevel");
        boolean bilevelBool = ST_TrueFalse.parse(biLevel).toBoolean();
        // bilevel true sets threshold 0.5; false leaves the threshold unchanged.
        if (bilevelBool) {
            bf.setThreshold(0.5);
        }
    }

    if (ComplexType.hasAttribute(null, "blacklevel", attAuty)) {
        String value = attAuty.getValue("blacklevel");
        double dValue = convertBlacklevelToBrightness(value);
        
        // The 0..1 brightness becomes a percentage: black level 0 gives 0.5, which becomes 50
        // before conversion to an offset.
        int intValue = (int) Math.round(dValue * 100.0);
        
        bf.setSharpness(ImageEffectUtil.toOffset(intValue));
    }

    if (ComplexType.hasAttribute(null, "chromakey", attAuty)) {
        String chromakey = attAuty.getValue("chromakey");
        MSOColor color = ST_ColorType.parseColor(chromakey);
        // The transparent colour is taken only when the parsed colour's type field is 0.
        if (null != color && color.type == 0) {
            bf.setTransparentColor(new Color(color.value));
        }
    }

    RatioBounds cropBounds = null;
    boolean bCropped = false;
    
    // Crop bounds start at 0,0,1,1 on first use. Left and top take the crop fraction as is, while
    // bottom and right take 1 minus it; cropleft 0.1 with cropright 0.2 gives left 0.1 and right
    // 0.8. A side that fails to parse falls back to no crop on that side.
    if (ComplexType.hasAttribute(null, "cropbottom", attAuty)) {
        try {
            bCropped = true;
            if (cropBounds == null) {
              cropBounds = new RatioBounds(0, 0, 1, 1);
            }
          
            double crop = ST_Double.parseFixedOrPercent(attAuty.getValue("cropbottom"));
            cropBounds.bottom = 1.0 - crop;
        } catch (SAXException e) {
            // set it to 1 if problem.
            cropBounds.bottom = 1;
        }
    }

    if (ComplexType.hasAttribute(null, "cropleft", attAuty)) {
        try {
            bCropped = true;
            if (cropBounds == null) {
              cropBounds = new RatioBounds(0, 0, 1, 1);
            }
          
            cropBounds.left = ST_Double.parseFixedOrPercent(attAuty.getValue("cropleft"));
        } catch (SAXException e) {
            cropBounds.left = 0;
        }
    }

    if (ComplexType.hasAttribute(null, "cropright", attAuty)) {
        try {
            bCropped = true;
            if (cropBounds == null) {
              cropBounds = new RatioBounds(0, 0, 1, 1);
            }
          
            double crop = ST_Double.parseFixedOrPercent(attAuty.getValue("cropright"));
            cropBounds.right = 1.0 - crop; // Should crop from the right and not from the left
        } catch (SAXException e) {
            // set it to 1 if problem.
            cropBounds.right = 1;
        }
    }
    
    if (ComplexType.hasAttribute(null, "croptop", attAuty)) {
        try {
            bCropped = true;
            if (cropBounds == null) {
              cropBounds = new RatioBounds(0, 0, 1, 1);
            }
          
            double crop = ST_Double.parseFixedOrPercent(attAuty.getValue("croptop"));
            cropBounds.top = crop;
        } catch (SAXException e) {
            cropBounds.top = 0;
        }
    }
    
    // bCropped is set before parsing, so crop bounds are stored even when every crop value failed
    // to parse.
    if (bCropped)
      bf.setCropBounds(cropBounds);

    if (ComplexType.hasAttribute(null, "gain", attAuty)) {
        String value = attAuty.getValue("gain");
        double dValue = convertGainToContrast(value);
        
        // Contrast becomes a percentage: gain 2 gives 0.75, which becomes 75 before conversion to
        // a factor.
        int intValue = (int) Math.round(dValue * 100.0);
        
        bf.setOpacity(ImageEffectUtil.toFactor(intValue));
    }
    
    if (ComplexType.hasAttribute(null, "gamma", attAuty)) {
        // gamma is not applied
    }

    if (ComplexType.hasAttribute(null, "grayscale", attAuty)) {
        String grayscale = attAuty.getValue("grayscale");
        boolean grayscaleBool = ST_TrueFalse.parse(grayscale).toBoolean();
        // Grayscale is set explicitly, so false clears it.
        bf.setGrayscale(grayscaleBool);
    }
  }

  /**
   * Built once in the constructor and read-only after that.
   */
  private HashMap<String, ElementNameFilter> actionMap;
  Stack<String> tagContext;
  
  /**
   * Package-visible stack of shapes shared with the filters.
   */
  Stack<IShape> shapes = new Stack<IShape>();
  /**
   * The top group is the parent used by setClientBounds for shape types.
   */
  protected Stack<GroupShape> groups = new Stack<GroupShape>();

  RatioBounds focusBounds;
  
  /**
   * Resolves blips in addBlip and builds ShapeBounds in setClientBounds.
   */
  protected VmlShapeCallback callback = null;


  /**
   * Target of every set* and fill* helper; while it is null those helpers do nothing.
   */
  protected IShape curShape = null;
  // VmlPath parsing
  Stack<HashMap<String, Boolean>> paths = new Stack<HashMap<String, Boolean>>();
  ArrayList<Formula> fArray = null;
  
 
  /**
   * A light grey with 0xCB in each channel, package-visible.
   */
  final static MSOColor DEFAULT_SHADOW_COLOR2 = new MSOColor(new Color(0xCB, 0xCB, 0xCB));
}
