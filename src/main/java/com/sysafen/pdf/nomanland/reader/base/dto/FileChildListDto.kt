/*
 * Holds one list entry's data (path, title, view type, date, sizes, flags, nested documents and an
 * optional icon) and carries it across Android Parcel boundaries. writeToParcel flattens the
 * fields in a fixed order, and Creator.createFromParcel reads them back in exactly that order, so
 * the two must always change together. Nested FileDocDto items and the icon are written inline by
 * their own writers, not through writeParcelable.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable

data class FileChildListDto(
    var pathString: String = "",
    var title: String = "",
    var viewType: Int = 0,
    var dateFile: Long = 0,
    var fileImage: String = "",
    var fileSize: String = "",
    var isChecked: Boolean = false,
    var listSub: ArrayList<FileDocDto> = arrayListOf(),
    var totalSize: Long = 0,
    var freeSize: Long = 0,
    var dataFloat: Float = 0F,
    var dataString: String = "",
    var iconData: DataIconParcelable? = null,
    var isPremium: Boolean = false,
) : Parcelable {

    // iconData is left out of equality and hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes a null other fail here, since null?.javaClass is null.
        if (javaClass != other?.javaClass) return false
        other as FileChildListDto
        if (pathString != other.pathString) return false
        if (title != other.title) return false
        if (viewType != other.viewType) return false
        if (dateFile != other.dateFile) return false
        if (fileImage != other.fileImage) return false
        if (fileSize != other.fileSize) return false
        if (isChecked != other.isChecked) return false
        // ArrayList equality is element-wise and order-sensitive, so the same documents in another
        // order make the objects unequal.
        if (listSub != other.listSub) return false
        if (totalSize != other.totalSize) return false
        if (freeSize != other.freeSize) return false
        if (dataFloat != other.dataFloat) return false
        if (dataString != other.dataString) return false
        return isPremium == other.isPremium
    }

    /**
     * Mixes the same fields equals compares, with the usual multiplier of 31, so equal objects
     * hash equally; add any new compared field to both methods.
     */
    override fun hashCode(): Int {
        var result = pathString.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + viewType
        result = 31 * result + dateFile.hashCode()
        result = 31 * result + fileImage.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + isChecked.hashCode()
        result = 31 * result + listSub.hashCode()
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + freeSize.hashCode()
        result = 31 * result + dataFloat.hashCode()
        result = 31 * result + dataString.hashCode()
        result = 31 * result + isPremium.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pathString)
        parcel.writeString(title)
        parcel.writeInt(viewType)
        parcel.writeLong(dateFile)
        parcel.writeString(fileImage)
        parcel.writeString(fileSize)
        parcel.writeInt(if (isChecked) 1 else 0)
        // The count prefix tells the reader how many items follow, e.g. two documents write 2,
        // then the first document's fields, then the second's.
        parcel.writeInt(listSub.size)
        for (item in listSub) {
            // Items are written without a class name, so the reader must rebuild them with
            // FileDocDto.CREATOR in the same position.
            item.writeToParcel(parcel, flags)
        }
        parcel.writeLong(totalSize)
        parcel.writeLong(freeSize)
        parcel.writeFloat(dataFloat)
        parcel.writeString(dataString)
        // A 0 or 1 marker records whether icon data follows, since a nullable object cannot be
        // written bare here.
        if (iconData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            iconData!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isPremium) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FileChildListDto> {
        override fun createFromParcel(parcel: Parcel): FileChildListDto {
            // A parcel read out of step or holding a null string makes the non-null assertion
            // throw a NullPointerException.
            val pathString = parcel.readString()!!
            val title = parcel.readString()!!
            val viewType = parcel.readInt()
            val dateFile = parcel.readLong()
            val fileImage = parcel.readString()!!
            val fileSize = parcel.readString()!!
            val isChecked = parcel.readInt() != 0
            val size = parcel.readInt()
            val listSub = ArrayList<FileDocDto>(size)
            // With a count of 0 nothing is read and listSub stays empty.
            repeat(size) {
                listSub.add(FileDocDto.CREATOR.createFromParcel(parcel))
            }
            val totalSize = parcel.readLong()
            val freeSize = parcel.readLong()
            val dataFloat = parcel.readFloat()
            val dataString = parcel.readString()!!
            // A marker of 0 means no icon bytes follow, so nothing further is consumed before
            // isPremium.
            val iconData = if (parcel.readInt() == 0) null else DataIconParcelable.CREATOR.createFromParcel(parcel)
            val isPremium = parcel.readInt() != 0
            return FileChildListDto(
                pathString,
                title,
                viewType,
                dateFile,
                fileImage,
                fileSize,
                isChecked,
                listSub,
                totalSize,
                freeSize,
                dataFloat,
                dataString,
                iconData,
                isPremium,
            )
        }

        override fun newArray(size: Int): Array<FileChildListDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileChildListDto> = Creator()
    }
}
