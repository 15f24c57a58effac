package com.tf.drawing.filter;

/**
 * A record that holds child records.
 */
public class MContainer extends MRecord implements Cloneable {
    /** MRecord array */
    protected MRecord[] children = new MRecord[4];

    /** Child count */
    protected int childCount = 0;

    /**
     * Constructor.
     * 
     * @param header
     */
    public MContainer(MHeader header) {
        super(header);
    }

    /**
     * Gets the count of children.
     * 
     * @return the count of children
     */
    public final int getChildCount() {
        return this.childCount;
    }

    /**
     * Finds the first child with the given record type.
     * 
     * @param recType
     * @return a child, or null if none matches
     */
    public final MRecord findChild(int recType) {
        int childCount = this.childCount;
        for (int i = 0; i < childCount; i++) {
            // Returns the first match in insertion order.
            if (this.children[i].getRecType() == recType) {
                return this.children[i];
            }
        }
        return null;
    }

    /**
     * Adds a child.
     * 
     * @param child The child to set. 
     */
    public final void addChild(MRecord child) {
        int oldSize = this.childCount;
        // When the array is full it doubles, going from 4 to 8 to 16.
        if (oldSize == this.children.length) {
            MRecord[] newObjs = new MRecord[oldSize * 2];
            System.arraycopy(this.children, 0, newObjs, 0, oldSize);
            this.children = newObjs;
        }
        this.children[oldSize] = child;
        this.childCount++;
        // The parent link is set here, so every child added through addChild points back at this
        // container.
        child.setParent(this);
    }

    /**
     * Gets the children.
     * 
     * @return the children
     */
    public final MRecord[] getChildren() {
        // Returns the backing array itself, which can hold null slots past getChildCount().
        // Iterate only below that count.
        return this.children;
    }

    /**
     * Called when all children are ready. Does nothing by default.
     */
    public void onChildrenReady() {
    }

    @Override
    public Object clone() {
        MContainer record = new MContainer((MHeader)super.getHeader().clone());
        int childCount = this.childCount;
        for (int i = 0; i < childCount; i++) {
            // Each child is cloned and added through addChild, so each copy gets the new container
            // as its parent, not this one.
            MRecord rec = (MRecord)this.children[i].clone();
            record.addChild(rec);
        }
        return record;
    }

    /**
     * Removes all children.
     */
    public final void removeAllChildren() {
        // The old array is dropped, not cleared, and removed children keep their parent link.
        this.children = new MRecord[4];
        this.childCount = 0;
    }
}
