/*
 * Serves as one ClassFactory type with three factory bodies, chosen by classId. Id 0 builds the
 * SimInfo that DiLocationAware registers. Id 1 delegates to OMViewabilityPlugin, and any other id
 * delegates to DiMacros. The object holds no state beyond the id.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiLocationAware$$ExternalSyntheticLambda0 implements ClassFactory {
    // Selects which of the shared factory bodies runs in get().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda0(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        // The DiConstructor is passed through unchanged, so the chosen body resolves its own
        // dependencies from it.
        switch (this.classId) {
            case 0:
                return DiLocationAware.$r8$lambda$LCilHgK9zAnk8yV1fAPOI0JueFQ(diConstructor);
            case 1:
                return OMViewabilityPlugin.$r8$lambda$uGwLSVD7ThEl5l2WRaiaLNVpjus(diConstructor);
            // Every classId other than 0 and 1 falls through to the DiMacros factory.
            default:
                return DiMacros.$r8$lambda$Z7OSBuj3A9i5uDb2yaGrcCSyfeI(diConstructor);
        }
    }
}
