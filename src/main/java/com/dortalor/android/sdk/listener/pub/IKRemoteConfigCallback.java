package com.dortalor.android.sdk.listener.pub;

import java.util.HashMap;

/** The older answer of a remote-config fetch: the values by key, or that it failed. */
public interface IKRemoteConfigCallback {
    void onSuccess(HashMap<String, Object> data);

    void onFail();
}
