package com.tf.show.util;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;

/**
 * Links the placeholders of a new layout to its master: a master placeholder can be copied onto
 * the layout, and each layout placeholder resolves its formats through the master placeholder of
 * its category and index.
 */
public final class PlaceholderLinker {

    private PlaceholderLinker() {
    }

    /** Adds a copy of the master's placeholder to the layout. */
    public static void appendShape(Layout layout, IShape masterShape) {
        IShape shape = masterShape.copy();
        shape.setContainer(layout);
        layout.addShape(shape);
    }

    /** Makes each placeholder of the layout resolve through its master placeholder. */
    public static void linkLayoutToMaster(Layout layout, Master master) {
        ShapeList shapes = layout.getEnvironment();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShape(i);
            if (ShapePlaceholders.isPlaceholderShape(shape)) {
                IShape parent = ShapePlaceholders.findCorrespondingShape(master, shape);
                if (parent instanceof DefaultShape && shape instanceof DefaultShape) {
                    ((DefaultShape) shape).setResolveParent((DefaultShape) parent);
                }
            }
        }
    }
}
