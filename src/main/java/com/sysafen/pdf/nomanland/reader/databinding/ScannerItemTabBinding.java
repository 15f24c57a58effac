package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ScannerItemTabBinding extends ViewDataBinding {
   public final LinearLayout frCtr;

   /**
    * Only the frCtr container is exposed. Zero observable fields means no variable changes are
    * watched.
    */
   public ScannerItemTabBinding(DataBindingComponent _bindingComponent, View _root, LinearLayout frCtr) {
      super(_root, 0, _bindingComponent);
      this.frCtr = frCtr;
   }
}
