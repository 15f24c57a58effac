// Stand-in for the Adjust SDK (com.adjust.sdk): the answer of a purchase verification.
package com.adjust.sdk;

public class AdjustPurchaseVerificationResult {
    private final String verificationStatus;

    public AdjustPurchaseVerificationResult(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getVerificationStatus() { return verificationStatus; }
}
