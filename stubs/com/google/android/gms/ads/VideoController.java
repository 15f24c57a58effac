// Stand-in for Google Mobile Ads (play-services-ads, not served): a native ad's video playback.
package com.google.android.gms.ads;

public class VideoController {
    private boolean muted;

    public boolean hasVideoContent() {
        return false;
    }

    public void mute(boolean mute) {
        muted = mute;
    }
}
