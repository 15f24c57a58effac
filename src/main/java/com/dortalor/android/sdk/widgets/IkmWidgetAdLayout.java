package com.dortalor.android.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
    private TextView storeView;
    private View starRatingView;
    private TextView priceView;
    private TextView advertiserView;
    /** Views that take the ad's media in place of a missing icon, when media-mix is enabled. */
    private View mediaMixView;
    private View mediaMixViewVideo;
    private boolean mediaMixEnabled;
    /** Visibility of the icon view when the ad has no icon. */
    private int iconVisibilityIfNotExits = View.GONE;
    /** Corner radius (px) of the icon view; 0 draws it square. */
    private int roundIconValue;
    /** Whether a video ad starts muted. */
    private boolean mute = true;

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

    public TextView getStoreView() { return storeView; }

    public void setStoreView(TextView storeView) { this.storeView = storeView; }

    public View getStarRatingView() { return starRatingView; }

    public void setStarRatingView(View starRatingView) { this.starRatingView = starRatingView; }

    public TextView getPriceView() { return priceView; }

    public void setPriceView(TextView priceView) { this.priceView = priceView; }

    public TextView getAdvertiserView() { return advertiserView; }

    public void setAdvertiserView(TextView advertiserView) { this.advertiserView = advertiserView; }

    public View getMediaMixView() { return mediaMixView; }

    public void setMediaMixView(View mediaMixView) { this.mediaMixView = mediaMixView; }

    public View getMediaMixViewVideo() { return mediaMixViewVideo; }

    public void setMediaMixViewVideo(View mediaMixViewVideo) { this.mediaMixViewVideo = mediaMixViewVideo; }

    public boolean isMediaMixEnabled() { return mediaMixEnabled; }

    public void setMediaMixEnabled(boolean mediaMixEnabled) { this.mediaMixEnabled = mediaMixEnabled; }

    public int getIconVisibilityIfNotExits() { return iconVisibilityIfNotExits; }

    public void setIconVisibilityIfNotExits(int visibility) { this.iconVisibilityIfNotExits = visibility; }

    public int getRoundIconValue() { return roundIconValue; }

    public void setRoundIconValue(int roundIconValue) { this.roundIconValue = roundIconValue; }

    public boolean isMute() { return mute; }

    public void setMute(boolean mute) { this.mute = mute; }
}
