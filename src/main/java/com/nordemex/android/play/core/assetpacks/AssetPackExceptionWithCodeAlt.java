/*
 * Same shape as AssetPackExceptionWithCode: an AssetPackTask from code and message, plus a final
 * error code, timestamp and detail given to the constructor.
 */
package com.nordemex.android.play.core.assetpacks;

public final class AssetPackExceptionWithCodeAlt extends AssetPackTask {
    public final int errorCode;
    public final long timestamp;
    public final String detail;

    public AssetPackExceptionWithCodeAlt(long timestamp, String message, int code, int errorCode, String detail) {
        super(code, message);
        this.errorCode = errorCode;
        this.timestamp = timestamp;
        this.detail = detail;
    }
}
