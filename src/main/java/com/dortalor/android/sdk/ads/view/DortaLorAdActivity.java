/*
 * Shows a full-screen ad whose AdData arrives as an AdBinder in the intent extra
 * "full_screen_ads". onCreate locks orientation, binds the layout by hand, then sends video ads to
 * a VideoAdFragment or attaches the ad's web view for display ads. For display ads it also
 * registers back handling, shows the close control and starts an AdCountdownTimer. The fields
 * binding, adData and closeBlocked are public and shared with the listener, back callback and
 * timer objects built with this activity. The close-container listener and back handling do
 * nothing while closeBlocked is true; otherwise they report onAdDismissed and finish.
 */
package com.dortalor.android.sdk.ads.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sysafen.pdf.nomanland.reader.R;
import com.dortalor.android.sdk.ads.model.DortaLorAdError;
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat;
import com.dortalor.android.sdk.ads.model.DortaLorAdType;
import com.dortalor.sdk.ads.DortaLorAdLayoutBinding;
import com.dortalor.sdk.ads.ActivityAdListener;
import com.dortalor.sdk.ads.ActivityWebViewListener;
import com.dortalor.sdk.ads.ActivityBackCallback;
import com.dortalor.sdk.ads.AdLogger;
import com.dortalor.sdk.ads.AdEventTracker;
import com.dortalor.sdk.ads.AdData;
import com.dortalor.sdk.ads.AdWebView;
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback;
import com.dortalor.sdk.ads.AdBinder;
import com.dortalor.sdk.ads.VideoAdFragment;
import android.window.OnBackInvokedDispatcher;
import com.dortalor.sdk.ads.AdCountdownTimer;

public final class DortaLorAdActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    /**
     * Assigned in onCreate just before setContentView; null until then.
     */
    public DortaLorAdLayoutBinding binding;

    /**
     * Null when the intent has no usable binder extra.
     */
    public AdData adData;

    // While true, the close button and back navigation are ignored.
    public boolean closeBlocked = true;

    /**
     * Dismisses without checking closeBlocked; only the null-data path in onCreate uses it, and
     * that path clears closeBlocked first.
     */
    public static final void onCloseClicked(DortaLorAdActivity activity, View view) {
        AdData data = activity.adData;
        if (data != null) {
            DortaLorAdFullScreenCallback adEventListener = data.eventListener;
            if (adEventListener != null) {
                adEventListener.onAdDismissed();
            }
        }
        activity.finish();
    }

    /**
     * Used for display ads, where closeBlocked starts true, so taps do nothing until something
     * else clears the flag.
     */
    public static final void onCloseContainerClicked(DortaLorAdActivity activity, View view) {
        if (activity.closeBlocked) {
            return;
        }
        AdData data = activity.adData;
        if (data != null) {
            DortaLorAdFullScreenCallback adEventListener = data.eventListener;
            if (adEventListener != null) {
                adEventListener.onAdDismissed();
            }
        }
        activity.finish();
    }

    /**
     * The order matters: orientation is requested and the window feature set before
     * setContentView, and the ad data is read only after the layout is bound, so error paths can
     * still show the close control.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(Color.BLACK);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // The binder is read here only to pick the orientation before any view is inflated; it is
        // read again below for the rest of setup.
        AdData orientationData;
        try {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle, a missing key or a failed cast all throw and are caught
            // below, leaving the data null.
            AdBinder binder = (AdBinder) extras.getBinder("full_screen_ads");
            orientationData = binder.data;
        } catch (Throwable th) {
            orientationData = null;
        }
        try {
            // Video ads keep their current orientation but may rotate within it, so a landscape
            // device gets SENSOR_LANDSCAPE; every other case, including null data, gets
            // SENSOR_PORTRAIT.
            if (orientationData != null && DortaLorAdType.VIDEO.getValue().equals(orientationData.type)) {
                setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Throwable th) {
            // The orientation request is best effort.
        }

        View view = getLayoutInflater().inflate(R.layout.activity_dortalor_interstitial, null, false);
        // missingId always holds the last id looked up, so if any lookup returns null, the
        // exception after these nested checks names that view; for example, a missing time text
        // view reports interIKAd_timeAdText.
        int missingId = R.id.interIKAd_Close;
        ImageView interIKAdClose = ViewBindings.findChildViewById(view, missingId);
        if (interIKAdClose != null) {
            missingId = R.id.interIKAd_closeContainer;
            ConstraintLayout interIKAdCloseContainer = ViewBindings.findChildViewById(view, missingId);
            if (interIKAdCloseContainer != null) {
                missingId = R.id.interIKAd_timeAdText;
                TextView interIKAdTimeAdText = ViewBindings.findChildViewById(view, missingId);
                if (interIKAdTimeAdText != null) {
                    // Assumes the inflated root is a ConstraintLayout; any other root type throws
                    // ClassCastException.
                    ConstraintLayout root = (ConstraintLayout) view;
                    missingId = R.id.mainFrameLayoutContainer;
                    FrameLayout mainFrameLayoutContainer = ViewBindings.findChildViewById(view, missingId);
                    if (mainFrameLayoutContainer != null) {
                        missingId = R.id.webViewContainer;
                        LinearLayout webViewContainer = ViewBindings.findChildViewById(view, missingId);
                        if (webViewContainer != null) {
                            this.binding = new DortaLorAdLayoutBinding(root, interIKAdClose, interIKAdCloseContainer,
                                    interIKAdTimeAdText, mainFrameLayoutContainer, webViewContainer);
                            setContentView(root);

                            AdData data;
                            try {
                                Bundle extras = getIntent().getExtras();
                                AdBinder binder = (AdBinder) extras.getBinder("full_screen_ads");
                                data = binder.data;
                            } catch (Throwable th) {
                                data = null;
                            }
                            this.adData = data;
                            // With no data, only the close control is enabled; no back callback is
                            // registered, and onAdShowed never fires, because of the early return.
                            if (data == null) {
                                AdLogger.log("dortalorAd: null");
                                this.closeBlocked = false;
                                this.binding.interIKAdCloseContainer.setVisibility(View.VISIBLE);
                                this.binding.interIKAdCloseContainer.setOnClickListener(v -> onCloseClicked(this, v));
                                return;
                            }
                            // Video path: the fragment fills the frame container; this branch sets
                            // up no close listener, back callback or timer.
                            if (DortaLorAdType.VIDEO.getValue().equals(data.type)) {
                                this.binding.webViewContainer.setVisibility(View.GONE);
                                this.binding.mainFrameLayoutContainer.setVisibility(View.VISIBLE);
                                // The fragment is tagged with its class name;
                                // commitAllowingStateLoss avoids an exception if state has already
                                // been saved.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.mainFrameLayoutContainer, new VideoAdFragment(),
                                                VideoAdFragment.class.getName())
                                        .commitAllowingStateLoss();
                            } else {
                                AdData currentData = this.adData;
                                AdWebView webView = currentData != null ? currentData.webView : null;
                                // After reporting the failure, the activity finishes; the close
                                // control, timer and onAdShowed are skipped.
                                if (webView == null) {
                                    // Failure is reported as AD_VIEW_INVALID only when a listener
                                    // is set; the activity finishes either way.
                                    if (currentData != null) {
                                        DortaLorAdFullScreenCallback adEventListener = currentData.eventListener;
                                        if (adEventListener != null) {
                                            adEventListener.onAdFailedToShow(DortaLorAdError.AD_VIEW_INVALID);
                                        }
                                    }
                                    finish();
                                    return;
                                } else {
                                    // The web view takes the full width and only the height its
                                    // content needs, centred.
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.gravity = Gravity.CENTER;
                                    // A transparent background lets the container behind the web
                                    // view show through.
                                    webView.setBackgroundColor(Color.TRANSPARENT);
                                    this.binding.webViewContainer.setVisibility(View.VISIBLE);
                                    this.binding.mainFrameLayoutContainer.setVisibility(View.GONE);
                                    // These listeners receive this activity, so they can reach its
                                    // fields and views.
                                    webView.setAdListener(new ActivityAdListener(this));
                                    webView.setWebViewListener(new ActivityWebViewListener(this));
                                    AdData trackedData = this.adData;
                                    // String.valueOf turns a null ad unit id into the text "null"
                                    // rather than passing null on.
                                    String adUnitId = String.valueOf(trackedData != null ? trackedData.adUnitId : null);
                                    AdData placementData = this.adData;
                                    // Always recorded as an interstitial display show, whatever
                                    // format the ad data was created for.
                                    AdEventTracker.INSTANCE.track(this, "display_show", adUnitId,
                                            DortaLorAdFormat.INTERSTITIAL, DortaLorAdType.DISPLAY,
                                            placementData != null ? placementData.placement : null);
                                    // Attached last, after listeners and tracking are set up; a
                                    // web view that already has a parent would make addView throw.
                                    this.binding.webViewContainer.addView(webView, params);
                                }
                                // On API 33 and above, back gestures go through
                                // OnBackInvokedDispatcher; older versions use a lifecycle-bound
                                // OnBackPressedDispatcher callback.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                                            () -> onBackInvoked(this));
                                } else {
                                    getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this));
                                }
                                // This listener respects closeBlocked, unlike the one used when
                                // the data is null.
                                this.binding.interIKAdCloseContainer.setOnClickListener(v -> onCloseContainerClicked(this, v));
                                this.binding.interIKAdCloseContainer.setVisibility(View.VISIBLE);
                                new AdCountdownTimer(this).start();
                            }
                            // Fires for both video and display.
                            AdData shownData = this.adData;
                            if (shownData != null) {
                                DortaLorAdFullScreenCallback adEventListener = shownData.eventListener;
                                if (adEventListener != null) {
                                    adEventListener.onAdShowed();
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the view that was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * While blocked, the registered callback swallows back, so the activity stays open; once
     * unblocked, it reports dismissal and finishes.
     */
    public static final void onBackInvoked(DortaLorAdActivity activity) {
        if (activity.closeBlocked) {
            return;
        }
        AdData data = activity.adData;
        if (data != null) {
            DortaLorAdFullScreenCallback adEventListener = data.eventListener;
            if (adEventListener != null) {
                adEventListener.onAdDismissed();
            }
        }
        activity.finish();
    }
}
