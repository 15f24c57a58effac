/*
 * Utility functions for the SDK that gate ad loading and showing on connectivity and the
 * AdsStateManager disabled flag, and that read device facts such as country, memory, app version
 * and network type. Both ad checks and getBasePreferences create the AdsStateManager singleton on
 * first use, so callers do not need to set it up first. The network helpers classify the active
 * connection into SDKNetworkType, with the pre-Q mapping reused as a fallback. Most functions
 * catch their own exceptions and return a neutral default instead.
 */
package com.meltato.android.sdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.children
import com.meltato.android.sdk.SDKBaseController
import com.meltato.android.sdk.model.dto.SDKNetworkType
import com.meltato.android.sdk.model.dto.SdkRemoteConfigDto
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.sdk_bmik.ActivityTracker
import com.google.sdk_bmik.AdsStateManager
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object IkmSdkUtils {

    @JvmStatic
    fun checkHasLoadAds(): Boolean {
        // True only when ActivityTracker reports a connection and ads are not disabled; the elvis
        // branch creates and stores the AdsStateManager singleton if none exists yet.
        return run {
            isConnectionAvailable() && !(AdsStateManager.instance
                ?: AdsStateManager().also { AdsStateManager.instance = it }).isAdsDisabled()
        }
    }

    @JvmStatic
    fun checkHasShowAds(): Boolean {
        return run {
            // Same disabled check as checkHasLoadAds but ignores connectivity, so an already
            // loaded ad can still be shown while offline.
            !(AdsStateManager.instance
                ?: AdsStateManager().also { AdsStateManager.instance = it }).isAdsDisabled()
        }
    }

    /**
     * Looks through the window manager's views for a popup window that hosts an ads view
     * and clicks the last child next to that ads view.
     */
    @Keep
    @JvmStatic
    fun closeOldCollapse() {

        try {
            // WindowManagerGlobal and its mViews field are reached by reflection, and any failure
            // (missing class, field or access) is swallowed by the outer catch so the call
            // silently does nothing.
            val windowManagerClass = Class.forName("android.view.WindowManagerGlobal")
            val getInstanceMethod = windowManagerClass.getMethod("getInstance")
            val instance: Any? = getInstanceMethod.invoke(null)

            // A null global instance means there are no window views to scan.
            if (instance == null) return

            val viewsField = windowManagerClass.getDeclaredField("mViews")
            viewsField.isAccessible = true

            @Suppress("UNCHECKED_CAST")
            val list = viewsField.get(instance) as? List<View>
            try {
                list
                    ?.filter {
                        // Keeps only root views whose class name starts with the PopupWindow
                        // prefix, which also matches nested classes such as its decor view.
                        it.javaClass.name.startsWith("android.widget.PopupWindow")
                    }
                    ?.find {
                        ((it as? ViewGroup)?.children?.firstOrNull() as? ViewGroup)?.children?.firstOrNull { child ->
                            child.javaClass.name.startsWith("com.google.android.gms.ads.internal")
                        } != null
                    }
                    ?.let { (it as? ViewGroup)?.children?.firstOrNull() as? ViewGroup }
                    ?.children
                    ?.find {
                        // This second search re-enters the matched popup to get the ads view
                        // itself, since find above returned only the popup root.
                        it.javaClass.name.startsWith("com.google.android.gms.ads.internal")
                    }
                    ?.parent
                    ?.let { (it as? ViewGroup)?.children?.lastOrNull() }
                    ?.run {
                        // Triggers the click listener of the ads view's last sibling directly,
                        // with no touch event; a null anywhere in the chain ends the chain without
                        // a click.
                        callOnClick()
                    }
            } catch (e: Throwable) { }
        } catch (e: Throwable) { }
    }

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        // Resources or metrics errors yield 0; for example 16 dp at density 2.0 gives 32 px, and
        // the fraction is truncated by toInt.
        return try {
            val metrics = context.resources.displayMetrics
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun getAppPackageInfo(context: Context?): PackageInfo? {
        // API 33 and later need the PackageInfoFlags overload; a null context returns null, while
        // an unknown package still throws NameNotFoundException to the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.packageManager?.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context?.packageManager?.getPackageInfo(context.packageName, 0)
        }
    }

    @Keep
    @JvmStatic
    fun getBasePreferences(): SharedPreferences {
        if (AdsStateManager.instance == null) {
            AdsStateManager.instance = AdsStateManager()
        }
        // The singleton must exist before getPreferences is read, hence the lazy creation above.
        return AdsStateManager.getPreferences()
    }

    @JvmStatic
    fun getDetectedCountry(context: Context): String {
        val result = runCatching {
            // Tries the SIM country first, then the network country, then the first configured
            // locale; only a null (or a thrown exception) moves to the next source, so an empty
            // string stops the chain here.
            var country: String? = try {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                    .simCountryIso
            } catch (e: Exception) {
                null
            }
            if (country == null) {
                country = try {
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                        .networkCountryIso
                } catch (e: Exception) {
                    null
                }
                if (country == null) {
                    country = try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            context.resources.configuration.locales.get(0).country
                        } else {
                            @Suppress("DEPRECATION")
                            context.resources.configuration.locale.country
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            country
        }.getOrNull()
        // Lowercasing with Locale.ROOT gives stable codes such as "us"; null or blank results
        // become "ik_ukn".
        val country = result?.lowercase(Locale.ROOT) ?: "ik_ukn"
        return if (country.isNotBlank()) country else "ik_ukn"
    }

    @JvmStatic
    fun getMemoryDetail(activity: Activity?) : ActivityManager.MemoryInfo? {
        return try {
            // getMemoryInfo fills the passed object in place; with a null activity the returned
            // MemoryInfo keeps its default, unfilled values.
            val activityManager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val t = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(t)
            // Also records the total RAM in bytes as a Firebase user property each time this is
            // called with an activity.
            activity?.let { currentActivity ->
                FirebaseAnalytics.getInstance(currentActivity)
                    .setUserProperty("total_ram", t.totalMem.toString())
            }
            t
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getUTCTime(): String {
        return try {
            // Formats the current moment as day/month/year and 24-hour time in GMT, for example
            // "05/03/2024 14:07"; any failure returns an empty string.
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
            format.timeZone = TimeZone.getTimeZone("gmt")
            return format.format(Date())
        } catch(e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun getVersionApp(context: Context?) : Long {
        try {
            val pInfo = getAppPackageInfo(context)
            // API 28 and later use longVersionCode; older devices widen the int versionCode, and a
            // missing PackageInfo becomes 0.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo?.longVersionCode
            } else {
                pInfo?.versionCode?.toLong()
            } ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return 0
        }
    }

    @JvmStatic
    fun isConnectionAvailable(): Boolean {
        return ActivityTracker.isConnected
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun ConnectivityManager?.sdkNetworkTypeBelowQ(): SDKNetworkType {
        // A null receiver or no active network both yield a null type and map to NotConnect.
        val activeNetworkInfo = this?.activeNetworkInfo
        return when(activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_WIFI -> {
                SDKNetworkType.TypeWifi
            }
            ConnectivityManager.TYPE_ETHERNET -> {
                SDKNetworkType.TypeEthernet
            }
            ConnectivityManager.TYPE_MOBILE -> {
                // Mobile subtypes are bucketed by generation: NR is 5G, LTE and IWLAN are 4G, the
                // GSM and CDMA family are 2G, and the UMTS, HSPA and EVDO family are 3G.
                when(activeNetworkInfo?.subtype) {
                    TelephonyManager.NETWORK_TYPE_NR -> SDKNetworkType.TypeMobile5G
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> SDKNetworkType.TypeMobile4G
                    TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN,
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> SDKNetworkType.TypeMobile2G
                    TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> SDKNetworkType.TypeMobile3G
                    else -> {
                        SDKNetworkType.TypeMobileOther
                    }
                }
            }
            null -> {
                SDKNetworkType.NotConnect
            }
            else -> {
                SDKNetworkType.TypeOther
            }
        }
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun isInternetAvailable(context: Context?): SDKNetworkType {
        // A null context or a failing getSystemService lookup returns NotConnect at once; the
        // inner return exits the whole function.
        if(context == null) return SDKNetworkType.NotConnect
        return try {
            val connectivityManager = try {
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            } catch (e: Exception) {
                return SDKNetworkType.NotConnect
            }
            // Below Android Q the legacy NetworkInfo path is used; from Q on, transport
            // capabilities of the active network decide the type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                connectivityManager.sdkNetworkTypeBelowQ()
            } else {
                try {
                    val activeNetwork = connectivityManager?.activeNetwork
                    val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                    if (networkCapabilities != null) {
                        when {
                            // Cellular is checked first, so a network reporting both cellular and
                            // Wi-Fi transports is classified as mobile.
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                                val telephonyManager =
                                    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                                try {
                                    when (telephonyManager?.dataNetworkType) {
                                        TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_CDMA,
                                        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN,
                                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE ->
                                            SDKNetworkType.TypeMobile2G
                                        TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_UMTS,
                                        TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSPA,
                                        TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
                                        TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP ->
                                            SDKNetworkType.TypeMobile3G
                                        TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_LTE ->
                                            SDKNetworkType.TypeMobile4G
                                        TelephonyManager.NETWORK_TYPE_NR ->
                                            SDKNetworkType.TypeMobile5G
                                        else ->
                                            SDKNetworkType.TypeMobileOther
                                    }
                                } catch (e: Exception) {
                                    // If reading dataNetworkType throws, the legacy mapping is
                                    // tried next, and TypeMobileAndroidQ is returned only if that
                                    // also throws.
                                    try {
                                        connectivityManager.sdkNetworkTypeBelowQ()
                                    } catch (e: Exception) {
                                        SDKNetworkType.TypeMobileAndroidQ
                                    }
                                }
                            }
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                                SDKNetworkType.TypeWifi
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                                SDKNetworkType.TypeEthernet
                            }
                            else -> SDKNetworkType.NotConnect
                        }
                    } else {
                        SDKNetworkType.NotConnect
                    }
                } catch (e: Exception) {
                    SDKNetworkType.NotConnect
                }
            }
        } catch (e: Exception) {
            SDKNetworkType.NotConnect
        }
    }

    @JvmStatic
    fun isNetworkFast(context: Context?): Boolean {
        try {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Capabilities are only read on API 23 and later; earlier devices, a null context or
            // no active network leave the bandwidth unknown.
            val activeNetwork = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            else null
            // Converts the estimated downstream Kbps to whole Mbps by integer division, for
            // example 4800 Kbps gives 4 and 5000 Kbps gives 5.
            val bandWidth = if(activeNetwork != null) (try { activeNetwork?.linkDownstreamBandwidthKbps?.div(1000) } catch (e: Throwable) {0}) else null
            // Only a known bandwidth under 5 Mbps counts as slow; an unknown value or any
            // exception falls through to true.
            if(bandWidth != null && bandWidth < 5) return false
        } catch (e: Exception) {}
        return true
    }

    @JvmStatic
    fun minusLoadTime(startTime: Long): Long {
        return try {
            val currentTime = System.currentTimeMillis()
            // Elapsed wall-clock milliseconds since startTime, for example a start of 1000 and a
            // current time of 1500 give 500; it can be negative if the clock moved back.
            currentTime - startTime
        } catch (e: Throwable) {
            0L
        }
    }

    @JvmStatic
    fun parseSubObject(nameKey: String): List<Any> {
        return try {
            // A missing key, a value that is not SdkRemoteConfigDto or a null string all become an
            // empty string, which Gson parses to null and so to an empty list.
            val data = (SDKBaseController.getInstance().remoteConfigData[nameKey] as? SdkRemoteConfigDto)?.string ?: ""
            val gson = Gson()
            // The raw list type means elements come back as Gson's defaults, such as Double for
            // numbers and maps for JSON objects; parse errors also end in an empty list.
            gson.fromJson<List<Any>?>(data, MutableList::class.java as Type)
        } catch (e: Throwable) {
            null
        } ?: emptyList()

    }
}
