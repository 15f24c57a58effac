// Stand-in for ML Kit's start at process start (MlKitInitProvider, which initializes MlKitContext once per process on a
// device): Robolectric's tests share one process but create the app's providers anew for each test, so ML Kit is
// started here only when it has not been started yet.
package com.google.mlkit.common.internal;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MlKitInitProvider.class)
public class ShadowMlKitInitProvider {
    @RealObject
    private MlKitInitProvider provider;

    @Implementation
    protected boolean onCreate() {
        MlKitContext.initializeIfNeeded(provider.getContext());
        return false;
    }
}
