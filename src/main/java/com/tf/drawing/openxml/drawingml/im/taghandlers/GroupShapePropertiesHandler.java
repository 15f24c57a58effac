/*
 * Builds a DrawingMLCTGroupShapeProperties model from a group shape properties element during
 * import. start creates the model and copies bwMode. getNewHandler hands out a child handler for
 * each recognised child element, and notifyElementEnd stores the finished child's object into the
 * matching model field. Fill and effect children are recognised by asking the FillHandler and
 * EffectPropertiesHandler group handlers whether they claim a name. Those group handlers are then
 * started under the group names that notifyElementEnd matches. Each kind of child is accepted at
 * most once, because the seen flags make later repeats get no new handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class GroupShapePropertiesHandler extends ElementHandler<DrawingMLCTGroupShapeProperties> {

    /**
     * These are one-shot flags, set when a handler for that child kind is handed out. They are
     * never reset, so one instance serves a single element and the first occurrence of each child
     * wins.
     */
    private boolean xfrmSeen = false;
    private boolean fillSeen = false;
    private boolean effectSeen = false;
    private boolean scene3dSeen = false;
    private boolean extLstSeen = false;

    public GroupShapePropertiesHandler(DrawingMLImportContext parentContext) {
        super(parentContext);
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {
        if (name.equals("xfrm")) {
            object.xfrm = (DrawingMLCTGroupTransform2D) childHandler.getObject();
        } else if (name.equals("_EG_FillProperties")) {
            object._EG_FillProperties = (DrawingMLEGFillProperties) childHandler.getObject();
        } else if (name.equals("_EG_EffectProperties")) {
            object._EG_EffectProperties = (DrawingMLEGEffectProperties) childHandler.getObject();
        } else if (name.equals("scene3d")) {
            object.scene3d = (DrawingMLCTScene3D) childHandler.getObject();
        } else if (name.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        if (name.equals("xfrm")) {
            if (!xfrmSeen) {
                ElementHandler result = new GroupTransform2DHandler(getContext());
                result.setParent(this);
                xfrmSeen = true;
                return result;
            }
        } else if (!fillSeen) {
            // A throwaway FillHandler is built only to ask whether name is one of its elements. It
            // is kept only when getHandler returns non-null, and otherwise discarded.
            FillHandler child = new FillHandler(getContext());
            ElementHandler handler = child.getHandler(name);

            if (handler != null) {
                child.setParent(this);
                // The group handler is started with the group name and no attributes, and that
                // name matches the _EG_FillProperties branch in notifyElementEnd. The handler
                // returned to the caller is the one that parses the actual element.
                child.start("_EG_FillProperties", null);
                fillSeen = true;
                return handler;
            }
        }

        if (!effectSeen) {
            // The effect group is probed the same way as the fill group. The _EG_EffectProperties
            // name used in start matches its branch in notifyElementEnd.
            EffectPropertiesHandler child = new EffectPropertiesHandler(getContext());
            ElementHandler handler = child.getHandler(name);

            if (handler != null) {
                child.setParent(this);
                child.start("_EG_EffectProperties", null);
                effectSeen = true;
                return handler;
            }
        }

        if (name.equals("scene3d")) {
            if (!scene3dSeen) {
                ElementHandler result = new Scene3DTagHandler(getContext());
                result.setParent(this);
                scene3dSeen = true;
                return result;
            }
        } else if (name.equals("extLst")) {
            if (!extLstSeen) {
                ElementHandler result = new OfficeArtExtensionListHandler(getContext());
                result.setParent(this);
                extLstSeen = true;
                return result;
            }
        }

        return null;
    }

    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        // object is created here, so start must run before getNewHandler or notifyElementEnd touch
        // it.
        object = new DrawingMLCTGroupShapeProperties();
        String value = null;

        // bwMode is kept as the raw string, and when the attribute is absent the field keeps the
        // model default.
        value = attr.getValue("bwMode");
        if (value != null) {
            object.bwMode = value;
        }
    }

}
