package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;

/**
 * Gives direct fields for the views of the error screen, so callers need no findViewById. The
 * views are supplied by the caller of the constructor, not looked up here.
 */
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
        // The 0 is the number of observed local fields. None are observed, so no field change ever
        // schedules a rebind.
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
}
