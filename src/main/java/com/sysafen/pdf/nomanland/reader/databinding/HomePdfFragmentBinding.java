/*
 * Gives typed access to the outer linear container of the PDF home fragment, together with static
 * helpers that inflate that fragment's layout or bind an already inflated view via
 * DataBindingUtil. The constructor registers zero observed fields, so the binding only carries
 * this one view reference.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class HomePdfFragmentBinding extends ViewDataBinding {

    /**
     * The fragment's banner and list views are not exposed here; their ids appear only in the
     * implementation's lookup table.
     */
    @NonNull
    public final android.widget.LinearLayout homePdfFragmentContainer;

    public HomePdfFragmentBinding(DataBindingComponent _bindingComponent, View _root
        , android.widget.LinearLayout homePdfFragmentContainer
    ) {
        super(_bindingComponent, _root, 0);
        this.homePdfFragmentContainer = homePdfFragmentContainer;
    }

    public static HomePdfFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_pdf_fragment, root, attachToRoot);
    }

    public static HomePdfFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_pdf_fragment, null, false);
    }

    public static HomePdfFragmentBinding bind(View view) {
        return (HomePdfFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.home_pdf_fragment);
    }
}
