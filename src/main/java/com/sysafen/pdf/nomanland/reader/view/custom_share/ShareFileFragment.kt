/*
 * Shows a share screen for one document whose path arrives in the "path" argument.
 * ShareAppViewModel loads the share targets, which fill ShareAppAdapter through LiveData. Tapping
 * a target sends the file with an ACTION_SEND intent carrying a FileProvider content URI.
 * initViews styles the toolbar and status bar by file type and shows either a document card or
 * previewBitmap. If previewBitmap is set, its uniform borders are trimmed on an IO coroutine
 * before it is shown, so it must be assigned before initViews runs. Home and back navigation
 * depend on the host: MainAct pops the back stack, while NUIActivity shows an interstitial first.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.utils.MimeType
import com.sysafen.pdf.nomanland.reader.databinding.FragmentShareBinding
import com.dravetec.pdf.editor.NUIActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ShareFileFragment : BaseFragment<FragmentShareBinding>() {
    private val shareAppViewModel by viewModels<ShareAppViewModel>()
    /**
     * The callback receives a package name. "more.app" opens the system chooser with every
     * matching target; any other value is passed to setPackage, which limits the chooser to that
     * app. Both branches do nothing if the "path" argument is missing or the file no longer
     * exists.
     */
    private val shareAppAdapter = ShareAppAdapter(arrayListOf(), { packageName: String ->
        arguments?.getString("path")?.let {
            if (packageName == "more.app") {
                val context = context
                val file = File(it)
                if (file.exists()) {
                    val intent = Intent(Intent.ACTION_SEND)
                    // The type comes from the extension after the last dot: "report.pdf" gives
                    // "application/pdf". An unknown or missing extension gives "*/*".
                    intent.type = MimeType.getMimeType(file.name) ?: "*/*"
                    // Lets the receiving app read the content URI without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // getUriForFile throws IllegalArgumentException if the authority doesn't match
                    // a declared provider or the file lies outside its configured paths. If the
                    // fragment is detached, context is null and the stream extra is null.
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        context?.let { ctx ->
                            FileProvider.getUriForFile(
                                ctx,
                                "com.pdfreader.pdf.viewer.document.signer.provider",
                                file
                            )
                        }
                    )
                    context?.startActivity(Intent.createChooser(intent, "Share File"))
                }
            } else {
                val context = context
                val file = File(it)
                if (file.exists()) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = MimeType.getMimeType(file.name) ?: "*/*"
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // Only this branch restricts the target, so the chooser offers just the tapped
                    // app.
                    intent.setPackage(packageName)
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        context?.let { ctx ->
                            FileProvider.getUriForFile(
                                ctx,
                                "com.pdfreader.pdf.viewer.document.signer.provider",
                                file
                            )
                        }
                    )
                    context?.startActivity(Intent.createChooser(intent, "Share File"))
                }
            }
        }
    }, 0)

    /**
     * Also passed as the screen name to TrackingCustom when the home icon is tapped.
     */
    override val screenName: String
        get() = "fm_share_file"

    override fun getContentViewResId() = R.layout.fragment_share

    override fun initAdsScreenName(): String {
        return "share_file_inside"
    }

    /**
     * No ad view comes from here; the widget ad is added to flContainerAds in initViews.
     */
    override fun initAdsView(): IkmWidgetAdView? {
        return null
    }

    /**
     * Read only in initViews: null shows the document card, and non-null shows a cropped copy in
     * ivTopCrop. The crop runs setHasAlpha on this bitmap object itself.
     */
    var previewBitmap: Bitmap? = null

    override fun initActions() {
        mBinding?.run {
            ivHome.setOnClickListener {
                TrackingCustom.trackingAction(context, screenName, "click_icon_home")
                if (activity is MainAct) {
                    popBackStackTo(null, 1, false, false, "fm_share_back_to_home")
                } else {
                    // Skips navigation and the interstitial once the fragment's state has been
                    // saved, so no back-stack change or finish happens in that window.
                    if (!isStateSaved) {
                        (activity as? NUIActivity)?.shouldShowExitAd = false
                        (requireActivity() as NUIActivity).showInterAds(
                            "fm_share_back_to_home", {
                                requireActivity().finish()
                            }
                        )
                    }
                }
            }
            ivBack.setOnClickListener { handleOnBackPress() }
        }
    }

    override fun initData() {
        // Each emission replaces the adapter's whole list, so a full notifyDataSetChanged is used.
        // The observer is bound to the fragment's own lifecycle.
        shareAppViewModel.shareAppListLiveData.observe(this) {
            shareAppAdapter.listData.clear()
            shareAppAdapter.listData.addAll(it)
            shareAppAdapter.notifyDataSetChanged()
        }
        // Starts the query; results reach the adapter only through the observer above.
        shareAppViewModel.queryApp(context)
    }

    override fun handleOnBackPress(): Boolean {
        if (!isStateSaved) {
            if (activity is MainAct) popBackStackTo() else
            (requireActivity() as? NUIActivity)?.showInterAds(
                "fm_share_back", {
                    popBackStackTo()
                }
            )
        }
        // Always reports the back press as handled, even when the state is saved and nothing
        // happens.
        return true
    }

    override fun initViews() {
        headerView?.gone()
        // Without a preview bitmap, the card with name, date and type icon is shown instead of the
        // cropped image.
        if (previewBitmap == null) {
            runBlocking {
                mBinding?.ivTopCrop?.gone()
                mBinding?.lnPreviewDoc?.visible()
            }
        } else {
            mBinding?.ivTopCrop?.visible()
            mBinding?.lnPreviewDoc?.gone()
            val originalBitmap: Bitmap = previewBitmap!!
            // Crop away fully transparent or fully black borders of the preview
            GlobalScope.launch(Dispatchers.IO) {
                // Inclusive bounds of the kept area: hor* are the first and last rows kept, ver*
                // the first and last columns.
                var horTopOffset = 0
                var horEndOffset = 0
                var verTopOffset = 0
                var verEndOffset = 0
                originalBitmap.setHasAlpha(false)
                val height = originalBitmap.height
                val width = originalBitmap.width
                // A reused row buffer is compared with an all-transparent and an all-black row of
                // the same width. A row is border only if every pixel is exactly Color.TRANSPARENT
                // or every pixel is exactly Color.BLACK. A row mixing both counts as content.
                val arrayEqualsWidth = IntArray(width)
                val arrayTransparentWidth = IntArray(width)
                val arrayBlackWidth = IntArray(width)
                arrayTransparentWidth.fill(Color.TRANSPARENT)
                arrayBlackWidth.fill(Color.BLACK)
                var rowFlag = false
                // Top-down scan; if every row is border, horTopOffset stays 0.
                run traverseRow@{
                    for (row in 0 until height) {
                        originalBitmap.getPixels(arrayEqualsWidth, 0, width, 0, row, width, 1)
                        if (!arrayTransparentWidth.contentEquals(arrayEqualsWidth) && !arrayBlackWidth.contentEquals(
                                arrayEqualsWidth
                            )
                        ) {
                            horTopOffset = row
                            return@traverseRow
                        }
                    }
                }
                run traverseRow@{
                    // The bottom-up scan stops just above horTopOffset. Example: height 100 with
                    // content in rows 10..89 gives horTop 10 and horEnd 89, so 80 rows are kept.
                    // If only row 10 is content, no row from 99 down to 11 matches, so horEnd
                    // falls back to 99.
                    for (row in (height - 1) downTo horTopOffset + 1) {
                        originalBitmap.getPixels(arrayEqualsWidth, 0, width, 0, row, width, 1)
                        if (!arrayTransparentWidth.contentEquals(arrayEqualsWidth) && !arrayBlackWidth.contentEquals(
                                arrayEqualsWidth
                            )
                        ) {
                            horEndOffset = row
                            rowFlag = true
                            return@traverseRow
                        }
                    }
                }
                // Without a match, the crop keeps everything down to the last row, so the height
                // passed to createBitmap stays positive.
                if (!rowFlag) {
                    horEndOffset = height - 1
                }
                // Same test on columns: arrays sized to the height compare one whole column at a
                // time.
                val arrayEqualsHeight = IntArray(height)
                val arrayTransparentHeight = IntArray(height)
                val arrayBlackHeight = IntArray(height)
                arrayTransparentHeight.fill(Color.TRANSPARENT)
                arrayBlackHeight.fill(Color.BLACK)
                var columnFlag = false
                run traverseCol@{
                    for (column in 0 until width) {
                        // A stride of 1 with width 1 writes the column's pixels top to bottom into
                        // consecutive slots.
                        originalBitmap.getPixels(arrayEqualsHeight, 0, 1, column, 0, 1, height)
                        if (!arrayTransparentHeight.contentEquals(arrayEqualsHeight) && !arrayBlackHeight.contentEquals(
                                arrayEqualsHeight
                            )
                        ) {
                            verTopOffset = column
                            return@traverseCol
                        }
                    }
                }
                run traverseRow@{
                    // Right-edge scan, stopping just after verTopOffset; if nothing matches,
                    // columnFlag stays false and the last column is kept.
                    for (column in (width - 1) downTo verTopOffset + 1) {
                        originalBitmap.getPixels(arrayEqualsHeight, 0, 1, column, 0, 1, height)
                        if (!arrayTransparentHeight.contentEquals(arrayEqualsHeight) && !arrayBlackHeight.contentEquals(
                                arrayEqualsHeight
                            )
                        ) {
                            verEndOffset = column
                            columnFlag = true
                            return@traverseRow
                        }
                    }
                }
                if (!columnFlag) {
                    verEndOffset = width - 1
                }
                // Example: width 200 with content columns 5..194 gives x 5 and width 194 - 5 + 1 =
                // 190; rows are handled the same way with y and height.
                val finalBitmap = Bitmap.createBitmap(
                    originalBitmap,
                    verTopOffset,
                    horTopOffset,
                    verEndOffset - verTopOffset + 1,
                    horEndOffset - horTopOffset + 1
                )
                // The ImageView is set on the main thread. If the binding is gone by then, the
                // cropped bitmap is dropped.
                withContext(Dispatchers.Main) {
                    mBinding?.ivTopCrop?.setImageBitmap(finalBitmap)
                }
            }
        }

        // Default PDF colour; each branch below overwrites it for the detected type.
        mBinding?.lnToolbar?.background = ResourcesCompat.getDrawable(
            resources,
            R.color.color_tab_view_pdf,
            null
        )

        val path = arguments?.getString("path")
        if (path != null) {
            val file = File(path)
            // The type is an Int compared with FileType ordinals. Any value that matches none of
            // them falls to the txt styling.
            val typeOfFile = FileConstant.getInstance().getTypeOfFile(path)
            when {
                // The branches differ only in the status bar colour, toolbar colour and icon
                // resource; the title and date fill is the same.
                typeOfFile == FileType.TYPE_WORD.ordinal -> {
                    setStatusBarColorResource(R.color.color_tab_view_word)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_word,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_word)
                        }
                    }
                }

                typeOfFile == FileType.TYPE_EXCEL.ordinal -> {
                    setStatusBarColorResource(R.color.color_tab_view_excel)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_excel,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_excel)
                        }
                    }
                }

                typeOfFile == FileType.TYPE_PDF.ordinal -> {
                    setStatusBarColorResource(R.color.color_tab_view_pdf)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_pdf,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_pdf)
                        }
                    }

                }

                typeOfFile == FileType.TYPE_PPT.ordinal -> {
                    setStatusBarColorResource(R.color.color_tab_view_ppt)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_ppt,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_ppt)
                        }
                    }
                }

                typeOfFile == FileType.TYPE_HWP.ordinal -> {
                    setStatusBarColorResource(R.color.color_tab_view_hwp)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_hwp,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_hwp)
                        }
                    }
                }

                else -> {
                    setStatusBarColorResource(R.color.color_tab_view_txt)
                    mBinding?.run {
                        this.lnToolbar.background = ResourcesCompat.getDrawable(
                            resources,
                            R.color.color_tab_view_txt,
                            null
                        )
                        lnDocInclude?.run {
                            itemHomeDetailGridTvTitle.text = file.name
                            itemHomeDetailGridTvDate.text =
                                SimpleDateFormat().format(Date(file.lastModified()))
                            itemHomeDetailGridIcon.visible()
                            itemHomeDetailGridIcon.setImageResource(R.drawable.ic_file_txt)
                        }
                    }
                }
            }
        }

        // The list starts empty and is filled when the ViewModel's LiveData emits.
        mBinding?.rvShareApp?.adapter = shareAppAdapter

        // Default Widget Ad
        mBinding?.let { binding ->
            addWidgetAdView(binding.flContainerAds) {}
        }
    }

    override fun onDestroyView() {
        // Ad views are removed while the binding is still available, before the base class tears
        // the view down.
        mBinding?.flContainerAds?.removeAllViews()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // initViews recolours the status bar by file type, so leaving this screen restores the
        // home colour.
        setStatusBarColorResource(R.color.color_tab_view_home)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag is shared through AdCustomLayoutLoader. This resume consumes it, so later
        // checks see false.
        if (AdCustomLayoutLoader.isResumeFromOpenAds) {
            AdCustomLayoutLoader.isResumeFromOpenAds = false
        }
    }
}
