/*
 * Reads a reflection element's optional attributes into a new, visible reflection format and
 * stores it in the shared state only when the parent is effectLst. Percentages and angles are
 * parsed with the DrawingML simple types, distances with parseLong, and sx and sy with parseInt.
 * Any missing attribute leaves that setting unset in the format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class ReflectionEffectHandler extends BaseShapeHandler {

    public ReflectionEffectHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        ReflectionFormat reflection = new ReflectionFormat();
        reflection.setVisible(true);

        // Malformed numeric attributes throw from parseLong, parseInt or the simple-type parsers,
        // ending this element's handling before the format is stored.
        if (attributes.getValue("blurRad") != null) {
            reflection.setBlurRadius(Long.parseLong(attributes.getValue("blurRad")));
        }
        if (attributes.getValue("stA") != null) {
            DrawingMLSTPercentage stA = DrawingMLSTPercentage.parse(attributes.getValue("stA"));
            reflection.setScaleY(stA.value);
        }
        if (attributes.getValue("stPos") != null) {
            DrawingMLSTPercentage stPos = DrawingMLSTPercentage.parse(attributes.getValue("stPos"));
            reflection.setSkewX(stPos.value);
        }
        if (attributes.getValue("endA") != null) {
            DrawingMLSTPercentage endA = DrawingMLSTPercentage.parse(attributes.getValue("endA"));
            // endA is truncated to an int with intValue, while the other percentages are passed as
            // parsed.
            reflection.setEndPosition(endA.value.intValue());
        }
        if (attributes.getValue("endPos") != null) {
            DrawingMLSTPercentage endPos = DrawingMLSTPercentage.parse(attributes.getValue("endPos"));
            reflection.setScaleX(endPos.value);
        }
        if (attributes.getValue("dist") != null) {
            reflection.setBlurDistance(Long.parseLong(attributes.getValue("dist")));
        }
        if (attributes.getValue("dir") != null) {
            DrawingMLSTAngle dir = DrawingMLSTAngle.parse(attributes.getValue("dir"));
            // dir is truncated to an int; fadeDir, kx and ky below keep their parsed value.
            reflection.setStartPosition(dir.value.intValue());
        }
        if (attributes.getValue("fadeDir") != null) {
            DrawingMLSTAngle fadeDir = DrawingMLSTAngle.parse(attributes.getValue("fadeDir"));
            reflection.setDirection(fadeDir.value);
        }
        if (attributes.getValue("sx") != null) {
            // sx and sy are read as plain integers, not through the percentage type.
            reflection.setSkewY(Integer.parseInt(attributes.getValue("sx")));
        }
        if (attributes.getValue("sy") != null) {
            reflection.setAlignment(Integer.parseInt(attributes.getValue("sy")));
        }
        if (attributes.getValue("kx") != null) {
            DrawingMLSTAngle kx = DrawingMLSTAngle.parse(attributes.getValue("kx"));
            reflection.setDistance(kx.value);
        }
        if (attributes.getValue("ky") != null) {
            DrawingMLSTAngle ky = DrawingMLSTAngle.parse(attributes.getValue("ky"));
            reflection.setFadeDirection(ky.value);
        }
        if (attributes.getValue("algn") != null) {
            reflection.setText(attributes.getValue("algn"));
        }
        if (attributes.getValue("rotWithShape") != null) {
            // Accepts "1" or "true" as true; any other value gives false.
            boolean rotWithShape = parseBoolean(attributes.getValue("rotWithShape"));
            reflection.setLockAspect(rotWithShape);
        }
        // A reflection under any other parent is built and then discarded.
        if (getElementName().equals("effectLst"))
            getState().reflection = reflection;
    }
}
