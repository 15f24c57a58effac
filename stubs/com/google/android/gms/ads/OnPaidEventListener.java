// Stand-in for Google Mobile Ads (play-services-ads, not served): hears an ad's paid impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
