/*
 * Base application class that, on creation, publishes itself as the shared instance, starts the
 * SDK startup coroutine, and seeds NetworkMonitor's static state with the current network type,
 * connectivity manager and a callback. It then registers that callback with the
 * ConnectivityManager so later network changes reach NetworkMonitor. On API 28 and above it gives
 * non-main processes a separate WebView data directory. Failures in the registration and WebView
 * steps are swallowed so startup continues. Subclasses inherit this setup and report rewarded ads
 * as disabled unless they override enableRewardAd.
 */
package com.dortalor.android.sdk;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.webkit.WebView;

import com.dortalor.sdk.ik_sdk.app.BaseSdkApplication;
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor;
import com.dortalor.sdk.ik_sdk.core.NetworkStateCallback;
import com.dortalor.sdk.ik_sdk.core.NetworkUtils;
import com.dortalor.sdk.ik_sdk.core.SdkCoroutines;
import com.dortalor.sdk.ik_sdk.app.SdkStartAction;
import com.dortalor.android.sdk.data.dto.pub.SDKNetworkType;

import kotlinx.coroutines.CompletableJob;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IKBaseApplication extends BaseSdkApplication {

    public static IKBaseApplication instance;
    @NotNull
    public static final IKBaseApplication$Companion Companion = new IKBaseApplication$Companion();

    @Nullable
    public final Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Assigned first so the instance is already available to Companion lookups from the
        // startup work launched below.
        instance = this;
        super.onCreate();
        CompletableJob job = SdkCoroutines.job;
        SdkCoroutines.launch("IKSdk", SdkStartAction.INSTANCE);

        NetworkMonitor monitor = NetworkMonitor.INSTANCE;
        Context applicationContext = getApplicationContext();
        // Seeds the cached state from the current network type, and any type other than NotConnect
        // counts as connected.
        NetworkMonitor.isConnected = (NetworkMonitor.networkType = NetworkUtils.getNetworkType(applicationContext)) != SDKNetworkType.NotConnect;
        Object systemService = applicationContext.getSystemService("connectivity");
        NetworkMonitor.connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        NetworkMonitor.networkCallback = new NetworkStateCallback();

        try {
            // Below API 24 registerDefaultNetworkCallback is unavailable, so an explicit request
            // is built for cellular, Wi-Fi and Ethernet transports with the internet capability.
            if (Build.VERSION.SDK_INT < 24) {
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(0).addTransportType(1)
                        .addTransportType(3).addCapability(12).build();
                NetworkStateCallback callback = NetworkMonitor.networkCallback;
                if (callback != null) {
                    ConnectivityManager connectivityManager = NetworkMonitor.connectivityManager;
                    if (connectivityManager != null) {
                        connectivityManager.registerNetworkCallback(request, callback);
                    }
                }
            } else {
                NetworkStateCallback callback = NetworkMonitor.networkCallback;
                if (callback != null) {
                    ConnectivityManager connectivityManager = NetworkMonitor.connectivityManager;
                    if (connectivityManager != null) {
                        connectivityManager.registerDefaultNetworkCallback(callback);
                    }
                }
            }
        } catch (Throwable e) {
            // failures while registering the network callback are ignored
        }

        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // Application.getProcessName exists only from API 28, hence the version check.
                String processName = Application.getProcessName();
                // secondary processes need their own WebView data directory
                if (processName != null && !processName.equals(getPackageName())) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Throwable e) {
            // failures while setting the WebView data directory are ignored
        }
    }

    @Override
    public boolean enableRewardAd() {
        // Rewarded ads are off by default, and subclasses override this to enable them.
        return false;
    }
}
