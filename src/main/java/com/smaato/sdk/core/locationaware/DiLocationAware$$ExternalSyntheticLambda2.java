/*
 * Acts as a ClassFactory whose classId 0 builds the DnsLookup registered by DiLocationAware, while
 * any other id delegates to a DiMacros factory. The DiConstructor given to get supplies whatever
 * the chosen body looks up.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiLocationAware$$ExternalSyntheticLambda2 implements ClassFactory {
    // Selects which of the shared factory bodies runs in get().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda2(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        switch (this.classId) {
            case 0:
                return DiLocationAware.$r8$lambda$Si7p3BV_Fb22U1CSRbj6LXJgqeE(diConstructor);
            // Any non-zero classId takes this branch, so only id 0 reaches the location-aware
            // factory.
            default:
                return DiMacros.$r8$lambda$yyR3WwMMVVo1eyVB8hRWwb4IyBI(diConstructor);
        }
    }
}
