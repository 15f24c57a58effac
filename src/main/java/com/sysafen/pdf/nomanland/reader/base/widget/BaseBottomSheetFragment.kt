package com.sysafen.pdf.nomanland.reader.base.widget

import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets (set-default, create PDF, add image, permission, guide). */
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    open fun show(manager: FragmentManager?) {
        manager?.let { show(it, javaClass.simpleName) }
    }
}
