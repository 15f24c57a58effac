/*
 * Another id-switched Consumer. Id 0 sends onPause to the passed observer for the captured
 * ActivityLifecycle, and id 2 hands a loaded AdResponse to the captured interstitial view model.
 * Ids 1 and 3 forward to static helpers. Any id of 4 or above sets the String argument as the API
 * framework on a captured MediaFile builder.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.vast.model.MediaFile;

import java.util.Map;

// Shared consumer whose behaviour is selected by the id passed at construction.
public final class ActivityLifecycle$$ExternalSyntheticLambda2 implements Consumer {
    public final int lambdaId;
    public final Object captured;

    public ActivityLifecycle$$ExternalSyntheticLambda2(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    public final void accept(Object argument) {
        int id = this.lambdaId;
        Object target = this.captured;
        switch (id) {
            case 0:
                ((Lifecycle.Observer) argument).onPause((ActivityLifecycle) target);
                return;
            case 1:
                // The helper's argument order is the reverse of the fields: the String argument
                // goes first and the captured Map second.
                BannerCsmAdLoader.$r8$lambda$6k1_Tl4q7o58Vv3ccYdodq_myUA((String) argument, (Map) target);
                return;
            case 2:
                ((InterstitialAdBaseViewModel) target).onAdLoadingSucceeded((AdResponse) argument);
                return;
            case 3:
                MraidJsMethods.$r8$lambda$g1vGGLRYCYwsHUuztLCURwMBWFA((String) target, (BiConsumer) argument);
                return;
            // Any id other than 0 to 3 lands here and needs a captured MediaFile.Builder and a
            // String argument.
            default:
                ((MediaFile.Builder) target).setApiFramework((String) argument);
                return;
        }
    }
}
