/*
 * Packs thirty separate no-argument calls into one Function0 type. The constructor stores an
 * index, and each invoke() runs the static call picked by that index and returns its result
 * unchanged. Indexes 0 to 28 each map to one call across the ad-widget, startup, logging and
 * remote-config classes, and every other value falls to the last branch. The fixed index is the
 * only state, so one instance can be invoked any number of times with the same target.
 */
package com.dortalor.sdk.ik_sdk.app;

import com.dortalor.sdk.ik_sdk.widget.WidgetAdLoader;
import com.dortalor.sdk.ik_sdk.widget.WidgetRequestHandler;
import com.dortalor.sdk.ik_sdk.widget.NativeInlineShower;
import com.dortalor.sdk.ik_sdk.widget.WidgetBannerShower;
import com.dortalor.sdk.ik_sdk.widget.NativeFullShower;
import com.dortalor.sdk.ik_sdk.widget.BannerControllerV2;
import com.dortalor.sdk.ik_sdk.config.RemoteConfigUpdater;
import com.dortalor.sdk.ik_sdk.config.FirebaseRemoteConfigCallback;
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager;

import kotlin.jvm.functions.Function0;

/* Shared no-argument function; classId selects which call it makes. */
public final class AppDispatchFunction implements Function0 {
    /**
     * Set once by the constructor and never changed; it is the only input that decides which
     * branch invoke() takes.
     */
    public final /* synthetic */ int classId;

    public /* synthetic */ AppDispatchFunction(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The returned object comes straight from the chosen call, so a caller must know what type
        // its index yields. For example, new AppDispatchFunction(24).invoke() returns whatever
        // RemoteConfigManager.fetchConfig() returns.
        switch (this.classId) {
            case 0:return AdConfigLoader.loadConfig();
            case 1:return WidgetAdLoader._init_$createAd();
            case 2:return WidgetAdLoader._init_$createFallbackAd();
            case 3:return WidgetAdLoader._init_$createNextAd();
            case 4:return WidgetRequestHandler.showFailMessage();
            case 5:return NativeInlineShower.showedLabel();
            case 6:return NativeInlineShower.onAdClickLabel();
            case 7:return WidgetBannerShower.failureLabel();
            case 8:return NativeFullShower.describeClick();
            case 9:return NativeFullShower.describeReady();
            case 10:return BannerControllerV2.premiumShowFailMessage();
            case 11:return BannerControllerV2.viewGroupShowFailMessage();
            case 12:return SdkInitializer.getInitLogMessage();
            case 13:return SdkInitializer.identity(".\n === ACME SDK ===\n.");
            case 14:return SdkInitializer.getAndroidSdkVersion();
            case 15:return SdkInitializer.getDataSourceVersion();
            case 16:return CmpInitCoroutine.cmpInitStartMessage();
            case 17:return SdkLogger.logInit();
            case 18:return SdkLogger.logWarning();
            case 19:return SdkLogger.logDebug();
            case 20:return SdkLogger.logError();
            case 21:return RemoteConfigUpdater.describeFetchResult();
            case 22:return FirebaseRemoteConfigCallback.completeTag();
            case 23:return FirebaseRemoteConfigCallback.failTag();
            case 24:return RemoteConfigManager.fetchConfig();
            case 25:return RemoteConfigManager.loadCache();
            case 26:return RemoteConfigManager.getDefaults();
            case 27:return RemoteConfigManager.getRemoteValues();
            case 28:return RemoteConfigManager.getCurrentValues();
            // Reached by index 29 and by any out-of-range index, such as -1 or 40.
            default:return RemoteConfigManager.getFallbackValues();
        }
    }
}
