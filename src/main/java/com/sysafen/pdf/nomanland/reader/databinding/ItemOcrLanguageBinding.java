/*
 * Exposes the language TextView of the item_ocr_language layout as a final field set in the
 * constructor. Instances come from DataBindingUtil, either by inflating the layout, with or
 * without a parent, or by binding a view already inflated from it. The zero passed to the
 * superclass means no observable fields are tracked.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemOcrLanguageBinding extends ViewDataBinding {
  public final TextView tvLanguage;

  public ItemOcrLanguageBinding(DataBindingComponent _bindingComponent, View _root,
      TextView tvLanguage) {
    super(_bindingComponent, _root, 0);
    this.tvLanguage = tvLanguage;
  }

    public static ItemOcrLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_ocr_language, root, attachToRoot);
    }

    public static ItemOcrLanguageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_ocr_language, null, false);
    }

    public static ItemOcrLanguageBinding bind(View view) {
        // Casts the library result to this type.
        return (ItemOcrLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_ocr_language);
    }
}
