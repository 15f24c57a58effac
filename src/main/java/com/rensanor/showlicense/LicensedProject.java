package com.rensanor.showlicense;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One open-source project the app uses: its name, its artifact id (may be null) and its homepage.
 * Passed to the licence list in an intent.
 */
public final class LicensedProject implements Parcelable {

    public final String name;

    public final String artifactId;

    public final String url;

    public LicensedProject(String name, String artifactId, String url) {
        this.name = name;
        this.artifactId = artifactId;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(artifactId);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<LicensedProject> CREATOR = new Parcelable.Creator<LicensedProject>() {
        @Override
        public LicensedProject createFromParcel(Parcel in) {
            return new LicensedProject(in.readString(), in.readString(), in.readString());
        }

        @Override
        public LicensedProject[] newArray(int size) {
            return new LicensedProject[size];
        }
    };
}
