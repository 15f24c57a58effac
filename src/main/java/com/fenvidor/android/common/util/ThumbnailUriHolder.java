/*
 * Holds one package-visible static Uri with no accessors.
 */
package com.fenvidor.android.common.util;

import android.net.Uri;

public final class ThumbnailUriHolder
{
    static Uri uri;
}
