package com.dravetec.pdf;

/** Carries the work a file copy belongs to (outer) to AppFile.copyToRemote. */
public class ActionCallback {
    public final Object outer;

    public ActionCallback(Object outer) {
        this.outer = outer;
    }
}
