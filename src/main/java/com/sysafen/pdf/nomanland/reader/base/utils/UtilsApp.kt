/*
 * Collects stateless Android helpers used across the app: size, date and percent formatting,
 * file-name and path handling, storage and permission checks, network state, keyboard and
 * orientation control, and intents for sharing, feedback, store pages, home-screen shortcuts and
 * default-app setup. Many methods swallow exceptions and return a neutral value such as 0, "",
 * false or null instead. Mutable state is limited to two public flags, and isInDarkMode(context)
 * refreshes one of them. Some checks read values stored through CommonSharedPreferences. The
 * suspend helpers that choose non-conflicting file names query the filesystem directly, in the
 * caller's coroutine context.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.DocumentsContract
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.net.toUri
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.FileConstant
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.ScreenOpenType
import com.sysafen.pdf.nomanland.reader.view.splash.SplashShortcutActivity


import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope

object UtilsApp {

    private const val XIAOMI = "Xiaomi"
    /**
     * Holds the last value computed by isInDarkMode(context) and stays false until that method
     * runs.
     */
    var isInDarkMode: Boolean = false
    var mDisableFragmentAnimations: Boolean = false
    private const val EMAIL_VISHAL = "@gmail.com"
    private const val EMAIL_RAYMOND = "@gmail.com"
    private const val EMAIL_EMMANUEL = "@gmail.com"
    private const val URL_TELEGRAM = ""
    /**
     * Joins the date and time parts in getDateOfFile, giving "date | time".
     */
    private const val DATE_TIME_FORMAT = "%s | %s"
    private const val INDEX_NOT_FOUND = -1

    /**
     * True when Build.MANUFACTURER equals the constant exactly (case-sensitive) or Build.MODEL
     * begins with it.
     */
    fun checkXiaomiDevice(): Boolean {
        return Build.MANUFACTURER.equals(XIAOMI) || Build.MODEL.startsWith(XIAOMI)
    }

    /**
     * Changes the given Resources object in place through the deprecated updateConfiguration,
     * instead of producing a new context.
     */
    private fun applyLocaleChangeLegacy(resources: Resources, config: Configuration) {
        var cfg = config
        @Suppress("DEPRECATION")
        resources.updateConfiguration(cfg, resources.displayMetrics)
    }

    private fun applyLocaleChange(context: Context, config: Configuration) {
        context.createConfigurationContext(config)
    }

    /**
     * Sets both the JVM default locale and the locale of config, so every later
     * Locale.getDefault() call, including those in formatSize and getIPAddress, sees the new
     * locale.
     */
    private fun setSystemLocale(locale: Locale, config: Configuration) {
        Locale.setDefault(locale)
        config.setLocale(locale)
    }

    /**
     * Builds a fresh Configuration holding only the locale for lang (for example "vi") and returns
     * a context created from it; resources appear in that language only through the returned
     * context.
     */
    @SuppressLint("AppBundleLocaleChanges")
    fun setSystemLocale(lang: String, context: Context): Context {
        val locale = Locale(lang)
        val resources = context.resources
        val config = android.content.res.Configuration()
        setSystemLocale(locale, config)
        applyLocaleChange(context, config)

        return context.createConfigurationContext(config)
    }

    /**
     * Returns the last path segment after dropping one trailing slash: "/a/b.pdf" gives "b.pdf"
     * and "/a/b/" gives "b". A path with no slash is returned whole.
     */
    fun getName(path: String): String {
        var path = path
        if (path.endsWith("/")) {
            path = path.substring(0, path.length - 1)
        }
        return path.substring(path.lastIndexOf('/') + 1)
    }

    /**
     * Cuts the file name off the end and keeps the rest, trailing slash included: "/a/b.pdf" gives
     * "/a/".
     */
    fun getParent(path: String): String {
        val sb = StringBuilder(path)
        val fileName = getName(path)
        val name: String = sb.substring(0, sb.length - fileName.length)
        val subSB = StringBuilder(name)
        return subSB.toString()
    }

    /**
     * Looks first for an entry under /storage whose lower-cased name contains "usb" and that
     * exists and is executable (searchable, for a directory), then tries two fixed legacy mount
     * points, and returns null when none match. The catch also covers listFiles returning null.
     */
    fun getUsbDrive(): File? {
        val parent = File("/storage")
        try {
            for (file in parent.listFiles()) {
                if (file.exists() && file.getName().lowercase(Locale.getDefault()).contains("usb") && file.canExecute()
                ) {
                    return file
                }
            }
        } catch (ignored: Exception) {
        }
        var f = File("/mnt/sdcard/usbStorage")
        if (f.exists() && f.canExecute()) {
            return f
        }
        f = File("/mnt/sdcard/usb_storage")
        return if (f.exists() && f.canExecute()) {
            f
        } else null
    }

    /**
     * Reads an APK archive that need not be installed and loads its icon; a blank path, an
     * unreadable archive or any exception gives null.
     */
    fun getIconOfApkFile(context: Context, filePath: String?): Drawable? {

        if (filePath.isNullOrBlank()) {
            return null
        }

        try {
            val packageManager: PackageManager = context.packageManager
            val packageInfo: PackageInfo? = packageManager.getPackageArchiveInfo(filePath, 0)

            if (packageInfo == null) {
                return null
            }
            // Pointing both source paths at the archive lets loadIcon find the icon inside that
            // file rather than look for an installed package.
            packageInfo.applicationInfo?.sourceDir = filePath
            packageInfo.applicationInfo?.publicSourceDir = filePath

            return packageInfo.applicationInfo?.loadIcon(packageManager)
        } catch (e: Exception) {
            return null
        }
    }

    fun getFileType(extend: Int): String? {
        return FileConstant.getInstance().mapFileType(extend)
    }

    /**
     * Picks the unit by the base-1024 logarithm of size and prints at most one decimal, with
     * grouping from the default locale. For example, 5,000,000 gives a log ratio of 2.22, so it
     * uses group 2, divides by 1,048,576 and prints "4.8 MB". A zero or negative size returns "0.0
     * B".
     */
    fun formatSize(size: Long): String {
        if (size <= 0L) return "0.0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")

        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()

        val decimalFormat = DecimalFormat("#,##0.#")
        val value = size / 1024.0.pow(digitGroups.toDouble())
        return "${decimalFormat.format(value)} ${units[digitGroups]}"
    }

    /**
     * Formats only the number, with one decimal and a dot separator, and leaves out the unit, so
     * Pair(2.56, "GB") gives "2.6".
     */
    fun formatStorageClean(storageSize: Pair<Number, String>): String {
        val (value, unit) = storageSize

        val decimalFormat = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH))
        return decimalFormat.format(value.toDouble())
    }

    /**
     * Accepts both short and long unit names, so Pair(1.26, "G") and Pair(1.26, "GB") both give
     * "1.3 GB". Any unit other than GB, MB or KB is printed as " B".
     */
    fun formatStorage(storageSize: Pair<Number, String>): String {
        val (value, unit) = storageSize
        val decimalFormat = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH))
        val formattedValue = when (unit) {
            "GB", "G" -> "${decimalFormat.format(value.toDouble())} GB"
            "MB", "M" -> "${decimalFormat.format(value.toDouble())} MB"
            "KB", "K" -> "${decimalFormat.format(value.toDouble())} KB"
            else -> "${decimalFormat.format(value.toDouble())} B"
        }

        return formattedValue
    }

    /**
     * Uses the same unit mapping as formatStorage but returns the number and the unit separately;
     * if formatting throws, it returns "0.0" with "B".
     */
    fun formatStorageOther(storageSize: Pair<Number, String>): Pair<String, String> {
        return try {
            val (value, unit) = storageSize
            val decimalFormat = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH))
            return when (unit) {
                "GB", "G" -> Pair(decimalFormat.format(value.toDouble()), "GB")
                "MB", "M" -> Pair(decimalFormat.format(value.toDouble()), "MB")
                "KB", "K" -> Pair(decimalFormat.format(value.toDouble()), "KB")
                else -> Pair(decimalFormat.format(value.toDouble()), "B")
            }
        } catch (e: Exception) {
            Pair("0.0", "B")
        }

    }

    fun formatDuration(durationMs: Long): String {
        return DateUtils.formatElapsedTime(durationMs)
    }

    /**
     * Anything at or below 0.01 prints as "0.0%". Larger values get up to two decimals with
     * default-locale grouping, so 12.5f gives "12.5%" and 0.02f gives "0.02%".
     */
    fun formatPercent(percent: Float): String {
        return if (percent <= 0 || percent <= 0.01f) {
            "0.0%"
        } else {
            val formattedPercent = DecimalFormat("#,##0.##").format(percent)
            "$formattedPercent%"
        }
    }

    /**
     * Does the same computation as formatSize but with US symbols, so the separators stay "," and
     * "." in every locale. A non-positive size yields "0.0 MB" rather than a byte value.
     */
    fun formatDataSize(size: Long): String {
        if (size <= 0L) return "0.0 MB"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        val decimalFormat = DecimalFormat("#,##0.#", DecimalFormatSymbols(Locale.US))
        val value = size / 1024.0.pow(digitGroups.toDouble())
        return "${decimalFormat.format(value)} ${units[digitGroups]}"
    }

    /**
     * Formats dateTaken twice, once as a date with the year and once as a time, using the device
     * locale and time zone, and joins them with DATE_TIME_FORMAT. Any formatting failure returns
     * "".
     */
    fun getDateOfFile(mContext: Context, dateTaken: Long): String {
        return try {
            java.lang.String.format(
                DATE_TIME_FORMAT, DateUtils.formatDateTime(
                    mContext,
                    dateTaken,
                    DateUtils.FORMAT_SHOW_YEAR
                ), DateUtils.formatDateTime(
                    mContext,
                    dateTaken,
                    DateUtils.FORMAT_SHOW_TIME
                )
            )
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * Returns the text after the last dot, so "a/b.tar.gz" gives "gz". A dot only at index 0, as
     * in ".nomedia", or no dot at all gives "".
     */
    fun fileExt(url: String): String {
        try {
            if (url.lastIndexOf(".") > 0) {
                return url.substring(url.lastIndexOf(".") + 1, url.length)
            }
        } catch (ex: Exception) {
        }
        return ""
    }

    /**
     * An app counts as a user app only with neither the system flag nor the updated-system-app
     * flag, so a preinstalled app that received updates still counts as a system app.
     */
    fun isUserApp(ai: ApplicationInfo): Boolean {
        val mask = ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
        return ai.flags and mask == 0
    }

    /**
     * Returns the capacity in bytes of the filesystem holding pathFolder, as block count times
     * block size; an invalid path returns 0.
     */
    fun totalMemory(pathFolder: String): Long {
        var totalMemory: Long = 0
        try {
            val stat = StatFs(pathFolder)
            totalMemory = stat.blockCountLong * stat.blockSizeLong
        } catch (e: Exception) {
        }
        return totalMemory
    }

    /**
     * Returns the bytes available to apps on that filesystem, which can be less than the raw free
     * space; an invalid path returns 0.
     */
    fun freeMemory(pathFolder: String): Long {
        var freeMemory: Long = 0
        try {
            val stat = StatFs(pathFolder)
            freeMemory = stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
        }
        return freeMemory
    }

    /**
     * Places a home-screen shortcut that reopens the file through SplashShortcutActivity. Below
     * Android O it sends the legacy install broadcast and reports true at once, with no
     * confirmation. From O on it asks the ShortcutManager to pin and reports true only when the
     * callback broadcast arrives. When pinning is not supported, onResult is never called.
     */
    fun createShorCut(
        mContext: Context,
        appItemModel: FileDocDto,
        onResult: (Boolean) -> Unit
    ) {

        val shortcutIntent = Intent(mContext, SplashShortcutActivity::class.java)
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        shortcutIntent.action = "SHORTCUT_ACTION"
        // Carries the file path Base64-encoded under "SHORTCUT_DATA", with the open-file screen
        // type under "SHORTCUT_ACTION".
        shortcutIntent.putExtra("SHORTCUT_DATA",  Base64.encodeToString(appItemModel.path.toByteArray(), Base64.DEFAULT))
        shortcutIntent.putExtra("SHORTCUT_ACTION", ScreenOpenType.OPEN_FILE.value)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val addIntent = Intent()
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appItemModel.name)
            // Uses the app logo when the item has no icon resource of its own.
            addIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                    mContext,
                    appItemModel.iconData?.image ?: R.drawable.logo_app
                )
            )
            addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            mContext.sendBroadcast(addIntent)
            onResult.invoke(true)

        } else {
            val shortcutManager =
                mContext.getSystemService(ShortcutManager::class.java)
            val isPinShortcutSupported =
                shortcutManager != null && shortcutManager.isRequestPinShortcutSupported

            if (isPinShortcutSupported) {
                shortcutIntent.putExtra("duplicate", false)

                val iconResId = appItemModel.iconData?.image ?: R.drawable.logo_app
                val icon = IconCompat.createWithResource(
                    mContext.resources,
                    mContext.packageName,
                    iconResId
                )

                // Uses the file name as the shortcut id, so two files with the same name map to
                // the same id.
                val shortcutInfo = ShortcutInfoCompat.Builder(mContext, appItemModel.name)
                    .setShortLabel(appItemModel.name)
                    .setIcon(icon)
                    .setIntents(arrayOf(shortcutIntent))
                    .build()

                // The pin result comes back through the "shortcut_action" broadcast
                ContextCompat.registerReceiver(
                    mContext,
                    object : BroadcastReceiver() {
                        // Makes the receiver one-shot: it reports success and then unregisters
                        // itself, so each request registers its own receiver.
                        override fun onReceive(context: Context?, intent: Intent?) {
                            onResult.invoke(true)
                            mContext.unregisterReceiver(this)
                        }
                    },
                    IntentFilter("shortcut_action"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
                // Request code 123 with FLAG_UPDATE_CURRENT makes every call reuse one
                // PendingIntent. A mutability flag such as FLAG_IMMUTABLE is required from Android
                // 12.
                val callback = PendingIntent.getBroadcast(
                    mContext,
                    123,
                    Intent("shortcut_action"),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ).intentSender

                ShortcutManagerCompat.requestPinShortcut(mContext, shortcutInfo, callback)
            }
        }
    }

    /**
     * Opens the file with ACTION_VIEW so the user can pick a handler. The intent carries a "from"
     * extra whose value differs when boolean is false. It also reports to TrackingCustom whether
     * another app's activity already resolved as the handler.
     */
    fun setAppToDefaultOpener(context: Context, path: String, uri: Uri? = null, boolean: Boolean = true) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("from", if (boolean) "set_app_default" else  "set_app_default_without_open")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Converts plain paths and file URIs to a content URI through the FileProvider, so the
        // receiving app can read them with the granted read permission; any other URI is used
        // unchanged.
        val uriToUse = if (uri?.scheme == "file" || uri?.scheme == null) {
            FileProvider.getUriForFile(
                context,
                "com.pdfreader.pdf.viewer.document.signer.provider",
                File(path)
            )
        } else {
            uri
        }
        intent.data = uriToUse
        intent.setDataAndType(uriToUse, getMimeType(path))
        // resolveActivity returns the default handler, or one of the chooser classes in the list
        // below when no default is set.
        val activityToLaunch = intent.resolveActivity(context.packageManager)
        val list = listOf(
            "com.android.internal.app.ResolverActivity",
            "com.android.internal.app.MiuiResolverActivity",
            "com.transsion.resolver.ResolverActivity",
            "com.google.android.apps.viewer.PdfViewerActivity"
        )

        // Kiểm tra nếu class name trùng hoặc chứa package app
        if (activityToLaunch != null && !list.contains(activityToLaunch.className)) {
            if (!activityToLaunch.className.contains(context.packageName)) {
                TrackingCustom.trackingActionSetAppDefault(context, "success", "open_file", "has_default_before")
                intent.type = "application/*"
            } else {
                TrackingCustom.trackingActionSetAppDefault(context, "success", "open_file", "no_default_before")
            }
        }

        // The cast requires an Activity context; with any other context, or when the start fails,
        // the exception is swallowed and nothing opens. Request code 11111 identifies the result
        // in the activity.
        try {
            (context as Activity).startActivityForResult(
                intent,
                11111
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Open Browser
     *
     * @param activity Activity.
     * @param url      URL.
     */
    fun openBrowser(activity: Context?, url: String?) {
        if (activity == null) {
            return
        }

        try {
            val uri = Uri.parse(url)
            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Starts only when some activity can handle the URI, so a missing browser is a silent
            // no-op; other failures are logged.
            if (viewIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(viewIntent)
            }
        } catch (e: Exception) {
            LoggerUtil.e("openBrowser,${e.stackTraceToString()}")
        }
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        // Scales by the display density. With density 2.0, 10 dp gives 20 px.
        return Math.round(dp * displayMetrics.density)
    }

    /**
     * Locks the activity to its current orientation; an undefined orientation leaves the request
     * unchanged. enableScreenRotation undoes the lock.
     */
    fun disableScreenRotation(activity: Activity) {
        try {
            when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * UNSPECIFIED hands orientation back to the system.
     */
    fun enableScreenRotation(activity: Activity) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        } catch (ex: Exception) {
        }
    }

    /**
     * Uses the deprecated activeNetworkInfo; a null context or a missing service gives false.
     */
    fun isInternetAvailable(mContext: Context?): Boolean {
        val cm = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Works like openBrowser but without FLAG_ACTIVITY_NEW_TASK, so it expects an Activity
     * context; failures are ignored.
     */
    fun openWebPage(context: Context?, url: String?) {
        if (context == null) {
            return
        }

        try {
            val webPage = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webPage)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Splits a byte count into a value and a unit in steps of 1024, checking the largest unit
     * first. So 3,221,225,472 gives (3.0, "GB"), 1536 gives (1.5, "KB") and 500 gives (500.0,
     * "B"). The result has the pair shape that formatStorage and its variants take.
     */
    fun convertStorageSize(bytes: Long): Pair<Double, String> {
        val size = bytes.toDouble()
        return when {
            size >= 1_073_741_824 -> Pair(size / 1_073_741_824, "GB")
            size >= 1_048_576 -> {
                val value = size / 1_048_576
                if (value > 1024) Pair(value, "GB") else Pair(value, "MB")
            }

            size >= 1024 -> {
                val value = size / 1024
                if (value > 1024) Pair(value, "MB") else Pair(value, "KB")
            }

            else -> if (size > 1024) {
                Pair(size / 1024, "KB")
            } else {
                Pair(size, "B")
            }
        }
    }

    /**
     * Returns the first non-loopback address of the wanted family across all interfaces, or ""
     * when none exists or the lookup fails.
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(intf.inetAddresses)) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // Only IPv6 text contains a colon, so its absence marks IPv4.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                // Drops the zone that may follow '%' in an IPv6 address before
                                // upper-casing, so "fe80::1%wlan0" gives "FE80::1".
                                val delim = sAddr.indexOf('%')
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(
                                    Locale.getDefault()
                                )
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
        return ""
    }

    /**
     * From Android Q on it checks the transports of the active network; before that it compares
     * the deprecated network type. No active network gives false.
     */
    fun isConnectWifi(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else {
            val info = connectivityManager.activeNetworkInfo
            info != null && info.type == ConnectivityManager.TYPE_WIFI
        }
    }

    /**
     * Keeps the items whose name is not yet taken in targetPath, in their original order. The file
     * checks run on the caller's dispatcher.
     */
    suspend fun checkExitFile(list: ArrayList<FileDocDto>, targetPath: String): ArrayList<FileDocDto> =
        supervisorScope {
            list.filter { File(targetPath, it.name).exists().not() }
                .toCollection(arrayListOf())
        }

    /**
     * Formats as day/month/year in the device time zone; Locale.US keeps the digits Western.
     */
    fun formatDate(dateTimeStamp: Long): String {
        var formattedDate = ""
        try {
            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val date = Date(dateTimeStamp)
            formattedDate = dateFormat.format(date)
        } catch (ex: java.lang.Exception) {
            LoggerUtil.d(ex.stackTraceToString())
        }
        return formattedDate
    }

    /**
     * On Android R and later only all-files access counts; earlier versions check
     * WRITE_EXTERNAL_STORAGE. Any exception gives false.
     */
    fun checkStoragePermission(context: Context): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens the system settings page for packageName; a null or blank name does nothing, and
     * failures are only logged.
     */
    fun viewDetailApplication(context: Context, packageName: String?) {
        try {
            if (packageName == null || packageName.isBlank()) {
                return
            }
            val intent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = "package:$packageName".toUri()
            }
            context.startActivity(intent)
        } catch (ex: Exception) {
            LoggerUtil.e("unInstallApk,${ex.stackTraceToString()}")
        }
    }

    /**
     * True only means the uninstall screen was started, not that the package was removed. A blank
     * name or a failed start gives false.
     */
    fun unInstallApk(context: Context, packageName: String?): Boolean {
        return try {
            if (packageName == null || packageName.isBlank()) {
                return false
            }
            val intent = Intent(Intent.ACTION_DELETE).apply {
                data = "package:$packageName".toUri()
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (ex: Exception) {
            LoggerUtil.e("unInstallApk,${ex.stackTraceToString()}")
            false
        }
    }

    /**
     * Reads the duration metadata, which is in milliseconds, and returns whole seconds, truncated,
     * so 90500 gives 90. A missing file, unreadable media or absent metadata gives 0.
     */
    fun File.getMediaDuration(context: Context): Long {
        return try {
            if (!exists()) return 0L
            val retriever = MediaMetadataRetriever()
            val durationStr = try {
                retriever.setDataSource(context, absolutePath.toUri())
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                retriever.release()
            }
            val duration = durationStr?.toLongOrNull() ?: 0L
            duration / 1000 // convert to seconds
        } catch (e: Exception) {
            0L
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun checkIfSDCardRoot(uri: Uri): Boolean {
        return (isExternalStorageDocument(uri) && isRootUri(uri)) && !isInternalStorage(uri)
    }

    fun isExternalStorageDocument(uri: Uri?): Boolean {
        return "com.android.externalstorage.documents" == uri?.authority
    }

    /**
     * Document ids on the built-in shared storage contain "primary", as in "primary:Download".
     * getTreeDocumentId expects a tree URI and throws for any other URI.
     */
    fun isInternalStorage(uri: Uri): Boolean {
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri)
            .contains("primary")
    }

    /**
     * A root document id ends right after the volume name and colon, as in "primary:".
     */
    private fun isRootUri(uri: Uri): Boolean {
        val docId: String = DocumentsContract.getTreeDocumentId(uri)
        return docId.endsWith(":")
    }

    /**
     * Prints one decimal with a dot separator in every locale, so 3.14f gives "3.1".
     */
    fun formatDataGB(value: Float): String {
        return DecimalFormat("0.0", DecimalFormatSymbols(Locale.ENGLISH)).format(value)
    }

    /**
     * Labels the clip with the app name; with a null context no clipboard is found and nothing is
     * copied.
     */
    fun copyToClipboard(context: Context?, text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText(context?.getString(R.string.app_name) ?: "", text)
        clipboard?.setPrimaryClip(clip)
    }

    /**
     * Takes the extension from the URL and maps it to a MIME type; a missing or unknown extension
     * gives null.
     */
    fun getMimeType(url: String?): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Does an exact, case-sensitive match against the stored locked list; when no list is stored,
     * the item counts as not locked.
     */
    fun checkLockedItem(checkApp: String): Boolean {
        val listLocked = CommonSharedPreferences.getInstance().getListAppLocked()
        return listLocked?.any { it == checkApp } ?: false
    }

    fun isRootExplorer(): Boolean {
        return CommonSharedPreferences.getInstance().getBoolean("PREFERENCE_ROOTMODE")
    }

    /**
     * Reads the usage-stats app op for this app, using unsafeCheckOpNoThrow from Android Q on.
     * MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission check. A missing AppOpsManager
     * leaves mode null, which gives false.
     */
    fun isGrantPermissionUsageSetting(mContext: Context?): Boolean {
        mContext ?: return false
        return try {
            val buildVersion = Build.VERSION.SDK_INT
            val appOps = mContext.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            var mode: Int? = null
            if (buildVersion >= Build.VERSION_CODES.Q) {
                appOps?.let {
                    mode = it.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.packageName
                    )
                }
            } else {
                mode = appOps?.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.packageName
                )
            }
            val granted = if (mode == AppOpsManager.MODE_DEFAULT) {
                mContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            } else {
                mode == AppOpsManager.MODE_ALLOWED
            }
            granted
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Makes the same decision as isGrantPermissionUsageSetting but always through checkOpNoThrow
     * and with a non-null Context.
     */
    fun isUsageAccessAllowed(mContext: Context): Boolean {
        return try {
            val appOpsManager = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), mContext.packageName
            )
            if (mode == AppOpsManager.MODE_DEFAULT) {
                mContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            } else mode == AppOpsManager.MODE_ALLOWED
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Asks the input method to show for the view that has focus inside mView; errors are ignored.
     */
    fun showKeyBoard(context: Context?, mView: View?) {
        try {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(mView?.findFocus(), 0)
        } catch (e: Exception) {
        }
    }

    /**
     * Hiding needs a window token; when nothing has focus, a fresh unattached View is used, whose
     * token is null.
     */
    fun hideKeyboard(activity: Activity?) {
        val inputManager = (activity?.getSystemService(Activity.INPUT_METHOD_SERVICE)) as? InputMethodManager
        val view = activity?.currentFocus ?: View(activity)
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Checks only the last path segment, after dropping one trailing slash. The name is invalid
     * when empty or when it contains * \ : > < ? or a double quote. So "docs/report?.pdf" fails on
     * the question mark, and "a/b/" passes as "b".
     */
    fun isFileNameValid(fileName: String): Boolean {
        var fileName = fileName
        if (fileName.endsWith("/")) {
            fileName = fileName.substring(0, fileName.length - 1)
        }
        if (fileName.contains("/")) {
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1)
        }
        return !(TextUtils.isEmpty(fileName) || fileName.contains("*") || fileName.contains("\\") || fileName.contains(
            ":"
        ) || fileName.contains("/") || fileName.contains(">") || fileName.contains("<") || fileName.contains(
            "?"
        ) || fileName.contains("\""))
    }

    /**
     * Reads the night bits of the current configuration and falls back to the UiModeManager
     * setting when they are undefined. It stores the answer in the isInDarkMode field; a null
     * context resets the field to false.
     */
    fun isInDarkMode(context: Context?): Boolean {
        if (context == null) {
            isInDarkMode = false
            return false
        }
        val darkMode = when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> {
                val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES
            }
        }
        isInDarkMode = darkMode
        return darkMode
    }

    /**
     * One pass removes "|", "&&", "..." and ";" in that order; null passes through as null.
     */
    private fun sanitizeInputOnce(input: String?): String? {
        return input?.replace(Regex(INPUT_INTENT_BLACKLIST_PIPE), "")
            ?.replace(Regex(INPUT_INTENT_BLACKLIST_AMP), "")
            ?.replace(Regex(INPUT_INTENT_BLACKLIST_DOTS), "")
            ?.replace(Regex(INPUT_INTENT_BLACKLIST_COLON), "");
    }

    // Repeats the removal until nothing changes, so removed parts cannot form new blacklisted sequences
    fun sanitizeInput(input: String?): String? {
        // For example, "a&;&b" loses ";" in the first pass, giving "a&&b", and the second pass
        // removes "&&", giving "ab". The third pass changes nothing, so "ab" is returned. Each
        // pass that changes the string makes it shorter, so the loop ends.
        var current = input
        while (true) {
            val sanitized = sanitizeInputOnce(current)
            if (sanitized == current) {
                return sanitized
            }
            current = sanitized
        }
    }

    /**
     * These are regex sources, so the pipe and the dots are escaped to match literally.
     */
    private val INPUT_INTENT_BLACKLIST_PIPE = "\\|"
    private val INPUT_INTENT_BLACKLIST_AMP = "&&"
    private val INPUT_INTENT_BLACKLIST_DOTS = "\\.\\.\\."
    private val INPUT_INTENT_BLACKLIST_COLON = ";"

    /**
     * Reads the first thermal zone, which reports millidegrees Celsius, through a shell command
     * and truncates to whole degrees, so "45300" gives 45. Any failure, including an empty read,
     * returns default.
     */
    fun cpuTemperature(default: Int = 40): Int {
        var process: Process
        try {
            process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp")
            try {
                process.waitFor()
                val reader = BufferedReader(InputStreamReader(process.getInputStream()))
                val line: String = reader.use { it.readLine() }
                val temp = line.toFloat() / 1000.0f
                return temp.toInt()
            } finally {
                // Runs destroy in finally so the child process is released even when parsing
                // fails.
                process.destroy()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default
    }

    /**
     * Returns false only when an activity of this app is already the default handler for the
     * file's type. No handler, a chooser class from the list, or another app's handler all return
     * true.
     */
    fun canShowSetAppDefault(context: Context, filePath: String): Boolean {
        // Create Intent
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Get MIME type
        val mimeType = getMimeType(filePath)

        // resolveActivity only inspects the intent, so a file URI is enough here, while
        // setAppToDefaultOpener launches with a content URI.
        val fileUri = Uri.fromFile(File(filePath))

        intent.setDataAndType(fileUri, mimeType)

        // Find the default activity for this intent
        val activityToLaunch = intent.resolveActivity(context.packageManager)

        // If none are registered, then there is no default
        if (activityToLaunch == null) return true

        // If it's the chooser, then there is no default
        val list = listOf(
            "com.android.internal.app.ResolverActivity",
            "com.android.internal.app.MiuiResolverActivity",
            "com.transsion.resolver.ResolverActivity",
            "com.google.android.apps.viewer.PdfViewerActivity"
        )

        // Kiểm tra nếu class name trùng hoặc chứa package app
        when {
            list.contains(activityToLaunch.className) -> {
                return true
            }
            activityToLaunch.className.contains(context.packageName) -> {
                return false
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Opens the all-files-access screen for this package with request code 102; if that fails, it
     * opens the general all-files list instead. A null activity does nothing.
     */
    fun requestAndroid11(mContext: AppCompatActivity?) {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val uri = Uri.fromParts("package", mContext?.packageName, null)
            intent.setData(uri)
            mContext?.startActivityForResult(intent, 102)
        } catch (e: Exception) {
            try {
                val intent = Intent()
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                mContext?.startActivityForResult(intent, 102)
            } catch (ex: Exception) {

            }
        }

    }

    /**
     * True when more than a random 10 to 39 minutes have passed since the time stored for pkgName.
     * With nothing stored the stamp is 0, so the result is true. For example, nextInt(30) = 5
     * gives 15 minutes, or 900,000 ms. A new threshold is drawn on every call.
     */
    fun isCleanCache(pkgName: String): Boolean {
        return (System.currentTimeMillis() - CommonSharedPreferences.getInstance().getLong(
            "PKG_CLEAN_CACHE_$pkgName", 0
        )) > (Random().nextInt(30) + 10) * 60 * 1000
    }

    /**
     * Calls back synchronously, before returning. A connecting network counts as connected, and a
     * null context or missing service gives false.
     */
    fun isNetworkConnected(context: Context?, callback: (Boolean) -> Unit) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return callback.invoke(false)
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting

        callback.invoke(isConnected)
    }

    /**
     * Keeps fileName when no entry of that name exists in targetPath; otherwise it takes the first
     * free numbered variant from findPerfectConflictEndRename.
     */
    suspend fun findPerfectConflictRename(targetPath: String, fileName: String): String {
        var candidate = fileName
        return supervisorScope {
            if (File(targetPath, candidate).exists()) {
                candidate = findPerfectConflictEndRename(targetPath, fileName)
            }
            candidate
        }
    }

    /**
     * Builds "name (index).ext" and recurses with index + 1 while that name exists. With "a.pdf"
     * and "a (1).pdf" taken, the result is "a (2).pdf", and a free "notes" gives "notes (1)". Only
     * the last dot separates the extension, and each taken index adds one level of recursion.
     */
    suspend fun findPerfectConflictEndRename(
        targetPath: String, fileName: String, index: Int = 1
    ): String {
        // Holds the closing parenthesis plus the dot that was split off, or the parenthesis alone
        // for names without a dot.
        var candidate = "($index${if (fileName.contains(".")) ")." else ")"}"
        return supervisorScope {
            // Put the counter before the extension and try the next index while that name is taken
            candidate = if (fileName.contains(".")) {
                "${fileName.substringBeforeLast(".")} $candidate${fileName.substringAfterLast(".")}"
            } else {
                "$fileName $candidate"
            }
            if (File(targetPath, candidate).exists()) {
                findPerfectConflictEndRename(targetPath, fileName, index + 1)
            } else {
                candidate
            }
        }
    }

    /**
     * Starts one async child per element and waits for all of them, so f runs concurrently while
     * the result keeps the input order. If any call fails, coroutineScope cancels the others and
     * rethrows.
     */
    suspend fun <A, B> Iterable<A>.pMap(f: suspend (A) -> B): List<B> =
        coroutineScope { this@pMap.map { async { f(it) } }.awaitAll() }

    /**
     * Only a process named exactly like the package, at foreground importance, counts; a null
     * process list gives false.
     */
    fun isAppOnForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; a failure to start
     * propagates to the caller.
     */
    fun sendFeedBack(context: Context, appName: String) {
        context.startActivity(
            createEmailIntent(context, appName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Works like sendFeedBack, with the crash logs placed in the message body.
     */
    fun sendCrashFeedBack(context: Context, appName: String, crashLogs: String) {
        context.startActivity(
            createCrashEmailIntent(context, appName, crashLogs).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Shares a plain-text store link, built from this package's name, through a chooser titled
     * appName.
     */
    fun shareApp(context: Context, appName: String) {
        val packageName: String = context.getPackageName()
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Check out the App at: https://play.google.com/store/apps/details?id=$packageName"
        )
        sendIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(sendIntent, appName))
    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no app handles
     * it; a second failure propagates.
     */
    fun openStore(mContext: Context, packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            mContext.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            mContext.startActivity(goToMarket)
        }
    }

    /**
     * Classifies one address as the inner loop of getIPAddress does: it returns the address text
     * when it matches the requested family, otherwise null.
     */
    private fun processAddress(useIPv4: Boolean, inetAddress: InetAddress): String? {
        val sAddr = inetAddress.hostAddress
        val isIPv4 = sAddr.indexOf(':') < 0
        if (useIPv4) {
            if (isIPv4) {
                return sAddr
            }
        } else {
            if (!isIPv4) {
                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                    0, delim
                ).uppercase(Locale.getDefault())
            }
        }
        return null
    }

    /**
     * Builds a feedback email prefilled with device details. The mailto intent carries the
     * recipient, subject and body URL-encoded. If no app handles SENDTO, it returns an ACTION_SEND
     * chooser with the same fields instead.
     */
    fun createEmailIntent(context: Context, appName: String): Intent {
        val subject = "$appName feedback:"
        val email = context.getString(R.string.email_feedback)
        val versionName = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        val phoneModel = Build.MODEL
        // A missing package info only blanks the app version, which then prints as "null".
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        val appVersion = packageInfo?.versionName

        val content = """
        Description: 
        
        
        --------------------
        Device information:
        
        Phone name: $phoneModel
        API Level: $sdkVersion
        Version: $versionName
        App version: $appVersion
        Username: customer
        --------------------
        """.trimIndent()

        val intent = Intent(
            Intent.ACTION_SENDTO
        )
        intent.data = Uri.parse(
            "mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(
                content
            )
        )
        // Returns the mailto intent only after checking that at least one activity can handle it.
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isNotEmpty()) return intent

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, content)
        return Intent.createChooser(
            sendIntent, "Send feedback for developer"
        )
    }

    /**
     * Builds the email the same way as createEmailIntent, with a crash subject and crashLogs
     * appended after the device block.
     */
    fun createCrashEmailIntent(
        context: Context, appName: String, crashLogs: String
    ): Intent {
        val email = context.getString(R.string.email_feedback)
        val versionName = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        val phoneModel = Build.MODEL
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        val appVersion = packageInfo?.versionName
        val subject = "$appName Crash feedback:"
        val content = """
        --------------------
        Device information:
        
        Phone name: $phoneModel
        API Level: $sdkVersion
        Version: $versionName
        App version: $appVersion
        Username: customer
        --------------------
        
        Content: $crashLogs
        
        """.trimIndent()

        val intent = Intent(
            Intent.ACTION_SENDTO
        )
        intent.data = Uri.parse(
            "mailto:" + Uri.encode(email) + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(
                content
            )
        )
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isNotEmpty()) return intent

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, content)
        return Intent.createChooser(
            sendIntent, "Send feedback for developer"
        )
    }


    /**
     * Renders content as HTML in compact mode; a null view is a no-op, and parse errors are
     * logged.
     */
    fun setTextHtml(textView: TextView?, content: String) {
        try {
            val htmlString: String = content
            textView?.text = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT)
        } catch (e: Exception) {
            LoggerUtil.e(e.stackTraceToString())
        }
    }

    /**
     * Walks up every ViewGroup ancestor setting clipChildren and clipToPadding, and stops at the
     * first parent that is not a ViewGroup; false lets this view draw beyond its ancestors'
     * bounds.
     */
    fun View.setAllParentsClip(enabled: Boolean) {
        var parent = this.parent
        while (parent is ViewGroup) {
            parent.clipChildren = enabled
            parent.clipToPadding = enabled
            parent = parent.getParent()
        }
    }


    /**
     * True when file, an entry of targetPath other than the one being renamed, already carries
     * newName (compared ignoring case).
     */
    private fun findPerfectConflictRenameItem(currentName: String, file: File, targetPath: String, newName: String): Boolean =
        file.parent == targetPath && file.name != currentName && file.name.equals(newName, ignoreCase = true)

    /**
     * Returns newName, or the exact spelling of an existing entry in targetPath that matches it
     * ignoring case, skipping currentName. So renaming "a.pdf" to "report.pdf" next to
     * "Report.pdf" returns "Report.pdf". A listing failure keeps newName.
     */
    suspend fun findPerfectConflictRename(targetPath:String, currentName: String, newName: String): String {
        var newName = newName
        return coroutineScope {
            try {
                // Every file in the folder is checked in parallel; a match updates the resulting name
                File(targetPath).listFiles()?.map {
                    async {
                        if(findPerfectConflictRenameItem(currentName, it, targetPath, newName)){
                            newName = it.name
                        }
                    }
                }?.awaitAll()
                newName
            }catch (ex: Exception){
                newName
            }
        }
    }
}
