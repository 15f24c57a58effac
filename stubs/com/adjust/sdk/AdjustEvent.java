// Stand-in for the Adjust SDK (com.adjust.sdk): an event to track, with its token and values.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the Adjust SDK, this stub checks neither the event token nor empty partner parameter keys
 * or values.
 */
public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    final Map<String, String> partnerParameters = new LinkedHashMap<>();
    String productId;
    String purchaseToken;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addPartnerParameter(String key, String value) { partnerParameters.put(key, value); }

    public void setProductId(String productId) { this.productId = productId; }

    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    @Override
    public String toString() {
        return "AdjustEvent{token=" + eventToken + ", revenue=" + revenue + " " + currency + ", partner=" + partnerParameters + "}";
    }
}
