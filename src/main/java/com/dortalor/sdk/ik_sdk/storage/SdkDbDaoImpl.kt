/*
 * Stores the SDK's ad configuration objects and user billing records in a Room database and reads
 * them back as DTOs. Each public IKSdkDbDAO method passes a lambda to Room's performBlocking,
 * which supplies an SQLiteConnection to a private helper for the same table. Writes go through an
 * insert adapter held in a field. Reads prepare a SELECT and map the columns into a DTO, and
 * clears prepare a DELETE. Columns that hold nested objects as text are decoded by the converter
 * fields while rows are mapped. All converters and adapters are created once per DAO instance and
 * shared by every call made on it.
 */
package com.dortalor.sdk.ik_sdk.storage

import androidx.sqlite.SQLiteConnection

import com.dortalor.android.sdk.data.converter.IKAdapterDtoConverter
import com.dortalor.android.sdk.data.converter.IKSdkAdDefaultConfigConverter
import com.dortalor.android.sdk.data.converter.IKSdkCustomNCLConverter
import com.dortalor.android.sdk.data.converter.IKSdkProdHp5Converter
import com.dortalor.android.sdk.data.converter.IKSdkProdInterDetailDtoConverter
import com.dortalor.android.sdk.data.converter.IKSdkProdOpenDetailDtoConverter
import com.dortalor.android.sdk.data.converter.IKSdkProdRewardDetailDtoConverter
import com.dortalor.android.sdk.data.converter.IKSdkProdWidgetDetailDtoConverter
import com.dortalor.android.sdk.data.db.IKSdkDbDAO
import com.dortalor.android.sdk.data.db.IKSdkRoomDB_Impl
import com.dortalor.android.sdk.data.dto.sdk.IKGkAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkDataOpLocalDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkMRECDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import com.meltato.android.sdk.model.dto.UserBillingDetail
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

/**
 * Implements IKSdkDbDAO over the Room database, with one table per config kind. Each public method
 * runs a private helper inside Room's performBlocking. Single-object getters return the
 * first row or null, list getters return every row, and each deleteAll method empties its table.
 */
@Suppress("unchecked_cast", "LocalVariableName")
class SdkDbDaoImpl(
    val database: IKSdkRoomDB_Impl
) : IKSdkDbDAO {

    @JvmField val defaultConfigConverter = IKSdkAdDefaultConfigConverter()
    @JvmField val adapterDtoConverter = IKAdapterDtoConverter()
    @JvmField val prodOpenDetailConverter = IKSdkProdOpenDetailDtoConverter()
    @JvmField val prodRewardDetailConverter = IKSdkProdRewardDetailDtoConverter()
    @JvmField val prodInterDetailConverter = IKSdkProdInterDetailDtoConverter()
    @JvmField val prodWidgetDetailConverter = IKSdkProdWidgetDetailDtoConverter()
    @JvmField val customNclConverter = IKSdkCustomNCLConverter()
    @JvmField val prodHp5Converter = IKSdkProdHp5Converter()

    /**
     * UserBillingInsertAdapter and FirstAdInsertAdapter are the only adapters built without a
     * reference to this DAO. Every other adapter receives this. Each adapter is created once and
     * reused for every insert made through this DAO. Only the adapter's insert(connection, value)
     * calls are used here, so its SQL and conflict handling are defined in the adapter itself.
     */
    val userBillingInsertAdapter = UserBillingInsertAdapter()
    /**
     * backupAdInsertAdapter writes the IKSdkBackupAdDto that queryBackupAd later reads from
     * ik_sdk_default_config, and clearDefaultConfig empties that same table. A change to the table
     * or column names must therefore be made in the adapter and in both helpers, or reads will
     * fail in getColumnIndexOrThrow.
     */
    val backupAdInsertAdapter = DefaultConfigInsertAdapter(this)
    val gkAdInsertAdapter = GkInsertAdapter(this)
    /**
     * One adapter serves both insertOpenDefaultList and insertOpenDefault2. It is called with a
     * list in one case and a single DTO in the other, so both paths write rows of the same shape
     * into the table that the two open-default queries read.
     */
    val openDefaultInsertAdapter = DataOpLocalInsertAdapter(this)
    val interInsertAdapter = InterConfigInsertAdapter(this)
    val openInsertAdapter = OpenConfigInsertAdapter(this)
    val nativeInsertAdapter = NativeConfigInsertAdapter(this)
    val bannerInsertAdapter = BannerConfigInsertAdapter(this)
    val rewardInsertAdapter = RewardConfigInsertAdapter(this)
    val rewardInterInsertAdapter = RewardInterConfigInsertAdapter(this)
    val firstAdInsertAdapter = FirstAdInsertAdapter()
    val prodOpenInsertAdapter = ProdOpenInsertAdapter(this)
    val prodRewardInsertAdapter = ProdRewardInsertAdapter(this)
    val prodInterInsertAdapter = ProdInterInsertAdapter(this)
    val prodWidgetInsertAdapter = ProdWidgetInsertAdapter(this)
    val customNclInsertAdapter = CustomNclInsertAdapter(this)
    val bannerInlineInsertAdapter = BannerInlineInsertAdapter(this)
    val mrecInsertAdapter = MrecInsertAdapter(this)
    val bannerCollapseInsertAdapter = BannerCollapseInsertAdapter(this)
    val nativeFullScreenInsertAdapter = NativeFullScreenInsertAdapter(this)
    val audioIconInsertAdapter = AudioIconInsertAdapter(this)
    val bannerCollapseCustomInsertAdapter = BannerCollapseCustomInsertAdapter(this)
    val hp5InsertAdapter = Hp5ConfigInsertAdapter(this)

    /**
     * Every write below passes isReadOnly = false and inTransaction = true to performBlocking, so
     * Room runs the helper on a writable connection inside a transaction. If the adapter throws
     * partway through a list, the transaction is rolled back and none of the rows from that call
     * remain.
     */
    override fun insertAllUserBilling(list: List<UserBillingDetail>) {
        performBlocking(database, false, true) { connection -> insertUserBillingList(list, connection) }
    }

    override fun insertBackup(dto: IKSdkBackupAdDto) {
        performBlocking(database, false, true) { connection -> insertBackupAd(dto, connection) }
    }

    /**
     * Every read passes isReadOnly = true and inTransaction = false, so Room may run it on a read
     * connection without opening a transaction. Each helper runs a single SELECT, which already
     * sees one consistent snapshot. The helper's return value becomes the return value of
     * performBlocking, and so of this method.
     */
    override fun getBackupDto(): IKSdkBackupAdDto? {
        return performBlocking(database, true, false) { connection -> queryBackupAd(connection) }
    }

    /**
     * Deletes every row of ik_sdk_default_config, the table that getBackupDto reads. A later
     * getBackupDto returns null until insertBackup writes a row again.
     */
    override fun deleteAllBackup() {
        performBlocking(database, false, true) { connection -> clearDefaultConfig(connection) }
    }

    override fun insertIKGkAdDto(dto: IKGkAdDto) {
        performBlocking(database, false, true) { connection -> insertGkAd(dto, connection) }
    }

    /**
     * Returns null when ik_sdk_gk has no rows. When a row exists, each of its five ad-format
     * columns is decoded separately, so any one of them can be null on its own.
     */
    override fun getIKGkAdDto(): IKGkAdDto? {
        return performBlocking(database, true, false) { connection -> queryGkAd(connection) }
    }

    override fun deleteIKGkAdDto() {
        performBlocking(database, false, true) { connection -> clearGk(connection) }
    }

    /**
     * The whole list is written in one transaction through openDefaultInsertAdapter. An empty list
     * reaches the adapter unchanged, and whether it writes anything in that case is decided there.
     */
    override fun insertAllOpenDefault(list: List<IKSdkDataOpLocalDto>) {
        performBlocking(database, false, true) { connection -> insertOpenDefaultList(list, connection) }
    }

    /**
     * Uses the same adapter and table as insertAllOpenDefault, so rows written one at a time and
     * rows written as a list are read back the same way by both open-default getters.
     */
    override fun insertOpenDefault(dto: IKSdkDataOpLocalDto) {
        performBlocking(database, false, true) { connection -> insertOpenDefault2(dto, connection) }
    }

    /**
     * Reads the same table as getAllOpenDefault but returns only the first row the SELECT yields.
     * That query has no ORDER BY, so when the table holds several rows, which row comes back is
     * whatever order SQLite produces.
     */
    override fun getOpenDefaultDto(): IKSdkDataOpLocalDto? {
        return performBlocking(database, true, false) { connection -> queryOpenDefaultLocal(connection) }
    }

    /**
     * Returns an empty list, never null, when the table is empty, because the helper always builds
     * a list before stepping through the rows.
     */
    override fun getAllOpenDefault(): List<IKSdkDataOpLocalDto> {
        return performBlocking(database, true, false) { connection -> queryOpenDefaultList(connection) }
    }

    override fun deleteAllDefaultOpen() {
        performBlocking(database, false, true) { connection -> clearOpenDefaultLocal(connection) }
    }

    /**
     * The SDK-level config methods for inter, open, native, banner inline, reward, reward inter,
     * MREC, banner collapse, native full screen, audio icon, banner collapse custom and banner all
     * follow one pattern. Insert goes through its own adapter, get returns the first row's DTO or
     * null, and delete empties that one table.
     */
    override fun insertSDKInter(dto: IKSdkInterDto) {
        performBlocking(database, false, true) { connection -> insertInterConfig(dto, connection) }
    }

    override fun getSDKInter(): IKSdkInterDto? {
        return performBlocking(database, true, false) { connection -> queryInterConfig(connection) }
    }

    override fun deleteAllSDKInter() {
        performBlocking(database, false, true) { connection -> clearInterConfig(connection) }
    }

    override fun insertSDKOpen(dto: IKSdkOpenDto) {
        performBlocking(database, false, true) { connection -> insertOpenConfig(dto, connection) }
    }

    override fun getSDKOpen(): IKSdkOpenDto? {
        return performBlocking(database, true, false) { connection -> queryOpenConfig(connection) }
    }

    override fun deleteAllSDKOpen() {
        performBlocking(database, false, true) { connection -> clearOpenConfig(connection) }
    }

    override fun insertSDKNative(dto: IKSdkNativeDto) {
        performBlocking(database, false, true) { connection -> insertNativeConfig(dto, connection) }
    }

    override fun getSDKNative(): IKSdkNativeDto? {
        return performBlocking(database, true, false) { connection -> queryNativeConfig(connection) }
    }

    override fun deleteAllSDKNative() {
        performBlocking(database, false, true) { connection -> clearNativeConfig(connection) }
    }

    override fun insertSDKBannerInline(dto: IKSdkBannerInlineDto) {
        performBlocking(database, false, true) { connection -> insertBannerInline(dto, connection) }
    }

    override fun getSDKBannerInline(): IKSdkBannerInlineDto? {
        return performBlocking(database, true, false) { connection -> queryBannerInlineConfig(connection) }
    }

    override fun deleteAllSDKBannerInline() {
        performBlocking(database, false, true) { connection -> clearBannerInlineConfig(connection) }
    }

    override fun insertSDKReward(dto: IKSdkRewardDto) {
        performBlocking(database, false, true) { connection -> insertRewardConfig(dto, connection) }
    }

    override fun getSDKReward(): IKSdkRewardDto? {
        return performBlocking(database, true, false) { connection -> queryRewardConfig(connection) }
    }

    override fun deleteAllSDKReward() {
        performBlocking(database, false, true) { connection -> clearRewardConfig(connection) }
    }

    override fun insertSDKRewardInter(dto: IKSdkRewardInterDto) {
        performBlocking(database, false, true) { connection -> insertRewardInterConfig(dto, connection) }
    }

    override fun getSDKRewardInter(): IKSdkRewardInterDto? {
        return performBlocking(database, true, false) { connection -> queryRewardInterConfig(connection) }
    }

    override fun deleteAllSDKRewardInter() {
        performBlocking(database, false, true) { connection -> clearRewardInterConfig(connection) }
    }

    /**
     * The first-ad config lives in ik_prod_first_config. deleteAllSDKFirstAd clears that table
     * through clearProdFirstConfig.
     */
    override fun insertSDKFirstAd(dto: IKSdkFirstAdDto) {
        performBlocking(database, false, true) { connection -> insertFirstAd(dto, connection) }
    }

    override fun getSDKFirstAd(): IKSdkFirstAdDto? {
        return performBlocking(database, true, false) { connection -> queryFirstAd(connection) }
    }

    override fun deleteAllSDKFirstAd() {
        performBlocking(database, false, true) { connection -> clearProdFirstConfig(connection) }
    }

    /**
     * insertConfigOpen writes to ik_prod_open_config through prodOpenInsertAdapter, which is a
     * different table from the one insertSDKOpen uses (ik_sdk_open_config). Clearing one leaves
     * the other untouched.
     */
    override fun insertConfigOpen(dto: IKSdkProdOpenDto) {
        performBlocking(database, false, true) { connection -> insertProdOpen(dto, connection) }
    }

    override fun getConfigOpen(): IKSdkProdOpenDto? {
        return performBlocking(database, true, false) { connection -> queryProdOpenConfig(connection) }
    }

    override fun deleteAllSDKConfigOpen() {
        performBlocking(database, false, true) { connection -> clearProdOpenConfig(connection) }
    }

    override fun insertConfigWidget(dto: IKSdkProdWidgetDto) {
        performBlocking(database, false, true) { connection -> insertProdWidget(dto, connection) }
    }

    override fun getConfigWidget(): IKSdkProdWidgetDto? {
        return performBlocking(database, true, false) { connection -> queryProdWidgetConfig(connection) }
    }

    override fun deleteAllSDKConfigWidget() {
        performBlocking(database, false, true) { connection -> clearProdWidgetConfig(connection) }
    }

    override fun insertConfigReward(dto: IKSdkProdRewardDto) {
        performBlocking(database, false, true) { connection -> insertProdReward(dto, connection) }
    }

    override fun getConfigReward(): IKSdkProdRewardDto? {
        return performBlocking(database, true, false) { connection -> queryProdRewardConfig(connection) }
    }

    override fun deleteAllSDKConfigReward() {
        performBlocking(database, false, true) { connection -> clearProdRewardConfig(connection) }
    }

    override fun insertConfigInter(dto: IKSdkProdInterDto) {
        performBlocking(database, false, true) { connection -> insertProdInter(dto, connection) }
    }

    override fun getConfigInter(): IKSdkProdInterDto? {
        return performBlocking(database, true, false) { connection -> queryProdInterConfig(connection) }
    }

    override fun deleteAllSDKConfigInter() {
        performBlocking(database, false, true) { connection -> clearProdInterConfig(connection) }
    }

    /**
     * The custom NCL config is stored with a label and a data column. The data column is decoded
     * by customNclConverter when read.
     */
    override fun insertConfigNCL(dto: IKSdkCustomNCLDto) {
        performBlocking(database, false, true) { connection -> insertCustomNcl(dto, connection) }
    }

    override fun getConfigNCL(): IKSdkCustomNCLDto? {
        return performBlocking(database, true, false) { connection -> queryCustomNclConfig(connection) }
    }

    override fun deleteAllSDKConfigNCL() {
        performBlocking(database, false, true) { connection -> clearCustomNclConfig(connection) }
    }

    override fun insertSDKMREC(dto: IKSdkMRECDto) {
        performBlocking(database, false, true) { connection -> insertMrec(dto, connection) }
    }

    override fun getSDKMREC(): IKSdkMRECDto? {
        return performBlocking(database, true, false) { connection -> queryMrecConfig(connection) }
    }

    override fun deleteAllSDKMREC() {
        performBlocking(database, false, true) { connection -> clearMrecConfig(connection) }
    }

    override fun insertSDKBannerCollapse(dto: IKSdkBannerCollapseDto) {
        performBlocking(database, false, true) { connection -> insertBannerCollapse(dto, connection) }
    }

    override fun getSDKBannerCollapse(): IKSdkBannerCollapseDto? {
        return performBlocking(database, true, false) { connection -> queryBannerCollapseConfig(connection) }
    }

    override fun deleteAllSDKBannerCollapse() {
        performBlocking(database, false, true) { connection -> clearBannerCollapseConfig(connection) }
    }

    override fun insertSDKNativeFullScreen(dto: IKSdkNativeFullScreenDto) {
        performBlocking(database, false, true) { connection -> insertNativeFs(dto, connection) }
    }

    override fun getSDKNativeFullScreen(): IKSdkNativeFullScreenDto? {
        return performBlocking(database, true, false) { connection -> queryNativeFs(connection) }
    }

    override fun deleteAllSDKNativeFullScreen() {
        performBlocking(database, false, true) { connection -> clearNativeFsConfig(connection) }
    }

    override fun insertSDKAudioIcon(dto: IKSdkAudioIconDto) {
        performBlocking(database, false, true) { connection -> insertAudioIcon(dto, connection) }
    }

    override fun getSDKAudioIcon(): IKSdkAudioIconDto? {
        return performBlocking(database, true, false) { connection -> queryAudioIcon(connection) }
    }

    override fun deleteAllSDKAudioIcon() {
        performBlocking(database, false, true) { connection -> clearAudioIcon(connection) }
    }

    override fun insertSDKBannerCollapseCustom(dto: IKSdkBannerCollapseCustomDto) {
        performBlocking(database, false, true) { connection -> insertBannerCollapseCustom(dto, connection) }
    }

    override fun getSDKBannerCollapseCustom(): IKSdkBannerCollapseCustomDto? {
        return performBlocking(database, true, false) { connection -> queryBannerCollapseCustomConfig(connection) }
    }

    override fun deleteAllSDKBannerCollapseCustom() {
        performBlocking(database, false, true) { connection -> clearBannerCollapseCustomConfig(connection) }
    }

    override fun insertSDKBanner(dto: IKSdkBannerDto) {
        performBlocking(database, false, true) { connection -> insertBannerConfig(dto, connection) }
    }

    override fun getSDKBanner(): IKSdkBannerDto? {
        return performBlocking(database, true, false) { connection -> queryBannerConfig(connection) }
    }

    override fun deleteAllSDKBanner() {
        performBlocking(database, false, true) { connection -> clearBannerConfig(connection) }
    }

    /**
     * The Hp5 methods follow the same label-and-data pattern as the prod configs, using
     * ik_sdk_hp5_config and prodHp5Converter.
     */
    override fun insertConfigHp5(dto: IKSdkHp5Dto) {
        performBlocking(database, false, true) { connection -> insertHp5(dto, connection) }
    }

    override fun getConfigHp5(): IKSdkHp5Dto? {
        return performBlocking(database, true, false) { connection -> queryHp5Config(connection) }
    }

    override fun deleteAllSDKConfigHp5() {
        performBlocking(database, false, true) { connection -> clearHp5Config(connection) }
    }

    /**
     * Returns every row of ik_sdk_user_billing_config, or an empty list if there is none. A NULL
     * orderId or endDate in a row comes back as an empty string.
     */
    override fun getAllUserBilling(): List<UserBillingDetail> {
        return performBlocking(database, true, false) { connection -> queryUserBillingList(connection) }
    }

    /**
     * Looks up one billing row by orderId. Passing null binds SQL NULL, and "orderId = NULL" is
     * never true in SQLite, so a null argument always yields null even if rows with a NULL orderId
     * exist.
     */
    override fun getUserBillingDto(userPurchaseId: String?): UserBillingDetail? {
        return performBlocking(database, true, false) { connection -> queryUserBillingByOrderId(userPurchaseId, connection) }
    }

    /**
     * Empties ik_sdk_user_billing_config inside a write transaction, after which getAllUserBilling
     * returns an empty list.
     */
    override fun deleteAllUserBilling() {
        performBlocking(database, false, true) { connection -> clearUserBillingConfig(connection) }
    }

    /**
     * Unit.apply runs the block and returns Unit, so the insert helpers always yield Unit
     * regardless of what the adapter's insert returns. This helper is internal rather than
     * private, so other code in the module can call it with a connection it already holds, outside
     * performBlocking.
     */
    internal fun insertUserBillingList(list: List<UserBillingDetail>, _connection: SQLiteConnection) = Unit.apply {
        userBillingInsertAdapter.insert(_connection, list)
    }

    private fun insertBackupAd(dto: IKSdkBackupAdDto, _connection: SQLiteConnection) = Unit.apply {
        backupAdInsertAdapter.insert(_connection, dto)
    }

    /**
     * Unit.let returns whatever the block evaluates to. Here that is the try expression: an
     * IKSdkBackupAdDto when a row exists, or null otherwise. The finally block does not change
     * that value, but it always closes the statement.
     */
    private fun queryBackupAd(_connection: SQLiteConnection) = Unit.let {
        // No WHERE or ORDER BY, so with more than one row the DTO is built from whichever row
        // SQLite returns first. The other rows are left unread.
        val __sql = "SELECT * FROM ik_sdk_default_config"
        val _stmt = _connection.prepare(__sql)
        try {
            // The column lookups are inside the try, so if the table lacks idAuto or adConfigs,
            // getColumnIndexOrThrow throws and the statement is still closed by finally. Looking
            // the columns up by name keeps the mapping correct even if the table's column order
            // differs.
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfAdConfigs = getColumnIndexOrThrow(_stmt, "adConfigs")
            // step() moves to the next result row and returns false when there is none, so an
            // empty table takes the else branch and returns null.
            if (_stmt.step()) {
                val _tmpIdAuto: Int?
                if (_stmt.isNull(_columnIndexOfIdAuto)) {
                    _tmpIdAuto = null
                } else {
                    // Unlike the other tables, idAuto here is checked for NULL and kept as Int?.
                    // getLong(...).toInt() keeps only the low 32 bits. For example, a stored
                    // 4294967297 becomes 1, so ids are expected to stay within Int range.
                    _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                }
                val _tmpAdConfigs: String?
                if (_stmt.isNull(_columnIndexOfAdConfigs)) {
                    _tmpAdConfigs = null
                } else {
                    _tmpAdConfigs = _stmt.getText(_columnIndexOfAdConfigs)
                }
                // The adConfigs text is decoded into a map keyed by String. A NULL column reaches
                // the converter as null, and what comes back in that case is decided by the
                // converter.
                val _tmpAdConfigs_1: Map<String, IKAdapterDto>? = defaultConfigConverter.toList(_tmpAdConfigs)
                IKSdkBackupAdDto(_tmpIdAuto,_tmpAdConfigs_1)
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Unit.run returns the try expression, which is the Boolean from step(). The public callers
     * use the call as a statement inside a Unit function, so that value is ignored.
     */
    private fun clearDefaultConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_default_config"
        val _stmt = _connection.prepare(__sql)
        try {
            // A DELETE produces no result rows, so one step() runs it to completion. The finally
            // block closes the statement even if the delete fails.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertGkAd(dto: IKGkAdDto, _connection: SQLiteConnection) = Unit.apply {
        gkAdInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads six columns from ik_sdk_gk: a nullable idAuto and five text columns, one per ad
     * format. Each format is stored as its own serialized IKAdapterDto.
     */
    private fun queryGkAd(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_gk"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfInter = getColumnIndexOrThrow(_stmt, "inter")
            val _columnIndexOfBanner = getColumnIndexOrThrow(_stmt, "banner")
            val _columnIndexOfNativeAd = getColumnIndexOrThrow(_stmt, "nativeAd")
            val _columnIndexOfOpen = getColumnIndexOrThrow(_stmt, "open")
            val _columnIndexOfReward = getColumnIndexOrThrow(_stmt, "reward")
            if (_stmt.step()) {
                val _tmpIdAuto: Int?
                if (_stmt.isNull(_columnIndexOfIdAuto)) {
                    _tmpIdAuto = null
                } else {
                    _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                }
                val _tmpInter: String?
                if (_stmt.isNull(_columnIndexOfInter)) {
                    _tmpInter = null
                } else {
                    _tmpInter = _stmt.getText(_columnIndexOfInter)
                }
                // Each ad-format column is decoded on its own with toObject. A NULL or empty value
                // in one column does not affect the others.
                val _tmpInter_1: IKAdapterDto? = adapterDtoConverter.toObject(_tmpInter)
                val _tmpBanner: String?
                if (_stmt.isNull(_columnIndexOfBanner)) {
                    _tmpBanner = null
                } else {
                    _tmpBanner = _stmt.getText(_columnIndexOfBanner)
                }
                val _tmpBanner_1: IKAdapterDto? = adapterDtoConverter.toObject(_tmpBanner)
                val _tmpNative: String?
                if (_stmt.isNull(_columnIndexOfNativeAd)) {
                    _tmpNative = null
                } else {
                    _tmpNative = _stmt.getText(_columnIndexOfNativeAd)
                }
                val _tmpNative_1: IKAdapterDto? = adapterDtoConverter.toObject(_tmpNative)
                val _tmpOpen: String?
                if (_stmt.isNull(_columnIndexOfOpen)) {
                    _tmpOpen = null
                } else {
                    _tmpOpen = _stmt.getText(_columnIndexOfOpen)
                }
                val _tmpOpen_1: IKAdapterDto? = adapterDtoConverter.toObject(_tmpOpen)
                val _tmpReward: String?
                if (_stmt.isNull(_columnIndexOfReward)) {
                    _tmpReward = null
                } else {
                    _tmpReward = _stmt.getText(_columnIndexOfReward)
                }
                val _tmpReward_1: IKAdapterDto? = adapterDtoConverter.toObject(_tmpReward)
                // The arguments are passed by position, so this order (id, inter, banner, native,
                // open, reward) must match the IKGkAdDto constructor. A reordering there would
                // silently put configs in the wrong slots.
                IKGkAdDto(_tmpIdAuto,_tmpInter_1,_tmpBanner_1,_tmpNative_1,_tmpOpen_1,_tmpReward_1)
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearGk(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_gk"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    internal fun insertOpenDefaultList(list: List<IKSdkDataOpLocalDto>, _connection: SQLiteConnection) = Unit.apply {
        openDefaultInsertAdapter.insert(_connection, list)
    }

    private fun insertOpenDefault2(dto: IKSdkDataOpLocalDto, _connection: SQLiteConnection) = Unit.apply {
        openDefaultInsertAdapter.insert(_connection, dto)
    }

    /**
     * Builds one IKSdkDataOpLocalDto per row of ik_sdk_data_o_lc, in the order SQLite returns
     * them. getAllOpenDefault is the only caller.
     */
    private fun queryOpenDefaultList(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_data_o_lc"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfValidDate = getColumnIndexOrThrow(_stmt, "validDate")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            val _result = mutableListOf<IKSdkDataOpLocalDto>()
            // Loops until step() returns false. Each pass reads the current row, so a table with
            // three rows yields a list of three DTOs.
            while (_stmt.step()) {
                val _item: IKSdkDataOpLocalDto
                val _tmpIdAuto: Int
                // idAuto is read without an isNull check, unlike the other columns. SQLite's
                // integer read of a NULL value gives 0, so a NULL id would appear as 0.
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpValidDate: String?
                if (_stmt.isNull(_columnIndexOfValidDate)) {
                    _tmpValidDate = null
                } else {
                    _tmpValidDate = _stmt.getText(_columnIndexOfValidDate)
                }
                // The constructor takes only idAuto and validDate. orEmpty turns a NULL validDate
                // into "", so the DTO never receives null there.
                _item = IKSdkDataOpLocalDto(_tmpIdAuto,_tmpValidDate.orEmpty())
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                // loadMode, maxQueue, label and adapters are assigned after construction, so the
                // DTO must expose them as mutable properties. Removing their setters would break
                // this mapping.
                _item.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _item.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _item.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                // The adapters column holds a serialized list that adapterDtoConverter.toList
                // decodes back into adapter DTOs.
                _item.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result.add(_item)
            }
            // The list is returned even when no row was read, so callers get an empty list rather
            // than null.
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same column mapping as queryOpenDefaultList, but it calls step() once and maps only the
     * first row. Any change to one mapping has to be mirrored in the other to keep the two getters
     * consistent.
     */
    private fun queryOpenDefaultLocal(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_data_o_lc"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfValidDate = getColumnIndexOrThrow(_stmt, "validDate")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkDataOpLocalDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpValidDate: String?
                if (_stmt.isNull(_columnIndexOfValidDate)) {
                    _tmpValidDate = null
                } else {
                    _tmpValidDate = _stmt.getText(_columnIndexOfValidDate)
                }
                _result = IKSdkDataOpLocalDto(_tmpIdAuto,_tmpValidDate.orEmpty())
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearOpenDefaultLocal(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_data_o_lc"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertInterConfig(dto: IKSdkInterDto, _connection: SQLiteConnection) = Unit.apply {
        interInsertAdapter.insert(_connection, dto)
    }

    /**
     * The single-row queries for inter, open, native, banner inline, reward, reward inter, banner,
     * banner collapse custom, audio icon, native full screen, banner collapse and MREC share this
     * shape. They build the DTO from idAuto, then fill loadMode, maxQueue, label and adapters, and
     * decode adapters with adapterDtoConverter.toList.
     */
    private fun queryInterConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkInterDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                // Only idAuto goes through the constructor. A stored NULL idAuto would come back
                // as 0 because there is no null check before getLong.
                _result = IKSdkInterDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    // maxQueue is nullable, so a NULL column stays null rather than becoming 0. A
                    // non-null value is narrowed from Long to Int.
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearInterConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertOpenConfig(dto: IKSdkOpenDto, _connection: SQLiteConnection) = Unit.apply {
        openInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_open_config, which is backed by openInsertAdapter. It is not the prod open
     * table read by queryProdOpenConfig.
     */
    private fun queryOpenConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_open_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkOpenDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkOpenDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearOpenConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_open_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertNativeConfig(dto: IKSdkNativeDto, _connection: SQLiteConnection) = Unit.apply {
        nativeInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_native_config for getSDKNative. It maps the same five columns as the inter
     * query, so the table must keep all five or getColumnIndexOrThrow will throw.
     */
    private fun queryNativeConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_native_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkNativeDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkNativeDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearNativeConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_native_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertBannerInline(dto: IKSdkBannerInlineDto, _connection: SQLiteConnection) = Unit.apply {
        bannerInlineInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_banner_inline_config. The returned DTO is IKSdkBannerInlineDto, built from
     * idAuto and then filled in with the four nullable fields.
     */
    private fun queryBannerInlineConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_banner_inline_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkBannerInlineDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkBannerInlineDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearBannerInlineConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_banner_inline_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertRewardConfig(dto: IKSdkRewardDto, _connection: SQLiteConnection) = Unit.apply {
        rewardInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_reward_config for getSDKReward. Only the first row is mapped, whatever the row
     * count.
     */
    private fun queryRewardConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_reward_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkRewardDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkRewardDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearRewardConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_reward_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertRewardInterConfig(dto: IKSdkRewardInterDto, _connection: SQLiteConnection) = Unit.apply {
        rewardInterInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_reward_inter_config, a separate table from ik_sdk_reward_config. The two reward
     * getters never see each other's rows.
     */
    private fun queryRewardInterConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_reward_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkRewardInterDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkRewardInterDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearRewardInterConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_reward_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertFirstAd(dto: IKSdkFirstAdDto, _connection: SQLiteConnection) = Unit.apply {
        firstAdInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads the first-ad config, the widest row in this DAO at fifteen columns. All of them are
     * looked up before stepping, so a schema missing any one of them fails before any row is read.
     */
    private fun queryFirstAd(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_prod_first_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfAdFormat = getColumnIndexOrThrow(_stmt, "adFormat")
            val _columnIndexOfAdNetwork = getColumnIndexOrThrow(_stmt, "adNetwork")
            val _columnIndexOfBackupAdFormat = getColumnIndexOrThrow(_stmt, "backupAdFormat")
            val _columnIndexOfBackupAdEnable = getColumnIndexOrThrow(_stmt, "backupAdEnable")
            val _columnIndexOfTimeOut = getColumnIndexOrThrow(_stmt, "timeOut")
            val _columnIndexOfTimeExtend = getColumnIndexOrThrow(_stmt, "timeExtend")
            val _columnIndexOfTimeReload = getColumnIndexOrThrow(_stmt, "timeReload")
            val _columnIndexOfTimeOutSoon = getColumnIndexOrThrow(_stmt, "timeOutSoon")
            val _columnIndexOfTimeOutWaitLoading = getColumnIndexOrThrow(_stmt, "timeOutWaitLoading")
            val _columnIndexOfEnableTimeOutWaitLoading = getColumnIndexOrThrow(_stmt, "enableTimeOutWaitLoading")
            val _columnIndexOfDisableAd = getColumnIndexOrThrow(_stmt, "disableAd")
            val _columnIndexOfDisableDataLocal = getColumnIndexOrThrow(_stmt, "disableDataLocal")
            val _columnIndexOfEnableBid = getColumnIndexOrThrow(_stmt, "enableBid")
            val _columnIndexOfCustomLabel = getColumnIndexOrThrow(_stmt, "customLabel")
            // An empty ik_prod_first_config makes getSDKFirstAd return null.
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpAdFormat: String?
                if (_stmt.isNull(_columnIndexOfAdFormat)) {
                    _tmpAdFormat = null
                } else {
                    _tmpAdFormat = _stmt.getText(_columnIndexOfAdFormat)
                }
                val _tmpAdNetwork: String?
                if (_stmt.isNull(_columnIndexOfAdNetwork)) {
                    _tmpAdNetwork = null
                } else {
                    _tmpAdNetwork = _stmt.getText(_columnIndexOfAdNetwork)
                }
                val _tmpBackupAdFormat: String?
                if (_stmt.isNull(_columnIndexOfBackupAdFormat)) {
                    _tmpBackupAdFormat = null
                } else {
                    _tmpBackupAdFormat = _stmt.getText(_columnIndexOfBackupAdFormat)
                }
                val _tmpBackupAdEnable: Boolean?
                val _tmp: Int?
                if (_stmt.isNull(_columnIndexOfBackupAdEnable)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(_columnIndexOfBackupAdEnable).toInt()
                }
                // Booleans are stored as integers and mapped as: NULL gives null, 0 gives false,
                // and any other value gives true. For example, a stored 1 or 5 both become true.
                _tmpBackupAdEnable = _tmp?.let { it != 0 }
                val _tmpTimeOut: Long?
                if (_stmt.isNull(_columnIndexOfTimeOut)) {
                    _tmpTimeOut = null
                } else {
                    // The time columns are kept as Long without narrowing, so values beyond Int
                    // range survive intact. NULL stays null, so a missing time can be told apart
                    // from 0.
                    _tmpTimeOut = _stmt.getLong(_columnIndexOfTimeOut)
                }
                val _tmpTimeExtend: Long?
                if (_stmt.isNull(_columnIndexOfTimeExtend)) {
                    _tmpTimeExtend = null
                } else {
                    _tmpTimeExtend = _stmt.getLong(_columnIndexOfTimeExtend)
                }
                val _tmpTimeReload: Long?
                if (_stmt.isNull(_columnIndexOfTimeReload)) {
                    _tmpTimeReload = null
                } else {
                    _tmpTimeReload = _stmt.getLong(_columnIndexOfTimeReload)
                }
                val _tmpTimeOutSoon: Long?
                if (_stmt.isNull(_columnIndexOfTimeOutSoon)) {
                    _tmpTimeOutSoon = null
                } else {
                    _tmpTimeOutSoon = _stmt.getLong(_columnIndexOfTimeOutSoon)
                }
                val _tmpTimeOutWaitLoading: Long?
                if (_stmt.isNull(_columnIndexOfTimeOutWaitLoading)) {
                    _tmpTimeOutWaitLoading = null
                } else {
                    _tmpTimeOutWaitLoading = _stmt.getLong(_columnIndexOfTimeOutWaitLoading)
                }
                val _tmpEnableTimeOutWaitLoading: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfEnableTimeOutWaitLoading)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfEnableTimeOutWaitLoading).toInt()
                }
                _tmpEnableTimeOutWaitLoading = _tmp_1?.let { it != 0 }
                val _tmpDisableAd: Boolean?
                val _tmp_2: Int?
                if (_stmt.isNull(_columnIndexOfDisableAd)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _stmt.getLong(_columnIndexOfDisableAd).toInt()
                }
                _tmpDisableAd = _tmp_2?.let { it != 0 }
                val _tmpDisableDataLocal: Boolean?
                val _tmp_3: Int?
                if (_stmt.isNull(_columnIndexOfDisableDataLocal)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _stmt.getLong(_columnIndexOfDisableDataLocal).toInt()
                }
                _tmpDisableDataLocal = _tmp_3?.let { it != 0 }
                val _tmpEnableBid: Boolean?
                val _tmp_4: Int?
                if (_stmt.isNull(_columnIndexOfEnableBid)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _stmt.getLong(_columnIndexOfEnableBid).toInt()
                }
                _tmpEnableBid = _tmp_4?.let { it != 0 }
                val _tmpCustomLabel: String?
                if (_stmt.isNull(_columnIndexOfCustomLabel)) {
                    _tmpCustomLabel = null
                } else {
                    _tmpCustomLabel = _stmt.getText(_columnIndexOfCustomLabel)
                }
                // The fifteen values are passed by position in column order. The IKSdkFirstAdDto
                // constructor's parameter order must stay in step with this call.
                IKSdkFirstAdDto(_tmpIdAuto,_tmpAdFormat,_tmpAdNetwork,_tmpBackupAdFormat,_tmpBackupAdEnable,_tmpTimeOut,_tmpTimeExtend,_tmpTimeReload,_tmpTimeOutSoon,_tmpTimeOutWaitLoading,_tmpEnableTimeOutWaitLoading,_tmpDisableAd,_tmpDisableDataLocal,_tmpEnableBid,_tmpCustomLabel)
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearProdFirstConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_prod_first_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertProdOpen(dto: IKSdkProdOpenDto, _connection: SQLiteConnection) = Unit.apply {
        prodOpenInsertAdapter.insert(_connection, dto)
    }

    /**
     * The prod config queries for open, reward, inter and widget, together with custom NCL and
     * Hp5, read idAuto, label and data. Each decodes data with its own converter and passes
     * everything straight to the constructor.
     */
    private fun queryProdOpenConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_prod_open_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                // The data text is decoded inline with prodOpenDetailConverter.toList. A NULL data
                // column is handed to the converter as null.
                IKSdkProdOpenDto(_tmpIdAuto,_tmpLabel,prodOpenDetailConverter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearProdOpenConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_prod_open_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertProdReward(dto: IKSdkProdRewardDto, _connection: SQLiteConnection) = Unit.apply {
        prodRewardInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_prod_reward_config and decodes data with prodRewardDetailConverter. This table is
     * separate from ik_sdk_reward_config.
     */
    private fun queryProdRewardConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_prod_reward_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                IKSdkProdRewardDto(_tmpIdAuto,_tmpLabel,prodRewardDetailConverter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearProdRewardConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_prod_reward_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertProdInter(dto: IKSdkProdInterDto, _connection: SQLiteConnection) = Unit.apply {
        prodInterInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_prod_inter_config and decodes data with prodInterDetailConverter. Clearing the SDK
     * inter table leaves this one untouched.
     */
    private fun queryProdInterConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_prod_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                IKSdkProdInterDto(_tmpIdAuto,_tmpLabel,prodInterDetailConverter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearProdInterConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_prod_inter_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertProdWidget(dto: IKSdkProdWidgetDto, _connection: SQLiteConnection) = Unit.apply {
        prodWidgetInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_prod_widget_config for getConfigWidget, decoding data with
     * prodWidgetDetailConverter.
     */
    private fun queryProdWidgetConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_prod_widget_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                IKSdkProdWidgetDto(_tmpIdAuto,_tmpLabel,prodWidgetDetailConverter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearProdWidgetConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_prod_widget_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertCustomNcl(dto: IKSdkCustomNCLDto, _connection: SQLiteConnection) = Unit.apply {
        customNclInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_custom_ncl_config. Its data column is decoded by customNclConverter into the
     * value passed as the third constructor argument.
     */
    private fun queryCustomNclConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_custom_ncl_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                IKSdkCustomNCLDto(_tmpIdAuto,_tmpLabel,customNclConverter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearCustomNclConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_custom_ncl_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertHp5(dto: IKSdkHp5Dto, _connection: SQLiteConnection) = Unit.apply {
        hp5InsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_hp5_config and decodes data with prodHp5Converter. The result or null goes back
     * through getConfigHp5.
     */
    private fun queryHp5Config(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_hp5_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfData = getColumnIndexOrThrow(_stmt, "data")
            if (_stmt.step()) {
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                val _tmpData: String?
                if (_stmt.isNull(_columnIndexOfData)) {
                    _tmpData = null
                } else {
                    _tmpData = _stmt.getText(_columnIndexOfData)
                }
                IKSdkHp5Dto(_tmpIdAuto,_tmpLabel,prodHp5Converter.toList(_tmpData))
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearHp5Config(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_hp5_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertBannerConfig(dto: IKSdkBannerDto, _connection: SQLiteConnection) = Unit.apply {
        bannerInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_banner_config for getSDKBanner. This is a different table from the inline,
     * collapse and collapse-custom banner tables.
     */
    private fun queryBannerConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_banner_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkBannerDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkBannerDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearBannerConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_banner_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertBannerCollapseCustom(dto: IKSdkBannerCollapseCustomDto, _connection: SQLiteConnection) = Unit.apply {
        bannerCollapseCustomInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_banner_cl_custom. Note that its table name does not end in _config, unlike
     * ik_sdk_banner_cl_config used by queryBannerCollapseConfig.
     */
    private fun queryBannerCollapseCustomConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_banner_cl_custom"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkBannerCollapseCustomDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkBannerCollapseCustomDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearBannerCollapseCustomConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_banner_cl_custom"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertAudioIcon(dto: IKSdkAudioIconDto, _connection: SQLiteConnection) = Unit.apply {
        audioIconInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_audio_icon, using the shared loadMode, maxQueue, label and adapters mapping.
     */
    private fun queryAudioIcon(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_audio_icon"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkAudioIconDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkAudioIconDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearAudioIcon(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_audio_icon"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertNativeFs(dto: IKSdkNativeFullScreenDto, _connection: SQLiteConnection) = Unit.apply {
        nativeFullScreenInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_native_fs_config for getSDKNativeFullScreen. This table is separate from
     * ik_sdk_native_config.
     */
    private fun queryNativeFs(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_native_fs_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkNativeFullScreenDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkNativeFullScreenDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearNativeFsConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_native_fs_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertBannerCollapse(dto: IKSdkBannerCollapseDto, _connection: SQLiteConnection) = Unit.apply {
        bannerCollapseInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_banner_cl_config for getSDKBannerCollapse, which is kept apart from the custom
     * collapse table.
     */
    private fun queryBannerCollapseConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_banner_cl_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkBannerCollapseDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkBannerCollapseDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearBannerCollapseConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_banner_cl_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    private fun insertMrec(dto: IKSdkMRECDto, _connection: SQLiteConnection) = Unit.apply {
        mrecInsertAdapter.insert(_connection, dto)
    }

    /**
     * Reads ik_sdk_mrec_config for getSDKMREC. It returns null when the table is empty.
     */
    private fun queryMrecConfig(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_mrec_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfIdAuto = getColumnIndexOrThrow(_stmt, "idAuto")
            val _columnIndexOfLoadMode = getColumnIndexOrThrow(_stmt, "loadMode")
            val _columnIndexOfMaxQueue = getColumnIndexOrThrow(_stmt, "maxQueue")
            val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
            val _columnIndexOfAdapters = getColumnIndexOrThrow(_stmt, "adapters")
            if (_stmt.step()) {
                val _result: IKSdkMRECDto
                val _tmpIdAuto: Int
                _tmpIdAuto = _stmt.getLong(_columnIndexOfIdAuto).toInt()
                _result = IKSdkMRECDto(_tmpIdAuto)
                val _tmpLoadMode: String?
                if (_stmt.isNull(_columnIndexOfLoadMode)) {
                    _tmpLoadMode = null
                } else {
                    _tmpLoadMode = _stmt.getText(_columnIndexOfLoadMode)
                }
                _result.loadMode = _tmpLoadMode
                val _tmpMaxQueue: Int?
                if (_stmt.isNull(_columnIndexOfMaxQueue)) {
                    _tmpMaxQueue = null
                } else {
                    _tmpMaxQueue = _stmt.getLong(_columnIndexOfMaxQueue).toInt()
                }
                _result.maxQueue = _tmpMaxQueue
                val _tmpLabel: String?
                if (_stmt.isNull(_columnIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                }
                _result.label = _tmpLabel
                val _tmpAdapters: String?
                if (_stmt.isNull(_columnIndexOfAdapters)) {
                    _tmpAdapters = null
                } else {
                    _tmpAdapters = _stmt.getText(_columnIndexOfAdapters)
                }
                _result.adapters = adapterDtoConverter.toList(_tmpAdapters)
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    private fun clearMrecConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_mrec_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * The only query here with a bound parameter. The value is bound before any column lookup or
     * step, because step() runs the statement with whatever is bound at that moment.
     */
    private fun queryUserBillingByOrderId(orderId: String?, _connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_user_billing_config WHERE orderId = ?"
        val _stmt = _connection.prepare(__sql)
        try {
            // SQLite parameter indexes start at 1, so the single "?" in the SQL is index 1.
            val _argIndex = 1
            // bindText cannot take null, so a null orderId is bound with bindNull. As the
            // comparison with NULL never matches, step() then finds no row.
            if (orderId == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, orderId)
            val _columnIndexOfOrderId = getColumnIndexOrThrow(_stmt, "orderId")
            val _columnIndexOfEndDate = getColumnIndexOrThrow(_stmt, "endDate")
            // If several rows share the same orderId, only the first one returned is mapped.
            if (_stmt.step()) {
                val _result: UserBillingDetail
                val _tmpOrderId: String?
                if (_stmt.isNull(_columnIndexOfOrderId)) {
                    _tmpOrderId = null
                } else {
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                }
                val _tmpEndDate: String?
                if (_stmt.isNull(_columnIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
                }
                // Both columns go through orEmpty, so a NULL orderId or endDate becomes "" in the
                // returned UserBillingDetail.
                _result = UserBillingDetail(_tmpOrderId.orEmpty(),_tmpEndDate.orEmpty())
                _result
            } else {
                null
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Builds a UserBillingDetail for every billing row in SQLite's return order. It does no
     * filtering and no deduplication of orderId values.
     */
    private fun queryUserBillingList(_connection: SQLiteConnection) = Unit.let {
        val __sql = "SELECT * FROM ik_sdk_user_billing_config"
        val _stmt = _connection.prepare(__sql)
        try {
            val _columnIndexOfOrderId = getColumnIndexOrThrow(_stmt, "orderId")
            val _columnIndexOfEndDate = getColumnIndexOrThrow(_stmt, "endDate")
            val _result = mutableListOf<UserBillingDetail>()
            while (_stmt.step()) {
                val _item: UserBillingDetail
                val _tmpOrderId: String?
                if (_stmt.isNull(_columnIndexOfOrderId)) {
                    _tmpOrderId = null
                } else {
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                }
                val _tmpEndDate: String?
                if (_stmt.isNull(_columnIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _stmt.getText(_columnIndexOfEndDate)
                }
                // The same null-to-empty mapping as the by-order-id query, so a row read through
                // either path yields equal field values.
                _item = UserBillingDetail(_tmpOrderId.orEmpty(),_tmpEndDate.orEmpty())
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes all billing rows in one statement. A getUserBillingDto call afterwards returns null
     * for any orderId.
     */
    private fun clearUserBillingConfig(_connection: SQLiteConnection) = Unit.run {
        val __sql = "DELETE FROM ik_sdk_user_billing_config"
        val _stmt = _connection.prepare(__sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
