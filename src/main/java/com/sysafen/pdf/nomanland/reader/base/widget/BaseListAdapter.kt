package com.sysafen.pdf.nomanland.reader.base.widget

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over listData: the subclass makes each row's binding and holder and binds an item, or
 * only the part a payload names.
 */
abstract class BaseListAdapter<T>(private var listData: List<T>) :
    RecyclerView.Adapter<BaseViewHolder<out ViewDataBinding>>() {

    abstract fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewDataBinding>

    abstract fun bind(holder: BaseViewHolder<out ViewDataBinding>, item: T, position: Int)

    abstract fun bindPayload(holder: BaseViewHolder<out ViewDataBinding>, item: T, position: Int, payload: Any)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewDataBinding> =
        getViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder<out ViewDataBinding>, position: Int) {
        bind(holder, listData[position], position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<out ViewDataBinding>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { bindPayload(holder, listData[position], position, it) }
        }
    }

    override fun getItemCount(): Int = listData.size

    /** Replaces the rows; the caller notifies the change. */
    fun setListDto(list: List<T>) {
        listData = list
    }
}
