// Stand-in for the Adjust SDK (com.adjust.sdk, attribution service): see Adjust.java.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;

    @Override
    public String toString() {
        return "tt:" + trackerToken + " tn:" + trackerName + " net:" + network + " cam:" + campaign;
    }
}
