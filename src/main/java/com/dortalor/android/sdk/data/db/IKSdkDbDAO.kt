/*
 * Storage contract for the SDK's remote configs and billing records. Writes return nothing, so an
 * insert or delete tells the caller nothing back. Each config type is read as one nullable value
 * with no key, so the caller sees a table as a single stored config and must handle null. Open-ad
 * defaults and user billing are also written and read as lists, and billing is the only store with
 * a keyed lookup.
 */
package com.dortalor.android.sdk.data.db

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

/**
 * The SDK database's access object: per config table an insert, a read of the stored row and a delete of all rows
 * (SdkDbDaoImpl implements it over Room).
 */
interface IKSdkDbDAO {
    /**
     * Batch write that takes the whole list in one call; it pairs with getAllUserBilling and
     * deleteAllUserBilling.
     */
    fun insertAllUserBilling(list: List<UserBillingDetail>)
    fun insertBackup(dto: IKSdkBackupAdDto)
    fun getBackupDto(): IKSdkBackupAdDto?
    fun deleteAllBackup()
    fun insertIKGkAdDto(dto: IKGkAdDto)
    fun getIKGkAdDto(): IKGkAdDto?
    fun deleteIKGkAdDto()
    /**
     * Batch counterpart of insertOpenDefault; the open default store is the only config store with
     * list-shaped writes and reads.
     */
    fun insertAllOpenDefault(list: List<IKSdkDataOpLocalDto>)
    fun insertOpenDefault(dto: IKSdkDataOpLocalDto)
    /**
     * A single-value read of a store that getAllOpenDefault shows can hold several rows; this
     * signature does not say which row comes back.
     */
    fun getOpenDefaultDto(): IKSdkDataOpLocalDto?
    fun getAllOpenDefault(): List<IKSdkDataOpLocalDto>
    /**
     * Clears every default; nothing here removes a single default row.
     */
    fun deleteAllDefaultOpen()
    fun insertSDKInter(dto: IKSdkInterDto)
    fun getSDKInter(): IKSdkInterDto?
    fun deleteAllSDKInter()
    fun insertSDKOpen(dto: IKSdkOpenDto)
    fun getSDKOpen(): IKSdkOpenDto?
    fun deleteAllSDKOpen()
    fun insertSDKNative(dto: IKSdkNativeDto)
    fun getSDKNative(): IKSdkNativeDto?
    fun deleteAllSDKNative()
    fun insertSDKBannerInline(dto: IKSdkBannerInlineDto)
    fun getSDKBannerInline(): IKSdkBannerInlineDto?
    fun deleteAllSDKBannerInline()
    fun insertSDKReward(dto: IKSdkRewardDto)
    fun getSDKReward(): IKSdkRewardDto?
    fun deleteAllSDKReward()
    fun insertSDKRewardInter(dto: IKSdkRewardInterDto)
    fun getSDKRewardInter(): IKSdkRewardInterDto?
    fun deleteAllSDKRewardInter()
    fun insertSDKFirstAd(dto: IKSdkFirstAdDto)
    fun getSDKFirstAd(): IKSdkFirstAdDto?
    fun deleteAllSDKFirstAd()
    /**
     * The Config* methods handle per-screen prod configs such as IKSdkProdOpenDto, whose data list
     * holds one entry per screen. The SDK* methods handle format-level configs such as the
     * first-ad one.
     */
    fun insertConfigOpen(dto: IKSdkProdOpenDto)
    fun getConfigOpen(): IKSdkProdOpenDto?
    fun deleteAllSDKConfigOpen()
    fun insertConfigWidget(dto: IKSdkProdWidgetDto)
    fun getConfigWidget(): IKSdkProdWidgetDto?
    fun deleteAllSDKConfigWidget()
    fun insertConfigReward(dto: IKSdkProdRewardDto)
    fun getConfigReward(): IKSdkProdRewardDto?
    fun deleteAllSDKConfigReward()
    fun insertConfigInter(dto: IKSdkProdInterDto)
    fun getConfigInter(): IKSdkProdInterDto?
    fun deleteAllSDKConfigInter()
    fun insertConfigNCL(dto: IKSdkCustomNCLDto)
    fun getConfigNCL(): IKSdkCustomNCLDto?
    fun deleteAllSDKConfigNCL()
    fun insertSDKMREC(dto: IKSdkMRECDto)
    fun getSDKMREC(): IKSdkMRECDto?
    fun deleteAllSDKMREC()
    fun insertSDKBannerCollapse(dto: IKSdkBannerCollapseDto)
    fun getSDKBannerCollapse(): IKSdkBannerCollapseDto?
    fun deleteAllSDKBannerCollapse()
    fun insertSDKNativeFullScreen(dto: IKSdkNativeFullScreenDto)
    fun getSDKNativeFullScreen(): IKSdkNativeFullScreenDto?
    fun deleteAllSDKNativeFullScreen()
    fun insertSDKAudioIcon(dto: IKSdkAudioIconDto)
    fun getSDKAudioIcon(): IKSdkAudioIconDto?
    fun deleteAllSDKAudioIcon()
    fun insertSDKBannerCollapseCustom(dto: IKSdkBannerCollapseCustomDto)
    fun getSDKBannerCollapseCustom(): IKSdkBannerCollapseCustomDto?
    fun deleteAllSDKBannerCollapseCustom()
    fun insertSDKBanner(dto: IKSdkBannerDto)
    fun getSDKBanner(): IKSdkBannerDto?
    fun deleteAllSDKBanner()
    fun insertConfigHp5(dto: IKSdkHp5Dto)
    fun getConfigHp5(): IKSdkHp5Dto?
    fun deleteAllSDKConfigHp5()
    /**
     * Same non-null list contract as getAllOpenDefault.
     */
    fun getAllUserBilling(): List<UserBillingDetail>
    /**
     * The only keyed read: it finds one billing record by purchase id. Both the id and the result
     * are nullable, so callers must handle a missing record.
     */
    fun getUserBillingDto(userPurchaseId: String?): UserBillingDetail?
    fun deleteAllUserBilling()
}
