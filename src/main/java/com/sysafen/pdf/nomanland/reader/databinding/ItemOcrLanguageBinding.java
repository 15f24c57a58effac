package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * One-view item whose only field is the language label, set once at construction.
 */
public abstract class ItemOcrLanguageBinding extends ViewDataBinding {
  public final TextView tvLanguage;

  public ItemOcrLanguageBinding(DataBindingComponent _bindingComponent, View _root,
      TextView tvLanguage) {
    super(_root, 0, _bindingComponent);
    this.tvLanguage = tvLanguage;
  }
}
