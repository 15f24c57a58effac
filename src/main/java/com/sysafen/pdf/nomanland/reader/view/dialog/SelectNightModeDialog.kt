/*
 * Lets the user pick the app's night mode from three radio buttons in a dialog pinned to the
 * bottom of the screen. initView reads the stored KEY_DARK_MODE int, turns it into a DarkModeType
 * and checks the matching button. Only after that does it attach the change listener. Picking a
 * button applies the mode through AppCompatDelegate, passes it to actionOk and closes the dialog,
 * so there is no separate confirm step. This class only reads KEY_DARK_MODE and never writes it.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.DarkModeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogSelectNightModeBinding

class SelectNightModeDialog : BaseDialog<ViewDataBinding>() {

    /**
     * Called once with the chosen mode, after AppCompatDelegate has already been updated and just
     * before the dialog is dismissed.
     */
    var actionOk: ((nightMode: DarkModeType) -> Unit)? = null


    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_select_night_mode,
            null,
            false
        )
    }


    override fun initView() {
        // Captured by the listener below, so it keeps the last mapped value between the stored
        // read and a user change.
        var currentNightMode: DarkModeType = DarkModeType.AUTO

        val darkMode = CommonSharedPreferences.getInstance().getInt(
            "KEY_DARK_MODE",
            300
        )
        // Stored ints that match no DarkModeType value fall back to LIGHT, not to the AUTO default
        // this variable started with.
        when (darkMode) {
            DarkModeType.AUTO.value -> {
                currentNightMode = DarkModeType.AUTO
            }

            DarkModeType.DARK.value -> {
                currentNightMode = DarkModeType.DARK
            }

            DarkModeType.LIGHT.value -> {
                currentNightMode = DarkModeType.LIGHT
            }

            else -> currentNightMode = DarkModeType.LIGHT
        }
        (mBinding as DialogSelectNightModeBinding?)?.run {

            when (currentNightMode) {
                DarkModeType.AUTO -> {
                    dialogSelectNightModeRadioGroup.check(dialogSelectNightModeAutoMode.id)
                }

                DarkModeType.DARK -> {
                    dialogSelectNightModeRadioGroup.check(dialogSelectNightModeDarkMode.id)
                }

                DarkModeType.LIGHT -> {
                    dialogSelectNightModeRadioGroup.check(dialogSelectNightModeLightMode.id)
                }

                else -> {
                    dialogSelectNightModeRadioGroup.check(dialogSelectNightModeAutoMode.id)
                }
            }

            // Attached after the initial check() so that pre-selecting the stored mode does not
            // re-apply it, fire actionOk or close the dialog.
            dialogSelectNightModeRadioGroup.setOnCheckedChangeListener { radioGroup, id ->
                when (id) {
                    dialogSelectNightModeAutoMode.id -> {
                        currentNightMode = DarkModeType.AUTO
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }

                    dialogSelectNightModeDarkMode.id -> {
                        currentNightMode = DarkModeType.DARK
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }

                    dialogSelectNightModeLightMode.id -> {
                        currentNightMode = DarkModeType.LIGHT
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
                // An id that matches none of the three buttons leaves currentNightMode as it was,
                // and it is still reported and the dialog still closes.
                actionOk?.invoke(currentNightMode)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The dialog window exists only once the dialog has been created, so placement, animation and
     * full-width sizing are applied here after super.onStart().
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
