/*
 * Parses a preset shadow effect. start reads prst, dist and dir into a
 * DrawingMLCTPresetShadowEffect and, for picture imports, copies them into a ShadowFormatContext.
 * getNewHandler hands the first color child to a ColorChoiceHandler wrapper. When that child ends,
 * notifyElementEnd stores the result under the "_EG_ColorChoice" name: on the picture context it
 * becomes shadow color and alpha, and otherwise it becomes the model's color choice. start must
 * run before any child callback, because both shadowFormat and object are created there.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Reads a preset shadow effect. Its color is given by an EG_ColorChoice child.
 */
public final class PresetShadowEffectHandler
    extends ElementHandler<DrawingMLCTPresetShadowEffect> {

    /**
     * Non-null only after start has run in a picture import. notifyElementEnd dereferences it in
     * that case without a check.
     */
    ShadowFormatContext shadowFormat = null;

    /**
     * flag for preventing duplicate element like this.
     * 
     * <pre><code>
     *         &lt;a:solidFill&gt;
     *         &lt;a:schemeClr val="tx1"/&gt;
     *         &lt;a:lumMod val="25000"/&gt;
     *         &lt;a:lumOff val="75000"/&gt;
     *         &lt;/a:schemeClr&gt;
     *         &lt;/a:solidFill&gt;
     *         &lt;a:solidFill&gt;
     *         &lt;a:schemeClr val="tx1"/&gt;
     *         &lt;a:lumMod val="25000"/&gt;
     *         &lt;a:lumOff val="75000"/&gt;
     *         &lt;/a:schemeClr&gt;
     *         &lt;/a:solidFill&gt;
     * </code></pre>
     */
    private boolean colorChoiceHandled = false;

    /**
     * 생성자다.
     * @param cxt
     */
    public PresetShadowEffectHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    // Override default method
    @Override
    public final ElementHandler getNewHandler(String uri) {
        // Once one color child has been accepted, the flag is set and every later child gets null.
        // A repeated solidFill is therefore dropped.
        if (!colorChoiceHandled) {
            ColorChoiceHandler colorChoice = new ColorChoiceHandler(getContext());
            // getHandler returns null for names that are not color choices. In that case nothing
            // is started and the flag stays false, so a later, valid color child can still be
            // taken.
            ElementHandler handler = colorChoice.getHandler(uri);

            if (handler != null) {
                colorChoice.setParent(this);
                // The wrapper is parented to this handler and started under the synthetic name
                // "_EG_ColorChoice". That is why notifyElementEnd matches that name instead of the
                // child's own tag. The inner handler returned here is the one that receives the
                // element.
                colorChoice.start("_EG_ColorChoice", null);
                colorChoiceHandled = true;
                return handler;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String uri, ElementHandler eh) {
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (uri.equals("_EG_ColorChoice")) {
                ColorChoiceHandler ch = (ColorChoiceHandler)eh;
                shadowFormat.shadowColor = ch.pictureColor.toColor();
                // Dividing by the double 255. gives a fraction from 0 to 1 rather than an integer
                // quotient. An alpha of 128 gives about 0.502, where integer division would give
                // 0.
                shadowFormat.alpha = (ch.pictureColor.getAlpha() / 255.);

            }

        } else {
            if (uri.equals("_EG_ColorChoice")) {
                // Outside picture imports, the model keeps the parsed color choice object itself
                // and converts nothing.
                DrawingMLEGColorChoice colorChoice = ((ElementHandler<DrawingMLEGColorChoice>)eh).getObject();
                object._EG_ColorChoice = colorChoice;
            }
        }
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTPresetShadowEffect();
        if (al.getValue("prst") != null) {
            String prstAttr = al.getValue("prst");
            object.prst = prstAttr;
        }
        if (al.getValue("dist") != null) {
            String distAttr = al.getValue("dist");
            // dist is a positive coordinate and dir a positive fixed angle. The picture branch
            // copies dist's raw value but converts dir to degrees.
            object.dist = DrawingMLSTPositiveCoordinate.parse(distAttr);
        }
        if (al.getValue("dir") != null) {
            String dirAttr = al.getValue("dir");
            object.dir = DrawingMLSTPositiveFixedAngle.parse(dirAttr);
        }

        // Each copy is guarded, so an absent attribute leaves the ShadowFormatContext field at its
        // initial value.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            shadowFormat = new ShadowFormatContext();
            if (object.prst != null) {
                shadowFormat.prst = object.prst;
            }
            if (object.dist != null) {
                shadowFormat.dist = object.dist.value;
            }
            if (object.dir != null) {
                shadowFormat.dir = object.dir.value.toDegrees();
            }
        }
    }
}
