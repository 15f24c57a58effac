// Stand-in for Play licensing's strict policy (the License Verification Library, not served): access only after the
// store answered "licensed", which the stand-in store never does.
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
    @Override
    public boolean allowAccess() {
        return false;
    }
}
