/*
 * Keeps one lazily created, process-wide instance that counts navigations through countNavigate.
 * getInstance is synchronized, so concurrent first calls share one object; the count starts at
 * zero and is only incremented.
 */
package com.sysafen.pdf.nomanland.reader.base;

public final class ShowInterTimeController {
    /**
     * Set on the first getInstance call.
     */
    public static ShowInterTimeController instance;


    public static final ShowInterTimeController.Companion Companion = new ShowInterTimeController.Companion();

    public static final class Companion {

    }

    /** Navigations counted between interstitials. */
    private int navigateCount;

    public static synchronized ShowInterTimeController getInstance() {
        if (instance == null) {
            instance = new ShowInterTimeController();
        }
        return instance;
    }

    public void countNavigate() {
        navigateCount++;
    }
}
