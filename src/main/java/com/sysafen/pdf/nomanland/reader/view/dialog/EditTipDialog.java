package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import coil.ImageLoader$Builder$build$3;

import com.inmobi.media.Y7$$ExternalSyntheticLambda0;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction;
import com.sysafen.pdf.nomanland.reader.base.widget.BaseDialog;
import com.sysafen.pdf.nomanland.reader.databinding.DialogEditTipBinding;

import kotlin.jvm.internal.Intrinsics;

public final class EditTipDialog extends BaseDialog {
    /**
     * Created once per dialog instance, when the dialog is constructed.
     */
    private final CommonAction onGotItAction = new CommonAction(null, ImageLoader$Builder$build$3.INSTANCE$26, 1, null);

    @Override
    public final ViewDataBinding initBinding() {
        DialogEditTipBinding inflate = DialogEditTipBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void initView() {
        View view;
        DialogEditTipBinding mBinding = (DialogEditTipBinding) getMBinding();
        // If the binding or the got-it view is missing, no listener is attached and that button
        // does nothing.
        if (mBinding == null || (view = mBinding.dialogTipTvGotIt) == null) {
            return;
        }
        view.setOnClickListener(new Y7$$ExternalSyntheticLambda0(this, 18));
    }
}
