/*
 * Reads the attributes of a VML fill element and writes the resulting fill onto the shape being
 * built in the shared context. Colors, opacities, a gradient stop list, focus values and a picture
 * reference are parsed. Values that fail to parse fall back to black, 0 or opacity 1.0. The fill
 * type selects a code in the fill format, and linear and radial gradients are then built into a
 * GradientProperty. Their stops may be reversed or mirrored depending on focus and angle. The
 * focus rectangle lives on the context and is assembled from focusposition and focussize before
 * the radial case reads it.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.gradientmodel.GradientUtils;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class FillHandler extends ShapeTagHandler {
    
    public FillHandler(VmlShapeHandler context) {
        super(context);
    }
    
    @Override
    public final void startElement(String localName, Attributes attrs) {
        // Without a current shape there is nothing to attach a fill to, and the focus rectangle
        // keeps its earlier value.
        if (context.curShape == null) {
            return;
        }
        // Reset for every fill element, so bounds from an earlier fill never reach this element's
        // radial gradient.
        context.focusBounds = new RatioBounds(0, 0, 0, 0);
        
        FillFormat fmt = context.curShape.getFillFormat();
        // An existing non-constant format is edited in place, so any attribute absent here keeps
        // its earlier value, including the fill type code.
        if (fmt == null || fmt.isConstant()) {
            fmt = new FillFormat(false);
        }
        
        int angle = 0;
        double focus = 0;
        boolean rotateWithShape = false;
        boolean recolor = false;
        // Stays null unless a colors attribute is present; both gradient branches then build their
        // stops from the fill's two colors instead.
        ArrayList<GradientColorElement> gradientlist= null;
        
        ComplexType.hasAttribute(null, "alignshape", attrs);
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "althref", attrs);
        if (ComplexType.hasAttribute(null, "angle", attrs)) {
            try {
                angle = Integer.parseInt(attrs.getValue("angle"));
            } catch (NumberFormatException e) {
                angle = 0;
            }
        }
        ComplexType.hasAttribute(null, "aspect", attrs);
        if (ComplexType.hasAttribute(null, "color", attrs)) {
            MSOColor msoColor = ST_ColorType.parseColor(attrs.getValue("color"));
            if (msoColor == null) {
                msoColor = MSOColor.BLACK;
            }
            fmt.setColor(msoColor);
        }
        if (ComplexType.hasAttribute(null, "color2", attrs)) {
            MSOColor msoColor = ST_ColorType.parseColor(attrs.getValue("color2"));
            if (msoColor == null) {
                msoColor = MSOColor.BLACK;
            }
            fmt.setBackColor(msoColor);
        }
        if (ComplexType.hasAttribute(null, "colors", attrs)) {
            String colors = attrs.getValue("colors");
            // Commas act as entry separators, so "0 #000000,1 #ffffff" splits the same way as "0
            // #000000;1 #ffffff".
            if (colors.indexOf(",") >= 0) {
                colors = colors.replaceAll(",", ";");
            }
            String[][] ar = OpenXmlStrings.splitTable(colors, " ", ";");
            if (ar.length > 0) {
                gradientlist = new ArrayList<GradientColorElement>(ar.length);
                // Each entry takes its offset from the first field and its color from the second.
                // A missing or bad offset becomes 0.0 and a missing or bad color becomes black, so
                // even a malformed entry still adds a stop.
                for (int i = 0; i < ar.length; i++) {
                    MSOColor color = MSOColor.BLACK;
                    double offset = 0.0;
                    if (ar[i].length > 0) {
                        try {
                            offset = ST_Double.parseFixedOrPercent(ar[i][0]);
                        } catch (SAXException e) {
                            offset = 0.0;
                        }
                    }
                    if (ar[i].length > 1) {
                        color = ST_ColorType.parseColor(ar[i][1]);
                        if (color == null) {
                            color = MSOColor.BLACK;
                        }
                    }
                    gradientlist.add(i, new GradientColorElement(color, offset));
                }
            }
        }
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "detectmouseclick", attrs);
        
        if (ComplexType.hasAttribute(null, "focus", attrs)) {
            try {
                focus = ST_Double.parseFixedOrPercent(attrs.getValue("focus"));
                // Scaled by 100, so a parsed 0.5 becomes 50. The gradient code compares this
                // against 50 and -50, and truncates it to an int for the angle mapping.
                focus = focus * 100;
            } catch (SAXException e) {
                focus = 0;
            }
        }
        if (ComplexType.hasAttribute(null, "focusposition", attrs)) {
            String fp = attrs.getValue("focusposition");
            // Spaces are turned into commas, so "x y" and "x,y" split alike.
            String[] val = OpenXmlStrings.split(fp.replace(' ', ','), ",");
            if (val != null) {
                if (val.length > 0) {
                    try {
                        // Setting right equal to left, and bottom equal to top below, gives a
                        // zero-size rectangle unless focussize widens it.
                        context.focusBounds.left = ST_Double.parseFixedOrPercent(val[0]);
                        context.focusBounds.right = ST_Double.parseFixedOrPercent(val[0]);
                    } catch (SAXException e) {
                        context.focusBounds.left = 0;
                    }
                }
                if (val.length > 1) {
                    try {
                        context.focusBounds.top = ST_Double.parseFixedOrPercent(val[1]);
                        context.focusBounds.bottom = ST_Double.parseFixedOrPercent(val[1]);
                    } catch (SAXException e) {
                        context.focusBounds.top = 0;
                    }
                }
            }
        }
        if (ComplexType.hasAttribute(null, "focussize", attrs)) {
            String fs = attrs.getValue("focussize");
            String[] val = OpenXmlStrings.split(fs.replace(' ', ','), ",");
            if (val != null) {
                if (val.length > 0) {
                    try {
                        // The size is added to the position parsed above. So focusposition
                        // "0.25,0.25" with focussize "0.5,0.5" gives left 0.25, right 0.75, top
                        // 0.25 and bottom 0.75. A failed parse keeps the zero size.
                        context.focusBounds.right = ST_Double.parseFixedOrPercent(val[0]) + context.focusBounds.left;
                    } catch (SAXException e) {
                    }
                }
                if (val.length > 1) {
                    try {
                        context.focusBounds.bottom = ST_Double.parseFixedOrPercent(val[1]) + context.focusBounds.top;
                    } catch (SAXException e) {
                    }
                }
            }
        }
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "href", attrs);
        ComplexType.hasAttribute(null, "id", attrs);
        
        if (ComplexType.hasAttribute(null, "method", attrs)) {
            String method = attrs.getValue("method");
            if (method.equals("none")) {
            } else if (method.equals("linear")) {
            } else if (method.equals("any")) {
            } else if (method.equals("linear sigma")) {
            }
        }
        
        if (ComplexType.hasAttribute(null, "on", attrs)) {
            ST_TrueFalse t = ST_TrueFalse.parse(attrs.getValue("on"));
            fmt.setFilled(t.toBoolean());
        }
        
        if (ComplexType.hasAttribute(null, "opacity", attrs)) {
            try {
                double opacity = ST_Double.parseFixedOrPercent(attrs.getValue("opacity"));
                // A value that fails to parse falls back to 1.0 and does not keep the previous
                // opacity.
                fmt.setStartOpacity(opacity);
            } catch (SAXException e) {
                fmt.setStartOpacity(1.0);
            }
        }
        if (ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "opacity2", attrs)) {
            try {
                double opacity = ST_Double.parseFixedOrPercent(attrs.getValue("urn:schemas-microsoft-com:office:office", "opacity2"));
                fmt.setEndOpacity(opacity);
            } catch (SAXException e) {
                fmt.setEndOpacity(1.0);
            }
        }
        
        ComplexType.hasAttribute(null, "origin", attrs);
        ComplexType.hasAttribute(null, "position", attrs);
        if (ComplexType.hasAttribute(null, "recolor", attrs)) {
            ST_TrueFalse t = ST_TrueFalse.parse(attrs.getValue("recolor"));
            recolor = t.toBoolean();
        }
        if (ComplexType.hasAttribute(null, "rotate", attrs)) {
            // Only "t", in any case, enables rotation; every other value leaves it false.
            String value = attrs.getValue("rotate").toLowerCase();
            if (value.equals("t")) {
                rotateWithShape = true;
            }
        }
        ComplexType.hasAttribute(null, "size", attrs);
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "title", attrs);
        
        // tile, pattern and frame fills always load the picture
        boolean loadBlip = recolor;
        // A recolor request alone also loads the picture. Codes 7 and 6 are the ones checked below
        // to build gradients. Without a type attribute, the code of a reused format stays as it
        // was.
        if (ComplexType.hasAttribute(null, "type", attrs)) {
            String type = attrs.getValue("type").toLowerCase();
            if (type.equals("gradient")) {
                fmt.setSecondaryIntValue(7);
            } else if (type.equals("gradientradial")) {
                fmt.setSecondaryIntValue(6);
            } else if (type.equals("tile")) {
                fmt.setSecondaryIntValue(2);
                loadBlip = true;
            } else if (type.equals("pattern")) {
                fmt.setSecondaryIntValue(1);
                loadBlip = true;
            } else if (type.equals("frame")) {
                fmt.setSecondaryIntValue(3);
                loadBlip = true;
            } else {
                fmt.setSecondaryIntValue(0);
            }
        }
       
        if (loadBlip) {
            // A negative index leaves the format's previous picture index unchanged.
            int itemIndex = context.addBlip(attrs);
            if (itemIndex >= 0) {
                fmt.setPrimaryIntValue(itemIndex);
            }
        }
        
        GradientProperty gradprop = null;
        
        if (fmt.getIntProperty(FillFormat.secondaryIntKey) == 7) {
            gradprop = new GradientProperty();
            gradprop.setRotWithShape(rotateWithShape);
            int f_int = (int) focus;
            // Focus is truncated before it adjusts the angle, so 33.3 becomes 33.
            gradprop.angle = GradientUtils.mapAngleForFlip(Integer.valueOf(angle), Integer.valueOf(f_int));
            List<GradientColorElement> list = null;
            if (gradientlist != null) {
                // At focus 50 the stops are reversed only for a non-zero angle, at -50 only for a
                // zero angle, and both cases are then mirrored. Any other focus keeps the parsed
                // order.
                if (focus == 50) {
                    if (angle != 0) {
                        GradientUtils.reverseColors(gradientlist);
                    }
                    list = GradientUtils.mirrorStops(gradientlist);
                    gradprop.setColorList(list);
                } else if (focus == -50) {
                    if (angle == 0) {
                        GradientUtils.reverseColors(gradientlist);
                    }
                    list = GradientUtils.mirrorStops(gradientlist);
                    gradprop.setColorList(list);
                } else {
                    gradprop.setColorList(gradientlist);
                }
            } else {
                // With no colors attribute, the stops come from the format's colors together with
                // focus and angle.
                list = GradientUtils.createGradientColors(fmt, f_int, angle);
                gradprop.setColorList(list);
            }
            fmt.setGradient(gradprop);
            // Both gradient kinds end with code 10, so codes 7 and 6 never outlast this method.
            fmt.setSecondaryIntValue(10);
        } else if (fmt.getIntProperty(FillFormat.secondaryIntKey) == 6) {
            gradprop = new GradientProperty();
            gradprop.setRotWithShape(rotateWithShape);
            gradprop.path = 0;
            // The focus rectangle assembled from focusposition and focussize goes through
            // invertBounds to become the gradient's fill-to rectangle.
            gradprop.fillToRect = GradientUtils.invertBounds(context.focusBounds);
            if (gradientlist == null) {
                List<GradientColorElement> list = new ArrayList<GradientColorElement>();
                // With focus 0 the back color is the first stop and the main color the last; any
                // other focus swaps them. Explicit stops get the same reversal below.
                if (focus == 0) {
                    list.add(new GradientColorElement(fmt.getBackColor(), 0.0));
                    list.add(new GradientColorElement(fmt.getColor(), 1.0));
                } else {
                    list.add(new GradientColorElement(fmt.getColor(), 0.0));
                    list.add(new GradientColorElement(fmt.getBackColor(), 1.0));
                }
                gradprop.setColorList(list);
            } else {
                if (focus == 0) {
                    GradientUtils.reverseColors(gradientlist);
                }
                gradprop.setColorList(gradientlist);
            }
            fmt.setGradient(gradprop);
            fmt.setSecondaryIntValue(10);
        }
        
        // Every fill element also gives the shape a new BlipFormat(false), whether or not a
        // picture was loaded.
        context.curShape.setFillFormat(fmt);
        context.curShape.setBlipFormat(new BlipFormat(false));
    }
}
