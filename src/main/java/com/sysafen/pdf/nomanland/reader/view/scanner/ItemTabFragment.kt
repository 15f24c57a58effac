/*
 * Tab view whose label comes from the "key_name" argument and whose whole root forwards clicks to
 * onItemClick. The highlight follows the fragment's lifecycle rather than a selection flag:
 * resuming turns the label white and shows the dot, and pausing turns it gray and hides the dot.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.sysafen.pdf.nomanland.reader.R

class ItemTabFragment : Fragment() {

    /**
     * Left null, clicks on the tab are ignored.
     */
    var onItemClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's layout_ attributes are dropped.
        return inflater.inflate(R.layout.scanner_item_tab, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tab_name)?.text = arguments?.getString("key_name")
        // requireView() here is the same root that was passed in, so taps anywhere on the tab
        // count.
        requireView().setOnClickListener {
            onItemClick?.invoke()
        }
        // Starts gray; onResume repaints it white when the fragment resumes, which runs after
        // this.
        view.findViewById<TextView>(R.id.tab_name)
            ?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_gray_3, null))

    }

    override fun onResume() {
        // Runs before super.onResume, and view is null-checked in case no view exists.
        view?.findViewById<TextView>(R.id.tab_name)
            ?.setTextColor(ResourcesCompat.getColor(resources, R.color.white_app, null))
        view?.findViewById<ImageView>(R.id.iv_dot)?.visible()
        super.onResume()
    }

    override fun onPause() {
        view?.findViewById<TextView>(R.id.tab_name)
            ?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_gray_3, null))
        view?.findViewById<ImageView>(R.id.iv_dot)?.gone()
        super.onPause()
    }
}
