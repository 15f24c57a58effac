/*
 * Holds a group's child shapes in a ShapeRange and answers container queries (color, drawing
 * context, root shape, solver, drawing id, shape data context) by forwarding them to the group's
 * own container. Lookups by id and the arrow, fill, shadow and stroke checks walk the children
 * instead. The glow, shadow, reflection and soft-edge setters hand the format to each DefaultShape
 * child and do not store it on the group. updateFormatProperty sends a format either to the
 * children or to the group itself, depending on picture fills and the shared-format key. copy
 * copies the children one by one and attaches the copies to the new group.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.util.ShapeUtil;
import juvu.awt.Color;
import juvu.awt.Rectangle;

/**
 * A GroupShape containing other drawable children shapes.
 * <ol>
 * <li>children - A list of the children shapes contained in this group.</li>
 * </ol>
 */
public class GroupShape extends DefaultShape implements DrawingContainer 
{
    
    //List of children shapes for this group.
    protected ShapeRange children = new ShapeRange();

    /** 
     * @see com.tf.drawing.DrawingContainer#createShape(int, boolean, boolean)
     */
    @Override
    public final IShape createShape(int type, boolean bSrvCreate, boolean bSrvDelete) {
        // delegate to the container.
        return getContainer().createShape(type, bSrvCreate, bSrvDelete);
    }

    /**
     * Returns the child shape at the given index.
     */
    public final IShape getChild(int index) {
        // Reads the child without changing the list, unlike getChildShape below.
        return children.getShape(index);
    }

    public final IShape getChildShape(int index) {
       // Delegates to removeShapeAt on the children range and returns its result.
       return children.removeShapeAt(index); 
    }

    /** 
     * @see com.tf.drawing.DrawingContainer#getShapeById(long)
     */
    @Override
    public final IShape getShapeById(long id) {
        // The search is depth-first in child order: each child's id is compared first, then
        // containers are searched before later siblings. With children [A id 5, G holding id 9, B
        // id 9], looking up 9 returns the shape inside G.
        final int cnt = children.shapes.size();
        for (int i = 0; i < cnt; ++i) {
            final IShape shape = getChild(i);
            if (shape.getShapeID() == id) {
                // Found it
                return shape;
            } else if (shape instanceof DrawingContainer) {
                final IShape shp = ((DrawingContainer) shape).getShapeById(id);
                if (shp != null) {
                    return shp;
                }
            }
        }
        // Reached when neither a child nor any descendant matches; the group's own id is never
        // compared.
        return null;
    }

    /** 
     * not using
     */
    @Override
    public final void addShape(IShape shape) { }

    /**
     * Appends a child shape.
     */
    public final void addChild(IShape shape) {
        // Only appends; unlike setChildren it does not set the shape's container to this group.
        children.appendShape(shape);
    }

    public final boolean containsChild(IShape shape) {
        // Delegates to removeShape on the children range and returns its boolean.
        return children.removeShape(shape);
    }

    /**
     * Replaces the children with the shapes of the given list.
     */
    public final void setChildren(ShapeList newChildren) {
        if (children.shapes.size() != 0) {
            // The existing range is emptied in place, so references obtained earlier from
            // getChildren or getEnvironment see the new children.
            children.shapes.clear();
        }
        for (int i = 0, cnt = newChildren.size(); i < cnt; ++i) {
        	IShape shape = newChildren.getShape(i);
        	// Each shape is made a child of this group before being appended, so its forwarded
        	// container calls reach this group.
        	shape.setContainer(this);
            children.appendShape(shape);
        }
    }

    /*
     * @see com.tf.drawing.DrawingContainer#findAt(juvu.awt.Rectangle)
     */
    @Override
    public final ShapeBounds findAt(Rectangle range) {
        ShapeBounds bd = getBounds();
        if (bd instanceof BoundsProvider) {
            // When the group's bounds can report absolute bounds, the range is converted to ratios
            // relative to them and wrapped as ChildBounds; otherwise the container handles the
            // lookup.
            return new ChildBounds(ShapeUtil.toRatioBounds(((BoundsProvider)bd).getBounds(this), range));
        }
        return getContainer().findAt(range);
    }

    /**
     * @see com.tf.drawing.DrawingContainer#getColor(int)
     */
    @Override
    public final Color getColor(int which) {
        return getContainer().getColor(which);
    }
    
    /*
     * @see com.tf.drawing.DefaultShape#copy()
     */
    @Override
    public IShape copy() 
    {
        // copy me!!!
        GroupShape gShape = (GroupShape) super.copy();
        // The copy gets the same container as this group, not this group.
        gShape.setContainer(getContainer());
        
        // copy my children..!!
        ShapeRange shpRg = new ShapeRange();
        
        for (int i = 0; i < getChildCount(); i++) 
        {
            // Each child is copied through its own copy, so nested groups are copied recursively,
            // and the copy is attached to the new group.
            IShape shp = getChild(i).copy();
            shp.setContainer(gShape);
            shpRg.appendShape(shp);
        }
        
        // A fresh range is assigned, so the copy never shares its children list with this group.
        gShape.children = shpRg;

        return gShape;
    }
    
    /**
     * @see com.tf.drawing.DrawingContainer#getDrawingContext()
     */
    @Override
    public final DrawingContext getDrawingContext() {
    	// Only this forwarder checks for a missing container; the others call getContainer()
    	// directly and need the group to be inside one.
    	if (getContainer() != null) {
            return getContainer().getDrawingContext();
    	}
        return null;
    }
    
    @Override
    public void dump(int lev) {
        super.dump(lev);
        
        // Each child is cast to Format and dumped one level deeper.
        for (int i=0; i< children.shapes.size(); i++) {
            ((Format)children.getShape(i)).dump(lev+1);
        }
    }
    
    @Override
    public final ShapeList getEnvironment() {
        // Returns the live children range, not a copy.
        return children;
    }
    
    /**
     * @see com.tf.drawing.DrawingContainer#getRootShape()
     */
    @Override
    public final IShape getRootShape() {
        return getContainer().getRootShape();
    }

    /**
     * @see com.tf.drawing.DrawingContainer#getSolverContainer()
     */
    @Override
    public final SolverContainer getSolverContainer() {
        return getContainer().getSolverContainer();
    }

    public final ShapeRange getChildren() {
        return this.children;
    }

    /**
     * @see com.tf.drawing.DrawingContainer#getDrawingId()
     */
    @Override
    public final long getDrawingId() {
        return getContainer().getDrawingId();
    }

    public final int getChildCount() {
        return children.shapes.size();
    }
    
    /**
     * 
     * @see com.tf.drawing.DefaultShape#isAdjustable()
     */
    @Override
    public boolean isAdjustable() {
        // Groups are never adjustable, regardless of their children.
        return false;
    }

    /*
     * @see com.tf.drawing.DefaultShape#isArrowOK()
     */
    @Override
    public boolean isArrowOK() {
        // True as soon as any child allows arrows; an empty group returns false. The fill, shadow
        // and stroke checks below follow the same rule.
        int childCnt = children.shapes.size();
        for (int i=0; i<childCnt; i++) {
            IShape shp = children.getShape(i);
            if (shp.getBooleanProperty(IShape.ARROW_OK)) {
                return true;
            }
        }
        return false;
    }

    /*
     * @see com.tf.drawing.DefaultShape#isFillOK()
     */
    @Override
    public boolean isFillOK() {
        int childCnt = children.shapes.size();
        for (int i=0; i<childCnt; i++) {
            IShape shp = children.getShape(i);
            if (shp.getBooleanProperty(IShape.FILL_OK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @see com.tf.drawing.DefaultShape#isShadowOK()
     */
    @Override
    public boolean isShadowOK() {
        int childCnt = children.shapes.size();
        for (int i=0; i<childCnt; i++) {
            IShape shp = children.getShape(i);
            if (shp.getBooleanProperty(IShape.SHADOW_OK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @see com.tf.drawing.DefaultShape#isStrokeOK()
     */
    @Override
    public boolean isStrokeOK() {
        int childCnt = children.shapes.size();
        for (int i=0; i<childCnt; i++) {
            IShape shp = children.getShape(i);
            if (shp.getBooleanProperty(IShape.STROKE_OK)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @see com.tf.drawing.DrawingContainer#getShapeDataContext()
     */
    @Override
    public final DrawingMLFormatContext getShapeDataContext() {
        return getContainer().getShapeDataContext();
    }

    /**
     * 
     * @see com.tf.drawing.IShape#setGlowFormat(com.tf.drawing.GlowFormat)
     */
    @Override
    public void setGlowFormat(GlowFormat format) {
        // apply the format to each child shape.
        for (int i = 0; i < children.shapes.size(); ++i) {
            // Only DefaultShape children receive the format, and each gets the same instance. The
            // other effect setters below do the same.
            IShape tShape = children.getShape(i);
            if (tShape instanceof DefaultShape) {
                tShape.setGlowFormat(format);
            }
        }
    }

    /**
     * 
     * @see com.tf.drawing.IShape#setInnerShadowFormat(com.tf.drawing.InnerShadowFormat)
     */
    @Override
    public void setInnerShadowFormat(InnerShadowFormat format) {
        // apply the format to each child shape.
        for (int i = 0; i < children.shapes.size(); ++i) {
            IShape tShape = children.getShape(i);
            if (tShape instanceof DefaultShape) {
                tShape.setInnerShadowFormat(format);
            }
        }
    }

    /**
     * 
     * @see com.tf.drawing.IShape#setOuterShadowFormat(com.tf.drawing.OuterShadowFormat)
     */
    @Override
    public void setOuterShadowFormat(OuterShadowFormat shdwFormat) {
        // apply the format to each child shape.
        for (int i = 0; i < children.shapes.size(); ++i) {
            IShape tShape = children.getShape(i);
            if (tShape instanceof DefaultShape) {
                tShape.setOuterShadowFormat(shdwFormat);
            }
        }
    }

    /**
     * 
     * @see com.tf.drawing.IShape#setReflectionFormat(com.tf.drawing.ReflectionFormat)
     */
    @Override
    public void setReflectionFormat(ReflectionFormat format) {
        // apply the format to each child shape.
        for (int i = 0; i < children.shapes.size(); ++i) {
            IShape tShape = children.getShape(i);
            if (tShape instanceof DefaultShape) {
                tShape.setReflectionFormat(format);
            }
        }
    }

    /**
     * 
     * @see com.tf.drawing.IShape#setSoftEdgesFormat(com.tf.drawing.SoftEdgesFormat)
     */
    @Override
    public void setSoftEdgesFormat(SoftEdgesFormat format) {
        // apply the format to each child shape.
        for (int i = 0; i < children.shapes.size(); ++i) {
            IShape tShape = children.getShape(i);
            if (tShape instanceof DefaultShape) {
                tShape.setSoftEdgesFormat(format);
            }
        }
    }
    
    /**
	 * debugging string.
	 */
	@Override
	public String toString(){
	    // Produces text such as "<GroupShape id : 7 childs count : 3>".
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("<GroupShape id : ");
	    buffer.append(getShapeID());
	    buffer.append(" childs count : ");
	    buffer.append(getChildCount());
	    buffer.append(">");
	    return buffer.toString();
	}

	
	@Override
	public DrawingModelEvent updateFormatProperty(IShape.Key key, Format src) {
		boolean isPicture = false;
		
		// The shared-format key skips picture detection and always goes to both the children and
		// the group.
		if (key != IShape.SHARED_FORMAT) {
			if (key == IShape.FILL_FORMAT) {
				// A fill source whose secondary int property equals 12 counts as a picture fill.
				isPicture = ((FillFormat) src).getIntProperty(FillFormat.secondaryIntKey) == 12;
			}
			
			for (int i = 0; i < children.shapes.size(); i++) {
				IShape ch = children.getShape(i);
				
				if (ch instanceof DefaultShape) {
					// For a fill or secondary-fill update, one DefaultShape child already holding
					// a fill format with secondary value 12 is enough to mark a picture; the scan
					// stops at the first one.
					if (key == IShape.FILL_FORMAT || key == IShape.SECONDARY_FILL) {
						if (ch.isDefined(IShape.FILL_FORMAT) && ch.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12) {
							isPicture = true;
							
							break;
						}
					}
				}
			}
		}
		
		// Unless a picture fill is involved, push the format down to the children.
		if(isPicture == false || key == IShape.SHARED_FORMAT) {
			// Without a picture, each DefaultShape child gets the source format under the same
			// key. Example: a fill whose secondary value is not 12, with no picture children, goes
			// to every such child, and the method returns null.
			for (int i = 0; i < children.shapes.size(); i++) {
				IShape ch = children.getShape(i);
				
				if (ch instanceof DefaultShape) {
					((DefaultShape) ch).put(key, src);
				}
			}
		}
		
		// The group itself is updated only for a picture fill or the shared key.
		if (isPicture || key == IShape.SHARED_FORMAT) {
			// Only a picture case or the shared key updates the group itself and returns its
			// event. A picture fill is therefore kept on the group and not pushed to the children.
			return super.updateFormatProperty(key, src);
		} else {
			return null;
		}
	}
}
