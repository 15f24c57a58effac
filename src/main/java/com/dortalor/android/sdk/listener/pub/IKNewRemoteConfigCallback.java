package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKError;
import java.util.HashMap;

/** Answer of IKSdkController.fetchNewRemoteConfigData: the remote-config values by key, or the failure. */
public interface IKNewRemoteConfigCallback {
    void onSuccess(HashMap<String, Object> data);

    void onFail(IKError error);
}
