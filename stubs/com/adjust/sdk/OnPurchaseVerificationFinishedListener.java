// Stand-in for the Adjust SDK (com.adjust.sdk): hears the answer of a purchase verification.
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {
    void onVerificationFinished(AdjustPurchaseVerificationResult result);
}
