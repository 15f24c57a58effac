/*
 * Shows OCR result strings as ViewPager2 pages, one ItemResultFragment per string, and lets the
 * user edit, copy, share or save them as a text file. initData builds the pages from resultList,
 * so resultList must be set before it runs. A page-change callback keeps currentPosition on the
 * visible page, and Edit, Save and Copy act on that index. Save writes the edited text back into
 * resultList; Finish joins the list and passes it to createFileTxt after a RenameDialog.
 * newTXTPathLiveData then hands the resulting path, or null, to navToCreatedSuccessfullyDialog.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.databinding.FragmentOcrResultBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.RenameDialog
import com.sysafen.pdf.nomanland.reader.view.intro.BaseFragmentStateAdapter
import com.dravetec.pdf.editor.Utilities
import com.sysafen.pdf.nomanland.reader.view.password.ExtractTextScanListener
import java.io.File

class OcrResultFragment : BaseFragment<FragmentOcrResultBinding>() {
    private val mViewModel: ScannerViewModel by activityViewModels()
    /**
     * One string per page, in page order. Save overwrites entries in place, so Share and Finish
     * read the edited text. If it is null, no pages are built.
     */
    var resultList: ArrayList<String>? = null
    override fun getContentViewResId(): Int {
        return R.layout.fragment_ocr_result
    }

    override val screenName: String
        get() = "fm_preview_orc"
    /**
     * Index of the visible page. It starts at -1 and is set only by the page-change callback
     * registered in initViews.
     */
    var currentPosition = -1

    /** The folder of the last saved text file, named by ExtractTextScanListener's toast. */
    var parentPath: String? = null

    /** A saved file is scanned into the media store; the listener then tells the app and leaves. */
    private fun navToCreatedSuccessfullyDialog(path: String?) {
        // A null path means file creation failed, so an error is shown and nothing is counted or
        // scanned.
        if (path == null) return showDialogError(R.string.txt_create_file_fail)
        // Kept so ExtractTextScanListener can name the saved file's folder.
        parentPath = File(path).parent
        // A shared-preferences counter is incremented once per successfully created file.
        CommonSharedPreferences.getInstance().apply { setNumberRateAppFromExtractText(getNumberRateAppFromExtractText() + 1) }
        MediaScannerConnection.scanFile(context, arrayOf(path), null, ExtractTextScanListener(path, this))
    }

    override fun initViews() {
        headerView?.gone()
        mBinding?.vpResult?.registerOnPageChangeCallback(object :
            OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
    }

    lateinit var adapter: BaseFragmentStateAdapter
    override fun initActions() {
        mBinding?.ivBack?.setOnClickListener {
            activity?.onBackPressed()
        }
        mBinding?.lnEdit?.setOnClickListener {
            // Swiping is turned off while editing so currentPosition stays on the page being
            // edited, which Save later reads.
            mBinding?.vpResult?.isUserInputEnabled = false
            val fragment = adapter.getChildAt(currentPosition) as ItemResultFragment?
            fragment?.let { child ->
                child.mBinding?.layerInput?.gone()
                child.mBinding?.edResult?.requestFocus()
                Utilities.showKeyboard(child.context)
            }
            // Save replaces Finish until the edit is committed.
            mBinding?.tvSave?.visible()
            mBinding?.tvFinish?.gone()
        }
        mBinding?.lnCopy?.setOnClickListener {
            val text = resultList?.get(currentPosition)
            if (activity != null && text != null) {
                val clipboard =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", text)
                clipboard.setPrimaryClip(clip)
            }
            Toast.makeText(
                requireContext(),
                getString(R.string.copied_to_clipboard),
                Toast.LENGTH_SHORT
            ).show()
        }

        mBinding?.lnShare?.setOnClickListener {
            // Pages are joined with no separator. For example, ["ab", "cd"] is shared as "abcd".
            var content = ""
            resultList?.forEach {
                content += it
            }
            if (context != null) {
                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        requireContext().getString(R.string.app_name)
                    )
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, content)
                    requireContext().startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            "Share to"
                        )
                    )
                } catch (e: Exception) {
                    // A failure to open the chooser is only logged, and the user sees nothing.
                    e.printStackTrace()
                }
            }
        }
        mBinding?.tvSave?.setOnClickListener {
            // Swiping is re-enabled and the page goes back to read-only before its text is stored.
            mBinding?.vpResult?.isUserInputEnabled = true
            val fragment = adapter.getChildAt(currentPosition) as ItemResultFragment?
            fragment?.disableEditText()
            mBinding?.tvSave?.gone()
            mBinding?.tvFinish?.visible()
            resultList?.let {
                val child = adapter.getChildAt(currentPosition) as ItemResultFragment?
                var newText = ""
                if (child != null) {
                    val editedText = child.mBinding?.edResult?.text.toString()
                    // The placeholder shown when nothing was recognized is stored as empty text
                    if (editedText != child.requireContext().getString(R.string.cannot_reg_text)) {
                        newText = editedText
                    }
                }
                // The result replaces the entry for the current page, so later Share and Finish
                // calls use the edited text.
                it[currentPosition] = newText
            }
        }
        mBinding?.tvFinish?.setOnClickListener {
            var content = ""
            resultList?.forEach {
                content += it
            }
            // The default name is "txt_" plus the current time in milliseconds plus ".txt", and it
            // is shown as the dialog's title.
            var nameDefault = "txt_" + System.currentTimeMillis()+ ".txt"
            RenameDialog().apply {
                title = nameDefault
                // The name the user confirms is passed with the content joined when Finish was
                // clicked. Edits made after that are not included.
                actionRename = { text ->
                    mViewModel.createFileTxt(requireContext(), "$text", content)
                }
            }.show(childFragmentManager)
        }
    }

    override fun initData() {
        adapter = BaseFragmentStateAdapter(
            childFragmentManager,
            lifecycle,
        )
        // Each string becomes an ItemResultFragment keyed by its list index, so page position and
        // list index match.
        resultList?.forEachIndexed { index, s ->
            val fragment = ItemResultFragment()
            fragment.text = s
            adapter.addFragment(index.toLong(), fragment)
        }
        mBinding?.vpResult?.adapter = adapter
        // Up to five pages on each side of the current one are kept alive rather than recreated.
        mBinding?.vpResult?.offscreenPageLimit = 5
        // The observer is bound to the fragment's own lifecycle. Each emitted path clears the
        // loading state and goes to the success or error handling.
        mViewModel.newTXTPathLiveData.observe(this) {
            hideLoading()
            navToCreatedSuccessfullyDialog(it)
        }
    }

}
