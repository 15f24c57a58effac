/*
 * Acts as a ClassFactory whose classId 0 builds the GDPR LocationAware registered by
 * DiLocationAware, while any other id delegates to a DiMacros factory. The DiConstructor given to
 * get supplies whatever the chosen body looks up.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiLocationAware$$ExternalSyntheticLambda4 implements ClassFactory {
    // Selects which of the shared factory bodies runs in get().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda4(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        switch (this.classId) {
            case 0:
                return DiLocationAware.$r8$lambda$oDmLXvkG6Dmy5CXbNj2RIG_Kkrc(diConstructor);
            // Any non-zero classId takes this branch, so only id 0 reaches the location-aware
            // factory.
            default:
                return DiMacros.$r8$lambda$0IMYl3ykl7073eKLomQ5iK_KrF8(diConstructor);
        }
    }
}
