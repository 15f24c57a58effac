/*
 * Handles the xfrm element for shapes, graphic frames, groups and plain sp contexts. For spPr or
 * graphicFrame, startElement applies rotation and flips to the parent shape; for grpSpPr, it
 * applies them to the group shape. In both cases it stores a normalized rotation and puts fresh
 * bounds and a coordinate space into shared state, which endElement reads back. For sp, it only
 * records the raw rotation and flips in the reader's shape context. endElement applies the
 * collected bounds. When an enclosing group has bounds, it converts the rectangle into ChildBounds
 * relative to that group, with near-vertical rotations handled separately, and finally clears the
 * bounds.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.filter.xml.importer.PptxSlideReader;
import com.tf.show.filter.xml.importer.ShapeImportState;
import com.tf.show.util.ShowUtil;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

/**
 * xfrm <b>CT_Transform2D</b> element handler
 */
final class ShapeXfrmHandler extends BaseShapeHandler {
    
    public ShapeXfrmHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        String parentName = getElementName();
        
        if(parentName.equals("spPr") || parentName.equals("graphicFrame")) {
            IShape shape = getParentShape();
            if(shape != null) {
                if(attribute.getValue("rot") != null) {
                    // rot is parsed as a DrawingML angle and stored in degrees.
                    shape.setRotation(DrawingMLSTAngle.parse(attribute.getValue("rot")).toDegrees());
                }
                if(attribute.getValue("flipH") != null) {
                    shape.setFlipH(parseBoolean(attribute.getValue("flipH")));
                }
                if(attribute.getValue("flipV") != null) {
                    shape.setFlipV(parseBoolean(attribute.getValue("flipV")));
                }
                
                // rotation normalized to 0..359, mirrored when only one axis is flipped
                double rotation = shape.getRotation();
                // The 3600 offset keeps the sum non-negative before % 360, because Java's % keeps
                // the sign of a negative operand. For example, a rotation of 30 with only flipH
                // gives (-30 + 3600) % 360 = 330, while flipping both axes gives (30 + 3600) % 360
                // = 30.
                int normalizedRotation = (int) Math.round(((shape.isFlipH() ^ shape.isFlipV() ? rotation * -1.0 : rotation) + 3600.0) % 360.0);
                ((DefaultShape) shape).setOwnDoubleProperty(IShape.NORMALIZED_ROTATION, normalizedRotation);
            }
            
            // endElement reads these fresh objects back, so each xfrm starts from empty bounds.
            getState().bounds = new FloatRectangularBounds();
            getState().space = new CoordinateSpace();
            
        } else if(parentName.equals("grpSpPr")) {
            // For a group, the shape comes from getShape rather than getParentShape.
            IShape shape = getShape();
            if(shape != null) {
                if(attribute.getValue("rot") != null) {
                    shape.setRotation(DrawingMLSTAngle.parse(attribute.getValue("rot")).toDegrees());
                }
                if(attribute.getValue("flipH") != null) {
                    shape.setFlipH(parseBoolean(attribute.getValue("flipH")));
                }
                if(attribute.getValue("flipV") != null) {
                    shape.setFlipV(parseBoolean(attribute.getValue("flipV")));
                }
                
                // rotation normalized to 0..359, mirrored when only one axis is flipped
                double rotation = shape.getRotation();
                int normalizedRotation = (int) Math.round(((shape.isFlipH() ^ shape.isFlipV() ? rotation * -1.0 : rotation) + 3600.0) % 360.0);
                ((DefaultShape) shape).setOwnDoubleProperty(IShape.NORMALIZED_ROTATION, normalizedRotation);
            }
            
            getState().bounds = new FloatRectangularBounds();
            getState().space = new CoordinateSpace();
            
        } else if(parentName.equals("sp")) {
            
            PptxSlideReader importer = context.importer;
            ShapeImportState shapeInfo = importer.shapeContext;
            // Unlike the other branches, rot is read as a raw integer with no degree conversion,
            // and it defaults to 0. Flips are updated only when present, so earlier values in the
            // shape context persist.
            int rotation = attribute.getValue("rot") != null ? Integer.parseInt(attribute.getValue("rot")) : 0;
            shapeInfo.rotation = rotation;
            
            if (attribute.getValue("flipH") != null) {
                boolean flipH = parseBoolean(attribute.getValue("flipH"));
                shapeInfo.flipH = flipH;
            }
            if (attribute.getValue("flipV") != null) {
                boolean flipV = parseBoolean(attribute.getValue("flipV"));
                shapeInfo.flipV = flipV;
            }
            
            // set the bounds
            getState().bounds = new FloatRectangularBounds();
        }
    }

    @Override
    public final void endElement(String name) {
        String parentName = getElementName();
        
        IShape shape = null;
        ShapeImportState parentShapeInfo = null;
        
        if(parentName.equals("spPr") || parentName.equals("graphicFrame")) {
            // For spPr or graphicFrame, the shape receives the absolute bounds first; the group
            // adjustment below may replace them.
            shape = getParentShape();
            
            if(shape != null) {
                shape.setBounds(getState().bounds);
                // The state on top of the stack belongs to the group enclosing this shape, if
                // there is one.
                parentShapeInfo = context.importer.peekShapeState();
            }
            
        } else if(parentName.equals("grpSpPr")) {
            shape = getShape();
            
            if(shape != null) {                
                FloatRectangularBounds parentBounds = getState().bounds;
                CoordinateSpace shapeSpace = getState().space;
                
                // The group's own coordinate space is stored as the group state's bounds. Its
                // children later measure their rectangles against it.
                Rectangle2D.Double shapeBounds = new Rectangle2D.Double(shapeSpace.space.x, shapeSpace.space.y, shapeSpace.space.width, shapeSpace.space.height);
                context.importer.peekShapeState().bounds = shapeBounds;
                // The group's outer bounds go to the group shape itself.
                shape.setBounds(parentBounds);
                
                PptxSlideReader importer = context.importer;
                // The top of the stack is this group, so its enclosing group sits one below. A
                // top-level group has no such entry and skips the adjustment.
                if(importer.shapeStack.size() >= 2) { 
                    parentShapeInfo = importer.shapeStack.get(importer.shapeStack.size() - 2);
                } 
            }
            
        } else if(parentName.equals("sp")) {
            // For sp, the bounds are handed to the shape context and no adjustment is made.
            context.importer.shapeContext.childBounds = getState().bounds;
            
        }
        
        // adjust the group bounds for rotation
        if(shape != null && parentShapeInfo != null && parentShapeInfo.bounds != null) {
            // The shape's rectangle is taken in the enclosing group's coordinate space.
            Rectangle2D childShapeRect = getState().bounds.getRect2();
            Rectangle2D childShapeLogicalRect = ShowUtil.getShapeBounds(parentShapeInfo.shape);
            
            // For near-vertical rotations, the rectangle is turned 90 degrees about its center. It
            // is then mapped through the group's space onto the group shape's logical rectangle
            // and rotated back.
            if(ShapeTransforms.isNearVertical(shape.getRotation())) {
                // rotate
                ShapeTransforms.rotateRectangle2D(childShapeRect, childShapeRect.getCenterX(), childShapeRect.getCenterY(), 90.0);
                
                // combine rotated child shape bounds with group child bounds and add child logical rect
                Rectangle bounds = ShapeUtil.toRatioBounds(parentShapeInfo.bounds, childShapeRect).toRectangle(childShapeLogicalRect);
                
                // childShapeRect now refers to the same object as bounds, so the rotateRectangle
                // call below also affects the rectangle used for the ratio.
                childShapeRect = bounds;
                
                // rotate
                ShapeTransforms.rotateRectangle(bounds);
            } else {
                // Otherwise the rectangle is measured directly against the group's coordinate
                // space.
                childShapeLogicalRect = parentShapeInfo.bounds;
            }
            
            // combine child logical rect
            ChildBounds childBounds = new ChildBounds(ShapeUtil.toRatioBounds(childShapeLogicalRect, childShapeRect));
            // The ratio bounds replace the absolute bounds set earlier.
            shape.setBounds(childBounds);
        }
        
        // The bounds are cleared so the next xfrm cannot reuse them.
        getState().bounds = null;
    }
}
