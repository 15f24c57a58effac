package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog;
import com.sysafen.pdf.nomanland.reader.databinding.DialogDownloadingBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadingDialog extends BaseDialog {
    /**
     * Read only in initView, so it must be set before the view is built. A later change does not
     * update the text. False, the default, shows the opening text.
     */
    public boolean isDownload;

    @Override
    public final ViewDataBinding initBinding() {
        DialogDownloadingBinding inflate = DialogDownloadingBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void initView() {
        // Shared by both branches. It stays null when the binding is missing, and then no text is
        // set.
        TextView textView = null;
        if (this.isDownload) {
            DialogDownloadingBinding mBinding = (DialogDownloadingBinding) getMBinding();
            if (mBinding != null) {
                textView = mBinding.tvDes;
            }
            if (textView != null) {
                textView.setText(getString(R.string.sodk_editor_downloading));
            }
        } else {
            DialogDownloadingBinding mBinding2 = (DialogDownloadingBinding) getMBinding();
            if (mBinding2 != null) {
                textView = mBinding2.tvDes;
            }
            if (textView != null) {
                textView.setText(getString(R.string.opening));
            }
        }
    }
}
