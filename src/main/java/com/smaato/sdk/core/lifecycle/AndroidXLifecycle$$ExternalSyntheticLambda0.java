/*
 * Lets one Consumer type run one of three callbacks, chosen by classId, with target bound as the
 * first argument. AndroidXLifecycle uses id 0 to send onPause to each observer it is given. The
 * other ids pass a Boolean and a Consumer to a viewmodel helper or set a companion asset width.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class AndroidXLifecycle$$ExternalSyntheticLambda0 implements Consumer {
    // Selects which of the shared lambda bodies runs in accept().
    public final int classId;
    /**
     * Its runtime type must match the cast in the branch classId selects, or accept throws
     * ClassCastException.
     */
    public final Object target;

    public AndroidXLifecycle$$ExternalSyntheticLambda0(final Object target,
                                                    final int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.classId) {
            case 0:
                AndroidXLifecycle.$r8$lambda$OVUxDtC_urZFB5Ey9t6pxGPLczg((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                SmaatoSdkViewModel.$r8$lambda$bucTcFGXRmXVpzIPv_m7R_SKuoM((Boolean) this.target, (Consumer) obj);
                return;
            // Every classId other than 0 and 1 lands here.
            default:
                ((Companion.Builder) this.target).setAssetWidth((Float) obj);
                return;
        }
    }
}
