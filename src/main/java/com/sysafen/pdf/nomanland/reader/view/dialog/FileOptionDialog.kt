/*
 * Bottom-sheet menu of actions for one file, which is passed in through the fragment arguments.
 * initView reads the file and sets the favorite row's icon and title from its current favorite
 * state. It hides the password row for paths that are not PDF and gives every row a handler that
 * reports one FileOptType through action and then calls closeDialog. The caller supplies action
 * and reacts to the chosen type; the dialog only reports the choice.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogFileOptionBinding

class FileOptionDialog : BaseDialog<DialogFileOptionBinding>() {
    var mFile: FileDocDto? = null
    /**
     * Receives the chosen option; if it is null, taps only close the dialog.
     */
    var action: ((FileOptType) -> Unit)? = null

    override fun initBinding(): DialogFileOptionBinding = DialogFileOptionBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // Parcelable stored under key_file; when it is absent mFile stays null, so the favorite
        // row shows the favorite label, a tap sends FAVORITE, and the password row is hidden.
        mFile = arguments?.getParcelable("key_file")
        if (mFile?.isFavorite == true) {
            mBinding?.dialogFileOptionFavoriteIcon?.setImageResource(R.drawable.ic_option_menu_unfavorite)
            mBinding?.dialogFileOptionFavoriteTitle?.text = getStringRes(R.string.un_favour)
        } else {
            mBinding?.dialogFileOptionFavoriteIcon?.setImageResource(R.drawable.ic_option_menu_favorite)
            mBinding?.dialogFileOptionFavoriteTitle?.text = getStringRes(R.string.txt_favorite)
        }

        mBinding?.dialogFileOptionFavorite?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // Reads the same isFavorite flag that chose the label, so a file shown as favorite
                // sends UN_FAVORITE and any other state, including a null file, sends FAVORITE.
                if (mFile != null && mFile?.isFavorite == true) {
                    action?.invoke(FileOptType.UN_FAVORITE)
                } else {
                    action?.invoke(FileOptType.FAVORITE)
                }
                // Every row reports its option first, so the callback always fires before
                // closeDialog.
                closeDialog()
            }
        })

        mBinding?.dialogFileOptionRename?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.RENAME)
                closeDialog()
            }
        })

        mBinding?.dialogFileOptionPassword?.apply {
            // A null path compares as not true and hides the row, so PASSWORD can only be sent for
            // a path that isPdfFile accepts.
            if (mFile?.path?.isPdfFile() == true) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        mBinding?.dialogFileOptionPassword?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.PASSWORD)
                closeDialog()
            }
        })
        mBinding?.dialogFileOptionShare?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.SHARE)
                closeDialog()
            }
        })

        mBinding?.dialogFileOptionFileDetail?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.FILE_INFO)
                closeDialog()
            }
        })

        mBinding?.dialogFileOptionShortcut?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.CREATE_SHORTCUT)
                closeDialog()
            }
        })

        mBinding?.dialogFileOptionDelete?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.invoke(FileOptType.DELETE)
                closeDialog()
            }
        })

    }

    /**
     * Applied in onStart, once the dialog window exists: it pins the sheet to the bottom at full
     * width and content height, with the BottomDialog animation style.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
