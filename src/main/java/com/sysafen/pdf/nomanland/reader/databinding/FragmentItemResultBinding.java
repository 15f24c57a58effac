package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the result EditText and the input layer view. Both are final and set once here.
 */
public abstract class FragmentItemResultBinding extends ViewDataBinding {

    @NonNull
    public final EditText edResult;
    @NonNull
    public final View layerInput;

    public FragmentItemResultBinding(final DataBindingComponent _bindingComponent, final View _root, final EditText edResult, final View layerInput) {
        super(_root, 0, _bindingComponent);
        this.edResult = edResult;
        this.layerInput = layerInput;
    }
}
