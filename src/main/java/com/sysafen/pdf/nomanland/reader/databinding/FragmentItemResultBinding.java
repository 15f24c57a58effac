/*
 * Abstract binding for the fragment_item_result layout that exposes an EditText and a View. It
 * also offers static helpers that inflate or bind that layout through DataBindingUtil. The helpers
 * return the binding built by the library, so callers never construct it directly.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentItemResultBinding extends ViewDataBinding {

    @NonNull
    public final EditText edResult;
    @NonNull
    public final View layerInput;

    public FragmentItemResultBinding(final DataBindingComponent _bindingComponent, final View _root, final EditText edResult, final View layerInput) {
        // The 0 registers no observable local fields.
        super(_bindingComponent, _root, 0);
        this.edResult = edResult;
        this.layerInput = layerInput;
    }

    /**
     * Inflates fragment_item_result under root. With attachToRoot true the new view is also added
     * to root. With false, root only provides layout parameters.
     */
    public static FragmentItemResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_item_result, root, attachToRoot);
    }

    /**
     * A null parent and no attaching give a detached root. Its own layout parameters from the XML
     * are not applied, because there is no parent to build them from.
     */
    public static FragmentItemResultBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_item_result, null, false);
    }

    /**
     * Binds an already inflated view, using the library's default component and this layout's
     * resource ID.
     */
    public static FragmentItemResultBinding bind(View view) {
        return (FragmentItemResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_item_result);
    }
}
