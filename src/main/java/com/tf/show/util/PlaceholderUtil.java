package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;

/** Finds a slide's placeholder by its placeholder type. */
public final class PlaceholderUtil {

    private PlaceholderUtil() {
    }

    /** The first placeholder of the type on the slide, or null. */
    public static IShape findPlaceholder(Slide slide, int type) {
        ShapeList shapes = slide.getEnvironment();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShape(i);
            if (ShapePlaceholders.isPlaceholderShape(shape) && ShapePlaceholders.getPlaceholderType(shape) == type) {
                return shape;
            }
        }
        return null;
    }
}
