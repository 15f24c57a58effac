package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * This interface should be implemented by the record, which could be
 * contained by another record, or could contains other records.
 * 
 */
public interface RecordContainer
{
    /**
     * Return a child object, assuming this method gives a record
     * 
     * @param index
     *            the index of the child
     * @return a child object of the container, by this method returns a record.
     */
    public Object getChild(int index);

    /**
     * Returns the number of child objects.
     * 
     * @return the number of child objects.
     */
    public int getChildCount();

    /**
     * Returns the flag that this record is an abstract container.
     * 
     * @return the flag that this record is an abstract container.
     */
    public boolean isContainer();

    /**
     * Returns an iterator over the children.
     * 
     * @return an iterator.
     */
    public Iterator<RecordContainer> iterator();

    /**
     * duplicates the container object.
     * 
     * @return an object which is an exactly same with this.
     */
    public Object clone();
}
