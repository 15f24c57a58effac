// Stand-in for esafirm ImagePicker's spacing decoration (not on Maven Central): puts the given left and right
// dimensions beside each item (the app uses it for the side margins of its pagers' pages).
package com.esafirm.imagepicker.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    context: Context,
    @DimenRes leftRes: Int,
    @DimenRes rightRes: Int
) : RecyclerView.ItemDecoration() {
    private val left = context.resources.getDimensionPixelSize(leftRes)
    private val right = context.resources.getDimensionPixelSize(rightRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = left
        outRect.right = right
    }
}
