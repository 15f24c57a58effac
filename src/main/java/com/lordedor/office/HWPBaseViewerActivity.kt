package com.lordedor.office

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.fenvidor.android.common.app.FullScreener
import com.fenvidor.android.common.app.ModeChangeListener
import com.fenvidor.android.common.dialog.OnOkListener
import com.fenvidor.android.common.dialog.ShareImagesDialog
import com.fenvidor.android.common.util.LayoutDirectionUtil
import com.fenvidor.android.common.util.ResolutionHolder
import com.fenvidor.android.pdf.export.TfPdfDocument
import com.sysafen.pdf.nomanland.reader.base.BaseActivity
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.tf.common.awt.GraphicsToolkit
import com.tf.common.util.NativeLibraryLoader

import com.dravetec.pdf.editor.EditTextActionListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kr.co.lordedor.hancomviewer.viewer.R

/**
 * Viewer screen for one HWP document, on the app's AppCompat base. It copies a content URI into
 * filesDir/hnc/tmp, installs the engine data, starts the engine and opens the file on a worker
 * thread; mResult holds the outcome (0 opened, 1 not yet/cancelled, -1 while opening, engine error
 * codes otherwise). Subclasses supply the header, title and option handling.
 */
abstract class HWPBaseViewerActivity : BaseActivity(), ModeChangeListener {
    lateinit var mLordedorOfficeView: LordedorOfficeEngineView
    lateinit var fullScreener: FullScreener
    var mHeaderView: BaseViewHeader? = null
    var mFindPanel: LinearLayout? = null
    @JvmField var mFindEditText: EditText? = null
    var mClearSearchBtn: ImageView? = null
    @JvmField var mIsPanelVisible = false
    var mFullscreen = false
    var mResult = 1
    var mPath: String? = null
    var mPathForTitle: String? = null
    var mPassword: String? = null

    private var mIsRTL = false
    private var mIsLocalFile = true
    private var isPauseState = false
    private var mDialog: AlertDialog? = null
    private var mLoadingProgressDialog: ProgressDialog? = null
    private var mWarningToast: Toast? = null
    private var mFileOpenTask: AsyncTask<*, *, *>? = null
    private var mPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * Suffix of the temp copy made for a content URI, e.g. ".hwp".
     */
    open fun getSuffix(): String = ""

    open fun getMimeType(): String = "*/*"

    open val bookmarksUri: Uri
        get() = BookmarksAdapter.getBaseUri(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lordedor_viewer)
        mIsRTL = LayoutDirectionUtil.isRtl(this)
        fullScreener = FullScreener(this, this)

        // The viewer options are read from the app's one preference store, the same one that the
        // settings screens write, so a change made there reaches onPreferenceChanged.
        mPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (key != null) onPreferenceChanged(preferences, key)
        }
        CommonSharedPreferences.getInstance().getSharedPreferences()
            ?.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener)

        initView()
        showLoadingDialog()
        startOpenFile()
    }

    /**
     * Native graphics libraries are loaded before the engine view is made. A custom library name
     * from the build config gets "-18" appended.
     */
    open fun initView() {
        val skiaLibName = getString(R.string.build_config_custom_skia_lib)
        if (skiaLibName.isNotEmpty()) {
            System.loadLibrary("$skiaLibName-18")
        } else {
            NativeLibraryLoader.loadVersionedLibrary("skia_tf", true)
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-tf", true)
        }

        mLordedorOfficeView = LordedorOfficeEngineView(this)
        mLordedorOfficeView.setOnSingleTapListener {
            // A tap that stops a fling does not toggle full screen.
            if (!mLordedorOfficeView.isFlingStopped && !isFindPanelVisible()) {
                fullScreener.toggle2()
            }
            true
        }
        mLordedorOfficeView.setOnKeyListener { _, keyCode, event ->
            // Enter on the document while the find panel shows searches forward.
            if (isFindPanelVisible() && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                findNext()
                mFindEditText?.requestFocus()
            }
            false
        }
        setupFindPanel()
    }

    private fun setupFindPanel() {
        mFindPanel = findViewById(R.id.lordedor_viewer_find_panel)
        mFindEditText = findViewById(R.id.lordedor_viewer_edit_find)
        mFindEditText?.setOnEditorActionListener(EditTextActionListener(this, 2))
        findViewById<View>(R.id.lordedor_viewer_button_find_prev)?.setOnClickListener { findPrev() }
        findViewById<View>(R.id.lordedor_viewer_button_find_next)?.setOnClickListener { findNext() }
    }

    private fun isFindPanelVisible() = mFindPanel?.visibility == View.VISIBLE

    fun findNext(): Boolean = find(false)

    fun findPrev(): Boolean = find(true)

    /**
     * An empty query does nothing. The engine's second argument picks the direction: true
     * searches backwards.
     */
    private fun find(backward: Boolean): Boolean {
        val query = mFindEditText?.text?.toString() ?: ""
        if (mResult != 0 || query.isEmpty()) return false
        val result = mLordedorOfficeView.find(query, backward, false)
        // a hit may be on another page: the position listeners, such as the page text, catch up
        if (result) mLordedorOfficeView.callPositionChangeListener() else showToast(R.string.msg_no_matches, Toast.LENGTH_SHORT)
        return result
    }

    /**
     * Ends the search, as the older viewer's find cancel does: the engine forgets its last hit, so the next
     * search starts from the top again.
     */
    fun findCancel() {
        mLordedorOfficeView.findCancel()
        hideSoftInput(mFindEditText)
        mFindPanel?.visibility = View.GONE
    }

    private fun hideSoftInput(view: View?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun showLoadingDialog() {
        mLoadingProgressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.lordedor_viewer_dialog_msg_loading_document))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    private fun dismissLoadingDialog() {
        mLoadingProgressDialog?.dismiss()
        mLoadingProgressDialog = null
    }

    fun startOpenFile() {
        mFileOpenTask = AsyncFileOpenTask().execute()
    }

    /**
     * Prepares and opens the document on a worker thread. Preparation happens only while mPath is
     * null, so a password retry goes straight to the open call.
     */
    fun openFile(task: AsyncFileOpenTask?): Int {
        val filesDir = filesDir
        if (mPath == null) {
            try {
                if (task != null && task.isCancelled) return 1
                var timestamp: InputStream = resources.openRawResource(R.raw.hancomviewer_timestamp)
                if (LordedorOfficeEngine.needAppDataUpdate(timestamp, filesDir)) {
                    task?.sendMessage(MSG_INSTALL_APPDATA_STARTED)
                    timestamp.close()
                    timestamp = resources.openRawResource(R.raw.hancomviewer_timestamp)
                    LordedorOfficeEngine.installAppData(this, null, timestamp, filesDir)
                    task?.sendMessage(MSG_INSTALL_APPDATA_DONE)
                }
                timestamp.close()
                if (task != null && task.isCancelled) return 1

                LordedorOfficeEngine.start(filesDir)
                if (task != null && task.isCancelled) return 1

                val uri = intent.data
                if (uri != null) {
                    if (uri.scheme != "file") {
                        // A content URI is copied into filesDir/hnc/tmp so the engine gets a path;
                        // the title is the provider's display name.
                        val tempFile = File.createTempFile(uri.toString().replace('/', '.') + "-", getSuffix(), File(filesDir, "hnc/tmp"))
                        contentResolver.openInputStream(uri)!!.use { input ->
                            FileOutputStream(tempFile).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read <= 0) break
                                    if (task != null && task.isCancelled) return 1
                                    output.write(buffer, 0, read)
                                }
                            }
                        }
                        mPathForTitle = getDisplayName(uri)
                        mPath = tempFile.absolutePath
                        mIsLocalFile = false
                    } else {
                        mPath = uri.path
                        mPathForTitle = File(mPath!!).name
                    }
                }
            } catch (ioe: IOException) {
                Log.w(TAG, "openFile", ioe)
                return LordedorOfficeEngine.E_FILE_IO
            }
        }
        if (task != null && task.isCancelled) return 1
        return mLordedorOfficeView.open(this, mPath, mPassword)
    }

    private fun getDisplayName(uri: Uri): String? {
        try {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        } catch (e: Exception) {
            Log.w(TAG, "getDisplayName", e)
        }
        return null
    }

    /**
     * Runs on the UI thread after an open attempt. 0 shows the document; 11 without a password
     * yet asks for one; anything else shows why the file can't be opened.
     */
    open fun updateOpenResult() {
        if (mResult == 0) {
            updateContentView()
            updateTitle()
            getFileDto()
            onOpenFile()
        } else if (mPassword == null && mResult == LordedorOfficeEngine.E_NEED_PASSWORD) {
            showPasswordDialog()
        } else {
            dismissLoadingDialog()
            var msg = getString(R.string.lordedor_viewer_cant_open_file)
            val resId = when (mResult) {
                LordedorOfficeEngine.E_FILE_NOT_FOUND -> R.string.lordedor_viewer_file_not_found
                LordedorOfficeEngine.E_FILE_IO -> R.string.lordedor_viewer_read_error
                LordedorOfficeEngine.E_UNKNOWN_FORMAT -> R.string.lordedor_viewer_unknown_format
                LordedorOfficeEngine.E_WRONG_PASSWORD, LordedorOfficeEngine.E_NEED_PASSWORD -> R.string.lordedor_viewer_wrong_password
                LordedorOfficeEngine.E_HAS_DIGITAL_SIGNATURE -> R.string.lordedor_viewer_has_digital_signature
                LordedorOfficeEngine.E_HAS_DRM, LordedorOfficeEngine.E_HAS_CERT_DRM -> R.string.lordedor_viewer_has_drm
                LordedorOfficeEngine.E_HWPML_IS_NOT_SUPPORTED -> R.string.lordedor_viewer_hwpml_is_not_supported
                else -> {
                    msg = ""
                    R.string.msg_invalid_format
                }
            }
            msg += getString(resId)
            mDialog = AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
        }
    }

    private fun showPasswordDialog() {
        val view = layoutInflater.inflate(R.layout.lordedor_viewer_password_dialog, null)
        val edit = view.findViewById<EditText>(R.id.lordedor_viewer_password_dialog_edit)
        mDialog = AlertDialog.Builder(this)
            .setTitle(R.string.password)
            .setView(view)
            .setPositiveButton(R.string.ok) { _, _ ->
                // mPath is already set, so the retry goes straight to the engine with the password.
                mPassword = edit.text.toString()
                startOpenFile()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener { finish() }
            .show()
    }

    fun updateContentView() {
        val viewer = findViewById<LinearLayout>(R.id.lordedor_viewer)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.weight = 1.0f
        viewer.addView(mLordedorOfficeView, 0, params)
        dismissLoadingDialog()
    }

    open fun updateTitle() {
        mHeaderView?.setTitle(mPathForTitle ?: getString(R.string.app_name))
    }

    open fun onOpenFile() {
    }

    /**
     * Reads the file's details for the header once mPath is known.
     */
    open fun getFileDto() {
    }

    open fun onPreferenceChanged(preferences: SharedPreferences, key: String) {
        if (key == "lordedor_viewer_use_fullscreen") {
            fullScreener.hideNow(preferences.getBoolean(key, false))
        }
    }

    override fun onModeChanged(fullScreen: Boolean) {
        if (fullScreen) onFullScreenHide() else exitFullScreen()
    }

    /**
     * Full screen hides the system bars; subclasses also hide their header.
     */
    open fun onFullScreenHide() {
        if (!mFullscreen) hideSystemBars()
    }

    open fun exitFullScreen() {
        if (mFullscreen) {
            ViewCompat.getWindowInsetsController(window.decorView)?.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    open fun addBookmark() {
    }

    fun isOnPause(): Boolean = isPauseState

    /**
     * currentPage is zero-based and shown one-based: (2, 10) gives "3/10", "10/3" in RTL.
     */
    fun getCurrentPageString(currentPage: Int, totalPage: Int): String {
        return if (mIsRTL) "" + totalPage + "/" + (currentPage + 1) else String.format("%d/%d", currentPage + 1, totalPage)
    }

    /**
     * The document name given to printing is the name of mPath.
     */
    fun print(activity: Activity) {
        if (mResult != 0) return
        val bundle = Bundle()
        bundle.putString(AbstractPrintAction.KEY_DOCUMENT_NAME, File(mPath!!).name)
        HwpPrintAction(activity, mLordedorOfficeView).doIt(bundle)
    }

    fun showToast(resId: Int, duration: Int) {
        mWarningToast?.cancel()
        mWarningToast = Toast.makeText(this, resId, duration).also { it.show() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_lordedor_office, menu)
        menu.findItem(R.id.lordedor_viewer_menu_save_as)?.isVisible = false
        menu.findItem(R.id.lordedor_viewer_menu_properties)?.isVisible = false
        menu.findItem(R.id.lordedor_viewer_menu_find)?.isVisible = false
        menu.findItem(R.id.lordedor_viewer_menu_zoom)?.isVisible = false
        if (!resources.getBoolean(R.bool.build_config_enable_add_bookmark) || !mIsLocalFile) {
            menu.findItem(R.id.lordedor_viewer_menu_add_bookmark)?.isVisible = false
        }
        menu.findItem(R.id.lordedor_viewer_menu_about)?.isVisible = resources.getBoolean(R.bool.build_config_enable_about)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mResult != 0) return super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.lordedor_viewer_menu_zoom_out -> {
                val scale = mLordedorOfficeView.scale
                if (scale >= 0.75f) mLordedorOfficeView.setScale(scale - 0.25f)
            }
            R.id.lordedor_viewer_menu_zoom_in -> {
                val scale = mLordedorOfficeView.scale
                if (scale <= 4.75f) mLordedorOfficeView.setScale(scale + 0.25f)
            }
            R.id.lordedor_viewer_menu_search -> {
                mFindPanel?.visibility = View.VISIBLE
                mFindEditText?.requestFocus()
            }
            R.id.lordedor_viewer_menu_add_bookmark -> if (mIsLocalFile) addBookmark()
            R.id.lordedor_viewer_menu_print -> print(this)
            R.id.lordedor_viewer_menu_send -> sendFile()
            R.id.lordedor_viewer_menu_preference -> startActivity(Intent(this, HwpViewerPreferenceActivity::class.java))
            R.id.lordedor_viewer_menu_about -> startActivity(Intent(this, AboutActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Share dialog: 0 sends the original file, 1 the pages as one PDF, 2 the pages as images.
     */
    private fun sendFile() {
        val items = arrayOf<CharSequence>(getString(R.string.original_file),
            getString(com.sysafen.pdf.nomanland.reader.R.string.hwpsend_pdf), getString(R.string.image))
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.share)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> sendOriginalFile()
                    1 -> sendAsPdf()
                    2 -> sendAsImage()
                }
            }
            .create()
        dialog.listView.setSelector(R.drawable.actionbar_item_bg)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Share-images dialog: type 1 packs every page into one zip; quality 1 renders at 150 dpi,
     * otherwise 72.
     */
    private fun sendAsImage() {
        val dlg = ShareImagesDialog(this)
        dlg.listener = OnOkListener { _, which, resolution ->
            val dpi = if (resolution == 1) 150 else 72
            val fileName = File(mPath!!).name
            SendAsImagesTask(this, mLordedorOfficeView, which == 1, dpi, fileName)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        dlg.show()
    }

    /**
     * The PDF pages are PrintedPdfDocument pages, which take the screen resolution from the
     * graphics toolkit; the office screens install it at start, the HWP viewer before its first
     * export.
     */
    private fun sendAsPdf() {
        TfPdfDocument.setContext(applicationContext)
        if (GraphicsToolkit.instance == null) {
            GraphicsToolkit.instance = ResolutionHolder()
            GraphicsToolkit.setValue(resources.displayMetrics.densityDpi)
        }
        val fileName = File(mPath!!).name
        SendAsPdfTask(this, mLordedorOfficeView, fileName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun sendOriginalFile() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = getMimeType()
        intent.putExtra(Intent.EXTRA_STREAM, getIntent().data)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, mPathForTitle))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The document view sees every key first (page keys, zoom keys, MENU).
        if (mResult == 0) mLordedorOfficeView.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        isPauseState = false
        super.onResume()
    }

    override fun onPause() {
        isPauseState = true
        mWarningToast?.cancel()
        super.onPause()
    }

    /**
     * A running open is cancelled; an opened document is closed on a background thread.
     */
    override fun onDestroy() {
        mWarningToast?.cancel()
        dismissLoadingDialog()
        mDialog?.dismiss()
        if (mFileOpenTask?.status == AsyncTask.Status.RUNNING) {
            mFileOpenTask?.cancel(true)
        }
        mFileOpenTask = null
        CommonSharedPreferences.getInstance().getSharedPreferences()
            ?.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener)
        mPreferenceChangeListener = null
        if (::mLordedorOfficeView.isInitialized) {
            val view = mLordedorOfficeView
            Thread {
                view.close()
                view.destroy()
                LordedorOfficeEngine.finish()
            }.start()
        }
        super.onDestroy()
    }

    /**
     * Runs openFile on a worker thread; mResult is -1 meanwhile. A cancelled open never reaches
     * updateOpenResult.
     */
    inner class AsyncFileOpenTask : AsyncTask<Void, Int, Int>() {
        @Deprecated("AsyncTask")
        override fun doInBackground(vararg params: Void?): Int {
            mResult = -1
            return openFile(this)
        }

        @Deprecated("AsyncTask")
        override fun onCancelled() {
            dismissLoadingDialog()
        }

        @Deprecated("AsyncTask")
        override fun onPostExecute(result: Int) {
            mResult = result
            updateOpenResult()
        }

        @Deprecated("AsyncTask")
        override fun onProgressUpdate(vararg values: Int?) {
            val message = if (values[0] == MSG_INSTALL_APPDATA_STARTED) R.string.lordedor_viewer_dialog_msg_install_appdata
                else R.string.lordedor_viewer_dialog_msg_loading_document
            mLoadingProgressDialog?.setMessage(getString(message))
        }

        fun sendMessage(msg: Int) {
            publishProgress(msg)
        }
    }

    companion object {
        private const val TAG = "HWPBaseViewerActivity"
        private const val MSG_INSTALL_APPDATA_STARTED = 4
        private const val MSG_INSTALL_APPDATA_DONE = 5

        /**
         * Search action or Enter in the find field: search forward and hide the keyboard.
         */
        @JvmStatic
        fun handleEditorAction(activity: HWPBaseViewerActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.findNext()
                activity.hideSoftInput(v)
                return true
            }
            return false
        }
    }
}
