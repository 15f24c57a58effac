/*
 * Holds direct references to the views of the house interstitial layout so callers can reach them
 * without lookups: the root, the close icon and its container, the time text, the main frame and
 * the web view container. The constructor only stores what it is given, so whoever builds it must
 * pass views from one inflated layout. VideoAdFragment makes the close container visible and gives
 * it its click handler when a video ends.
 */
package com.dortalor.sdk.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout activity_dortalor_interstitial (what the build would have generated). Written from its
 * callers.
 */
public final class DortaLorAdLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView interIKAdClose;
    /**
     * VideoAdFragment reveals and wires this container, not the icon alone, so the whole container
     * is the close target.
     */
    @NonNull
    public final ConstraintLayout interIKAdCloseContainer;
    @NonNull
    public final TextView interIKAdTimeAdText;
    @NonNull
    public final FrameLayout mainFrameLayoutContainer;
    @NonNull
    public final LinearLayout webViewContainer;

    public DortaLorAdLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView interIKAdClose,
            @NonNull ConstraintLayout interIKAdCloseContainer, @NonNull TextView interIKAdTimeAdText,
            @NonNull FrameLayout mainFrameLayoutContainer, @NonNull LinearLayout webViewContainer) {
        this.rootView = rootView;
        this.interIKAdClose = interIKAdClose;
        this.interIKAdCloseContainer = interIKAdCloseContainer;
        this.interIKAdTimeAdText = interIKAdTimeAdText;
        this.mainFrameLayoutContainer = mainFrameLayoutContainer;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Hands back the stored root, as the ViewBinding contract asks, for the host to place on
        // screen.
        return rootView;
    }
}
