/*
 * Validating constructor for a parcelable hyperlink record whose fields and parcel format come
 * from SofficeHyperlinkInterface. It maps an incoming link type onto stored values and rejects bad
 * input with IllegalArgumentException before the given values are stored.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;


public class SofficeHyperlink extends SofficeHyperlinkInterface {
    /**
     * Typed CREATOR so parcels unpack as SofficeHyperlink rather than the base class.
     */
    public static final Parcelable.Creator<SofficeHyperlink> CREATOR = new Parcelable.Creator<SofficeHyperlink>() {
        @Override
        public SofficeHyperlink createFromParcel(Parcel parcel) {
            return new SofficeHyperlink(parcel);
        }

        @Override
        public SofficeHyperlink[] newArray(int size) {
            return new SofficeHyperlink[size];
        }
    };

    public SofficeHyperlink(int pageNumber, int gotoPageNumber, int linkType, String target, Rect bound) {
        this.pageNumber = 0;
        this.gotoPageNumber = 0;
        this.linkType = 0;
        this.target = null;
        this.bound = null;
        if (pageNumber >= 0) {
            // Map the given link type onto the internal link type values
            switch (linkType) {
                // Example: input 1 is stored as 0, 2 as 5 and 6 as 2; values outside 1 to 6 pass
                // through unchanged and are checked below, so 0 is kept and 7 is rejected.
                case 1:
                    linkType = 0;
                    break;
                case 2:
                    linkType = 5;
                    break;
                case 3:
                    linkType = 1;
                    break;
                case 4:
                    linkType = 4;
                    break;
                case 5:
                    linkType = 3;
                    break;
                case 6:
                    linkType = 2;
                    break;
            }
            // For mapped types 0 and 4 a null target becomes the empty string and gotoPageNumber
            // must not be negative; types 1, 2, 3 and 5 skip both, so a null target is rejected
            // next.
            if (linkType == 0 || linkType == 4) {
                if (target == null) {
                    target = "";
                }
                if (gotoPageNumber < 0) {
                    throw new IllegalArgumentException("gotoPageNumber must not be negative value.");
                }
            } else if (linkType != 1 && linkType != 2 && linkType != 3 && linkType != 5) {
                throw new IllegalArgumentException("linkType must be valid value.");
            }
            if (target == null) {
                throw new IllegalArgumentException("target must not be null.");
            } else if (bound == null) {
                throw new IllegalArgumentException("bound must not be null.");
            } else {
                // Reached only when pageNumber, link type, target and bound all pass.
                this.pageNumber = pageNumber;
                this.gotoPageNumber = gotoPageNumber;
                this.linkType = linkType;
                this.target = target;
                this.bound = bound;
            }
        } else {
            throw new IllegalArgumentException("pageNumber must not be negative value.");
        }
    }

    /**
     * The parcel constructor does none of these checks.
     */
    public SofficeHyperlink(Parcel parcel) {
        super(parcel);
    }
}
