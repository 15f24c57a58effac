package com.nordemex.android.play.core.assetpacks;

/**
 * Base of the asset pack results (AssetSliceResult, PackStatusResult): a status code and the
 * pack's name.
 */
public class AssetPackException {
    public final int status;
    public final String packName;

    public AssetPackException(int status, String packName) {
        this.status = status;
        this.packName = packName;
    }
}
