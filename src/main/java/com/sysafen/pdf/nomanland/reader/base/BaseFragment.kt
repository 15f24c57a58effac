/*
 * Wraps each subclass's data-bound layout in a shared shell with a header, a horizontal path list,
 * a loading overlay, an empty-state panel and edit-mode bars. onCreateView inflates the shell and
 * puts the subclass layout into its main frame. onViewCreated then runs initViews, initActions and
 * initData in that order. Navigation helpers push, replace or pop screens, each optionally after
 * an interstitial step through the host activity, with pops delayed and retried through one shared
 * counter. Two main-thread handlers reset the banner-loading and favorite flags after fixed
 * delays, and every view reference is dropped in onDestroyView.
 */
package com.sysafen.pdf.nomanland.reader.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.sysafen.pdf.nomanland.reader.base.extension.addFragmentWithAnimation
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dravetec.pdf.editor.DocHolder
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.HeaderDto
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.header.HeaderCallback
import com.sysafen.pdf.nomanland.reader.base.header.PathHeaderAdapter
import com.sysafen.pdf.nomanland.reader.base.utils.LoggerUtil
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.SpeedyLinearLayoutManager
import com.sysafen.pdf.nomanland.reader.databinding.BaseFragmentBinding
import com.sysafen.pdf.nomanland.reader.databinding.LayoutNativeAdsBottomBinding
import com.sysafen.pdf.nomanland.reader.extension.showInterAd
import com.sysafen.pdf.nomanland.reader.view.home.ShareDataViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.MainScope

/**
 * VDB is the binding type of the layout named by getContentViewResId. It is reachable through
 * mBinding only between onCreateView and onDestroyView, which sets it back to null, so subclasses
 * must read it with safe calls outside that window.
 */
abstract class BaseFragment<VDB : ViewDataBinding> : Fragment() {

    var headerClickListener: ((Any?) -> Any?)? = null
    var mBinding: VDB? = null
        private set
    var mIsDarkMode: Boolean = false
    var mActionKeyBack: View? = null
    private var onDestroyedListener: (() -> Unit)? = null
    var onViewCreatedListener: (() -> Unit)? = null
    var onViewDestroyedListener: (() -> Unit)? = null
    var onViewDestroyedResultListener: ((Any?) -> Any?)? = null
    var viewType: DetailHomeLayoutType = DetailHomeLayoutType.LIST_LAYOUT
    private var baseContentLayout: FrameLayout? = null
    var headerView: BaseViewHeader? = null
    var listPAth: ArrayList<HeaderDto> = arrayListOf()
    var pathAdapter: PathHeaderAdapter? = null
    /**
     * When true, onViewCreated makes the root view focusable and installs the back-key listener on
     * it. A subclass overrides this to false to keep its own key handling.
     */
    open var isInitBackAction: Boolean = true
    private var mParentBinding: BaseFragmentBinding? = null
    private var mAdsLoadingHandler: Handler? = null
    open val screenName: String = "unknown"
    /**
     * activityViewModels gives every fragment of the same activity the same instance, so
     * subclasses can pass data to each other through it.
     */
    val mShareDataViewModel: ShareDataViewModel by activityViewModels()
    var mIsBannerLoaded = false
    abstract fun getContentViewResId(): Int
    abstract fun initViews()
    abstract fun initActions()
    abstract fun initData()
    open fun initRecyclerview(): RecyclerView? = null
    /**
     * Returning true from an override consumes the back key. The default false lets the key
     * listener fall through to onBackPress, which pops the back stack.
     */
    open fun handleOnBackPress(): Boolean = false

    // Remaining retries for the delayed back-stack pops
    internal var backTrial = 5

    /**
     * Setting true re-arms a ten-second timer that sets the flag back to false, so a banner load
     * that never reports back cannot leave it stuck. Setting false cancels the timer. Before
     * onViewCreated creates mAdsLoadingHandler, the handler is null, so setting true then stores
     * the flag without arming any timeout.
     */
    var mIsBannerLoading = false
        set(value) {
            if (value) {
                mAdsLoadingHandler?.removeCallbacks(mAdsLoadingRunner)
                mAdsLoadingHandler?.postDelayed(mAdsLoadingRunner,10000L)
                field = value
            } else {
                mAdsLoadingHandler?.removeCallbacks(mAdsLoadingRunner)
                field = value
        }
        }
    /**
     * Assigns through the property setter, so the reset also removes any other pending copy of
     * this runnable.
     */
    private val mAdsLoadingRunner = Runnable {
        mIsBannerLoading = false
    }

    /**
     * Unlike the banner handler, this one exists from construction, so the favorite guard works
     * before any view is created.
     */
    private var mSetFavoriteHandler: Handler? = Handler(Looper.getMainLooper())
    private val mSetFavoriteRunner = Runnable {
        mIsSetFavorite = false
    }

    /**
     * Acts as a 500 ms guard. Each set to true restarts the timer, so sets at 0 ms and 300 ms
     * clear the flag at 800 ms. Setting false cancels the timer at once.
     */
    var mIsSetFavorite: Boolean = false
        set(value) {
            if (value) {
                mSetFavoriteHandler?.removeCallbacks(mSetFavoriteRunner)
                mSetFavoriteHandler?.postDelayed(mSetFavoriteRunner, 500L)
            } else {
                mSetFavoriteHandler?.removeCallbacks(mSetFavoriteRunner)
            }
            field = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The shell is inflated with no parent and not attached; the fragment manager attaches the
        // returned root to the real container.
        mParentBinding = DataBindingUtil.inflate(inflater, R.layout.base_fragment, null, false)
        // HeaderCallback receives this fragment, so taps on path entries can be routed back to it.
        // The list starts empty.
        pathAdapter = PathHeaderAdapter(arrayListOf(), HeaderCallback(this))
        val pathLayoutManager = SpeedyLinearLayoutManager(context)
        pathLayoutManager.orientation = RecyclerView.HORIZONTAL
        mParentBinding?.homeDetailFragmentRecyclerviewPath?.layoutManager = pathLayoutManager
        mParentBinding?.homeDetailFragmentRecyclerviewPath?.adapter = pathAdapter
        baseContentLayout = mParentBinding?.frameLayoutMain
        // Passing container lets the content layout get matching layout params without being
        // attached to it. The frame is emptied first, so the content root is its only child.
        mBinding = DataBindingUtil.inflate(inflater, getContentViewResId(), container, false)
        baseContentLayout?.run {
            removeAllViews()
            addView(mBinding?.root)
        }
        // headerView points into the shell's views and is cleared again in onDestroyView.
        headerView = mParentBinding?.baseHeaderView
        return mParentBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isInitBackAction) {
            mActionKeyBack = view
            view.apply {
                isFocusableInTouchMode = true
                requestFocus()
                // The listener runs handleOnBackPress first and calls onBackPress only when that
                // returns false.
                setOnKeyListener(BackKeyListener { if (!handleOnBackPress()) onBackPress() })
            }
        }
        // Created here rather than at construction, so the banner-loading timeout can only be
        // armed once a view exists.
        mAdsLoadingHandler = Handler(Looper.getMainLooper())
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so the flag is true only
        // when the current configuration is in night mode.
        mIsDarkMode =  (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // The hooks run after mIsDarkMode is set, so they can read it. initData comes last, so the
        // views and listeners it relies on already exist.
        initViews()
        initActions()
        initData()
        // A clickable root consumes touches that reach it, so they do not pass through to views
        // lying beneath it.
        view.isClickable = true
        onViewCreatedListener?.invoke()
    }

    open var autoTrackingResume: Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so an override of getExtractData can read arguments before any
        // view is built.
        getExtractData()
    }

    open fun getExtractData() {

    }

    /**
     * Falls back to the application context when the fragment is not attached.
     */
    fun getNonNullContext(): Context {
        return context ?: MyApp.context()
    }

    /**
     * implement get value string of string xml
     */
    fun getStringRes(idRes: Int): String {
        // Returns an empty string both when the fragment has no context and when the lookup
        // throws, for example for an unknown id.
        return try {
            context?.resources?.getString(idRes) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * When the global switch is on, a blank Animation with zero duration is returned, so the
     * transition finishes at once instead of playing nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (UtilsApp.mDisableFragmentAnimations) {
            val a: Animation = object : Animation() {}
            a.duration = 0
            return a
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Re-applies focus and the back-key listener to the saved root view, for when another view has
     * taken focus and key events no longer reach it.
     */
    fun requestFocusCurrentView() {
        mActionKeyBack = mActionKeyBack
        mActionKeyBack?.apply {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(BackKeyListener { if (!handleOnBackPress()) onBackPress() })
        }
    }

    open fun onBackPress() {
        popBackStack()
    }

    fun setShowHeader(isShowHeader: Boolean) {
        mParentBinding?.baseHeaderView?.visibility = if (isShowHeader) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        mActionKeyBack?.apply {
            setOnKeyListener(null)
        }
        onDestroyedListener?.invoke()
        super.onDestroy()
    }

    /**
     * onViewDestroyedListener runs before the references are cleared, so it can still read
     * mBinding. Afterwards every helper here that uses mParentBinding through safe calls does
     * nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyedListener?.invoke()
        mBinding = null
        mParentBinding = null
        baseContentLayout = null
        headerView = null
        mActionKeyBack = null
    }

    /**
     * colorString must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or the
     * call throws. The system-bar background flag is cleared only when the new color and the
     * current navigation bar color are both opaque black. In every other case it is set before the
     * color is applied.
     */
    open fun setStatusBarColor(colorString: String) {
        val window: Window = requireActivity().window
        val color = Color.parseColor(colorString)
        if (color == Color.BLACK && window.navigationBarColor == Color.BLACK) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.statusBarColor = color
    }

    fun setStatusBarColorResource(color: Int) {
        // Formatting an ARGB int as eight hex digits gives, for example, 0xFF112233 as
        // "#FF112233", which parseColor accepts.
        setStatusBarColor(String.format("#%08X", ContextCompat.getColor(context
            ?: MyApp.context(), color)))
    }

    /**
     * The value goes to setImageResource, so it must be a drawable resource id.
     */
    fun setHeaderBg(color: Int) {
        mParentBinding?.homeHeaderBackground?.visibility = View.VISIBLE
        mParentBinding?.homeHeaderBackground?.setImageResource(color)
    }

    /**
     * With isVisible false only the outer view is hidden, and the two inner containers keep their
     * earlier visibility. With true, exactly one of the custom and normal containers is shown.
     */
    fun setVisibleEditModeLayout(isVisible: Boolean = true, isCustom: Boolean = false) {
        mParentBinding?.homeMainEditModeView?.apply {
            if (isVisible) {
                if (isCustom) {
                    mParentBinding?.homeMainEditModeCustomContainer?.visibility = View.VISIBLE
                    mParentBinding?.homeMainEditModeNormalContainer?.visibility = View.GONE
                } else {
                    mParentBinding?.homeMainEditModeNormalContainer?.visibility = View.VISIBLE
                    mParentBinding?.homeMainEditModeCustomContainer?.visibility = View.GONE
                }
            }
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the empty-state panel and hides the banner from initAdsView, or the reverse. The base
     * initAdsView returns null, so the banner step has no effect unless a subclass supplies a
     * view.
     */
    fun showLayoutNoFile(isShown: Boolean) {
        val adsView = initAdsView()
        adsView?.visibility = if (isShown) View.GONE else View.VISIBLE
        mParentBinding?.homeMainLayoutNoFile?.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * With isAddBanner false the banner is left as it is and only the empty-state panel changes.
     */
    open fun showLayoutNoFile(isShown: Boolean, isAddBanner: Boolean) {
        if(isAddBanner) {
            val adsView = initAdsView()
            adsView?.visibility = if (isShown) View.GONE else View.VISIBLE
        }
        mParentBinding?.homeMainLayoutNoFile?.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * Shows the overlay and schedules a fallback hide after ten seconds. hideLoadingIfShown only
     * acts if the overlay is still flagged as shown at that moment.
     */
    open fun showLoading() {
        showLoadingContainer(true)
        Handler(Looper.getMainLooper()).postDelayed({ hideLoadingIfShown() },10000L)
    }

    open fun showLoading(timeout : Long) {
        showLoadingContainer(true)
        Handler(Looper.getMainLooper()).postDelayed({ hideLoadingIfShown() },timeout)
    }

    /**
     * Also hides the progress container, which the showLoading overloads leave unchanged.
     */
    open fun hideLoading() {
        showLoadingContainer(false)
        setVisibleProgress(false)
    }

    /**
     * Hides only while the overlay is flagged as shown and the fragment still has a context, so a
     * fallback timer that fires after detach does not touch the views.
     */
    private fun hideLoadingIfShown() {
        if (isShowLoading) {
            if(context != null) {
                hideLoading()
            }
        }
    }

    /**
     * Holds the last value passed to showLoadingContainer. It is set even when the shell binding
     * is already gone.
     */
    var isShowLoading = false
    fun showLoadingContainer(isShowed: Boolean) {
        isShowLoading = isShowed
        mParentBinding?.rlLoadingContainer?.visibility = if (isShowLoading) View.VISIBLE else View.GONE
    }

    fun setVisibleProgress(visibleProgress: Boolean) {
        val isVisible = if (visibleProgress) View.VISIBLE else View.GONE
        mParentBinding?.baseLoadingProgressContainer?.visibility = isVisible
    }

    /**
     * Despite the name, this shows a short toast. A null message gives an empty toast, and any
     * exception from making or showing it is swallowed.
     */
    fun showDialogError(mess: String?) {
        try {
            Toast.makeText(context, mess ?: "", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    fun showDialogSuccess(mess: String?) {
        try {
            Toast.makeText(context, mess ?: "", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets only the content of the empty-state panel; its visibility is controlled by
     * showLayoutNoFile.
     */
    fun setupLayoutNoFile(img: Int, des: String) {
        mParentBinding?.homeMainLayoutNoFileImg?.setImageResource(img)
        mParentBinding?.homeMainLayoutNoFileDes?.text = des
    }

    fun showDialogError(resId: Int) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    fun showDialogSuccess(resId: Int) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the LinearLayout weightSum of the custom container. For example, 3 makes each child
     * with weight 1 take a third of the width. Values of zero or less are ignored.
     */
    fun setCustomEditModeLayout(noOfLayout: Int) {
        if (noOfLayout > 0) {
            mParentBinding?.homeMainEditModeCustomContainer?.weightSum = noOfLayout.toFloat()
        }
    }

    /**
     * Waits 300 ms on the main thread, then pops the top entry of the activity's back stack. If
     * that throws, a fresh launch retries while backTrial is above zero, so at most five retries
     * follow the first attempt. A success resets the counter to 5. The counter is shared by all
     * four pop helpers.
     */
    private fun popBackStackDefault() {
        val mainScope = MainScope()
        mainScope.launch(Dispatchers.Main) {
            try {
                delay(300)
                activity?.apply {
                    with(this.supportFragmentManager) {
                        popBackStack()
                    }
                }
                backTrial = 5
            } catch (t : Throwable) {
                if(backTrial>0) {
                    backTrial--
                    popBackStackDefault()
                }
            }
        }
    }

    /**
     * Pops back to the entry named name. Flag 0 keeps that entry, POP_BACK_STACK_INCLUSIVE removes
     * it as well, and a null name with flag 0 pops only the top entry. The delay and retry rules
     * match the no-argument version.
     */
    fun popBackStackDefault(flag: Int = 0, name: String?) {
        val mainScope = MainScope()
        mainScope.launch(Dispatchers.Main) {
            try {
                delay(300)
                activity?.apply {
                    with(this.supportFragmentManager) {
                        popBackStack(name, flag)
                    }
                }
                backTrial = 5
            } catch (t : Throwable) {
                if(backTrial>0) {
                    backTrial--
                    popBackStackDefault(flag,name)
                }
            }
        }
    }

    /**
     * Pending transactions are executed first, so the synchronous popBackStackImmediate sees
     * entries that were only just committed. The retry rules match popBackStackDefault.
     */
    private fun popBackStackImmediateDefault() {
        val mainScope = MainScope()
        mainScope.launch(Dispatchers.Main) {
            try {
                delay(300)
                activity?.apply {
                    with(this.supportFragmentManager) {
                        executePendingTransactions()
                    }
                }
                activity?.apply {
                    with(this.supportFragmentManager) {
                        popBackStackImmediate()
                    }
                }
                backTrial = 5
            } catch (t : Throwable) {
                if(backTrial>0) {
                    backTrial--
                    popBackStackImmediateDefault()
                }
            }
        }
    }

    /**
     * Named, synchronous form. It flushes pending transactions and then pops to name using flag,
     * with the same delay and retry rules.
     */
    fun popBackStackImmediateDefault(flag: Int = 0, name: String?) {
        val mainScope = MainScope()
        mainScope.launch(Dispatchers.Main) {
            try {
                delay(300)
                activity?.apply {
                    with(this.supportFragmentManager) {
                        executePendingTransactions()
                    }
                }
                activity?.apply {
                    with(this.supportFragmentManager) {
                        popBackStackImmediate(name, flag)
                    }
                }
                backTrial = 5
            } catch (t : Throwable) {
                if(backTrial>0) {
                    backTrial--
                    popBackStackImmediateDefault(flag,name)
                }
            }
        }
    }

    /**
     * The request is handed on only when the host is a BaseActivity; otherwise nothing opens. The
     * overlay is hidden after 500 ms whatever happens, well before the ten-second fallback from
     * showLoading.
     */
    fun openFileDocument(
        path: String,
        action: Int = 0,
        isUUID: Boolean = false,
        from: String = "in_app",
        isNative: Boolean = false,
        cloudFileId: String = "",
        showAds: Boolean = true
    ) {
        showLoading()
        (activity as? BaseActivity)?.openFileDocument(path, action, isUUID, from, isNative, cloudFileId, showAds)
        Handler(Looper.getMainLooper()).postDelayed({ hideLoading() }, 500L)
    }

    /**
     * Each call builds a new ad view and stores it in adsViewBanner, replacing the earlier one. If
     * the container itself sits in a FrameLayout, it is removed from that parent before the banner
     * is added to it. onAdded then receives the new banner.
     */
    fun addWidgetAdView(
        adContainerView: ViewGroup,
        onAdded: ((view: View) -> Unit)
    ) {
        adsViewBanner = requireContext().let {
            IkmWidgetAdView(it, null)
        }
        adContainerView.parent?.let {
            if (it is FrameLayout) {
                it.removeView(adContainerView)
            }
        }

        adsViewBanner?.let { banner ->
            banner.parent?.let {
                if (it is FrameLayout) {
                    it.removeView(banner)
                }
            }
        }

        adContainerView.addView(adsViewBanner)
        onAdded.invoke(adsViewBanner!!)
    }

    /**
     * Holds the banner made by the latest addWidgetAdView call.
     */
    private var adsViewBanner: IkmWidgetAdView? = null

    /**
     * Hook for subclasses. showLayoutNoFile and loadHandleCustomBannerAds act on the banner only
     * when an override returns a view.
     */
    open fun initAdsView(): IkmWidgetAdView? {
        return null
    }

    open fun initAdsScreenName(): String = ""

    var mCurrentBannerScreen : String = ""

    /**
     * Polls adView.isShown once a second for up to 30 s. isShown is true only when the view and
     * all its ancestors are visible and attached. A view already shown triggers onShown with no
     * delay; one that becomes visible at 2.5 s is seen at the 3 s check. If scope is cancelled
     * first, for example a destroyed lifecycleScope, neither callback runs.
     */
    fun checkNativeAdsShown(
        scope : CoroutineScope,
        adView: View,
        onShown : (() -> Unit),
        onNotShown : (() -> Unit)
    ) {
        scope.launch {
            val isShown: Boolean = withTimeoutOrNull(30000L) {
                while (!adView.isShown) {
                    delay(1000L)
                }
                true
            } ?: false

            if(isShown) {
                onShown.invoke()
            } else {
                onNotShown.invoke()
            }
        }
    }

    /**
     * Loads into the view from initAdsView under fmName, which defaults to initAdsScreenName.
     * Without such a view it does nothing.
     */
    fun loadHandleCustomBannerAds(fmName: String = initAdsScreenName()) {
        initAdsView()?.run { loadAd(fmName, null) }
    }

    /**
     * Once the state is saved, nothing happens at all: no ad, no listener, no pop. Otherwise
     * nextLambda runs first and then the delayed pop. With a non-blank adsName, both wait for the
     * interstitial step.
     */
    fun popBackStack(
        isImmediate: Boolean = false,
        adsName: String = "",
        nextLambda: NavigateListener? = null
    ) {
        if (isStateSaved) {
            return
        }
        val next = {
            nextLambda?.onNavigate()
            if (isImmediate) {
                popBackStackImmediateDefault()
            } else {
                popBackStackDefault()
            }
        }
        if (adsName.isNotBlank()) {
            showInterAd(adsName) { next() }
        } else {
            next()
        }
    }

    /**
     * With isTaskRoot the activity is finished instead of popped. The default flag also removes
     * the named entry. The pop helpers only launch coroutines, so the catch here sees only errors
     * raised while starting them. Such an error is logged and the pop is tried once more after 500
     * ms, and a second failure is only logged.
     */
    fun popBackStackTo(
        name: String? = null,
        flag: Int = FragmentManager.POP_BACK_STACK_INCLUSIVE,
        isTaskRoot: Boolean = false,
        isDefaultBackPress: Boolean = false,
        adsName: String = "",
        nextLambda: NavigateListener? = null
    ) {
        if (isStateSaved) {
            return
        }
        val next = {
            nextLambda?.onNavigate()
            try {
                if (isTaskRoot) {
                    activity?.finish()
                } else {
                    if (isDefaultBackPress) {
                        popBackStackImmediateDefault(flag = flag, name = name)
                    } else {
                        popBackStackDefault(flag = flag, name = name)
                    }
                }
            } catch (e: Exception) {
                LoggerUtil.e("popBackStackImmediate,1 error=${e.stackTraceToString()}")
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        if (isDefaultBackPress) {
                            popBackStackImmediateDefault(flag = flag, name = name)
                        } else {
                            popBackStackDefault(flag = flag, name = name)
                        }
                    } catch (e: Exception) {
                        LoggerUtil.e("popBackStackImmediate,2 error=${e.stackTraceToString()}")
                    }
                }, 500)
            }
        }
        if (adsName.isNotBlank()) {
            showInterAd(adsName) { next() }
        } else {
            next()
        }
    }

    /**
     * Adds the fragment through addFragmentWithAnimation with this fragment as the source. Nothing
     * happens when the host is not an AppCompatActivity, though nextLambda still runs.
     */
    fun pushScreen(
        fragment: Fragment,
        tag: String,
        containerViewId: Int = R.id.mainFrameLayoutContainer,
        needHideToolbar: Boolean = false,
        adsName: String = "",
        nextLambda: NavigateListener? = null
    ) {
        val next = {
            nextLambda?.onNavigate()
            (activity as? AppCompatActivity)?.apply {
                addFragmentWithAnimation(
                    this@BaseFragment,
                    fragment,
                    tag,
                    containerViewId)
            }
        }
        if (adsName.isNotBlank()) {
            showInterAd(adsName) { next() }
        } else {
            next()
        }
    }

    /**
     * Replaces the container's content and records the entry under tag, so popBackStackTo(tag) can
     * find it later. The four animations cover enter and exit going forward and the reverse on
     * pop. commitAllowingStateLoss does not throw after the state is saved, but such a commit may
     * be lost when the activity is restored.
     */
    fun replaceScreen(
        fragment: Fragment,
        tag: String,
        containerViewId: Int = R.id.mainFrameLayoutContainer,
        adsName: String = "",
        nextLambda: NavigateListener? = null
    ) {
        val next = {
            nextLambda?.onNavigate()
            (activity as? AppCompatActivity)?.apply {
                // Thêm fragment mới vào container view và đặt tag
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                transaction.replace(containerViewId, fragment, tag)
                transaction.addToBackStack(tag)
                transaction.commitAllowingStateLoss()
            }
        }

        if (adsName.isNotBlank()) {
            showInterAd(adsName) { next() }
        } else {
            next()
        }
    }

    /**
     * Applies the same ad gating as the navigation helpers, but only runs nextLambda.
     */
    fun doWithAds(
        adsName: String = "",
        nextLambda: NavigateListener? = null
    ) {
        if (adsName.isNotBlank()) {
            showInterAd(adsName) { nextLambda?.onNavigate() }
        } else {
            nextLambda?.onNavigate()
        }
    }

    /**
     * Forwards to the host only when it is a BaseActivity. With any other host the callback is
     * never invoked.
     */
    fun showInterAd(
        adsName: String,
        callback: IKShowAdListener
    ) {
        (activity as? BaseActivity)?.run {
            this.showInterAds(adsName, callback)
        }
    }

    /**
     * Forwards only when the host is MainAct. With any other host the callback is never invoked.
     */
    fun showBackAppAd(
        callback: IKShowAdListener
    ) {
        (activity as? MainAct)?.run {
            this.showBackAppAds(callback)
        }
    }

    /**
     * Waits until the widget is actually on screen. An ad that is already loaded, while the
     * fragment is added and not detached, is re-requested with reCallLoadAd. Otherwise the widget
     * is tied to this lifecycle and loads fresh for screen. If it never becomes visible within 30
     * s, it is hidden.
     */
    fun showWidgetAd(
        adViewWidget: IkmWidgetAdView?,
        layoutRes: Int,
        screen: String
    ) {
        adViewWidget?.let {
            checkNativeAdsShown(lifecycleScope,it,{
                if (it.context != null) {
                    it.visible()
                    if (it.isAdLoaded && isAdded && !isDetached) {
                        it.reCallLoadAd(null)
                    } else {
                        it.attachLifecycle(lifecycle)
                        it.loadAd(screen, DocHolder(5, null, it))
                    }
                }
            },{
                adViewWidget.gone()
            })
        }
    }

    /**
     * For a LayoutNativeAdsBottomBinding, its headline, body, call-to-action and media views are
     * assigned to the ad layout before loading. Any other binding is used as its own layout sets
     * it up. If the binding root is not an IkmWidgetAdLayout, nothing loads and the widget is
     * hidden. callback is passed through in the DocHolder given to loadAd.
     */
    fun showWidgetNativeCustom(
        adViewWidget: IkmWidgetAdView?,
        screen: String,
        layout: Int,
        vb: ViewDataBinding,
        callback: ((Any?) -> Unit)? = null
    ) {
        adViewWidget?.let {
            checkNativeAdsShown(lifecycleScope,it,{
                it.visible()
                if (it.isAdLoaded && isAdded && !isDetached) {
                    it.reCallLoadAd(null)
                } else {
                    it.attachLifecycle(lifecycle)
                    val layoutNative = vb.root as? IkmWidgetAdLayout
                    if (vb is LayoutNativeAdsBottomBinding) {
                        layoutNative?.apply {
                            titleView = vb.customHeadline
                            bodyView = vb.customBody
                            callToActionView = vb.customCallToAction
                            mediaView = (vb.customMedia)
                        }
                    }
                    layoutNative?.let {
                        adViewWidget.loadAd(layout, it, screen,
                            DocHolder(5,callback,adViewWidget))
                    } ?: kotlin.run {
                        adViewWidget.gone()
                    }
                }
            }, {
                adViewWidget.gone()
            })
        }
    }

}
