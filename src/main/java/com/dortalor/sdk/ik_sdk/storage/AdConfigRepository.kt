/*
 * Provides lazy access to one shared Room DAO, plus suspend getters that return ad-config objects
 * of different types, each memoized in its own ConfigCache slot. Every getter passes its slot and
 * a loader lambda to ConfigCache.loadCached. A non-null result is stored back into that slot;
 * otherwise the getter falls back to whatever the slot already holds, cast to its return type. The
 * screen-level helpers build on those getters: they pick the first entry whose screenName (and,
 * for one helper, adFormat) matches, and turn any thrown error into null. getDao can only return a
 * DAO once IKBaseApplication's context is available.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.db.IKSdkDbDAO
import com.dortalor.android.sdk.data.db.IKSdkRoomDB
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdHp5Dto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import androidx.room.Room
import com.dortalor.android.sdk.IKBaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository wrapper cung cấp các method cụ thể để lấy từng loại config ads.
 */
object AdConfigRepository {
    /**
     * Memoized DAO. It stays null until a call to getDao finds a context, so calls made before a
     * context exists return null and later calls try again.
     */
    private var dao: IKSdkDbDAO? = null

    @JvmStatic
    fun getDao(): IKSdkDbDAO? {
        // The check on dao itself is not locked, so two threads may both reach the creation path.
        // The database build below re-checks under a lock, so this method builds and stores at
        // most one database object.
        if (dao == null) {
            // Without a context no database can be opened, so the branch below yields null and dao
            // is left unset.
            val context = IKBaseApplication.Companion.context()
            val db: IKSdkRoomDB? = if (context != null) {
                // Reads the shared IKSdkRoomDB.instance first, so a database that was already
                // built is reused without taking the lock.
                var instance = IKSdkRoomDB.instance
                if (instance == null) {
                    // Double-checked singleton creation of the Room database
                    synchronized(IKSdkRoomDB.Companion) {
                        // Re-read under the lock: a thread that waited here while another thread
                        // built the database picks up that object instead of building a second
                        // one.
                        instance = IKSdkRoomDB.instance
                        if (instance == null) {
                            // The file name is fixed, so every build in the process opens the same
                            // on-disk database.
                            val builder = Room.databaseBuilder(
                                context,
                                IKSdkRoomDB::class.java,
                                "ikm_sdk_database.db"
                            )
                            builder.fallbackToDestructiveMigrationOnDowngrade(false)
                            builder.fallbackToDestructiveMigration(false)
                            val database = builder.build() as IKSdkRoomDB
                            // Publishes the new database to the shared static field before the
                            // lock is released, so threads waiting on the lock find it at their
                            // re-check.
                            IKSdkRoomDB.instance = database
                            instance = database
                        }
                    }
                }
                instance
            } else {
                null
            }
            // commonAdsDao() is taken from the database once and kept in dao; later calls return
            // it straight from the field.
            dao = db?.commonAdsDao()
        }
        return dao
    }

    // ========== IKAdCustomNCL Configs ==========
    suspend fun getCustomNclConfig(): IKSdkCustomNCLDto? {
        // The configRewardOpenCache slot is read here and handed to loadCached. The slot holds a
        // pair, and only its second component, the config, is ever returned.
        val current = ConfigCache.configRewardOpenCache
        val result = ConfigCache.loadCached(current) { ConfigNclLoader.load() }

        // When loadCached gives null, or a pair with a null config, the slot is not overwritten
        // and its current config is returned instead. The slot is re-read after the suspending
        // call, so a value stored meanwhile by another caller is the one returned. The cast throws
        // ClassCastException if the slot holds an object of another type.
        if (result?.second == null) return ConfigCache.configRewardOpenCache.second as IKSdkCustomNCLDto?

        ConfigCache.configRewardOpenCache = result
        // Example: loadCached returns a pair whose second is a freshly loaded IKSdkCustomNCLDto.
        // That pair replaces the slot and the config is returned, so the next call passes this
        // pair to loadCached as the current value.
        return result.second as IKSdkCustomNCLDto?
    }

    // ========== IKAdOpen Configs ==========
    suspend fun getProdOpenConfig(): IKSdkProdOpenDto? {
        val current = ConfigCache.sdkRewardCache
        // Same flow as getCustomNclConfig, using the sdkRewardCache slot and fetchConfigOpen() as
        // the loader; the config is returned as IKSdkProdOpenDto.
        val result = ConfigCache.loadCached(current) { fetchConfigOpen() }

        if (result?.second == null) return ConfigCache.sdkRewardCache.second as IKSdkProdOpenDto?

        ConfigCache.sdkRewardCache = result
        return result.second as IKSdkProdOpenDto?
    }

    // ========== IKAdReward Configs ==========
    suspend fun getProdRewardConfig(): IKSdkProdRewardDto? {
        val current = ConfigCache.configRewardCache
        // Uses the configRewardCache slot and fetchConfigReward() as the loader; a null result
        // leaves the earlier reward config in place.
        val result = ConfigCache.loadCached(current) { fetchConfigReward() }

        if (result?.second == null) return ConfigCache.configRewardCache.second as IKSdkProdRewardDto?

        ConfigCache.configRewardCache = result
        return result.second as IKSdkProdRewardDto?
    }

    // ========== IKAdWidget Configs ==========
    suspend fun getProdWidgetConfig(): IKSdkProdWidgetDto? {
        val current = ConfigCache.configOpenCache
        // Uses the configOpenCache slot and fetchConfigWidget() as the loader; the result is cast
        // to IKSdkProdWidgetDto.
        val result = ConfigCache.loadCached(current) { fetchConfigWidget() }

        if (result?.second == null) return ConfigCache.configOpenCache.second as IKSdkProdWidgetDto?

        ConfigCache.configOpenCache = result
        return result.second as IKSdkProdWidgetDto?
    }

    // ========== IKAdInter Configs ==========
    suspend fun getProdInterConfig(): IKSdkProdInterDto? {
        val current = ConfigCache.sdkOpenCache
        // Uses the sdkOpenCache slot and InterConfigReader.read() as the loader;
        // getProdInterDetail reads its entries through this slot.
        val result = ConfigCache.loadCached(current) { InterConfigReader.read() }

        if (result?.second == null) return ConfigCache.sdkOpenCache.second as IKSdkProdInterDto?

        ConfigCache.sdkOpenCache = result
        return result.second as IKSdkProdInterDto?
    }

    // ========== Banner Configs ==========
    suspend fun getBannerConfig(): IKSdkBannerDto? {
        val current = ConfigCache.nativeInterCache
        // Uses the nativeInterCache slot and BannerConfigReader.read() as the loader.
        val result = ConfigCache.loadCached(current) { BannerConfigReader.read() }

        if (result?.second == null) return ConfigCache.nativeInterCache.second as IKSdkBannerDto?

        ConfigCache.nativeInterCache = result
        return result.second as IKSdkBannerDto?
    }

    suspend fun getBannerCollapseConfig(): IKSdkBannerCollapseDto? {
        val current = ConfigCache.nativeCache
        // The BannerCollapseReader is constructed inside the lambda, so one is created only if
        // loadCached actually invokes the loader.
        val result = ConfigCache.loadCached(current) { BannerCollapseReader().read() }

        if (result?.second == null) return ConfigCache.nativeCache.second as IKSdkBannerCollapseDto?

        ConfigCache.nativeCache = result
        return result.second as IKSdkBannerCollapseDto?
    }

    suspend fun getBannerCollapseCustomConfig(): IKSdkBannerCollapseCustomDto? {
        val current = ConfigCache.rewardCache
        // Uses the rewardCache slot; as with the collapse banner, the BannerCollapseCustomReader
        // is built only when the lambda runs.
        val result = ConfigCache.loadCached(current) { BannerCollapseCustomReader().read() }

        if (result?.second == null) return ConfigCache.rewardCache.second as IKSdkBannerCollapseCustomDto?

        ConfigCache.rewardCache = result
        return result.second as IKSdkBannerCollapseCustomDto?
    }

    suspend fun getBannerInlineConfig(): IKSdkBannerInlineDto? {
        val current = ConfigCache.splashCache
        // Uses the splashCache slot, with a new BannerInlineReader as the loader.
        val result = ConfigCache.loadCached(current) { BannerInlineReader().read() }

        if (result?.second == null) return ConfigCache.splashCache.second as IKSdkBannerInlineDto?

        ConfigCache.splashCache = result
        return result.second as IKSdkBannerInlineDto?
    }

    // ========== FirstAd Config ==========
    suspend fun getFirstAdConfig(): IKSdkFirstAdDto? {
        val current = ConfigCache.configWidgetCache
        // Uses the configWidgetCache slot and SdkFirstAdLoader.load() as the loader.
        val result = ConfigCache.loadCached(current) { SdkFirstAdLoader.load() }

        if (result?.second == null) return ConfigCache.configWidgetCache.second as IKSdkFirstAdDto?

        ConfigCache.configWidgetCache = result
        return result.second as IKSdkFirstAdDto?
    }

    // ========== Inter Config ==========
    suspend fun getInterConfig(): IKSdkInterDto? {
        val current = ConfigCache.billingCache
        // Uses the billingCache slot and SdkInterLoader.load() as the loader. This slot is
        // distinct from the sdkOpenCache slot used by getProdInterConfig, so the two inter configs
        // never overwrite each other.
        val result = ConfigCache.loadCached(current) { SdkInterLoader.load() }

        if (result?.second == null) return ConfigCache.billingCache.second as IKSdkInterDto?

        ConfigCache.billingCache = result
        return result.second as IKSdkInterDto?
    }

    // ========== IKAdNative Config ==========
    suspend fun getNativeConfig(): IKSdkNativeDto? {
        val current = ConfigCache.bannerCache
        // Uses the bannerCache slot and SdkNativeLoader.load() as the loader.
        val result = ConfigCache.loadCached(current) { SdkNativeLoader.load() }

        if (result?.second == null) return ConfigCache.bannerCache.second as IKSdkNativeDto?

        ConfigCache.bannerCache = result
        return result.second as IKSdkNativeDto?
    }

    // ========== IKAdNativeFullScreen Config ==========
    suspend fun getNativeFullScreenConfig(): IKSdkNativeFullScreenDto? {
        val current = ConfigCache.widgetCache
        // Uses the widgetCache slot and fetchNativeFullScreen() as the loader.
        val result = ConfigCache.loadCached(current) { fetchNativeFullScreen() }

        if (result?.second == null) return ConfigCache.widgetCache.second as IKSdkNativeFullScreenDto?

        ConfigCache.widgetCache = result
        return result.second as IKSdkNativeFullScreenDto?
    }

    // ========== IKAdOpen Config ==========
    suspend fun getOpenConfig(): IKSdkOpenDto? {
        val current = ConfigCache.appOpenCache
        // Uses the appOpenCache slot and fetchSdkOpen() as the loader; this is separate from the
        // sdkRewardCache slot of getProdOpenConfig.
        val result = ConfigCache.loadCached(current) { fetchSdkOpen() }

        if (result?.second == null) return ConfigCache.appOpenCache.second as IKSdkOpenDto?

        ConfigCache.appOpenCache = result
        return result.second as IKSdkOpenDto?
    }

    // ========== IKAdReward Config ==========
    suspend fun getRewardConfig(): IKSdkRewardDto? {
        val current = ConfigCache.nativeFullScreenCache
        // Uses the nativeFullScreenCache slot and fetchSdkReward() as the loader.
        val result = ConfigCache.loadCached(current) { fetchSdkReward() }

        if (result?.second == null) return ConfigCache.nativeFullScreenCache.second as IKSdkRewardDto?

        ConfigCache.nativeFullScreenCache = result
        return result.second as IKSdkRewardDto?
    }

    // ========== IKAdReward Inter Config ==========
    suspend fun getRewardInterConfig(): IKSdkRewardInterDto? {
        val current = ConfigCache.rewardInterCache
        // Uses the rewardInterCache slot and fetchSdkRewardInter() as the loader.
        val result = ConfigCache.loadCached(current) { fetchSdkRewardInter() }

        if (result?.second == null) return ConfigCache.rewardInterCache.second as IKSdkRewardInterDto?

        ConfigCache.rewardInterCache = result
        return result.second as IKSdkRewardInterDto?
    }

    // ========== Backup Config ==========
    suspend fun getBackupAd(): IKSdkBackupAdDto? {
        val current = ConfigCache.backupCache
        // Uses the backupCache slot, with a new BackupDtoReader as the loader.
        val result = ConfigCache.loadCached(current) { BackupDtoReader().read() }

        if (result?.second == null) return ConfigCache.backupCache.second as IKSdkBackupAdDto?

        ConfigCache.backupCache = result
        return result.second as IKSdkBackupAdDto?
    }

    // ========== Hp5 Config ==========
    suspend fun getHp5Config(): IKSdkHp5Dto? {
        val current = ConfigCache.configCache
        // Uses the configCache slot and ConfigHp5Loader.load() as the loader; getProdHp5Detail
        // reads through here.
        val result = ConfigCache.loadCached(current) { ConfigHp5Loader.load() }

        if (result?.second == null) return ConfigCache.configCache.second as IKSdkHp5Dto?

        ConfigCache.configCache = result
        return result.second as IKSdkHp5Dto?
    }

    // ========== Helper Detail Getters ==========
    // Giúp lấy detail theo screen cho từng loại config

    /** 
     * Lấy detail của config prod reward theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdRewardDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getRewardDetail(screenName: String): IKSdkProdRewardDetailDto? = try {
        // Goes through getProdRewardConfig, so a lookup may trigger a load and a cache update.
        // find returns the first entry with an equal screenName, so with duplicates the later
        // entries are never returned. A null config or null data gives null, and any throw,
        // including a failed cast inside the getter, also becomes null.
        getProdRewardConfig()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /** 
     * Lấy detail của config custom NCL theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkCustomNCLDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getCustomNclDetail(screenName: String): IKSdkCustomNCLDetailDto? = try {
        // Same lookup over the custom NCL config's data. "No config", "no match" and "error" all
        // come back as null and cannot be told apart.
        getCustomNclConfig()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /** 
     * Lấy detail của config prod open theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdOpenDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getProdOpenDetail(screenName: String): IKSdkProdOpenDetailDto? = try {
        // Matching is exact String equality, so "Home" and "home" count as different screens.
        getProdOpenConfig()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /** 
     * Lấy detail của config prod widget theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdWidgetDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getProdWidgetDetail(screenName: String): IKSdkProdWidgetDetailDto? = try {
        // Ignores adFormat and returns the first widget entry for the screen;
        // getProdWidgetDetailByFormat narrows the search by format.
        getProdWidgetConfig()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /** 
     * Lấy detail của config prod inter theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdInterDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getProdInterDetail(screenName: String): IKSdkProdInterDetailDto? = try {
        // Reads the inter config stored in the sdkOpenCache slot, not the one from getInterConfig.
        getProdInterConfig()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /** 
     * Lấy detail của config hp5 theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdHp5Dto? hoặc null nếu không tìm thấy
     */
    suspend fun getProdHp5Detail(screenName: String): IKSdkProdHp5Dto? = try {
        // Entries of the hp5 config's data are IKSdkProdHp5Dto and are returned as they are.
        getHp5Config()?.data?.find { it.screenName == screenName }
    } catch (e: Throwable) {
        null
    }

    /**
     * Lấy detail cho widget theo screenName và adFormat
     * @param screenName Tên screen cần lấy detail
     * @param adFormat Loại ad format
     * @return IKSdkProdWidgetDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getProdWidgetDetailByFormat(
        screenName: String,
        adFormat: IKAdFormat
    ): IKSdkProdWidgetDetailDto? = try {
        // Both conditions must hold: adFormat.value is compared to the entry's stored adFormat.
        // For example, an entry for the right screen but another format is skipped, and the search
        // goes on to later entries.
        getProdWidgetConfig()?.data?.find { 
            it.screenName == screenName && it.adFormat == adFormat.value 
        }
    } catch (e: Throwable) {
        null
    }

    // ========== Helper for IO Threading ==========
    @JvmStatic
    suspend fun runOnIoDispatcher(dto: IKSdkProdInterDto) {
        // This suspends until InterConfigSaver finishes on Dispatchers.IO. The caller then resumes
        // on its own dispatcher, so blocking work inside the task stays off the calling thread.
        withContext(Dispatchers.IO) { InterConfigSaver(this, dto).save() }
    }
}
