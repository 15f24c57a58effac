/*
 * Stores a pack status, error code and downloaded byte count next to the code and pack name given
 * to AssetPackException.
 */
package com.nordemex.android.play.core.assetpacks;

public final class PackStatusResult extends AssetPackException {
    /**
     * This is separate from the code passed to super, and both are kept without being compared.
     */
    public final int status;
    public final int errorCode;
    public final long bytesDownloaded;

    public PackStatusResult(int code, String packName, int status, int errorCode,
                            long bytesDownloaded) {
        super(code, packName);
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
    }
}
