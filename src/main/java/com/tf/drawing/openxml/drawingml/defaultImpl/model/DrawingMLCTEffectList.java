/*
 * Groups the optional effects of an effect list, one field per effect kind; each reference stays
 * null when that effect is absent.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:effectLst; the outer shadow is the one the engine draws.
 */
public class DrawingMLCTEffectList extends DrawingMLObject {
    public DrawingMLCTBlurEffect blur;
    public DrawingMLCTFillOverlayEffect fillOverlay;
    public DrawingMLCTGlowEffect glow;
    public DrawingMLCTInnerShadowEffect innerShdw;
    public DrawingMLCTPresetShadowEffect prstShdw;
    public DrawingMLCTReflectionEffect reflection;
    public DrawingMLCTSoftEdgesEffect softEdge;

    /**
     * Null when no outer shadow was read.
     */
    public DrawingMLCTOuterShadowEffect outerShdw;
}
