/*
 * Keeps three parallel lists (fragments, titles and ids) where the same index describes one pager
 * page, and serves them to ViewPager2 through the overridden adapter methods. Adding a page sends
 * no change notification, so pages are added before the adapter is set on a pager.
 */
package com.sysafen.pdf.nomanland.reader.view.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BaseFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val listFragment = mutableListOf<Any>()
    private val listTitle = mutableListOf<String>()
    private val listId = mutableListOf<Long>()

    fun addFragment(id: Long, fragment: Any) {
        listId.add(id)
        listFragment.add(fragment)
        listTitle.add("")
    }

    /**
     * Ids continue from the last id: the first page gets 0, and with ids 0 and 1 present the next
     * page gets 2.
     */
    fun addFragment(fragment: IntroFragment, title: String) {
        if (listId.isEmpty()) {
            listId.add(0L)
        } else {
            listId.add(listId.last() + 1)
        }
        listFragment.add(fragment)
        listTitle.add(title)
    }

    fun getChildAt(position: Int): Any? {
        return if (listFragment.size > position) {
            listFragment[position]
        } else {
            null
        }
    }

    /**
     * The id list drives the count, so every add must append to all three lists.
     */
    override fun getItemCount() = listId.size

    override fun getItemId(position: Int) = listId[position]

    override fun containsItem(itemId: Long) = listId.contains(itemId)

    /**
     * Entries added through the Any overload must be Fragment instances, or this cast throws.
     */
    override fun createFragment(position: Int) = listFragment[position] as Fragment
}
