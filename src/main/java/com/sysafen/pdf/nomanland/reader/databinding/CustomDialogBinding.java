package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no view fields. The local field count and the component come from the caller.
 */
public abstract class CustomDialogBinding extends ViewDataBinding {
   public CustomDialogBinding(View view, int localFieldCount, Object bindingComponent) {
      super(view, localFieldCount, bindingComponent);
   }
}
