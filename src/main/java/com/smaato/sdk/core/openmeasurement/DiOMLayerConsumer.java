/*
 * Routes many small callbacks through one Consumer class. The constructor stores a captured object
 * and an integer id, and accept switches on that id to apply the incoming argument to the captured
 * object. Ids 0 to 28 each select one action across DI registration, browser, interstitial,
 * native, MRAID and VAST code, and any other id falls into the default branch. The caller must
 * pair each id with a captured object, and later an argument, of the types that branch casts to.
 */
package com.smaato.sdk.core.openmeasurement;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.browser.BrowserPresenter;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$1;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$2;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel$1;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$1;
import com.smaato.sdk.richmedia.widget.ExpandManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.tp.ads.k;

// Shared consumer; $r8$classId selects which action runs on the captured object.
public final class DiOMLayerConsumer implements Consumer {
    /**
     * Set once at construction and read on every accept call, so a given instance always performs
     * the same action.
     */
    public final int $r8$classId;
    /**
     * The captured object, whose expected type depends on the id: for example, id 0 needs a
     * DiRegistry and id 23 an ExpandManager. A mismatch throws ClassCastException only when accept
     * runs.
     */
    public final Object f$0;

    /**
     * The object comes first and the id second. Nothing checks that the pair fits, so a wrong
     * pairing surfaces later, inside accept.
     */
    public DiOMLayerConsumer(Object obj, int classId) {
        this.$r8$classId = classId;
        this.f$0 = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The argument type varies by branch as well: a ViewabilityPlugin for id 0, a DiRegistry
        // for the module ids 1, 3, 6, 10 and 12, and a String for id 4 and for ids 26 to 28.
        switch (this.$r8$classId) {
            case 0:
                ((DiRegistry) this.f$0).addFrom(((ViewabilityPlugin) obj).diRegistry());
                return;
            case 1:
                BannerModuleInterface.$r8$lambda$BTiqprP4FxZeEU8_0aLZTEq_qLI((BannerModuleInterface) this.f$0, (DiRegistry) obj);
                return;
            case 2:
                SmaatoSdkBrowserActivity.$r8$lambda$1D4cccAqPW4_r_bxVnvQ3MB6q9E((SmaatoSdkBrowserActivity) this.f$0, (BrowserPresenter) obj);
                return;
            case 3:
                CoreModuleInterface.$r8$lambda$krAgSNbtgXRTlu8_n7xqiLXd8rY((CoreModuleInterface) this.f$0, (DiRegistry) obj);
                return;
            case 4:
                SmaatoSdkViewModel.$r8$lambda$a9Fqbvyt90rhKnLTP_I9TfSAf9g((SmaatoSdkViewModel) this.f$0, (String) obj);
                return;
            case 5:
                // The roles are reversed here: the captured object is the error, and the argument
                // is the listener that receives onAdFailedToLoad.
                InterstitialRequestError interstitialRequestError = (InterstitialRequestError) this.f$0;
                ((EventListener) obj).onAdFailedToLoad(interstitialRequestError);
                return;
            case 6:
                InterstitialModuleInterface.$r8$lambda$CkVeaq_FaD1DK08eRXBVsE_Lbr4((InterstitialModuleInterface) this.f$0, (DiRegistry) obj);
                return;
            case 7:
                InterstitialAdActivity.$r8$lambda$oNF9NbKimsOr39ftikIvt7oAcww((Long) this.f$0, (TextView) obj);
                return;
            case 8: {
                InterstitialAdBaseDelegate$1 delegateCallback = (InterstitialAdBaseDelegate$1) this.f$0;
                // Stores the incoming lifecycle listener on the outer object reached through
                // this$0, replacing whatever listener was set before.
                delegateCallback.this$0.videoActivityLifecycleListener = (SmaatoSdkViewDelegate.VideoActivityLifecycleListener) obj;
                return;
            }
            case 9:
                InterstitialAdBaseDelegate$2.$r8$lambda$VkgOUwSAVFS_lacpTWQVFShczgA((InterstitialAdBaseDelegate$2) this.f$0, (Consumer) obj);
                return;
            case 10:
                NativeModuleInterface.$r8$lambda$qcl97HL2TRIYnsWNkyVhOd8INM4((NativeModuleInterface) this.f$0, (DiRegistry) obj);
                return;
            case 11: {
                NativeAdViewModel$1 viewModelCallback = (NativeAdViewModel$1) this.f$0;
                NativeAdRenderer renderer = (NativeAdRenderer) obj;
                // Clears the outer view model's renderer reference first, then destroys the view
                // of the renderer that was passed in.
                viewModelCallback.this$0.nativeAdRendererRef.clear();
                renderer.onDestroyView();
                return;
            }
            case 12:
                RewardedAdsModuleInterface.$r8$lambda$K8JZTkDj0If_sQZylu2_eeMlXEQ((RewardedAdsModuleInterface) this.f$0, (DiRegistry) obj);
                return;
            case 13: {
                // Runs the given Runnable first and only then calls schedule() on the
                // RepeatableActionScheduler held in the captured object's field. If run() throws,
                // schedule() is never reached.
                k refresher = (k) this.f$0;
                ((Runnable) obj).run();
                ((RepeatableActionScheduler) refresher.a).schedule();
                return;
            }
            case 14:
                // Ids 14 to 20 each hand one captured MRAID value, together with the incoming
                // callback, to its own static method on MraidInteractor, one method per value
                // type.
                MraidInteractor.$r8$lambda$s6Lxx5_bbtbVeV6BhwU1X_ExIf8((MraidAudioVolumeLevel) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 15:
                MraidInteractor.$r8$lambda$qZaYQQE39fQgzva7uZiep4L5M0U((MraidLocationProperties) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 16:
                MraidInteractor.$r8$lambda$lG8M8IwWr3jPRy6GDYAf1969HJU((MraidStateMachineFactory.State) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 17:
                MraidInteractor.$r8$lambda$2umsqz03moIyvEt5GXDdbi2XP28((MraidOrientationProperties) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 18:
                MraidInteractor.$r8$lambda$enNHcWv_6nYTXoJDvwmccZ1lhO8((MraidExposureProperties) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 19:
                MraidInteractor.$r8$lambda$_42TtZPcwt_I1e9Mnn1dQ3sUQGE((PlacementType) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 20:
                MraidInteractor.$r8$lambda$_eDOtw2lN0BwmuYRsgEkPRE2pzk((MraidAppOrientation) this.f$0, (MraidInteractor.Callback) obj);
                return;
            case 21:
                MraidPresenterImpl.$r8$lambda$lP2qb6NUYUv_Ab_03hqV5tDE1Dw((Whatever) this.f$0, (Consumer) obj);
                return;
            case 22: {
                MraidPresenterImpl$1 presenterCallback = (MraidPresenterImpl$1) this.f$0;
                // Only the view's Context is used, to restore the original orientation through the
                // outer presenter's orientationManager.
                View view = (RichMediaAdContentView) obj;
                presenterCallback.this$0.orientationManager.restoreOriginalOrientation(view.getContext());
                return;
            }
            case 23: {
                ExpandManager expandManager = (ExpandManager) this.f$0;
                ((Dialog) obj).dismiss();
                expandManager.dialog = null;
                return;
            }
            case 24:
                ((RichMediaAdContentView.Callback) this.f$0).onUseCustomClose((Boolean) obj);
                return;
            case 25:
                ((CompanionAds.Builder) this.f$0).setRequired((CompanionAds.Required) obj);
                return;
            case 26:
                ((Extension.Builder) this.f$0).setType((String) obj);
                return;
            case 27:
                ((IconClicks.Builder) this.f$0).setIconClickThrough((String) obj);
                return;
            case 28:
                ((VastTree.Builder) this.f$0).setVersion((String) obj);
                return;
            // Catches every id outside 0 to 28, such as 29 or a negative id. An unlisted id
            // therefore still casts the captured object to ViewableImpression.Builder, and throws
            // if it is anything else.
            default:
                ((ViewableImpression.Builder) this.f$0).setId((String) obj);
                return;
        }
    }
}
