/*
 * Decides whether a Uri matches one of two shapes, chosen by the classId fixed at construction;
 * isApplicable returns early only for asset URIs.
 */
package coil.map

import android.net.Uri

class StringMapper(@JvmField val classId: Int) : Mapper {

    // Id 2 accepts local file URIs (asset URIs excluded); any other id accepts android.resource URIs.
    fun isApplicable(uri: Uri): Boolean {
        return when (classId) {
            2 -> {
                val isAssetUri = uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
                if (isAssetUri) {
                    return false
                }
                // A missing scheme counts as a file path, but the path must be absolute with at
                // least one segment, so /sdcard/x.jpg passes and an empty path fails.
                val scheme = uri.scheme
                (scheme == null || scheme == "file") &&
                    (uri.path ?: "").startsWith('/') &&
                    uri.pathSegments.firstOrNull() != null
            }
            else -> uri.scheme == "android.resource" &&
                !uri.authority.isNullOrBlank() &&
                uri.pathSegments.size == 2
        }
    }

}
