/*
 * Displays an HWP document on top of HWPBaseViewerActivity and wires the reader's header, search
 * panel, page label, bottom banner and exit flow around the base viewer. After the base class
 * resolves mPath, getFileDto reads the file's metadata off the main thread into a FileDocDto. It
 * then installs a "more" header action whose dialog sends the chosen FileOptType, with that DTO,
 * to handleFileOption. Six boolean preferences map onto numbered view options, applied once when
 * the file opens and again whenever a preference changes. The mFullscreen flag is shared by
 * onFullScreenHide, exitFullScreen and onBackPressed, so back leaves full screen before it starts
 * the exit-ad path.
 */
package com.lordedor.office

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.setStatusBarColor
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.lordedor.SettingHwpFragment
import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.AdsScreenDto
import com.sysafen.pdf.nomanland.reader.base.dto.DataIconParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.MimeType
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.utils.listExtWord
import com.sysafen.pdf.nomanland.reader.view.dialog.GoPageDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileOptionDialog
import com.dravetec.pdf.editor.Utilities

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HwpViewerActivity : HWPBaseViewerActivity() {
    /**
     * Overwritten in onCreate with the launch URI's path, which can leave it null when the intent
     * has no data.
     */
    private var filePath: String? = "unknown"
    /**
     * File extension sent as a label with every reader tracking event; it stays "unknown" when
     * onCreate finds no path.
     */
    var extension = "unknown"

    /**
     * Assigned only in loadAdsView, which runs only after a successful open, so onResume checks
     * isInitialized before touching it.
     */
    private lateinit var adsView: IkmWidgetAdView

    /**
     * Returns the last visible BaseFragment in the manager's list, or null when no such fragment
     * is visible, for example while only the document is shown.
     */
    private fun getCurrentFragment(): Fragment? {
        val currentFragment =
            supportFragmentManager.fragments.filterIsInstance<BaseFragment<*>>().filter { it.isVisible }.lastOrNull()
        return currentFragment
    }

    private fun getScreenName() = "fm_reader_type_hwp"

    /**
     * SHARE only records the file here; sharing itself happens after the when block. The other
     * options act immediately and return at the guard below. Only NumberFormatException is caught,
     * so any other exception from a branch propagates to the caller.
     */
    private fun handleFileOption(context: Context, action: FileOptType, dto: FileDocDto) {
        var file: File? = null
        try {
            when (action) {
                FileOptType.SHARE -> {
                    TrackingCustom.trackingReaderAction(context, "share", "type_hwp", extension)
                    file = File(dto.path)
                }

                FileOptType.GO_PAGE -> {
                    // The total defaults to 1 when the view is null. The view's page index is
                    // zero-based and the dialog is one-based, so an internal currentPage of 4
                    // shows as page 5.
                    val total = mLordedorOfficeView?.totalPage?: 1
                    val current = (mLordedorOfficeView?.currentPage?:0)+1
                    handleGoPage(context, total, current)
                }

                FileOptType.PRINT -> {
                    TrackingCustom.trackingReaderAction(context, "print", "type_hwp", extension)
                    print(this)
                }

                FileOptType.SETTING -> {
                    TrackingCustom.trackingReaderAction(context, "setting", "type_hwp", extension)
                    val settingFragment = SettingHwpFragment.newInstance()
                    // Redraws the document when the settings screen's view is destroyed, so
                    // options changed there appear on return.
                    settingFragment.onViewDestroyedListener = {
                        mLordedorOfficeView.invalidate()
                    }
                    pushScreenWithAnimate(settingFragment, null, SettingHwpFragment::class.java.name, R.id.hwpMainFrameLayoutContainer)
                }

                FileOptType.SAVE_AS_PDF -> {
                    TrackingCustom.trackingReaderAction(context, "save_to_pdf_coming_soon", "type_hwp", extension)
                    Toast.makeText(this, R.string.text_coming_soon, Toast.LENGTH_SHORT).show()
                }

                else -> {
                    Toast.makeText(this, R.string.text_coming_soon, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return
        }

        // Continues only for SHARE with a resolved file; every other action has already finished
        // above.
        if (action != FileOptType.SHARE || file == null) return

        try {
            val result: AsyncTaskResultKotlin<Pair<String?, Uri?>> = try {
                // getUriForFile throws when the authority or path is not covered by a declared
                // provider. The catch turns that into an OTHER result with no URI, and the user
                // then gets the unknown-error toast.
                val uri = FileProvider.getUriForFile(
                    MyApp.context(),
                    "com.pdfreader.pdf.viewer.document.signer.provider",
                    file
                )
                AsyncTaskResultKotlin<Pair<String?, Uri?>>(Pair(MimeType.getMimeType(file.path), uri)).apply {
                    resultType = ResultedType.SUCCESS
                }
            } catch (e: Exception) {
                LoggerUtil.e("shareFile,e=${e.stackTraceToString()}")
                AsyncTaskResultKotlin<Pair<String?, Uri?>>(e).apply { resultType = ResultedType.OTHER }
            }
            // A missing URI covers the failed case above, since the exception-based result carries
            // no Pair.
            if (result.result?.second != null) {
                val intent = Intent()
                // Without this flag the receiving app could not open the content URI.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.type = result.result?.first
                intent.putExtra(Intent.EXTRA_TEXT, file.name)
                intent.putExtra(
                    Intent.EXTRA_TITLE,
                    file.name
                )
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    result.result?.second
                )//uri is the Uri of the selected file path
                intent.action = Intent.ACTION_SEND
                // The chooser is titled with the file name, which is also sent as the text and
                // title extras.
                startActivity(Intent.createChooser(intent, file.name))
            } else {
                Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /**
     * The dialog is bounded to 1..total. Its selection goes through onIndexSelected, which
     * converts the one-based choice back to the view's zero-based index.
     */
    private fun handleGoPage(context: Context, total: Int, currentPage: Int) {
        val actionGoTo = { index: Int -> onIndexSelected(context, this, index) }

        val goPageDialog = GoPageDialog()
        goPageDialog.minPage = 1
        goPageDialog.maxPage = total
        goPageDialog.currentPage = currentPage
        goPageDialog.actionRename = actionGoTo
        goPageDialog.show(supportFragmentManager)
    }



    /**
     * Sets up the full-screen and search slots of the header. The right "more" action is only a
     * placeholder until getFileDto replaces it once the file metadata is ready.
     */
    private fun initHeaderView() {
        mHeaderView?.let { header ->
            val actionShowFullScreen = CommonAction(action = {
                TrackingCustom.trackingReaderAction(header.context,"full_screen","type_hwp",extension)
                this@HwpViewerActivity.onFullScreenHide()
            })

            val actionSearch = CommonAction(action = {
                TrackingCustom.trackingReaderAction(header.context,"search","type_hwp",extension)
                mFindPanel?.visibility = View.VISIBLE
                mFindEditText?.isSelected = true
                mFindEditText?.text?.clear()
                mFindEditText?.requestFocus()
            })

            header.setLeftAction(CommonAction(action = {
                this@HwpViewerActivity.showAdExit()
            }))

            // Tapping "more" does nothing until getFileDto installs the real action with the
            // loaded FileDocDto.
            header.setRightAction(CommonAction(action = { }), R.drawable.ic_more_menu_black)
            header.findViewById<TextView>(R.id.headerOptionLabel).setText(R.string.more)

            // Full screen toggle sits in the header's sort slot
            header.binding?.rlHeaderSort?.visibility = View.VISIBLE
            header.binding?.rlHeaderSort?.setOnClickListener { actionShowFullScreen.action?.invoke() }
            header.binding?.imgHeaderSort?.setImageResource(R.drawable.ic_show_full_screen_mode)
            header.findViewById<TextView>(R.id.headerSortLabel).setText(R.string.fullscreen)

            header.binding?.rlHeaderSearch?.visibility = View.VISIBLE
            header.binding?.rlHeaderSearch?.setOnClickListener { actionSearch.action?.invoke() }
            header.findViewById<TextView>(R.id.headerSearchLabel).setText(R.string.search)
        }
        // The back arrow in the find panel cancels the search and hides the soft keyboard.
        mFindPanel?.findViewById<View>(R.id.search_imgBack)?.setOnClickListener {
            findCancel()
            Utilities.hideKeyboard(this)
        }


    }

    /**
     * Copies the view's formatted current-page string into the label; the label stays blank if the
     * view is null.
     */
    private fun setPageText(tvPageText: TextView) {
        tvPageText.text = mLordedorOfficeView?.currentPageString
    }

    /**
     * Tries the bottom document placement first and falls back to the general document placement.
     * The banner is hidden only when both fail, and show and click callbacks are ignored.
     */
    private fun loadAdsView() {
        adsView = findViewById(R.id.lordedor_adsBanner)

        adsView.visible()

        adsView.loadAd(AdsScreenDto.DOC_SCREEN_BOTTOM.value, object : IKShowWidgetAdListener{
            override fun onAdShowFail(error: IKAdError) {
                // Fall back to the regular document placement, hide the banner if that fails too
                adsView.loadAd(AdsScreenDto.DOC_SCREEN.value, object : IKShowWidgetAdListener{
                    override fun onAdShowFail(error: IKAdError) {
                        adsView.gone()
                    }

                    override fun onAdShowed() {
                    }

                    override fun onAdClick() {
                    }
                })
            }

            override fun onAdShowed() {
            }

            override fun onAdClick() {
            }
        })
    }

    private fun onBackStackChangedTracking() {
        trackingCurrentScreen()
    }

    /**
     * The left header action is set here and again inside initHeaderView; both lead to showAdExit.
     */
    public override fun initView() {
        super.initView()

        setStatusBarColor(R.color.color_tab_view_home)


        mHeaderView = findViewById(R.id.lordedor_headerView)
        mHeaderView?.setLeftAction(CommonAction(action = {
            showAdExit()
        }))
        initHeaderView()



        val tvPageText = findViewById<TextView>(R.id.lordedor_pageText)
        if (tvPageText != null) {
            // Fills the page label once after 500 ms; after that, mCallbackPage below keeps it
            // current.
            tvPageText.postDelayed({ setPageText(tvPageText) }, 500)
        }
        // The view calls this with the new page text whenever the page changes.
        mLordedorOfficeView?.mCallbackPage = CommonActWithValue {
            tvPageText?.text = it
        }

        val clearButton = findViewById<ImageView>(R.id.lordedor_text_clear)
        // Handed to the base viewer through mClearSearchBtn; tapping it empties the search field.
        mClearSearchBtn = clearButton
        clearButton?.setOnClickListener {
            mFindEditText?.setText("")
        }
    }


    override fun getSuffix(): String {
        return ".hwp"
    }

    /**
     * Option indices are fixed: 0 page layout, 1 paragraph marks, 2 control marks, 3 images, 4
     * transparent lines, 5 memo. Page layout and images default on and the rest off.
     * onPreferenceChanged must use the same indices and defaults, or a change would flip a
     * different option than the one set on open.
     */
    override fun onOpenFile() {
        super.onOpenFile()
        val preferences = CommonSharedPreferences.getInstance().getSharedPreferences()
        var value = getIntFromBooleanPref(preferences, "hwp_show_page_layout", true)
        mLordedorOfficeView.setOption(0, value)

        value = getIntFromBooleanPref(preferences, "hwp_show_paragraph_marks", false)
        mLordedorOfficeView.setOption(1, value)

        value = getIntFromBooleanPref(preferences, "hwp_show_control_marks", false)
        mLordedorOfficeView.setOption(2, value)

        value = getIntFromBooleanPref(preferences, "hwp_show_images", true)
        mLordedorOfficeView.setOption(3, value)

        value = getIntFromBooleanPref(preferences, "hwp_show_transparent_lines", false)
        mLordedorOfficeView.setOption(4,value)
        value = getIntFromBooleanPref(preferences, "hwp_show_memo", false)
        mLordedorOfficeView.setOption(5, value)
    }

    /**
     * Re-applies only the changed key with the same index and default as onOpenFile; keys not
     * listed here are ignored.
     */
    override fun onPreferenceChanged(preferences: SharedPreferences, key: String) {
        super.onPreferenceChanged(preferences, key)
        var value: Int
        when (key) {
            "hwp_show_images" -> {
                value = getIntFromBooleanPref(preferences, key, true)
                mLordedorOfficeView!!.setOption(3, value)
            }

            "hwp_show_page_layout" -> {
                value = getIntFromBooleanPref(preferences, key, true)
                mLordedorOfficeView!!.setOption(0, value)
            }

            "hwp_show_control_marks" -> {
                value = getIntFromBooleanPref(preferences, key, false)
                mLordedorOfficeView!!.setOption(2, value)
            }

            "hwp_show_paragraph_marks" -> {
                value = getIntFromBooleanPref(preferences, key, false)
                mLordedorOfficeView!!.setOption(1, value)
            }

            "hwp_show_transparent_lines" -> {
                value = getIntFromBooleanPref(preferences, key, false)
                mLordedorOfficeView!!.setOption(4,value)
            }

            "hwp_show_memo" -> {
                value = getIntFromBooleanPref(preferences, key, false)
                mLordedorOfficeView!!.setOption(5, value)
            }
        }
    }

    /**
     * A new intent with the same URI only shows a toast. A different URI finishes this viewer and
     * schedules the new intent through AlarmManager 500 ms later with request code 0. Nothing
     * happens when either the new or the current intent has no data.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val intentData = intent.data
        if (intentData != null) {
            if (this.intent != null && this.intent.data != null) {
                if (intentData == this.intent.data) {
                    // Show toast to user
                    Toast.makeText(
                        this,
                        getString(R.string.msg_same_document_open),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    finish()
                    redirectIntent(intent, 500, 0)
                }
            }
        }
    }

    /**
     * mResult 0 is treated as a successful open, and only then is the banner loaded.
     */
    override fun updateOpenResult() {
        super.updateOpenResult()
        if (mResult == 0) {
            loadAdsView()
        }
    }

    /**
     * Adds an "hwp" path segment to the base bookmarks URI, keeping these bookmarks apart from
     * other formats.
     */
    override val bookmarksUri: Uri
        get() = Uri.withAppendedPath(super.bookmarksUri, "hwp")

    /**
     * Stores mPath with the view's zero-based current page, and only when the file opened
     * successfully.
     */
    override fun addBookmark() {
        if (mResult == 0) {
            val bookmarksUri = bookmarksUri
            val page = mLordedorOfficeView.currentPage
            BookmarksAdapter.insert(this, bookmarksUri, null, null, mPath, page)
            Toast.makeText(this, R.string.lordedor_viewer_bookmark_added, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a FileDocDto for the open file, or returns null on any exception, including mPath
     * being null at the !! calls. strSize stays empty if size formatting throws
     * NumberFormatException.
     */
    fun readFile(): FileDocDto? {
        try {
            LoggerUtil.d("alexhwp:" + mPath)
            val file = File(mPath!!)
            var strSize = ""
            var size = 0L
            if (file.length() != -1L) {
                try {
                    size = file.length()
                    strSize = UtilsApp.formatStorage(UtilsApp.convertStorageSize(size))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            val fileType = FileConstant.getInstance().getTypeOfFile(file.path)
            return FileDocDto(
                file.path,
                file.name,
                fileType,
                "",
                strSize,
                file.lastModified(),
                size,
                UtilsApp.formatDate(file.lastModified()),
                false,
                mPath!!,
                file.isHidden,
                DataIconParcelable(0, FileConstant.getInstance().loadMimeIcon(fileType)),
                file.lastModified()
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * When false, leaving the reader skips the interstitial and goes straight to the main screen.
     */
    var shouldShowExitAd = true
    /**
     * The ad placement depends on the "FROM" extra: "device" or "shortcut" use "exit_document",
     * and any other value or no extra uses "exit_document_normal". After the ad is dismissed or
     * fails, MainAct starts if it is not already running, then this activity finishes.
     */
    private fun showAdExit() {
        TrackingCustom.trackingReaderAction(baseContext,"read_file_back","","")

        val l = object : IKShowAdListener {
            override fun onAdsDismiss() {
                if (!MainAct.isMainRunning) this@HwpViewerActivity.startActivity(
                    Intent(
                        this@HwpViewerActivity,
                        MainAct::class.java
                    )
                )
                this@HwpViewerActivity.finish()
            }

            // A failed ad takes the same path as a dismissed one, so the user can still leave; a
            // timeout does nothing.
            override fun onAdsShowFail(error: IKAdError) {
                this.onAdsDismiss()
            }

            override fun onAdsShowTimeout() {
            }

            override fun onAdsShowed() {
            }
        }

        if (getIntent().getStringExtra("FROM") != null) {
            if (!shouldShowExitAd) {
                if (!MainAct.isMainRunning) startActivity(Intent(this, MainAct::class.java))
                finish()
                return
            }
            val value = when (getIntent().getStringExtra("FROM")) {
                "device", "shortcut" -> "exit_document"
                else -> "exit_document_normal"
            }
            showInterAds(value, l)
        } else {
            if (!shouldShowExitAd) {
                if (!MainAct.isMainRunning) startActivity(Intent(this, MainAct::class.java))
                finish()
                return
            }
            showInterAds("exit_document_normal", l)
        }

    }

    /**
     * The flag check hides the header only on the transition into full screen.
     */
    override fun onFullScreenHide() {
        super.onFullScreenHide()
        if (!mFullscreen) {
            mFullscreen = true
            mHeaderView?.showHeader(false)
        }
    }

    /**
     * The first back press in full screen only restores the header; the next one starts the exit
     * flow.
     */
    override fun onBackPressed() {
        if (mFullscreen) {
            exitFullScreen()
            return
        }
        showAdExit()
    }

    override fun exitFullScreen() {
        super.exitFullScreen()
        if (mFullscreen) {
            mFullscreen = false
            mHeaderView?.showHeader(true)
        }
    }

    override fun getMimeType(): String {
        return "application/haansofthwp"
    }

    /**
     * Takes the extension from the URI path, so ".../report.hwp" gives "hwp" and a missing path
     * gives "unknown". It also registers back-stack tracking and preloads the interstitial used by
     * showAdExit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val uri = intent?.data
        filePath = uri?.path
        val listExt = listExtWord
        extension = filePath?.let { File(it).extension } ?: "unknown"
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChangedTracking() }
        this.loadInterAds()
    }

    /**
     * Reports the visible fragment's screen name, or "unknown" when none is visible. The report is
     * sent only when the name differs from the app-wide current screen, so repeated back-stack
     * events do not log duplicates. Fragments with autoTrackingResume false are skipped.
     */
    private fun trackingCurrentScreen() {
        val fragment = getCurrentFragment()
        val trackingFragment = fragment as? BaseFragment<*>
        if (trackingFragment == null || trackingFragment.autoTrackingResume) {
            val currentScreen = trackingFragment?.screenName ?: "unknown"
            if (MyApp.getInstance().currentTrackingScreen != currentScreen) {
                TrackingCustom.trackingInitScreen(this, currentScreen)
                MyApp.getInstance().currentTrackingScreen = currentScreen
            }
        }
    }

    /**
     * Records this reader's fixed screen name before super.onResume and reloads the banner only if
     * it had already loaded.
     */
    override fun onResume() {
        if (MyApp.getInstance().currentTrackingScreen != getScreenName()) {
            TrackingCustom.trackingInitScreen(this, getScreenName())
            MyApp.getInstance().currentTrackingScreen = getScreenName()
        }

        if (this::adsView.isInitialized && adsView.isAdLoaded) {
            adsView.reCallLoadAd(null)
        }

        super.onResume()
    }

    /**
     * Registers this activity class with the ad SDK controller on every pause; onDestroy removes
     * it.
     */
    override fun onPause() {
        IKSdkController.addActivityEnableShowResumeAd(HwpViewerActivity::class.java)
        super.onPause()
    }

    /**
     * The alarm fires at the wall-clock time now plus delay, waking the device if needed, and
     * launches the PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing pending
     * intent with the same request code.
     */
    fun redirectIntent(intent: Intent, delay: Long, requestId: Int) {
        val mgr = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getActivity(
            this, requestId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Indexed assignment on AlarmManager calls set(type, triggerAtMillis, operation).
        mgr[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay] = pendingIntent
    }

    override fun onDestroy() {
        IKSdkController.removeActivityEnableShowResumeAd(HwpViewerActivity::class.java)
        super.onDestroy()
    }




    /**
     * Falls back to the app name when the base viewer has no title path.
     */
    override fun updateTitle() {
        var mPathForTitle = mPathForTitle
        if (mPathForTitle == null) mPathForTitle = getString(R.string.app_name)
        mHeaderView?.setTitle(mPathForTitle)
    }

    /**
     * The background block checks mPath up to twice with 500 ms sleeps, waiting at most about one
     * second, then reads the file. Back on Main, the header's right action is replaced. If
     * readFile returned null, tapping "more" only records the tracking event.
     */
    override fun getFileDto() {
        lifecycleScope.launch(Dispatchers.Main) {
            val fileDto = withContext(Dispatchers.Default) {
                // Give the base viewer a moment to resolve the path
                repeat(2) {
                    // Thread.sleep blocks a Default-dispatcher worker here, not the main thread.
                    if (mPath == null) Thread.sleep(500)
                }
                readFile()

            }

            mHeaderView?.let { header ->
                header.setRightAction(CommonAction(action = {
                    TrackingCustom.trackingReaderAction(header.context,"open_more_action","type_hwp",extension)

                    fileDto?.let {
                        val fileOptionDialog = InFileOptionDialog()
                        fileOptionDialog.action = { action ->
                            handleFileOption(header.context, action, it)
                        }
                        fileOptionDialog.isDarkModeOn = false
                        fileOptionDialog.isShowDarkMode = true
                        fileOptionDialog.arguments =
                            Bundle().apply { putParcelable("key_file", it) }
                        fileOptionDialog.show(supportFragmentManager)
                    }

                }), R.drawable.ic_more_menu_black)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onIndexSelected(context: Context, activity: HwpViewerActivity, index: Int) {
            TrackingCustom.trackingReaderAction(context, "go_to_page_$index", "type_hwp", activity.extension)
            activity.mLordedorOfficeView?.currentPage = index - 1
            activity.mLordedorOfficeView?.callPositionChangeListener()
        }

        /**
         * Maps a boolean preference to the 1/0 value setOption takes; null prefs give 0 even when
         * the default is true.
         */
        private fun getIntFromBooleanPref(prefs: SharedPreferences?, key: String, defaultValue: Boolean): Int {
            return if (prefs != null && prefs.getBoolean(key, defaultValue)) 1 else 0
        }
    }
}
