// Stand-in for the Adjust SDK (com.adjust.sdk, attribution service): see Adjust.java.
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}
