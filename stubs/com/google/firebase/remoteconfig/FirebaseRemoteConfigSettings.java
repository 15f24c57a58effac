// Stand-in for Firebase Remote Config's settings (not served): built and handed to setConfigSettingsAsync, which
// keeps nothing, as no server is fetched from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
