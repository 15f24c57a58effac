/*
 * Plain view binding for the botsheet_new_scan layout. inflate creates the view tree, bind looks
 * up the ad view and the two text views by id, and the constructor stores them along with the
 * root. Unlike the data-binding classes here, it has no dirty flag or rebind cycle. A missing view
 * makes bind throw at once.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dortalor.android.sdk.widgets.IkmWidgetAdView;
import com.sysafen.pdf.nomanland.reader.R;

public final class BotsheetNewScanBinding {
   private final LinearLayout rootView;
   public final IkmWidgetAdView scanAds;
   public final TextView scanConvertToPDFf;
   public final TextView scanNewScan;

   public BotsheetNewScanBinding(LinearLayout layout, IkmWidgetAdView scanAds, TextView scanConvertToPDFf, TextView scanNewScan) {
      this.rootView = layout;
      this.scanAds = scanAds;
      this.scanConvertToPDFf = scanConvertToPDFf;
      this.scanNewScan = scanNewScan;
   }

   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * Always inflates with attachToParent false and adds the root afterwards, so bind runs on the
    * same root either way. parent must be non-null when attachToParent is true.
    */
   public static BotsheetNewScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.botsheet_new_scan, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static BotsheetNewScanBinding bind(View rootView) {
      // Holds the id currently being looked up, so a failed lookup names that view. For example,
      // if the ad view is found but scan_convertToPDFf is not, the message names
      // scan_convertToPDFf.
      int id;
      // Each failed lookup breaks out of this labelled block, which skips the constructor call and
      // falls through to the throw below.
      missingId: {
         id = R.id.scan_ads;
         IkmWidgetAdView scanAds = ViewBindings.findChildViewById(rootView, id);
         if (scanAds == null) {
            break missingId;
         }
         id = R.id.scan_convertToPDFf;
         TextView scanConvertToPDFf = ViewBindings.findChildViewById(rootView, id);
         if (scanConvertToPDFf == null) {
            break missingId;
         }
         id = R.id.scan_newScan;
         TextView scanNewScan = ViewBindings.findChildViewById(rootView, id);
         if (scanNewScan == null) {
            break missingId;
         }
         // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
         // otherwise.
         return new BotsheetNewScanBinding((LinearLayout) rootView, scanAds, scanConvertToPDFf, scanNewScan);
      }
      // getResourceName turns the numeric id into its full resource name for the exception
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
