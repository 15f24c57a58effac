package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The file manager's image view that ResizableImageView extends; it measures and draws as an
 * ImageView.
 */
public class SelectableImageView extends ImageView {

    public SelectableImageView(Context context) {
        super(context);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
