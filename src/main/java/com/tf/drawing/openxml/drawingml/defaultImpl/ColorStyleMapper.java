package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.ApplyColorLimit;
import com.tf.drawing.color.operations.ColorTransform;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.ui.DrawingUiConstants;

public final class ColorStyleMapper implements DrawingUiConstants {
    /**
     * Creates a new {@link ColorTransform} that contains only one color transformation
     * (type 4 with the value 0.4) for the given target. The tint argument is not used.
     */
    private static ColorTransform createColorTint(int tfColorIndex, float tint) {
        final ColorTransform clrTransform = new ColorTransform();
        clrTransform.setElement(tfColorIndex, 4, 0.4f);
        return clrTransform;
    }

    /**
    * Generates a new color with additional operations for shapes with certain styles.
    * Only the style indexes 13, 17 and 18 are handled.
    *  
    * @param style the style index
    * @param drawingMlTechniqueColor the color that is copied and modified
    * @return a new DrawingMLMSOColor with the added operations, or null for any other style
    */
    public static DrawingMLMSOColor applyStyleColorOperations(int style, DrawingMLMSOColor drawingMlTechniqueColor) {
        // Only styles 13, 17 and 18 get operations, so callers must handle the null returned for
        // every other style.
        if (style == 13 || style == 17 || style == 18) {
            final DrawingMLMSOColor mappedColor = drawingMlTechniqueColor.copy2();
            // The effect group is added to a deep copy of the operations and assigned back, so the
            // copy's original operation object is not appended to.
            final GroupColorOperation baseOperation = mappedColor.colorOperation.deepCopy();
            final GroupColorOperation effectOperation = new GroupColorOperation();
            // Tints are added in target order 0, 2, 1, each with the same fixed 0.4 value.
            effectOperation.addOperation(createColorTint(0, 0.4f));
            effectOperation.addOperation(createColorTint(2, 0.4f));
            effectOperation.addOperation(createColorTint(1, 0.4f));
            // The limit is added last in the group, after all three tints.
            effectOperation.addOperation(new ApplyColorLimit());
            // The effect is nested as a single group after the existing operations, not merged
            // into them.
            baseOperation.addOperation(effectOperation);
            mappedColor.colorOperation = baseOperation;
            return mappedColor;
        }

        return null;
    }
}
