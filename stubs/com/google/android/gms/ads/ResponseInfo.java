// Stand-in for Google Mobile Ads (play-services-ads, not served): what the network said about a filled ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final Bundle responseExtras = new Bundle();

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }

    public Bundle getResponseExtras() { return responseExtras; }
}
