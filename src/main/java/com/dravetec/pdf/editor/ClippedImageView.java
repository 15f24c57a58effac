package com.dravetec.pdf.editor;

import android.content.Context;
import android.widget.ImageView;

/** A picture of a slide that a transition slides in a strip at a time (SlideShowAnimationListener removes it). */
public class ClippedImageView extends ImageView {
    public ClippedImageView(Context context) {
        super(context);
    }
}
