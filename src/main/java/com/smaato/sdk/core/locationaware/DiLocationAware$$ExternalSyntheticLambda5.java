/*
 * Acts as a ClassFactory whose classId 0 builds the LGPD LocationAware registered by
 * DiLocationAware, while any other id delegates to a DiMacros factory. The DiConstructor given to
 * get supplies whatever the chosen body looks up.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiLocationAware$$ExternalSyntheticLambda5 implements ClassFactory {
    // Selects which of the shared factory bodies runs in get().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda5(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        switch (this.classId) {
            case 0:
                return DiLocationAware.$r8$lambda$IkX1s2__cpFnPWW19LkR6GY2NW8(diConstructor);
            // Any non-zero classId takes this branch, so only id 0 reaches the location-aware
            // factory.
            default:
                return DiMacros.$r8$lambda$0T_HVpw9C_HvUUqv0GvhmmNc750(diConstructor);
        }
    }
}
