/*
 * Names three cloud drive services, each carrying a hyphenated string identifier that getValue
 * returns.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.util;

public enum CloudDriveType {

    GOOGLE_DRIVE("google-drive"),
    ONE_DRIVE("one-drive"),
    DROP_BOX("drop-box");

    private final String value;

    CloudDriveType(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
