/*
 * Builds one onboarding page from a title, a description and an image. initViews writes these into
 * the bound views with the header hidden. The three values come from overridable hooks, so
 * subclasses change a page by overriding textTitle, textContent and mainImage, while the layout
 * and view setup stay here.
 */
package com.sysafen.pdf.nomanland.reader.view.intro;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.BaseFragment;
import com.sysafen.pdf.nomanland.reader.databinding.FragmentIntroBinding;

public class IntroFragment extends BaseFragment<FragmentIntroBinding> {


    @Override
    public final int getContentViewResId() {
        return R.layout.fragment_intro;
    }


    /**
     * This hook and the two after it are the extension points, and initViews reads each of them
     * once per call.
     */
    public String textContent() {
        Context context = getContext();
        // Yields null when the fragment has no context, and TextView.setText(null) then shows
        // empty text.
        return context != null ? context.getString(R.string.text_intro_feature_document) : null;
    }


    public String textTitle() {
        Context context = getContext();
        return context != null ? context.getString(R.string.read_all_file) : null;
    }

    public int mainImage() {
        return R.drawable.intro_image_1;
    }


    @Override
    public final void initViews() {
        AppCompatImageView appCompatImageView;
        TextView textView2;
        TextView textView1;
        // The header is hidden before any binding work, so it stays hidden even if the binding is
        // null.
        setShowHeader(false);

        FragmentIntroBinding fragmentIntroBinding = getMBinding();
        if (fragmentIntroBinding != null && (textView1 = fragmentIntroBinding.textTitle) != null)
            textView1.setText(textTitle());
        // The binding is fetched again before each view. Each view is set only when both the
        // binding and that view are non-null, so a missing view skips just its own step.
        fragmentIntroBinding = getMBinding();
        if (fragmentIntroBinding != null && (textView2 = fragmentIntroBinding.textDescription) != null)
            textView2.setText(textContent());
        fragmentIntroBinding = getMBinding();
        if (fragmentIntroBinding != null && (appCompatImageView = fragmentIntroBinding.imageMain) != null)
            appCompatImageView.setImageResource(mainImage());
    }


    @Override
    public final void initActions() {
    }


    @Override
    public final void initData() {
    }

}
