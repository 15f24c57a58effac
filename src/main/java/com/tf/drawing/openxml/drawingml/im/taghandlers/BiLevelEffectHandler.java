/*
 * Turns a biLevel element into a DrawingMLCTBiLevelEffect whose threshold is parsed from the
 * thresh attribute as a positive fixed percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * The &lt;biLevel&gt; tag handler; a BiLevelEffect tag.
 * 
 * @ClassName BiLevelEffect
 * @XSDRefName CT_BiLevelEffect
 * 
 */
public final class BiLevelEffectHandler extends ElementHandler<DrawingMLCTBiLevelEffect> {

    /**
     * BiLevelEffectHandler Constructor
     * 
     * @param context an ImportContext
     */
    public BiLevelEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);

        object = new DrawingMLCTBiLevelEffect();

        // thresh
        String thresh = attrs.getValue("thresh");

        // Without a thresh attribute the field keeps the model's default. In picture mode
        // BlipSequenceChoiceHandler reads effect.thresh.value directly, so there the attribute is
        // expected.
        if (thresh != null) {
            object.thresh = DrawingMLSTPositiveFixedPercentage.parse(attrs.getValue("thresh"));
        }
    }
}
