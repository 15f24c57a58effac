// Stand-in for Google's User Messaging Platform (UMP) consent state: the member the SDK's consent code reads.
// No consent form is ever shown here, so ads may not be requested under consent rules.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
