// Stand-in for esafirm ImagePicker (not on Maven Central): one picked image.
package com.esafirm.imagepicker.model;

import android.net.Uri;

public class Image {
    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() { return uri; }
}
