/*
 * Renders a group shape by drawing each child through its own renderer inside the group's flipped
 * and rotated frame. The draw overloads all reach drawChildren. On first use it records the
 * group's bounds and the canvas matrix, then lazily builds renderers for the whole subtree, giving
 * each child a parent link and bounds scaled from its parent's bounds. getAdjustedBounds,
 * getRootBounds, concatTransform and getRootMatrix walk this tree upward through parent links, and
 * getRootBounds also walks downward through the child maps. A cancel token set before drawing is
 * passed to each child and checked before each one is drawn.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.Availability;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTransforms;

import java.util.HashMap;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.RectangularShape;

public final class GroupShapeRenderer<T extends GroupShape> implements ChildShapeRenderer<T>, IShapeRenderer<T> {
    /**
     * Bounds in the parent's frame: assigned by the parent while it builds child renderers, or
     * taken from the first draw rect for a top-level group.
     */
    protected Rectangle bounds;
    
    protected GroupShapeRenderer<T> parent;
    
    protected Availability cancelInfo;
    
    private ShapeTextRenderer textRenderer;
    
    /**
     * Maps a child's anchor into a rootWidth by rootHeight rectangle. Ratio bounds are fractions:
     * rb.left 0.25 with rootWidth 200 and rootX 10 gives 60. Absolute bounds are offset from this
     * group's provider origin and scaled by the root size over the group size, ignoring rootX and
     * rootY: group x 100, width 400, rootWidth 200 and child x 180, width 100 give left 40, right
     * 90. Any other anchor gets a fixed 0..100 square.
     */
    private RectF getChildRect(IShape child, float rootX, float rootY, float rootWidth, float rootHeight) {

        ShapeBounds childBounds = child.getBounds();
        float rectLeft, rectTop, rectRight, rectBottom;
        if (childBounds instanceof ChildBounds) {
            ChildBounds cb = (ChildBounds) childBounds;
            RatioBounds rb = cb.ratioBounds;
            rectLeft = (float) (rb.left * rootWidth + rootX);
            rectTop = (float) (rb.top * rootHeight + rootY);
            rectRight = (float) (rb.right * rootWidth + rootX);
            rectBottom = (float) (rb.bottom * rootHeight + rootY);
        } else if (childBounds instanceof BoundsProvider) {
            Rectangle groupBounds, childRect;
            BoundsProvider provider;
            GroupShape parentGroup;
            parentGroup = group;
            provider = (BoundsProvider) parentGroup.getBounds();
            groupBounds = provider.getBounds(parentGroup);
            
            provider = (BoundsProvider) childBounds;
            childRect = provider.getBounds(child);
            float widthRatio = rootWidth / groupBounds.width;
            float heightRatio = rootHeight / groupBounds.height;
            
            rectLeft = (childRect.x - groupBounds.x) * widthRatio;
            rectTop = (childRect.y - groupBounds.y) * heightRatio;
            rectRight = childRect.width * widthRatio + rectLeft;
            rectBottom = childRect.height * heightRatio + rectTop;
        } else {
            //no anchor. use (0, 0) to (100, 100).
            rectLeft = rectTop = 0f;
            rectRight = rectBottom = 100f;
        }

        return new RectF(rectLeft, rectTop, rectRight, rectBottom);
    }

    @Override
    public final Rectangle getBounds() {
        return bounds;
    }

    private final T group;

    private final ShapeViewFactory factory;

    /**
     * One renderer per child shape, filled by createChildRenderers and looked up by shape, so a
     * shape listed twice maps to one renderer.
     */
    private final HashMap<IShape, IShapeRenderer<?>> childRenderers;

    /**
     * Canvas matrix captured at this renderer's first drawChildren call, before its own translate
     * and rotation; read by getRootMatrix.
     */
    protected Matrix cachedMatrix;

    /**
     * -1 marks an unknown size; drawChildren then falls back to updateCachedSize.
     */
    protected int cachedWidth = -1, cachedHeight = -1;

    @Override
    public final void draw(Canvas g, Rect clipBounds) {
        RectF rect = new RectF(clipBounds);
        draw(g, clipBounds, rect, 1.0f);
    }

    @Override
    public final GroupShapeRenderer<T> getParent() {
        return parent;
    }
    
    /**
     * Climbs through ancestors while the fill property equals 12, stopping at the top. The result
     * keeps the original origin and is sized to be centred on that root's bounds: root x 10, width
     * 100 and rect x 30 give width 20+100-60 = 60, spanning 30..90 around centre 60. The origin is
     * then made relative to the root's parent's bounds, if there is a parent. The root's bounds
     * must already be set.
     */
    public final Rectangle getAdjustedBounds(Rectangle originalBounds) {
        
        GroupShapeRenderer<T> root = this;

        while (((GroupShape) root.group).getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12) {
            GroupShapeRenderer<T> parent = root.parent;
            if (parent != null) {
                root = parent;
            } else {
                break;
            }
        }

        Rectangle rect = new Rectangle(originalBounds);
        
        rect.width = root.bounds.x * 2 + root.bounds.width - rect.x * 2;
        rect.height = root.bounds.y * 2 + root.bounds.height - rect.y * 2;
        
        if (root.parent != null) {
            rect.x = rect.x - root.parent.bounds.x;
            rect.y = rect.y - root.parent.bounds.y;
        }
        
        return rect;
    }

    @Override
    public final void draw(Canvas g, Rect clipBounds, RectF r) {
        draw(g, clipBounds, r, 1.0f);
    }
    
    /**
     * Walks the renderer subtree depth first, composing each child's transform about its own
     * bounds centre with the transforms above it, and unions each leaf's transformed bounds into
     * childBounds. preConcatenate makes the child's transform apply first, then the cumulative
     * one. Children whose renderer is not a ChildShapeRenderer are skipped. If no leaf is reached,
     * the incoming value, null at the start, is returned. The leaf branch needs a non-null
     * transform.
     */
    private Rectangle unionChildBounds(ChildShapeRenderer<?> shapeRenderer, Rectangle childBounds, AffineTransform cumulativeTransform) {
        if (shapeRenderer instanceof GroupShapeRenderer) {
            GroupShapeRenderer groupRenderer = (GroupShapeRenderer) shapeRenderer;
            ShapeList children = groupRenderer.group.getChildren();
            
            int i = 0, size = children.size();
            
            while (i < size) {
                IShape child = children.getShape(i);
                IShapeRenderer renderer = (IShapeRenderer) groupRenderer.childRenderers.get(child);
                if (renderer instanceof ChildShapeRenderer){
                    ChildShapeRenderer childRenderer = (ChildShapeRenderer) renderer;
                    
                    RectangularShape rs = childRenderer.getBounds();
                    AffineTransform xfrm = ShapeTransforms.getShapeTransform(child, rs.getCenterX(), rs.getCenterY());
                    
                    if (cumulativeTransform != null) {
                        xfrm.preConcatenate(cumulativeTransform);
                    }
                    
                    childBounds = unionChildBounds(childRenderer, childBounds, xfrm);
                }
                i++;
            }
        } else {
            Rectangle oneChildBounds = cumulativeTransform.createTransformedShape(shapeRenderer.getBounds()).getBounds();
            
            if (childBounds == null) {
                childBounds = oneChildBounds;
            } else {
                childBounds.add(oneChildBounds);
            }
        }
        
        return childBounds;
    }

    @Override
    public final void draw(Canvas canvas, Rect clipBounds, RectF rect, float alpha) {
        drawChildren(canvas, clipBounds, rect, rect.left, rect.top, alpha);
    }
    
    /**
     * Finds the root as getAdjustedBounds does and unions all leaf bounds under it. When the
     * root's fill or picture rotates with the shape and adjustEffectiveArea is false, the
     * transforms of the root and its ancestors are left out; otherwise concatTransform adds them.
     * Property value 10 selects the gradient's flag, and any other value the picture's.
     */
    public final Rectangle getRootBounds(boolean adjustEffectiveArea) {
        GroupShapeRenderer<T> root = this;

        while (root.group.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12 
                    && root.parent != null) {
            root = root.parent;
        }
        
        boolean rotateWithShape = true;

        if(root.group.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 10) {
            rotateWithShape = root.group.getFillFormat().getGradient().rotWithShape;
        } else {
            rotateWithShape = root.group.getBlipFormat().getBooleanProperty(BlipFormat.ROTATE_WITH_SHAPE);
        }
        
        AffineTransform shapeTransform = !adjustEffectiveArea && rotateWithShape ? 
                                                null : root.concatTransform(root, null);
                                                
        return root.unionChildBounds(root, null, shapeTransform);
    }
    
    /**
     * Recurses to the topmost ancestor first, then concatenates each group's transform about its
     * bounds centre on the way back, so points pass through the innermost group's transform first.
     * Non-group renderers add nothing. The passed-in transform is mutated, and null is returned
     * when trtf is null and no group is on the chain.
     */
    public final AffineTransform concatTransform(ChildShapeRenderer<?> child, AffineTransform trtf) {
        if (child.getParent() != null) {
            //concat parent's matrix first if exists.
            trtf = concatTransform(child.getParent(), trtf);
        }
        
        if (child instanceof GroupShapeRenderer) {
            GroupShapeRenderer groupRenderer = (GroupShapeRenderer) child;
            RectangularShape rs = child.getBounds();
            AffineTransform xfrm = ShapeTransforms.getShapeTransform(groupRenderer.group, rs.getCenterX(), rs.getCenterY());
            
            if (trtf == null) {
                trtf = xfrm;
            } else {
                trtf.concatenate(xfrm);
            }
        }
        return trtf;
    }

    /**
     * Draws every child at x, y in this group's frame. Each child receives a rounded clip rect
     * scaled to the cached size and a destination rect scaled to rect's size, both relative to the
     * translated origin.
     */
    public final void drawChildren(Canvas canvas, Rect clipBounds, RectF rect, float x, float y, float alpha) {
        
        final T group = this.group;
        final int width = clipBounds.width(), height = clipBounds.height();

        // The cached size follows the clip size; only a negative clip size leaves it for
        // updateCachedSize to replace.
        if (width != cachedWidth || height != cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
        }

        // Only a top-level group takes its bounds from the draw rect; nested groups already got
        // theirs from the parent.
        if (bounds == null) {
            bounds = new Rectangle();
            bounds.x = (int) rect.left;
            bounds.y = (int) rect.top;
            bounds.width = (int)(rect.right - rect.left);
            bounds.height = (int)(rect.bottom - rect.top);
        }

        float rWidth = rect.width();
        float rHeight = rect.height();
        
        int tranformLayer = canvas.save();
        // Captured before the translate, so it holds the caller's matrix.
        if (cachedMatrix == null) cachedMatrix = canvas.getMatrix();
        
        canvas.translate(x, y);
        
        // Flips and rotation pivot at the centre of the draw rect.
        Matrix flipRotateMatrix = ShapeMatrices.getFlipRotateMatrix(group, rWidth, rHeight);
        canvas.concat(flipRotateMatrix);
        
        // Must follow bounds initialisation, because child bounds are derived from bounds.
        createChildRenderers();
        
        ShapeRange range = group.getChildren();
        int size = range.shapes.size();

        for (int i = 0; i < size; i++) {
            // A true isAvailable aborts drawing by throwing, which skips the remaining children.
            if (cancelInfo != null) {
                if (cancelInfo.isAvailable()) {
                    throw new DrawingRenderingCanceledException();
                }
            }
            IShape child = range.getShape(i);
            IShapeRenderer<?> childRenderer = childRenderers.get(child);
            if (childRenderer != null) {
                // set application cancel info.
                childRenderer.setCancelInfo(cancelInfo);

                if (cachedWidth < 0) updateCachedSize();
                float maxX = cachedWidth;
                if (cachedHeight < 0) updateCachedSize();
                float maxY = cachedHeight;

                RectF oldRect = getChildRect(child, 0, 0, maxX, maxY);
                Rect childRectInt = new Rect();
                oldRect.round(childRectInt);
 
                oldRect = getChildRect(child, 0, 0, rWidth, rHeight);
                childRenderer.draw(canvas, childRectInt, oldRect, alpha);
            }
        }

        canvas.restoreToCount(tranformLayer);
    }

    @Override
    public final void setParent(GroupShapeRenderer<T> parent) {
        this.parent = parent;
    }

    @Override
    public final void setBounds(Rectangle rectangle) {
        this.bounds = rectangle;
    }

    /**
     * Child renderers are built on first draw, not here; the map is only pre-sized to the child
     * count.
     */
    public GroupShapeRenderer(T group, ShapeViewFactory factory) {
        super();

        int size = group.getChildCount();
        childRenderers = new HashMap<IShape, IShapeRenderer<?>>(size);

        this.factory = factory;
        this.group = group;
    }

    /**
     * Builds renderers only while the map is empty, so this runs once for a group with children.
     * Each child shares this text renderer. Child renderers get this group as parent and bounds
     * mapped from this group's bounds, truncated to ints. Group children recurse only after their
     * bounds are set, so the whole subtree has bounds before any bounds walk.
     */
    private void createChildRenderers() {
        HashMap<IShape, IShapeRenderer<?>> map = childRenderers;
        if (map.size() == 0) {
            final GroupShape group = this.group;
            final ShapeViewFactory factory = this.factory;
            ShapeRange range = group.getChildren();
            int size = range.shapes.size();

            for (int i = 0; i < size; i++) {
                IShape child = range.getShape(i);
                IShapeRenderer<?> childRenderer = factory.createView(child);
                childRenderer.setShapeTextRenderer(this.textRenderer);
                map.put(child, childRenderer);
                if (childRenderer instanceof ChildShapeRenderer) {
                    ChildShapeRenderer childShapeRenderer = (ChildShapeRenderer) childRenderer;
                    childShapeRenderer.setParent(this);
                    
                    RectF childBounds = getChildRect(child, bounds.x, bounds.y, bounds.width, bounds.height);
                    
                    Rectangle bbd = new Rectangle();
                    bbd.x = (int) childBounds.left;
                    bbd.y = (int) childBounds.top;
                    bbd.width = (int)(childBounds.right - childBounds.left);
                    bbd.height = (int)(childBounds.bottom - childBounds.top);
                    
                    childShapeRenderer.setBounds(bbd);
                }
                if (childRenderer instanceof GroupShapeRenderer) {
                    ((GroupShapeRenderer<?>) childRenderer).createChildRenderers();
                }
            }
        }
    }

    /**
     * Takes the group's provider bounds or else its coordinate space, truncated and clamped at
     * zero.
     */
    private void updateCachedSize() {
        IShape shape = group;
        ShapeBounds sb = shape.getBounds();
        RectangularShape rs = null;

        if (sb instanceof BoundsProvider) {
            BoundsProvider provider = (BoundsProvider) sb;
            rs = provider.getBounds(shape);
        } else {
            rs = shape.getCoordinateSpace().space;
        }
        cachedWidth = Math.max(0, (int) rs.getWidth());
        cachedHeight = Math.max(0, (int) rs.getHeight());
    }

    /**
     * Returns the canvas matrix captured by the root found as in getRootBounds, or by the topmost
     * group when that root's fill or picture does not rotate with the shape. It is null if that
     * renderer has not drawn yet.
     */
    public final Matrix getRootMatrix() {
        GroupShapeRenderer<T> root = this;
        while ((root.group.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12) && (root.parent != null)) {
            root = root.parent;
        }
        IShape shape = root.group;
        FillFormat fillFormat = shape.getFillFormat();
        boolean rotateWithShape = true;
        if (fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 10) {
            rotateWithShape = fillFormat.getGradient().rotWithShape;
        } else {
            BlipFormat blipFormat = shape.getBlipFormat();
            rotateWithShape = blipFormat.getBooleanProperty(BlipFormat.ROTATE_WITH_SHAPE);
        }
        // without rotation with the shape, the topmost group's matrix is used
        if (!rotateWithShape) {
            while (root.parent != null) {
                root = root.parent;
            }
        }
        return root.cachedMatrix;
    }

    @Override
    public final void setCancelInfo(Availability cancelInfo) {
        this.cancelInfo = cancelInfo;
    }
    
    @Override
    public final void setShapeTextRenderer(ShapeTextRenderer shapeTextRenderer) {
        this.textRenderer = shapeTextRenderer;
    }
}
