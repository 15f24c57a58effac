/*
 * Animates a switch between two textured panels in three equal stages: the outgoing panel tilts
 * away, the incoming one slides in while its opacity rises, then the incoming one unwinds its tilt
 * back to zero. initAspectRatio must run first, because it loads the shader and mesh and creates
 * the two panel matrices that each panel's draw transform holds. After that, onUpdate only
 * rewrites those matrices and the alpha field. onSceneAttached draws the outgoing texture opaque,
 * then the incoming one blended with that alpha. transitionType picks one of eight tilt directions
 * (horizontal, vertical or diagonal, each with a mirrored partner), and onShow swaps the textures
 * and restarts the tween for the next run.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.engine.smooth.ElasticEasing;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

/**
 * In onSceneAttached, panel 0 always carries texture (outgoing) and panel 1 always carries
 * pendingTexture (incoming).
 */
public final class PairPanelTransition extends BaseTransitionModel {
    /**
     * Uniform location of UseTextureAlpha, set to 1 only while the incoming panel is drawn and
     * back to 0 afterwards.
     */
    int useTextureAlphaLocation;

    /**
     * Matrices that onUpdate rewrites every frame: index 0 positions the outgoing panel and index
     * 1 the incoming one. The elements stay null until initAspectRatio fills them.
     */
    private ModelMatrix[] panelMatrices = new ModelMatrix[2];
    /**
     * One fresh matrix per panel, pushed onto the matching panelModels entry in initAspectRatio.
     */
    private ModelMatrix[] modelMatrices = new ModelMatrix[2];
    /**
     * Per-panel ModelTransform built in initAspectRatio, separate from the inherited transforms
     * used for drawing.
     */
    ModelTransform[] panelModels = new ModelTransform[2];
    /**
     * Opacity for the incoming panel's draw: 0 in stage 0, 0.4 + 0.6 * f in stage 1, and 1 in
     * stage 2.
     */
    float alpha = 0;
    /**
     * Refilled on every onSceneAttached from texture and pendingTexture, in that order.
     */
    Texture[] textures = new Texture[2];

    /**
     * Recomputes both panel matrices and alpha from the tween on every frame. It dereferences
     * panelMatrices, so initAspectRatio must have run before the first call.
     */
    @Override
    public final void onUpdate(float dt) {
        // Each factor is five times its input because of the 10 / 2.0f. For example, an aspect
        // ratio of 1.5 gives a second scale argument of 7.5.
        float modelScaleX = getBaseScale()          * 10 / 2.0f;
        float modelScaleZ = getAspectRatio() * 10 / 2.0f;

        // Runs after the scale values are read and before the progress is read, so the stage
        // choice below sees the tween as it stands after the base update.
        super.onUpdate( dt );

        // the timeline is split into three stages of equal length
        float u = tween.getDirectedProgress();
        // Example: u = 0.5 gives int(1.5) = 1. At u = 1.0 the result is 3, which the clamp folds
        // into stage 2 so the final frame still belongs to the last stage.
        int stage = (int)( u * 3.0f );
        if ( stage > 2 ) {
            stage = 2;
        }

        // Progress inside the current stage, which the next line scales by 3 to roughly 0..1. For
        // u = 0.5, fr is 0.166667 and becomes 0.5 after scaling. For u = 1.0, fr is 0.333334,
        // about 1 after scaling.
        float fr = u > 0.333333f ? u - stage * 0.333333f : u;
        // f is the eased local progress that every branch below uses for its angle, slide and
        // alpha.
        float f = ElasticEasing.easeOutElastic(fr * 3.0f);
        // The transforms overlap in depth, so depth testing is enabled on every update.
        GLES20.glEnable( GLES20.GL_DEPTH_TEST );
        // Each case picks a rotation axis and pivot, and cases 1/2, 3/4, 5/8 and 6/7 are mirror
        // pairs. A transitionType outside 1..8 matches no case, so the matrices and alpha keep the
        // values left by the previous update.
        switch ( transitionType )
        {
            // Tilt about the y axis. The rotation sits between offsets of +5 and -5 on x, so it
            // turns about a point 5 units to the side rather than the panel's own origin, and the
            // trailing -9 moves the panel back in z.
            case 1: {
                switch ( stage ) {
                    case 0: {
                        // Stage 0: only the outgoing panel moves, tilting from 0 to 25 as f goes
                        // from 0 to 1. The incoming matrix is reset and its alpha is 0.
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, 0, 0);
                        panelMatrices[0].rotateBy(25 * f, 0, 1, 0);
                        panelMatrices[0].translateBy(-5, 0, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        // Stage 1: the outgoing panel holds the full tilt of 25 so it does not
                        // jump back while the incoming panel arrives.
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, 0, 0);
                        panelMatrices[0].rotateBy(25, 0, 1, 0);
                        panelMatrices[0].translateBy(-5, 0, -9);

                        // 1.1344640254974365 rad is about 65 degrees
                        float c = (float) Math.cos(1.1344640254974365);
                        // fadeF falls from 1 to 0 as f rises, so the slide offset shrinks to
                        // nothing by the end of the stage.
                        float fadeF = ( 1.0f - f );
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, 0, 0);
                        panelMatrices[1].rotateBy(25, 0, 1, 0);
                        // Here cos is about 0.4226 and sin about 0.9063. At f = 0 the offset is
                        // about (-5 + 5.917, 0, -9 + 6.344) = (0.917, 0, -2.656). At f = 1 it is
                        // (-5, 0, -9), the same as the outgoing panel's final translate, so the
                        // incoming panel ends where the outgoing one sits. Only the x term is
                        // doubled by 2.0f.
                        panelMatrices[1].translateBy( ( -5 + 7 * c * fadeF * 2.0f ), 0, (9 * -1 + 7 * s * fadeF ) );
                        // Opacity climbs from 0.4 at f = 0 to 1.0 at f = 1. For example, f = 0.5
                        // gives 0.7.
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        // Stage 2: the outgoing matrix is reset to identity, and the incoming
                        // panel's tilt unwinds from 25 to 0 as f rises, drawn with alpha 1.
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, 0, 0);
                        panelMatrices[1].rotateBy(25 * (1.0f - f), 0, 1, 0);
                        panelMatrices[1].translateBy(-5, 0, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Mirror of case 1: the pivot is at -5 on x, the angles are negated, and the slide
            // starts on the opposite side through 5 - 7 * c * fadeF * 2.
            case 2: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale( modelScaleX, modelScaleZ, 1.0f );
                        panelMatrices[0].translateBy( -5, 0, 0 );
                        panelMatrices[0].rotateBy( -25 * f, 0, 1, 0 );
                        panelMatrices[0].translateBy( 5, 0, -9 );
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale( modelScaleX, modelScaleZ, 1.0f );
                        panelMatrices[0].translateBy( -5, 0, 0 );
                        panelMatrices[0].rotateBy( -25, 0, 1, 0 );
                        panelMatrices[0].translateBy( 5, 0, -9 );

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, 0, 0);
                        panelMatrices[1].rotateBy(-25, 0, 1, 0);
                        // At f = 0 this is about (-0.917, 0, -2.656), and at f = 1 it is (5, 0,
                        // -9), matching the outgoing panel.
                        panelMatrices[1].translateBy(( 5 - 7 * c * fadeF * 2.0f ), 0, (9 * -1 + 7 * s * fadeF ));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, 0, 0);
                        panelMatrices[1].rotateBy(-25 * (1.0f - f), 0, 1, 0);
                        panelMatrices[1].translateBy(5, 0, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Same three stages, tilting about the x axis with the pivot at -5 on y.
            case 3: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(0, -5, 0);
                        panelMatrices[0].rotateBy(25 * f, 1, 0, 0);
                        panelMatrices[0].translateBy(0, 5, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(0, -5, 0);
                        panelMatrices[0].rotateBy(25, 1, 0, 0);
                        panelMatrices[0].translateBy(0, 5, -9);

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(0, -5, 0);
                        panelMatrices[1].rotateBy(25, 1, 0, 0);
                        // The y slide uses 7 * c without the doubling that cases 1 and 2 apply to
                        // x. At f = 0 the offset is about (0, 2.042, -2.656), and at f = 1 it
                        // returns to (0, 5, -9).
                        panelMatrices[1].translateBy(0, ( 5 - 7 * c * fadeF), (9 * -1 + 7 * s * fadeF));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(0, -5, 0);
                        panelMatrices[1].rotateBy(25 * (1.0f - f), 1, 0, 0);
                        panelMatrices[1].translateBy(0, 5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Mirror of case 3: the pivot is at +5 on y and the angles are negated.
            case 4: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale( modelScaleX, modelScaleZ, 1.0f );
                        panelMatrices[0].translateBy( 0, 5, 0 );
                        panelMatrices[0].rotateBy( -25 * f, 1, 0, 0 );
                        panelMatrices[0].translateBy( 0, -5, -9 );
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale( modelScaleX, modelScaleZ, 1.0f );
                        panelMatrices[0].translateBy( 0, 5, 0 );
                        panelMatrices[0].rotateBy( -25, 1, 0, 0 );
                        panelMatrices[0].translateBy( 0, -5, -9 );

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(0, 5, 0);
                        panelMatrices[1].rotateBy(-25, 1, 0, 0);
                        // At f = 0 about (0, -2.042, -2.656), ending at (0, -5, -9) to match the
                        // outgoing panel.
                        panelMatrices[1].translateBy( 0, ( -5 + 7 * c * fadeF ), (9 * -1 + 7 * s * fadeF ));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(0, 5, 0);
                        panelMatrices[1].rotateBy(-25 * (1.0f - f), 1, 0, 0);
                        panelMatrices[1].translateBy(0, -5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Diagonal tilt about axis (1, 1, 0) with the pivot at (5, -5). Case 8 mirrors it with
            // negated angles and the pivot at (-5, 5).
            case 5: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, -5, 0);
                        panelMatrices[0].rotateBy(25 * f, 1, 1, 0);
                        panelMatrices[0].translateBy(-5, 5, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, -5, 0);
                        panelMatrices[0].rotateBy(25, 1, 1, 0);
                        panelMatrices[0].translateBy(-5, 5, -9);

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        // cy is the same cosine as c, so the y slide moves by 7 * cos while the x
                        // slide moves by twice that.
                        float cy = (float) Math.cos(1.1344640254974365);
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, -5, 0);
                        panelMatrices[1].rotateBy(25, 1, 1, 0);
                        // At f = 0 this is about (0.917, 2.042, -2.656), and at f = 1 it is (-5,
                        // 5, -9), matching the outgoing panel's final translate.
                        panelMatrices[1].translateBy(( -5 + 7 * c * fadeF * 2.0f ), ( 5 - 7 * cy * fadeF ), (9 * -1 + 7 * s * fadeF ));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, -5, 0);
                        panelMatrices[1].rotateBy(25 * (1.0f - f), 1, 1, 0);
                        panelMatrices[1].translateBy(-5, 5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Diagonal tilt about axis (1, -1, 0) with the pivot at (5, 5) and negative angles.
            // Case 7 mirrors it with the pivot at (-5, -5) and positive angles.
            case 6: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, 5, 0);
                        panelMatrices[0].rotateBy(-25 * f, 1, -1, 0);
                        panelMatrices[0].translateBy(-5, -5, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(5, 5, 0);
                        panelMatrices[0].rotateBy(-25, 1, -1, 0);
                        panelMatrices[0].translateBy(-5, -5, -9);

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float cy = (float) Math.cos(1.1344640254974365);
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, 5, 0);
                        panelMatrices[1].rotateBy(-25, 1, -1, 0);
                        // Same slide form as the other diagonals, ending at (-5, -5, -9) where the
                        // outgoing panel sits.
                        panelMatrices[1].translateBy( ( -5 + 7 * c * fadeF * 2.0f ), (-5 + 7 * cy * fadeF ), ( -9 + 7 * s * fadeF ) );
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(5, 5, 0);
                        panelMatrices[1].rotateBy(-25 * (1.0f - f), 1, -1, 0);
                        panelMatrices[1].translateBy(-5, -5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Mirror of case 6: the pivot is at (-5, -5) and the angles are positive.
            case 7: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(-5, -5, 0);
                        panelMatrices[0].rotateBy(25 * f, 1, -1, 0);
                        panelMatrices[0].translateBy(5, 5, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(-5, -5, 0);
                        panelMatrices[0].rotateBy(25, 1, -1, 0);
                        panelMatrices[0].translateBy(5, 5, -9);

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float cy = (float) Math.cos(1.1344640254974365);
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, -5, 0);
                        panelMatrices[1].rotateBy(25, 1, -1, 0);
                        // Ends at (5, 5, -9) when f reaches 1, matching the outgoing panel's final
                        // translate.
                        panelMatrices[1].translateBy(( 5 - 7 * c * fadeF * 2.0f ), ( 5 - 7 * cy * fadeF ), (9 * -1 + 7 * s * fadeF ));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, -5, 0);
                        panelMatrices[1].rotateBy(25 * (1.0f - f), 1, -1, 0);
                        panelMatrices[1].translateBy(5, 5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
            // Mirror of case 5: the axis is (1, 1, 0), the pivot is at (-5, 5) and the angles are
            // negative.
            case 8: {
                switch ( stage ) {
                    case 0: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(-5, 5, 0);
                        panelMatrices[0].rotateBy(-25 * f, 1, 1, 0);
                        panelMatrices[0].translateBy(5, -5, -9);
                        panelMatrices[1].reset();
                        alpha = 0.0f;
                    }
                    break;

                    case 1: {
                        panelMatrices[0].reset();
                        panelMatrices[0].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[0].translateBy(-5, 5, 0);
                        panelMatrices[0].rotateBy(-25, 1, 1, 0);
                        panelMatrices[0].translateBy(5, -5, -9);

                        float c = (float) Math.cos(1.1344640254974365);
                        float fadeF = ( 1.0f - f );
                        float cy = (float) Math.cos(1.1344640254974365);
                        float s = (float) Math.sin(1.1344640254974365);

                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, 5, 0);
                        panelMatrices[1].rotateBy(-25, 1, 1, 0);
                        // Ends at (5, -5, -9) when f reaches 1, matching the outgoing panel.
                        panelMatrices[1].translateBy(( 5 - 7 * c * fadeF * 2.0f ), ( -5 + 7 * cy * fadeF ), (9 * -1 + 7 * s * fadeF ));
                        this.alpha = f * 0.6f + 0.4f;
                    }
                    break;

                    case 2: {
                        panelMatrices[0].reset();
                        panelMatrices[1].reset();
                        panelMatrices[1].scale(modelScaleX, modelScaleZ, 1.0f);
                        panelMatrices[1].translateBy(-5, 5, 0);
                        panelMatrices[1].rotateBy(-25 * (1.0f - f), 1, 1, 0);
                        panelMatrices[1].translateBy(5, -5, -9);
                        this.alpha = 1;
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * Must run before onUpdate, since it creates the panel matrices that onUpdate dereferences.
     */
    @Override
    public final void initAspectRatio(int screenWidth, int screenHeight, EngineResources resources) {
        super.initAspectRatio( screenWidth, screenHeight, resources );

        // The shader and mesh come from shared caches. onSceneAttached skips drawing while either
        // is null.
        shader = resources.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
        mesh = resources.meshCache.getMesh("coloredshape");

        // One pass per panel, matching the two-element arrays. Each draw transform is cleared and
        // given a fresh matrix, so the panelMatrices that onUpdate rewrites are the ones on the
        // stacks that onSceneAttached draws with. Calling this again replaces both the matrices
        // and the stacks.
        for ( int i=0; i < 2; ++i ) {
            transforms[i].clearStack();

            panelMatrices[i] = new ModelMatrix();
            transforms[i].pushMatrix(panelMatrices[i]);

            // A separate ModelTransform per panel, holding its own fresh matrix.
            panelModels[i] = new ModelTransform();
            panelModels[i].clearStack();
            modelMatrices[i] = new ModelMatrix();
            panelModels[i].pushMatrix(modelMatrices[i]);
        }

        // Both locations come from this program. layoutFlags holds the TextureAlpha location,
        // which onSceneAttached sets to 1.0 for the outgoing panel and to alpha for the incoming
        // one.
        useTextureAlphaLocation = this.shader.getUniformLocation("UseTextureAlpha");
        layoutFlags = this.shader.getUniformLocation("TextureAlpha");
    }

    /**
     * Draws the outgoing panel first without blending, then the incoming panel blended over it.
     */
    @Override
    public final void onSceneAttached(Camera camera) {
        if ( shader == null || mesh == null ) {
            return;
        }
        shader.use();
        shader.bindMesh(mesh);
        ShaderProgram.setUniformFloat(layoutFlags, 1.0f);
        float progress = getTransitionProgress();
        // nearest sampling while the transition runs, linear at its ends
        int filterType = GLES20.GL_NEAREST;
        // Exact comparison: only progress of precisely 0 or 1 selects linear filtering.
        if ( progress == 0.0f || progress == 1.0f ) {
            filterType = GLES20.GL_LINEAR;
        }

        // Copies the base class's current and pending textures for this frame.
        textures[0] = texture;
        textures[1] = pendingTexture;

        shader.bindTexture(textures[0], 0);
        // glTexParameterf acts on the currently bound texture, so the filters are set right after
        // each bindTexture.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterType);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterType);
        // The depth test enabled in onUpdate decides which panel is in front where the two
        // overlap.
        shader.setMatrices(transforms[0], camera, null);
        mesh.draw();

        // Incoming panel: texture alpha is switched on and TextureAlpha set to the stage's alpha,
        // then it is blended with source-alpha over one-minus-source-alpha.
        ShaderProgram.setUniformInt(useTextureAlphaLocation, 1);
        ShaderProgram.setUniformFloat(layoutFlags, alpha);
        GLES20.glEnable( GLES20.GL_BLEND );
        GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        shader.bindTexture(textures[1], 0);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterType);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterType);
        shader.setMatrices(transforms[1], camera, null);
        mesh.draw();
        // Blending and UseTextureAlpha are turned back off before unuse, so later draws with this
        // program do not inherit them.
        GLES20.glDisable( GLES20.GL_BLEND );
        ShaderProgram.setUniformInt(useTextureAlphaLocation, 0);
        shader.unuse();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onShow() {
        // The texture swap and tween reset happen together, so each showing restarts the staged
        // animation from the tween's reset state.
        this.swapTextures();
        this.tween.reset();
    }
}
