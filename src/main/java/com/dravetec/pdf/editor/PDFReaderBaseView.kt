/*
 * Adds a reader layer on top of NUIDocView: file-type tracking, a custom header, and guards around
 * back, search, print and share. Both constructors call initFileType, which reads the hosting
 * activity's intent data to set fileType, extension and screenName; the tracking calls and
 * onResume use these. initHeaderView wires the header at once with a placeholder more action. A
 * coroutine then builds a FileDocDto off the main thread and swaps in a more action that maps each
 * FileOptType choice to share, go-to-page, print, save-as-PDF or dark mode. mEnableEditMode
 * decides whether back closes edit mode and whether the edit bar comes back after full screen.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.artifex.solib.g
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ShowInterTimeController
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.MimeType
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.getFileType
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment
import com.sysafen.pdf.nomanland.reader.view.dialog.GoPageDialog
import com.dravetec.pdf.PDFReaderActivity

import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.extension.addFragmentWithAnimation
import com.sysafen.pdf.nomanland.reader.base.extension.setSelfDarkMode
import com.sysafen.pdf.nomanland.reader.base.extension.gone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

/**
 * Open so subclasses can supply closeEditMode and override the open flags; the context must be an
 * Activity, because initFileType casts it while the constructor runs.
 */
open class PDFReaderBaseView: NUIDocView {
    /**
     * Share preview, created on the first onShareButton call and reused for every later share.
     */
    var lastBitmap: Bitmap? = null
    /**
     * Placeholder "type_text" until initFileType replaces it with the type derived from the intent
     * path.
     */
    var fileType = "TYPE_TEXT".lowercase()
    var extension = ""
    /**
     * Computed from the placeholder fileType at field initialisation, then recomputed by the
     * constructors once the real type is known.
     */
    var screenName = "fm_reader_$fileType"

    open var mIsShowSavePdf = true

    open var mIsDoOnComplete = true
    open var mIsDoOnFail = true

    /**
     * When true, back calls closeEditMode instead of the base handling, and leaving full screen
     * shows mBottomEdit again.
     */
    open var mEnableEditMode = false

    /**
     * The reassignments repeat the field defaults; initFileType then overwrites all three values
     * from the activity intent.
     */
    constructor(context: Context):super(context){

        fileType = "TYPE_TEXT".lowercase()
        screenName = "fm_reader_$fileType"
        initFileType()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){

        fileType = "TYPE_TEXT".lowercase()
        screenName = "fm_reader_$fileType"
        initFileType()
    }

    /**
     * Clears mEnableEditFile before the base first-layout handling runs, so that handling starts
     * with editing disabled.
     */
    override fun afterFirstLayoutComplete() {
        mEnableEditFile = false
        super.afterFirstLayoutComplete()
    }

    /**
     * Without mStartUri, the path comes from the session's user path, then from the state's
     * internal path, else "unknown", and is passed to g.q. With a URI, context and mStartUri are
     * passed to g.s. Any exception, including a failed !! on a null path, yields "unknown", and so
     * does a null lookup result.
     */
    val fileExtension: String
        get() {
            try {
                val startUri = mStartUri
                return if (startUri == null) {
                    val path = if(mSession != null){
                        mSession!!.mUserPath!!
                    }else if (mState != null) mState!!.mInternalPath!! else "unknown"
                    try {
                       // Logs only the tail of the path. For "a.pdf" (length 5, not above 5),
                       // substring(5 / 2) = substring(2) logs "pdf"; a longer path logs its last
                       // five characters. Logging errors are swallowed so they cannot affect the
                       // result.
                       if(path.length > 5){
                           LoggerUtil.d("fileExtension:"+path.substring(path.length - 5))
                       }else{
                           LoggerUtil.d("fileExtension:"+path.substring(path.length / 2))
                       }
                    }catch (e:Exception){

                    }
                    g.q(path) ?: "unknown"
                } else {
                    try {
                        val path = startUri.toString()
                        if(path.length > 5){
                            LoggerUtil.d("fileExtension:"+path.substring(path.length - 5))
                        }else{
                            LoggerUtil.d("fileExtension:"+path.substring(path.length / 2))
                        }
                    }catch (e:Exception){

                    }
                    // The URI string is used only for the log above; the lookup itself receives
                    // the original mStartUri.
                    g.s(context, mStartUri) ?: "unknown"
                }
            } catch (e: Exception) {
                return "unknown"
            }
        }

    /**
     * Hook called from onBackPressed while mEnableEditMode is true; it does nothing here, so a
     * subclass that enables edit mode must override it to leave that mode.
     */
    open fun closeEditMode(){

    }

    /**
     * Returns "" when resources are null or the lookup throws, so callers never receive null.
     */
    fun getStringRes(resId:Int):String{
        return try{
            context.resources?.getString(resId) ?: ""
        }catch (e:Exception){
            ""
        }
    }

    /**
     * Uses only the path part of the intent data URI. For "/docs/report.pdf" the extension is
     * "pdf" and screenName becomes "fm_reader_" plus the type from getFileType. With no data URI,
     * the type comes from getFileType("") and extension is "unknown"; a path without a dot gives
     * an empty extension.
     */
    fun initFileType(){
        val extras = (context as Activity).intent.data
        val uriPath =  extras?.path
        fileType = getFileType(uriPath ?: "")
        extension = if(uriPath != null) File(uriPath).extension  else "unknown"
        screenName = "fm_reader_$fileType"
    }

    // region header
    fun initHeaderView(){
        // Header wiring runs only when mHeaderView exists; the coroutine and the search-panel
        // listeners below run either way.
        mHeaderView?.let { headerView ->
            // set title header
            val name = UtilsApp.getName(mDocUserPath)
            headerView.setTitle(name)

            headerView.setLeftAction(CommonAction{
                // back down
                onBackPressed()
            })

            // replaced once the file info has loaded
            headerView.setRightAction(CommonAction{
            }, R.drawable.ic_more_menu_black)
            // The more button keeps its icon and "more" label; only its action is swapped later.
            headerView.findViewById<TextView>(R.id.headerOptionLabel).setText(R.string.more)

            // Full screen reuses the header's sort slot: the click listener on rlHeaderSort calls
            // this action's lambda, and the slot's icon and label are changed to match.
            val fullScreenAction = CommonAction{
                // show full screen
                TrackingCustom.trackingReaderAction(headerView.context, "full_screen", fileType,extension )
                mCurrentNUIDocView?.onFullScreen(mHeaderView)
            }
            headerView.binding?.rlHeaderSort?.visibility = View.VISIBLE
            headerView.binding?.rlHeaderSort?.setOnClickListener { fullScreenAction.action?.invoke() }
            headerView.binding?.imgHeaderSort?.setImageResource(R.drawable.ic_show_full_screen_mode)
            headerView.findViewById<TextView>(R.id.headerSortLabel).setText(R.string.fullscreen)

            headerView.setSearchAction(CommonAction{
                TrackingCustom.trackingReaderAction(headerView.context, "search", fileType,extension )

                // show search panel
                onSearch()
            })
            headerView.findViewById<TextView>(R.id.headerSearchLabel).setText(R.string.search)

        }

        // load file info for the more menu
        GlobalScope.launch(Dispatchers.Main) {
            // File size, date formatting and icon lookup run on Dispatchers.Default. Any exception
            // yields null, and the more button then does nothing when tapped.
            val moreInfo = withContext(Dispatchers.Default) {
                try {
                    val file = File(mDocUserPath)
                    var resultSize = ""
                    val size = file.length()
                    var fileSize = 0L
                    // resultSize stays "" and fileSize stays 0 if formatting throws
                    // NumberFormatException.
                    if (size != -1L) {
                        try {
                            fileSize = file.length()
                            resultSize = UtilsApp.formatStorage(UtilsApp.convertStorageSize(fileSize))
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    val typeOfFile = FileConstant.getInstance().getTypeOfFile(file.path)
                    FileDocDto(
                        file.path, file.name,
                        typeOfFile, "", resultSize,
                        file.lastModified(),
                        fileSize,
                        UtilsApp.formatDate(file.lastModified()),
                        false,
                        mDocUserPath, file.isHidden,
                        DataIconParcelable(
                            0,
                            FileConstant.getInstance().loadMimeIcon(typeOfFile)
                        ),
                        file.lastModified()
                    )
                } catch (e: Exception) {
                    null
                }
            }

            // mHeaderView is read again after the background work, so the placeholder is replaced
            // only if a header still exists.
            mHeaderView?.let { headerView ->
                headerView.setRightAction(CommonAction {
                    moreInfo?.let { dto ->
                        headerView.showMoreOptions(dto) { type ->
                            try {
                                when (type) {
                                    FileOptType.SHARE -> {
                                        TrackingCustom.trackingReaderAction(context, "share", fileType, extension)
                                        val file = File(dto.path)
                                        // Builds a FileProvider URI for the file and a MIME type.
                                        // A failure is logged and wrapped with resultType OTHER.
                                        // Only a non-null URI matters below: it decides between
                                        // the error toast and onShareButton, which does the actual
                                        // sharing.
                                        val shareResult: AsyncTaskResultKotlin<Pair<String?, Uri?>> = try {
                                            val fileUri = FileProvider.getUriForFile(
                                                MyApp.context(),
                                                "com.pdfreader.pdf.viewer.document.signer.provider",
                                                file
                                            )
                                            val mimeType = MimeType.getMimeType(file.path)
                                            AsyncTaskResultKotlin<Pair<String?, Uri?>>(Pair(mimeType, fileUri)).apply {
                                                resultType = ResultedType.SUCCESS
                                            }
                                        } catch (e: Exception) {
                                            LoggerUtil.e("shareFile,e=" + e.stackTraceToString())
                                            AsyncTaskResultKotlin<Pair<String?, Uri?>>(e).apply {
                                                resultType = ResultedType.OTHER
                                            }
                                        }
                                        if (shareResult.result?.second == null) {
                                            showToast(R.string.unknown_error)
                                        } else {
                                            onShareButton()
                                        }
                                    }
                                    FileOptType.GO_PAGE -> {
                                        // The dialog works in 1-based pages while the view is
                                        // 0-based: with mCurrentPageNum 0 the dialog shows page 1,
                                        // and choosing page 5 scrolls to index 4.
                                        val maxRange = getPageCount()
                                        val currentPage = mCurrentPageNum + 1
                                        GoPageDialog().apply {
                                            minPage = 1
                                            maxPage = maxRange
                                            this.currentPage = currentPage
                                            // dialog pages are 1-based
                                            actionRename = { page -> mDocView.scrollToPage(page - 1, false) }
                                        }.show(((context as Activity) as? BaseActivity)?.supportFragmentManager)
                                    }
                                    FileOptType.PRINT -> {
                                        TrackingCustom.trackingReaderAction(context, "print", fileType, extension)
                                        // Printing is refused in order: first by the document
                                        // config check, then when mDataLeakHandlers is null or the
                                        // session is password protected. All three refusals,
                                        // including an exception from onPrintButton, show the same
                                        // no-permission message.
                                        if (mDocCfgOptions.B()) {
                                            // printing is disabled
                                            Utilities.showMessage(
                                                (context as Activity),
                                                context.getString(R.string.sodk_editor_error),
                                                context.getString(R.string.sodk_editor_has_no_permission_to_print)
                                            )
                                        } else if (mDataLeakHandlers == null || mSession.mIsPasswordProtected) {
                                            // no handler or password protected
                                            Utilities.showMessage(
                                                (context as Activity),
                                                context.getString(R.string.sodk_editor_error),
                                                context.getString(R.string.sodk_editor_has_no_permission_to_print)
                                            )
                                        } else {
                                            try {
                                                if (context != null) {
                                                    onPrintButton(null)
                                                }
                                            } catch (e: Exception) {
                                                Utilities.showMessage(
                                                    (context as Activity),
                                                    context.getString(R.string.sodk_editor_error),
                                                    context.getString(R.string.sodk_editor_has_no_permission_to_print)
                                                )
                                            }
                                        }
                                    }
                                    FileOptType.SAVE_AS_PDF -> {
                                        try {
                                            // preSave runs before onSavePDFButton; an
                                            // UnsupportedOperationException from either ends the
                                            // action with no message.
                                            preSave()
                                            onSavePDFButton()
                                        } catch (e: UnsupportedOperationException) {
                                        }
                                    }
                                    // Applies the mode to the hosting activity and stores it under
                                    // KEY_DARK_MODE_READER, so the same preference key holds the
                                    // choice.
                                    FileOptType.DARK_MODE_ON -> {
                                        (context as? AppCompatActivity)?.let { it.setSelfDarkMode(true) }
                                        CommonSharedPreferences.getInstance().putBoolean("KEY_DARK_MODE_READER", true)
                                    }
                                    FileOptType.DARK_MODE_OFF -> {
                                        (context as? AppCompatActivity)?.let { it.setSelfDarkMode(false) }
                                        CommonSharedPreferences.getInstance().putBoolean("KEY_DARK_MODE_READER", false)
                                    }
                                    else -> showToast(R.string.text_coming_soon)
                                }
                            } catch (e: NumberFormatException) {
                            }
                        }
                    }
                }, R.drawable.ic_more_menu_black)
            }
        }

        // setup search pannel
        findViewById<View>(R.id.search_imgBack)?.setOnClickListener {
            // press back button on search pannel
            val viewSearch = findViewById<View>(R.id.ln_search_view)
            viewSearch.gone()
            Utilities.hideKeyboard(context)

        }
        findViewById<View>(R.id.search_text_clear).setOnClickListener {
            // press clear text on search Text
            val view = findViewById<View>(R.id.search_text_input) as SOEditText
            view.setText("")
        }
    }
    //endregion

    // region override method
    final override fun onBackPressed() {
        // Back is consumed by closeEditMode while editing; the base back handling runs only
        // outside edit mode.
        if(mEnableEditMode){
            closeEditMode()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * The base class restores its own UI first; after that the edit bar returns only in edit mode,
     * and the header is always shown.
     */
    final override fun onFullScreenBack() {
        super.onFullScreenBack()
        if(mEnableEditMode){
            mBottomEdit?.visibility = View.VISIBLE
        }
        mHeaderView?.showHeader(true)
    }

    /**
     * Hides the header and the edit bar whatever the edit state, mirroring onFullScreenBack.
     */
    override fun onFullScreenHide() {
        super.onFullScreenHide()
        mHeaderView?.showHeader(false)
        mBottomEdit?.visibility = View.GONE
    }

    /**
     * The base print runs inside the ad callback, so it happens only after showInterAds calls
     * back. If the activity is not an NUIActivity, nothing runs.
     */
    final override fun onPrintButton(button: View?) {
        // show inter ads
        ((context as Activity) as? NUIActivity)?.showInterAds("print_document") {
            super.onPrintButton(button)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen only when the app-wide currentTrackingScreen differs, so resuming the
        // same reader type does not log it again; the global marker is then updated.
        if (MyApp.getInstance().currentTrackingScreen != screenName) {
            TrackingCustom.trackingInitScreen(context, screenName)
            MyApp.getInstance().currentTrackingScreen = screenName
        }
    }

    /**
     * The update_file event is tracked before the base save starts.
     */
    final override fun onSaveButton(button: View?) {
        TrackingCustom.trackingReaderAction(context, "update_file", fileType,extension )

        super.onSaveButton(button)
    }

    final override fun onSearchNext(button: View?) {
        // A blank query returns without searching; onSearchPrevious applies the same guard.
        if(mSearchText?.text.toString().length == 0) return
        super.onSearchNext(button)
    }

    final override fun onSearchPrevious(button: View?) {
        if(mSearchText?.text.toString().length == 0) return
        super.onSearchPrevious(button)
    }

    /**
     * The share preview is taken from the last entry of bitmaps and scaled once to 810 x 1080. The
     * share fragment is added inside the ad callback and only while the fragment manager has not
     * saved its state, since committing after that would throw.
     */
    final override fun onShareButton() {
        TrackingCustom.trackingReaderAction(context, "share", fileType,extension )

        if(lastBitmap == null){
            lastBitmap = Bitmap.createScaledBitmap(bitmaps.last().d(), 810, 1080,false)
        }

        ShowInterTimeController.getInstance()

        ((context as Activity) as? NUIActivity)?.showInterAds("share_file_screen") {
            ((context) as AppCompatActivity).let { activity ->
                if (!activity.supportFragmentManager.isStateSaved) {
                    val bitmap = lastBitmap
                    if (bitmap != null) {
                        // The context must be a PDFReaderActivity here, otherwise the cast throws
                        // inside the ad callback.
                        val readerActivity = context as PDFReaderActivity
                        val strPath = mFileState.openedPath
                        // The fragment receives the opened path as its "path" argument and the
                        // cached preview bitmap directly.
                        val myClass = ShareFileFragment().apply {
                            arguments = Bundle().apply { putString("path", strPath) }
                            previewBitmap = bitmap
                        }
                        // Added into nuiMainFrameLayoutContainer and tagged with the fragment
                        // class name.
                        readerActivity.addFragmentWithAnimation(
                            null,
                            myClass,
                            ShareFileFragment::class.java.name,
                            R.id.nuiMainFrameLayoutContainer,
                            false,
                        )
                    }
                }
            }
        }
    }
    // endregion

    // region function support
    fun showToast(resId:Int){
        // Shows an empty toast when resources are null; only NumberFormatException is caught.
        try {
            val message = (context as Activity?)?.resources?.getString(resId) ?: ""
            Toast.makeText(context as Activity?, message, Toast.LENGTH_SHORT).show()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
    // endregion

    override fun showUI(show: Boolean) {
        // Showing makes other_top and the footer visible, restores the full-screen UI and clears
        // mFullscreen. Hiding always hides the footer but leaves other_top unchanged while search
        // is visible. Both paths relayout and then call afterShowUI; any exception ends the method
        // silently.
        super.showUI(show);
        try {
            var view = findViewById<View>(R.id.other_top)
            if (show)
            {
                if (view != null)
                {
                    view.visibility = VISIBLE;
                }

                view = findViewById(R.id.footer);
                if (view != null)
                {
                    view.visibility = VISIBLE;
                }

                // onFullScreenBack brings the header, and the edit bar in edit mode, back before
                // mFullscreen is cleared.
                onFullScreenBack();
                mFullscreen = false;
            }
            else
            {
                if (!isSearchVisible)
                {
                    if (view != null)
                    {
                        view.visibility = GONE;
                    }
                }

                view = findViewById(R.id.footer);
                if (view != null)
                {
                    view.visibility = GONE;
                }
            }

            // Layout is forced before afterShowUI, so that hook runs after the visibility changes
            // have been laid out.
            layoutNow();
            afterShowUI(show);
        } catch (ignored: Exception) {}
    }
}
