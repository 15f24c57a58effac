// Stand-in for MSAL's error type.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    /**
     * Unlike MSAL's class, no constructor here takes a cause.
     */
    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
