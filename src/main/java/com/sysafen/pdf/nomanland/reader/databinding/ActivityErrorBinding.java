/*
 * Typed holder for the views of the activity_error layout. The constructor stores each view as a
 * public final field that stays fixed for the binding's life. The static inflate and bind helpers
 * delegate to DataBindingUtil with R.layout.activity_error, so callers get this type back instead
 * of a raw view tree.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;

public abstract class ActivityErrorBinding extends ViewDataBinding {
    public final BaseViewHeader crashHeaderView;
    public final EditText errorCommentBox;
    public final TextView errorInfoLabelsView;
    public final TextView errorInfosView;
    public final TextView errorMessageView;
    public final Button errorReportCopyButton;
    public final Button errorReportEmailButton;
    public final TextView errorSorryView;
    public final TextView errorView;
    public final TextView messageWhatHappenedView;
    public final FrameLayout parentView;

    public ActivityErrorBinding(DataBindingComponent _bindingComponent, View _root,
          BaseViewHeader crashHeaderView, EditText errorCommentBox, TextView errorInfoLabelsView,
          TextView errorInfosView, TextView errorMessageView, Button errorReportCopyButton,
          Button errorReportEmailButton, TextView errorSorryView, TextView errorView,
          TextView messageWhatHappenedView, FrameLayout parentView) {
        // The final 0 tells ViewDataBinding there are no observable local fields to watch, which
        // is why the implementation's onFieldChange never reports a change.
        super(_bindingComponent, _root, 0);
        this.crashHeaderView = crashHeaderView;
        this.errorCommentBox = errorCommentBox;
        this.errorInfoLabelsView = errorInfoLabelsView;
        this.errorInfosView = errorInfosView;
        this.errorMessageView = errorMessageView;
        this.errorReportCopyButton = errorReportCopyButton;
        this.errorReportEmailButton = errorReportEmailButton;
        this.errorSorryView = errorSorryView;
        this.errorView = errorView;
        this.messageWhatHappenedView = messageWhatHappenedView;
        this.parentView = parentView;
    }

    /**
     * With attachToRoot true and a non-null root, the inflated tree is added to root; otherwise
     * root, if given, only supplies layout parameters.
     */
    public static ActivityErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_error, root, attachToRoot);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a view
     * hierarchy itself.
     */
    public static ActivityErrorBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_error, null, false);
    }

    /**
     * Binds a view already inflated from activity_error using the default binding component; the
     * cast assumes that layout id yields this binding type.
     */
    public static ActivityErrorBinding bind(View view) {
        return (ActivityErrorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_error);
    }
}
