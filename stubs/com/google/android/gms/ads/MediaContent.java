// Stand-in for Google Mobile Ads (play-services-ads, not served): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
