/*
 * Shows a slide show on a SurfaceView. prepareSlide rebuilds the renderer for the current slide,
 * loads each shape's position and style into the animation session when the slide has an animation
 * timing tree, and creates a new RenderThread. layoutSlide then fits the slide into the view,
 * reallocates frame and background bitmaps on a scale change, and remaps notepad strokes. Taps and
 * flings go through advanceSlide and previousSlide to the animation manager or the slide
 * controller. A suspended flag guarded by lock is shared with other classes through static
 * accessors.
 */
package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordedor.animation.AnimDocFactoryWrapper;
import com.lordedor.animation.AnimationSession;
import com.lordedor.animation.ShowAnimationManagerWrapper;
import com.lordedor.animation.VariableManagerWrapper;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowAndroidMemoryManager;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.SlideShapeCollector;
import com.fenvidor.android.show.animation.SlideShowManager;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.SimpleChangeListener;
import com.fenvidor.android.show.notepad.NotepadController;
import com.fenvidor.android.show.notepad.PenShape;
import com.fenvidor.android.show.widget.adapter.SlideSizeInfo;

import java.util.List;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

public class SlideShowView extends SurfaceView implements SurfaceHolder.Callback, SimpleChangeListener {

    /**
     * Optional second surface; setDualView registers this view for its surface callbacks too, and
     * the create and destroy callbacks ignore that surface's holder.
     */
    public SurfaceView dualView;

    /**
     * Starts true and is guarded by lock; resumeIfSuspended clears it, and suspendRendering sets
     * it and wakes threads waiting on lock.
     */
    private boolean suspended = true;
    
    private Object lock = new Object();

    /**
     * Stays -1 until setAnimationStatus is called; isAnimating treats 1, 2 and 3 as animating.
     */
    private int animationStatus = -1;

    /**
     * Index of the last slide that can be shown, recomputed in each full prepareSlide;
     * advanceSlide exits the show when goNext cannot move past it.
     */
    private int lastSlideIndex = 0;

    public boolean initialized = false;

    public boolean touchEnabled = false;

    /**
     * scale and offsetX are recomputed in surfaceChanged when both dual view sizes are non-zero;
     * offsetY stays 0 in this class.
     */
    private float scale = 1;
    
    private float offsetX = 0;

    private float offsetY = 0;

    private int dualViewWidth = 0;

    private int dualViewHeight = 0;

    public SlideFrameRenderer renderer = null;

    public RenderThread renderThread = null;
    
    /**
     * slideIndex is the slide last prepared and newSlideIndex the one asked for; prepareSlide does
     * nothing when they match.
     */
    public int slideIndex = -1;
    public int newSlideIndex = -1;
    
    protected ShowActivity activity = null;
    
    protected SlideSizeInfo adapter = null;
    
    protected GestureDetector gestureDetector = null;
    
    private Rect clipRect = null;
    
    /**
     * Holds the render thread while this view's surface is destroyed, so surfaceCreated can put it
     * back.
     */
    public RenderThread pendingThread = null;
    
    public SlideShowView(Context context) {
        super(context);
        // The cast requires the context to be a ShowActivity; any other context throws
        // ClassCastException here.
        activity = (ShowActivity)context;
        initView(context);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        activity = (ShowActivity)context;
        initView(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (ShowActivity)context;
        initView(context);
    }


    private void initView(Context context) {
        activity = (ShowActivity)context;
        gestureDetector = new GestureDetector(context, new SlideGestureListener(this));

        // When touchEnabled, the notepad handler sees each event first. If it returns true the
        // framework skips onTouchEvent, so gestures reach the detector only when the notepad does
        // not consume them.
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (touchEnabled) {
                    NotepadController notepad = activity.getSlideShowManager().getNotepad();
                    return notepad.touchHandler.onTouch(v, e);
                }
                return false;
            }
        });
    }
    
    public void setAdapter(final SlideSizeInfo adapter) {
        this.adapter = adapter;
    }

    public final SlideSizeInfo getAdapter() {
        return adapter;
    }

    public void setDualViewWidth(int dualViewWidth) {
        this.dualViewWidth = dualViewWidth;
    }

    public void setDualViewHeight(int dualViewHeight) {
        this.dualViewHeight = dualViewHeight;
    }

    /**
     * Registered for both surfaces. With a 1920 by 1080 dual view and this view 960 by 540, scale
     * = 1080 / 540 = 2.0 and offsetX = (1920 - 960 * 2.0) / 2 = 0, while an 800-wide view would
     * give offsetX 160. layoutSlide then refits the slide.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        resumeIfSuspended();
        if (dualViewWidth != 0 && dualViewHeight != 0) {
            scale = ((float) dualViewHeight) / getHeight();
            offsetX = (dualViewWidth - getWidth() * scale) / 2;
        }
        layoutSlide();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only this view's own surface counts: with no dual view any holder qualifies, otherwise
        // the dual view's holder is skipped.
        if ((dualView == null) || (dualView.getHolder() != holder)) {
            if (pendingThread != null) {
                renderThread = pendingThread;
                pendingThread = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if ((dualView == null) || (dualView.getHolder() != holder)) {
            // The thread object is kept rather than dropped, so surfaceCreated can reinstate it
            // once the surface returns.
            pendingThread = renderThread;
            renderThread = null;
        }
    }
    
    /**
     * Rebuilds renderer state for the slide the SlideShowManager marks current. It first finds the
     * last showable slide and asks the old render thread to stop. It then prepares the slide under
     * the renderer's lock and finally builds a fresh RenderThread, which is not started here.
     */
    public final void prepareSlide() {
        newSlideIndex = activity.getSlideShowManager().currentSlide;

        // Same slide already prepared: nothing is rebuilt and the existing render thread is kept.
        if (newSlideIndex == slideIndex) {
            return;
        }

        SlideDocument document = activity.getSlideController().getDocument().slideDocument;
        Slide slide = activity.getSlideController().getCurrentSlide();

        boolean slideCheckDisabled = activity.getSlideController().slideCheckDisabled;
        // With the check disabled every slide counts, so the last is count - 1. Otherwise the loop
        // walks back to the last visible slide, ending at -1 if none is visible; for example, 10
        // slides with only slide 9 hidden give 8.
        if (slideCheckDisabled) {
            lastSlideIndex = document.getSlideCount() - 1;
        } else {
            int slideIndex = document.getSlideCount() - 1;
            for (; slideIndex >= 0; --slideIndex) {
                Slide checkSlide = document.getSlide(slideIndex);
                if (checkSlide.isVisible()) {
                    break;
                }
            }
            lastSlideIndex = slideIndex;
        }

        if (renderThread != null) {
            // Asks the running thread to stop before its renderer is changed below; a new thread
            // replaces it at the end.
            renderThread.setRunning(false);
        }

        if (renderer == null) {
            renderer = new SlideFrameRenderer(activity);
        }

        // layoutSlide and getSlideBitmap lock the same renderer, so they never see a half-prepared
        // slide.
        synchronized (renderer) {
            SlideFrameRenderer target = renderer;
            target.prepared = false;
            target.slide = slide;

            // animation is used only when the timing tree starts with a "par" node that has children
            SlideTiming timing = slide.timing;
            DocElement root;
            DocElement parNode;
            if ((timing != null) && ((root = timing.getRootElement()) != null)
                    && ((parNode = root.getChildNode(0)) != null)
                    && parNode.getName().equals("par")
                    && (parNode.getChildNode("cTn").getChildNode("childTnLst") != null)
                    && (target.animator != null)) {
                target.useAnimation = true;
            } else {
                target.useAnimation = false;
            }

            // Breaking out of this block skips the final two assignments, so a failed animation
            // load sets them itself and the slide is drawn without animation.
            prepare:
            {
                if (target.useAnimation) {
                    Slide animatedSlide = target.slide;
                    int slideId = animatedSlide.slideId;
                    Dimension slideSize = animatedSlide.getPaperSize();

                    AnimationSession session = target.animator;
                    // Each native wrapper that exists is released and swapped for a fresh one, so
                    // no animation state from the previous slide survives; a missing wrapper stays
                    // null.
                    if (session != null) {
                        ShowAnimationManagerWrapper managerHolder = session.managerHolder;
                        if (managerHolder != null) {
                            managerHolder.release();
                            session.managerHolder = null;
                            session.managerHolder = new ShowAnimationManagerWrapper();
                        }
                        VariableManagerWrapper variables = session.variableHolder;
                        if (variables != null) {
                            variables.release();
                            session.variableHolder = null;
                            session.variableHolder = new VariableManagerWrapper();
                        }
                        AnimDocFactoryWrapper docFactory = session.docFactoryHolder;
                        if (docFactory != null) {
                            docFactory.release();
                            session.docFactoryHolder = null;
                            session.docFactoryHolder = new AnimDocFactoryWrapper();
                        }
                    }

                    // The static shape range and the bitmap cache are emptied, so no shape copies,
                    // ready ids or bitmaps from the previous slide remain.
                    SlideFrameRenderer.shapeRange.shapes.clear();
                    AnimationBitmapCache.reset();

                    List<IShape> oldShapes = target.shapeList;
                    if ((oldShapes != null) && !oldShapes.isEmpty()) {
                        target.shapeList.clear();
                    }

                    if (target.animator != null) {
                        // When building the animations fails, the slide falls back to drawing
                        // without animation and the block is left at once, skipping shape loading
                        // and bitmap caching.
                        if (!new SlideAnimationBuilder(target.slide).applyAnimations(target.animator.docFactoryHolder)) {
                            target.useAnimation = false;
                            target.backgroundDrawn = false;
                            target.prepared = true;
                            break prepare;
                        }

                        target.shapeList = SlideShapeCollector.getSlideShapes(target.slide, false);
                        for (int i = 0; i < target.shapeList.size(); i++) {
                            IShape shape = target.shapeList.get(i);
                            // The copy keeps the original's shape id, so entries in the shared
                            // range match the live shapes by id.
                            IShape shapeCopy = shape.copy();
                            shapeCopy.setShapeID(shape.getShapeID());
                            SlideFrameRenderer.shapeRange.addShape(shapeCopy);

                            AnimationSession shapeSession = target.animator;
                            if (shapeSession != null) {
                                VariableManagerWrapper variables = shapeSession.variableHolder;
                                long shapeId = shape.getShapeID();
                                // Start and Finish bracket the values for one shape id; every
                                // setter between them applies to that shape.
                                variables.variableFactory.StartVariableInput(variables.handle, shapeId);
                                boolean hidden = shape.isHidden();
                                variables.variableFactory.SetVisible(variables.handle, !hidden);

                                // bounds are measured unrotated and passed relative to the slide size
                                double rotation = shape.getRotation();
                                shape.setRotation(0.0);
                                Rectangle bounds = ShowUtil.getShapeBounds(shape);
                                double slideWidth = slideSize.getWidth();
                                double slideHeight = slideSize.getHeight();
                                int x = bounds.x;
                                int width = bounds.width;
                                double y = bounds.y;
                                int height = bounds.height;
                                // The position is the shape's centre as a fraction of the slide.
                                // For a 1000 by 750 slide with bounds x 100, y 150, width 200 and
                                // height 100, X = (100 + 100) / 1000 = 0.2, Y = (50 + 150) / 750 ≈
                                // 0.267, W = 0.2 and H ≈ 0.133.
                                variables.variableFactory.SetX(variables.handle, (width / 2.0 + x) / slideWidth);
                                variables.variableFactory.SetY(variables.handle, (height / 2.0 + y) / slideHeight);
                                variables.variableFactory.SetW(variables.handle, width / slideWidth);
                                variables.variableFactory.SetH(variables.handle, height / slideHeight);
                                // The angle is passed only for shapes that allow rotation, but the
                                // original angle is restored on every shape at the end of this
                                // block.
                                if (shape.isRotateOK()) {
                                    variables.variableFactory.SetRotate(variables.handle, rotation);
                                }

                                FillFormat fillFormat = shape.getFillFormat();
                                boolean fillOn = fillFormat.getBooleanProperty(FillFormat.filledKey);
                                variables.variableFactory.SetFillOn(variables.handle, fillOn);
                                fillFormat.getColor().toColor(shape).getRGB();
                                // Packs the fill colour as alpha, red, green, blue from the high
                                // byte down.
                                long fillColor = fillFormat.getColor().toColor(shape).getAlpha() << 24
                                        | fillFormat.getColor().toColor(shape).getRed() << 16
                                        | fillFormat.getColor().toColor(shape).getGreen() << 8
                                        | fillFormat.getColor().toColor(shape).getBlue();
                                variables.variableFactory.SetFillColor(variables.handle, fillColor);
                                double opacity = fillFormat.getDoubleProperty(FillFormat.startOpacityKey);
                                variables.variableFactory.SetStyleOpacity(variables.handle, opacity);
                                boolean strokeOn = shape.isStrokeOK();
                                variables.variableFactory.SetStrokeOn(variables.handle, strokeOn);
                                // Scale starts at 1.0 for every shape; flips are passed as stored
                                // on the shape.
                                variables.variableFactory.SetScaleX(variables.handle, 1.0);
                                variables.variableFactory.SetScaleY(variables.handle, 1.0);
                                boolean flipH = shape.isFlipH();
                                variables.variableFactory.SetFlipH(variables.handle, flipH);
                                boolean flipV = shape.isFlipV();
                                variables.variableFactory.SetFlipV(variables.handle, flipV);
                                variables.variableFactory.FinishVariableInput(variables.handle);
                                shape.setRotation(rotation);
                            }
                        }

                        // Linking runs in a fixed order: the manager gets the variable factory,
                        // actors are made from the doc factory, then Attach binds the variables
                        // for this slide id. The first two calls are skipped when the manager
                        // handle is 0, but Attach is not.
                        AnimationSession attachSession = target.animator;
                        if (attachSession != null) {
                            ShowAnimationManagerWrapper manager = attachSession.managerHolder;
                            if (manager != null) {
                                VariableManagerWrapper variables = attachSession.variableHolder;
                                if ((variables != null) && (attachSession.docFactoryHolder != null)) {
                                    long variablesHandle = variables.handle;
                                    long managerHandle = manager.handle;
                                    if (managerHandle != 0L) {
                                        manager.manager.SetVariableExternFactory(managerHandle, variablesHandle, slideId);
                                    }
                                    ShowAnimationManagerWrapper actorManager = attachSession.managerHolder;
                                    long factoryHandle = attachSession.docFactoryHolder.handle;
                                    long actorHandle = actorManager.handle;
                                    if (actorHandle != 0L) {
                                        actorManager.manager.MakeActors(actorHandle, factoryHandle, slideId);
                                    }
                                    ShowAnimationManagerWrapper attachManager = attachSession.managerHolder;
                                    long attachVariablesHandle = attachSession.variableHolder.handle;
                                    attachManager.manager.Attach(attachManager.handle, attachVariablesHandle, slideId);
                                }
                            }
                        }
                    }

                    // index of the first shape already marked as ready, or -1
                    List<IShape> slideShapes = SlideShapeCollector.getSlideShapes(target.slide, false);
                    int readyIndex = -1;
                    for (int i = 0; i < slideShapes.size(); i++) {
                        if (AnimationBitmapCache.isReady(slideShapes.get(i).getShapeID())) {
                            readyIndex = i;
                            break;
                        }
                    }
                    // Stored in the cache so the current index names the first ready shape, or -1
                    // when none is.
                    AnimationBitmapCache.setCurrentIndex(readyIndex);

                    try {
                        // A failure while caching shape bitmaps is only printed; the slide is
                        // still marked prepared below.
                        target.backgroundRenderer.cacheShapeBitmaps(target.slide);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                target.backgroundDrawn = false;
                target.prepared = true;
            }
        }

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        // The new thread uses the same renderer and surface holder; the old thread reference is
        // simply replaced.
        renderThread = new RenderThread(this, holder, renderer);
        // slideIndex changes only after a full prepare, so the early return above applies only to
        // a slide that finished preparing.
        slideIndex = newSlideIndex;
        initialized = true;
    }

    /**
     * Fits the slide into the view, keeping its aspect ratio, and centres it. An adapter size of
     * 1024 by 768 at scale 1 in an 800 by 800 view gives slideScale 800 / 1024 = 0.78125, an 800
     * by 600 slide area, left 0 and top (800 - 600) / 2 = 100.
     */
    public final void layoutSlide() {
        if (renderer == null) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();

        // Before the view is measured its size is 0, and nothing is laid out.
        if ((width == 0) || (height == 0)) {
            return;
        }

        synchronized (renderer) {
            final int slideWidth = adapter.getWidth();
            final int slideHeight = adapter.getHeight();
            final float scale = adapter.getScale();
            
            renderer.backgroundDrawn = false;
            
            // The adapter size is divided by its scale to get the slide size being fitted.
            int proposedWidth = (int) (slideWidth / scale);
            int proposedHeight = (int) (slideHeight / scale);
            
            final int dstWidth;
            final int dstHeight;
            float slideScale = 1.0f;
            // Landscape slides are first fitted to the width and portrait ones to the height; if
            // the other side then overflows, the scale is taken from that side instead.
            if (proposedWidth >= proposedHeight) {
                slideScale = (float) width / (float) proposedWidth;
                if ((proposedHeight * slideScale) > height) {
                    slideScale = (float) height / (float) proposedHeight;
                }
            } else {
                slideScale = (float) height / (float) proposedHeight;
                if ((proposedWidth * slideScale) > width) {
                    slideScale = (float) width / (float) proposedWidth;
                }
            }
            // If slide is too big, it adjusts it's size proportionally
            
            dstWidth = (int)(proposedWidth * slideScale);
            dstHeight = (int)(proposedHeight * slideScale);
            
            final float deltaX = width - proposedWidth * slideScale;
            final float deltaY = height - proposedHeight * slideScale;

            final int left;
            final int top;

            // A non-positive margin gives an offset of 0, so the slide is pinned to the left or
            // top edge.
            if (deltaX > 0) {
                left = (int) (deltaX / 2);
            } else {
                left = 0;
            }
            if (deltaY > 0) {
                top = (int) (deltaY / 2);
            } else {
                top = 0;
            }

            renderer.offsetX = left;
            renderer.offsetY = top;
            renderer.width = (int) dstWidth;
            renderer.height = (int) dstHeight;

            // The clip rectangle marks the slide area in view coordinates; getClipRect and
            // drawOverlay read it.
            renderer.clipRect.set(left, top, dstWidth + left, dstHeight + top);

            // Bitmaps are rebuilt only when the scale changes, so a layout at the same scale keeps
            // them; the frame bitmap matches the fitted size.
            if (renderer.scale != slideScale) {
                renderer.scale = slideScale;
                renderer.dirty = true;

                SlideFrameRenderer.recycleBitmap(renderer.cachedBitmap);
                SlideFrameRenderer.recycleBitmap(renderer.frameBitmap);
                renderer.frameBitmap = SlideFrameRenderer.newArgbBitmap(renderer.width, renderer.height);

                SlideFrameRenderer.recycleBitmap(renderer.backgroundBitmap);
                Dimension slideSize = renderer.slide.getPaperSize();
                // The background bitmap is sized from the slide's paper size in twips converted to
                // pixels, not from the view. It may be null when the cache refuses the memory.
                renderer.backgroundBitmap = AnimationBitmapCache.createBitmap(
                    Math.round(ShowUtils.twipsToPx((float) slideSize.getWidth() * 1.0f)),
                    Math.round(ShowUtils.twipsToPx((float) slideSize.getHeight() * 1.0f)), Bitmap.Config.RGB_565);
            }

            NotepadController notepadController = activity.getSlideShowManager().getNotepad();
            Rect newClipRect = getClipRect();

            int newWidth = newClipRect.right - newClipRect.left;
            int newHeight = newClipRect.bottom - newClipRect.top;

            Rect oldBounds = notepadController.bounds;

            // Pen strokes on every page are rescaled from the previous notepad size to the new
            // clip size; on the first layout bounds is null and nothing is remapped. Both
            // rectangles start at 0,0 because drawOverlay shifts the canvas to the clip's
            // top-left.
            if (oldBounds != null) {
                int oldWidth = oldBounds.width();
                int oldHeight = notepadController.bounds.height();

                for (int i = 0; i < notepadController.shapesByPage.size(); i++) {
                    int pageNumber = notepadController.shapesByPage.keyAt(i);

                    for (PenShape shape : notepadController.shapesByPage.get(pageNumber)) {
                        shape.remap(new RectF(0, 0, oldWidth, oldHeight), new RectF(0, 0, newWidth, newHeight));
                    }
                }
            }

            notepadController.bounds = new Rect(newClipRect.left, newClipRect.top, newClipRect.right, newClipRect.bottom);

            suspendRendering();
        }
    }

    /**
     * true clears the suspended flag; false sets it, but only while a render thread exists.
     */
    public void setPause(boolean pause) {
        if (pause) {
            resumeIfSuspended();
        } else {
            if (renderThread != null) {
                suspendRendering();
            }
        }
    }

    public final void showLastSlideMessage() {        
        // Acts only on the last showable slide; the toast is posted 100 ms later on the activity's
        // handler.
        if (lastSlideIndex == activity.getSlideController().currentSlide) {
            final SlideShowView self = this;
            
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String msg = activity.getResources().getString(R.string.show_msg_last_slideshow);
                    self.activity.showToast(msg, false);
                }
            }, 100);
        }
    }
    
    public final Bitmap getSlideBitmap() {
        if (renderer == null) {
            return null;
        } else {
            // Copies under the renderer's lock, so the cached bitmap is not read during prepare or
            // layout.
            synchronized (renderer) {
                getContext();
                return renderer.copyCachedBitmap();
            }
        }
    }

    public final Bitmap createSnapshot() {
        // Returns an empty ARGB_8888 bitmap the size of the rendered slide, or null before a
        // renderer exists; nothing is drawn into it here.
        return (renderer != null) ? ShowAndroidMemoryManager.createBitmap(renderer.width, renderer.height, Bitmap.Config.ARGB_8888)
                : null;
    }

    public void setDualView(SurfaceView view) {
        this.dualView = view;
        view.getHolder().addCallback(this);
    }

    /**
     * Returns the renderer's own clip rectangle, not a copy. It also keeps that rectangle, so the
     * last one is still returned without a renderer; the result is null if there never was one.
     */
    private Rect getClipRect() {
        if (renderer != null) {
            clipRect = renderer.clipRect;
        }
        return clipRect;
    }

    public final boolean isAnimating() {
        return ((animationStatus == 1)
                || (animationStatus == 2) || (animationStatus == 3));
    }

    public final void advanceOnClick() {
        advanceSlide(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public final boolean hasDualView() {
        return (dualView != null) && (activity.dualScreenAttached);
    }

    /**
     * If the show manager reports ready, this call only finishes the current slide. Otherwise a
     * running animation is resumed, and both the slide controller and the manager step back.
     */
    public final void previousSlide() {
        SlideShowManager slideShowManager = activity.getSlideShowManager();
        if (slideShowManager.isReady()) {
            slideShowManager.finishSlide();
            return;
        }

        if (isAnimating()) {
            resumeIfSuspended();
        }

        SlideController slideController = activity.getSlideController();
        slideController.goPrevious();

        slideShowManager.previousSlide();
    }

    public final void resumeIfSuspended() {
        synchronized (lock) {
            if (suspended) {
                suspended = false;
            }
        }
    }

    public final void suspendRendering() {
        synchronized (lock) {
            if (!suspended) {
                // A render thread that exists but has ended leaves the flag unchanged; with no
                // thread at all the flag is still set.
                if (renderThread != null && !renderThread.isAlive()) {
                    return;
                }
                suspended = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * While animating, a tap is handed to the animation manager as a click and the slide stays
     * put. A fling instead resumes rendering and then changes slide.
     */
    public final void advanceSlide(boolean isFling) {
        SlideShowManager slideShowManager = activity.getSlideShowManager();
        if (slideShowManager.isReady()) {
            slideShowManager.finishSlide();
            return;
        }

        SlideController slideController;

        if (isAnimating()) {
            if (isFling) {
                resumeIfSuspended();
            } else {
                if (renderer.useAnimation) {
                    AnimationSession animator = renderer.animator;
                    if (animator != null) {
                        ShowAnimationManagerWrapper manager = animator.managerHolder;
                        if (manager.handle != 0) {
                            manager.manager.OnClick(manager.handle, 0L);
                        }
                    }
                }
                return;
            }
        }

        slideController = activity.getSlideController();
        int oldIndex = slideController.currentSlide;
        slideController.goNext();
        int newIndex = slideController.currentSlide;

        // When goNext leaves the index unchanged on the last showable slide, for example 9 before
        // and after with lastSlideIndex 9, the slide show exits instead of advancing.
        if ((newIndex == lastSlideIndex) && (oldIndex == newIndex)) {
            activity.exitSlideShow();
        } else {
            slideShowManager.nextSlide();
        }
    }
    
    /**
     * Static accessors let other classes read and change the private suspended flag and its lock.
     */
    public static boolean isSuspended(SlideShowView view) {
        return view.suspended;
    }

    public static Object getLock(SlideShowView view) {
        return view.lock;
    }

    public static boolean resetSuspended(SlideShowView view, boolean suspended) {
        return view.suspended = false;
    }
    
    public void setAnimationStatus(int animationStatus) {
        this.animationStatus = animationStatus;
    }
    
    public static boolean isTouchEnabled(SlideShowView view) {
        return view.touchEnabled;
    }
    
    /**
     * Under right-to-left the sign is flipped first; a negative velocity then advances, and any
     * other value, zero included, goes back.
     */
    public static void handleFling(SlideShowView view, float velocityX) {
        if (view.activity.rtl) {
            velocityX = -velocityX;
        }
        
        if (velocityX < 0) {
            view.advanceSlide(true);
        } else {
            view.previousSlide();
        }
    }

    /**
     * The clip is set before save, so restore does not undo it. The canvas is then shifted to the
     * notepad bounds' top-left, so pen shapes are drawn in notepad coordinates.
     */
    public static void drawOverlay(SlideShowView view, Canvas canvas) {
        canvas.clipRect(view.getClipRect());

        NotepadController notepad = view.activity.getSlideShowManager().getNotepad();
        
        canvas.save();
        Matrix m = new Matrix();
        m.setTranslate(notepad.bounds.left, notepad.bounds.top);
        canvas.setMatrix(m);

        if (notepad.shapes != null) {
            // Shapes are drawn under their list's lock, so the list cannot change mid-draw.
            synchronized (notepad.shapes) {
                for (PenShape penShape : notepad.shapes) {
                    penShape.draw(canvas);
                }
            }
        }
        
        // In mode 6 a circle marks the drag point; -1 in either coordinate means there is none.
        boolean isBlurMode = (notepad.getMode() == 6);
        if (isBlurMode) {
            if ((notepad.dragX != -1) && (notepad.dragY != -1)) {
                canvas.drawCircle(notepad.dragX, notepad.dragY, notepad.blurRadius, notepad.blurPaint);
            }
        }

        // The brush path still being drawn goes on top of the finished shapes.
        if (!notepad.brush.path.isEmpty()) {
            notepad.brush.draw(canvas);
        }

        canvas.restore();
    }
    
    public final void setBackgroundBitmap(Bitmap bitmap) {
        // Ignored before the first prepareSlide creates the renderer.
        if (renderer != null) {
            renderer.setCachedBitmap(bitmap);
        }
    }
}
