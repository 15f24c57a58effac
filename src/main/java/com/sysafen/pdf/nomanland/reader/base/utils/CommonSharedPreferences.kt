/*
 * Persists app settings and counters in one private SharedPreferences file, named by
 * SHARED_PREFERENCES_NAME, behind a singleton held in the companion object. init must run with a
 * Context before use: it builds a fresh instance and attaches the preferences to it. getInstance
 * only creates a bare instance when none exists yet; that instance's reads return their defaults
 * and its writes do nothing. Most accessors go through getSharedPreferences, which reads the
 * companion's current instance, so any object sees whatever the latest init attached. Writes use
 * apply, so the in-memory values change at once and the disk copy later.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

open class CommonSharedPreferences {
    /**
     * Only init assigns this field, and only on the object it creates; an object made by
     * getInstance before init keeps null here.
     */
    private var sharedPreferences: SharedPreferences? = null

    companion object {
        const val SHARED_PREFERENCES_NAME = "pdf_app_sf"

        @Synchronized
        fun getInstance(): CommonSharedPreferences {
            // This returns an existing instance even when init never ran, so a caller can't tell
            // from the result whether preferences are attached.
            if (!this::instance.isInitialized) {
                instance = CommonSharedPreferences()
            }
            return instance
        }

        fun init(context: Context) {
            // Each call replaces the singleton. Objects obtained earlier keep their own null field
            // but still read the new store through getSharedPreferences.
            instance = CommonSharedPreferences()
            instance.sharedPreferences = context.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
        }

        private lateinit var instance: CommonSharedPreferences
    }

    /**
     * This is open so a subclass can supply another store. The base version ignores this object's
     * field and returns the singleton's.
     */
    open fun getSharedPreferences() = instance.sharedPreferences

    fun putString(key: String, value: String) {
        getSharedPreferences()?.edit()?.putString(key, value)?.apply()
    }

    fun getString(key: String, def: String? = ""): String {
        // The result is never null: a missing store, or a null def for an absent key, both give
        // "". For example, getString("k", null) on an empty file returns "".
        return getSharedPreferences()?.getString(key, def) ?: ""
    }

    fun putBoolean(key: String, value: Boolean) {
        getSharedPreferences()?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean {
        return getSharedPreferences()?.getBoolean(key, def) ?: def
    }

    fun putInt(key: String, value: Int) {
        getSharedPreferences()?.edit()?.putInt(key, value)?.apply()
    }

    fun getInt(key: String, def: Int): Int {
        return getSharedPreferences()?.getInt(key, def) ?: def
    }

    fun putLong(key: String, value: Long) {
        getSharedPreferences()?.edit()?.putLong(key, value)?.apply()
    }

    fun getLong(key: String, def: Long): Long {
        return getSharedPreferences()?.getLong(key, def) ?: def
    }

    fun checkKey(key: String): Boolean? {
        // This gives null, not false, when no store is attached, which is why callers compare the
        // result with true.
        return getSharedPreferences()?.contains(key)
    }

    /**
     * These strings are the names stored on disk, so renaming one orphans any value already saved
     * under the old name. Several keyIsRatedApp keys hold Int counts, and reading a key with a
     * getter of another type throws ClassCastException.
     */
    private val keyRatedApp = "keyIsRatedApp"
    private val keyRatedAppFromOpenFile = "keyIsRatedAppFromOpenFile"
    private val keyShowedRateAppFromOpenFile = "keyShowedRateAppFromOpenFile"
    private val keyRatedAppFromScanPDF = "keyIsRatedAppFromScanPDF"
    private val keyShowedRateAppFromScanPDF = "keyShowedRateAppFromScanPDF"
    private val keyRatedAppFromExtractText = "keyIsRatedAppFromExtractText"
    private val keyShowedRateAppFromExtractText = "keyShowedRateAppFromExtractText"
    private val keyShowedRateAppFromStartApp = "keyShowedRateAppFromStartApp"
    private val keyLastTimeOpenWithIntro = "keyLastTimeOpenWithIntro"
    private val keyFirstTimeEnterApp = "keyFirstTimeEnterApp"
    private val keySession = "keySession"
    private val keyOpenShowAppDefault = "keyOpenShowAppDefault"
    private val keyExitShowAppDefault = "keyExitShowAppDefault"
    private val keyOpenFileCount = "keyOpenFileCount"
    private val keyLastTimeShowSetAppDfEdit = "keyLastTimeShowSetAppDfEdit"
    /**Yes người dùng có chấp nhận đặt  mặc định xl file k*/
    private val keyAcceptSetAppDefault = "keyAllowSetAppDefault"

    fun getLanguage(): String? {
        // This defaults to "en" but can return null when no store is attached.
        return getSharedPreferences()?.getString("pdf_reader_language", "en")
    }

    fun saveLanguage(languageCode: String?) {
        // Passing null to putString removes the key, so getLanguage falls back to "en" afterwards.
        getSharedPreferences()?.edit()?.putString("pdf_reader_language", languageCode)?.apply()
    }

    fun getHasShowSplashIntro(): Boolean {
        return getBoolean("SPLASH_INTRO", false)
    }

    fun setHasShowSplashIntro(has: Boolean) {
        putBoolean("SPLASH_INTRO", has)
    }


    fun setHasShowSplashLanguage(has: Boolean) {
        putBoolean("SPLASH_LANGUAGE", has)
    }


    fun getHasShowSplashLanguage(): Boolean {
        return getBoolean("SPLASH_LANGUAGE", false)
    }

    fun saveListAppLocked(listAppLocked: List<String>?) {
        getSharedPreferences()?.edit()?.let {
            // The list is stored as a JSON array string under WHITE_LIST; a null list is written
            // as the JSON text null.
            val json = Gson().toJson(listAppLocked)
            it.putString("WHITE_LIST", json)
            it.apply()
        }
    }

    fun getListAppLocked(): ArrayList<String>? {
        // An absent key or a missing store gives null. A stored JSON null gives an empty list,
        // because fromJson returns null and the elvis operator substitutes an empty array.
        if (checkKey("WHITE_LIST") == true) {
            val json = getSharedPreferences()?.getString("WHITE_LIST", null)
            val array = Gson().fromJson(json, Array<String>::class.java) ?: arrayOf()
            return ArrayList(listOf(*array))
        }
        return null
    }


    fun isPowerConnected(): Boolean {
        return getBoolean("POWER_CONNECTED", false)
    }

    fun setPowerConnected(isConnected: Boolean) {
        putBoolean("POWER_CONNECTED", isConnected)
    }


    fun setShowInstallNotify(isConnected: Boolean) {
        putBoolean("SHOW_INSTALL_APK_NOTIFY", isConnected)
    }

    fun isShowInstallNotify(): Boolean {
        // Unlike most flags here, this reads true until false is saved; the two notify flags below
        // behave the same way.
        return getBoolean("SHOW_INSTALL_APK_NOTIFY", true)
    }


    fun setShowUnInstallNotify(isConnected: Boolean) {
        putBoolean("SHOW_UNINSTALL_APK_NOTIFY", isConnected)
    }

    fun isShowUnInstallNotify(): Boolean {
        return getBoolean("SHOW_UNINSTALL_APK_NOTIFY", true)
    }


    fun setShowHideNotificationManager(isConnected: Boolean) {
        putBoolean("SHOW_HIDE_NOTIFICATION_MANAGER", isConnected)
    }

    fun isShowHideNotificationManager(): Boolean {
        return getBoolean("SHOW_HIDE_NOTIFICATION_MANAGER", true)
    }


    /**
     * A result of 0 from getDayInstall means nothing was saved.
     */
    fun setDayInstall(time: Long) {
        putLong("date_install", time)
    }

    fun getDayInstall(): Long {
        return getLong("date_install", 0L)
    }

    fun setTimePkgCleanCache(pkgName: String) {
        // There is one key per package, holding the epoch milliseconds at the moment of the call.
        putLong("PKG_CLEAN_CACHE_$pkgName", System.currentTimeMillis())
    }

    /**
     *
     *
     * Open With Intro
     */

    fun setLastTimeOpenWithIntro(time: Long) {
        // This writes through this object's own field rather than getSharedPreferences, so it only
        // takes effect on the object that init created. The same holds for every setter here that
        // uses sharedPreferences directly.
        sharedPreferences?.edit()?.putLong(keyLastTimeOpenWithIntro, time)?.apply()
    }

    fun getLastTimeOpenWithIntro(): Long {
        return getSharedPreferences()?.getLong(keyLastTimeOpenWithIntro, 0L) ?: 0L
    }

    fun setShowRateAppFromStartApp(isShow: Boolean) {
        sharedPreferences?.edit()?.putBoolean(keyShowedRateAppFromStartApp, isShow)?.apply()
    }

    fun isShowRateAppFromStartApp(): Boolean {
        return getSharedPreferences()?.getBoolean(keyShowedRateAppFromStartApp, false) ?: false
    }


    fun setShowRateAppFromExtractText(isShow: Boolean) {
        sharedPreferences?.edit()?.putBoolean(keyShowedRateAppFromExtractText, isShow)?.apply()
    }

    fun isShowRateAppFromExtractText(): Boolean {
        return getSharedPreferences()?.getBoolean(keyShowedRateAppFromExtractText, false) ?: false
    }

    fun setShowRateAppFromScanPDF(isShow: Boolean) {
        sharedPreferences?.edit()?.putBoolean(keyShowedRateAppFromScanPDF, isShow)?.apply()
    }

    fun isShowRateAppFromScanPDF(): Boolean {
        return getSharedPreferences()?.getBoolean(keyShowedRateAppFromScanPDF, false) ?: false
    }

    fun setShowRateAppFromOpenFile(isShow: Boolean) {
        sharedPreferences?.edit()?.putBoolean(keyShowedRateAppFromOpenFile, isShow)?.apply()
    }

    fun isShowRateAppFromOpenFile(): Boolean {
        return getSharedPreferences()?.getBoolean(keyShowedRateAppFromOpenFile, false) ?: false
    }

    fun setFirstTimeEnterApp(isFirstTimeEnterApp: Boolean) {
        putBoolean(keyFirstTimeEnterApp, isFirstTimeEnterApp)
    }

    fun isFirstTimeEnterApp(): Boolean {
        // This defaults to true, so a fresh install reads as a first entry until false is saved.
        return getBoolean(keyFirstTimeEnterApp, true)
    }

    fun setSession(session: Int) {
        putInt(keySession, session)
    }

    fun getSession(): Int {
        return getInt(keySession, 0)
    }

    fun setOpenFileShowAppDefaultCount(count: Int) {
        putInt(keyOpenShowAppDefault, count)
    }

    fun getOpenFileShowAppDefaultCount(): Int {
        return getInt(keyOpenShowAppDefault, 0)
    }

    fun resetShowAppDefaultCount(count: Int = 1) {
        // This sets both the open and exit counters to the same value, which is 1 unless another
        // is given.
        setOpenFileShowAppDefaultCount(count)
        setExitFileShowAppDefaultCount(count)
    }


    fun setOpenFileCount(count: Int) {
        sharedPreferences?.edit()?.putInt(keyOpenFileCount, count)?.apply()
    }

    fun getOpenFileCount(): Int {
        return getSharedPreferences()?.getInt(keyOpenFileCount, 0) ?: 0
    }

    fun setExitFileShowAppDefaultCount(count: Int) {
        putInt(keyExitShowAppDefault, count)
    }

    fun getExitFileShowAppDefaultCount(): Int {
        return getInt(keyExitShowAppDefault, 0)
    }

    fun setLastTimeShowSetAppDf(time: Int) {
        // The value is stored as an Int and read back by getLastTimeShowSetAppDf, which gives 0
        // when the key is absent.
        getSharedPreferences()?.edit()?.putInt(keyLastTimeShowSetAppDfEdit, time)?.apply()
    }

    fun getLastTimeShowSetAppDf(): Int {
        return getSharedPreferences()?.getInt(keyLastTimeShowSetAppDfEdit, 0) ?: 0
    }


    fun setAcceptSetAppDefault(accept: Boolean) {
        getSharedPreferences()?.edit()?.putBoolean(keyAcceptSetAppDefault, accept)?.apply()
    }

    fun isAcceptSetAppDefault() =
        getSharedPreferences()?.getBoolean(keyAcceptSetAppDefault, false) ?: false

    fun setRatedApp(isRatedApp: Boolean) {
        sharedPreferences?.edit()?.putBoolean(keyRatedApp, isRatedApp)?.apply()
    }

    fun isRatedApp(): Boolean {
        return getSharedPreferences()?.getBoolean(keyRatedApp, false) ?: false
    }

    fun setNumberRateAppFromOpenFile(numberRateAppFromOpenFile: Int) {
        // The count is kept under keyRatedAppFromOpenFile, the same Int key that
        // getNumberRateAppFromOpenFile reads. It is separate from the Boolean key
        // keyShowedRateAppFromOpenFile.
        sharedPreferences?.edit()?.putInt(
            keyRatedAppFromOpenFile,
            numberRateAppFromOpenFile
        )?.apply()
    }

    fun getNumberRateAppFromOpenFile(): Int {
        return getSharedPreferences()?.getInt(keyRatedAppFromOpenFile, 0) ?: 0
    }

    fun setNumberRateAppFromScanPDF(numberRateAppFromScanPDF: Int) {
        sharedPreferences?.edit()?.putInt(
            keyRatedAppFromScanPDF,
            numberRateAppFromScanPDF
        )?.apply()
    }

    fun getNumberRateAppFromScanPDF(): Int {
        return getSharedPreferences()?.getInt(keyRatedAppFromScanPDF, 0) ?: 0
    }

    fun setNumberRateAppFromExtractText(numberRateAppFromExtractText: Int) {
        sharedPreferences?.edit()?.putInt(
            keyRatedAppFromExtractText,
            numberRateAppFromExtractText
        )?.apply()
    }

    fun getNumberRateAppFromExtractText(): Int {
        return getSharedPreferences()?.getInt(keyRatedAppFromExtractText, 0) ?: 0
    }

    fun isRootExplorer(): Boolean {
        // This uses the one-argument getBoolean overload, which defaults to false.
        return getBoolean("PREFERENCE_ROOTMODE")
    }

    fun getBoolean(key: String): Boolean {
        return getSharedPreferences()?.getBoolean(key, false) ?: false
    }

    fun removeKey(key: String) {
        // After removal, each getter returns its own default again.
        getSharedPreferences()?.edit()?.remove(key)?.apply()
    }
}
