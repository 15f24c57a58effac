/*
 * Feeds a ViewPager2 from three parallel lists that only addFragment fills, so index i means the
 * same page in each list. The ids decide the page count, each page's identity and what
 * containsItem accepts, while the fragments are given out by position and titles are left as empty
 * strings.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseFragmentStateAdapter<T>(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {
    val listFragment = arrayListOf<Fragment>()

    val listId = arrayListOf<Long>()
    val listTitle = arrayListOf<String>()


    /**
     * All three lists grow together, which keeps their indexes aligned; getItemCount reads listId,
     * so a page counts as soon as its id is added.
     */
    fun addFragment(itemId: Long, fragment: Fragment) {
        listId.add(itemId)
        listFragment.add(fragment)
        listTitle.add("")
    }

    override fun containsItem(itemId: Long): Boolean {
        return listId.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance itself rather than building a new one, so asking twice
        // for a position gives the same fragment.
        return listFragment[position]
    }

    /**
     * With two fragments, position 1 yields the second one cast to T and position 2 yields null.
     */
    fun getChildAt(position: Int): T? {
        return if (listFragment.size > position) listFragment[position] as T else null
    }

    override fun getItemCount(): Int {
        return listId.size
    }

    override fun getItemId(position: Int): Long {
        return listId[position]
    }

}
