/*
 * Lets DiffUtil compare two snapshots of cloud account lists: rows match by personId, and contents
 * match on display name, first name, email and checked state. When only the checked flag differs,
 * getChangePayload returns a marker string so the adapter can rebind part of the row.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import androidx.recyclerview.widget.DiffUtil

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto

import java.util.ArrayList

class CloudAccountDiffCallback(
    private val oldHomeSubListDtoList: ArrayList<CloudAccDto>,
    private val newHomeSubListDtoList: ArrayList<CloudAccDto>,
) : DiffUtil.Callback() {
    /**
     * Rows with the same personId count as the same account even if every other field changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldHomeSubListDtoList[oldItemPosition].personId
                == newHomeSubListDtoList[newItemPosition].personId)
    }

    /**
     * isChecked is compared here too. DiffUtil asks for a payload only when this returns false, so
     * a checked change alone still reaches the payload below.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldHomeSubListDtoList[oldItemPosition].displayName
                == newHomeSubListDtoList[newItemPosition].displayName && oldHomeSubListDtoList[oldItemPosition].firstName
                == newHomeSubListDtoList[newItemPosition].firstName && oldHomeSubListDtoList[oldItemPosition].email
                == newHomeSubListDtoList[newItemPosition].email && oldHomeSubListDtoList[oldItemPosition].isChecked
                == newHomeSubListDtoList[newItemPosition].isChecked)
    }

    /**
     * Example: same names and email, isChecked false then true, so areContentsTheSame is false and
     * this returns "PAYLOAD_FAVORITE"; a changed email alone returns null, which asks for a full
     * rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldHomeSubListDto = oldHomeSubListDtoList[oldItemPosition]
        val newHomeSubListDto = newHomeSubListDtoList[newItemPosition]
        if (oldHomeSubListDto.isChecked != newHomeSubListDto.isChecked) {
            return "PAYLOAD_FAVORITE"
        }

        return null
    }

    override fun getOldListSize(): Int {
        return oldHomeSubListDtoList.size
    }

    override fun getNewListSize(): Int {
        return newHomeSubListDtoList.size
    }
}
