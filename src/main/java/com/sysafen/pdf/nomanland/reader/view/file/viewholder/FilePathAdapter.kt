/*
 * Shows path segments, one row per Pair, displaying the first string of each Pair. Every view type
 * inflates item_path, which is wrapped in a FilePathViewHolder. Tapping a row passes the whole
 * Pair and the holder's position to the optional callback.
 */
package com.sysafen.pdf.nomanland.reader.view.file.viewholder

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemPathBinding

class FilePathAdapter(
    val listData: ArrayList<Pair<String, String>>,
    val callback: ((path: Pair<String, String>, position: Int) -> Unit)?
) : BaseListAdapter<Any>(listData) {

    override fun bind(holder: BaseViewHolder<*>, item: Any, position: Int) {
        val value = item as Pair<String, String>
        (holder as? FilePathViewHolder)?.let { dHolder ->
            if (listData.size > position) {
                listData[position].let { data ->
                    dHolder.binding.tvPath.text = data.first
                    // The position is read at tap time from bindingAdapterPosition, so it reflects
                    // moves made since binding, and it is RecyclerView.NO_POSITION (-1) if the
                    // holder is no longer bound. A null callback makes the tap do nothing.
                    dHolder.itemView.setOnClickListener {
                        callback?.invoke(data, dHolder.bindingAdapterPosition)
                    }
                }
            }
        }

    }

    override fun bindPayload(holder: BaseViewHolder<*>, item: Any, position: Int, payload: Any) {
        val value = item as Pair<String, String>
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return parent.bindingInflate(
            R.layout.item_path
        )
    }


    /**
     * The cast to ItemPathBinding depends on createBinding inflating item_path for every view
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> =
        FilePathViewHolder(createBinding(parent, viewType) as ItemPathBinding, callback) as BaseViewHolder<ViewDataBinding>

}
