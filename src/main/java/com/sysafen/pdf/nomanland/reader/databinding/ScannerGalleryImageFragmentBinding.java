package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ScannerGalleryImageFragmentBinding extends ViewDataBinding {
   /**
    * The subclass supplies the observed-field count and binding component; it passes 0 and null.
    */
   public ScannerGalleryImageFragmentBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_root, _localFieldCount, _bindingComponent);
   }
}
