/*
 * Plays slide-to-slide transitions on a GLSurfaceView laid over the slide show's main view.
 * prepareAt creates the renderer and surface, and show then initializes a TransitionEngine with a
 * StartCallback and a FrameRenderer. StartCallback.onStart plays the current slide's transition,
 * and FrameRenderer builds the textures on the first frame. hide and release pick the slide pair
 * through the forward field and call playTransition, which queues either a custom GL transition
 * (types 49 to 57) or a built-in one on the active scene. Listeners hear status 0 partway through
 * a transition and status 1 from the completion callback, which also hides the surface.
 */
package com.fenvidor.android.show.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.View;
import android.view.ViewGroup;

import android.app.Activity;

import com.lordedor.pansy3d.RenderOptions;
import com.lordedor.pansy3d.SceneRenderer;
import com.lordedor.pansy3d.engine.TransitionEngine;
import com.lordedor.pansy3d.engine.model.TextureSlot;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.MeshCache;
import com.lordedor.pansy3d.engine.resourcemanager.MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.resourcemanager.TextureManager;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.lordedor.sidetransition.SideTransitionDefaults;
import com.lordedor.sidetransition.TransitionCallback;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.TransitionInfo;
import com.tf.show.doc.TransitionStore;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.view.ShowSlidePicture;

import java.util.ArrayList;

public final class SlideTransitionAnimator implements SlideLifecycle {
    /**
     * transitionType stays 0 until playTransition stores the played slide's type; FrameRenderer
     * reads it through isGlTransition to choose its texture path on the first frame.
     */
    ShowActivity activity; private int transitionType = 0;
    int slideIndex; // The index of currently showing slide
    /**
     * Set by resolveSlides; null when no visible slide exists in that direction.
     */
    Slide fromSlide = null;
    Slide toSlide = null;
    /**
     * prepared means texture setup for the current transition is done; resetState and prepareAt
     * clear it.
     */
    boolean prepared = false;
    /**
     * failed is set when the engine fails to start or ends, and also by FrameRenderer after it
     * sends status 0; while it is set, no further status 0 is sent.
     */
    boolean failed = false;
    /**
     * Decides which slide pair resolveSlides picks and how FrameRenderer builds bitmaps; it is
     * separate from the forward argument passed to playTransition.
     */
    boolean forward = true;

    /**
     * animating mirrors the last setGlVisible call; hide and release do nothing while it is true.
     */
    boolean animating = false;
    boolean pendingStart = false;   ///> Set when the GL thread has started; cleared after the first frame.
    /**
     * StartCallback.onStart sets glStarted; onEnd, a start failure and stop clear it.
     * playTransition plays nothing without it.
     */
    boolean glStarted = false;

    private TransitionCallback transitionCallback;

    SlideTransitionMapper slideInfoProvider;

    private ArrayList<SlideIndexListener> listeners = new ArrayList<>();

    /**
     * The overlays are filled only for custom GL transitions; releaseTextures deletes all four
     * before each new setup.
     */
    Texture fromSlideOverlay; Texture toSlideOverlay;
    Texture fromSlideTexture; Texture toSlideTexture;

    SceneRenderer renderer; private SideTransitionDefaults transitionHost; private GLSurfaceView glView;

    public SlideTransitionAnimator(ShowActivity activity) {
        this.activity = activity;

        this.slideInfoProvider = new SlideTransitionMapper(
                activity.getSlideController().getDocument().slideDocument.showDoc,
                new TransitionStore());

        // On completion the surface is hidden through the handler and listeners get status 1.
        this.transitionCallback = new TransitionCallback() {
            @Override
            public final void onComplete() {
                postGlVisibility(false);
                notifyListeners(SlideTransitionAnimator.this, 1);
            }
        };
    }

    // ── Lifecycle ───────────────────────────────────────

    @Override
    public final void prepare() {
    }

    /**
     * Leaves forward, pendingStart, slideIndex and the textures as they are.
     */
    private void resetState() {
        prepared = false;
        transitionType = 0;
        animating = false;
        failed = false;
    }

    // ── Lifecycle: hide/show/stop/pause/resume ──────────

    @Override
    public final void hide() {
        // Ignored while a transition is showing. The pair becomes the previous visible slide to
        // slideIndex, and the transition stored on the slide at slideIndex is played.
        if (!animating) {
            resetState();
            forward = true;
            playTransition(slideIndex, false);
        }
    }

    @Override
    public final void show() {
        // glStarted is set only later, by StartCallback.onStart. Without a renderer and surface
        // from prepareAt, only forward is reset.
        if (!glStarted) {
            StartCallback listener = new StartCallback(this);
            RenderOptions options = new RenderOptions();
            options.translucent = false;

            if (renderer != null && glView != null) {
                renderer.engine = new TransitionEngine();
                // If the engine cannot initialize, the flags are left in the failed state and no
                // progress listener is installed.
                if (!renderer.engine.initialize(activity, glView, listener, options)) {
                    glStarted = false;
                    pendingStart = false;
                    failed = true;
                    return;
                }
                renderer.engine.progressListener = new FrameRenderer(this);
                setGlVisible(true);
            }

            forward = true;
        }
    }

    @Override
    public final void stop() {
        // Hides the surface through the handler, detaches it from the main view and drops the
        // renderer, host and surface, so prepareAt must run again before show can start the
        // engine.
        postGlVisibility(false);
        GLSurfaceView glSurface = this.glView;
        View mainCanvas = this.activity.findViewById(R.id.show_ui_main);
        if (mainCanvas instanceof ViewGroup) {
            ((ViewGroup) mainCanvas).removeView(glSurface);
        }

        this.renderer = null; this.transitionHost = null; this.glView = null;
        glStarted = false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
        SceneRenderer renderer = this.renderer;
        if (renderer != null && glView != null) {
            TransitionEngine engine = renderer.engine;
            if (engine != null) {
                GLSurfaceView surfaceView = engine.surfaceView;
                if (surfaceView != null) {
                    surfaceView.onPause();
                }
                MeshCache meshCache = engine.resourceManager.meshCache;
                for (MeshEntry entry : meshCache.entries.values()) {
                    MeshBuffers buffers = entry.buffers;
                    if (buffers != null) {
                        buffers.release();
                    }
                }
                meshCache.entries.clear();
                engine.resourceManager.modelCache.entries.clear();
                TextureManager.clearAll();
            }

            TransitionEngine currentEngine = this.renderer.engine;
            if (currentEngine != null) {
                currentEngine.paused = true;
            }
        }
    }

    @Override
    public final void release() {
        // Ignored while a transition is showing. The pair becomes slideIndex to the next visible
        // slide, and the transition stored on the slide at slideIndex + 1 is played.
        if (!animating) {
            resetState();
            forward = false;
            playTransition(slideIndex + 1, true);
        }
    }

    // ── Transition playback ─────────────────────────────

    public void playTransition(int index, boolean forward) {
        Slide slide = activity.getSlideController().getDocument().slideDocument.showDoc.getSlideAt(index);

        // When getSlideAt yields no slide for the index, nothing is reset or played.
        if (slide == null) {
            return;
        }

        activity.getCurrentSlideView().reset();

        int slideId = slide.slideId;
        TransitionInfo transitionInfo = this.slideInfoProvider.getTransition(slideId);
        // transitionInfo is null-checked before isSlideAnimated, which fetches the same info again
        // and reads its type; a type of 0 counts as no transition.
        boolean hasTransition = glStarted && glView != null && transitionInfo != null && isSlideAnimated(slideId);

        if (!hasTransition) {
            // Without a transition, the slide view drops its bitmap, the controls are hidden and
            // the surface is hidden.
            activity.getCurrentSlideView().setBitmap((Bitmap) null);
            activity.getSlideShowManager().hideControls();
            postGlVisibility(false);
        } else {
            // Extract transition params from the slide's transition info
            final int transType = transitionInfo.type;
            // Stored first so that isGlTransition, below and in FrameRenderer, sees this
            // transition's type.
            this.transitionType = transType;
            float transDuration = transitionInfo.duration;
            int transProps = transitionInfo.properties;

            TransitionEngine engine;
            if (isGlTransition()) { // Custom GL transition (49-57)
                int[][] effectTable = new int[7][];
                effectTable[0] = new int[]{6, 1};
                effectTable[1] = new int[]{56, 1};
                // The textures start null; FrameRenderer fills the slots on the first frame.
                Texture[] textures = {null, null, null, null};
                effectTable[2] = new int[]{42, 1};
                effectTable[3] = new int[]{57, 1};
                effectTable[4] = new int[]{10, 11};
                effectTable[5] = new int[]{7, 1};
                effectTable[6] = new int[]{24, 9};
                // Row transType - 49 gives the effect, e.g. type 50 selects row 1 and effect 56;
                // only the first number of each row is read.
                int effect = effectTable[transType - 49][0];
                TransitionScene scene = renderer.engine.getCurrentScene();
                TextureSlot[] slots = new TextureSlot[2];
                int slotIdx = 0;
                // texIdx 0 and 2 give rows 0 and 1: the first slot gets mode 2 and flags 4096, the
                // second the chosen effect and the slide's transition properties.
                for (int texIdx = 0; texIdx < 4; texIdx += 2) {
                    TextureSlot slot = new TextureSlot();
                    slot.setTextures(textures[texIdx], textures[texIdx + 1]);
                    int row = texIdx / 2;
                    slot.mode = (new int[]{2, effect})[row];
                    slot.flags = (new int[]{4096, transProps})[row];
                    slots[slotIdx] = slot;
                    slotIdx++;
                }
                if (scene != null) {
                    if (scene.slots != null) {
                        scene.slots = null;
                    }
                    scene.slots = slots;
                }
                engine = renderer.engine;
                TransitionScene activeScene = engine.sceneManager.getActiveScene();
                if (activeScene != null) {
                    // The transition is queued only when the engine has an active scene;
                    // requestRender then asks the surface to draw.
                    activeScene.queueCustomTransition(forward, transDuration, transitionCallback);
                    engine.surfaceView.requestRender();
                }
            } else { // Built-in transition of the renderer
                engine = renderer.engine;
                TransitionScene model = engine.sceneManager.getActiveScene();
                if (model != null) {
                    // The built-in path passes the raw transition type and properties straight to
                    // the scene.
                    model.queueTransition(transType, transProps, forward, transDuration, transitionCallback);
                    engine.surfaceView.requestRender();
                }
            }

            // The surface is shown through the handler whenever a transition was found, even if no
            // scene was active.
            postGlVisibility(true);
        }
    }

    // ── State checks ────────────────────────────────────

    public void resolveSlides() {
        // E.g. with slideIndex 3 and slide 2 hidden, forward gives from 1 and to 3, while backward
        // gives from 3 and to the next visible slide after it.
        ShowDoc showDoc = activity.getSlideController().getDocument().slideDocument.showDoc;
        int fromIdx; int toIdx;
        if (forward) {
            fromIdx = findPreviousVisibleSlide(slideIndex);
            toIdx = slideIndex;
        } else {
            fromIdx = slideIndex;
            toIdx = findNextVisibleSlide(fromIdx);
        }
        fromSlide = showDoc.getSlideAt(fromIdx);
        toSlide = showDoc.getSlideAt(toIdx);
    }

    public boolean isGlTransition() {
        // Types 49 to 57 inclusive use the custom GL path; every other type uses the engine's
        // built-in transitions.
        switch (transitionType) {
            case 49: case 50: case 51: case 52: case 53:
            case 54: case 55: case 56: case 57:
                return true;
            default:
                return false;
        }
    }

    public boolean isSlideAnimated(int slideId) {
        return slideInfoProvider.getTransition(slideId).type != 0;
    }

    // ── GL operations ───────────────────────────────────

    public void postGlVisibility(final boolean visible) {
        // Runs setGlVisible on the activity's handler instead of the calling thread, e.g. when
        // called from the engine's completion callback.
        activity.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                setGlVisible(visible);
            }
        });
    }

    public void setGlVisible(boolean visible) {
        // animating follows the request even when there is no surface or renderer.
        animating = visible;

        View surface = this.glView;
        if (surface != null && renderer != null) {
            try {
                // Only VISIBLE to hidden and GONE to shown count as changes; an INVISIBLE surface
                // is never toggled. The surface is then given the slide view's width and height
                // through surfaceChanged.
                int visibility = surface.getVisibility();
                // Only toggle and resize when the visibility actually changes
                if (visibility == View.VISIBLE && !visible || this.glView.getVisibility() == View.GONE && visible) {
                    renderer.engine.surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    TransitionEngine engine = renderer.engine;
                    int width = activity.getCurrentSlideView().getWidth();
                    int height = activity.getCurrentSlideView().getHeight();
                    GLSurfaceView surfaceView = engine.surfaceView;
                    surfaceView.surfaceChanged(surfaceView.getHolder(), 0, width, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After hiding, the current slide is reopened and the slide view refreshed on the UI
            // thread, so the normal view redraws once the surface is gone.
            if (!visible) {
                activity.postOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        int currentIndex = activity.getSlideController().currentSlide;
                        activity.getSlideController().gotoSlide(currentIndex);
                        activity.getCurrentSlideView().refresh();
                    }
                });
            }
        }
    }

    public void releaseTextures() {
        deleteTexture(fromSlideOverlay);
        deleteTexture(toSlideOverlay);
        deleteTexture(fromSlideTexture);
        deleteTexture(toSlideTexture);
    }

    /**
     * The texture manager's id array serves as a one-element buffer: the id goes into index 0
     * before glDeleteTextures. Errors are printed and ignored.
     */
    private void deleteTexture(Texture texture) {
        if (texture != null) {
            try {
                int[] ids = renderer.engine.resourceManager.textureManager.textureIds;
                ids[0] = texture.id;
                GLES20.glDeleteTextures(1, ids, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills a bitmap of the slide view's size with one ARGB color; e.g. (255, 0, 0, 0) gives
     * opaque black and (0, 255, 255, 255) fully transparent white.
     */
    public Bitmap createArgbBitmap(int a, int r, int g, int b) {
        Bitmap bitmap = activity.getCurrentSlideView().createBitmap();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(a, r, g, b);
        return bitmap;
    }

    /**
     * Needs the GL context, so FrameRenderer calls it from the engine's progress callback.
     * glGenTextures writes the new id into textureIds[0], and the bitmap is bound and uploaded to
     * that id as level 0. A null bitmap or any exception yields null.
     */
    public Texture uploadTexture(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                TextureManager textureManager = renderer.engine.resourceManager.textureManager;
                if (Thread.currentThread().getName().equals("")) {
                    throw new Exception("Not OpenGL Thread");
                }
                GLES20.glGenTextures(1, textureManager.textureIds, 0);
                int textureId = textureManager.textureIds[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                return new Texture(textureId, 0, bitmap.getWidth(), bitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on one bitmap is harmless.
     */
    public static void recycleBitmap(Bitmap overlay) {
        if (overlay != null && !overlay.isRecycled()) {
            overlay.recycle();
        }
    }

    /**
     * A cached picture is drawn scaled to the whole bitmap; without one, the full slide bitmap
     * from SlideShowUtils is returned instead. A null slide yields the blank bitmap from
     * createBitmap.
     */
    public Bitmap renderSlideBitmap(Slide slide) {
        Bitmap bitmap = activity.getCurrentSlideView().createBitmap();
        if (slide != null && bitmap != null) {
            ShowSlidePicture slideDrawer = activity.getSlideViewManager().getCachedPicture(slide.getSlideId());
            if (slideDrawer != null) {
                Picture picture = slideDrawer.getPicture();
                Canvas canvas = new Canvas(bitmap);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawPicture(picture, rect);
            } else {
                bitmap = SlideShowUtils.getSlideBitmapFull(activity, slide);
            }
        }
        return bitmap;
    }

    // ── Slide navigation ────────────────────────────────

    private int findPreviousVisibleSlide(int i) {
        // Steps back at least once and skips hidden slides; it stops at the first visible slide or
        // at the first index where getSlideAt returns null, and returns that index in both cases.
        Slide slideAt;
        do {
            ShowDoc showDoc = activity.getSlideController().getDocument().slideDocument.showDoc;
            i--;
            slideAt = showDoc.getSlideAt(i);
        } while (slideAt != null && !slideAt.isVisible());
        return i;
    }

    private int findNextVisibleSlide(int i) {
        // Same search as findPreviousVisibleSlide, stepping forward.
        Slide slideAt;
        do {
            ShowDoc showDoc = activity.getSlideController().getDocument().slideDocument.showDoc;
            i++;
            slideAt = showDoc.getSlideAt(i);
        } while (slideAt != null && !slideAt.isVisible());
        return i;
    }

    // ── Listeners ───────────────────────────────────────

    public final void addListener(SlideIndexListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void setSlide(int index) {
        slideIndex = index;
    }

    /**
     * Status 0 comes from FrameRenderer partway through a transition, status 1 from the completion
     * callback; listeners are called in the order they were added.
     */
    public static void notifyListeners(SlideTransitionAnimator animator, int status) {
        for (SlideIndexListener listener : animator.listeners) {
            listener.onIndexChanged(status);
        }
    }

    @Override
    public final void prepareAt(int index) {
        // Each call builds a new renderer, host and surface and attaches the surface to the main
        // view; show() must follow to start the engine on it.
        this.slideIndex = index;
        this.transitionType = 0;
        this.prepared = false;
        this.renderer = new SceneRenderer(); this.transitionHost = new SideTransitionDefaults();
        this.glView = new GLSurfaceView(activity);
        this.glView.setVisibility(View.VISIBLE);
        // setZOrderOnTop places the surface above the window's other content, so the transition
        // covers the slide view.
        this.glView.setZOrderOnTop(true);
        this.glView.setZOrderMediaOverlay(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        GLSurfaceView glSurface = this.glView;
        // If the main view is not a ViewGroup, the surface is created but never attached.
        View mainCanvas = this.activity.findViewById(R.id.show_ui_main);
        if (mainCanvas instanceof ViewGroup) {
            ((ViewGroup) mainCanvas).addView(glSurface);
        }
    }
}
