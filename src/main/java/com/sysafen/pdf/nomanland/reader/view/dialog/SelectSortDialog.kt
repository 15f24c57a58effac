/*
 * Lets the user choose a sort field and a sort direction in a dialog pinned to the bottom of the
 * screen, then confirm with an Apply button. initView reads both stored choices, maps them to
 * SortByType and SortHomeType and checks the matching radio buttons. The two group listeners only
 * update local variables that their lambdas capture. The Apply click sends those two values to
 * actionOk and dismisses. Nothing is written back to preferences here.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogSelectSortBinding

class SelectSortDialog : BaseDialog<ViewDataBinding>() {

    /**
     * Preference key for the sort field. It is public, so a caller can set it before the dialog is
     * shown to read a different stored field.
     */
    var keySortByType: String = "PRE_KEY_SORT_BY"
    /**
     * Receives the field and direction as they stand when Apply is clicked. Untouched groups pass
     * their stored or fallback values.
     */
    var actionOk: ((SortByType, SortHomeType) -> Unit)? = null
    override fun initBinding(): ViewDataBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_select_sort,
            null,
            false
        )
    }

    override fun initView() {
        var currentSortBy: SortByType = SortByType.SORT_BY_DATE
        var currentSortType: SortHomeType = SortHomeType.SORT_MAX_TO_MIN


        // The field is stored as an enum ordinal, so reordering SortByType changes which stored
        // number maps to which field. Unknown numbers become SORT_BY_OTHER, while a missing key
        // gives SORT_BY_DATE.
        currentSortBy = when (CommonSharedPreferences.getInstance().getInt(keySortByType, currentSortBy.ordinal)) {
            SortByType.SORT_BY_DATE.ordinal -> {
                SortByType.SORT_BY_DATE
            }

            SortByType.SORT_BY_TYPE.ordinal -> {
                SortByType.SORT_BY_TYPE
            }

            SortByType.SORT_BY_NAME.ordinal -> {
                SortByType.SORT_BY_NAME
            }

            SortByType.SORT_BY_SIZE.ordinal -> {
                SortByType.SORT_BY_SIZE
            }

            SortByType.SORT_BY_OTHER.ordinal -> {
                SortByType.SORT_BY_OTHER
            }

            else -> {
                SortByType.SORT_BY_OTHER
            }
        }


        // A missing key gives SORT_MAX_TO_MIN. Any stored int other than the two known values
        // becomes SORT_MIN_TO_MAX.
        currentSortType = when (CommonSharedPreferences.getInstance().getInt("PRE_KEY_SORT_TYPE", currentSortType.value)) {
            SortHomeType.SORT_MAX_TO_MIN.value -> currentSortType
            SortHomeType.SORT_MIN_TO_MAX.value -> SortHomeType.SORT_MIN_TO_MAX
            else -> SortHomeType.SORT_MIN_TO_MAX

        }

        (mBinding as DialogSelectSortBinding?)?.run {

            // There are buttons only for name, date and size. For example, a stored SORT_BY_TYPE
            // checks the Name button, but currentSortBy stays SORT_BY_TYPE, and that value reaches
            // actionOk unless the user picks another field.
            when (currentSortBy) {
                SortByType.SORT_BY_NAME -> {
                    dialogSelectSortRadioGroup.check(dialogSelectSortCbName.id)
                }

                SortByType.SORT_BY_DATE -> {
                    dialogSelectSortRadioGroup.check(dialogSelectSortCbDate.id)
                }

                SortByType.SORT_BY_SIZE -> {
                    dialogSelectSortRadioGroup.check(dialogSelectSortCbSize.id)
                }

                else -> {
                    dialogSelectSortRadioGroup.check(dialogSelectSortCbName.id)
                }
            }

            // Every direction other than SORT_MIN_TO_MAX shows the descending button.
            when (currentSortType) {
                SortHomeType.SORT_MIN_TO_MAX -> {
                    dialogSelectSortRadioGroupOder.check(dialogSelectSortCbAsc.id)
                }

                else -> {
                    dialogSelectSortRadioGroupOder.check(dialogSelectSortCbDes.id)
                }
            }

            // Attached after the initial check, so pre-checking Name for a TYPE or OTHER value
            // does not overwrite currentSortBy with SORT_BY_NAME.
            dialogSelectSortRadioGroup.setOnCheckedChangeListener { radioGroup, id ->
                when (id) {
                    dialogSelectSortCbName.id -> {
                        currentSortBy = SortByType.SORT_BY_NAME
                    }

                    dialogSelectSortCbDate.id -> {
                        currentSortBy = SortByType.SORT_BY_DATE
                    }

                    dialogSelectSortCbSize.id -> {
                        currentSortBy = SortByType.SORT_BY_SIZE
                    }
                }
            }

            dialogSelectSortRadioGroupOder.setOnCheckedChangeListener { radioGroup, id ->
                when (id) {
                    dialogSelectSortCbAsc.id -> {
                        currentSortType = SortHomeType.SORT_MIN_TO_MAX
                    }

                    dialogSelectSortCbDes.id -> {
                        currentSortType = SortHomeType.SORT_MAX_TO_MIN
                    }
                }
            }

            (mBinding as DialogSelectSortBinding?)?.dialogSelectSortBtnApply?.setOnClickListener(object : OnSClickListener() {
                // Invoke before dismissing, so the callback runs while the dialog is still
                // attached.
                override fun onSingleClick(v: View?) {
                    actionOk?.invoke(currentSortBy, currentSortType)
                    dismissAllowingStateLoss()
                }
            }
            )
        }
    }

    /**
     * Run after super.onStart(), once the dialog window exists. It pins the window to the bottom,
     * sets the BottomDialog animation and uses full width.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
