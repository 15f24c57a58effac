/*
 * Carries one float rating through Android view state saving, next to the parent view's state.
 * writeToParcel writes the parent data and then the float, and CREATOR rebuilds the object through
 * the private Parcel constructor.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.rating;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SaveState extends View.BaseSavedState {
    private float rating;

    public SaveState(Parcelable superState) {
        super(superState);
    }

    private SaveState(Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel's order; swapping either side misaligns the
        // float.
        this.rating = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.rating);
    }

    public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator<SaveState>() {
        @Override
        public SaveState createFromParcel(Parcel in) {
            return new SaveState(in);
        }

        @Override
        public SaveState[] newArray(int size) {
            return new SaveState[size];
        }
    };

    public final float getRating() {
        return this.rating;
    }

    public final void setRating(float rating) {
        this.rating = rating;
    }
}
