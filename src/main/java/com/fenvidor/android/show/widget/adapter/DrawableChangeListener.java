/*
 * Callback that receives a DrawableChangeEvent when a drawable change is reported.
 */
package com.fenvidor.android.show.widget.adapter;

public interface DrawableChangeListener  {
    public void onDrawableChange(DrawableChangeEvent event);
}
