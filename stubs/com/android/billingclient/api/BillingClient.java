// Stand-in for Google Play Billing (com.android.billingclient, not served). No store is reached and the user has
// paid for nothing: the connection succeeds, every purchase query answers OK with an empty list. Only a test may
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

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() { return new UnpaidClient(); }
    }

    /** The store of a user who has bought nothing. */
    static final class UnpaidClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean ready;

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
    }
}
