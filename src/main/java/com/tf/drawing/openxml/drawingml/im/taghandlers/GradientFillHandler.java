/*
 * Reads a gradient fill element. start records the flip and rotWithShape attributes. getNewHandler
 * hands at most one stop list, one shade-properties group and one tileRect to child handlers, and
 * notifyElementEnd collects what they produce. In picture import mode the results go into a
 * FillFormatContext created by start, which is exposed through the public fillContext field; in
 * other modes they are set on the gradient fill model. Whether a child name belongs to the
 * shade-properties group is decided by ShadePropertiesHandler.getHandler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;

import java.util.List;

import org.xml.sax.Attributes;

public final class GradientFillHandler extends ElementHandler<DrawingMLCTGradientFillProperties> {

    /**
     * Null until start runs in picture mode, and null for the whole element in other modes.
     */
    public FillFormatContext fillContext = null; // Picture Context

    public GradientFillHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Each flag lets its child element be handled once; a repeated element of the same kind gets
     * null from getNewHandler.
     */
    private boolean tileRectDone = false;
    private boolean gsLstDone = false;
    private boolean shadePropertiesDone = false;

    @Override
    public final ElementHandler getNewHandler(String name) {
        ElementHandler result = null;

        if (name.equals("gsLst")) {
            if (!gsLstDone) {
                gsLstDone = true;
                result = new GradientStopListHandler(getContext());
                result.setParent(this);
                return result;
            }
        } else {
            // Every name except gsLst is first offered to the shade-properties group. tileRect
            // reaches its own check below only when that group returns no handler for it or has
            // already been taken.
            if (!shadePropertiesDone) {
                ShadePropertiesHandler shadePropertiesHandler = new ShadePropertiesHandler(getContext());
                ElementHandler shadeHandler = shadePropertiesHandler.getHandler(name);
                if (shadeHandler != null) {
                    shadePropertiesHandler.setParent(this);
                    // Started under the group name, so notifyElementEnd sees "_EG_ShadeProperties"
                    // and gets the ShadePropertiesHandler rather than the inner child handler.
                    shadePropertiesHandler.start("_EG_ShadeProperties", null);

                    shadePropertiesDone = true;
                    return shadeHandler;
                }
            }
        }

        if (name.equals("tileRect")) {
            if (!tileRectDone) {
                tileRectDone = true;
                result = new RelativeRectHandler(getContext());
                result.setParent(this);
                return result;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("gsLst")) {
                GradientStopListHandler gsLstHandler = (GradientStopListHandler)handler;
                List colorElements = gsLstHandler.colorElements;

                // With at most one stop, the fill is recorded as fillType 0 using the first stop's
                // color. With more stops, the whole list is kept and its first and last stops give
                // fillColor and secondColor; for example, three stops give stops 0 and 2.
                if (colorElements.size() <= 1) {
                    fillContext.fillType = 0;
                    fillContext.fillColor = (DrawingMLMSOColor)((GradientColorElement)colorElements.get(0)).color;

                } else {
                    fillContext.gradClrs = colorElements;
                    fillContext.fillColor = (DrawingMLMSOColor)((GradientColorElement)colorElements.get(0)).color;
                    fillContext.secondColor = (DrawingMLMSOColor)((GradientColorElement)colorElements.get(colorElements.size()-1)).color;

                }
            } else if (name.equals("_EG_ShadeProperties")) {
                ShadePropertiesHandler _egShadePropertiesHandler = (ShadePropertiesHandler)handler;
                // mergeFrom folds the group's collected fillFormat into this fill context instead
                // of replacing it.
                fillContext.mergeFrom(_egShadePropertiesHandler.fillFormat);

            } else if (name.equals("tileRect")) {
                DrawingMLCTRelativeRect tileRect = (DrawingMLCTRelativeRect)handler.getObject();
                // The relative rect is converted by DrawingMLConversions.toRatioBounds before it
                // is stored.
                fillContext.tileRect = DrawingMLConversions.toRatioBounds(tileRect);

            }

        } else {
            if (name.equals("gsLst")) {
                object.gsLst = (DrawingMLCTGradientStopList)handler.getObject();
            } else if (name.equals("_EG_ShadeProperties")) {
                object._EG_ShadeProperties = (DrawingMLEGShadeProperties)handler.getObject();
            } else if (name.equals("tileRect")) {
                object.tileRect = (DrawingMLCTRelativeRect)handler.getObject();
            }

        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGradientFillProperties();

        // The flip values map as none to 0, x to 1, y to 2 and xy to 3; any other string gives -1.
        // An absent attribute leaves the field as the new object holds it.
        String flip = attributes.getValue("flip");
        if (flip != null) {
            int intValue;
            if (flip.equals("none"))
                intValue = 0;
            else if (flip.equals("x"))
                intValue = 1;
            else if (flip.equals("y"))
                intValue = 2;
            else if (flip.equals("xy"))
                intValue = 3;
            else
                intValue = -1;
            object.flip = intValue;
        }

        String rotWithShape = attributes.getValue("rotWithShape");
        if (rotWithShape != null) {
            object.rotWithShape = stringToBoolean(rotWithShape);
        }

        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) { 
            fillContext = new FillFormatContext();
            // fillType starts at 10 here; a stop list with at most one stop later changes it to 0.
            // flipMode and rotWithShape are copied from the model after parsing, so they also
            // carry the model's values when the attributes are absent.
            fillContext.fillType = 10;

            fillContext.flipMode = object.flip;
            fillContext.rotWithShape = object.rotWithShape;
        }

    }
}
