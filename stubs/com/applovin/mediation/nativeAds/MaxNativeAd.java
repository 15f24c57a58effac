// Stand-in for AppLovin MAX (not served): a filled native ad's assets.
package com.applovin.mediation.nativeAds;

public interface MaxNativeAd {
    Object getIcon();
}
