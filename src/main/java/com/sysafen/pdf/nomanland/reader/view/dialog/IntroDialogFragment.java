/*
 * Shows a page with one intro image and no header. The image's drawable id comes from the fragment
 * arguments under key "a". The base fragment supplies the binding and the header through
 * getMBinding and getHeaderView, and the layout id comes from getContentViewResId. The action and
 * data hooks are left empty.
 */
package com.sysafen.pdf.nomanland.reader.view.dialog;

import android.os.BaseBundle;
import android.widget.ImageView;

import com.sysafen.pdf.nomanland.reader.base.extension.ViewUtilKt;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.BaseFragment;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentViewpagerBinding;

public final class IntroDialogFragment extends BaseFragment<FragmentViewpagerBinding> {


    @Override
    public final int getContentViewResId() {
        return R.layout.fragment_viewpager;
    }


    @Override
    public final void initActions() {
    }


    @Override
    public final void initData() {
    }


    @Override
    public final void initViews() {
        ImageView introImageView;
        FragmentViewpagerBinding fragmentViewpagerBinding = getMBinding();
        // The binding and its image view are both null-checked. If either one is missing, the
        // image step is skipped and only the header is handled.
        if (fragmentViewpagerBinding != null && (introImageView = fragmentViewpagerBinding.fragmentIntroImage) != null) {
            BaseBundle arguments = getArguments();
            // Falls back to the default image when no arguments were passed
            introImageView.setImageResource(arguments != null ? arguments.getInt("a") : R.drawable.cloud_img);
        }
        // The header is hidden separately from the image step, so it is gone even when the binding
        // is absent.
        BaseViewHeader baseViewHeader = getHeaderView();
        if (baseViewHeader != null) {
            ViewUtilKt.gone(baseViewHeader);
        }
    }

}
