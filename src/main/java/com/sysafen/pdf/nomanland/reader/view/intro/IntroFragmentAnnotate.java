/*
 * Intro page variant with the convert-to-PDF description, the PDF tools title and the third intro
 * image. The inherited initViews places all three into the page.
 */
package com.sysafen.pdf.nomanland.reader.view.intro;

import android.content.Context;

import com.sysafen.pdf.nomanland.reader.R;

public final class IntroFragmentAnnotate extends IntroFragment {

    @Override
    public String textContent() {
        Context context = getContext();
        // Returns null when no context is attached, the same as the base hook.
        return context != null ? context.getString(R.string.text_intro_convert_to_pdf) : null;
    }

    @Override
    public String textTitle() {
        Context context = getContext();
        return context != null ? context.getString(R.string.powerful_pdf_tools) : null;
    }

    @Override
    public int mainImage() {
        return R.drawable.intro_image_3;
    }
}
