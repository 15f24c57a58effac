// Stand-in for AppLovin MAX (not served): a filled ad as MAX reports it (never made here: MAX never fills).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    MaxNativeAd getNativeAd();
}
