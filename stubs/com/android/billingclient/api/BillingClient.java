// Stand-in for Google Play Billing (com.android.billingclient, not served). No store is reached and the user has
// paid for nothing: the connection succeeds, every purchase query answers OK with an empty list, the store knows no
// product (details queries answer an empty list) and a purchase flow ends cancelled by the user. Only a test may
// give the user a purchase (setOwnedPurchasesForTest).
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        private FeatureType() {
        }
    }
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private static final java.util.List<Purchase> ownedForTest = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** For tests only: the purchases the store reports as owned (none otherwise). */
    public static void setOwnedPurchasesForTest(java.util.List<Purchase> purchases) {
        ownedForTest.clear();
        if (purchases != null) ownedForTest.addAll(purchases);
    }

    private static final java.util.List<String> productsForTest = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** For tests only: the products (Play's JSON of each) the store describes (none otherwise). */
    public static void setProductDetailsForTest(java.util.List<String> productJsons) {
        productsForTest.clear();
        if (productJsons != null) productsForTest.addAll(productJsons);
    }

    private static volatile int flowResultForTest = BillingResponseCode.USER_CANCELED;
    private static final java.util.List<Purchase> flowPurchasesForTest = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** For tests only: how Play's payment sheet ends (the user cancels it otherwise) and the purchases it reports. */
    public static void setPurchaseFlowResultForTest(int responseCode, java.util.List<Purchase> purchases) {
        flowResultForTest = responseCode;
        flowPurchasesForTest.clear();
        if (purchases != null) flowPurchasesForTest.addAll(purchases);
    }
    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params);
    public abstract BillingResult isFeatureSupported(String feature);
    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() { return new UnpaidClient(listener); }
    }

    /** The store of a user who has bought nothing. */
    static final class UnpaidClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesListener;
        private boolean ready;

        UnpaidClient(PurchasesUpdatedListener purchasesListener) { this.purchasesListener = purchasesListener; }

        @Override
        public boolean isReady() { return ready; }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            main.post(() -> {
                ready = true;
                listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
            });
        }

        @Override
        public void endConnection() { ready = false; }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            main.post(() -> listener.onQueryPurchasesResponse(
                    BillingResult.newBuilder().setResponseCode(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED).build(),
                    ready ? new ArrayList<>(ownedForTest) : new ArrayList<>()));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            main.post(() -> listener.onProductDetailsResponse(
                    BillingResult.newBuilder().setResponseCode(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED).build(),
                    new QueryProductDetailsResult(knownProducts(params))));
        }

        private java.util.List<ProductDetails> knownProducts(QueryProductDetailsParams params) {
            java.util.List<ProductDetails> known = new ArrayList<>();
            if (!ready) return known;
            for (String json : productsForTest) {
                try {
                    ProductDetails details = new ProductDetails(json);
                    for (QueryProductDetailsParams.Product product : params.getProductList()) {
                        if (product.getProductId().equals(details.getProductId()) && product.getProductType().equals(details.getProductType())) known.add(details);
                    }
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return known;
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // only a purchase the user owns (one a test gave) can be used up; it is then no longer owned
            Purchase owned = null;
            for (Purchase purchase : ownedForTest) {
                if (ready && purchase.getPurchaseToken().equals(params.getPurchaseToken())) owned = purchase;
            }
            if (owned != null) ownedForTest.remove(owned);
            final int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED : owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> listener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(code).build(), params.getPurchaseToken()));
        }
        @Override
        public BillingResult isFeatureSupported(String feature) {
            // the store offers its subscription features once connected
            return BillingResult.newBuilder().setResponseCode(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED).build();
        }
        @Override
        public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
            if (!ready) return BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).build();
            // the user closes the payment sheet without paying (or a test says how it ends)
            if (purchasesListener != null) {
                final int code = flowResultForTest;
                final java.util.List<Purchase> purchases = flowPurchasesForTest.isEmpty() ? null : new ArrayList<>(flowPurchasesForTest);
                main.post(() -> purchasesListener.onPurchasesUpdated(
                        BillingResult.newBuilder().setResponseCode(code).build(), purchases));
            }
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }
    }
}
