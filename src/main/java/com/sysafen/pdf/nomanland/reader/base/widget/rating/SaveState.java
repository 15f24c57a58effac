package com.sysafen.pdf.nomanland.reader.base.widget.rating;

import android.os.Parcelable;
import android.view.View;

/**
 * Holds a rating beside the parent View's superState, so the saved-state chain stays intact.
 */
public final class SaveState extends View.BaseSavedState {
    private float rating;

    public SaveState(Parcelable superState) {
        super(superState);
    }


    public final float getRating() {
        return this.rating;
    }

    public final void setRating(float rating) {
        this.rating = rating;
    }
}
