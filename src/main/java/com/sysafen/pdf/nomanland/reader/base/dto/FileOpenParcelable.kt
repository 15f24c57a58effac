/*
 * Carries a URI, MIME type, new-stack flag, class name and package name across a Parcel.
 * writeToParcel writes these fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class FileOpenParcelable(
    var uri: Uri?,
    var mimeType: String = "*/*",
    var useNewStack: Boolean = false,
    var className: String = "",
    var packageName: String = ""
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly. A null string here throws on !!, so the
     * parcel must come from this class.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(FileOpenParcelable::class.java.classLoader),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(mimeType)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (useNewStack) 1 else 0)
        parcel.writeString(className)
        parcel.writeString(packageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileOpenParcelable> {
        override fun createFromParcel(parcel: Parcel): FileOpenParcelable {
            return FileOpenParcelable(parcel)
        }

        override fun newArray(size: Int): Array<FileOpenParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
