/*
 * One Function0 class stands in for many zero-argument suppliers. The constructor fixes an integer
 * selector, and each invoke() switches on it to return one of these: a Retrofit or API service
 * object, an analytics value, a billing call result, bounds, an ad event name or an activity. The
 * selector is final, so a given instance always reaches the same target.
 */
package com.dortalor.sdk.ik_sdk.adcore;

import com.dortalor.sdk.ik_sdk.billing2.Analytics;
import com.dortalor.sdk.ik_sdk.billing2.BillingManager2;
import com.dortalor.sdk.ik_sdk.billing2.NewBillingHandlerAdapter;
import com.dortalor.sdk.ik_sdk.billing2.ProductPurchaseCallback;
import com.dortalor.sdk.ik_sdk.billing2.SettingsSaverA;
import com.dortalor.sdk.ik_sdk.billing2.SubscribeFlowCoroutine;
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider;
import com.dortalor.sdk.ik_sdk.coroutines.Boundable;
import com.dortalor.sdk.ik_sdk.coroutines.ResumeAdListener;

import kotlin.jvm.functions.Function0;

/**
 * Function0 is used raw, so invoke() returns Object and callers must cast to whatever type the
 * selected case produces.
 */
public final class AdCoreCallLambda implements Function0 {

    // Selects which supplier invoke() delegates to.
    public final int classId;

    /**
     * Any int is accepted; values outside 0 to 28 are not rejected but fall to the default branch,
     * so 29 or -1 both call getCreatedActivity().
     */
    public AdCoreCallLambda(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return ApiFactory.INSTANCE.createRetrofit();
            case 1:
                return Analytics.getUserId();
            case 2:
                return Analytics.getSessionId();
            case 3:
                return Analytics.getAppVersion();
            case 4:
                return Analytics.getInstallTime();
            case 5:
                return Analytics.getDeviceId();
            case 6:
                return Analytics.getCountry();
            case 7:
                return ProductPurchaseCallback.describeSuccess();
            // Cases 8 through 11 pass null as the sole argument, and how that null is handled is
            // decided inside each callee.
            case 8:
                return SettingsSaverA.saveSettings(null);
            case 9:
                return SettingsSaverA.loadSettings(null);
            case 10:
                return NewBillingHandlerAdapter.notifyHistoryRestored(null);
            case 11:
                return NewBillingHandlerAdapter.notifyBillingInitialized(null);
            case 12:
                return SubscribeFlowCoroutine.buildAlreadyPurchasedMessage();
            case 13:
                return SubscribeFlowCoroutine.buildStartMessage();
            case 14:
                return BillingManager2.initialize();
            case 15:
                return BillingManager2.connect();
            case 16:
                return BillingManager2.disconnect();
            case 17:
                return BillingManager2.queryPurchases();
            case 18:
                return BillingManager2.acknowledgePurchase();
            case 19:
                return BillingManager2.consumePurchase();
            case 20:
                return BillingManager2.restorePurchases();
            case 21:
                return ApiFactory.INSTANCE.createApiService();
            case 22:
                return Boundable.getBounds();
            case 23:
                return ResumeAdListener.getShowedEventName();
            case 24:
                return ResumeAdListener.getDismissEventName();
            case 25:
                return ActivityProvider.getCurrentActivity();
            case 26:
                return ActivityProvider.getTopActivity();
            case 27:
                return ActivityProvider.getResumedActivity();
            case 28:
                return ActivityProvider.getStartedActivity();
            // Every selector not matched above lands here, including negative numbers.
            default:
                return ActivityProvider.getCreatedActivity();
        }
    }
}
