// Stand-in for the Adjust SDK (com.adjust.sdk): an ad revenue report, with its source, value, unit and placement.
package com.adjust.sdk;

/**
 * Keeps the values as set only so that they can be logged; nothing is sent, and toString leaves
 * out the network.
 */
public class AdjustAdRevenue {
    final String source;
    Double revenue;
    String currency;
    String adRevenueUnit;
    String adRevenuePlacement;
    String adRevenueNetwork;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueUnit(String adRevenueUnit) { this.adRevenueUnit = adRevenueUnit; }

    public void setAdRevenuePlacement(String adRevenuePlacement) { this.adRevenuePlacement = adRevenuePlacement; }

    public void setAdRevenueNetwork(String adRevenueNetwork) { this.adRevenueNetwork = adRevenueNetwork; }

    @Override
    public String toString() {
        return "source=" + source + ", revenue=" + revenue + " " + currency + ", unit=" + adRevenueUnit + ", placement=" + adRevenuePlacement;
    }
}
