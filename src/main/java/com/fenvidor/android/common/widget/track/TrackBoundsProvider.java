package com.fenvidor.android.common.widget.track;

import android.graphics.RectF;

/**
 * Provides the information of the tracked target.
 *
 * @param <T> the type of the editing target
 */
public interface TrackBoundsProvider<T> {


    /**
     * Gets the bounding box of the target
     *
     * @param target the target
     * @return the bounding box
     */
    public RectF getBounds(T target);

    /**
     * Finds the target at the (x, y) coordinate
     *
     * @param x horizontal position
     * @param y vertical position
     * @return the target
     */
    public T findAt(float x, float y);

    /**
     * Applies the rotation change on the target
     *
     * @param target the target
     * @param oldv the old rotation value of the target
     * @param newv the new rotation value of the target
     */
    public void applyChange(T target, float oldv, float newv);

    /**
     * Gets the rotation value of the target
     *
     * @param target the target
     * @return the rotation value
     */
    public float getRotation(T target);

    /**
     * Tells whether the target is able to rotate
     *
     * @param target the target
     * @return true if the target is able to rotate
     */
    public boolean canRotate(T target);
}
