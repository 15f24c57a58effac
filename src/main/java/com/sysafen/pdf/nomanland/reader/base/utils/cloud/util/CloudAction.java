/*
 * Lists the kinds of cloud operation, from init and request through download, upload, update,
 * delete and rename, each carrying a lowercase string key that getType returns.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.util;

public enum CloudAction {

    TYPE_INIT("type_init"),
    TYPE_REQUEST("type_request"),
    TYPE_DOWNLOAD("type_download"),
    TYPE_UPLOAD("type_upload"),
    TYPE_UPDATE("type_update"),
    TYPE_DELETE("type_delete"),
    TYPE_RENAME("type_rename");

    private final String type;

    CloudAction(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
