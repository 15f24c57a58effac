/*
 * A RecyclerView that hides goneView while the list scrolls down (positive dy) and shows it again
 * on upward or zero scroll, but only once an adapter is set.
 */
package com.sysafen.pdf.nomanland.reader.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        goneView?.visibility = if (dy <= 0 && adapter != null) VISIBLE else GONE
    }

    var goneView : View? = null
}
