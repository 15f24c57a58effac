package com.fenvidor.android.common.app;

import com.tf.common.api.DocumentHandle;
import com.tf.common.framework.context.DocumentContext;

/**
 * Logging hooks keyed by a document handle; only logOpen takes a DocumentContext instead.
 */
public interface LogSink {

    void beginModule(DocumentHandle i);

    void endModule(DocumentHandle i);

    void logError(DocumentHandle i, String s, int errorCode, Throwable e);

    void logEvent(DocumentHandle i, String s1, String s2, boolean b1);

    public void logOpen(DocumentContext event, String s1, String s2, int n, boolean b1, boolean b2, boolean b3);

    void resetModule(DocumentHandle i);

    void startTracking();

    void stopTracking();
}
