package com.dortalor.android.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The caller's layout of a native ad: the SDK fills the views set in its slots. Java, so that callers can use both
 * `setTitleView(v)` and `titleView = v`, as the app's code does.
 */
public class IkmWidgetAdLayout extends FrameLayout {
    /**
     * Slots stay null until a caller assigns them.
     */
    private TextView titleView;
    private TextView bodyView;
    private TextView callToActionView;
    private ImageView iconView;
    private IkmWidgetMediaView mediaView;

    public IkmWidgetAdLayout(Context context) {
        this(context, null, 0);
    }

    public IkmWidgetAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IkmWidgetAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTitleView() { return titleView; }

    public void setTitleView(TextView titleView) { this.titleView = titleView; }

    public TextView getBodyView() { return bodyView; }

    public void setBodyView(TextView bodyView) { this.bodyView = bodyView; }

    public TextView getCallToActionView() { return callToActionView; }

    public void setCallToActionView(TextView callToActionView) { this.callToActionView = callToActionView; }

    public ImageView getIconView() { return iconView; }

    public void setIconView(ImageView iconView) { this.iconView = iconView; }

    public IkmWidgetMediaView getMediaView() { return mediaView; }

    public void setMediaView(IkmWidgetMediaView mediaView) { this.mediaView = mediaView; }
}
