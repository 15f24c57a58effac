package com.fenvidor.android.common.widget.track;

/**
 * @param <T> the type of the tracked target
 */
public interface OnTrackChangeListener<T> {
    /**
     * previous and target are never both null and never equal; target is null when the selection
     * is cleared.
     */
    public void onChanged(T previous, T target);

}
