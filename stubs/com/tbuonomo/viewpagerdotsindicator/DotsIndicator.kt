// Stand-in for com.tbuonomo:dotsindicator (not served by Maven Central): one dot a page of the
// attached ViewPager2, the current page's dot drawn solid.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var dotsColor = Color.DKGRAY
    var selectedDotColor = Color.BLACK

    fun attachTo(viewPager2: ViewPager2) {
        val count = viewPager2.adapter?.itemCount ?: 0
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { marginEnd = size / 2 })
        }
        select(viewPager2.currentItem)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        for (index in 0 until childCount) {
            // Unselected dots get only a dotsColor outline here; the library's DotsIndicator fills
            // every dot and widens the selected one.
            getChildAt(index).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (index == position) selectedDotColor else Color.TRANSPARENT)
                setStroke(2, dotsColor)
            }
        }
    }
}
