/*
 * Produces slide frames for the render thread, either static or driven by an animation session.
 * Each animated or static call first posts cachedBitmap, a private copy of the last finished
 * frame, at offsetX/offsetY. drawAnimatedFrame reads per-shape animation variables and writes them
 * back into shape visibility, flip, bounds, rotation and fill, or into cached per-shape matrices
 * and effects. It re-renders frameBitmap only when something changed, or when the renderer was
 * marked dirty and has no cache. drawStatic fills frameBitmap from the activity's cached slide
 * picture or by drawing the slide, then snapshots it into cachedBitmap. renderSlideBitmap
 * separately renders a slide with its animation targets hidden. Callers such as the render thread
 * lock this object, and bitmaps are also used as their own locks while drawn or recycled.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lordedor.animation.AnimationSession;
import com.lordedor.animation.ShowAnimationManagerWrapper;
import com.lordedor.animation.VariableManagerWrapper;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowAndroidMemoryManager;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideShapeCollector;
import com.fenvidor.android.show.animation.AnimationFlags;
import com.fenvidor.android.show.view.SlideViewManager;

import java.util.List;
import java.util.Vector;

import juvu.awt.Color;
import juvu.awt.Dimension;
import juvu.awt.Rectangle;

public final class SlideFrameRenderer {

    /**
     * Static, so it is shared by every instance; the animated paths index it in step with
     * shapeList, which must hold at least as many entries or shapeList.get throws.
     */
    static final ShapeRange shapeRange = new ShapeRange();

    /**
     * Null unless AnimationFlags.useCSlideShow() held at construction; then drawAnimatedFrame
     * reports state 0 and skips all variable updates.
     */
    public AnimationSession animator = null;
    Slide slide = null;
    public SlideRenderer backgroundRenderer = null;
    public ShapeRenderer shapeRenderer = null;
    /**
     * Working frame; drawStatic may swap in a new bitmap and recycle the old one, so references to
     * it should not be kept.
     */
    public Bitmap frameBitmap = null;
    /**
     * Private copy of the last posted frame, replaced and recycled only through setCachedBitmap.
     */
    public Bitmap cachedBitmap = null;
    /**
     * Background plus the shapes before the current animation index, painted at most once while
     * backgroundDrawn stays true.
     */
    public Bitmap backgroundBitmap = null;
    public float scale = 1.0F;
    /**
     * Where frame and cache bitmaps land on the surface canvas, in canvas pixels.
     */
    int offsetX = 0;
    int offsetY = 0;
    Rect clipRect = new Rect();
    public boolean useAnimation = false;
    private SlideAnimationHelper animationHelper = null;

    List<IShape> shapeList = null;

    public Paint paint = null;

    boolean backgroundDrawn = false;

    /**
     * One-shot: when set and a cache exists, the next drawAnimatedFrame posts the cache, clears
     * this and returns 2 without any animation update.
     */
    boolean forceRedraw = false;

    int width = 0;
    int height = 0;
    /**
     * Asks for a full redraw, honoured only when there is no usable cache; cleared after that
     * attempt even if frameBitmap could not be drawn.
     */
    boolean dirty = false;
    /** Whether layoutSlide finished preparing the current slide. */
    boolean prepared = false;

    private Rect pictureBounds = new Rect();

    /**
     * Paints the slide background at scale 1, then the collected slide shapes whose indices lie
     * below the current animation index; an index of -1 leaves only the background. Nothing is
     * drawn unless backgroundBitmap exists.
     */
    private void drawBackground(Canvas c) {
        if (backgroundBitmap != null) {
            backgroundRenderer.drawSlide(c, slide, 1.0F);
            int animIndex = AnimationBitmapCache.getCurrentIndex();
            int shapeIndex = 0;
            List<IShape> shapes = SlideShapeCollector.getSlideShapes(this.slide, false);
            if (animIndex != -1) {
                while (shapeIndex < animIndex) {
                    IShape shape = shapes.get(shapeIndex);
                    shapeRenderer.drawShapeWithAnimation(c, this.slide, shape, null);
                    shapeIndex++;
                }
            }
        }
    }

    /** The slide activity */
    private final Context context;

    /**
     * Builds both renderers and the helper; the dithered, anti-aliased paint is used for every
     * bitmap copy onto a canvas.
     */
    public SlideFrameRenderer(Context context) {

        this.context = context;

        backgroundRenderer = new SlideRenderer(context);
        shapeRenderer = new ShapeRenderer(context);
        animationHelper = new SlideAnimationHelper();

        if (AnimationFlags.useCSlideShow()) {
            animator = new AnimationSession();
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    /**
     * Composes an animated frame: backgroundBitmap, painted lazily the first time, then each
     * non-null shapeRange entry from the current animation index on, with -1 treated as 0. With
     * index 3, the background holds collected shapes 0 to 2 and entries 3 onward are drawn over
     * it. A shape goes to shapeRenderer when backgroundRenderer.drawAnimatedShape returns false.
     */
    private void drawShapes(Canvas c) {
        int animIndex = AnimationBitmapCache.getCurrentIndex();
        if (animIndex == -1) {
            animIndex = 0;
        }

        if(backgroundBitmap != null) {
            if (!backgroundDrawn) {
                Canvas backgroundCanvas = new Canvas(backgroundBitmap);
                drawBackground(backgroundCanvas);

                backgroundDrawn = true;
            }

            // backgroundBitmap was painted at scale 1 and is drawn onto the caller's scaled
            // canvas, so it is scaled with the frame.
            c.drawBitmap(backgroundBitmap, 0, 0, paint);
        }

        for (int i = animIndex; i < shapeRange.shapes.size(); ++i) {
            IShape shape = shapeRange.getShape(i);
            if (shape != null) {
                // line-like shapes are always drawn by the shape renderer
                if (ShapeTypeUtil.isLineLikeType(shape.getShapeType())
                        || !backgroundRenderer.drawAnimatedShape(c, shape)) {
                    shapeRenderer.drawShapeWithAnimation(c, slide, shape, null);
                }
            }
        }
    }

    /**
     * Draws one animation tick and returns the session's root actor state, 0 without a session. It
     * first posts the cached frame so an unchanged tick still shows the last frame. Unless the
     * state is 4, every shape's changed variables are written back, and any change triggers a full
     * re-render of frameBitmap, which is posted and copied into the cache.
     */
    public int drawAnimatedFrame(Canvas c) {
        boolean redraw = false;

        if (SlideFrameRenderer.isUsable(cachedBitmap)) {
            synchronized (cachedBitmap) {
                c.drawBitmap(cachedBitmap, offsetX, offsetY, paint);
            }
            if (forceRedraw) {
                forceRedraw = false;
                return 2;
            }
        } else {
            // Without a cache only a dirty mark or a variable change leads to drawing; otherwise
            // nothing is drawn this tick.
            redraw = dirty;
        }

        // Animation level update
        int rootState;
        if (animator != null) {
            ShowAnimationManagerWrapper manager = animator.managerHolder;
            rootState = manager.manager.GetRootActorState(manager.handle);
        } else {
            rootState = 0;
        }

        // Animation level variable update
        if (rootState != 4) {
            for (int i = 0; i < shapeRange.shapes.size(); ++i) {
                IShape shape = shapeRange.getShape(i);
                IShape shapeL = shapeList.get(i);

                if ((shape != null) && (shapeL != null)) {
                    if (animator != null) {
                        VariableManagerWrapper variables = animator.variableHolder;
                        Dimension slideSize = slide.getPaperSize();
                        boolean changed = false;
                        if (variables != null) {
                            // Selects this shape before its values are read; the same call is
                            // repeated before the matrix path reads them again.
                            long shapeID = shape.getShapeID();
                            variables.startVariableOutput(shapeID);
                            if (variables.variableFactory.IsChanged(variables.handle, shapeID)) {
                                if (!variables.variableFactory.IsVisible(variables.handle, true)) {
                                    shape.setHidden(true);
                                } else {
                                    shape.setHidden(false);
                                }
                                // Values are fractions of the slide: X/Y give the centre, W/H the
                                // size. On a 9600 x 7200 slide, X 0.5, Y 0.25, W 0.2, H 0.1 give
                                // width 1920, height 720, left 4800 - 960 = 3840 and top 1800 -
                                // 360 = 1440.
                                double scaleX = variables.variableFactory.GetScaleX(variables.handle, true);
                                double scaleY = variables.variableFactory.GetScaleY(variables.handle, true);
                                double slideWidth = slideSize.getWidth();
                                double slideHeight = slideSize.getHeight();
                                double centerX = variables.getX(true);
                                double centerY = variables.getY(true);
                                double shapeWidth = variables.getW(true) * slideWidth;
                                double shapeHeight = variables.getH(true) * slideHeight;
                                // A negative width means a horizontal mirror: the flip becomes the
                                // opposite of the previous flip flag and the width is made
                                // positive; height and vertical flip work the same way.
                                if (shapeWidth < 0.0) {
                                    if (variables.variableFactory.GetFlipH(variables.handle, false)) {
                                        shape.setFlipH(false);
                                    } else {
                                        shape.setFlipH(true);
                                    }
                                    shapeWidth = Math.abs(shapeWidth);
                                }
                                if (shapeHeight < 0.0) {
                                    if (variables.variableFactory.GetFlipV(variables.handle, false)) {
                                        shape.setFlipV(false);
                                    } else {
                                        shape.setFlipV(true);
                                    }
                                    shapeHeight = Math.abs(shapeHeight);
                                }
                                double left = centerX * slideWidth - shapeWidth / 2.0;
                                double top = centerY * slideHeight - shapeHeight / 2.0;
                                Rectangle bounds = new Rectangle();
                                bounds.setRect(left, top, shapeWidth, shapeHeight);
                                // Scaling keeps the centre fixed: width 1920 with scaleX 1.5
                                // becomes 2880 and the left edge moves back by 480.
                                if (scaleX != 1.0 || scaleY != 1.0) {
                                    double scaledWidth = shapeWidth * scaleX;
                                    double scaledHeight = shapeHeight * scaleY;
                                    bounds.setRect(left - (scaledWidth - shapeWidth) / 2.0,
                                            top - (scaledHeight - shapeHeight) / 2.0, scaledWidth, scaledHeight);
                                }
                                shape.setRotation(variables.variableFactory.GetRotate(variables.handle, true));
                                ShowUtil.setShapeBounds(shape, bounds);
                                // The new format only sets fill state, opacity or colour where the
                                // previous and current values differ.
                                FillFormat format = new FillFormat();
                                boolean oldFilled = variables.getFillOn(false);
                                double oldOpacity = variables.getStyleOpacity(false);
                                int oldColor = (int) variables.getFillColor(false);
                                boolean newFilled = variables.getFillOn(true);
                                double newOpacity = variables.getStyleOpacity(true);
                                int newColor = (int) variables.getFillColor(true);
                                if (oldFilled != newFilled) {
                                    format.setFilled(newFilled);
                                }
                                if (oldOpacity != newOpacity) {
                                    format.setStartOpacity(newOpacity);
                                }
                                if (oldColor != newColor) {
                                    // Colour is unpacked as ARGB: 0x80FF0000 gives red 255, green
                                    // 0, blue 0 and alpha 128, passed in that order.
                                    format.setColor(new MSOColor(new Color(newColor >> 16 & 0xff,
                                            newColor >> 8 & 0xff, newColor & 0xff, newColor >> 24 & 0xff)));
                                }
                                shape.setFillFormat(format);
                                // Drawable shapes are handed to AnimationBitmapCache.refresh for
                                // re-rendering; others are moved by rebuilding the matrix of their
                                // cached bitmap, which happens only when both a matrix and bounds
                                // are cached.
                                if (variables.variableFactory.IsDrawable(variables.handle, shapeID)) {
                                    AnimationBitmapCache.refresh(shapeID);
                                    variables.variableFactory.FinishVariableOutput(variables.handle);
                                    changed = true;
                                } else {
                                    Matrix matrix = AnimationBitmapCache.getMatrix(shapeID);
                                    if (matrix != null) {
                                        RectF rect = AnimationBitmapCache.getBounds(shapeID);
                                        if (rect != null) {
                                            variables.startVariableOutput(shapeID);
                                            double curCenterX = variables.getX(true);
                                            // Current and previous geometry are converted from
                                            // slide units to whole pixels with twipsToPx and
                                            // rounding.
                                            float curX = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getWidth() * curCenterX)));
                                            double curCenterY = variables.getY(true);
                                            float curY = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getHeight() * curCenterY)));
                                            double curWidthRatio = variables.getW(true);
                                            float curWidth = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getWidth() * curWidthRatio)));
                                            double curHeightRatio = variables.getH(true);
                                            float curHeight = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getHeight() * curHeightRatio)));
                                            float oldX = Math.round(ShowUtils.twipsToPx(
                                                    (float) (variables.getX(false) * slideSize.getWidth())));
                                            float oldY = Math.round(ShowUtils.twipsToPx(
                                                    (float) (variables.getY(false) * slideSize.getHeight())));
                                            double oldWidthRatio = variables.getW(false);
                                            float oldWidth = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getWidth() * oldWidthRatio)));
                                            double oldHeightRatio = variables.getH(false);
                                            float oldHeight = Math.round(ShowUtils.twipsToPx(
                                                    (float) (slideSize.getHeight() * oldHeightRatio)));
                                            // Ratio of current to previous pixel size times the
                                            // animation scale: 200 px now, 100 px before and
                                            // scaleX 1 give 2; a previous size of 0 px gives an
                                            // infinite or NaN factor.
                                            float scaleFactorX = (float) (curWidth / oldWidth * scaleX);
                                            float scaleFactorY = (float) (curHeight / oldHeight * scaleY);
                                            float rectWidth = rect.right - rect.left;
                                            float rectHeight = rect.bottom - rect.top;
                                            float moveX = -(oldX - curX);
                                            // Keeps the scaled bitmap centred on its old box: a
                                            // 100 px wide rect scaled by 2 gets an offset of -50.
                                            float centerOffsetX = (rectWidth - rectWidth * scaleFactorX) / 2.0F;
                                            float moveY = -(oldY - curY);
                                            float centerOffsetY = (rectHeight - rectHeight * scaleFactorY) / 2.0F;
                                            // Rebuilt from identity each tick; with post calls the
                                            // skew acts first, then the scale, then the
                                            // translation by movement, centring offset and cached
                                            // rect origin.
                                            matrix.reset();
                                            double shearX = variables.variableFactory.GetXShear(variables.handle, true);
                                            if (shearX != 0.0) {
                                                matrix.postSkew((float) shearX, 0.0F);
                                            }
                                            matrix.postScale(scaleFactorX, scaleFactorY);
                                            matrix.postTranslate(moveX + centerOffsetX + rect.left,
                                                    moveY + centerOffsetY + rect.top);
                                            AnimationBitmap animationBitmap =
                                                    AnimationBitmapCache.getAnimationBitmap(Long.valueOf(shapeID));
                                            if (animationBitmap != null) {
                                                int transition = variables.variableFactory.GetEffectTransition(variables.handle, true);
                                                // Effect values are used directly as enum ordinals,
                                                // so each must fall inside its enum's range.
                                                animationBitmap.transition = AnimationBitmap.AnimTransition.values()[transition];
                                                int filter = variables.variableFactory.GetEffectFilter(variables.handle, true);
                                                animationBitmap.filter = AnimationBitmap.AnimFilter.values()[filter];
                                                animationBitmap.progress = variables.variableFactory.GetEffectProgress(variables.handle, true);
                                                int presetClass = variables.variableFactory.GetPresetClass(variables.handle, true);
                                                animationBitmap.presetClass = AnimationBitmap.AnimPresetClass.values()[presetClass];
                                            }
                                            variables.variableFactory.FinishVariableOutput(variables.handle);
                                            changed = true;
                                        }
                                    }
                                }
                            }
                        }
                        redraw |= changed;
                    }
                }
            }
        }

        if (redraw) {

            // Re-renders under scale, posts at the offset and snapshots the result as the new
            // cache; nothing is drawn if frameBitmap is missing or recycled.
            if(SlideFrameRenderer.isUsable(frameBitmap)) {
                Canvas frameCanvas = new Canvas(frameBitmap);
                int save = frameCanvas.save();
                frameCanvas.scale(scale, scale);
                drawShapes(frameCanvas);
                frameCanvas.restoreToCount(save);
                c.drawBitmap(frameBitmap, offsetX, offsetY, paint);
                setCachedBitmap(frameBitmap);
            }

            dirty = false;
        }
        return rootState;
    }

    /**
     * Shows a slide without animation and always returns 0. With a cache it only posts it.
     * Otherwise it prefers the activity's cached picture for this slide index, played into a new
     * width x height bitmap that replaces frameBitmap, and falls back to drawing the slide into
     * frameBitmap; the result is posted and cached, so later calls only post the cache. The
     * context must be a ShowActivity, or the cast throws.
     */
    public int drawStatic(Canvas c) {
        if (isUsable(cachedBitmap)) {
            synchronized (cachedBitmap) {
                c.drawBitmap(cachedBitmap, offsetX, offsetY, paint);
            }
        } else {
            Bitmap pictureBitmap = null;

            ShowActivity activity = (ShowActivity) this.context;
            if (slide != null) {
                SlideViewManager sViewManager = activity.getSlideViewManager();
                int slideIndex = slide.getSlideIndex();
                if (sViewManager.hasBitmap(slideIndex)) {
                    // The bitmap is created whenever the manager reports one for this index; if
                    // its picture is null, the blank bitmap still replaces frameBitmap.
                    pictureBitmap = newArgbBitmap(width, height);
                    Picture innerPicture = sViewManager.getCachedPicture(slideIndex)
                            .getPicture();
                    if (innerPicture != null) {
                        Canvas canvas = new Canvas(pictureBitmap);
                        pictureBounds.set(0, 0, width, height);
                        canvas.drawPicture(innerPicture, pictureBounds);
                    }
                }
            }

            Bitmap drawBitmap = frameBitmap;

            if (pictureBitmap != null) {
                recycleBitmap(drawBitmap);
                frameBitmap = pictureBitmap;
            } else if (isUsable(frameBitmap)) {
                synchronized (frameBitmap) {
                    Canvas cv = new Canvas(frameBitmap);
                    int save = cv.save();
                    drawSlide(cv, slide, scale);
                    cv.restoreToCount(save);
                }
            }

            // update cached bitmap
            if (c != null && isUsable(frameBitmap)) {
                synchronized (frameBitmap) {
                    c.drawBitmap(frameBitmap, offsetX, offsetY, paint);
                    setCachedBitmap(frameBitmap);
                }
            }
        }
        return 0;
    }

    /**
     * Recycles under the bitmap's own monitor, so it waits for any drawing block holding it; null
     * or already recycled bitmaps are ignored.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    private static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns a copy made through ShowAndroidMemoryManager, or null when there is no usable cache;
     * the cache is locked during the copy so it cannot be recycled midway.
     */
    public final Bitmap copyCachedBitmap() {
        Bitmap copy = null;
        if (isUsable(cachedBitmap)) {
            synchronized (cachedBitmap) {
                copy = ShowAndroidMemoryManager.createBitmap(cachedBitmap, 60, 2);
            }
        }
        return copy;
    }

    public static Bitmap newArgbBitmap(int width, int height) {
        return ShowAndroidMemoryManager.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Renders a bitmap image of the slide with its animated shapes hidden.
     *
     * @param context Context
     * @param slide Slide
     * @param mode 0 draws background and shapes, 1 only the background, 16 only the shapes; other values give null
     * @return bitmap Bitmap
     */
    public final Bitmap renderSlideBitmap(Context context, Slide slide, int mode) {

        // Works on the helper's single shared snapshot, so calls must not overlap;
        // snapshot.clear() resets it before returning. Animation targets come only from the first
        // child of the timing root, and only when that node is named par.
        SlideSnapshot snapshot = animationHelper.snapshot;
        snapshot.slide = slide;
        snapshot.timing = slide.timing;
        snapshot.targetIndices = new Vector<>();
        SlideTiming timing = snapshot.timing;
        if (timing != null) {
            DocElement rootElement = timing.getRootElement();
            if (rootElement != null) {
                DocElement childNode = rootElement.getChildNode(0);
                if (childNode != null && childNode.getName().equals("par")) {
                    snapshot.collectTargets(childNode);
                }
            }
        }
        for (int i = 0; i < snapshot.targetIndices.size(); i++) {
            IShape shape = snapshot.getShape(snapshot.targetIndices.get(i).intValue());
            if (shape != null) {
                shape.setHidden(true);
            }
        }
        Bitmap bitmap;
        Canvas canvas;
        if (mode == 0) {
            bitmap = snapshot.createBitmap(scale);
            canvas = new Canvas(bitmap);
            snapshot.drawBackground(backgroundRenderer, scale, canvas);
            snapshot.drawShapes(backgroundRenderer, shapeRenderer, scale, canvas);
        } else if (mode == 1) {
            bitmap = snapshot.createBitmap(scale);
            snapshot.drawBackground(backgroundRenderer, scale, new Canvas(bitmap));
        } else if (mode != 16) {
            bitmap = null;
        } else {
            bitmap = snapshot.createBitmap(scale);
            canvas = new Canvas(bitmap);
            snapshot.drawShapes(backgroundRenderer, shapeRenderer, scale, canvas);
        }
        snapshot.clear();
        return bitmap;
    }


    /**
     * The background renderer gets the scale directly, while shapes are drawn after scaling the
     * canvas, so they use unscaled slide units; the scale stays on the canvas, so callers wrap
     * this in save and restore.
     */
    private void drawSlide(Canvas canvas, Slide slide, float scale) {

        this.backgroundRenderer.drawSlide(canvas, slide, scale);

        canvas.scale(scale, scale);

        List<IShape> shapes = SlideShapeCollector.getSlideShapes(slide, false);
        for (IShape shape : shapes) {
            shapeRenderer.drawShapeWithAnimation(canvas, slide, shape, null);
        }
    }

    /**
     * Keeps a separate ARGB copy, so later drawing into frameBitmap does not change the posted
     * frame; the old cache is recycled first, waiting on its monitor if it is being drawn. Null
     * just drops the cache.
     */
    public final void setCachedBitmap(Bitmap bitmap) {
        recycleBitmap(cachedBitmap);
        if (bitmap != null) {
            cachedBitmap = SlideFrameRenderer.newArgbBitmap(bitmap.getWidth(), bitmap.getHeight());
            Canvas c = new Canvas(cachedBitmap);
            c.drawBitmap(bitmap, 0, 0, paint);
        } else {
            cachedBitmap = null;
        }
    }
}
