package com.sysafen.pdf.nomanland.reader.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Boots the Application and the launcher activity under Robolectric, prints the view tree, saves a PNG. */
public final class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchScreens.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
