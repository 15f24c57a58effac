/*
 * Shows a bottom sheet with two ways to make a PDF: open the scanner, or open a file list with a
 * convert flag. An ad view sits below them. The view binding is stored in a field when the view is
 * created, and onViewCreated and onResume read it from there. Both click handlers cast
 * createPDFCallback to HomeFragment and use it to log the action, dismiss its sheet and navigate.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.coroutineScope

import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment
import com.sysafen.pdf.nomanland.reader.databinding.BotsheetNewScanBinding
import com.sysafen.pdf.nomanland.reader.view.scanner.ScannerActivity


import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreatePDFBotSheet : BaseBottomSheetFragment() {
    var createPDFCallback: CreatePDFCallback? = null
    var botsheetNewScanBinding: BotsheetNewScanBinding? = null
    /**
     * Takes the binding and returns a click handler. The handler ignores the layout id it receives
     * and reloads the ad view.
     */
    private val adCallback = { binding: BotsheetNewScanBinding ->
        { layoutId: Int ->
            lifecycle.coroutineScope.launch {
                // Waits 200 ms before reloading. The coroutine runs in the lifecycle's scope, so
                // it is cancelled if that lifecycle is destroyed first.
                delay(200)
                binding.scanAds.reCallLoadAd(null)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.appBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with no parent and is not attached, because the returned root is
        // handed to the dialog.
        val binding = BotsheetNewScanBinding.inflate(inflater, null, false)
        botsheetNewScanBinding = binding
        return binding.root
    }


    override fun onResume() {
        // Reloads only an ad that has already loaded. The first load starts in onViewCreated.
        if (botsheetNewScanBinding?.scanAds?.isAdLoaded == true) {
            botsheetNewScanBinding?.scanAds?.reCallLoadAd(null)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, no listeners are set and no ad is loaded.
        val binding = botsheetNewScanBinding ?: return
        
        binding.scanNewScan.setOnClickListener {
            // If no callback has been set, the click does nothing. Otherwise the callback is cast
            // to HomeFragment, so it must be one.
            val callback = createPDFCallback ?: return@setOnClickListener
            (callback as HomeFragment).let { mfg ->
                TrackingCustom.trackingHomeAction(mfg.context, "open_scanner")
                // Dismissing with state loss allowed lets the sheet close even after the host's
                // state has been saved.
                if (mfg.createPDFBotSheet?.isVisible == true) {
                    mfg.createPDFBotSheet?.dismissAllowingStateLoss()
                }
                val intent = Intent(mfg.activity, ScannerActivity::class.java)
                intent.setAction("mode_pdf")
                mfg.startActivity(intent)
            }
        }
        
        binding.scanConvertToPDFf.setOnClickListener {
            val callback = createPDFCallback ?: return@setOnClickListener
            (callback as HomeFragment).let { mfg ->
                TrackingCustom.trackingHomeAction(mfg.context, "open_convert_to_pdf")
                if (mfg.createPDFBotSheet?.isVisible == true) {
                    mfg.createPDFBotSheet?.dismissAllowingStateLoss()
                }
                val bundle = Bundle()
                // Passes the convert flag as true to the file list.
                bundle.putBoolean("convert", true)
                val fragment = com.sysafen.pdf.nomanland.reader.view.file.TotalFileFragment()
                fragment.setArguments(bundle)
                mfg.pushScreen(fragment, "javaClass")
            }
        }
        
        // Load Ad
        val onClickAd = adCallback(binding)
        // Loads the ad for the "bottom_create_pdf" placement, with the handler built above
        // attached to ad clicks.
        AdCustomLayoutLoader.loadAdDefault(
            binding.scanAds, lifecycle, "bottom_create_pdf", onAdClick = onClickAd
        )
    }
}
