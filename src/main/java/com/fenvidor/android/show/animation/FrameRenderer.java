/*
 * Builds the textures for a slide transition on the first progress callback from the transition
 * engine, then reports when playback is far enough along. It reads and writes the package fields
 * of SlideTransitionAnimator directly. The prepared field makes texture setup run once per
 * transition. The pendingStart field lets the first frame after engine start skip slides that have
 * no transition, and failed makes the progress notification fire only once. Custom GL transitions
 * get four textures, scaled slide images and thumbnails, spread over the scene's slots. Built-in
 * ones get a from texture and a to texture set on the scene itself.
 */
package com.fenvidor.android.show.animation;

import android.graphics.Bitmap;

import com.lordedor.pansy3d.ProgressListener;
import com.lordedor.pansy3d.engine.model.TextureSlot;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.lordedor.show.animation.SlideAnimationHelper;
import com.tf.show.doc.Slide;

/**
 * Installed by SlideTransitionAnimator.show() as the engine's progress listener; owner is the
 * animator whose state it drives.
 */
final class FrameRenderer implements ProgressListener { final SlideTransitionAnimator owner;

    public FrameRenderer(SlideTransitionAnimator animator) {
        this.owner = animator;
    }

    @Override
    public final boolean onProgress(float progress) {
        // Setup runs only on the first call after prepareAt or resetState clears prepared; later
        // frames go straight to the progress check.
        if (!owner.prepared) {
            try {
                boolean currentSlideAnimated = true;
                // Only on the first frame after the engine started: if the slide now shown has no
                // transition (type 0), animating is cleared and no textures are built.
                if (owner.pendingStart) {
                    Slide slide = owner.activity.getCurrentSlide();
                    if (slide == null || !owner.isSlideAnimated(slide.slideId)) {
                        owner.animating = false;
                        currentSlideAnimated = false;
                    }
                }

                if (currentSlideAnimated) {
                    if (owner.isGlTransition()) {
                        Bitmap fromThumb;
                        Bitmap toThumb;
                        Bitmap fromFull;
                        Bitmap toFull;
                        // Old textures are deleted before new ones replace the references, and
                        // resolveSlides must run before fromSlide and toSlide are read.
                        owner.releaseTextures();
                        owner.resolveSlides();
                        Slide fromSlide = owner.fromSlide;
                        if (fromSlide != null) {
                            fromThumb = SlideShowUtils.getSlideThumbnail(owner.activity, fromSlide);
                            fromFull = SlideShowUtils.getSlideBitmapScaled(owner.activity, owner.fromSlide);
                        } else if (owner.toSlide == null) {
                            fromThumb = null;
                            fromFull = null;
                        } else {
                            fromThumb = owner.createArgbBitmap(0, 255, 255, 255);
                            fromFull = SlideShowUtils.getSlideBitmapScaled(owner.activity, owner.toSlide);
                        }
                        Slide toSlide = owner.toSlide;
                        if (toSlide != null) {
                            toThumb = SlideShowUtils.getSlideThumbnail(owner.activity, toSlide);
                            toFull = SlideShowUtils.getSlideBitmapScaled(owner.activity, owner.toSlide);
                        } else {
                            toThumb = null;
                            toFull = null;
                        }
                        // Each bitmap is uploaded to GL and then recycled; the GL texture holds
                        // its own copy of the pixels, so the bitmaps are not needed afterwards.
                        owner.fromSlideOverlay = owner.uploadTexture(fromFull);
                        owner.toSlideOverlay = owner.uploadTexture(toFull);
                        owner.fromSlideTexture = owner.uploadTexture(fromThumb);
                        owner.toSlideTexture = owner.uploadTexture(toThumb);
                        SlideTransitionAnimator.recycleBitmap(fromFull);
                        SlideTransitionAnimator.recycleBitmap(toFull);
                        SlideTransitionAnimator.recycleBitmap(fromThumb);
                        SlideTransitionAnimator.recycleBitmap(toThumb);

                        // During a custom GL transition the slide view shows no bitmap, unlike the
                        // built-in path, which puts the incoming image on it.
                        owner.activity.getCurrentSlideView().setBitmap((Bitmap) null);
                    } else {
                        owner.releaseTextures();
                        owner.resolveSlides();
                        Bitmap fromBitmap;
                        Bitmap toBitmap;
                        Bitmap viewBitmap;
                        Bitmap spentBitmap;
                        // Forward: the from image is a translucent white sheet (alpha 100) when
                        // the from slide's own transition type is 2, otherwise a snapshot of the
                        // current slide view; a missing from slide becomes opaque black.
                        if (owner.forward) {
                            Slide fromSlide = owner.fromSlide;
                            if (fromSlide != null) {
                                if (owner.slideInfoProvider.getTransition(fromSlide.getSlideId()).type == 2) {
                                    fromBitmap = owner.createArgbBitmap(100, 255, 255, 255);
                                } else {
                                    fromBitmap = SlideShowUtils.getSlideBitmap(owner.activity);
                                }
                            } else {
                                fromBitmap = owner.createArgbBitmap(255, 0, 0, 0);
                            }
                            Slide toSlide = owner.toSlide;
                            // The to slide is rendered in full when it has animations and
                            // AnimationFlags.useCSlideShow() is on, otherwise through
                            // renderSlideBitmap; a missing to slide becomes opaque black.
                            toBitmap = toSlide != null
                                ? (SlideAnimationHelper.hasAnimations(toSlide) && AnimationFlags.useCSlideShow()
                                    ? SlideShowUtils.getSlideBitmapFull(owner.activity, owner.toSlide)
                                    : owner.renderSlideBitmap(owner.toSlide))
                                : owner.createArgbBitmap(255, 0, 0, 0);
                            // Forward keeps the incoming image on the slide view and recycles only
                            // the outgoing one after upload.
                            viewBitmap = toBitmap;
                            spentBitmap = fromBitmap;
                        } else {
                            Slide fromSlide = owner.fromSlide;
                            if (fromSlide != null) {
                                if (SlideAnimationHelper.hasAnimations(fromSlide) && AnimationFlags.useCSlideShow()) {
                                    fromBitmap = SlideShowUtils.getSlideBitmapFull(owner.activity, owner.fromSlide);
                                } else {
                                    fromBitmap = owner.renderSlideBitmap(owner.fromSlide);
                                }
                            } else {
                                fromBitmap = owner.createArgbBitmap(255, 0, 0, 0);
                            }
                            // Backward: the snapshot of the current view becomes the to image and
                            // is the one recycled, while the rendered from slide stays on the
                            // slide view.
                            spentBitmap = SlideShowUtils.getSlideBitmap(owner.activity);
                            viewBitmap = fromBitmap;
                            toBitmap = spentBitmap;
                        }
                        owner.fromSlideTexture = owner.uploadTexture(fromBitmap);
                        owner.toSlideTexture = owner.uploadTexture(toBitmap);
                        owner.activity.getCurrentSlideView().setBitmap(viewBitmap);
                        SlideTransitionAnimator.recycleBitmap(spentBitmap);
                    }

                    // Built-in transitions get the from and to textures directly on the scene, and
                    // texturesReady is set only after both are assigned.
                    if (!owner.isGlTransition()) {
                        TransitionScene scene = owner.renderer.engine.getCurrentScene();
                        if (scene != null) {
                            scene.fromTexture = owner.fromSlideTexture;
                            scene.toTexture = owner.toSlideTexture;
                            scene.texturesReady = true;
                        }
                    } else {
                        // Assign the prepared textures to the scene's slots, two per slot
                        TransitionScene scene = owner.renderer.engine.getCurrentScene();
                        // Pairs (0,1) and (2,3) go to consecutive slots, so with the two slots
                        // built in playTransition, slot 0 gets the overlays and slot 1 the
                        // thumbnails; texIdx runs 0, 2, 4 and any slot past the second is left
                        // untouched.
                        Texture[] textures = new Texture[4];
                        textures[0] = owner.fromSlideOverlay;
                        textures[1] = owner.toSlideOverlay;
                        textures[2] = owner.fromSlideTexture;
                        textures[3] = owner.toSlideTexture;
                        if (scene != null) {
                            TextureSlot[] slots = scene.slots;
                            if (slots != null && slots.length > 0) {
                                int texIdx = 0;
                                for (int slotIdx = 0; slotIdx < scene.slots.length; slotIdx++) {
                                    if (texIdx <= 2) {
                                        scene.slots[slotIdx].setTextures(textures[texIdx], textures[texIdx + 1]);
                                    }
                                    texIdx += 2;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.animating = false;
            }
            owner.prepared = true;
            owner.pendingStart = false;
        }

        if (!owner.failed) {
            // Forward fires once progress passes 0.1; backward fires for progress strictly between
            // 0 and 0.9, e.g. 0.5 fires but 0 and 0.95 do not.
            boolean shouldProceed = owner.forward ? progress > 0.1f : progress != 0.0f && progress < 0.9f;
            if (shouldProceed) {
                // Listeners get status 0 here; failed is then set so this fires once, until
                // resetState or StartCallback.onStart clears it.
                SlideTransitionAnimator.notifyListeners(owner, 0);
                owner.failed = true;
            }
        }
        return false;
    }
}
