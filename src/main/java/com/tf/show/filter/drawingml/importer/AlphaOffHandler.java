/*
 * Reads the val attribute of an alphaOff element as a fixed percentage and turns it into a
 * fraction. It then appends an alpha-offset operation to the group color operation in the shared
 * state, creating that group on first use.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

/**
 * alphaOff: shifts the alpha; collected with the other alpha modifiers like alpha and alphaMod.
 */
final class AlphaOffHandler extends BaseShapeHandler {

    public AlphaOffHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        if (attrs.getValue("val") != null) {
            float offset = DrawingMLSTFixedPercentage.parse(attrs.getValue("val")).value.toFraction();
            ShapeProperties props = getState();
            GroupColorOperation go = props.groupColorOperation;
            // An existing group is reused rather than replaced, so operations already collected
            // for the same color are kept alongside this one.
            if (go == null) {
                go = new GroupColorOperation();
                props.groupColorOperation = go;
            }
            go.addOperation(ColorOperations.alphaOff(offset));
        }
    }
}
