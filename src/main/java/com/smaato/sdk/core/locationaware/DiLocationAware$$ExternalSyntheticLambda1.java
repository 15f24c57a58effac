/*
 * Acts as a ClassFactory whose classId 0 builds the TzSettings registered by DiLocationAware,
 * while any other id delegates to a DiMacros factory. The DiConstructor given to get supplies
 * whatever the chosen body looks up.
 */
package com.smaato.sdk.core.locationaware;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class DiLocationAware$$ExternalSyntheticLambda1 implements ClassFactory {
    // Selects which of the shared factory bodies runs in get().
    public final int classId;

    public DiLocationAware$$ExternalSyntheticLambda1(final int classId) {
        this.classId = classId;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        switch (this.classId) {
            case 0:
                return DiLocationAware.$r8$lambda$r0ecbPsEzpHZtttMErKOL21Xuxg(diConstructor);
            // Any non-zero classId takes this branch, so only id 0 reaches the location-aware
            // factory.
            default:
                return DiMacros.$r8$lambda$bR1uKH8a6JjgLkjWPFpPvS73xFs(diConstructor);
        }
    }
}
