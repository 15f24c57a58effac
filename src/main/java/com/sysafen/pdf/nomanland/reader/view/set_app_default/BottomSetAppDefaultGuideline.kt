/*
 * Shows a bottom sheet that guides the user through setting the app as the default. The banner
 * image and one of two titles are chosen by whether the device is Xiaomi, and the other title is
 * hidden. The sheet cannot be dismissed by back or outside taps. Tapping OK runs the caller's
 * callback and then closes the sheet.
 */
package com.sysafen.pdf.nomanland.reader.view.set_app_default

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment
import com.sysafen.pdf.nomanland.reader.databinding.DialogSetAppDfGuidelineBinding

class BottomSetAppDefaultGuideline(val actionCallback: () -> Unit) :
    BaseBottomSheetFragment() {
    var binding: DialogSetAppDfGuidelineBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.appBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent and keeps the binding so onViewCreated can fill it in; a null
        // binding makes this return a null view.
        return DataBindingUtil.inflate<DialogSetAppDfGuidelineBinding?>(
            inflater,
            R.layout.dialog_set_app_df_guideline, null, false
        )
            .also {
                binding = it
            }?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding here stops it outliving the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.banner?.setImageResource(if (UtilsApp.checkXiaomiDevice()) R.drawable.ic_guideline_set_default_xiaomi else R.drawable.ic_guideline_set_default)
        // The unused title is set INVISIBLE rather than GONE, so it still takes up its layout
        // space.
        if (UtilsApp.checkXiaomiDevice()){
            binding?.titleXiaomi?.visible()
            binding?.title?.let {
                if (it.visibility != View.INVISIBLE) it.visibility = View.INVISIBLE
            }
        }else{
            binding?.title?.visible()
            binding?.titleXiaomi?.let {
                if (it.visibility != View.INVISIBLE) it.visibility = View.INVISIBLE
            }
        }


        binding?.btnOK?.setOnClickListener {
            actionCallback()
            // Cancelable is restored before dismissing, and dismissAllowingStateLoss avoids an
            // exception if the host's state was already saved.
            isCancelable = true
            dismissAllowingStateLoss()
        }
        // Set after the click listener, this blocks back-press and outside-tap dismissal, so OK is
        // the only way to close the sheet.
        isCancelable = false


    }
}
