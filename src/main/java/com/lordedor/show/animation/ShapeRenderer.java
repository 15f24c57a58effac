/*
 * Draws one slide shape onto a canvas with a renderer from ShapeRendererFactory, first letting an
 * entrance or exit clipper act on the canvas when the shape's cached AnimationBitmap carries that
 * preset class. The constructor builds the factory and both clippers from the context, which it
 * casts to ShowActivity. drawShapeWithAnimation skips hidden shapes, shapes with no renderer, and
 * ink shapes when ink annotations are turned off. A shape owned by another container is moved to
 * the slide only for the draw, and any Throwable is printed and swallowed.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;
import com.fenvidor.android.show.ShowPreferences;
import com.fenvidor.android.show.graphics.ShapeRendererFactory;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import juvu.awt.Rectangle;

public final class ShapeRenderer {
    /** The shape renderer. */
    private ShapeRendererFactory shapeRenderer = null;

    /** The effects of entrance and exit animations. */
    private AnimationClipper entranceEffect = null;
    private TransitionClipper exitEffect  = null;

    /** The context. */
    private final Context context;

    public final void drawShapeWithAnimation(Canvas canvas, Slide slide, IShape shape, Rect dstRect) {

        Rectangle bounds = ShowShapeRenderer.getShapeBounds(context, shape);
        // Truncates each edge to an int, so x 10.7 and width 5.6 give left 10 and right (int)16.3
        // = 16.
        Rect bounds_BMP = new Rect(
                (int)bounds.x,
                (int)bounds.y,
                (int)(bounds.x + bounds.width),
                (int)(bounds.y + bounds.height)
        );

        // get shape renderer
        IShapeRenderer shapeRenderer = this.shapeRenderer.createShapeRenderer(shape,
                false, false);

        // A null renderer or a hidden shape ends the call without drawing anything.
        if (!shape.isHidden() && shapeRenderer != null) {
            // Ink shapes are dropped only when the preference hides ink annotations; other shapes
            // go on.
            if (!ShowPreferences.isShowInkAnnotations(context) && shape.isInkType()) {
                return;
            }

            try {
                // Get the bounds.
                RectF boundsf = new RectF();
                // Fills boundsf in place from the shape with a factor of 1, and the renderer draws
                // into this rectangle.
                ShowImageUtils.toShapeRect(shape, boundsf, 1);

                // Draw shape.
                AnimationBitmap ab = AnimationBitmapCache.getAnimationBitmap(Long.valueOf(shape.getShapeID()));
                // Shapes with no cache entry, or with a preset class other than entrance or exit,
                // skip the clippers.
                if(ab!=null){
                     // The clipper gets a null paint, and any value it returns is not used here,
                     // so only its changes to the canvas affect the draw.
                     if( ab.presetClass ==  AnimationBitmap.AnimPresetClass.Entr){
                          entranceEffect.applyTransition(canvas, ab, null);
                     }else if(ab.presetClass == AnimationBitmap.AnimPresetClass.Exit){
                          exitEffect.applyTransition(canvas, ab, null);
                     }
                }

                // The renderer draws while the slide is the shape's container, and the finally
                // block puts the old container back even when draw throws.
                if (!shape.getContainer().equals(slide)) {
                    // This shape is in the environment of this slide.
                    DrawingContainer container = shape.getContainer();
                    shape.setContainer(slide);
                    try {
                        shapeRenderer.draw(canvas, bounds_BMP, boundsf);
                    } finally {
                        shape.setContainer(container);
                    }
                }
                else {

                    shapeRenderer.draw(canvas, bounds_BMP, boundsf);
                }

            } catch(Throwable t) {
                // Error processing.
                t.printStackTrace();
            }
        }
    }

    /**
     * Constructs a new ShapeRenderer.
     */
    public ShapeRenderer(Context context) {
        this.context = context;
        // initialize the shape renderer
        shapeRenderer = new ShapeRendererFactory((ShowActivity)context);
        entranceEffect = new AnimationClipper();
        exitEffect  = new TransitionClipper();
    }
}
