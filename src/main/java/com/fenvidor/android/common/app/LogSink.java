/*
 * Receives module begin, end and reset notices, errors with a code, events and document opens,
 * plus calls that start and stop tracking.
 */
package com.fenvidor.android.common.app;

import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;

public interface LogSink {

    void beginModule(ApiTask i);

    void endModule(ApiTask i);

    void logError(ApiTask i, String s, int errorCode, Throwable e);

    void logEvent(ApiTask i, String s1, String s2, boolean b1);

    public void logOpen(DocumentContext event, String s1, String s2, int n, boolean b1, boolean b2, boolean b3);

    void resetModule(ApiTask i);

    void startTracking();

    void stopTracking();
}
