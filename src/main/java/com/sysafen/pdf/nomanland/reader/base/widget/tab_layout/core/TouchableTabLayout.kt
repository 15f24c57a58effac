/*
 * Links the tab strip to a ViewPager2 through a TabLayoutMediator, naming each tab from the second
 * value of that position's listFm entry in the pager's adapter.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.core

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sysafen.pdf.nomanland.reader.view.home.ViewPagerAdapter

/**
 * The tab strip of [PlayableTabLayout]; its tabs follow a ViewPager2 whose adapter names them.
 */
class TouchableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    private var mediator: TabLayoutMediator? = null

    fun setupWithViewPager(viewPager: ViewPager2?) {
        // Any earlier mediator is detached first so an old pager stops driving the tabs; a null
        // pager just unlinks.
        mediator?.detach()
        mediator = null
        if (viewPager == null) return
        // A tab gets no text when the adapter is not a ViewPagerAdapter or has no entry at that
        // position.
        mediator = TabLayoutMediator(this, viewPager) { tab, position ->
            tab.text = (viewPager.adapter as? ViewPagerAdapter)?.listFm?.getOrNull(position)?.second
        }.also { it.attach() }
    }
}
