/*
 * Tells the user there is no network connection. The usual entry point is `checkInternetStatus`:
 * it returns true and shows nothing when `UtilsApp` reports a connection. Otherwise it shows a new
 * dialog and returns false, so callers should continue only on true. When the view is built,
 * `mCheckType` chooses between the general-internet texts and the Wi-Fi texts. Submit runs the
 * action inside `commonAction` and dismisses, while cancel only dismisses.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogLostInternetBinding

class LostInternetDialog: BaseDialog<ViewDataBinding>() {
    companion object {
        /** Whether the device is online; when it is not, this dialog is shown (its action: [action], if given). */
        fun checkInternetStatus(context: Context?, manager: FragmentManager?, action: CommonAction?): Boolean {
            if (UtilsApp.isInternetAvailable(context)) return true
            // This path never sets `mCheckType`, so dialogs shown from here keep the default S_ALL
            // texts.
            val dialog = LostInternetDialog()
            // A null `action` leaves the default `commonAction` in place, and submit still
            // dismisses the dialog.
            action?.let { dialog.commonAction = it }
            dialog.show(manager)
            return false
        }
    }

    enum class StatusCheckType {
        S_ALL, S_WIFI
    }
    /**
     * Read once in `initView` to choose the title and description, so it must be set before the
     * view is built.
     */
    var mCheckType: StatusCheckType = StatusCheckType.S_ALL
    /**
     * Default callback whose block does nothing. It is replaced only when a caller supplies its
     * own.
     */
    var commonAction = CommonAction {

    }

    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_lost_internet,null,false)
    }

    override fun initView() {
        when (mCheckType) {
            StatusCheckType.S_ALL -> {
                (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvDes?.text = getStringRes(R.string.txt_check_internet)
                (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvTitle?.text = getStringRes(R.string.txt_no_internet)
            }
            StatusCheckType.S_WIFI -> {
                (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvDes?.text = getStringRes(R.string.txt_check_wifi)
                (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvTitle?.text = getStringRes(R.string.txt_no_wifi)
            }
        }
        (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvSubmit?.setOnClickListener(object : OnSClickListener(){
            override fun onSingleClick(v: View?) {
                // The inner `action` is nullable, so when it is absent submit only dismisses the
                // dialog.
                commonAction.action?.invoke()
                dismissAllowingStateLoss()
            }
        })
        (mBinding as DialogLostInternetBinding?)?.dialogLostInternetTvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
