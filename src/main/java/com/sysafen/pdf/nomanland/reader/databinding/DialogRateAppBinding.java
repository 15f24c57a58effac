/*
 * Holds typed references to the rating bar and the cancel and submit text views of the
 * dialog_rate_app layout. The inflate overloads create the tree through DataBindingUtil, and bind
 * wraps one already inflated. Callers read the rating and hook up the two text views through the
 * public final fields.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.rating.ScalingRatingBar;

public abstract class DialogRateAppBinding extends ViewDataBinding {

    @NonNull
    public final ScalingRatingBar dialogRateRating;

    @NonNull
    public final TextView dialogRateTvCancel;

    @NonNull
    public final TextView dialogRateTvSubmit;

    /**
     * Stores the views in the order rating, cancel, submit, unchanged. Zero observed fields are
     * declared to the base class.
     */
    public DialogRateAppBinding(DataBindingComponent _bindingComponent, View _root, ScalingRatingBar dialogRateRating, TextView dialogRateTvCancel, TextView dialogRateTvSubmit) {
        super(_bindingComponent, _root, 0);
        this.dialogRateRating = dialogRateRating;
        this.dialogRateTvCancel = dialogRateTvCancel;
        this.dialogRateTvSubmit = dialogRateTvSubmit;
    }

    /**
     * attachToRoot decides whether the tree is added to root or only takes root's layout
     * parameters.
     */
    public static DialogRateAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_rate_app, root, attachToRoot);
    }

    public static DialogRateAppBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_rate_app, null, false);
    }

    public static DialogRateAppBinding bind(View view) {
        return (DialogRateAppBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_rate_app);
    }
}
