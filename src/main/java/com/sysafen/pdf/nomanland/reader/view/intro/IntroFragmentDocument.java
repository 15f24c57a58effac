/*
 * Intro page variant with the document description, the read-all-files title and the first intro
 * image. These are the same values the base IntroFragment already returns, restated as overrides.
 */
package com.sysafen.pdf.nomanland.reader.view.intro;

import android.content.Context;

import com.sysafen.pdf.nomanland.reader.R;

public final class IntroFragmentDocument extends IntroFragment {

    @Override
    public String textContent() {
        Context context = getContext();
        // Returns null when no context is attached, the same as the base hook.
        return context != null ? context.getString(R.string.text_intro_feature_document) : null;
    }

    @Override
    public String textTitle() {
        Context context = getContext();
        return context != null ? context.getString(R.string.read_all_file) : null;
    }

    @Override
    public int mainImage() {
        return R.drawable.intro_image_1;
    }
}
