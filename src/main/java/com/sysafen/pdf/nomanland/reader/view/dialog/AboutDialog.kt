/*
 * Bottom sheet dialog that shows the name, size, date, path and extension of the file in mFileDto,
 * and copies the path to the clipboard when the path row is tapped. The caller must set mFileDto
 * before the dialog is shown, or the dialog closes itself. The file size arrives later:
 * DialogViewModel computes it and delivers it through its fileSize LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogAboutLayoutBinding
import com.sysafen.pdf.nomanland.reader.factory.DataViewModelFactory
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.view.dialog.viewmodel.DialogViewModel

class AboutDialog : BaseDialog<DialogAboutLayoutBinding>() {
    var mFileDto: FileDocDto? = null

    override fun initBinding() = DialogAboutLayoutBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // The ViewModel is scoped to this dialog's own store. When context is null it stays null,
        // and the size row is never filled.
        val dialogViewModel = context?.let {
            ViewModelProvider(viewModelStore, DataViewModelFactory(it), defaultViewModelCreationExtras)[DialogViewModel::class.java]
        }

        try {
            val fileDto = mFileDto
            if (fileDto == null) {
                dismissAllowingStateLoss()
                return
            }
            UtilsApp.getFileType(fileDto.fileType)
            val fileName = fileDto.name


            mBinding?.dialogAboutTvDetailFile?.text = fileName

            // The observer is registered before getAllFileDetail starts the work, so the size
            // value it posts is picked up.
            dialogViewModel?.fileSize?.observe(this) {
                mBinding?.dialogAboutTvDetailSize?.text = it
            }
            dialogViewModel?.getAllFileDetail(requireContext(), fileDto)

            mBinding?.dialogAboutTvDetailDate?.text = UtilsApp.getDateOfFile(MyApp.context(), fileDto.date)

            mBinding?.dialogAboutTvDetailPath?.text = fileDto.path

            // The extension is taken from the last dot onward, so "/docs/report.pdf" gives ".pdf".
            // With no dot, lastIndexOf returns -1 and substring throws, which shows the unknown
            // text instead.
            mBinding?.dialogAboutTvDetailFileType?.text =
                try {
                    fileDto.path.substring(fileDto.path.lastIndexOf("."))
                } catch (e: Exception) {
                    getStringRes(R.string.text_unknown)
                }
        } catch (e: Exception) {
            LoggerUtil.e("DialogAbout, $e")
        }

        mBinding?.dialogAboutContainerPath?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                // The path is read back from the text view, so an empty string is copied if
                // filling the fields failed before the path was set.
                UtilsApp.copyToClipboard(context, mBinding?.dialogAboutTvDetailPath?.text?.toString() ?: "")

                Toast.makeText(context,getStringRes(R.string.txt_copy_file_success),Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Placement is set in onStart, after the dialog's window exists, so the dialog sits at the
     * bottom at full width and uses the BottomDialog animation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.BottomDialog
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
