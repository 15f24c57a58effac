// Stand-in for AppLovin MAX (not served): the view a native ad is drawn into; it holds the binder's layout.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        View main = binder.mainView;
        if (main != null && main.getParent() == null) addView(main);
    }
}
