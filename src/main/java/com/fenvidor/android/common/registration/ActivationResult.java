/*
 * Holds the outcome of one licence-server request: a success flag and either the serial text or a
 * negative error code such as "-9".
 */
package com.fenvidor.android.common.registration;

public final class ActivationResult {
    /**
     * Package-private, so LicenseActivator reads these fields directly instead of through getters.
     */
    boolean success;
    String value;
    
    private ActivationResult(boolean success, String value) {
        this.success = success;
        this.value = value;
    }

    public ActivationResult(boolean success, String value, byte unused) {
        this(success, value);
    }
}
