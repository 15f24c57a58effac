package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog;
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingCompleteBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadCompleteDialog extends BaseDialog {
    @Override
    public final ViewDataBinding initBinding() {
        DialogDownloadingCompleteBinding inflate = DialogDownloadingCompleteBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void initView() {
        View view;
        View view2;
        // If the binding is null, neither button gets a listener and the dialog can only close by
        // other means.
        DialogDownloadingCompleteBinding mBinding = (DialogDownloadingCompleteBinding) getMBinding();
        if (mBinding != null && (view2 = mBinding.downloadCompleteTvConfirm) != null) {
            // Confirm and cancel behave the same: each only closes the dialog.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    DownloadCompleteDialog this$0 = DownloadCompleteDialog.this;

                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // Allowing state loss lets a click that arrives after the host saved its state
                    // close the dialog instead of throwing.
                    this$0.dismissAllowingStateLoss();
                }
            });
        }
        DialogDownloadingCompleteBinding mBinding2 = (DialogDownloadingCompleteBinding) getMBinding();
        // The early return is harmless because this is the last step of initView.
        if (mBinding2 == null || (view = mBinding2.downloadCompleteTvCancel) == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DownloadCompleteDialog this$0 = DownloadCompleteDialog.this;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.dismissAllowingStateLoss();
            }
        });
    }
}
