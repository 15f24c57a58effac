/*
 * Intro page variant with the scan description, the scan-files title and the second intro image.
 * The inherited initViews places all three into the page.
 */
package com.sysafen.pdf.nomanland.reader.view.intro;

import android.content.Context;

import com.sysafen.pdf.nomanland.reader.R;

public final class IntroFragmentScan extends IntroFragment {

    @Override
    public String textContent() {
        Context context = getContext();
        // Returns null when no context is attached, the same as the base hook.
        return context != null ? context.getString(R.string.text_intro_scan) : null;
    }

    @Override
    public String textTitle() {
        Context context = getContext();
        return context != null ? context.getString(R.string.scan_files) : null;
    }

    @Override
    public int mainImage() {
        return R.drawable.intro_image_2;
    }
}
