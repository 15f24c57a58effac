/*
 * Carries one cloud-drive account's identity fields between Android components as a hand-written
 * Parcelable, whose write and read sides must list the same fields in the same order. deepCopy
 * gives a separate instance through a Gson JSON round trip.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.util.CloudDriveType

data class CloudAccDto(
    var email                                    : String,
    var personId                                 : String? = "",
    var firstName                                : String? = "",
    var lastName                                 : String? = "",
    var displayName                              : String? = "",
    var authCode                                 : String? = "",
    var googleIdToken2                           : String? = "",
    var photoUrl                                 : String? = "",
    var isLastActive                             : Boolean = true,
    var cloudType                                : String = CloudDriveType.GOOGLE_DRIVE.value,
    var isChecked                                : Boolean = false,
) : Parcelable {
    /**
     * Gives email and personId empty strings; the other fields keep their defaults.
     */
    constructor(): this("", "")

    /**
     * Serialises to JSON and parses it back into a new instance; if Gson throws, this same
     * instance is returned instead of a copy.
     */
    fun deepCopy() : CloudAccDto {
        return try {
            val jsonString = Gson().toJson(this)
            Gson().fromJson(jsonString, CloudAccDto::class.java)
        } catch (e: Exception){
            this
        }
    }

    /**
     * Order here is the contract with createFromParcel; any field change must be mirrored there.
     * Booleans go out as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(personId)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(displayName)
        dest.writeString(authCode)
        dest.writeString(googleIdToken2)
        dest.writeString(photoUrl)
        dest.writeInt(if (isLastActive) 1 else 0)
        dest.writeString(cloudType)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloudAccDto> {
        override fun createFromParcel(parcel: Parcel): CloudAccDto {
            // email and cloudType use !!, so a parcel holding null in either slot throws
            // NullPointerException; any non-zero int reads as true.
            return CloudAccDto(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CloudAccDto?> {
            return arrayOfNulls(size)
        }
    }
}
