/*
 * Callback that receives the Selection each time it changes.
 */
package com.fenvidor.android.show.text;

public abstract interface SelectionListener {
    public abstract void onSelectionChanged(final Selection selection);
}
