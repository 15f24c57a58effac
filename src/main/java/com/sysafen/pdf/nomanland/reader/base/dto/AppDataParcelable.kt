/*
 * writeToParcel and createFromParcel must keep the same field order: label, packageName, a 0/1
 * presence flag, then, only when present, the Uri, mime type, useNewStack, class name and package.
 * OpenFileParcelable is not itself Parcelable, so its fields are flattened into the outer parcel.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * An app offered to open or share a file: its label and package, and for opening, the file and
 * the activity that takes it (openFileParcelable).
 */
data class AppDataParcelable(
    val label: String?,
    val packageName: String?,
    val openFileParcelable: OpenFileParcelable? = null
) : Parcelable {

    data class OpenFileParcelable(
        val uri: Uri?,
        val mimeType: String?,
        val useNewStack: Boolean,
        val className: String?,
        val packageName: String?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(packageName)
        /**
         * The flag lets createFromParcel return a null openFileParcelable without reading further.
         */
        parcel.writeInt(if (openFileParcelable == null) 0 else 1)
        openFileParcelable?.let {
            parcel.writeParcelable(it.uri, flags)
            parcel.writeString(it.mimeType)
            // Booleans travel as 1 or 0, and reading treats any nonzero value as true.
            parcel.writeInt(if (it.useNewStack) 1 else 0)
            parcel.writeString(it.className)
            parcel.writeString(it.packageName)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<AppDataParcelable> {
        override fun createFromParcel(parcel: Parcel): AppDataParcelable = AppDataParcelable(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else OpenFileParcelable(
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        )

        override fun newArray(size: Int): Array<AppDataParcelable?> = arrayOfNulls(size)
    }
}
