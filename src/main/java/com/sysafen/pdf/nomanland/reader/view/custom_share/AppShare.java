/*
 * Immutable holder pairing a package name and an app name with an icon Drawable.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_share;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class AppShare {
    public final String packageName;
    public final String appName;
    public final Drawable iconApp;

    public AppShare(String packageName, String appName, Drawable iconApp) {
        // Both name checks throw on null before any field is set, while the icon is never checked
        // and may be null.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.packageName = packageName;
        this.appName = appName;
        this.iconApp = iconApp;
    }

}
