/*
 * Lets the user draw a signature and hands it on for editing. A bottom edit bar picks the pen
 * color, clears the drawing and sets the stroke width, all on the draw view. Save checks that
 * something was drawn, renders the drawing to a bitmap on a background thread, and pushes
 * EditSignerFragment with that bitmap. The pushed screen's result is passed up through this
 * fragment's own onViewDestroyedResultListener. A banner ad is loaded under the screen name and
 * hidden if it fails.
 */
package com.sysafen.pdf.nomanland.reader.view.sign

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTopDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomItemClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomTopItemClickListener
import com.sysafen.pdf.nomanland.reader.databinding.FragmentCreateSignerBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateSignerFragment : BaseFragment<FragmentCreateSignerBinding>() {
    override fun getContentViewResId(): Int {
        return R.layout.fragment_create_signer
    }

    override val screenName: String get() {
        return "fm_create_signer"
    }

    override fun handleOnBackPress(): Boolean {
        popBackStack()
        return true
    }

    /**
     * Wires both callbacks of the bottom edit widget. Main-row taps go to the draw view; taps in
     * the top row of line entries set the stroke width.
     */
    override fun initActions() {
        mBinding?.fragmentCreateSignerBottomEdit?.apply {
            mCallback = object : BottomItemClickListener {
                // Child taps are ignored, since none of this screen's actions has sub-options to
                // react to.
                override fun onChildClick(parent: BottomListEditTypeDto, child: BottomListEditTypeDto, isChecked: Boolean) {}
                override fun onClick(type: BottomListEditTypeDto, isChecked: Boolean) {
                // Only COLOR and DELETE act. Any other type coming from the widget is ignored.
                when (type) {
                    BottomListEditTypeDto.COLOR -> {
                        this@CreateSignerFragment.mBinding?.fragmentCreateSignerDrawView?.getColorDialog()
                    }

                    BottomListEditTypeDto.DELETE -> {
                        this@CreateSignerFragment.mBinding?.fragmentCreateSignerDrawView?.clear()
                    }

                    else -> {}
                }
                }
            }
        }

        // The top row reports a type and a position. Only LINE entries change anything here.
        mBinding?.fragmentCreateSignerBottomEdit?.mCallbackTop = BottomTopItemClickListener { type, _, position ->
            when (type) {
                BottomListEditTypeDto.LINE -> {
                    // The position indexes the widget's listLine. If listLine is null or has no
                    // entry at that position, the lambda returns early and the current width
                    // stays.
                    mBinding?.fragmentCreateSignerDrawView?.setLineWidth(mBinding?.fragmentCreateSignerBottomEdit?.listLine?.getOrNull(position)?.value ?: return@BottomTopItemClickListener)
                }

                else -> {}
            }
        }
    }

    override fun initAdsScreenName(): String {
        return "fm_create_signer"
    }

    override fun initAdsView(): IkmWidgetAdView? {
        return mBinding?.fragmentCreateSignerAdsBanner
    }

    /**
     * Builds the data for both rows of the bottom bar. The line widths must be set before the
     * action row is set up.
     */
    override fun initData() {
        val listLineEditDto = ArrayList<BottomListEditTopDto>()
        // Widths offered are 1, 2, 3, 4, 5, 7, 8, 9 and 10, in that order. All use 0 as the first
        // argument and the LINE type.
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 1F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 2F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 3F,
                isSelected = false
            )
        )
        // 4F is the only entry created with isSelected = true, so it is the width marked as chosen
        // at start.
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 4F,
                isSelected = true
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 5F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 7F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 8F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 9F,
                isSelected = false
            )
        )
        listLineEditDto.add(
            BottomListEditTopDto(
                0,
                type = BottomListEditTypeDto.LINE,
                value = 10F,
                isSelected = false
            )
        )

        // Hands the nine width entries to the widget's top row.
        mBinding?.fragmentCreateSignerBottomEdit?.updateLineData(listLineEditDto)

        // Action row: COLOR then DELETE, matching the two cases handled in initActions.
        val listDto = arrayListOf<BottomListEditDto>()
        // COLOR is given an empty listOption list. DELETE leaves listOption at its default.
        listDto.add(
            BottomListEditDto(
                getStringRes(R.string.text_color_action),
                isSelected = false,
                typeAction = BottomListEditTypeDto.COLOR,
                iconNormal = R.drawable.ic_bottom_edit_change_color,
                iconSelected = R.drawable.ic_bottom_edit_change_color_selected,
                listOption = ArrayList()
            )
        )
        listDto.add(
            BottomListEditDto(
                getStringRes(R.string.delete),
                isSelected = false,
                typeAction = BottomListEditTypeDto.DELETE,
                iconNormal = R.drawable.ic_bottom_edit_delete,
                iconSelected = R.drawable.ic_bottom_edit_delete_selected,
            )
        )

        // Both actions start unselected.
        mBinding?.fragmentCreateSignerBottomEdit?.setupBotSheetData(listDto)
    }

    /**
     * Sets up the header (title, back, save) and the banner ad.
     */
    override fun initViews() {
        // Reports failures while exporting the drawn signature with a toast
        val handler = CoroutineExceptionHandler { _, throwable ->
            Toast.makeText(
                context,
                throwable.localizedMessage ?: getStringRes(R.string.txt_blank_sign),
                Toast.LENGTH_SHORT
            ).show()
        }
        // headerView may be null, and then no header actions are wired.
        headerView?.apply {
            setTitle(getStringRes(R.string.txt_create_signer))
            setLeftAction(
                CommonAction {
                    popBackStack()
                }
            )

            // Save runs as a coroutine in lifecycleScope, so it is cancelled if the fragment's
            // lifecycle is destroyed while the bitmap is being made.
            setSaveAction(
                CommonAction {
                    lifecycleScope.launch(handler) {
                        // If the view is already gone, Save shows the blank-signature toast and
                        // does nothing else.
                        if (mBinding == null) {
                            Toast.makeText(
                                context,
                                getStringRes(R.string.txt_blank_sign),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            return@launch
                        }
                        val drawViewBinding = mBinding?.fragmentCreateSignerDrawView
                        // A missing draw view and an untouched canvas (hasDrawn false) both show
                        // the blank-signature toast, so nothing is tracked or pushed.
                        if (drawViewBinding == null || !drawViewBinding.hasDrawn) {
                            Toast.makeText(
                                context,
                                getStringRes(R.string.txt_blank_sign),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The confirm click is tracked only for a non-blank signature, before
                            // rendering starts.
                            TrackingCustom.trackingAction(context, "fm_create_signer", "click_confirm")
                            // toBitmap runs on the IO dispatcher. If it throws, the exception
                            // comes back out of withContext and ends in the launch handler's
                            // toast.
                            val bitmap = withContext(Dispatchers.IO + handler) {
                                mBinding?.fragmentCreateSignerDrawView?.toBitmap()
                            }
                            // The bitmap is null if the binding was cleared while rendering, and
                            // then no screen is pushed.
                            if (bitmap != null) {
                                val bundle = Bundle()
                                val fragment = EditSignerFragment()
                                // The bitmap goes to the new fragment through its field, not
                                // through the empty arguments bundle.
                                fragment.mSignerBitmap = bitmap
                                fragment.arguments = bundle
                                // Whatever EditSignerFragment reports, for example true after a
                                // save, is forwarded to this fragment's own listener if one is
                                // set.
                                fragment.onViewDestroyedResultListener = {
                                    onViewDestroyedResultListener?.let { it1 -> it1(it) }
                                }
                                // The edit screen is added to the main frame container and tagged
                                // with its class name.
                                pushScreen(
                                    fragment,
                                    EditSignerFragment::class.java.name,
                                    R.id.nuiMainFrameLayoutContainer,
                                )
                            }
                        }
                    }
                }
            )
            // The header shows the done action instead of the check button.
            hideCheckBtn()
            showDoneAction()
        }
        // The banner is loaded only when the layout has an ad view, and it is hidden if loading
        // fails.
        val initAdsView = initAdsView()
        if (initAdsView != null) {
            loadAdDefault(
                initAdsView,
                lifecycle,
                "fm_create_signer",
                onLoadFailed = {
                    initAdsView()?.gone()
                }
            )
        }
    }
}
