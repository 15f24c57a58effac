/*
 * Applies the five effects gathered in the shared state (outer shadow, inner shadow, glow,
 * reflection and soft edges) when a properties element ends. The context from getElementName()
 * chooses the target: the parent shape, the importer's peeked group, the table shape, or the
 * pending text run attributes. All five effect fields are cleared afterwards in every context, so
 * effects never carry over to the next properties element.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

@SuppressWarnings("unchecked")
final class ShapeEffectsTagHandler extends BaseShapeHandler {

    public ShapeEffectsTagHandler(ThemeContentHandler ctx) {
        super(ctx, new String[0]);
    }

    /**
     * Applies the shape effects.
     * 
     * @param shape
     * @param props
     */
    private static void applyShapeEffects(IShape shape, ShapeProperties props) {
        // Every effect is set on the shape, with a disabled default used wherever the state holds
        // none. A shape therefore always ends with all five formats, and none is kept from
        // earlier. The default outer shadow is marked not to keep aspect rather than being hidden.
        OuterShadowFormat outerShadow = props.outerShadow;
        if (outerShadow == null) {
            outerShadow = new OuterShadowFormat();
            outerShadow.setKeepAspect(false);
        }
        shape.setOuterShadowFormat(outerShadow);

        InnerShadowFormat innerShadow = props.innerShadow;
        if (innerShadow == null) {
            innerShadow = new InnerShadowFormat();
            innerShadow.setVisible(false);
        }
        shape.setInnerShadowFormat(innerShadow);

        GlowFormat glow = props.glow;
        if (glow == null) {
            glow = new GlowFormat();
            glow.setGlowVisible(false);
        }
        shape.setGlowFormat(glow);

        ReflectionFormat reflection = props.reflection;
        if (reflection == null) {
            reflection = new ReflectionFormat();
            reflection.setVisible(false);
        }
        shape.setReflectionFormat(reflection);

        SoftEdgesFormat softEdges = props.softEdges;
        if (softEdges == null) {
            softEdges = new SoftEdgesFormat();
            softEdges.setEnabled(false);
        }
        shape.setSoftEdgesFormat(softEdges);
    }

    @Override
    public final void endElement(String name) {
        String elementName = getElementName();
        ShapeProperties props = getState();

        IShape shape;
        if (elementName.equals("spPr")) {
            shape = getParentShape();
            applyShapeEffects(shape, props);
        } else if (elementName.equals("bgPr")) {
            // no effects are applied to the background
        } else if (elementName.equals("grpSpPr")) {
            // The shape returned by the importer's peekShape() receives the group's effects.
            shape = context.importer.peekShape();
            applyShapeEffects(shape, props);
        } else if (elementName.equals("rPr") || elementName.equals("defRPr")) {
            // Text runs get only the effects that are present, and never soft edges; an absent
            // effect leaves the run's attributes untouched.
            SimpleAttributeSet attrs = getState().runAttributes;

            OuterShadowFormat outerShadow = props.outerShadow;
            if (outerShadow != null) {
                TextAttributes.setTextOuterShadow(attrs, outerShadow);
            }

            InnerShadowFormat innerShadow = props.innerShadow;
            if (innerShadow != null) {
                TextAttributes.setTextInnerShadow(attrs, innerShadow);
            }

            GlowFormat glow = props.glow;
            if (glow != null) {
                TextAttributes.setTextEffectGlow(attrs, glow);
            }

            ReflectionFormat reflection = props.reflection;
            if (reflection != null) {
                TextAttributes.setTextReflection(attrs, reflection);
            }
        } else if (elementName.equals("tblPr")) {
            // Table effects go to the table shape held by the table handler.
            shape = context.importer.tableHandler.getTableShape();
            applyShapeEffects(shape, props);
        }

        // Effects read under bgPr are discarded here together with all the others.
        getState().outerShadow = null;
        getState().innerShadow = null;
        getState().glow = null;
        getState().reflection = null;
        getState().softEdges = null;
    }
}
