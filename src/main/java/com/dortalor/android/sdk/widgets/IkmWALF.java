/*
 * Extends the native ad layout with three more groups of view slots, Por, Por2 and Square, plus
 * one container view per group and two animation views. Por and Square each repeat all nine
 * inherited slots, while Por2 has six of them and no media, price or advertiser slot. Nothing here
 * reads an attribute or changes the view tree.
 */
package com.dortalor.android.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The full-screen native ad layout: besides the slots of IkmWidgetAdLayout, the slots of its portrait (Por, Por2) and
 * square variants and their containers, the store and rating views, and the call-to-action animation views.
 */
public class IkmWALF extends IkmWidgetAdLayout {
    /**
     * The Por group is declared in two runs; its store, star-rating, price and advertiser slots
     * come after the Por2 fields below.
     */
    private TextView titleViewPor;
    private TextView bodyViewPor;
    private TextView callToActionViewPor;
    private ImageView iconViewPor;
    private IkmWidgetMediaView mediaViewPor;
    /**
     * Por2 has title, body, call-to-action, icon, store and star-rating slots only, and no media
     * slot.
     */
    private TextView titleViewPor2;
    private TextView bodyViewPor2;
    private TextView callToActionViewPor2;
    private ImageView iconViewPor2;
    private TextView storeViewPor2;
    /**
     * Star-rating slots in every group are typed as plain View, so any view can be assigned.
     * Store, price and advertiser slots take TextViews.
     */
    private View starRatingViewPor2;
    private TextView storeViewPor;
    private View starRatingViewPor;
    private TextView priceViewPor;
    private TextView advertiserViewPor;
    /**
     * Square fields begin with price and advertiser, then repeat the remaining seven inherited
     * slots.
     */
    private TextView priceViewSquare;
    private TextView advertiserViewSquare;
    private TextView titleViewSquare;
    private TextView bodyViewSquare;
    private TextView callToActionViewSquare;
    private ImageView iconViewSquare;
    private IkmWidgetMediaView mediaViewSquare;
    private TextView storeViewSquare;
    private View starRatingViewSquare;
    /**
     * One container per group; they are only stored, and no member here switches between them.
     */
    private View containerNor;
    private View containerPor;
    private View containerSquare;
    /**
     * The two animation views belong to no group and are stored the same way as the slots.
     */
    private View customAnimateView;
    private View customAnimateView2;
    /** Touches outside the ad's views also count as a click on the ad. */
    private boolean clickOutside;

    /**
     * Both shorter constructors pass null attrs and defStyleAttr 0 to the three-argument one,
     * which only calls IkmWidgetAdLayout's constructor, so every slot starts null.
     */
    public IkmWALF(Context context) {
        this(context, null, 0);
    }

    public IkmWALF(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IkmWALF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each getter returns the reference its setter last stored, or null when none was set.
     */
    public TextView getTitleViewPor() { return titleViewPor; }

    /**
     * A setter only keeps the reference. It does not add the view as a child or touch its
     * visibility, and passing null clears the slot.
     */
    public void setTitleViewPor(TextView titleViewPor) { this.titleViewPor = titleViewPor; }

    public TextView getBodyViewPor() { return bodyViewPor; }

    public void setBodyViewPor(TextView bodyViewPor) { this.bodyViewPor = bodyViewPor; }

    public TextView getCallToActionViewPor() { return callToActionViewPor; }

    public void setCallToActionViewPor(TextView callToActionViewPor) { this.callToActionViewPor = callToActionViewPor; }

    public ImageView getIconViewPor() { return iconViewPor; }

    public void setIconViewPor(ImageView iconViewPor) { this.iconViewPor = iconViewPor; }

    public IkmWidgetMediaView getMediaViewPor() { return mediaViewPor; }

    public void setMediaViewPor(IkmWidgetMediaView mediaViewPor) { this.mediaViewPor = mediaViewPor; }

    /**
     * Por2 accessors; there is no media accessor, matching the missing field.
     */
    public TextView getTitleViewPor2() { return titleViewPor2; }

    public void setTitleViewPor2(TextView titleViewPor2) { this.titleViewPor2 = titleViewPor2; }

    public TextView getBodyViewPor2() { return bodyViewPor2; }

    public void setBodyViewPor2(TextView bodyViewPor2) { this.bodyViewPor2 = bodyViewPor2; }

    public TextView getCallToActionViewPor2() { return callToActionViewPor2; }

    public void setCallToActionViewPor2(TextView callToActionViewPor2) { this.callToActionViewPor2 = callToActionViewPor2; }

    public ImageView getIconViewPor2() { return iconViewPor2; }

    public void setIconViewPor2(ImageView iconViewPor2) { this.iconViewPor2 = iconViewPor2; }

    public TextView getStoreViewPor2() { return storeViewPor2; }

    public void setStoreViewPor2(TextView storeViewPor2) { this.storeViewPor2 = storeViewPor2; }

    public View getStarRatingViewPor2() { return starRatingViewPor2; }

    public void setStarRatingViewPor2(View starRatingViewPor2) { this.starRatingViewPor2 = starRatingViewPor2; }

    /**
     * Square accessors for seven slots; the price and advertiser accessors follow at the end.
     */
    public TextView getTitleViewSquare() { return titleViewSquare; }

    public void setTitleViewSquare(TextView titleViewSquare) { this.titleViewSquare = titleViewSquare; }

    public TextView getBodyViewSquare() { return bodyViewSquare; }

    public void setBodyViewSquare(TextView bodyViewSquare) { this.bodyViewSquare = bodyViewSquare; }

    public TextView getCallToActionViewSquare() { return callToActionViewSquare; }

    public void setCallToActionViewSquare(TextView callToActionViewSquare) { this.callToActionViewSquare = callToActionViewSquare; }

    public ImageView getIconViewSquare() { return iconViewSquare; }

    public void setIconViewSquare(ImageView iconViewSquare) { this.iconViewSquare = iconViewSquare; }

    public IkmWidgetMediaView getMediaViewSquare() { return mediaViewSquare; }

    public void setMediaViewSquare(IkmWidgetMediaView mediaViewSquare) { this.mediaViewSquare = mediaViewSquare; }

    public TextView getStoreViewSquare() { return storeViewSquare; }

    public void setStoreViewSquare(TextView storeViewSquare) { this.storeViewSquare = storeViewSquare; }

    public View getStarRatingViewSquare() { return starRatingViewSquare; }

    public void setStarRatingViewSquare(View starRatingViewSquare) { this.starRatingViewSquare = starRatingViewSquare; }

    /**
     * Each container is a plain View, and no check ties it to the slots of its group.
     */
    public View getContainerNor() { return containerNor; }

    public void setContainerNor(View containerNor) { this.containerNor = containerNor; }

    public View getContainerPor() { return containerPor; }

    public void setContainerPor(View containerPor) { this.containerPor = containerPor; }

    public View getContainerSquare() { return containerSquare; }

    public void setContainerSquare(View containerSquare) { this.containerSquare = containerSquare; }

    public View getCustomAnimateView() { return customAnimateView; }

    public void setCustomAnimateView(View customAnimateView) { this.customAnimateView = customAnimateView; }

    public View getCustomAnimateView2() { return customAnimateView2; }

    public void setCustomAnimateView2(View customAnimateView2) { this.customAnimateView2 = customAnimateView2; }

    /**
     * clickOutside starts false; enableClickOutside sets it true and no member here sets it back,
     * so once enabled it stays on for this instance.
     */
    public boolean isClickOutside() { return clickOutside; }

    public void enableClickOutside() { clickOutside = true; }

    /**
     * The Por store, star-rating, price and advertiser accessors and the Square price and
     * advertiser accessors come last, out of field order.
     */
    public TextView getStoreViewPor() { return storeViewPor; }

    public void setStoreViewPor(TextView storeViewPor) { this.storeViewPor = storeViewPor; }

    public View getStarRatingViewPor() { return starRatingViewPor; }

    public void setStarRatingViewPor(View starRatingViewPor) { this.starRatingViewPor = starRatingViewPor; }

    public TextView getPriceViewPor() { return priceViewPor; }

    public void setPriceViewPor(TextView priceViewPor) { this.priceViewPor = priceViewPor; }

    public TextView getAdvertiserViewPor() { return advertiserViewPor; }

    public void setAdvertiserViewPor(TextView advertiserViewPor) { this.advertiserViewPor = advertiserViewPor; }

    public TextView getPriceViewSquare() { return priceViewSquare; }

    public void setPriceViewSquare(TextView priceViewSquare) { this.priceViewSquare = priceViewSquare; }

    public TextView getAdvertiserViewSquare() { return advertiserViewSquare; }

    public void setAdvertiserViewSquare(TextView advertiserViewSquare) { this.advertiserViewSquare = advertiserViewSquare; }
}
