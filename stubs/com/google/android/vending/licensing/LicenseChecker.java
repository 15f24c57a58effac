// Stand-in for Play licensing's checker (the License Verification Library, com.google.android.vending.licensing, not
// served). No store is reached and the app is never licensed: a check answers allowed only when the policy already
// allows access (no policy here ever does), otherwise "not licensed".
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    private final Policy policy;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
        } else {
            callback.dontAllow(Policy.NOT_LICENSED);
        }
    }

    public synchronized void onDestroy() {
    }
}
