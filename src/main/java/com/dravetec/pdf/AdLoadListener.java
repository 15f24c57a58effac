package com.dravetec.pdf;

/**
 * The document SDK's print-in-progress flag, which PermissionCallback's last case clears.
 */
public final class AdLoadListener {
    public static boolean printing;

    private AdLoadListener() {
    }
}
