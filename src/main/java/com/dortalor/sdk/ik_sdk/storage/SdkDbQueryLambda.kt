/*
 * Wraps one DAO config query as a Function1 that takes the SQLiteConnection at call time. classId
 * picks which query runs, and its result is returned unchanged as Any?, so the caller must cast it
 * back to the expected type.
 */
package com.dortalor.sdk.ik_sdk.storage

import androidx.sqlite.SQLiteConnection

class SdkDbQueryLambda(
    private val dao: SdkDbDaoImpl,
    private val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // An argument that is not a SQLiteConnection throws ClassCastException before any query
        // runs.
        val connection = p1 as SQLiteConnection

        // Ids 0 to 20 each map to one query; for example 15 reads the open-default list. Any other
        // value, including negatives and 21 or higher, runs queryBackupAd.
        when (classId) {
            0 -> return dao.queryBannerInlineConfig(connection)
            1 -> return dao.queryNativeFsConfig(connection)
            2 -> return dao.queryOpenDefaultLocal(connection)
            3 -> return dao.queryNativeConfig(connection)
            4 -> return dao.queryProdOpenConfig(connection)
            5 -> return dao.queryCustomNclConfig(connection)
            6 -> return dao.queryBannerCollapseConfig(connection)
            7 -> return dao.queryBannerConfig(connection)
            8 -> return dao.queryHp5Config(connection)
            9 -> return dao.queryInterConfig(connection)
            10 -> return dao.queryMrecConfig(connection)
            11 -> return dao.queryProdRewardConfig(connection)
            12 -> return dao.queryProdWidgetConfig(connection)
            13 -> return dao.queryGkAd(connection)
            14 -> return dao.queryOpenConfig(connection)
            15 -> return dao.queryOpenDefaultList(connection)
            16 -> return dao.queryProdInterConfig(connection)
            17 -> return dao.queryRewardInterConfig(connection)
            18 -> return dao.queryRewardConfig(connection)
            19 -> return dao.queryBannerCollapseCustomConfig(connection)
            20 -> return dao.queryAudioIcon(connection)
            else -> return dao.queryBackupAd(connection)
        }
    }
}
