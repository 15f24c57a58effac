/*
 * Handles one effect element of a blip's effect sequence, and accepts at most one recognised child
 * effect per instance. getNewHandler maps each effect name to its handler. alphaCeiling,
 * alphaFloor and grayscl are given an UnknownElementHandler, and their model objects are built
 * fresh later. In picture mode, notifyElementEnd turns biLevel, duotone, grayscl and lum into
 * settings on a BlipFormatContext created by start. Otherwise it stores the child's model object
 * in the single object slot of DrawingMLCTBlipSequenceChoice. The superclass's notifyElementEnd is
 * called after either branch.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.util.ImageEffectUtil;

import org.xml.sax.Attributes;

/**
 * The tag handler for one effect of a blip's effect sequence.
 * 
 * @ClassName BlipSequenceChoice
 * 
 */
public final class BlipSequenceChoiceHandler extends NamedElementHandler<DrawingMLCTBlipSequenceChoice> {
	
    // Fields
    BlipFormatContext blipFormat = null;
    FillFormatContext fillFormat = null;    /**
     * BlipSequenceChoiceHandler Constructor
     * 
     * @param context a importContext
     */

    public BlipSequenceChoiceHandler(DrawingMLImportContext context) {
        super(context);
    }

    /** The flag for childrens */
    private boolean hasChild = false;

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String qname) {
        // Once any recognised effect has been accepted, hasChild makes every later child return
        // null, so a choice never holds more than one effect. An unrecognised name returns null
        // and leaves the flag unset, so a recognised effect after it can still be taken.
        ElementHandler tagHandler = null;

        if (!hasChild) {
            if (qname.equals("alphaBiLevel")) {
                tagHandler = new AlphaBiLevelEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaCeiling")) {
                // A generic UnknownElementHandler consumes alphaCeiling. notifyElementEnd does not
                // read its object but creates an empty DrawingMLCTAlphaCeilingEffect instead.
                tagHandler = new UnknownElementHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaFloor")) {
                // alphaFloor is handled the same way, with an empty DrawingMLCTAlphaFloorEffect
                // made when it ends.
                tagHandler = new UnknownElementHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaInv")) {
                tagHandler = new AlphaInverseHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaMod")) {
                tagHandler = new AlphaModulateEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaModFix")) {
                tagHandler = new AlphaModulateFixedHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("alphaRepl")) {
                tagHandler = new AlphaReplaceHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("biLevel")) {
                tagHandler = new BiLevelEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("blur")) {
                tagHandler = new BlurEffectTagHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("clrChange")) {
                tagHandler = new ColorChangeEffectTagHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("clrRepl")) {
                tagHandler = new ColorReplaceEffectTagHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("duotone")) {
                tagHandler = new DuotoneEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("fillOverlay")) {
                tagHandler = new FillOverlayEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("grayscl")) {
                // grayscl also uses the generic handler. In picture mode only its presence counts;
                // otherwise a new DrawingMLCTGrayscaleEffect is created.
                tagHandler = new UnknownElementHandler(getContext());
                tagHandler.setParent(this);
                hasChild = true;
            } else if (qname.equals("hsl")) {
                tagHandler = new HslEffectHandler(getContext());
                tagHandler.setParent(this);
                hasChild = true;
            } else if (qname.equals("lum")) {
                tagHandler = new LuminanceEffectHandler(getContext());
                tagHandler.setParent(this);

                hasChild = true;
            } else if (qname.equals("tint")) {
                tagHandler = new TintEffectHandler(getContext());
                tagHandler.setParent(this);
                hasChild = true;
            }
        }

        return tagHandler;
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String,
     *      com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String qname, ElementHandler childHandler) {
        // Picture mode translates only biLevel, duotone, grayscl and lum. Effects such as blur,
        // hsl, tint or alphaMod still get handlers and are parsed, but nothing is recorded from
        // them here.
        if(getContext().type == Type.PICTURE){
        	if (qname.equals("alphaModFix")) {
        		// not applied to pictures
            }else if (qname.equals("biLevel")) {
                DrawingMLCTBiLevelEffect effect = (DrawingMLCTBiLevelEffect) childHandler.getObject();
                // effect.thresh is read without a null check, so this step relies on the biLevel
                // child having parsed a thresh attribute. Its fraction is stored as the bi-level
                // threshold.
                double thresh = (double) effect.thresh.value.toFraction();
                this.blipFormat.biLevel = thresh;
            } else if (qname.equals("duotone")) {
                DuotoneEffectHandler effectCont = (DuotoneEffectHandler) childHandler;
                // The duotone handler keeps its own blipContext, which is merged into this
                // choice's blipFormat.
                blipFormat.mergeFrom(effectCont.blipContext);
            } else if (qname.equals("grayscl")) {
                // Grayscale carries no values here; its presence alone sets the flag.
                this.blipFormat.grayScale = Boolean.TRUE;
            } else if (qname.equals("lum")) {
                DrawingMLCTLuminanceEffect effect = (DrawingMLCTLuminanceEffect) childHandler.getObject();
                DrawingMLSTFixedPercentage brightObject = effect.bright;
                if (brightObject != null) {
                    // Maps the fraction onto a 0-to-100 integer before ImageEffectUtil converts
                    // it. For example, a fraction of 0.2 gives (1.0 + 0.2) / 2 * 100 = 60, 0 gives
                    // 50 and -1 gives 0. The int cast truncates toward zero.
                    int brightInt = (int) ((1.0f + brightObject.value.toFraction()) / 2 * 100);
                    double bright = ImageEffectUtil.toOffset(brightInt);
                    this.blipFormat.bright = bright;
                }
                // An absent bright or contrast leaves the matching blipFormat value untouched.
                DrawingMLSTFixedPercentage contrastObject = effect.contrast;
                if (contrastObject != null) {
                    int contrastInt = (int) ((1.0f + contrastObject.value.toFraction()) / 2 * 100);
                    // Contrast uses the same 0-to-100 mapping as brightness, but is passed to
                    // toFactor rather than toOffset.
                    double contrast = ImageEffectUtil.toFactor(contrastInt);
                    this.blipFormat.contrast = contrast;
                }
            }
        } else {
        	// Outside picture mode, the effect that arrived is stored in the single object slot.
        	// Because getNewHandler creates at most one child handler, only one effect ends up
        	// here.
        	DrawingMLCTBlipSequenceChoice blipSequenceChioce = (DrawingMLCTBlipSequenceChoice) object;
            if (qname.equals("alphaBiLevel")) {
                blipSequenceChioce.object = (DrawingMLCTAlphaBiLevelEffect) childHandler.getObject();
            } else if (qname.equals("alphaCeiling")) {
                // The generic handler kept nothing, so an empty model object stands for
                // alphaCeiling. The same holds for alphaFloor and grayscl below.
                blipSequenceChioce.object = (DrawingMLCTAlphaCeilingEffect) new DrawingMLCTAlphaCeilingEffect();
            } else if (qname.equals("alphaFloor")) {
                blipSequenceChioce.object = (DrawingMLCTAlphaFloorEffect) new DrawingMLCTAlphaFloorEffect();
            } else if (qname.equals("alphaInv")) {
                blipSequenceChioce.object = (DrawingMLCTAlphaInverseEffect) childHandler.getObject();
            } else if (qname.equals("alphaMod")) {
                blipSequenceChioce.object = (DrawingMLCTAlphaModulateEffect) childHandler.getObject();
            } else if (qname.equals("alphaModFix")) {
                // Unlike picture mode, alphaModFix is kept here, as the object its handler built.
                blipSequenceChioce.object = (DrawingMLCTAlphaModulateFixedEffect) childHandler.getObject();
            } else if (qname.equals("alphaRepl")) {
                blipSequenceChioce.object = (DrawingMLCTAlphaReplaceEffect) childHandler.getObject();
            } else if (qname.equals("biLevel")) {
                blipSequenceChioce.object = (DrawingMLCTBiLevelEffect) childHandler.getObject();
            } else if (qname.equals("blur")) {
                blipSequenceChioce.object = (DrawingMLCTBlurEffect) childHandler.getObject();
            } else if (qname.equals("clrChange")) {
                blipSequenceChioce.object = (DrawingMLCTColorChangeEffect) childHandler.getObject();
            } else if (qname.equals("clrRepl")) {
                blipSequenceChioce.object = (DrawingMLCTColorReplaceEffect) childHandler.getObject();
            } else if (qname.equals("duotone")) {
                blipSequenceChioce.object = (DrawingMLCTDuotoneEffect) childHandler.getObject();
            } else if (qname.equals("fillOverlay")) {
                blipSequenceChioce.object = (DrawingMLCTFillOverlayEffect) childHandler.getObject();
            } else if (qname.equals("grayscl")) {
                blipSequenceChioce.object = (DrawingMLCTGrayscaleEffect) new DrawingMLCTGrayscaleEffect();
            } else if (qname.equals("hsl")) {
                blipSequenceChioce.object = (DrawingMLCTHSLEffect) childHandler.getObject();
            } else if (qname.equals("lum")) {
                blipSequenceChioce.object = (DrawingMLCTLuminanceEffect) childHandler.getObject();
            } else if (qname.equals("tint")) {
                blipSequenceChioce.object = (DrawingMLCTTintEffect) childHandler.getObject();
            }
        }
        // The superclass NamedElementHandler's notifyElementEnd runs after both branches for every
        // child name, including names neither branch matched.
        super.notifyElementEnd(qname, childHandler);
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);
        // Created after super.start. The non-picture branch of notifyElementEnd casts and fills
        // this object.
        object = new DrawingMLCTBlipSequenceChoice();
        
        // The contexts exist only in picture mode, so the picture branch of notifyElementEnd
        // depends on start having run under the same context type.
        if(getContext().type == Type.PICTURE){
        	blipFormat = new BlipFormatContext();
        	fillFormat = new FillFormatContext();
        }
    }

}
