package com.lordedor.office.sdk.common;

/**
 * What an SDK host registers with the office SDK: its user configuration and its activity
 * listener.
 */
public class SdkInterface {
    public UserConfig mUserConfig;
    public IActivityEvent mActivityEvent;
}
