package com.tf.show.common.image;

import com.tf.drawing.PictureTable;

import java.util.Iterator;

/**
 * The image data store.<br>
 */
public interface ImageDataStore extends PictureTable {


    /**
     * Returns an iterator of indexes.
     * 
     * @return an iterator of indexes.
     */
    public Iterator<?> iterator3();

    /**
     * Removes a picture at the specific index.
     * 
     * @param index
     *            an index of picture
     * @return returns true if it can be removed.
     */
    public boolean remove(final int index);

    /**
     * clears all of entries.
     */
    public void clear();

}
