/*
 * Binds a loaded Google Mobile Ads NativeAd into a new NativeAdView, using the child views of a
 * caller's layout as the ad's asset views. One general builder takes an IkmWidgetAdLayout; the
 * portrait and square builders take an IkmWALF and read its Por and Square view getters. Each
 * builder rejects an ad with neither headline nor body and creates the ad view on the application
 * context. It then registers the layout's views as asset views, fills or hides each asset, and
 * applies the mute setting. It configures the media image and calls setNativeAd, then moves the
 * layout out of its old parent and adds it to the new ad view. No state is kept between calls; the
 * layout passed in is the shared piece, and every call reparents it.
 */
package com.dortalor.sdk.ik_sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dortalor.android.sdk.data.dto.AdNetwork;
import com.dortalor.android.sdk.widgets.IkmWALF;
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout;
import com.dortalor.android.sdk.widgets.IkmWidgetMediaView;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;

/**
 * Holds only static builders and no fields, so each call depends solely on its arguments and the
 * views they reference.
 */
public abstract class NativeAdViews {
    /**
     * Returns null when any argument is null, when the ad has neither headline nor body, or when
     * no application context is available. Otherwise it returns a new NativeAdView with
     * ikmWidgetAdLayout added as a child. The layout's title, body, call-to-action, icon, media,
     * star rating, price, store and advertiser views are registered as the ad's asset views. The
     * layout is removed from whatever ViewGroup held it before.
     */
    public static NativeAdView createNativeAdView(final Context context, NativeAd nativeAd, IkmWidgetAdLayout ikmWidgetAdLayout) {
        MediaContent mediaContent;

        // An ad with only a headline or only a body still passes; both null means there is nothing
        // to show, so no view is built.
        if (context == null || ikmWidgetAdLayout == null || nativeAd == null || (nativeAd.getHeadline() == null && nativeAd.getBody() == null)) {
            return null;
        }
        // The ad view is built on the application context rather than the caller's context; the
        // weak reference is read back at once, so appContext holds a strong reference for the rest
        // of the method.
        Context appContext = new WeakReference<>(context.getApplicationContext()).get();
        if (appContext == null) {
            return null;
        }

        // A fresh NativeAdView is created on every call; only the layout passed in carries over
        // between calls.
        NativeAdView newNativeAdView = new NativeAdView(appContext);

        IkmWidgetMediaView widgetMediaView = ikmWidgetAdLayout.getMediaView();
        // setupMediaView is asked for an AD_MOB media view; if it yields null or a FrameLayout
        // that isn't a MediaView, the ad view gets no media view and applyMediaImageSettings later
        // finds nothing to change.
        FrameLayout mediaView = widgetMediaView != null ? widgetMediaView.setupMediaView(AdNetwork.AD_MOB) : null;
        newNativeAdView.setMediaView(mediaView instanceof MediaView ? (MediaView) mediaView : null);
        // These registrations must come before the fill steps below, because every fill step reads
        // its view back through the NativeAdView getters rather than from the layout.
        newNativeAdView.setHeadlineView(ikmWidgetAdLayout.getTitleView());
        newNativeAdView.setBodyView(ikmWidgetAdLayout.getBodyView());
        newNativeAdView.setCallToActionView(ikmWidgetAdLayout.getCallToActionView());
        newNativeAdView.setIconView(ikmWidgetAdLayout.getIconView());


        // The headline view is never hidden; a null headline, allowed when a body exists, is
        // simply set as the text, and a headline view that isn't a TextView is registered but left
        // untouched.
        View headlineView = newNativeAdView.getHeadlineView();
        TextView headlineText = headlineView instanceof TextView ? (TextView) headlineView : null;
        if (headlineText != null) {
            headlineText.setText(nativeAd.getHeadline());
        }
        // Each optional text asset follows one pattern: GONE when the ad lacks it, otherwise made
        // VISIBLE before its text is set, so a layout reused from an ad that lacked the field
        // shows it again.
        if (nativeAd.getBody() == null) {
            View bodyView = newNativeAdView.getBodyView();
            if (bodyView != null) {
                bodyView.setVisibility(View.GONE);
            }
        } else {
            View bodyView2 = newNativeAdView.getBodyView();
            if (bodyView2 != null) {
                bodyView2.setVisibility(View.VISIBLE);
            }
            View bodyView3 = newNativeAdView.getBodyView();
            TextView bodyText = bodyView3 instanceof TextView ? (TextView) bodyView3 : null;
            if (bodyText != null) {
                bodyText.setText(nativeAd.getBody());
            }
        }
        // When the call to action is absent its view is hidden, yet it is still made the
        // click-confirming view further down, because that step checks only that a view is
        // registered.
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = newNativeAdView.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setVisibility(View.GONE);
            }
        } else {
            View callToActionView2 = newNativeAdView.getCallToActionView();
            if (callToActionView2 != null) {
                callToActionView2.setVisibility(View.VISIBLE);
            }
            View callToActionView3 = newNativeAdView.getCallToActionView();
            TextView callToActionText = callToActionView3 instanceof TextView ? (TextView) callToActionView3 : null;
            if (callToActionText != null) {
                callToActionText.setText(nativeAd.getCallToAction());
            }
        }
        // A missing icon takes the layout's own configured visibility instead of GONE; the
        // portrait and square builders always use GONE here.
        if (nativeAd.getIcon() == null) {
            View iconView = newNativeAdView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(ikmWidgetAdLayout.getIconVisibilityIfNotExits());
            }
        } else {
            // A positive round value sends the icon through Glide with RoundedCorners of that
            // radius in pixels, skipping the memory cache and downsampling to at most the target
            // size; zero or a negative value sets the drawable directly.
            if (ikmWidgetAdLayout.getRoundIconValue() > 0) {
                Throwable iconLoadError = null;
                // Only exceptions thrown while building and starting the Glide request are caught
                // here; Glide loads asynchronously, so a failure during the load itself never
                // reaches the fallback below.
                try {
                    View iconView2 = newNativeAdView.getIconView();
                    ImageView iconImageView = iconView2 instanceof ImageView ? (ImageView) iconView2 : null;
                    if (iconImageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        Glide.with(iconImageView).load(icon != null ? icon.getDrawable() : null).transform(new RoundedCorners(ikmWidgetAdLayout.getRoundIconValue())).skipMemoryCache(true).set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST).into(iconImageView);
                    }
                } catch (Throwable th) {
                    iconLoadError = th;
                }
                // Fall back to the plain icon drawable when the rounded load fails
                if (iconLoadError != null) {
                    View iconView3 = newNativeAdView.getIconView();
                    ImageView imageView = iconView3 instanceof ImageView ? (ImageView) iconView3 : null;
                    if (imageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        // The fallback sets the unrounded drawable synchronously, so the icon
                        // still shows when the Glide request could not be started.
                        imageView.setImageDrawable(icon != null ? icon.getDrawable() : null);
                    }
                }
            } else {
                View iconView4 = newNativeAdView.getIconView();
                ImageView imageView2 = iconView4 instanceof ImageView ? (ImageView) iconView4 : null;
                if (imageView2 != null) {
                    NativeAd.Image icon = nativeAd.getIcon();
                    imageView2.setImageDrawable(icon != null ? icon.getDrawable() : null);
                }
            }
            // Both icon paths end by making the icon view visible, even when it isn't an ImageView
            // and received no image.
            View iconView5 = newNativeAdView.getIconView();
            if (iconView5 != null) {
                iconView5.setVisibility(View.VISIBLE);
            }
        }

        // These four views are registered only after the icon step; the price, store and rating
        // blocks below rely on them being set by now.
        newNativeAdView.setStarRatingView(ikmWidgetAdLayout.getStarRatingView());
        newNativeAdView.setPriceView(ikmWidgetAdLayout.getPriceView());
        newNativeAdView.setStoreView(ikmWidgetAdLayout.getStoreView());
        // The advertiser view is registered but this builder sets no text or visibility on it.
        newNativeAdView.setAdvertiserView(ikmWidgetAdLayout.getAdvertiserView());

        // Price and store use the same hide-or-fill rule as body and call to action.
        if (nativeAd.getPrice() == null) {
            View priceView = newNativeAdView.getPriceView();
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        } else {
            View priceView2 = newNativeAdView.getPriceView();
            if (priceView2 != null) {
                priceView2.setVisibility(View.VISIBLE);
            }
            View priceView3 = newNativeAdView.getPriceView();
            TextView priceText = priceView3 instanceof TextView ? (TextView) priceView3 : null;
            if (priceText != null) {
                priceText.setText(nativeAd.getPrice());
            }
        }
        if (nativeAd.getStore() == null) {
            View storeView = newNativeAdView.getStoreView();
            if (storeView != null) {
                storeView.setVisibility(View.GONE);
            }
        } else {
            View storeView2 = newNativeAdView.getStoreView();
            if (storeView2 != null) {
                storeView2.setVisibility(View.VISIBLE);
            }
            View storeView3 = newNativeAdView.getStoreView();
            TextView storeText = storeView3 instanceof TextView ? (TextView) storeView3 : null;
            if (storeText != null) {
                storeText.setText(nativeAd.getStore());
            }
        }
        // A null rating hides the view; a present rating is narrowed to float and shown only if
        // positive. For example, 4.5 becomes the text "4.5" and 4.0 becomes "4.0", while 0.0 hides
        // the view just as a missing rating does.
        if (nativeAd.getStarRating() == null) {
            View starRatingView = newNativeAdView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(View.GONE);
            }
        } else {
            Double starRating = nativeAd.getStarRating();
            float starRate = starRating != null ? (float) starRating.doubleValue() : 0.0f;
            if (((double) starRate) > 0.0f) {
                View starRatingView2 = newNativeAdView.getStarRatingView();
                TextView starRatingText = starRatingView2 instanceof TextView ? (TextView) starRatingView2 : null;
                if (starRatingText != null) {
                    starRatingText.setText(String.valueOf(starRate));
                }
                View starRatingView3 = newNativeAdView.getStarRatingView();
                if (starRatingView3 != null) {
                    starRatingView3.setVisibility(View.VISIBLE);
                }
            } else {
                View starRatingView4 = newNativeAdView.getStarRatingView();
                if (starRatingView4 != null) {
                    starRatingView4.setVisibility(View.GONE);
                }
            }
        }

        // nativeAd is already known to be non-null here; a controller exists only when the ad has
        // media content, and muting is applied only if that content includes video.
        VideoController videoController = (nativeAd == null || (mediaContent = nativeAd.getMediaContent()) == null) ? null : mediaContent.getVideoController();
        if (videoController != null && videoController.hasVideoContent()) {
            try {
                // A failure while muting is caught and discarded by wrapping it in a Kotlin Result
                // failure that is never read, so building continues with the default audio state.
                videoController.mute(ikmWidgetAdLayout.isMute());
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
        }

        // setNativeAd links the ad to the asset views registered above; in this builder it runs
        // before applyMediaImageSettings, whereas the portrait and square builders configure the
        // media image first.
        newNativeAdView.setNativeAd(nativeAd);

        applyMediaImageSettings(newNativeAdView, ikmWidgetAdLayout);

        // A registered call-to-action view also becomes the click-confirming view; any failure
        // there is swallowed so the ad view is still returned.
        try {
            if (newNativeAdView.getCallToActionView() != null) {
                newNativeAdView.setClickConfirmingView(newNativeAdView.getCallToActionView());
            }
        } catch (Throwable t2) {
            ResultKt.createFailure(t2);
        }

        // Detach the layout from any previous parent before adding it to the ad view
        try {
            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so the layout is detached first; only a ViewGroup parent is asked to remove it.
            ViewParent parent = ikmWidgetAdLayout.getParent();
            if (parent != null) {
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(ikmWidgetAdLayout);
                }
            }
        } catch (Throwable t3) {
            ResultKt.createFailure(t3);
        }


        // addView is outside any try, so an exception here propagates to the caller instead of
        // yielding null.
        newNativeAdView.addView(ikmWidgetAdLayout);

        return newNativeAdView;
    }

    /**
     * Walks the direct children of the ad's media view and, for each ImageView, applies the
     * layout's media adjustViewBounds and scale type when those are non-null. A null setting
     * leaves that property unchanged. Without a media view nothing happens. Any exception,
     * including the IndexOutOfBoundsException thrown for a null child, ends the walk silently,
     * leaving earlier children already changed. Nested ImageViews are not visited.
     */
    public static void applyMediaImageSettings(NativeAdView nativeAdView, IkmWidgetAdLayout ikmWidgetAdLayout) {
        try {
            ViewGroup viewGroup = nativeAdView.getMediaView();
            if (viewGroup != null) {
                int index = 0;
                while (index < viewGroup.getChildCount()) {
                    // The next index is taken before the body so the loop advances the same way
                    // whether or not the child is an ImageView; the child count is read again on
                    // every pass.
                    int i = index + 1;
                    View childView = viewGroup.getChildAt(index);
                    if (childView == null) {
                        throw new IndexOutOfBoundsException();
                    }

                    if (childView instanceof ImageView) {
                        // The settings are fetched from the layout's media view again for each
                        // ImageView child; a layout without a media view leaves every child as it
                        // is.
                        IkmWidgetMediaView widgetMediaView = ikmWidgetAdLayout.getMediaView();
                        if (widgetMediaView != null) {
                            Boolean mediaAdjustViewBounds = widgetMediaView.getMediaAdjustViewBounds();
                            if (mediaAdjustViewBounds != null) {
                                ImageView imageView = childView instanceof ImageView ? (ImageView) childView : null;
                                if (imageView != null) {
                                    imageView.setAdjustViewBounds(mediaAdjustViewBounds.booleanValue());
                                }
                            }
                        }

                        IkmWidgetMediaView widgetMediaView2 = ikmWidgetAdLayout.getMediaView();
                        if (widgetMediaView2 != null) {
                            ImageView.ScaleType mediaScaleType = widgetMediaView2.getMediaScaleType();
                            if (mediaScaleType != null) {
                                ImageView imageView2 = childView instanceof ImageView ? (ImageView) childView : null;
                                if (imageView2 != null) {
                                    imageView2.setScaleType(mediaScaleType);
                                }
                            }
                        }
                    }

                    index = i;
                }
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
    }

    /**
     * Portrait variant for an IkmWALF that reads the Por getters, mostly the Por2 ones, hides a
     * missing icon with GONE, and also makes the custom animate view visible. There is no null
     * guard for context, nativeAd or ikmWALF, so callers must pass non-null values. It returns
     * null only for an ad with neither headline nor body, or when no application context is
     * available.
     */
    public static NativeAdView createPortraitNativeAdView(final Context context, NativeAd nativeAd, IkmWALF ikmWALF) {
        MediaContent mediaContent;

        if (nativeAd.getHeadline() == null && nativeAd.getBody() == null) {
            return null;
        }
        Context appContext = new WeakReference<>(context.getApplicationContext()).get();
        if (appContext == null) {
            return null;
        }

        NativeAdView newNativeAdView = new NativeAdView(appContext);

        IkmWidgetMediaView widgetMediaView = ikmWALF.getMediaViewPor();
        FrameLayout mediaView = widgetMediaView != null ? widgetMediaView.setupMediaView(AdNetwork.AD_MOB) : null;
        newNativeAdView.setMediaView(mediaView instanceof MediaView ? (MediaView) mediaView : null);
        // The video controller is looked up here, before any asset is filled, but it is used only
        // after the star rating step.
        VideoController videoController = (nativeAd == null || (mediaContent = nativeAd.getMediaContent()) == null) ? null : mediaContent.getVideoController();


        // Star rating and store are registered together with the text views here, while price and
        // advertiser are registered after the icon step; each must be registered before its fill
        // block reads it back.
        newNativeAdView.setHeadlineView(ikmWALF.getTitleViewPor2());
        newNativeAdView.setBodyView(ikmWALF.getBodyViewPor2());
        newNativeAdView.setCallToActionView(ikmWALF.getCallToActionViewPor2());
        newNativeAdView.setIconView(ikmWALF.getIconViewPor2());
        newNativeAdView.setStarRatingView(ikmWALF.getStarRatingViewPor2());
        newNativeAdView.setStoreView(ikmWALF.getStoreViewPor2());
        View headlineView = newNativeAdView.getHeadlineView();
        TextView headlineText = headlineView instanceof TextView ? (TextView) headlineView : null;
        if (headlineText != null) {
            headlineText.setText(nativeAd.getHeadline());
        }

        // Body and call to action mirror the general builder: GONE when absent, VISIBLE and filled
        // otherwise.
        if (nativeAd.getBody() == null) {
            View bodyView = newNativeAdView.getBodyView();
            if (bodyView != null) {
                bodyView.setVisibility(View.GONE);
            }
        } else {
            View bodyView2 = newNativeAdView.getBodyView();
            if (bodyView2 != null) {
                bodyView2.setVisibility(View.VISIBLE);
            }
            View bodyView3 = newNativeAdView.getBodyView();
            TextView bodyText = bodyView3 instanceof TextView ? (TextView) bodyView3 : null;
            if (bodyText != null) {
                bodyText.setText(nativeAd.getBody());
            }
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = newNativeAdView.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setVisibility(View.GONE);
            }
        } else {
            View callToActionView2 = newNativeAdView.getCallToActionView();
            if (callToActionView2 != null) {
                callToActionView2.setVisibility(View.VISIBLE);
            }

            View callToActionView3 = newNativeAdView.getCallToActionView();
            TextView callToActionText = callToActionView3 instanceof TextView ? (TextView) callToActionView3 : null;
            if (callToActionText != null) {
                callToActionText.setText(nativeAd.getCallToAction());
            }
        }
        // A missing icon is always hidden with GONE here, not with a layout-configured visibility.
        if (nativeAd.getIcon() == null) {
            View iconView = newNativeAdView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        } else {
            // Same rounded-icon path as the general builder, with the radius taken from ikmWALF;
            // only synchronous request failures fall back to the plain drawable.
            if (ikmWALF.getRoundIconValue() > 0) {
                Throwable iconLoadError = null;
                try {
                    View iconView2 = newNativeAdView.getIconView();
                    ImageView iconImageView = iconView2 instanceof ImageView ? (ImageView) iconView2 : null;
                    if (iconImageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        Glide.with(iconImageView).load(icon != null ? icon.getDrawable() : null).transform(new RoundedCorners(ikmWALF.getRoundIconValue())).skipMemoryCache(true).set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST).into(iconImageView);
                    }
                } catch (Throwable th) {
                    iconLoadError = th;
                }
                // Fall back to the plain icon drawable when the rounded load fails
                if (iconLoadError != null) {
                    View iconView3 = newNativeAdView.getIconView();
                    ImageView imageView = iconView3 instanceof ImageView ? (ImageView) iconView3 : null;
                    if (imageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        imageView.setImageDrawable(icon != null ? icon.getDrawable() : null);
                    }
                }
            } else {
                View iconView4 = newNativeAdView.getIconView();
                ImageView imageView2 = iconView4 instanceof ImageView ? (ImageView) iconView4 : null;
                if (imageView2 != null) {
                    NativeAd.Image icon = nativeAd.getIcon();
                    imageView2.setImageDrawable(icon != null ? icon.getDrawable() : null);
                }
            }
            View iconView5 = newNativeAdView.getIconView();
            if (iconView5 != null) {
                iconView5.setVisibility(View.VISIBLE);
            }
        }

        newNativeAdView.setPriceView(ikmWALF.getPriceViewPor());
        newNativeAdView.setAdvertiserView(ikmWALF.getAdvertiserViewPor());

        // Price and store read their views back through the ad view, so the registrations just
        // above must stay before these blocks.
        if (nativeAd.getPrice() == null) {
            View priceView = newNativeAdView.getPriceView();
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        } else {
            View priceView2 = newNativeAdView.getPriceView();
            if (priceView2 != null) {
                priceView2.setVisibility(View.VISIBLE);
            }
            View priceView3 = newNativeAdView.getPriceView();
            TextView priceText = priceView3 instanceof TextView ? (TextView) priceView3 : null;
            if (priceText != null) {
                priceText.setText(nativeAd.getPrice());
            }
        }
        if (nativeAd.getStore() == null) {
            View storeView = newNativeAdView.getStoreView();
            if (storeView != null) {
                storeView.setVisibility(View.GONE);
            }
        } else {
            View storeView2 = newNativeAdView.getStoreView();
            if (storeView2 != null) {
                storeView2.setVisibility(View.VISIBLE);
            }
            View storeView3 = newNativeAdView.getStoreView();
            TextView storeText = storeView3 instanceof TextView ? (TextView) storeView3 : null;
            if (storeText != null) {
                storeText.setText(nativeAd.getStore());
            }
        }
        // Same rating rule as the general builder: a positive rating is shown as float text, while
        // zero, a negative value or a missing rating hides the view.
        if (nativeAd.getStarRating() == null) {
            View starRatingView = newNativeAdView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(View.GONE);
            }
        } else {
            Double starRating = nativeAd.getStarRating();
            float starRate = starRating != null ? (float) starRating.doubleValue() : 0.0f;
            if (((double) starRate) > 0.0f) {
                View starRatingView2 = newNativeAdView.getStarRatingView();
                TextView starRatingText = starRatingView2 instanceof TextView ? (TextView) starRatingView2 : null;
                if (starRatingText != null) {
                    starRatingText.setText(String.valueOf(starRate));
                }

                View starRatingView3 = newNativeAdView.getStarRatingView();
                if (starRatingView3 != null) {
                    starRatingView3.setVisibility(View.VISIBLE);
                }
            } else {
                View starRatingView4 = newNativeAdView.getStarRatingView();
                if (starRatingView4 != null) {
                    starRatingView4.setVisibility(View.GONE);
                }
            }
        }
        if (videoController != null && videoController.hasVideoContent()) {
            try {
                videoController.mute(ikmWALF.isMute());
            } catch (Throwable t2) {
                ResultKt.createFailure(t2);
            }
        }

        // Only the portrait builder makes the custom animate view visible; it is not registered
        // with the NativeAdView, and nothing here hides it again.
        View customAnimateView2 = ikmWALF.getCustomAnimateView2();
        if (customAnimateView2 != null) {
            customAnimateView2.setVisibility(View.VISIBLE);
        }


        // ikmWALF is passed where an IkmWidgetAdLayout is expected. The children walked belong to
        // the media view built from getMediaViewPor, but adjustViewBounds and scale type are read
        // through ikmWALF.getMediaView().
        applyMediaImageSettings(newNativeAdView, ikmWALF);

        newNativeAdView.setNativeAd(nativeAd);
        try {
            if (newNativeAdView.getCallToActionView() != null) {
                newNativeAdView.setClickConfirmingView(newNativeAdView.getCallToActionView());
            }
        } catch (Throwable t4) {
            ResultKt.createFailure(t4);
        }

        // Detach the layout from any previous parent before adding it to the ad view
        try {
            // Reparenting works as in the general builder: a ViewGroup parent gives up ikmWALF
            // first, so the addView below doesn't hit the one-parent rule.
            ViewParent parent = ikmWALF.getParent();
            if (parent != null) {
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(ikmWALF);
                }
            }
        } catch (Throwable t5) {
            ResultKt.createFailure(t5);
        }
        newNativeAdView.addView(ikmWALF);

        return newNativeAdView;
    }

    /**
     * Square variant for an IkmWALF that reads the Square getters for every asset view and for the
     * media view. Unlike the portrait builder, it registers star rating, price, store and
     * advertiser after the icon step and touches no custom animate view. The same non-null
     * preconditions on context, nativeAd and ikmWALF apply.
     */
    public static NativeAdView createSquareNativeAdView(final Context context, NativeAd nativeAd, IkmWALF ikmWALF) {
        MediaContent mediaContent;
        if (nativeAd.getHeadline() == null && nativeAd.getBody() == null) {
            return null;
        }
        Context appContext = new WeakReference<>(context.getApplicationContext()).get();
        if (appContext == null) {
            return null;
        }

        NativeAdView newNativeAdView = new NativeAdView(appContext);

        IkmWidgetMediaView widgetMediaView = ikmWALF.getMediaViewSquare();
        FrameLayout mediaView = widgetMediaView != null ? widgetMediaView.setupMediaView(AdNetwork.AD_MOB) : null;
        newNativeAdView.setMediaView(mediaView instanceof MediaView ? (MediaView) mediaView : null);

        newNativeAdView.setHeadlineView(ikmWALF.getTitleViewSquare());
        newNativeAdView.setBodyView(ikmWALF.getBodyViewSquare());
        newNativeAdView.setCallToActionView(ikmWALF.getCallToActionViewSquare());
        newNativeAdView.setIconView(ikmWALF.getIconViewSquare());
        // Headline text is set without a visibility change, so a null headline leaves the view
        // shown with null text.
        View headlineView = newNativeAdView.getHeadlineView();
        TextView headlineText = headlineView instanceof TextView ? (TextView) headlineView : null;
        if (headlineText != null) {
            headlineText.setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() == null) {
            View bodyView = newNativeAdView.getBodyView();
            if (bodyView != null) {
                bodyView.setVisibility(View.GONE);
            }
        } else {
            View bodyView2 = newNativeAdView.getBodyView();
            if (bodyView2 != null) {
                bodyView2.setVisibility(View.VISIBLE);
            }
            View bodyView3 = newNativeAdView.getBodyView();
            TextView bodyText = bodyView3 instanceof TextView ? (TextView) bodyView3 : null;
            if (bodyText != null) {
                bodyText.setText(nativeAd.getBody());
            }
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = newNativeAdView.getCallToActionView();
            if (callToActionView != null) {
                callToActionView.setVisibility(View.GONE);
            }
        } else {
            View callToActionView2 = newNativeAdView.getCallToActionView();
            if (callToActionView2 != null) {
                callToActionView2.setVisibility(View.VISIBLE);
            }
            View callToActionView3 = newNativeAdView.getCallToActionView();
            TextView callToActionText = callToActionView3 instanceof TextView ? (TextView) callToActionView3 : null;
            if (callToActionText != null) {
                callToActionText.setText(nativeAd.getCallToAction());
            }
        }
        if (nativeAd.getIcon() == null) {
            View iconView = newNativeAdView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        } else {
            // A positive round value from ikmWALF picks the Glide path with its
            // synchronous-failure fallback; otherwise the plain drawable is set directly.
            if (ikmWALF.getRoundIconValue() > 0) {
                Throwable iconLoadError = null;
                try {
                    View iconView2 = newNativeAdView.getIconView();
                    ImageView iconImageView = iconView2 instanceof ImageView ? (ImageView) iconView2 : null;
                    if (iconImageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        Glide.with(iconImageView).load(icon != null ? icon.getDrawable() : null).transform(new RoundedCorners(ikmWALF.getRoundIconValue())).skipMemoryCache(true).set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST).into(iconImageView);
                    }
                } catch (Throwable th) {
                    iconLoadError = th;
                }
                // Fall back to the plain icon drawable when the rounded load fails
                if (iconLoadError != null) {
                    View iconView3 = newNativeAdView.getIconView();
                    ImageView imageView = iconView3 instanceof ImageView ? (ImageView) iconView3 : null;
                    if (imageView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();
                        imageView.setImageDrawable(icon != null ? icon.getDrawable() : null);
                    }
                }
            } else {
                View iconView4 = newNativeAdView.getIconView();
                ImageView imageView2 = iconView4 instanceof ImageView ? (ImageView) iconView4 : null;
                if (imageView2 != null) {
                    NativeAd.Image icon = nativeAd.getIcon();
                    imageView2.setImageDrawable(icon != null ? icon.getDrawable() : null);
                }
            }
            View iconView5 = newNativeAdView.getIconView();
            if (iconView5 != null) {
                iconView5.setVisibility(View.VISIBLE);
            }
        }
        // These four must be registered here, before the price, store and rating blocks read them
        // back through the ad view.
        newNativeAdView.setStarRatingView(ikmWALF.getStarRatingViewSquare());
        newNativeAdView.setPriceView(ikmWALF.getPriceViewSquare());
        newNativeAdView.setStoreView(ikmWALF.getStoreViewSquare());
        newNativeAdView.setAdvertiserView(ikmWALF.getAdvertiserViewSquare());

        if (nativeAd.getPrice() == null) {
            View priceView = newNativeAdView.getPriceView();
            if (priceView != null) {
                priceView.setVisibility(View.GONE);
            }
        } else {
            View priceView2 = newNativeAdView.getPriceView();
            if (priceView2 != null) {
                priceView2.setVisibility(View.VISIBLE);
            }
            View priceView3 = newNativeAdView.getPriceView();
            TextView priceText = priceView3 instanceof TextView ? (TextView) priceView3 : null;
            if (priceText != null) {
                priceText.setText(nativeAd.getPrice());
            }
        }
        if (nativeAd.getStore() == null) {
            View storeView = newNativeAdView.getStoreView();
            if (storeView != null) {
                storeView.setVisibility(View.GONE);
            }
        } else {
            View storeView2 = newNativeAdView.getStoreView();
            if (storeView2 != null) {
                storeView2.setVisibility(View.VISIBLE);
            }
            View storeView3 = newNativeAdView.getStoreView();
            TextView storeText = storeView3 instanceof TextView ? (TextView) storeView3 : null;
            if (storeText != null) {
                storeText.setText(nativeAd.getStore());
            }
        }
        // For example, a rating of 3.7 is shown as "3.7", while a rating of 0.0 or below, or none
        // at all, hides the view.
        if (nativeAd.getStarRating() == null) {
            View starRatingView = newNativeAdView.getStarRatingView();
            if (starRatingView != null) {
                starRatingView.setVisibility(View.GONE);
            }
        } else {
            Double starRating = nativeAd.getStarRating();
            float starRate = starRating != null ? (float) starRating.doubleValue() : 0.0f;
            if (((double) starRate) > 0.0f) {
                View starRatingView2 = newNativeAdView.getStarRatingView();
                TextView starRatingText = starRatingView2 instanceof TextView ? (TextView) starRatingView2 : null;
                if (starRatingText != null) {
                    starRatingText.setText(String.valueOf(starRate));
                }

                View starRatingView3 = newNativeAdView.getStarRatingView();
                if (starRatingView3 != null) {
                    starRatingView3.setVisibility(View.VISIBLE);
                }
            } else {
                View starRatingView4 = newNativeAdView.getStarRatingView();
                if (starRatingView4 != null) {
                    starRatingView4.setVisibility(View.GONE);
                }
            }
        }

        // Unlike the portrait builder, the video controller is looked up only now, after all
        // assets are filled; the mute flag comes from ikmWALF.
        VideoController videoController = (nativeAd == null || (mediaContent = nativeAd.getMediaContent()) == null) ? null : mediaContent.getVideoController();
        if (videoController != null && videoController.hasVideoContent()) {
            try {
                videoController.mute(ikmWALF.isMute());
            } catch (Throwable t2) {
                ResultKt.createFailure(t2);
            }
        }


        // Media children come from the view built by getMediaViewSquare, while adjustViewBounds
        // and scale type are read through ikmWALF.getMediaView().
        applyMediaImageSettings(newNativeAdView, ikmWALF);

        newNativeAdView.setNativeAd(nativeAd);

        try {
            if (newNativeAdView.getCallToActionView() != null) {
                newNativeAdView.setClickConfirmingView(newNativeAdView.getCallToActionView());
            }
        } catch (Throwable t4) {
            ResultKt.createFailure(t4);
        }

        // Detach the layout from any previous parent before adding it to the ad view
        try {
            ViewParent parent = ikmWALF.getParent();
            if (parent != null) {
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(ikmWALF);
                }
            }
        } catch (Throwable t5) {
            ResultKt.createFailure(t5);
        }
        // The ad view is returned with ikmWALF added as its child; an exception from addView is
        // not caught and reaches the caller.
        newNativeAdView.addView(ikmWALF);

        return newNativeAdView;
    }
}
