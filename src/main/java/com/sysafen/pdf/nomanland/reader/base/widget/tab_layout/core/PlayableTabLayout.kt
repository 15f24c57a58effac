package com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

/**
 * A [TouchableTabLayout] on a background that turns, with an animation, to the colour of the
 * selected tab; the indicator takes that tab's indicator colour. The action given to
 * [setMOnAnimationColorEnd] runs when a change of colour ends.
 */
class PlayableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val tabLayout = TouchableTabLayout(context)
    var mCurrentPosition = 0
    private var mOnAnimationColorEnd: (() -> Unit)? = null
    private var colors = IntArray(0)
    private var indicatorColors = IntArray(0)
    private var currentColor = 0

    init {
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tabLayout.setBackgroundColor(0)
        // each tab as wide as its label (six fixed tabs on a phone broke "WORD" and "EXCEL" mid-word)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = setPos(tab.position, true)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun setMOnAnimationColorEnd(onEnd: () -> Unit) {
        mOnAnimationColorEnd = onEnd
    }

    fun setColors(colorRes: IntArray) {
        colors = colorRes.map { ContextCompat.getColor(context, it) }.toIntArray()
        setPos(mCurrentPosition, false)
    }

    fun setIndicatorColor(colorRes: IntArray) {
        indicatorColors = colorRes.map { ContextCompat.getColor(context, it) }.toIntArray()
        setPos(mCurrentPosition, false)
    }

    fun setPos(position: Int, animate: Boolean) {
        mCurrentPosition = position
        indicatorColors.getOrNull(position)?.let { tabLayout.setSelectedTabIndicatorColor(it) }
        val target = colors.getOrNull(position) ?: return
        if (!animate || target == currentColor) {
            currentColor = target
            setBackgroundColor(target)
            return
        }
        ValueAnimator.ofArgb(currentColor, target).apply {
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentColor = target
                    mOnAnimationColorEnd?.invoke()
                }
            })
            start()
        }
    }
}
