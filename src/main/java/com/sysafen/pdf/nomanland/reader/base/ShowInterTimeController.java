package com.sysafen.pdf.nomanland.reader.base;

public final class ShowInterTimeController {
    /**
     * Nothing in this class assigns it, so it starts null.
     */
    public static ShowInterTimeController instance;


    public static final ShowInterTimeController.Companion Companion = new ShowInterTimeController.Companion();

    public static final class Companion {

    }
}
