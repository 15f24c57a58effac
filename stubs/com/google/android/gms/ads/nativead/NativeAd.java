// Stand-in for Google Mobile Ads native ads (play-services-ads, not served): loads through AdLoader never fill.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public abstract com.google.android.gms.ads.ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener);
}
