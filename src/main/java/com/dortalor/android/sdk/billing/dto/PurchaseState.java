/*
 * Names the states a purchase can reach: bought, canceled, refunded or subscription expired.
 */
package com.dortalor.android.sdk.billing.dto;

public enum PurchaseState {
    PurchasedSuccessfully,
    Canceled,
    Refunded,
    SubscriptionExpired
}
