/*
 * Maps a stored drive-type string to a CloudDriveType and a type to its manager singleton; a null
 * or unknown string, and any type other than the two handled, falls back to Google Drive.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.CloudManager
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.GoogleCloudManager
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager.OneDriveCloudManager
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType

class CloudInstance {
    companion object {
        const val ROOT_PATH = "root"

        /**
         * Compares value with each type's value string, so the ONE_DRIVE value gives ONE_DRIVE
         * while null gives GOOGLE_DRIVE.
         */
        fun getCloudType(value: String?): CloudDriveType {
            return when (value) {
                CloudDriveType.GOOGLE_DRIVE.value -> {
                    CloudDriveType.GOOGLE_DRIVE
                }
                CloudDriveType.ONE_DRIVE.value -> {
                    CloudDriveType.ONE_DRIVE
                }
                else -> {
                    CloudDriveType.GOOGLE_DRIVE
                }
            }
        }

        /**
         * Returns the manager for the type, obtained through that manager's getInstance(context).
         */
        fun getCloudManager(context: Context, type: CloudDriveType): CloudManager =
            when (type) {
                CloudDriveType.GOOGLE_DRIVE -> {
                    GoogleCloudManager.getInstance(context)
                }
                CloudDriveType.ONE_DRIVE -> {
                    OneDriveCloudManager.getInstance(context)
                }
                else -> {
                    GoogleCloudManager.getInstance(context)
                }
            }
    }
}
