package com.sysafen.pdf.nomanland.reader.view.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogLoadingAdsBinding

class AdsLoadingDialog : BaseDialog<ViewDataBinding>() {

    override fun initBinding(): ViewDataBinding = DialogLoadingAdsBinding.inflate(layoutInflater)
    override fun initView() {
        
    }

    /**
     * Holds the current dialog. It is cleared on dismiss and on destroy so it does not outlive the
     * dialog.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: AdsLoadingDialog? = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val fragmentByTag = manager.findFragmentByTag(tag)
        // Showing is skipped when the fragment manager has saved its state or is destroyed, or when
        // a fragment with this tag is already added. In those cases instance is cleared through onDestroy.
        if (manager.isStateSaved || manager.isDestroyed) {
            onDestroy()
            return
        }
        if (fragmentByTag != null && fragmentByTag.isAdded) {
            onDestroy()
            return
        }
        super.show(manager, tag)
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        instance = null
    }
}
