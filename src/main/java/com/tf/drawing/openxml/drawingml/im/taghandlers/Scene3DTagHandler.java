/*
 * Builds a scene3d model object from its camera, lightRig, backdrop and extLst children, each
 * parsed by its own handler. getNewHandler hands out at most one handler per child kind, and
 * returns null for a repeat or an unknown tag. When a child ends, notifyElementEnd stores its
 * object in the matching field of the model that start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class Scene3DTagHandler extends ElementHandler<DrawingMLCTScene3D>{

    /**
     * Each flag turns true the first time its child tag is seen and is never reset, so a second
     * camera, lightRig, backdrop or extLst in the same element gets no handler and is not stored.
     */
    private boolean hasCamera = false;
    private boolean hasLightRig = false;
    private boolean hasBackdrop = false;
    private boolean hasExtLst = false;
    
    public Scene3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Ends any active child first, so its result is delivered before this handler reports itself
     * to the parent under the given tag. Clearing the parent afterwards keeps a later end call
     * from notifying it a second time.
     */
    @Override
    public void end(String tag) {
        if (child != null)
            child.end(null);
        if (parent != null)
            parent.notifyElementEnd(tag, this);
        if (parent != null)
            parent = null;
    }

    @Override
    public ElementHandler getNewHandler(String tag) {
        ElementHandler<?> handler = null;
        if (tag.equals("camera")) {
            if (hasCamera == false) {
                handler = new CameraTagHandler(getContext());
                handler.setParent(this);
                hasCamera = true;
            }
        } else if (tag.equals("lightRig")) {
            if (hasLightRig == false) {
                handler = new LightRigHandler(getContext());
                handler.setParent(this);
                hasLightRig = true;
            }
        } else if (tag.equals("backdrop")) {
            if (hasBackdrop == false) {
                handler = new BackdropHandler(getContext());
                handler.setParent(this);
                hasBackdrop = true;
            }
        } else if (tag.equals("extLst")) {
            if (hasExtLst == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                hasExtLst = true;
            }
        }
        return handler;
    }

    @Override
    public void notifyElementEnd(String tag, ElementHandler handler) {
    	if (tag.equals("camera")) {
            object.camera = (DrawingMLCTCamera)handler.getObject();
        } else if (tag.equals("lightRig")) {
            object.lightRig = (DrawingMLCTLightRig)handler.getObject();
        } else if (tag.equals("backdrop")) {
            object.backdrop = (DrawingMLCTBackdrop)handler.getObject();
        } else if (tag.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
        }
    }

    @Override
    public void start(String ns, Attributes attrs) {
    	super.start(ns, attrs);
    	// notifyElementEnd writes into this object, so start has to be called before any child can
    	// end.
    	object = new DrawingMLCTScene3D();
    }
    
}
