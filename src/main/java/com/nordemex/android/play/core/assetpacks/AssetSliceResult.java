/*
 * Immutable record of one slice of a pack: its position, sizes, error code, file name and an open
 * stream. It is an AssetPackException subtype, so the status and pack name go to the superclass
 * constructor and the remaining values are stored as given.
 */
package com.nordemex.android.play.core.assetpacks;

import android.os.ParcelFileDescriptor;

public final class AssetSliceResult extends AssetPackException {
    public final int sliceIndex;
    public final long offset;
    public final int sliceCount;
    public final long sliceLength;
    public final int errorCode;
    public final String fileName;
    public final long totalBytes;
    /**
     * The stream is stored as passed, and whoever reads it should close it, because closing an
     * AutoCloseInputStream also closes its ParcelFileDescriptor.
     */
    public final ParcelFileDescriptor.AutoCloseInputStream fileStream;

    public AssetSliceResult(int status, String packName, int sliceIndex, long offset, int sliceCount,
                            long sliceLength, int errorCode, String fileName, long totalBytes,
                            ParcelFileDescriptor.AutoCloseInputStream fileStream) {
        super(status, packName);
        this.sliceIndex = sliceIndex;
        this.offset = offset;
        this.sliceCount = sliceCount;
        this.sliceLength = sliceLength;
        this.errorCode = errorCode;
        this.fileName = fileName;
        this.totalBytes = totalBytes;
        this.fileStream = fileStream;
    }
}
