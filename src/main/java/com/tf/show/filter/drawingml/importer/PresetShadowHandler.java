/*
 * Builds an outer shadow for a preset shadow element at start and, at end, colors it from the
 * child color element. startElement reads prst, dist and dir, turns dist and dir into x and y
 * offsets, and takes the alignment, scale, skew and size values for the preset id from
 * ShapeAdjustmentUtils. The shadow is stored in the shared state only when the parent is
 * effectLst. endElement then copies the fillColor and alpha left by the child color into that
 * stored shadow and clears fillColor, so start must run before the children and end after them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ui.ShapeAdjustmentUtils;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetMap;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class PresetShadowHandler extends BaseShapeHandler {

    public PresetShadowHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        if (getElementName().equals("effectLst")) {
            // Reads the shadow saved by startElement; the color child has set fillColor by now.
            DrawingMLMSOColor fillColor = getState().fillColor;
            OuterShadowFormat shadow = getState().outerShadow;
            shadow.setColor(fillColor);
            // Alpha runs from 0 to 255, so 255 gives opacity 1.0 and 128 gives about 0.502.
            shadow.setOpacity((double) getState().getAlpha() / 255.0);
        }
        // Cleared under every parent so this shadow's color does not carry into the next element.
        getState().fillColor = null;
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        String prst = null;
        Long dist = null;
        Double angle = null;
        if (attributes.getValue("prst") != null)
            prst = attributes.getValue("prst");
        if (attributes.getValue("dist") != null)
            dist = Long.parseLong(attributes.getValue("dist"));
        if (attributes.getValue("dir") != null) {
            DrawingMLSTPositiveFixedAngle value = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("dir"));
            angle = value.value.toDegrees();
        }

        // Defaults are set first so a preset can overwrite some of them below.
        OuterShadowFormat shadow = new OuterShadowFormat();
        shadow.setKeepAspect(true);
        shadow.setTranslateX(ONE_FLOAT);
        shadow.setSizeRatio(ONE_FLOAT);
        shadow.setSkewX(ZERO_DOUBLE);
        shadow.setSkewY(ZERO_DOUBLE);
        shadow.setDistanceFromAngle(ZERO_LONG);
        shadow.setAngle(ZERO_DOUBLE);

        double offsetX = 0.0;
        double offsetY = 0.0;
        // Example: dist 38100 at dir 45 degrees gives about 26940.8 on each axis, stored as 26940;
        // without both attributes the offsets stay 0.
        if (dist != null && angle != null) {
            offsetX = dist * Math.cos(angle * Math.PI / 180.0);
            offsetY = dist * Math.sin(angle * Math.PI / 180.0);
            shadow.setOffsetX((int)offsetX);
            shadow.setOffsetY((int)offsetY);
        }

        if (prst != null) {
            int id = ShadowPresetMap.getShadowId(prst);
            double[] scale = ShapeAdjustmentUtils.getOffsets(id);
            shadow.setAlignment(ShapeAdjustmentUtils.getHandleCount(id));
            // For preset id 13 the size is twice each offset and the angle and distance entries
            // are removed.
            if (id == 13) {
                shadow.setSizeX((int)(offsetX * 2));
                shadow.setSizeY((int)(offsetY * 2));
                shadow.remove(OuterShadowFormat.ANGLE);
                shadow.remove(OuterShadowFormat.DISTANCE);
            }
            shadow.setTranslateX(ShapeAdjustmentUtils.getSizeFactor(id));
            shadow.setSkewRatio(ShapeAdjustmentUtils.getOffsetX(id));
            shadow.setSizeRatio(ShapeAdjustmentUtils.getOffsetY(id));
            shadow.setAlphaFactorY(ShapeAdjustmentUtils.getSmallOffset(id));
            shadow.setScaleX(scale[0]);
            shadow.setScaleY(scale[1]);
            // A shadow under any other parent is built and then discarded.
            if (getElementName().equals("effectLst"))
                getState().outerShadow = shadow;
        }
    }
}
