/*
 * Collects a shape's properties from its child elements. getNewHandler offers each tag to the
 * child groups in a fixed order: xfrm; the geometry, fill and effect groups through wrapper
 * handlers; then ln, scene3d, sp3d and extLst. Each group is accepted at most once. In PICTURE
 * contexts the finished children are merged into a PictureShapeContext, and applyGuideValues turns
 * numeric geometry guides into adjustValues. In other contexts only the transform is kept on the
 * model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.NumericFormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShapeGuides;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.Collection;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ShapePropertiesTagHandler extends ElementHandler<DrawingMLCTShapeProperties>{

    /**
     * start creates this only for PICTURE contexts, and it is filled in as children end; otherwise
     * it stays null.
     */
    public PictureShapeContext pictureContext = null; // picture record
    
    /**
     * Holds geometry guides that were not applied at the _EG_Geometry end because adjustValues was
     * already set. They are applied at the xfrm end only if adjustValues is null by then. This
     * stays null until such a geometry arrives, and applyGuideValues returns at once for null.
     */
    private Collection<FormulaEntry> pendingGuides = null; 
    
    /**
     * There is one flag per child group, and each group accepts only its first tag. A repeat is
     * offered to the later groups, and null is returned if none of them takes it.
     */
    private boolean hasXfrm = false;
    private boolean hasGeometry = false;
    private boolean hasFillProperties = false;
    private boolean hasLine = false;
    private boolean hasEffectProperties = false;
    private boolean hasScene3d = false;
    private boolean hasSp3d = false;
    private boolean hasExtLst = false;
    
    public ShapePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public ElementHandler getNewHandler(String tag) {
        ElementHandler<?> handler = null;
        // The first group that yields a handler wins, so a tag accepted by an earlier group never
        // reaches a later one. A repeated xfrm is offered to the geometry group and the groups
        // after it.
        if (tag.equals("xfrm") && hasXfrm == false) {
            handler = new Transform2DHandler(getContext());
            handler.setParent(this);
            hasXfrm = true;
        } else { // _EG_Geometry
            if (hasGeometry == false) {
                // The group handler is only a wrapper. It is asked for the handler of this tag,
                // and only when it returns one is it parented and started under "_EG_Geometry", so
                // its end reaches notifyElementEnd under that group name. The inner handler is
                // what gets returned.
                GeometryHandler geoHandler = new GeometryHandler(getContext());
                ElementHandler egHandler = geoHandler.getHandler(tag);
                if (egHandler != null) {
                    handler = egHandler;
                    geoHandler.setParent(this);
                    geoHandler.start("_EG_Geometry", null);
                    hasGeometry = true;
                }
            }
        }
        if (handler == null) { // _EG_FillProperties
            if (hasFillProperties == false) {
                // This follows the same wrapper pattern under "_EG_FillProperties".
                // hasFillProperties is set only when the wrapper takes the tag.
                FillHandler fillHandler = new FillHandler(getContext());
                ElementHandler egHandler = fillHandler.getHandler(tag);
                if (egHandler != null) {
                    handler = egHandler;
                    fillHandler.setParent(this);
                    fillHandler.start("_EG_FillProperties", null);
                    hasFillProperties = true;
                }
            }
        }
        if (handler == null) {
            // Once ln has been taken, a further ln gets no handler here, and because it sits in
            // this branch it is never offered to the effect group.
            if (tag.equals("ln")) {
                if (hasLine == false) {
                    handler = new LinePropertiesHandler(getContext());
                    handler.setParent(this);
                    hasLine = true;
                }
            } else { // _EG_EffectProperties
                if (hasEffectProperties == false) {
                    EffectPropertiesHandler effectHandler = new EffectPropertiesHandler(getContext());
                    ElementHandler egHandler = effectHandler.getHandler(tag);
                    if (egHandler != null) {
                        handler = egHandler;
                        effectHandler.setParent(this);
                        effectHandler.start("_EG_EffectProperties", null);
                        hasEffectProperties = true;
                    }
                }
            }
        }
        if (handler == null) {
            if (tag.equals("scene3d")) {
                if (hasScene3d == false) {
                    handler = new Scene3DTagHandler(getContext());
                    handler.setParent(this);
                    hasScene3d = true;
                }
            } else if (tag.equals("sp3d")) {
                if (hasSp3d == false) {
                    handler = new Shape3DTagHandler(getContext());
                    handler.setParent(this);
                    hasSp3d = true;
                }
            } else if (tag.equals("extLst")) {
                if (hasExtLst == false) {
                    handler = new OfficeArtExtensionListHandler(getContext());
                    handler.setParent(this);
                    hasExtLst = true;
                }
            }
        }
        return handler;
    }

    @Override
    public void notifyElementEnd(String tag, ElementHandler handler) {
        
        if (getContext().type == Type.PICTURE) {
            if (tag.equals("xfrm")) {
                // The transform's picture context is merged first. The pending guides are then
                // applied only if adjustValues is still null after that merge.
                pictureContext.merge(((Transform2DHandler)handler).buildPictureContext());
                if (pictureContext.adjustValues == null) {
                    applyGuideValues(pendingGuides);
                }
            } else if (tag.equals("_EG_Geometry")) {
                GeometryHandler th = (GeometryHandler)handler;
                pictureContext.merge(th.geometryContext);
                Collection<FormulaEntry> shapes = th.geometryShapes;
                // If adjustValues is still null after the geometry context is merged, the guides
                // are applied at once. Otherwise they are parked in pendingGuides for the xfrm
                // end.
                if (pictureContext.adjustValues != null) {
                    pendingGuides = shapes; 
                } else {
                    applyGuideValues(shapes);
                }
            } else if (tag.equals("_EG_FillProperties")) {
                FillHandler fh = (FillHandler)handler;
                // Both formats are copied straight from the wrapper, nulls included.
                pictureContext.fillFormat = fh.fillFormat;
                pictureContext.blipFormat = fh.blipFormat;
            } else if (tag.equals("ln")) {
                LinePropertiesHandler lineHandler = (LinePropertiesHandler)handler;
                pictureContext.lineFormat = lineHandler.lineFormat;
            } else if (tag.equals("_EG_EffectProperties")) {
                EffectPropertiesHandler epHandler = (EffectPropertiesHandler)handler;
                pictureContext.merge(epHandler.shadowContext);
            } else if (tag.equals("scene3d")) {
                Scene3DTagHandler s3dh = (Scene3DTagHandler)handler;
                DrawingMLCTScene3D scene = s3dh.getObject();
                pictureContext.scene3D = scene;
            } else if (tag.equals("sp3d")) {
                Shape3DTagHandler sh = (Shape3DTagHandler)handler;
                DrawingMLCTShape3D shape = sh.getObject();
                pictureContext.shape3D = shape;
            }
        } else {
            // Outside PICTURE contexts only the transform is stored on the model; the objects of
            // the other children are fetched and then dropped.
            if (tag.equals("xfrm")) {
                object.xfrm = (DrawingMLCTTransform2D)handler.getObject();
            } else if (tag.equals("_EG_Geometry")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("_EG_FillProperties")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("ln")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("_EG_EffectProperties")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("scene3d")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("sp3d")) {
                handler.getObject();
                // do nothing
            } else if (tag.equals("extLst")) {
                handler.getObject();
                // do nothing
            }
        }
    }

    @Override
    public void start(String ns, Attributes attrs) {
        super.start(ns, attrs);
        object = new DrawingMLCTShapeProperties();
        
        String bwMode = attrs.getValue("bwMode");
        
        if (getContext().type == Type.PICTURE) {
            pictureContext = new PictureShapeContext();
        }
    }

    
    /**
     * Puts every guide whose formula is of type VAL with a numeric first argument into a
     * name-to-int map. It passes that map, the shape type and the bounds' width and height to
     * PresetShapeGuides.computeGuides, and stores the result as adjustValues. A null result leaves
     * adjustValues as it was.
     */
    private void applyGuideValues(Collection<FormulaEntry> guides) {
        // guide values
        if (guides == null) {
            return;
        }
        
        // The bounds are read from shapeStyle. When that is null, a new default RectangularBounds
        // supplies the width and height.
        RectangularBounds bounds = (RectangularBounds) pictureContext.shapeStyle;
        if (bounds == null) {
            bounds = new RectangularBounds();
        }
        HashMap<String, Integer> formulaMap = 
            new HashMap<String, Integer>(); // stores defined variables
        
        for (FormulaEntry fe : guides) {
            DrawingMLFormula formula = fe.formula;
            if (formula.type == DrawingMLFormula.Type.VAL) {
                FormulaValue fv = (FormulaValue) formula.arguments.iterator().next();
                if (fv instanceof NumericFormulaValue) {
                    NumericFormulaValue nfv = (NumericFormulaValue)fv;
                    // The value is narrowed to int by the cast, and a later guide with the same
                    // name replaces the earlier entry. Guides of other types, or with non-numeric
                    // arguments, never enter the map.
                    formulaMap.put(fe.name, (int)nfv.value); // store for further requires 
                }
            }
        }
        // computes guide values
        Integer[] adjusts = PresetShapeGuides.computeGuides
                (formulaMap, pictureContext.shapeType, bounds.getWidth(), bounds.getHeight());
        
        if (adjusts != null) {
            // The Integer results are copied into a primitive array because adjustValues holds an
            // int[].
            int[] adjustPrimitive = new int[adjusts.length];
            for (int i=0; i<adjusts.length; i++) {
                adjustPrimitive[i] = adjusts[i].intValue();
            }
            pictureContext.adjustValues = adjustPrimitive;
        }
    }
    
}
