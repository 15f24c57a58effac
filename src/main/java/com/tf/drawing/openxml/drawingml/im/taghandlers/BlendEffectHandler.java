/*
 * Imports a blend element. start creates a DrawingMLCTBlendEffect and copies the blend attribute
 * as a plain string. One nested cont element is handed to an EffectContainerHandler. When that
 * element ends, the container object it built is stored in the model's cont field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * The &lt;blend&gt; tag handler; an BlendEffect tag.
 * 
 * @ClassName BlendEffect
 * @XSDRefName CT_BlendEffect
 * 
 */
public final class BlendEffectHandler extends ElementHandler<DrawingMLCTBlendEffect> {

    /**
     * BlendEffectHandler Constructor
     * 
     * @param context an ImportContext
     */
    public BlendEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    /** The flag for child */
    private boolean hasCont = false;

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String qname) {
        // Only the first cont child gets a handler. Later cont elements and any other name get
        // null.
        ElementHandler tagHandler = null;

        if (qname.equals("cont")) {
            if (!hasCont) {
                tagHandler = new EffectContainerHandler(getContext());
                tagHandler.setParent(this);

                hasCont = true;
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
        if (qname.equals("cont")) {
            // The cast holds because getNewHandler only ever creates an EffectContainerHandler for
            // cont. The object written to was made in start.
            object.cont = (DrawingMLCTEffectContainer) childHandler.getObject();
        }
    }

    /**
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#start(java.lang.String,
     *      org.xml.sax.Attributes)
     */
    @Override
    public final void start(String qname, Attributes attrs) {
        super.start(qname, attrs);
        object = new DrawingMLCTBlendEffect();

        // blend
        String value = attrs.getValue("blend");
        if (value != null) {
            // The blend mode is kept as the raw attribute string. When the attribute is absent,
            // the model's default stays.
            object.blend = value;
        }
    }
}
