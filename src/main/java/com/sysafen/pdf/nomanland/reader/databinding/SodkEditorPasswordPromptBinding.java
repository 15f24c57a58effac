package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SodkEditorPasswordPromptBinding extends ViewDataBinding {
   /**
    * The subclass forwards its own constructor arguments here unchanged.
    */
   public SodkEditorPasswordPromptBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_root, _localFieldCount, _bindingComponent);
   }
}
