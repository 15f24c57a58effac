/*
 * Base binding for the scanner tab item layout. It exposes its LinearLayout container as frCtr,
 * plus static factories that inflate the layout or bind an existing root view to it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ScannerItemTabBinding extends ViewDataBinding {
   public final LinearLayout frCtr;

   public ScannerItemTabBinding(DataBindingComponent _bindingComponent, View _root, LinearLayout frCtr) {
      // A local field count of 0 means no observable fields are watched.
      super(_bindingComponent, _root, 0);
      this.frCtr = frCtr;
   }

    public static ScannerItemTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_item_tab, root, attachToRoot);
    }

    public static ScannerItemTabBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_item_tab, null, false);
    }

    /**
     * The view passed in must be the root of the tab item layout.
     */
    public static ScannerItemTabBinding bind(View view) {
        return (ScannerItemTabBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_item_tab);
    }
}
