package com.dortalor.android.sdk.data.dto.sdk

/**
 * Billing failures as the SDK reports them: Play's response codes (code = Play's BillingResponseCode) and the SDK's
 * own purchase-flow errors (90xx).
 */
enum class IKSdkBillingErrorCode(val code: Int, val message: String) {
    BILLING_SERVICE_DISCONNECTED(-1, "The billing service is disconnected."),
    BILLING_USER_CANCELED(1, "The user cancelled the purchase."),
    BILLING_SERVICE_UNAVAILABLE(2, "The billing service is unavailable."),
    BILLING_UNAVAILABLE(3, "Billing is unavailable on this device."),
    BILLING_ITEM_UNAVAILABLE(4, "The product is unavailable."),
    BILLING_DEVELOPER_ERROR(5, "The billing request is not valid."),
    BILLING_ERROR(6, "Billing failed."),
    BILLING_ITEM_ALREADY_OWNED(7, "The product is already owned."),
    BILLING_ITEM_NOT_OWNED(8, "The product is not owned."),
    BILLING_ERROR_OTHER_ERROR(9001, "An error occurred in billing."),
    BILLING_ERROR_INITIALIZE_PURCHASE(9002, "The purchase could not be started."),
    BILLING_ERROR_INVALID_SIGNATURE(9003, "The purchase signature is not valid."),
    BILLING_PRODUCT_NOT_FOUND(9004, "The product was not found."),
    BILLING_UPGRADE_NOT_VALID(9005, "The subscription upgrade is not supported.");

    companion object {
        /** The error for one of Play's response codes; codes it doesn't name are BILLING_ERROR_OTHER_ERROR. */
        fun fromResponseCode(responseCode: Int): IKSdkBillingErrorCode =
            entries.firstOrNull { it.code == responseCode && it.code < 9000 } ?: BILLING_ERROR_OTHER_ERROR
    }
}
