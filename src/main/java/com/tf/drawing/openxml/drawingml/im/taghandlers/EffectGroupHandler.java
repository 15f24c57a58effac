/*
 * Builds one effect entry from a single child element while the document is streamed. start
 * creates an empty DrawingMLEGEffect. getNewHandler then picks a dedicated handler for the first
 * recognised child name, and notifyElementEnd stores that child's parsed model in the entry's
 * object field before passing the event to the base class. The childCreated flag links the two
 * calls: once one child has been accepted, any further child elements get no handler. start must
 * run before notifyElementEnd, because notifyElementEnd writes into the object that start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * this handler handles an EG_Effect element group.
 **/
public final class EffectGroupHandler extends NamedElementHandler<DrawingMLEGEffect> {
    
    /**
     * Set once a recognised child handler has been handed out, so that only one child of the group
     * is parsed. start never clears it, so an instance serves a single group element.
     */
    private boolean childCreated = false;
    
    /**
     * class constructor.
     **/
    public EffectGroupHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * Replaces the result object on every start, so notifyElementEnd always writes into the entry
     * for the element being opened.
     */
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGEffect();
    }
    
    /**
     * Maps the child's local name to its handler; for example "blur" yields a
     * BlurEffectTagHandler, whose object notifyElementEnd later casts to DrawingMLCTBlurEffect.
     */
    public final ElementHandler getNewHandler(String name) {
        if (!childCreated) {
	        ElementHandler handler = null;
			if (name.equals("cont")) {
				handler = new EffectContainerHandler(getContext());
			} else if (name.equals("effect")) {
				handler = new EffectReferenceHandler(getContext());
			} else if (name.equals("alphaBiLevel")) {
				handler = new AlphaBiLevelEffectHandler(getContext());
			} else if (name.equals("alphaCeiling")) {
				// alphaCeiling, alphaFloor and grayscl get an UnknownElementHandler, whose object
				// is never read; notifyElementEnd builds an empty model for these names instead.
				handler = new UnknownElementHandler(getContext());
			} else if (name.equals("alphaFloor")) {
				handler = new UnknownElementHandler(getContext());
			} else if (name.equals("alphaInv")) {
				handler = new AlphaInverseHandler(getContext());
			} else if (name.equals("alphaMod")) {
				handler = new AlphaModulateEffectHandler(getContext());
			} else if (name.equals("alphaModFix")) {
				handler = new AlphaModulateFixedHandler(getContext());
			} else if (name.equals("alphaOutset")) {
				handler = new AlphaOutsetHandler(getContext());
			} else if (name.equals("alphaRepl")) {
				handler = new AlphaReplaceHandler(getContext());
			} else if (name.equals("biLevel")) {
				handler  = new BiLevelEffectHandler(getContext());
			} else if (name.equals("blend")) {
				handler  = new BlendEffectHandler(getContext());
			} else if (name.equals("blur")) {
				handler  = new BlurEffectTagHandler(getContext());
			} else if (name.equals("clrChange")) {
				handler  = new ColorChangeEffectTagHandler(getContext());
			} else if (name.equals("clrRepl")) {
				handler  = new ColorReplaceEffectTagHandler(getContext());
			} else if (name.equals("duotone")) {
				handler  = new DuotoneEffectHandler(getContext());
			} else if (name.equals("fill")) {
				handler  = new FillEffectHandler(getContext());
			} else if (name.equals("fillOverlay")) {
				handler  = new FillOverlayEffectHandler(getContext());
			} else if (name.equals("glow")) {
				handler  = new GlowEffectHandler(getContext());
			} else if (name.equals("grayscl")) {
			    handler = new UnknownElementHandler(getContext());
			} else if (name.equals("hsl")) {
			    handler  = new HslEffectHandler(getContext());
			} else if (name.equals("innerShdw")) {
			    handler = new InnerShadowEffectHandler(getContext());
			} else if (name.equals("lum")) {
			    handler = new LuminanceEffectHandler(getContext());
			} else if (name.equals("outerShdw")) {
			    handler  = new OuterShadowEffectHandler(getContext());
			} else if (name.equals("prstShdw")) {
			    handler  = new PresetShadowEffectHandler(getContext());
			} else if (name.equals("reflection")) {
			    handler  = new ReflectionEffectHandler(getContext());
			} else if (name.equals("relOff")) {
			    handler = new RelativeOffsetEffectHandler(getContext());
			} else if (name.equals("softEdge")) {
			    handler = new SoftEdgesHandler(getContext());
			} else if (name.equals("tint")) {
			    handler = new TintEffectHandler(getContext());
			} else if (name.equals("xfrm")) {
			    handler = new TransformEffectHandler(getContext());
			} else {
				// Unrecognised names return null without setting childCreated, so a recognised
				// sibling that comes later can still be accepted.
				return null;
			}
			
			// The child is linked back to this handler before it is returned, and only then is the
			// flag set, so later calls return null.
			handler.setParent(this);
			this.childCreated = true;
			return handler;
        }
        // Reached for every child after the first accepted one.
        return null;
    }
    
    /**
     * Each branch must use the same names as getNewHandler, because the cast expects the object
     * type of the handler chosen there; a mismatch throws ClassCastException.
     */
    public final void notifyElementEnd(String name, ElementHandler handler) {
		if (name.equals("cont")) {
			object.object = (DrawingMLCTEffectContainer) handler.getObject();
		} else if (name.equals("effect")) {
			object.object = (DrawingMLCTEffectReference) handler.getObject();
		} else if (name.equals("alphaBiLevel")) {
			object.object = (DrawingMLCTAlphaBiLevelEffect) handler.getObject();
		} else if (name.equals("alphaCeiling")) {
			// No data is taken from the element; a new empty model object marks that the effect
			// was present.
			object.object = new DrawingMLCTAlphaCeilingEffect();
		} else if (name.equals("alphaFloor")) {
			object.object = new DrawingMLCTAlphaFloorEffect();
		} else if (name.equals("alphaInv")) {
			object.object = (DrawingMLCTAlphaInverseEffect) handler.getObject();
		} else if (name.equals("alphaMod")) {
			object.object = (DrawingMLCTAlphaModulateEffect) handler.getObject();
		} else if (name.equals("alphaModFix")) {
			object.object = (DrawingMLCTAlphaModulateFixedEffect) handler.getObject();
		} else if (name.equals("alphaOutset")) {
			object.object = (DrawingMLCTAlphaOutsetEffect) handler.getObject();
		} else if (name.equals("alphaRepl")) {
			object.object = (DrawingMLCTAlphaReplaceEffect) handler.getObject();
		} else if (name.equals("biLevel")) {
			object.object = (DrawingMLCTBiLevelEffect) handler.getObject();
		} else if (name.equals("blend")) {
			object.object = (DrawingMLCTBlendEffect) handler.getObject();
		} else if (name.equals("blur")) {
			object.object = (DrawingMLCTBlurEffect) handler.getObject();
		} else if (name.equals("clrChange")) {
			object.object = (DrawingMLCTColorChangeEffect) handler.getObject();
		} else if (name.equals("clrRepl")) {
			object.object = (DrawingMLCTColorReplaceEffect) handler.getObject();
		} else if (name.equals("duotone")) {
			object.object = (DrawingMLCTDuotoneEffect) handler.getObject();
		} else if (name.equals("fill")) {
			object.object = (DrawingMLCTFillEffect) handler.getObject();
		} else if (name.equals("fillOverlay")) {
			object.object = (DrawingMLCTFillOverlayEffect) handler.getObject();
		} else if (name.equals("glow")) {
			object.object = (DrawingMLCTGlowEffect) handler.getObject();
		} else if (name.equals("grayscl")) {
			object.object = new DrawingMLCTGrayscaleEffect();
		} else if (name.equals("hsl")) {
				object.object = (DrawingMLCTHSLEffect) handler.getObject();
		} else if (name.equals("innerShdw")) {
			object.object = (DrawingMLCTInnerShadowEffect) handler.getObject();
		} else if (name.equals("lum")) {
			object.object = (DrawingMLCTLuminanceEffect) handler.getObject();
		} else if (name.equals("outerShdw")) {
			object.object = (DrawingMLCTOuterShadowEffect) handler.getObject();
		} else if (name.equals("prstShdw")) {
			object.object = (DrawingMLCTPresetShadowEffect) handler.getObject();
		} else if (name.equals("reflection")) {
			object.object = (DrawingMLCTReflectionEffect) handler.getObject();
		} else if (name.equals("relOff")) {
			object.object = (DrawingMLCTRelativeOffsetEffect) handler.getObject();
		} else if (name.equals("softEdge")) {
			object.object = (DrawingMLCTSoftEdgesEffect) handler.getObject();
		} else if (name.equals("tint")) {
			object.object = (DrawingMLCTTintEffect) handler.getObject();
		} else if (name.equals("xfrm")) {
			object.object = (DrawingMLCTTransformEffect) handler.getObject();
		} else {
			// Names with no branch are passed to the base class and the method returns at once, so
			// the base class sees each end event exactly once.
			super.notifyElementEnd(name, handler);
			return;
		}
        // Called after object.object is set, so the base class sees the completed entry.
        super.notifyElementEnd(name, handler);
    }
    
}
