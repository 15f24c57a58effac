/*
 * Runs the home screen: a pager of per-type file pages (All, PDF, Word, an optional HWP page,
 * Excel, Slide, Text) kept in step with a tab strip and a bottom bar, plus a drawer, a header and
 * a banner ad. initViews builds the pages and wires the widgets, while initData sets up the
 * permission launchers and the view model and account observers. Storage access gates the screen:
 * without it showFirstStorePermission locks the pager and shows a request layout, and each grant
 * path calls onHasStoragePermission and then reloadCurrentData. The page callback keeps
 * mCurrentTabFm, the page that sorting, layout changes, file options, reloads and create actions
 * are forwarded to, and it updates the header colours, the bottom bar mark and the tracked screen
 * name.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.app.RemoteConfigValues
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar.SmoothBottomBar
import com.sysafen.pdf.nomanland.reader.databinding.HomeFragmentBinding
import com.sysafen.pdf.nomanland.reader.factory.DataViewModelFactory
import com.sysafen.pdf.nomanland.reader.view.dialog.FileOptionDialog
import com.sysafen.pdf.nomanland.reader.view.file.viewmodel.CloudViewModelRemake
import com.sysafen.pdf.nomanland.reader.view.home.all.HomeAllFrag
import com.sysafen.pdf.nomanland.reader.view.home.excel.HomeExcelFrag
import com.sysafen.pdf.nomanland.reader.view.home.hwp.HomeHWPFrag
import com.sysafen.pdf.nomanland.reader.view.home.pdf.HomePdfFrag
import com.sysafen.pdf.nomanland.reader.view.home.ppt.HomePptFrag
import com.sysafen.pdf.nomanland.reader.view.home.txt.HomeTxtFrag
import com.sysafen.pdf.nomanland.reader.view.home.word.HomeWordFrag
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader.isResumeFromOpenAds
import com.sysafen.pdf.nomanland.reader.ads.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.extension.ShowInterAdListener
import com.sysafen.pdf.nomanland.reader.extension.showInterAd
import com.sysafen.pdf.nomanland.reader.view.dialog.PermissionDialog
import com.sysafen.pdf.nomanland.reader.base.extension.setColorFilterResource
import com.sysafen.pdf.nomanland.reader.base.extension.visible

/**
 * Implements CreatePDFCallback so the create sheet built in initViews can call newScan and
 * convertToPdf, which both forward to the current page.
 */
class HomeFragment : BaseFragment<HomeFragmentBinding>(), CreatePDFCallback {

    override fun getContentViewResId() = R.layout.home_fragment

    /**
     * Holds the (page, title) pairs; its listFm is read by index in the page callback and in the
     * bottom bar mapping, so its order is the page order.
     */
    var mAdapter: ViewPagerAdapter? = null
    var mOnTabSelectedListener: TabLayout.OnTabSelectedListener? = null
    var createPDFBotSheet: CreatePDFBotSheet? = null
    var mViewModel: HomeViewModel? = null
    /**
     * Null until the first page selection; every forwarding call goes through ?. so actions before
     * then do nothing.
     */
    var mCurrentTabFm: BaseHomeFragment? = null
    lateinit var cloudViewModel: CloudViewModelRemake

    /**
     * Runs on every change of the activity's back stack; only when the stack is empty and the All
     * page is current does it set that page's isInitBackAction, which every page starts with
     * false.
     */
    val mBackStackListener = FragmentManager.OnBackStackChangedListener {
        val stackCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        if (stackCount == 0 && mCurrentTabFm is HomeAllFrag) {
            (mCurrentTabFm as HomeAllFrag?)?.isInitBackAction = true
        }
    }

    /**
     * Key of the bottom bar section, set by the page callback; with the top key it forms
     * screenName, e.g. "fm_pdf_all" on the PDF page.
     */
    var currentBotTab = "fm_main"

    var currentTopTab = "all"

    override val screenName: String
        get() = "${currentBotTab}_${currentTopTab}"

    /**
     * Shows the option dialog with the file parcelled under "key_file"; the chosen type goes back,
     * with the same file and path, to whichever page is current when the choice is made, not when
     * the dialog opened. A null file shows nothing.
     */
    fun fileOption(fileDto: FileDocDto?, currentPath: String?) {
        fileDto?.let {
            FileOptionDialog().apply {
                action = { type ->
                    mCurrentTabFm?.handleFileOption(type, fileDto, currentPath)
                }
                arguments = Bundle().apply {
                    putParcelable("key_file", fileDto)
                }
            }.show(activity?.supportFragmentManager)
        }
    }

    /**
     * The same key is set as mCurrentBannerScreen in initViews and passed to loadAdDefault in
     * loadBottomBanner.
     */
    override fun initAdsScreenName(): String {
        return "home_screen_bottom"
    }

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.homeFragmentAdsBanner
    }

    override fun initData() {
        // With no context the view model stays null and every mViewModel observer below is skipped
        // through ?.
        mViewModel = context?.let {
            ViewModelProvider(this, DataViewModelFactory(it))[HomeViewModel::class.java]
        }
        var isGranted = false

        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            isGranted = result.values.all { it }
            if (isGranted) {
                onHasStoragePermission()
                reloadCurrentData(200)
            } else {
                Toast.makeText(
                    requireContext(),
                    "Please allow enough permissions to use this feature!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            val hasPermission = UtilsApp.checkStoragePermission(requireContext())
            if (hasPermission) {
                onHasStoragePermission()
                reloadCurrentData(200)
            } else {
                showFirstStorePermission()
            }
        }
        // Runtime request below Android 11: the result map is not read; storage is checked again
        // through UtilsApp, so a grant reopens the screen and reloads after 500 ms, while any
        // refusal shows the request layout again.
        requestStorePmsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            val hasPermission = UtilsApp.checkStoragePermission(requireContext())
            if (hasPermission) {
                onHasStoragePermission()
                reloadCurrentData(500)
            } else {
                showFirstStorePermission()
            }
        }
        // Result of the system's all-files settings screen: the result code is ignored and
        // isExternalStorageManager decides; below Android 11 the callback does nothing.
        requestStore11PmsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    onHasStoragePermission()
                    reloadCurrentData(500)
                } else {
                    showFirstStorePermission()
                }
            }
        }
        // Any new file list re-tints the header for the page that is current.
        mViewModel?.mFilesList?.observe(this) {
            handleResetIconOnTabChange()
        }
        // The home lists reach the tabs through the shared view model.
        mViewModel?.mFilesList?.observe(this, FunctionObserver(HomeFragmentValueHandler(this, 8)))
        mViewModel?.mRecentList?.observe(this, FunctionObserver(HomeFragmentValueHandler(this, 5)))
        mViewModel?.mFavoriteList?.observe(this, FunctionObserver(HomeFragmentValueHandler(this, 6)))
        mViewModel?.resetScreenShot(requireContext())
        // After 500 ms the tab strip is set again to its own current position, with false as the
        // second argument, once the view has had time to lay out.
        view?.postDelayed({
            mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.let {
                it.setPos(it.mCurrentPosition, false)
            }
        }, 500L)

        // Layout type changes reach only the current page; the other pages are not told here.
        mShareDataViewModel.mHomeDetailLayoutType.observe(this, ::handleLayoutChange)

        // Makes the first null account be ignored, since the title already reads guest; a later
        // null clears visibleAccount and resets the title. Example: emissions null, then an
        // account, then null show guest, "First Last", guest.
        var isFirstLoadCloud = true
        // Scoped to the activity, so any fragment of the same activity asking for this class gets
        // this instance and its current account.
        cloudViewModel = ViewModelProvider(requireActivity())[CloudViewModelRemake::class.java]

        mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavTitle?.text =
            getString(R.string.welcome_user, getString(R.string.guest))

        cloudViewModel.mCurrentActiveAccount.observe(this) {
            if (it != null) {
                visibleAccount = it
                mBinding?.homeFragmentContent?.homeFragmentNavContent?.run {
                    homeNavTitle.text = getString(
                        R.string.welcome_user,
                        it.firstName + " " + it.lastName
                    )
                }
            } else if (!isFirstLoadCloud) {
                visibleAccount = null
                mBinding?.homeFragmentContent?.homeFragmentNavContent?.homeNavTitle?.text =
                    getString(R.string.welcome_user, getString(R.string.guest))
            }
            isFirstLoadCloud = false
        }
    }

    private fun handleLayoutChange(type: DetailHomeLayoutType) {
        mCurrentTabFm?.resetAllRecyclerViewContentLayout(type)
    }

    override fun initActions() {
        mBinding?.homeFragmentContent?.let {
            it.homeFragmentFab.setOnClickListener(HomeFragmentClickListener(this, 0))
            it.homeFragmentNavContent.let { navContent ->
                navContent.homeNavBtnFile.setOnClickListener(HomeFragmentDrawerClickListener(this, 0))
                navContent.homeNavLnCloud.setOnClickListener(HomeFragmentDrawerClickListener(this, 1))
                navContent.homeNavBtnRateUs.setOnClickListener(HomeFragmentDrawerClickListener(this, 2))

                navContent.homeNavBtnDarkMode.setOnClickListener(HomeFragmentThemeClickListener(this))

                navContent.homeNavBtnShareApp.setOnClickListener(HomeFragmentDrawerClickListener(this, 3))

                navContent.homeNavBtnLanguage.setOnClickListener(HomeFragmentDrawerClickListener(this, 4))

                navContent.homeNavBtnPrivacyPolicy.setOnClickListener(HomeFragmentDrawerClickListener(this, 5))

                navContent.homeNavSignOut.setOnClickListener(HomeFragmentClickListener(this, 7))
            }

            // The bar suggests new screenshots: its tap opens them (handler 5, which has no other caller).
            it.mainFragmentSuggestBottomBar.setOnClickListener(HomeFragmentClickListener(this, 5))
            it.mainFragmentSuggestBottomBarClose.setOnClickListener(HomeFragmentClickListener(this, 6))
        }
    }

    override fun initViews() {
        // Added here and removed in onDestroyView, so it lives as long as the view.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(mBackStackListener)
        showLoading()
        mCurrentBannerScreen = "home_screen_bottom"
        headerView?.showHeader(false)
        // Every page starts with an empty arguments bundle and isInitBackAction false; only the
        // back stack listener sets it true, and only for the All page.
        val allFrag = HomeAllFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val pptFrag = HomePptFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val excelFrag = HomeExcelFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val pdfFrag = HomePdfFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val txtFrag = HomeTxtFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val wordFrag = HomeWordFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val hwpFrg = HomeHWPFrag().apply {
            arguments = Bundle()
            this.isInitBackAction = false
        }
        val awAdapterList = ArrayList<Pair<Fragment, String>>()
        // With "enable_hwp" true in remote config the HWP page sits at index 3, giving seven
        // pages, otherwise six; a missing or non-Boolean value counts as false. The bottom bar and
        // page callback find the HWP page by looking at index 3.
        if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) {
            awAdapterList.add(Pair(allFrag, getStringRes(R.string.all)))
            awAdapterList.add(Pair(pdfFrag, "PDF"))
            awAdapterList.add(Pair(wordFrag, "Word"))
            awAdapterList.add(Pair(hwpFrg, "HWP"))
            awAdapterList.add(Pair(excelFrag, "Excel"))
            awAdapterList.add(Pair(pptFrag, "Slide"))
            awAdapterList.add(Pair(txtFrag, "Text"))
        } else {
            awAdapterList.add(Pair(allFrag, getStringRes(R.string.all)))
            awAdapterList.add(Pair(pdfFrag, "PDF"))
            awAdapterList.add(Pair(wordFrag, "Word"))
            awAdapterList.add(Pair(excelFrag, "Excel"))
            awAdapterList.add(Pair(pptFrag, "Slide"))
            awAdapterList.add(Pair(txtFrag, "Text"))
        }
        // The adapter takes this fragment as host, so the pages are children of this fragment.
        mAdapter = ViewPagerAdapter(this, awAdapterList)
        mBinding?.homeFragmentContent?.homeFragmentViewPager?.let {
            // Keeps two pages on each side of the current one alive, so up to five pages exist at
            // once.
            it.offscreenPageLimit = 2
            it.adapter = mAdapter
            it.currentItem = 0
        }
        val mTabLayout =
            mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.tabLayout
        mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.apply {
            // One colour per page, in page order, so each array has to match the page list above:
            // seven entries with HWP, six without.
            setColors(
                if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) intArrayOf(
                    R.color.color_tab_view_home,
                    R.color.color_tab_view_pdf,
                    R.color.color_tab_view_word,
                    R.color.color_tab_view_hwp,
                    R.color.color_tab_view_excel,
                    R.color.color_tab_view_ppt,
                    R.color.color_tab_view_txt
                ) else intArrayOf(
                    R.color.color_tab_view_home,
                    R.color.color_tab_view_pdf,
                    R.color.color_tab_view_word,
                    R.color.color_tab_view_excel,
                    R.color.color_tab_view_ppt,
                    R.color.color_tab_view_txt
                )
            )
        }
        mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.apply {
            // Only the first page gets a distinct indicator colour; every other page uses white.
            setIndicatorColor(
                if (RemoteConfigValues.values["enable_hwp"] as? Boolean == true) intArrayOf(
                    R.color.color_tab_view_pdf,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app
                ) else intArrayOf(
                    R.color.color_tab_view_pdf,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app,
                    R.color.white_app
                )
            )
        }
        mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.apply {
            // When the strip's colour animation ends, the home interstitial is offered.
            setMOnAnimationColorEnd {
                adsInterHomeShow()
            }
        }

        // Colours resolve against the app context, or fall back to plain black and white, when the
        // fragment has no context.
        val white60Color = ContextCompat.getColor(context ?: MyApp.context(), R.color.color_white_60)
        val greyColor = ContextCompat.getColor(context ?: MyApp.context(), R.color.color_grey666)
        val blackColor = context?.run {
            ContextCompat.getColor(
                this,
                R.color.accent_black
            )
        } ?: Color.BLACK
        val whiteLightColor =
            context?.run { ContextCompat.getColor(this, R.color.color_white_light) } ?: Color.WHITE
        // Reads mIsAllTab as set by the page callback, so tab text and header follow the same
        // flag.
        val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab text follows the header colours of the current tab
                if (mIsAllTab) {
                    mTabLayout?.setTabTextColors(greyColor, blackColor)
                } else {
                    mTabLayout?.setTabTextColors(white60Color, whiteLightColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        // Kept in a field so onDestroyView can remove this same instance.
        mOnTabSelectedListener = tabSelectedListener
        mTabLayout?.addOnTabSelectedListener(tabSelectedListener)
        mTabLayout?.setupWithViewPager(mBinding?.homeFragmentContent?.homeFragmentViewPager)

        mBinding?.homeFragmentContent?.homeFragmentBottomBar?.apply {
            setItemMenuResSelected(R.menu.bottom_bar_selected)
            setItemMenuRes(R.menu.bottom_bar)
            setItemLabelMode(SmoothBottomBar.LabelMode.ALWAYS_SHOW)
            context?.let {
                this.setItemTextColor(ContextCompat.getColor(it, R.color.accent_red))
                this.setItemIconTintActive(ContextCompat.getColor(it, R.color.accent_red))
                this.setItemTextSize(resources.getDimension(R.dimen._12sdp))
                this.setItemIconSize(resources.getDimension(R.dimen._28sdp))
                this.setItemIconTint(ContextCompat.getColor(it, R.color.color_grey_bbb))
                this.setBarIndicatorColor(
                    ContextCompat.getColor(
                        it,
                        R.color.color_tab_grey_f6f6
                    )
                )
                this.setLineTopColor(
                    ContextCompat.getColor(
                        it,
                        R.color.color_grey_line_bottom_bar
                    )
                )
            }
            // A bottom bar item's index is the pager page, one more from Excel on with the HWP tab at 3.
            setOnItemSelected {
                // Example with HWP: item 3 (Excel) opens page 4 and item 5 (Text) opens page 6,
                // while items 0 to 2 keep their index; without HWP every item index is used as is.
                mBinding?.homeFragmentContent?.homeFragmentViewPager?.currentItem =
                    if (mAdapter?.listFm?.getOrNull(3)?.first is HomeHWPFrag && it >= 3) it + 1 else it
            }
        }
        // Unregistered in onDestroyView.
        mBinding?.homeFragmentContent?.homeFragmentViewPager?.registerOnPageChangeCallback(
            mOnPageChangeCallback
        )
        // The suggest bar starts hidden; page 0 and showFirstStorePermission hide it again.
        mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()

        // Both receivers are unregistered in onDestroy rather than onDestroyView, so they stay
        // registered until the fragment itself is destroyed.
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(broadcastScreenshot, IntentFilter("screenshot"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(broadcastReloadFile, IntentFilter("reload_create"))
        }
        // In dark mode the header keeps its first tint until a file list update or page change
        // calls the reset.
        if (!UtilsApp.isInDarkMode) {
            handleResetIconOnTabChange()
        }
        mBinding?.homeFragmentContent?.let {
            it.btnDrawer.setOnClickListener(HomeFragmentClickListener(this, 1))
            it.btnSearch.setOnClickListener(HomeFragmentClickListener(this, 2))
            it.btnSort.setOnClickListener(HomeFragmentClickListener(this, 3))
            it.btnChangeLayout.setOnClickListener(HomeFragmentClickListener(this, 4))
        }
        // Created once per view; it calls back through newScan and convertToPdf.
        createPDFBotSheet = CreatePDFBotSheet().apply {
            createPDFCallback = this@HomeFragment
        }
        // Without storage the request layout is shown; with it, runnable code 0, the same step
        // reloadCurrentData posts, is queued on the view, and nothing is queued if the view is
        // null.
        if (UtilsApp.checkStoragePermission(MyApp.context()).not()) {
            showFirstStorePermission()
        } else view?.post(HomeFragmentRunnable(this, 0))

        // The banner loads only with full storage: all-files access on Android 11 and up, both
        // READ and WRITE below; otherwise the banner view is hidden. onHasStoragePermission does
        // not touch the banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loadBottomBanner()
            } else {
                initAdsView()?.gone()
            }
        } else {
            // Collects the permissions not yet granted; an empty list means both are held.
            val mPermissionList = mutableListOf<String>()
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ).forEach { permission ->
                if (ContextCompat.checkSelfPermission(requireContext(), permission) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    mPermissionList.add(permission)
                }
            }
            if (mPermissionList.isEmpty()) { // all permissions granted
                loadBottomBanner()
            } else {
                initAdsView()?.gone()
            }
        }

    }

    /**
     * Both load callbacks are empty, so nothing here reacts to the load result; with no banner
     * view nothing loads.
     */
    fun loadBottomBanner() {
        initAdsView()?.let { adView ->
            adView.loadAdDefault(
                lifecycle,
                "home_screen_bottom",
                {
                },
                {
                }
            )
        }
    }

    /**
     * True only while page 0 is current; it picks dark header icons, the two-colour title and
     * grey/black tab text on All, and white ones on every other page.
     */
    var mIsAllTab = true
    /**
     * Applies mIsAllTab to the four header icons and the HTML title; called on page change, on
     * file list updates and at start outside dark mode.
     */
    fun handleResetIconOnTabChange() {
        mBinding?.homeFragmentContent?.btnDrawer?.setColorFilterResource(if (mIsAllTab) R.color.color_icon_header_home else R.color.color_white_light)
        mBinding?.homeFragmentContent?.btnSearch?.setColorFilterResource(if (mIsAllTab) R.color.color_icon_header_home else R.color.color_white_light)
        mBinding?.homeFragmentContent?.btnSort?.setColorFilterResource(if (mIsAllTab) R.color.color_icon_header_home else R.color.color_white_light)
        mBinding?.homeFragmentContent?.btnChangeLayout?.setColorFilterResource(if (mIsAllTab) R.color.color_icon_header_home else R.color.color_white_light)
        mBinding?.homeFragmentContent?.let {
            val title =
                if (mIsAllTab) "<b><font color='#161616'>PDF</font> <font color='#FF2626'>Reader</font></b>"
                else "<b><font color='#FFFFFF'>PDF Reader</font></b>"
            UtilsApp.setTextHtml(it.tvTitle, title)
        }
    }

    /**
     * Only the "reload_create" action is handled: loading is shown, then the current page reloads
     * the created file; any other action or a null intent is ignored, and with no current page
     * only the loading view appears.
     */
    val broadcastReloadFile = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.run {
                when (action) {
                    "reload_create" -> {
                        showLoadingAds()
                        mCurrentTabFm?.reloadCreatedFile()
                    }
                }
            }
        }
    }

    // A new screenshot is looked up and suggested in the bar (receiver 1, which has no other caller).
    val broadcastScreenshot = HomeFragmentReloadReceiver(this, 1)

    /**
     * Opens the all-files access page for this package; if launching throws, for example when no
     * activity handles that action, it falls back to the general all-files list, and a second
     * failure is only printed. Either way the result arrives in requestStore11PmsLauncher's
     * callback, and a null launcher opens nothing.
     */
    fun requestAndroid11StorePms() {
        TrackingCustom.trackingAction(context, screenName, "request_pms_manage_all_files")
        try {
            val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse(String.format("package:%s", MyApp.getInstance().packageName))
            requestStore11PmsLauncher?.launch(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent()
                intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                requestStore11PmsLauncher?.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true each time, after offering the back ad; what happens next is handed to
     * ShowInterAdListener with code 11.
     */
    override fun handleOnBackPress(): Boolean {
        UtilsApp.hideKeyboard(activity)
        TrackingCustom.trackingHomeAction(context, "action_back_app")
        showBackAppAd(ShowInterAdListener(this, 11))
        return true
    }

    /**
     * Any exception while unregistering is swallowed so destruction carries on.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            context?.also {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastScreenshot)
                LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReloadFile)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removes the tab listener, page callback and back stack listener added in initViews before
     * calling super, while the binding is still reachable.
     */
    override fun onDestroyView() {
        mOnTabSelectedListener?.run {
            mBinding?.homeFragmentContent?.homeFragmentPlayTabLayout?.tabLayout?.removeOnTabSelectedListener(
                this
            )
        }
        mBinding?.homeFragmentContent?.homeFragmentViewPager?.unregisterOnPageChangeCallback(
            mOnPageChangeCallback
        )
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(
            mBackStackListener
        )
        super.onDestroyView()
    }

    var isRequestPmsFromStorage: Boolean = false

    /**
     * Undoes only part of showFirstStorePermission: swiping, the fab and the request layout come
     * back, while fabBGLayout and the suggest bar stay hidden.
     */
    fun onHasStoragePermission() {
        mBinding?.homeFragmentContent?.homeFragmentViewPager?.setUserInputEnabled(true)
        mBinding?.homeFragmentContent?.homeFragmentFab?.visible()
        mBinding?.homeFragmentContent?.layoutRequestStoragePms1?.rootView?.gone()
    }

    /**
     * Storage is checked again on each resume, so revoking it in settings brings the request
     * layout back and skips the ad refresh.
     */
    override fun onResume() {
        super.onResume()
        if (UtilsApp.checkStoragePermission(MyApp.context()).not()) {
            showFirstStorePermission()
            return
        }

        // Only with "reload_ad_on_resume" true. The open-ad flag is used once: a resume caused by
        // an open ad just clears it; any other resume reloads the current page's in-list ads and
        // re-requests the banner only if one is already loaded.
        val isReloadAdsOnResume = RemoteConfigValues.values["reload_ad_on_resume"] as? Boolean
        if (isReloadAdsOnResume == true) {
            if (isResumeFromOpenAds.not()) {
                mCurrentTabFm?.reloadInListAds()
                if (initAdsView()?.isAdLoaded == true) {
                    initAdsView()?.let {
                        if (it.isAdLoaded) {
                            it.reCallLoadAd(null)
                        }
                    }
                }

            } else {
                isResumeFromOpenAds = false
            }
        }
    }

    var loadFilesTime: Long = 0L
    /**
     * Shows loading and posts runnable code 0 to the main looper after the given delay in
     * milliseconds; the grant callbacks pass 200 or 500.
     */
    fun reloadCurrentData(timeReload: Long) {
        showLoading()
        Handler(Looper.getMainLooper()).postDelayed(HomeFragmentRunnable(this, 0), timeReload)
    }

    /**
     * Both create actions ask the current page to request permissions with its action string;
     * before the first page selection nothing happens.
     */
    override fun newScan() {
        mCurrentTabFm?.requestMultiplePermission("Action_Create_scan")
    }

    override fun convertToPdf() {
        mCurrentTabFm?.requestMultiplePermission("Action_Create_convert")
    }

    /** The tab colour change has ended: the home interstitial gets its chance to show. */
    fun adsInterHomeShow() {
        showInterAd("fm_home") {}
    }

    /** Covers the screen with the loading view while an ad may show. */
    fun showLoadingAds() {
        showLoading()
    }

    /** Storage was refused for good: the permission dialog leads the user to the app's settings. */
    fun showDialogGuideChangePMS() {
        // The callback is set on the dialog class, not on an instance, so the last value set is
        // what any shown dialog uses.
        PermissionDialog.onActionCallback = HomeFragmentAction(this, 4)
        PermissionDialog().show(childFragmentManager)
    }

    /**
     * Locks the screen: swiping off, the fab, its background and the suggest bar hidden, the
     * request layout shown. The button leads to the settings screen on Android 11 and up or to the
     * runtime request below, and both results return to the launcher callbacks in initData, which
     * call this again on refusal.
     */
    fun showFirstStorePermission() {
        mBinding?.homeFragmentContent?.homeFragmentViewPager?.setUserInputEnabled(false)
        mBinding?.homeFragmentContent?.fabBGLayout?.gone()
        mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()
        mBinding?.homeFragmentContent?.homeFragmentFab?.gone()
        mBinding?.homeFragmentContent?.layoutRequestStoragePms1?.rootView?.visible()
        mBinding?.homeFragmentContent?.layoutRequestStoragePms1?.btnSetting?.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestAndroid11StorePms()
            } else {
                requestStorePmsLauncher?.launch(
                    arrayOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
            }
        }
    }

    /**
     * Set in initData and null until then, so a request made earlier opens nothing.
     */
    var requestStore11PmsLauncher: ActivityResultLauncher<Intent>? = null
    var requestStorePmsLauncher: ActivityResultLauncher<Array<String>>? = null

    var wasTrackingLoadFile = false
    /**
     * The account shown in the drawer title; null means guest.
     */
    var visibleAccount: CloudAccDto? = null
    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Each selection first picks the current page and header state, then moves the bar mark
        // and section key, then calls onTabChange and tracks the raw position.
        override fun onPageSelected(position: Int) {
            // Maps the pager position to the fragment that sorting, layout, file options and
            // reloads are sent to (with the HWP tab, the positions from 3 on hold the next type's
            // fragment, so each is taken as the base type).
            mCurrentTabFm = when (position) {
                0 -> {
                    mIsAllTab = true
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(0)?.first as BaseHomeFragment?
                }

                1 -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(1)?.first as BaseHomeFragment?
                }

                2 -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(2)?.first as BaseHomeFragment?
                }

                3 -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(3)?.first as BaseHomeFragment?
                }

                4 -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(4)?.first as BaseHomeFragment?
                }

                5 -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.get(5)?.first as BaseHomeFragment?
                }
                else -> {
                    mIsAllTab = false
                    handleResetIconOnTabChange()
                    mAdapter?.listFm?.getOrNull(position)?.first as BaseHomeFragment?
                }
            }
            // The bar has no HWP item: with the HWP tab (at 3) the pages after it stand one past
            // their items, and the HWP page, taken with Excel's, leaves the bar's mark where it was.
            when (if (mAdapter?.listFm?.getOrNull(3)?.first is HomeHWPFrag && position > 3) position - 1 else position) {
                // Position 0 is the only case that hides the suggest bar and does not reload
                // in-list ads.
                0 -> {
                    mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        0,
                        false
                    )
                    currentBotTab = "fm_main"
                    (mCurrentTabFm as? HomeAllFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_homealltab_screen")
                    }
                    mBinding?.homeFragmentContent?.mainFragmentSuggestBottomBar?.gone()
                }

                1 -> {
                    mCurrentTabFm?.reloadInListAds()
                    mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        1,
                        false
                    )
                    currentBotTab = "fm_pdf"
                    (mCurrentTabFm as? HomePdfFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_homeptftab_screen")
                    }
                }

                2 -> {
                    mCurrentTabFm?.reloadInListAds()
                    currentBotTab = "fm_wrd"
                    mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        2,
                        false
                    )
                    (mCurrentTabFm as? HomeWordFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_homewrdtab_screen")
                    }
                }

                // Reached by position 3 without HWP (Excel), and by both 3 (HWP) and 4 (Excel)
                // with it; each sets "fm_pxl", but only a non-HWP page moves the bar mark, and the
                // screen is logged only for Excel.
                3 -> {
                    mCurrentTabFm?.reloadInListAds()
                    currentBotTab = "fm_pxl"
                    if (mCurrentTabFm !is HomeHWPFrag) mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        3,
                        false
                    )
                    (mCurrentTabFm as? HomeExcelFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_homeexltab_screen")
                    }
                }

                4 -> {
                    mCurrentTabFm?.reloadInListAds()
                    currentBotTab = "fm_pps"
                    mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        4,
                        false
                    )
                    (mCurrentTabFm as? HomePptFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_homepptftab_screen")
                    }
                }

                5 -> {
                    mCurrentTabFm?.reloadInListAds()
                    currentBotTab = "fm_txt"
                    mBinding?.homeFragmentContent?.homeFragmentBottomBar?.setActiveItem(
                        5,
                        false
                    )
                    (mCurrentTabFm as? HomeTxtFrag)?.also {
                        TrackingCustom.trackingInitScreen(context, "undefined_hometxttab_screen")
                    }
                }
            }
            // The page being shown is told of the change only after mCurrentTabFm has been set.
            mCurrentTabFm?.let {
                it.onTabChange()

            }
            // The raw pager position is tracked, so with HWP the Text page reports "6" while its
            // bar item is 5.
            TrackingCustom.trackingHomeAction(context, "tab_select_rank", "value" to position.toString())
        }
    }
}
