/*
 * Sends the list to one of five functions chosen by classId. Id 0 goes to
 * UserBillingLoader.describeUserBilling, and any id outside 0 to 3 goes to describeListState.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.billing2.Analytics

class UserBillingLambda(val classId: Int, val list: ArrayList<*>) :
    () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> return UserBillingLoader.describeUserBilling(list)
            1 -> return Analytics.describeList(list)
            2 -> return Analytics.describeListSize(list)
            3 -> return Analytics.describeListContent(list)
            else -> return Analytics.describeListState(list)
        }
    }
}
