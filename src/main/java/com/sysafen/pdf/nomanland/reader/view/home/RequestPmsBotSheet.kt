/*
 * Bottom sheet that asks for storage permission. onCreateView inflates the layout and binds its
 * three required views into a binding, failing fast if any is missing. onViewCreated then wires
 * the allow and deny buttons to the host's callback and loads an ad into the ad view. Both buttons
 * report their choice first and then dismiss the sheet.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment
import com.sysafen.pdf.nomanland.reader.databinding.BotsheetRequestStoragePmsBinding
import com.sysafen.pdf.nomanland.reader.extension.loadAdCustomLayoutNativeMedium

class RequestPmsBotSheet : BaseBottomSheetFragment() {

    /**
     * Stays null until onCreateView binds every required view; onViewCreated does nothing when it
     * is null.
     */
    private var botsheetRequestStoragePmsBinding: BotsheetRequestStoragePmsBinding? = null
    /**
     * Set by the host; if it is null, a button click only dismisses the sheet.
     */
    var requestPmsCallback: RequestPmsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built, so the sheet uses
        // appBottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.appBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the root is later cast to LinearLayout, and that cast throws
        // if the layout's root is another type.
        val rootView = inflater.inflate(R.layout.botsheet_request_storage_pms, null, false)
        // Bind the required child views; report the first one that is missing
        var missingId = R.id.btnAllow
        val btnAllow = ViewBindings.findChildViewById<TextView>(rootView, R.id.btnAllow)
        if (btnAllow != null) {
            missingId = R.id.btnDeny
            val btnDeny = ViewBindings.findChildViewById<TextView>(rootView, R.id.btnDeny)
            if (btnDeny != null) {
                missingId = R.id.requestPms_ads
                val requestPmsAds = ViewBindings.findChildViewById<IkmWidgetAdView>(rootView, R.id.requestPms_ads)
                if (requestPmsAds != null) {
                    val layout = rootView as LinearLayout
                    this.botsheetRequestStoragePmsBinding =
                        BotsheetRequestStoragePmsBinding(layout, btnAllow, btnDeny, requestPmsAds)
                    return layout
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        // Only reached when a lookup returned null; no binding has been created at this point.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        botsheetRequestStoragePmsBinding?.let {
            // The callback runs before dismissal. dismissAllowingStateLoss lets the sheet close
            // even after the host's state has been saved.
            it.btnDeny.setOnClickListener {
                requestPmsCallback?.onDeny()
                dismissAllowingStateLoss()
            }
            it.btnAllow.setOnClickListener {
                requestPmsCallback?.onAllow()
                dismissAllowingStateLoss()
            }
            // "bottom_request_pms" is passed to the ad loader as its key; the lambda, when
            // invoked, calls gone() on the ad view.
            it.requestPmsAds.loadAdCustomLayoutNativeMedium(activity, "bottom_request_pms", { _ ->
                it.requestPmsAds.gone()
            })
        }
    }
}
