package com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog

import android.content.Context
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemOpenFileAppBinding

/** A row of the open-with list; callback hears which app was picked. */
class OpenFileAppVH(binding: ItemOpenFileAppBinding, val callback: OpenFileAppAdapter.AppsAdapterListener) :
    BaseViewHolder<ItemOpenFileAppBinding>(binding) {
    val mContext: Context
        get() = binding.root.context
}
