/*
 * Turns a val percentage into an alpha-modulating color operation and appends it to the group
 * operation held in the shared state. The group is created on first use, so several modifiers on
 * one color accumulate until GradientStopTagHandler merges them into a stop and clears them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

@SuppressWarnings("unchecked")
final class ColorModifierTagHandler extends BaseShapeHandler {
    
    public ColorModifierTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        // Without val nothing is added, and no empty group is created.
        if (atts.getValue("val") != null) {
            float groupColorValue = DrawingMLSTPositivePercentage.parse(atts.getValue("val")).value.toFraction();
            
            GroupColorOperation groupOp = getState().groupColorOperation;
            if (groupOp == null) {
                groupOp = new GroupColorOperation();
                getState().groupColorOperation = groupOp;
            }
            groupOp.addOperation(ColorOperations.alphaMod(groupColorValue));
        }
    }
}
