// Stand-in for Google Ad Manager's ad request (play-services-ads, not served).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
