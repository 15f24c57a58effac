package com.fenvidor.android.bridge.wrapper;

import android.net.Uri;

/** Gives the files a screen offers when asked (Android Beam). */
public interface UriSupplier {
    Uri[] getUris();
}
