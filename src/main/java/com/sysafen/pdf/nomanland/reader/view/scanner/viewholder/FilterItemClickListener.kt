/*
 * Marks the tapped holder's position as the adapter's selection, then hands this filter's float
 * value to the holder's callback.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import android.view.View

class FilterItemClickListener(private val holder: FilterViewHolder, private val item: Float) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.adapter.selectedItem = holder.position
        holder.callback.invoke(item)
    }

}
