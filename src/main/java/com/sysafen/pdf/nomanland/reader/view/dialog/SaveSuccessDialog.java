package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog;
import com.sysafen.pdf.nomanland.reader.databinding.DialogSaveFileBinding;
import com.dravetec.pdf.editor.NUIDocViewPdf$initChildView$5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SaveSuccessDialog extends BaseDialog {
    public final String fileName;

    public final Function0<Unit> onShareBtn;

    /**
     * Neither argument is null-checked. The share callback is invoked only when it is non-null.
     */
    public SaveSuccessDialog(String fileName, NUIDocViewPdf$initChildView$5 onShareBtn) {
        this.fileName = fileName;
        this.onShareBtn = onShareBtn;
    }

    @Override
    public final ViewDataBinding initBinding() {
        DialogSaveFileBinding inflate = DialogSaveFileBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void initView() {
        TextView tvSaveSuccessDes;
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stops an outside tap from closing the dialog without a choice. Back press can still
            // cancel it, because cancelable is not changed.
            dialog.setCanceledOnTouchOutside(false);
        }
        DialogSaveFileBinding mBinding = (DialogSaveFileBinding) getMBinding();
        View view = null;
        if (mBinding != null) {
            tvSaveSuccessDes = mBinding.tvSaveSuccessDes;
        } else {
            tvSaveSuccessDes = null;
        }
        if (tvSaveSuccessDes != null) {
            Context context = getContext();
            // If the context is null, the text is set to null and the description shows nothing.
            tvSaveSuccessDes.setText(context != null ? context.getString(R.string.s_has_been_successfully_saved_ndo_you_want_to_share_this_file, this.fileName) : null);
        }
        DialogSaveFileBinding mBinding2 = (DialogSaveFileBinding) getMBinding();
        // Without the binding, neither button gets a listener.
        View view2 = mBinding2 != null ? mBinding2.tvCancel : null;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Intrinsics.checkNotNullParameter(SaveSuccessDialog.this, "this$0");
                    SaveSuccessDialog.this.dismiss();
                }
            });
        }
        DialogSaveFileBinding mBinding3 = (DialogSaveFileBinding) getMBinding();
        if (mBinding3 != null) {
            view = mBinding3.tvShare;
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public final void onClick(View it) {
                     Intrinsics.checkNotNullParameter(SaveSuccessDialog.this, "this$0");
                     // Dismisses first and then runs the share callback, so the callback does not
                     // rely on this dialog still being shown.
                     SaveSuccessDialog.this.dismiss();
                     Function0<Unit> function0 = SaveSuccessDialog.this.onShareBtn;
                     if (function0 != null) {
                         function0.invoke();
                     }
                 }
            });
        }
    }
}
