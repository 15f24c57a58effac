/*
 * Keeps the row's binding and uses its root as the item view.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<VDB : ViewDataBinding>(val binding: VDB) : RecyclerView.ViewHolder(binding.root)
