/*
 * Immutable value pairing a pack storage method code with two optional paths. Equality, hashing
 * and the string form are all derived from those three fields. equals and hashCode agree, so
 * instances can serve as map or set keys.
 */
package com.nordemex.android.play.core.assetpacks;

public final class AssetPackLocation {
    /**
     * Shared instance with storage method 1 and both paths null; it equals any other instance
     * built from the same three values.
     */
    public static final AssetPackLocation DEFAULT_LOCATION = new AssetPackLocation(1, null, null);
    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AssetPackLocation) {
            AssetPackLocation assetPackLocation = (AssetPackLocation) obj;
            if (this.packStorageMethod == assetPackLocation.packStorageMethod) {
                String otherPath = assetPackLocation.path;
                String thisPath = this.path;
                // Null-safe comparison: two null paths count as equal, and a null path never
                // equals a non-null one.
                if (thisPath != null ? thisPath.equals(otherPath) : otherPath == null) {
                    String thisAssetsPath = this.assetsPath;
                    String otherAssetsPath = assetPackLocation.assetsPath;
                    if (thisAssetsPath != null ? thisAssetsPath.equals(otherAssetsPath) : otherAssetsPath == null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.path;
        int i = 0;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.assetsPath;
        if (str2 != null) {
            i = str2.hashCode();
        }
        // Nulls hash as 0, matching equals. The int multiplications overflow and wrap, which only
        // scrambles bits.
        return ((((this.packStorageMethod ^ 1000003) * 1000003) ^ hashCode) * 1000003) ^ i;
    }

    @Override
    public final String toString() {
        int i = this.packStorageMethod;
        String str = this.path;
        String str2 = this.assetsPath;
        // The literal parts total 57 characters, so 68 leaves 11 for the int, enough for
        // "-2147483648". String.valueOf turns null into "null", the same four characters append
        // writes.
        StringBuilder sb = new StringBuilder(68 + String.valueOf(str).length() + String.valueOf(str2).length());
        sb.append("AssetPackLocation{packStorageMethod=");
        sb.append(i);
        sb.append(", path=");
        sb.append(str);
        return sb.append(", assetsPath=").append(str2).append("}").toString();
    }
}
