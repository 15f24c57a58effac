package com.dravetec.pdf.editor;

import android.content.Context;
import android.widget.RelativeLayout;

/** One slide of a slide show (SlideShowView), which transitions move, turn, fade or clip. */
public class SlideShowPageLayout extends RelativeLayout {
    public SlideShowPageLayout(Context context) {
        super(context);
    }
}
