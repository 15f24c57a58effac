/*
 * Holds a file's path, display strings, size, timestamps and selection flags, and carries them
 * between Android components through a Parcel. writeToParcel writes the constructor fields in
 * declaration order, with booleans as 0/1 ints and a 0/1 marker before the optional icon. CREATOR
 * reads them back in exactly that order, so both sides must change together. The file and parent
 * properties build a new File from path on each access, and delete and exists act on that path.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.sysafen.pdf.nomanland.reader.base.utils.system.DeleteOperation
import java.io.File

data class FileDocDto(
    var path: String = "",
    var name: String = "",
    var fileType: Int = 0,
    var dataString: String = "",
    var sizeString: String? = null,
    var date: Long = 0,
    var longSize: Long = 0,
    var dateModification: String = "",
    var isChecked: Boolean = false,
    var uriString: String = "",
    var isHidden: Boolean = false,
    var iconData: DataIconParcelable? = null,
    var dateOpen: Long = 0
) : Parcelable {

    /**
     * Declared outside the constructor, so it is not parcelled and is ignored by the data class's
     * equals, hashCode and copy; a restored object has it false.
     */
    var isFavorite: Boolean = false

    val file: File
        get() = File(path)

    val parent: String?
        get() = file.parent

    /**
     * Success is judged by checking afterwards whether the file still exists, not by anything
     * DeleteOperation returns.
     */
    fun delete(context: Context): Boolean {
        DeleteOperation.deleteFile(this.file, context)
        return !this.exists()
    }

    fun exists(): Boolean {
        return this.file.exists()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(name)
        dest.writeInt(fileType)
        dest.writeString(dataString)
        dest.writeString(sizeString)
        dest.writeLong(date)
        dest.writeLong(longSize)
        dest.writeString(dateModification)
        dest.writeInt(if (isChecked) 1 else 0)
        dest.writeString(uriString)
        dest.writeInt(if (isHidden) 1 else 0)
        // Marker 0 means no icon; marker 1 is followed by the icon's own fields, which CREATOR
        // reads through DataIconParcelable.CREATOR.
        if (iconData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            iconData?.writeToParcel(dest, flags)
        }
        dest.writeLong(dateOpen)
    }

    companion object {
        private const val TAG = "HFile"

        @JvmField
        val CREATOR = object : Parcelable.Creator<FileDocDto> {
            override fun createFromParcel(parcel: Parcel): FileDocDto {
                // The !! reads match fields typed as non-null String, so they were written
                // non-null; sizeString is the only string read as nullable.
                return FileDocDto(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else DataIconParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<FileDocDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
