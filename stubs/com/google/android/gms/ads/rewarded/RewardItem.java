// Stand-in for Google Mobile Ads' earned reward (play-services-ads, not served).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
