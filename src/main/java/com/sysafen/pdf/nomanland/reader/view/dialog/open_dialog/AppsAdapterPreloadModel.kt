/*
 * Holds the fragment's context, which requireContext demands be attached, and a Glide drawable
 * request set to fitCenter.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog

import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

class AppsAdapterPreloadModel(f: Fragment) {
    val mContext: Context = f.requireContext()

    private val mDrawableRequest = Glide.with(f).asDrawable()
           .fitCenter()

}
