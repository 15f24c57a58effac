/*
 * Room insert adapter for billing records. There is no nullif here, so the order id is bound
 * exactly as given. OR REPLACE makes an insert that clashes on a key or unique column overwrite
 * the stored end date.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.meltato.android.sdk.model.dto.UserBillingDetail;

/**
 * Writes one UserBillingDetail into ik_sdk_user_billing_config, keyed by its order id.
 */
public final class UserBillingInsertAdapter extends EntityInsertAdapter {

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `ik_sdk_user_billing_config` (`orderId`,`endDate`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        UserBillingDetail detail = (UserBillingDetail) entity;
        // Both columns are bound as text. endDate is written as whatever string the detail holds,
        // with no parsing.
        statement.bindText(1, detail.getOrderId());
        statement.bindText(2, detail.getEndDate());
    }
}
