/*
 * A header bar that inflates its own layout and lets screens configure it. Screens use it to set
 * the title, icons and colours, show or hide the back button, option button, edit-mode bar and
 * search area, and attach CommonAction callbacks to them. Views are reached through a binding
 * created in the constructor, and every member uses safe calls on it. Search input is forwarded to
 * the onQueryTextSubmit and onQueryTextChange lambdas. showSearchMode swaps the normal container
 * for the search container and back again.
 */
package com.sysafen.pdf.nomanland.reader.base.header

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.databinding.FragmentHeaderBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.InFileOptionDialog
import com.dravetec.pdf.editor.ActionAnimatorListener

class BaseViewHeader : ConstraintLayout {

    /**
     * Assigned in the constructor before initViews runs. If it were null, every setter below would
     * silently do nothing.
     */
    var binding: FragmentHeaderBinding? = null

    var fragmentView: View? = null

    /**
     * This two-argument form is the one layout inflation calls. It delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false, so the inflated root is added explicitly on the next line and
        // gets layout params from this ConstraintLayout.
        val view = inflater.inflate(R.layout.fragment_header, this, false)
        addView(view)
        // Binding must come after inflation, and initViews after binding, because the listeners it
        // installs reach views through binding.
        binding = FragmentHeaderBinding.bind(view)
        // A TextView must be selected for marquee scrolling to run, if the layout gives the title
        // that ellipsize mode.
        binding?.headerTitle?.isSelected = true
        initViews()
    }

    fun setLayoutSortType(sortHomeType: SortHomeType) {
        // SORT_MAX_TO_MIN shows ic_sort_min_to_max_black. Every other type shows
        // ic_sort_max_to_min_black.
        val sortIcon = when (sortHomeType) {
            SortHomeType.SORT_MAX_TO_MIN -> R.drawable.ic_sort_min_to_max_black
            else -> R.drawable.ic_sort_max_to_min_black
        }
        binding?.imgHeaderSort?.setImageResource(sortIcon)
    }

    fun setAlphaHeader(alpha: Float) {
        // Only the background view fades. Title and buttons keep full opacity, because they are
        // not its children here.
        binding?.baseHeaderBackground?.alpha = alpha
    }

    fun setIconSortType(icon: Int) {
        binding?.imgHeaderSort?.setImageResource(icon)
    }

    fun hideCheckBtn() {
        binding?.baseHeaderEditModeHeaderOption?.gone()
        binding?.baseHeaderEditModeHeaderBack?.gone()
    }

    /**
     * Hides the right option button. Clicks on the whole edit-mode view are routed through
     * OnSClickListener.onSingleClick.
     */
    fun setSaveAction(action: CommonAction) {
        binding?.rlHeaderOption?.visibility = View.GONE
        // A null or blank title keeps whatever text the edit-mode title already has.
        if (!action.title.isNullOrBlank()) {
            binding?.baseHeaderEditModeHeaderTitle?.text = action.title
        }
        binding?.baseHeaderEditModeView?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action.action?.invoke()
            }
        })
    }

    fun setVisibleEditModeLayout(isShow: Boolean) {
        binding?.baseHeaderEditModeView?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    fun setDoneAction(action: CommonAction?) {
        // The listener sits on the title view only, not the whole bar. A null action gives a
        // listener that does nothing.
        binding?.baseHeaderEditModeHeaderTitle?.setOnClickListener {
            action?.action?.invoke()
        }
    }

    fun showDoneAction() {
        binding?.baseHeaderEditModeView?.visible()
    }

    fun setSearchAction(action: CommonAction?) {
        // Makes the search button visible as a side effect of attaching the action.
        binding?.rlHeaderSearch?.visibility = View.VISIBLE
        binding?.rlHeaderSearch?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.action?.invoke()
            }
        })
    }

    fun showSearchMode(visible : Boolean) {
        if (visible) {
            binding?.baseHeaderContainerSearch?.visibility = View.VISIBLE
            binding?.baseHeaderContainer?.visibility = View.GONE
            // isIconified = false expands the SearchView so it is ready for input.
            binding?.headerSearchSearchView?.isIconified = false
        } else {
            binding?.headerSearchSearchView?.isIconified = true
            binding?.headerSearchSearchView?.clearFocus()
            binding?.headerSearchSearchView?.onActionViewCollapsed()
            // The false flag sets the text without submitting it, so onQueryTextSubmit is not
            // called.
            binding?.headerSearchSearchView?.setQuery("", false)
            binding?.baseHeaderContainer?.visibility = View.VISIBLE
            binding?.baseHeaderContainerSearch?.visibility = View.GONE
        }
    }

    fun setTitleAndShowSearchAnimation(noteTitle:String) {
        binding?.headerTitle?.let {
            try{
                // FROM_HTML_MODE_COMPACT needs API 24. Any exception is swallowed, which leaves
                // the previous title text in place.
                it.text = Html.fromHtml(noteTitle, Html.FROM_HTML_MODE_COMPACT)
            } catch (_: Exception) {}
        }
        // post waits for the view's next layout pass; postDelayed then waits a further 1500 ms
        // before building the animations.
        binding?.baseHeaderSearchBar?.post {
            binding?.baseHeaderSearchBar?.postDelayed({
                val context = context ?: return@postDelayed
                // The hint slides from +distance back to 0, so it moves in from the right.
                val distance = resources?.getDimension(R.dimen._10sdp) ?: 0f
                val headerTitleShowAnimation = ObjectAnimator.ofFloat(binding?.headerTitle, View.ALPHA, 1f, 0f)
                headerTitleShowAnimation.setDuration(1500)
                val searchViewShowAnimation =  ObjectAnimator.ofFloat(binding?.searchViewImg, View.ALPHA, 0f, 1f)
                val searchBarTvShowAnimation =  ObjectAnimator.ofFloat(binding?.baseHeaderSearchBarTvHint, View.TRANSLATION_X, distance, 0f)
                val combinedAlphaSearchValue = AnimatorSet()
                // This later call replaces the 1500 set above. Timeline: 1500 ms delay, then a 500
                // ms title fade from alpha 1 to 0.
                headerTitleShowAnimation?.setDuration(500)
                searchViewShowAnimation.setDuration(600)
                searchBarTvShowAnimation.setDuration(600)
                // The search icon fade-in (alpha 0 to 1) and the hint slide both run for 600 ms
                // together.
                combinedAlphaSearchValue.playTogether(searchViewShowAnimation, searchBarTvShowAnimation)
                // Only the title fade is started here. The combined set is handed to an
                // ActionAnimatorListener attached to the title fade, and the header to one
                // attached to the set.
                headerTitleShowAnimation.addListener(ActionAnimatorListener(combinedAlphaSearchValue, 12))
                combinedAlphaSearchValue.addListener(ActionAnimatorListener(this@BaseViewHeader, 11))
                headerTitleShowAnimation.start()
            },1500)
        }
    }

    fun setSearchBarAction(action: CommonAction?) {
        // Makes the search bar visible as a side effect of attaching the action.
        binding?.baseHeaderSearchBar?.visibility = View.VISIBLE
        binding?.baseHeaderSearchBar?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.action?.invoke()
            }
        })
    }

    fun setLeftAction(action: CommonAction) {
        binding?.let {
            // The listener is attached only if the back button is already visible. Call
            // setVisibleLeft(true) first, or the action is dropped.
            if (it.rlHeaderBack.visibility == VISIBLE) {
                binding?.rlHeaderBack?.setOnClickListener(object : OnSClickListener() {
                    override fun onSingleClick(v: View?) {
                        action.action?.invoke()
                    }
                })
            }
        }
    }

    fun setRightAction(action: CommonAction, @DrawableRes iconId: Int?) {
        // Shows the option button. iconId must be non-null here, because it is force-unwrapped
        // below.
        binding?.rlHeaderOption?.visibility = View.VISIBLE

        binding?.rlHeaderOption?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action.action?.invoke()
            }
        })
        binding?.imgHeaderRight?.setImageResource(iconId!!)
    }


    fun setRemoveAdsBarAction(action: CommonAction?) {
        // Unlike the other setters, this one leaves the button's visibility unchanged.
        binding?.baseHeaderBtnRemoveAds?.setOnClickListener(object : OnSClickListener() {
            override fun onSingleClick(v: View?) {
                action?.action?.invoke()
            }
        })
    }


    fun setTitle(title: String) {
        binding?.headerTitle?.text = title
    }


    fun setTitleEditMode(title: String) {
        binding?.baseHeaderEditModeHeaderTitle?.text = title
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun setIconRightAction(@DrawableRes iconId: Int?) {
        // A null id leaves the current icon unchanged.
        iconId?.let {
            binding?.imgHeaderRight?.setImageResource(iconId)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setLeftIcon(@DrawableRes iconId: Int?) {
        iconId?.let {
            binding?.imgHeaderBack?.setImageResource(iconId)
        }
    }

    fun setHeaderTitleColor(@ColorRes color: Int) {
        // Resolves the colour resource to an ARGB value through the view's context.
        val colorId = ContextCompat.getColor(context, color)
        binding?.headerTitle?.setTextColor(colorId)
    }

    fun setHeaderBackGroundColor(@ColorRes color: Int) {
        val colorId = ContextCompat.getColor(context, color)
        binding?.apply {
            baseHeaderBackground?.setBackgroundColor(colorId)
            headerContainer?.setBackgroundColor(colorId)
            rootView?.setBackgroundColor(colorId)
        }
    }

    fun showHeader(isShow: Boolean) {
        // Hides only headerContainer. The edit-mode and search containers keep their own
        // visibility.
        binding?.headerContainer?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setVisibleLeft(isShow: Boolean) {
        if (isShow) {
            binding?.rlHeaderBack?.visibility = VISIBLE
        } else {
            binding?.rlHeaderBack?.visibility = GONE
        }
    }

    val titleText: String
        get() = binding?.headerTitle?.text?.toString() ?: ""

    fun setHeaderTitleLine(count: Int) {
        // setLines fixes the height to count lines, and maxLines caps the text at the same count.
        binding?.headerTitle?.setLines(count)
        binding?.headerTitle?.maxLines = count
    }

    /**
     * These are read when each event fires, so callers may assign them any time after
     * construction.
     */
    var onQueryTextSubmit: ((query: String) -> Unit)? = null
    var onQueryTextChange: ((query: String) -> Unit)? = null
    private fun initViews() {
        binding?.headerSearchSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    // Null or blank submissions never reach the callback. Returning true tells
                    // SearchView the submit was handled.
                    if (it.isNotBlank()) {
                        onQueryTextSubmit?.invoke(query)
                    }
                }
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // A null query is passed on as an empty string.
                onQueryTextChange?.invoke(query ?: "")
                return true
            }

        })
        binding?.headerSearchSearchView?.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Forces the close button visible whenever the field gains focus, including while
                // the query is empty.
                view.findViewById<AppCompatImageView>(R.id.search_close_btn)?.visibility = View.VISIBLE
            }
        }
        // Listener cho phép thoát SearchView khi nhấn nút back cứng
        binding?.headerSearchSearchView?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // Only collapses the SearchView. It does not swap containers back as
                // showSearchMode(false) does. The key is consumed only on ACTION_DOWN.
                binding?.headerSearchSearchView?.onActionViewCollapsed()
                true
            } else {
                false
            }
        }
    }

    /**
     * The open document's options (go to page, print, share, dark mode) in an InFileOptionDialog; the
     * chosen one goes to [action].
     */
    fun showMoreOptions(file: FileDocDto, action: (FileOptType) -> Unit) {
        // Returns without showing anything when the context is not an AppCompatActivity.
        val activity = context as? AppCompatActivity ?: return
        val dialog = InFileOptionDialog()
        dialog.action = action
        dialog.isDarkModeOn = UtilsApp.isInDarkMode(activity)
        // The file goes in as a Parcelable under "key_file", so the dialog must read that same key
        // from its arguments.
        dialog.arguments = Bundle().apply { putParcelable("key_file", file) }
        dialog.show(activity.supportFragmentManager)
    }
}
