// Stand-in for Google Mobile Ads (play-services-ads, not served): Ad Manager's banner view. Here it is the AdMob
// banner view under Ad Manager's name (both are the SDK's base ad view); its loads never fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.AdView;

public final class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
