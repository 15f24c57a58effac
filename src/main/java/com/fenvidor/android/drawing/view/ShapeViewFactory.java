/*
 * Chooses a renderer for a shape: a GroupShape gets a GroupShapeRenderer that is handed this
 * factory, and any other non-null shape gets a ShapeDrawer. The static create method reuses one
 * lazily built factory instance.
 */
package com.fenvidor.android.drawing.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;

public class ShapeViewFactory
{
    private static ShapeViewFactory instance;

    public static IShapeRenderer<?> create (IShape shape)
    {
        if (instance == null)
        {
            instance = new ShapeViewFactory ();
        }

        return instance.createView (shape);
    }

    public IShapeRenderer<?> createView (IShape shape)
    {
        if (shape != null)
        {
            if (shape instanceof GroupShape)
            {
                return new GroupShapeRenderer<> ((GroupShape) shape, this);
            }
            else
            {
                return new ShapeDrawer (shape);
            }
        }

        // Null input returns null rather than throwing, so callers must check the result.
        return null;
    }
}
