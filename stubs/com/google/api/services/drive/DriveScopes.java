// Stand-in for the Drive v3 API's scope names.
package com.google.api.services.drive;

public final class DriveScopes {
    public static final String DRIVE = "https://www.googleapis.com/auth/drive";

    private DriveScopes() {
    }
}
