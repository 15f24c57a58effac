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
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import db.builder.DatabaseBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository wrapper cung cấp các method cụ thể để lấy từng loại config ads.
 */
object AdConfigRepository {
    /**
     * Built on the first call to getDao(). It stays null while the app context is missing, so a
     * later call tries again.
     */
    private var dao: IKSdkDbDAO? = null

    @JvmStatic
    fun getDao(): IKSdkDbDAO? {
        if (dao == null) {
            // With no app context, no database is opened and getDao() returns null. Callers must
            // handle a null DAO.
            val context = SdkInitializer.appContext
            val db: IKSdkRoomDB? = if (context != null) {
                var instance = IKSdkRoomDB.instance
                if (instance == null) {
                    // Double-checked singleton creation of the Room database
                    synchronized(IKSdkRoomDB.Companion) {
                        // Read the instance again inside the lock. A thread that waited here then
                        // reuses the database another thread just built instead of building a
                        // second one.
                        instance = IKSdkRoomDB.instance
                        if (instance == null) {
                            val builder = DatabaseBuilderFactory.databaseBuilder(
                                context,
                                IKSdkRoomDB::class.java,
                                "ikm_sdk_database.db"
                            )
                            builder.requireMigration = false
                            builder.allowDestructiveMigrationOnDowngrade = true
                            val database = builder.build() as IKSdkRoomDB
                            // The shared instance is set before leaving the lock. A thread waiting
                            // on the lock will find it at the re-read above.
                            IKSdkRoomDB.instance = database
                            instance = database
                        }
                    }
                }
                instance
            } else {
                null
            }
            // If db is null, dao stays null. The `dao == null` check above then repeats the whole
            // lookup on the next call.
            dao = db?.commonAdsDao()
        }
        return dao
    }

    // ========== IKAdCustomNCL Configs ==========
    suspend fun getCustomNclConfig(): IKSdkCustomNCLDto? {
        // Each getter owns one ConfigCache field and writes only that field. The field names do
        // not follow the config type, so keep each pairing as it is when copying a getter.
        val current = ConfigCache.userCache
        val result = ConfigCache.resolve(current, ConfigNclLoader(null))

        // A null result, or a pair with a null second, never overwrites the cache. The field is
        // read again rather than `current`, so a value stored by another caller in the meantime is
        // what gets returned.
        if (result?.second == null) return ConfigCache.userCache.second

        // The whole pair from resolve is stored, not just the DTO, so the first element goes into
        // the cache along with it.
        ConfigCache.userCache = result
        return result.second
    }

    // ========== IKAdOpen Configs ==========
    suspend fun getProdOpenConfig(): IKSdkProdOpenDto? {
        val current = ConfigCache.sdkRewardCache
        val result = ConfigCache.resolve(current, FetchConfigOpen(null))

        // Same rule as getCustomNclConfig: fall back to whatever this field holds now, which may
        // itself be null.
        if (result?.second == null) return ConfigCache.sdkRewardCache.second

        ConfigCache.sdkRewardCache = result
        return result.second
    }

    // ========== IKAdReward Configs ==========
    suspend fun getProdRewardConfig(): IKSdkProdRewardDto? {
        val current = ConfigCache.configRewardCache
        val result = ConfigCache.resolve(current, FetchConfigReward(null))

        if (result?.second == null) return ConfigCache.configRewardCache.second

        ConfigCache.configRewardCache = result
        return result.second
    }

    // ========== IKAdWidget Configs ==========
    suspend fun getProdWidgetConfig(): IKSdkProdWidgetDto? {
        val current = ConfigCache.openCache
        val result = ConfigCache.resolve(current, FetchConfigWidget(null))

        if (result?.second == null) return ConfigCache.openCache.second

        ConfigCache.openCache = result
        return result.second
    }

    // ========== IKAdInter Configs ==========
    suspend fun getProdInterConfig(): IKSdkProdInterDto? {
        val current = ConfigCache.sdkOpenCache
        val result = ConfigCache.resolve(current, InterConfigReader(null))

        if (result?.second == null) return ConfigCache.sdkOpenCache.second

        ConfigCache.sdkOpenCache = result
        return result.second
    }

    // ========== Banner Configs ==========
    suspend fun getBannerConfig(): IKSdkBannerDto? {
        val current = ConfigCache.nativeInterCache
        val result = ConfigCache.resolve(current, BannerConfigReader(null))

        if (result?.second == null) return ConfigCache.nativeInterCache.second

        ConfigCache.nativeInterCache = result
        return result.second
    }

    suspend fun getBannerCollapseConfig(): IKSdkBannerCollapseDto? {
        val current = ConfigCache.nativeCache
        val result = ConfigCache.resolve(current, BannerCollapseReader(null))

        if (result?.second == null) return ConfigCache.nativeCache.second

        ConfigCache.nativeCache = result
        return result.second
    }

    suspend fun getBannerCollapseCustomConfig(): IKSdkBannerCollapseCustomDto? {
        val current = ConfigCache.rewardCache
        val result = ConfigCache.resolve(current, BannerCollapseCustomReader(null))

        if (result?.second == null) return ConfigCache.rewardCache.second

        ConfigCache.rewardCache = result
        return result.second
    }

    suspend fun getBannerInlineConfig(): IKSdkBannerInlineDto? {
        val current = ConfigCache.splashCache
        val result = ConfigCache.resolve(current, BannerInlineReader(null))

        if (result?.second == null) return ConfigCache.splashCache.second

        ConfigCache.splashCache = result
        return result.second
    }

    // ========== FirstAd Config ==========
    suspend fun getFirstAdConfig(): IKSdkFirstAdDto? {
        val current = ConfigCache.configWidgetCache
        val result = ConfigCache.resolve(current, SdkFirstAdLoader(null))

        if (result?.second == null) return ConfigCache.configWidgetCache.second

        ConfigCache.configWidgetCache = result
        return result.second
    }

    // ========== Inter Config ==========
    suspend fun getInterConfig(): IKSdkInterDto? {
        val current = ConfigCache.billingCache
        val result = ConfigCache.resolve(current, SdkInterLoader(null))

        if (result?.second == null) return ConfigCache.billingCache.second

        ConfigCache.billingCache = result
        return result.second
    }

    // ========== IKAdNative Config ==========
    suspend fun getNativeConfig(): IKSdkNativeDto? {
        val current = ConfigCache.bannerCache
        val result = ConfigCache.resolve(current, SdkNativeLoader(null))

        if (result?.second == null) return ConfigCache.bannerCache.second

        ConfigCache.bannerCache = result
        return result.second
    }

    // ========== IKAdNativeFullScreen Config ==========
    suspend fun getNativeFullScreenConfig(): IKSdkNativeFullScreenDto? {
        val current = ConfigCache.widgetCache
        val result = ConfigCache.resolve(current, FetchNativeFullScreen(null))

        if (result?.second == null) return ConfigCache.widgetCache.second

        ConfigCache.widgetCache = result
        return result.second
    }

    // ========== IKAdOpen Config ==========
    suspend fun getOpenConfig(): IKSdkOpenDto? {
        val current = ConfigCache.appOpenCache
        val result = ConfigCache.resolve(current, FetchSdkOpen(null))

        if (result?.second == null) return ConfigCache.appOpenCache.second

        ConfigCache.appOpenCache = result
        return result.second
    }

    // ========== IKAdReward Config ==========
    suspend fun getRewardConfig(): IKSdkRewardDto? {
        val current = ConfigCache.nativeFullScreenCache
        val result = ConfigCache.resolve(current, FetchSdkReward(null))

        if (result?.second == null) return ConfigCache.nativeFullScreenCache.second

        ConfigCache.nativeFullScreenCache = result
        return result.second
    }

    // ========== IKAdReward Inter Config ==========
    suspend fun getRewardInterConfig(): IKSdkRewardInterDto? {
        val current = ConfigCache.rewardInterCache
        val result = ConfigCache.resolve(current, FetchSdkRewardInter(null))

        if (result?.second == null) return ConfigCache.rewardInterCache.second

        ConfigCache.rewardInterCache = result
        return result.second
    }

    // ========== Backup Config ==========
    suspend fun getBackupAd(): IKSdkBackupAdDto? {
        val current = ConfigCache.backupCache
        val result = ConfigCache.resolve(current, BackupDtoReader(null))

        if (result?.second == null) return ConfigCache.backupCache.second

        ConfigCache.backupCache = result
        return result.second
    }

    // ========== Hp5 Config ==========
    suspend fun getHp5Config(): IKSdkHp5Dto? {
        val current = ConfigCache.configCache
        val result = ConfigCache.resolve(current, ConfigHp5Loader(null))

        if (result?.second == null) return ConfigCache.configCache.second

        ConfigCache.configCache = result
        return result.second
    }

    // ========== Helper Detail Getters ==========
    // Giúp lấy detail theo screen cho từng loại config

    /** 
     * Lấy detail của config prod reward theo screenName
     * @param screenName Tên screen cần lấy detail
     * @return IKSdkProdRewardDetailDto? hoặc null nếu không tìm thấy
     */
    suspend fun getRewardDetail(screenName: String): IKSdkProdRewardDetailDto? = try {
        // If several entries share a screenName, find returns the first one in list order. Any
        // Throwable from loading or matching is turned into null, so a load failure looks the same
        // as "no such screen".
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
        // The first match by screenName wins. A failure while loading the config returns null
        // instead of throwing.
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
        // The first match by screenName wins. A failure while loading the config returns null
        // instead of throwing.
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
        // This matches on screenName only, so it may return an entry with any adFormat. Use
        // getProdWidgetDetailByFormat when the format matters.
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
        // The first match by screenName wins. A failure while loading the config returns null
        // instead of throwing.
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
        // The first match by screenName wins. A failure while loading the config returns null
        // instead of throwing.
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
        getProdWidgetConfig()?.data?.find { 
            // Entries store the format as its raw value, so the comparison uses adFormat.value
            // rather than the enum itself. Both screenName and format must match.
            it.screenName == screenName && it.adFormat == adFormat.value 
        }
    } catch (e: Throwable) {
        null
    }

    // ========== Helper for IO Threading ==========
    @JvmStatic
    suspend fun runOnIoDispatcher(dto: IKSdkProdInterDto) {
        // This suspends until ProdInterIoTask finishes on Dispatchers.IO. The caller then resumes
        // on its own dispatcher, so blocking work inside the task stays off the calling thread.
        withContext(Dispatchers.IO, ProdInterIoTask(dto, null))
    }
}
