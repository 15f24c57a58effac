/*
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper
 * (com.google.firebase:firebase-perf, not served): no monitoring, the connection is returned as it is.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
