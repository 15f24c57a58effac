/*
 * Wraps a DAO list insert as a Function1 that receives the SQLiteConnection only when invoked,
 * with classId choosing which of the two inserts runs.
 */
package com.dortalor.sdk.ik_sdk.storage

import androidx.sqlite.SQLiteConnection
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkDataOpLocalDto
import com.meltato.android.sdk.model.dto.UserBillingDetail

class SdkDbListLambda(
    private val dao: SdkDbDaoImpl,
    private val list: List<*>,
    private val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection

        if (classId != 0) {
            // Any nonzero classId stores open-default rows; filterIsInstance drops elements of
            // other types, so a list of the wrong type leads to an insert of an empty list.
            return dao.insertOpenDefaultList(list.filterIsInstance<IKSdkDataOpLocalDto>(), connection)
        }

        return dao.insertUserBillingList(list.filterIsInstance<UserBillingDetail>(), connection)
    }
}
