/*
 * Maps a storage description code to a display label. Codes 0 to 2 give localized strings for
 * internal storage, SD card and root directory. Any other code falls back to a file's name or a
 * given default.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Context
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.NamingStorage
import java.io.File

object StorageNamingHelper {
    fun getNameForDeviceDescription(context: Context, file: File, @NamingStorage.DeviceDescription description: Int): String {
        return when (description) {
            0 -> context.getString(R.string.storage_internal)
            1 -> context.getString(R.string.storage_sd_card)
            2 -> context.getString(R.string.root_directory)
            // Code 3 and any unknown code both fall back to the file's own name.
            3 -> file.name
            else -> file.name
        }

    }

    fun getNameForDeviceDescription(context: Context, @NamingStorage.DeviceDescription description: Int, defaultName: String): String {
        return when (description) {
            0 -> context.getString(R.string.storage_internal)
            1 -> context.getString(R.string.storage_sd_card)
            2 -> context.getString(R.string.root_directory)
            else -> defaultName
        }
    }
}
