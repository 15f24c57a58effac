package com.dortalor.android.sdk.billing.listener;

/**
 * Interface dành cho Developer để custom tracking event, dùng firebase hoặc các thư viện tracking khác
 */
public interface IKBillingTrackingHelperInterFace {
    //    Load config
    void trackLoadRemoteConfig(String keyConfig, String valueConfig);

    //    khi open premium
    void trackPremiumScreenOpen(String typeOpen, String screenName);

    //khi load price
    void trackLoadPriceStart();

    //khi load price loaded
    void trackLoadPriceLoaded(String priceList, String loadTimeMs, String skuList);

    //khi chọn 1 product
    void trackPremiumProductSelect(String productId, String productPrice, String nameScreen, String cta, String productPriceMicros);

    //khi purchase success
    void trackPremiumPurchaseFinish(String productId, String premiumSource, String paymentResult, String realTime, String productPrice, String purchaseRevenue, String price);

    //khi restore
    void trackPremiumRestore(String productIdRestore, String premiumRestoreSource, String restoreTime, String cta, String premiumNameScreen, String premiumRestoreResult);
}
