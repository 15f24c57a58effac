package com.sysafen.pdf.nomanland.reader.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;

public final class BotsheetNewScanBinding {
   public final IkmWidgetAdView scanAds;
   public final TextView scanConvertToPDFf;
   public final TextView scanNewScan;

   /**
    * The root layout is not kept. Only the ad view and the two option views are exposed.
    */
   public BotsheetNewScanBinding(LinearLayout layout, IkmWidgetAdView scanAds, TextView scanConvertToPDFf, TextView scanNewScan) {
      this.scanAds = scanAds;
      this.scanConvertToPDFf = scanConvertToPDFf;
      this.scanNewScan = scanNewScan;
   }
}
