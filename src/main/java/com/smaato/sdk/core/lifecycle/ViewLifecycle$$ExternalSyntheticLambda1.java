/*
 * A Consumer with seven actions, chosen by the id given at construction, each combining the
 * captured f$0 with the argument to accept. They range from lifecycle resume and interstitial
 * close notices, through static helpers on NativeAdViewModel and MraidInteractor, to closing an
 * expanded dialog, setting a Companion asset height and appending to a list.
 */
package com.smaato.sdk.core.lifecycle;

import android.app.Dialog;

import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ExpandManager;
import com.smaato.sdk.video.vast.model.Companion;

import java.util.List;

public final class ViewLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public ViewLifecycle$$ExternalSyntheticLambda1(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onResume((ViewLifecycle) this.f$0);
                return;
            case 1:
                InterstitialAd interstitialAd = (InterstitialAd) this.f$0;
                ((EventListener) obj).onAdClosed(interstitialAd);
                return;
            case 2:
                NativeAdViewModel.$r8$lambda$hP_k62n0Mi_EUB_99yToC4rtqFc((NativeAdViewModel) this.f$0, (AdResponse) obj);
                return;
            case 3:
                MraidInteractor.$r8$lambda$1KHwGcdKf7r0imSCeSkWQpbQrkM((String) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 4:
                ExpandManager expandManager = (ExpandManager) this.f$0;
                Dialog dialog = (Dialog) obj;
                // Acts as a null check: with a null manager it throws NullPointerException before
                // the dialog is dismissed.
                expandManager.getClass();
                dialog.dismiss();
                // Clearing the field after dismissal leaves the manager holding no reference to
                // the closed dialog.
                expandManager.dialog = null;
                return;
            case 5:
                ((Companion.Builder) this.f$0).setAssetHeight((Float) obj);
                return;
            // Ids 6 and above all append the argument list's elements to the captured list.
            default:
                ((List) this.f$0).addAll((List) obj);
                return;
        }
    }
}
