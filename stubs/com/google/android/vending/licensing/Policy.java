// Stand-in for Play licensing's policy (the License Verification Library, not served): its answer codes and whether
// it allows access.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    boolean allowAccess();
}
