/*
 * Parcelable hyperlink record: a page number, a destination page, a link type, a target string and
 * a bounding Rect. Fields are written and read in that same order, ending with the Rect, so the
 * parcel constructor and writeToParcel must change together.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;


public class SofficeHyperlinkInterface implements Parcelable {
    public static final Parcelable.Creator<SofficeHyperlinkInterface> CREATOR = new Parcelable.Creator<SofficeHyperlinkInterface>() {
        @Override
        public SofficeHyperlinkInterface createFromParcel(Parcel parcel) {
            return new SofficeHyperlinkInterface(parcel);
        }

        @Override
        public SofficeHyperlinkInterface[] newArray(int size) {
            return new SofficeHyperlinkInterface[size];
        }
    };
    public Rect bound;
    public int gotoPageNumber;
    public int linkType;
    public int pageNumber;
    public String target;

    public SofficeHyperlinkInterface() {
        this.pageNumber = 0;
        this.gotoPageNumber = 0;
        this.linkType = 0;
        this.target = null;
        this.bound = null;
    }

    /**
     * Reads fields in writeToParcel's order; any mismatch would shift every later value.
     */
    public SofficeHyperlinkInterface(Parcel parcel) {
        this.pageNumber = 0;
        this.gotoPageNumber = 0;
        this.linkType = 0;
        this.target = null;
        this.bound = null;
        this.pageNumber = parcel.readInt();
        this.gotoPageNumber = parcel.readInt();
        this.linkType = parcel.readInt();
        this.target = parcel.readString();
        // The Rect is created first because readFromParcel fills an existing instance.
        Rect rect = new Rect();
        this.bound = rect;
        rect.readFromParcel(parcel);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // A null parcel or negative flags are rejected before anything is written.
        if (parcel == null) {
            throw new IllegalArgumentException("dest must not be null.");
        } else if (flags >= 0) {
            parcel.writeInt(this.pageNumber);
            parcel.writeInt(this.gotoPageNumber);
            parcel.writeInt(this.linkType);
            parcel.writeString(this.target);
            // The Rect goes last and reuses the same flags, so bound must be set before writing.
            this.bound.writeToParcel(parcel, flags);
        } else {
            throw new IllegalArgumentException("flags must not be negative value.");
        }
    }
}
