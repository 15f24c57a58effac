/*
 * Lists apps that can open a file, showing each app's label and icon and reporting taps through
 * AppsAdapterListener. Rows are built from listData by position, and Glide loads the icon resolved
 * through the package manager.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.AppDataParcelable
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemOpenFileAppBinding

class OpenFileAppAdapter(
    private val listData: ArrayList<AppDataParcelable>,
    private val callback: AppsAdapterListener
) : BaseListAdapter<
        AppDataParcelable>(listData) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding =
        parent.bindingInflate(R.layout.item_open_file_app)

    /**
     * The cast to ItemOpenFileAppBinding holds because createBinding always inflates
     * item_open_file_app.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewDataBinding> =
        OpenFileAppVH(createBinding(parent, viewType) as ItemOpenFileAppBinding, callback) as BaseViewHolder<out ViewDataBinding>

    override fun bind(holder: BaseViewHolder<out ViewDataBinding>, item: AppDataParcelable, position: Int) {
        // The row reads listData by position rather than the passed item, and the size check
        // leaves the holder unbound for an out-of-range position.
        if (holder is OpenFileAppVH && listData.size > position) {
            val appData = listData[position]
            holder.binding.itemOpenFileAppTvTitle.text = appData.label
            val manager = Glide.with(holder.binding.root)
            val packageName = appData.packageName
            // Fall back to a placeholder icon when the app icon can't be loaded
            var drawable: Drawable? = ContextCompat.getDrawable(holder.mContext, R.drawable.ic_broken_image_white_24dp)
            if (packageName != null) {
                try {
                    // getApplicationIcon throws when the package is not installed; the exception
                    // is swallowed and the broken-image drawable set above remains.
                    drawable = holder.mContext.packageManager.getApplicationIcon(packageName)
                } catch (e: Exception) {
                }
            }
            // Glide shows im_place_holder_image until the drawable is loaded into the image view.
            manager.load(drawable).placeholder(R.drawable.im_place_holder_image)
                .into(holder.binding.itemOpenFileAppImage)
            // If the binding has no content view, the ?. call skips it and the row gets no click
            // handler.
            holder.binding.itemOpenFileAppContent?.setOnClickListener {
                callback.onClick(appData)
            }
        }
    }

    override fun bindPayload(
        holder: BaseViewHolder<out ViewDataBinding>,
        item: AppDataParcelable,
        position: Int,
        payload: Any
    ) {
    }

    interface AppsAdapterListener {
        fun onClick(appData: AppDataParcelable)
    }

}
