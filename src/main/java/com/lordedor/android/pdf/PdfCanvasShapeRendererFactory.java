/*
 * Picks the renderer for a shape in PDF output. A GroupShape gets a GroupShapeRenderer that is
 * given this factory, any other shape gets a PdfCanvasShapeRenderer, and a null shape yields null.
 */
package com.lordedor.android.pdf;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.fenvidor.android.drawing.view.GroupShapeRenderer;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.drawing.view.ShapeViewFactory;

public class PdfCanvasShapeRendererFactory extends ShapeViewFactory {
    
    private static PdfCanvasShapeRendererFactory instance;

    /**
     * Creates the shared factory on first use and reuses it afterward.
     */
    public static IShapeRenderer<?> create(IShape shape) {
        if (instance==null) {
            instance = new PdfCanvasShapeRendererFactory();
        }
        return instance.createView(shape);
    }
    
    @Override
    public final IShapeRenderer<?> createView(IShape shape) {
        if (shape != null) {
            if (shape instanceof GroupShape) {
                return new GroupShapeRenderer<>((GroupShape) shape, this);
                
            } else {
                return new PdfCanvasShapeRenderer(shape);
            }
        }
        return null;
    }
}
