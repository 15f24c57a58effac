/*
 * A Consumer that performs one of two fixed actions on the captured object f$0 when accept is
 * called, choosing the action by the id it was built with.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;

public final class LifecycleAdapter$$ExternalSyntheticLambda0 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public LifecycleAdapter$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Id 0 tells the observer passed in that f$0, a LifecycleAdapter, resumed; every other id
        // sets f$0's Companion id to the string passed in.
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onResume((LifecycleAdapter) this.f$0);
                return;
            default:
                ((Companion.Builder) this.f$0).setId((String) obj);
                return;
        }
    }
}
