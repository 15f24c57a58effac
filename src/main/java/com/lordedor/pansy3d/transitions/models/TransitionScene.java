/*
 * Plays screen transitions by choosing a prebuilt TexturedModel for a style code and driving it
 * through update and draw. The constructor lists 48 factories, and init turns them into models,
 * each stored in modelsByType at its factory's index. Callers queue a request with queueTransition
 * (one model using fromTexture and toTexture) or queueCustomTransition (one model per entry of
 * slots). The next update runs the request through pendingState.apply, which calls startTransition
 * or startAllTransitions, and then advances the chosen models. draw hands those models the camera
 * inside scissor rectangles, and each started model gets callbacks that stop the shared engine
 * when it completes or is cancelled.
 */
package com.lordedor.pansy3d.transitions.models;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TextureSlot;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.FrameTimer;
import com.lordedor.pansy3d.transitions.models.Etc.PageCurlTransition;
import com.lordedor.pansy3d.transitions.models.Etc.RadialFadeModel;
import com.lordedor.pansy3d.transitions.models.Etc.RandomGridModel;
import com.lordedor.pansy3d.transitions.models.Etc.TintCrossFadeTransition;
import com.lordedor.pansy3d.transitions.models.Etc.TurnSlideTransition;
import com.lordedor.pansy3d.transitions.models.Etc.HiveTransition;
import com.lordedor.pansy3d.transitions.models.Etc.PageTransition;
import com.lordedor.pansy3d.transitions.models.Etc.TiltSlideTransition;
import com.lordedor.pansy3d.transitions.models.Etc.TileTransition;
import com.lordedor.pansy3d.transitions.models.Etc.RingTransition;
import com.lordedor.pansy3d.transitions.models.Etc.ShatterTransition;
import com.lordedor.pansy3d.transitions.models.Etc.TwoPageFlipTransition;
import com.lordedor.pansy3d.transitions.models.Etc.ScaleFadeTransition;
import com.lordedor.pansy3d.transitions.models.Etc.ColorFadeTransition;
import com.lordedor.pansy3d.transitions.models.Etc.DirectionalFlagSlide;
import com.lordedor.pansy3d.transitions.models.Etc.ClockWipeTransition;
import com.lordedor.pansy3d.transitions.models.Etc.ClockSlideTransition;
import com.lordedor.pansy3d.transitions.models.Etc.CircleTransition;
import com.lordedor.pansy3d.transitions.models.Etc.DiamondTransition;
import com.lordedor.pansy3d.transitions.models.Etc.CrossTransition;
import com.lordedor.pansy3d.transitions.models.Etc.FlagFade;
import com.lordedor.pansy3d.transitions.models.Etc.PageFlipTransition;
import com.lordedor.pansy3d.transitions.models.Etc.FlipTransitionModel;
import com.lordedor.pansy3d.transitions.models.Etc.PageTurn;
import com.lordedor.pansy3d.transitions.models.Etc.CubeFaces;
import com.lordedor.pansy3d.transitions.models.PairPanel.FadeSwapPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.SolidColorPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.PanelSlide;
import com.lordedor.pansy3d.transitions.models.PairPanel.PanelFold;
import com.lordedor.pansy3d.transitions.models.PairPanel.PanelSpin;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairPanelTransition;
import com.lordedor.pansy3d.transitions.models.PairPanel.TextureAlphaPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairFoldPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairSlidePanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.ShadowFlipPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.PairShadowPanel;
import com.lordedor.pansy3d.transitions.models.PairPanel.SlidePanel;
import com.lordedor.pansy3d.transitions.models.PieceModel.GridModel;
import com.lordedor.pansy3d.transitions.models.PieceModel.StripModel;
import com.lordedor.pansy3d.transitions.models.PieceModel.PieceGridModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.ShapeFadeModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.QuadTransitionModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.PageRotationModel;
import com.lordedor.pansy3d.transitions.models.SkinningModel.WaveTransitionModel;
import com.lordedor.sidetransition.TransitionCallback;

public final class TransitionScene extends Scene {
    /**
     * Passed with toTexture as the texture pair to every single-style model; rebound on the next
     * update when texturesReady is set.
     */
    public Texture fromTexture;
    /**
     * Target half of the texture pair; startTransition binds it together with fromTexture, and so
     * does the texturesReady rebind in update.
     */
    public Texture toTexture;
    /**
     * Per-slot requests used when pendingState.allMode is set: mode holds a style code, and flags,
     * primaryTexture, secondaryTexture and visible come from the caller, while startAllTransitions
     * fills target. It is never allocated in this class, so it must be assigned before
     * queueCustomTransition or an allMode update or draw.
     */
    public TextureSlot[] slots;
    /**
     * Model table indexed by the result of toModelIndex; it is sized 100, but init fills only the
     * first factories.length (48) entries, so the rest stay null.
     */
    TexturedModel[] modelsByType;
    /**
     * The single-style model that update advances and draw renders; it is null between a queue
     * call and the next update, so both skip it in that gap.
     */
    public TexturedModel currentModel;
    /**
     * Order matters: the factory at position i creates modelsByType[i], so reordering the
     * constructor's list changes which style code gets which model.
     */
    ModelFactory[] factories;
    /**
     * Created once in the constructor and never replaced; each queue call overwrites its fields.
     */
    PendingTransition pendingState;
    /**
     * Scratch rectangle filled by getBounds and read by glScissor in draw, reused every frame
     * instead of allocated.
     */
    Rect clipRect;
    /**
     * One-shot request to rebind fromTexture and toTexture to currentModel on the next update;
     * update clears it.
     */
    public boolean texturesReady;

    // Maps a transition style code to its index in modelsByType; -1 if the code has no model.
    private static int toModelIndex(int styleCode) {
        // Several codes share a model: 2 and 3 give 2, 4 and 5 give 5, 14 and 19 give 8, 17 and 22
        // give 15. Codes 49 to 55, negatives and anything above 57 other than 101 give -1. The
        // largest result, 47, is the last factory's index.
        switch (styleCode) {
            case 0:  return 14;
            case 1:  return 13;
            case 2:
            case 3:  return 2;
            case 4:
            case 5:  return 5;
            case 6:  return 1;
            case 7:  return 10;
            case 8:  return 12;
            case 9:  return 3;
            case 10: return 9;
            case 11: return 6;
            case 12: return 4;
            case 13: return 11;
            case 14: return 8;
            case 15: return 16;
            case 16: return 0;
            case 17: return 15;
            case 18: return 17;
            case 19: return 8;
            case 20: return 7;
            case 21: return 19;
            case 22: return 15;
            case 23: return 20;
            case 24: return 21;
            case 25: return 22;
            case 26: return 23;
            case 27: return 24;
            case 28: return 25;
            case 29: return 26;
            case 30: return 27;
            case 31: return 28;
            case 32: return 29;
            case 33: return 30;
            case 34: return 31;
            case 35: return 32;
            case 36: return 33;
            case 37: return 34;
            case 38: return 35;
            case 39: return 36;
            case 40: return 37;
            case 41: return 42;
            case 42: return 39;
            case 43: return 40;
            case 44: return 41;
            case 45: return 38;
            case 46: return 43;
            case 47: return 44;
            case 48: return 45;
            case 56: return 46;
            case 57: return 47;
            case 101:return 18;
            default: return -1;
        }
    }

    /**
     * Both paths clear color and depth first and clip each model to its own screen bounds with the
     * scissor test; the allMode path draws every slot's target, the other path only currentModel.
     */
    @Override
    public final void draw() {
        PendingTransition pending = this.pendingState;
        if (pending == null) return;

        if (pending.allMode) {
            // 2304 is GL_CW, so clockwise triangles count as front faces; 16640 is
            // GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT; 3089 is GL_SCISSOR_TEST.
            GLES20.glFrontFace(2304);
            GLES20.glClear(16640);
            GLES20.glEnable(3089);

            for (int i = 0; i < this.slots.length; i++) {
                GLES20.glEnable(3089);
                // 2929 is GL_DEPTH_TEST, turned off while slots are drawn so their fragments are
                // not depth-tested; it is turned back on after the loop.
                GLES20.glDisable(2929);

                // Restricts this slot's drawing to its model's screen bounds, so one slot's model
                // cannot paint outside its own rectangle.
                this.slots[i].target.getBounds(this.camera, this.clipRect);
                GLES20.glScissor(this.clipRect.left, this.clipRect.top, this.clipRect.width(), this.clipRect.height());

                // 3042 is GL_BLEND, and 770/771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA:
                // ordinary alpha blending, active only while this slot is drawn.
                GLES20.glEnable(3042);
                GLES20.glBlendFunc(770, 771);

                TexturedModel target = this.slots[i].target;
                // allMode is always true on this path, so each slot target is marked enabled
                // before it receives the camera.
                target.enabled = pending.allMode;
                target.onSceneAttached(this.camera);

                GLES20.glDisable(3042);
                GLES20.glDisable(3089);
            }

            GLES20.glDisable(3089);
            GLES20.glEnable(2929);
            return;
        }

        // Single-style path: one clear, then currentModel clipped to its bounds; no blending is
        // enabled here, and the depth test stays on from init or from the end of the allMode path.
        TexturedModel cur = this.currentModel;
        if (cur != null) {
            GLES20.glFrontFace(2304);
            GLES20.glClear(16640);

            cur.getBounds(this.camera, this.clipRect);
            GLES20.glEnable(3089);
            GLES20.glScissor(this.clipRect.left, this.clipRect.top, this.clipRect.width(), this.clipRect.height());

            cur.onSceneAttached(this.camera);
            GLES20.glDisable(3089);
        }
    }

    /**
     * Starts one transition per slot. mode selects the model through toModelIndex, and flags is
     * passed as that model's mode flags. The engine is started once per slot, and currentModel
     * ends up as the last slot's model.
     */
    public final void startAllTransitions(boolean reverse,
                                          float duration,
                                          TransitionCallback onStart) {
        for (int i = 0; i < this.slots.length; i++) {
            // Style codes go through the same table as in startTransition, but none of the extra
            // flags startTransition adds for shared models are added here; slot.flags is passed
            // unchanged.
            int model_index = toModelIndex(this.slots[i].mode);
            // A slot whose code maps to -1 keeps its previous target and is not started; if that
            // is the last slot, no slot receives onStart.
            if (model_index < 0) continue;
            this.slots[i].target = this.modelsByType[model_index];
            // Only the last slot reports completion to the caller.
            TransitionCallback callback = (i == this.slots.length - 1) ? onStart : null;
            TextureSlot slot = this.slots[i];
            final TexturedModel model = this.slots[i].target;
            int mode = slot.flags;

            // model is null only while init has not yet filled the table, and then nothing is
            // started for this slot.
            if (model != null) {
                model.setTextures(slot.primaryTexture, slot.secondaryTexture);
                // The anonymous RenderState captures this slot's model and callback, so each
                // completion shows its own model and stops the engine that all slots share.
                model.startTransition(duration, mode, reverse, new RenderState() {
                    @Override
                    public final void onComplete() {
                        model.onShow();
                        TransitionScene.getEngine(TransitionScene.this).stop();
                        if (callback != null) callback.onComplete();
                    }

                    @Override
                    public final void onCancel() {
                        model.onHide();
                        TransitionScene.getEngineOfScene(TransitionScene.this).stop();
                        if (callback != null) slots = null;
                    }
                });

                this.engine.start();
                showModel(model);
            }
        }
    }

    /**
     * In the single-style path this picks the model that update and draw use; in allMode, update
     * reassigns currentModel slot by slot each call, ending with the last slot's target.
     */
    private void showModel(TexturedModel model) {
        if (this.pendingState.allMode) this.currentModel = null;
        this.currentModel = model;
    }

    /**
     * Starts any queued request through apply before advancing models, so a transition queued
     * since the last call is begun and advanced by deltaMs in the same call.
     */
    @Override
    public final void update(float deltaMs) {
        PendingTransition pending = this.pendingState;
        if (pending == null) return;

        // apply does nothing unless a queue call set dirty, and it is where queued requests get
        // started.
        pending.apply();

        if (pending.allMode) {
            for (int i = 0; i < this.slots.length; i++) {
                TextureSlot slot = this.slots[i];
                TexturedModel model = slot.target;
                // currentModel follows each slot in turn and ends as the last slot's target.
                this.currentModel = model;

                // visible acts as a one-shot rebind request per slot, like texturesReady: the
                // slot's texture pair is bound once, then the flag is cleared.
                if (slot.visible) {
                    model.setTextures(slot.primaryTexture, slot.secondaryTexture);
                    this.slots[i].visible = false;
                }

                this.slots[i].target.onUpdate(deltaMs);
            }
            return;
        }

        // Rebinds the pair from fromTexture and toTexture; if currentModel is null the flag is
        // still cleared, so that rebind request is dropped.
        if (this.texturesReady) {
            TexturedModel cur = this.currentModel;
            if (cur != null) {
                cur.setTextures(this.fromTexture, this.toTexture);
            }
            this.texturesReady = false;
        }

        if (this.currentModel != null) {
            this.currentModel.onUpdate(deltaMs);
        }
    }

    /**
     * Builds every model after the base scene is set up, then sets GL state and the camera. It
     * must run before any transition starts, because both start methods skip null entries of
     * modelsByType.
     */
    @Override
    public final void init(Context ctx, FrameTimer timer, int width, int height, EngineResources res) {
        super.init(ctx, timer, width, height, res);

        for (int i = 0; i < this.factories.length; i++) {
            // Each factory creates a fresh model stored at the factory's own index, and
            // initAspectRatio receives the surface size and engine resources right away.
            this.modelsByType[i] = this.factories[i].createModel();
            this.modelsByType[i].initAspectRatio(width, height, res);
        }

        // 2884 is GL_CULL_FACE, so triangles of both windings are drawn; 2929 turns on the depth
        // test.
        GLES20.glDisable(2884);
        GLES20.glEnable(2929);

        // Both camera matrices are reset before resize, and the eye is placed one unit along +z
        // before updateView.
        this.camera.projection.reset();
        this.camera.view.reset();
        this.camera.resize(width, height);

        this.camera.setEye(0.0F, 0.0F, 1.0F);
        this.camera.updateView();
    }

    /**
     * Forwards the new size to every built model; the null check skips the unfilled tail of
     * modelsByType (indices 48 to 99), and each model's exception is swallowed so the remaining
     * models are still resized.
     */
    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        for (TexturedModel model : this.modelsByType) {
            try {
                if (model != null) {
                    model.setAspectRatio(width, height);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Starts one model at once without the queue; pendingState.apply calls it with the queued
     * style code. Worked case: styleCode 5 gives index 5 and flags | 0x8000, while styleCode 4
     * gives the same index with flags | 0x4000. A code that maps to -1 still runs the flag switch
     * but starts nothing and leaves currentModel unchanged.
     */
    public final void startTransition(int styleCode,
                                      int flags,
                                      boolean reverse,
                                      float duration,
                                      TransitionCallback onStart) {
        int type = toModelIndex(styleCode);

        // Styles sharing a model are told apart by an extra flag.
        switch (styleCode) {
            case 3:  flags |= 0x2000; break;
            case 4:  flags |= 0x4000; break;
            case 5:  flags |= 0x8000; break;
            case 14: flags |= 0x80000; break;
            case 19: flags |= 0x40000; break;
            case 22: flags |= 0x1000000; break;
            case 17: flags |= 0x2000000; break;
        }

        // toModelIndex never returns more than 47, so in practice this test rejects only -1.
        if (type >= 0 && type < this.modelsByType.length) {
            // A running transition is finished before the new one starts, even when the same model
            // is being restarted.
            if (this.currentModel != null && this.currentModel.isTransitioning()) {
                this.currentModel.finishTransition();
            }

            final TexturedModel model = this.modelsByType[type];
            if (model != null) {
                // This path always uses the scene-wide fromTexture and toTexture, never slot
                // textures.
                model.setTextures(this.fromTexture, this.toTexture);
                // onComplete shows the model, stops the shared engine and then notifies the
                // caller; onCancel hides the model and stops the engine without notifying the
                // caller.
                model.startTransition(duration, flags, reverse, new RenderState() {
                    @Override
                    public final void onComplete() {
                        model.onShow();
                        TransitionScene.getEngineOfOwner(TransitionScene.this).stop();
                        if (onStart != null) onStart.onComplete();
                    }

                    @Override
                    public final void onCancel() {
                        model.onHide();
                        TransitionScene.getEngineOfHost(TransitionScene.this).stop();
                    }
                });

                this.engine.start();
                showModel(model);
            }
        }
    }

    /**
     * Records a single-style request for the next update instead of starting it. styleCode is
     * stored unmapped and duration goes into progress; apply hands both to startTransition.
     */
    public final void queueTransition(int styleCode,
                                      int flags,
                                      boolean reverse,
                                      float duration,
                                      TransitionCallback onStart) {
        // Locked on the scene, as in queueCustomTransition, so the two queue methods never
        // interleave their writes to pendingState.
        synchronized (this) {
            this.pendingState.type = styleCode;
            this.pendingState.flags = flags;
            this.pendingState.reverse = reverse;
            this.pendingState.progress = duration;
            this.pendingState.listener = onStart;
            this.pendingState.dirty = true;
            this.pendingState.allMode = false;
            // Clearing currentModel makes update and draw skip the single-style model until apply
            // starts the new one.
            this.currentModel = null;
        }
    }

    /**
     * Same as queueTransition, but for all slots. type and flags are reset because each slot
     * supplies its own through mode and flags.
     */
    public final void queueCustomTransition(boolean reverse,
                                          float duration,
                                          TransitionCallback onStart) {
        synchronized (this) {
            this.pendingState.type = 0;
            this.pendingState.flags = 0;
            this.pendingState.allMode = true;
            this.pendingState.reverse = reverse;
            this.pendingState.progress = duration;
            this.pendingState.listener = onStart;
            this.pendingState.dirty = true;
            // As in queueTransition, currentModel is cleared; the next allMode update sets it
            // again from the slots.
            this.currentModel = null;

            // Unlike startTransition, which finishes the running model when the request is
            // applied, this finishes running slot targets now, under the lock: if any target is
            // mid-transition, every non-null target is finished.
            boolean busy = false;
            for (int i = 0; i < this.slots.length; i++) {
                TexturedModel target = this.slots[i].target;
                if (target != null && target.isTransitioning()) {
                    busy = true;
                    break;
                }
            }
            if (busy) {
                for (TextureSlot slot : this.slots) {
                    TexturedModel target = slot.target;
                    if (target != null) {
                        target.finishTransition();
                    }
                }
            }
        }
    }

    /**
     * Registers the 48 factories in index order without building any model; models are created
     * only in init, which receives the context, size and resources they need.
     */
    public TransitionScene() {
        // Room for 100 models, though only indices 0 to 47 ever receive one.
        this.modelsByType = new TexturedModel[100];
        this.currentModel = null;
        this.factories = new ModelFactory[]{
                new ModelFactory(this) {
                    // Index 0, reached only by style code 16.
                    @Override
                    public final TexturedModel createModel() {
                        return new FlipModel();
                    }
                }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PanelSlide();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TextureAlphaPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PanelSpin();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new FadeSwapPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new GridModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PairFoldPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new StripModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PieceGridModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PairSlidePanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ShadowFlipPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PanelFold();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ShapeFadeModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new QuadTransitionModel();
            }
        }, new ModelFactory(this) {
            // Indices 14 and 15 hold two separate PageRotationModel instances: style 0 uses index
            // 14, and styles 17 and 22 use index 15, told apart by their extra flags.
            @Override
            public final TexturedModel createModel() {
                return new PageRotationModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PageRotationModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PairShadowPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PairPanelTransition();
            }
        }, new ModelFactory(this) {
            // Index 18, reached only by style code 101.
            @Override
            public final TexturedModel createModel() {
                return new WaveTransitionModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new SlidePanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new SolidColorPanel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ScaleFadeTransition();
            }
        }, new ModelFactory(this) {
            // Indices 22 and 23 are reached by style codes 25 and 26, the same numbers passed to
            // ColorFadeTransition.
            @Override
            public final TexturedModel createModel() {
                return new ColorFadeTransition(25);
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ColorFadeTransition(26);
            }
        }, new ModelFactory(this) {
            // Indices 24 and 25 are reached by style codes 27 and 28.
            @Override
            public final TexturedModel createModel() {
                return new DirectionalFlagSlide(1000);
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new DirectionalFlagSlide(1001);
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TintCrossFadeTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PageTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new RadialFadeModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ClockWipeTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ClockSlideTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new CircleTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new DiamondTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new CrossTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new FlagFade();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PageFlipTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TileTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new RingTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TwoPageFlipTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TurnSlideTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new TiltSlideTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new FlipTransitionModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new HiveTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new ShatterTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new RandomGridModel();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PageCurlTransition();
            }
        }, new ModelFactory(this) {
            @Override
            public final TexturedModel createModel() {
                return new PageTurn();
            }
        }, new ModelFactory(this) {
            // Index 47, the last entry, reached by style code 57.
            @Override
            public final TexturedModel createModel() {
                return new CubeFaces();
            }
        }
        };
        this.pendingState = new PendingTransition(this);
        this.clipRect = new Rect();
    }

    /**
     * All four static accessors return the same engine field; the RenderState callbacks in
     * startTransition and startAllTransitions use them to stop that engine.
     */
    public static FrameTimer getEngineOfScene(TransitionScene scene) {
        return scene.engine;
    }

    public static FrameTimer getEngineOfOwner(TransitionScene scene) {
        return scene.engine;
    }

    public static FrameTimer getEngine(TransitionScene scene) {
        return scene.engine;
    }

    public static FrameTimer getEngineOfHost(TransitionScene scene) {
        return scene.engine;
    }
}
