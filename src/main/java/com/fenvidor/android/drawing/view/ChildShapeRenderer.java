package com.fenvidor.android.drawing.view;

import com.tf.drawing.GroupShape;

import juvu.awt.Rectangle;

/**
 * The child shape renderer - a GroupShape's child.
 */
public interface ChildShapeRenderer<T extends GroupShape> {
    
    /**
     * Set shape's parent.
     * 
     * @param renderer  - new parent.
     */
    public void setParent(GroupShapeRenderer<T> renderer);
    
    /**
     * Returns shape's parent.
     * 
     * @return Return shape's parent.
     */
    public GroupShapeRenderer<T> getParent();
    
    /** for grouped shapes. */
    public void setBounds(Rectangle bounds);
    
    /**
     * Returns the rectangle set by setBounds, or for a group, the one filled in on its first draw.
     */
    public Rectangle getBounds();

}
