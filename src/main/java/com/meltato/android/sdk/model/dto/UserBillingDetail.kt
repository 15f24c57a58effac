/*
 * Room entity for the user_billing_ads_dto table, with orderId as its primary key and an end date
 * stored as text. It implements Parcelable by hand, so it can be passed between Android
 * components. The CREATOR must read the two strings in the same order that writeToParcel writes
 * them.
 */
package com.meltato.android.sdk.model.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_billing_ads_dto")
data class UserBillingDetail(
    @PrimaryKey
    @ColumnInfo(name = "orderId")
    val orderId: String,
    @ColumnInfo(name = "endDate")
    val endDate: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Because this override calls Any's toString, it replaces the data class's generated field
        // listing with the default class-name-and-hash form.
        return super.toString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserBillingDetail> {
            override fun createFromParcel(parcel: Parcel): UserBillingDetail {
                // Reads orderId and then endDate, matching the write order. The !! throws if
                // either string came back null.
                return UserBillingDetail(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UserBillingDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
