/*
 * Packs several unrelated one-argument actions into one Consumer. The int id given at construction
 * picks which action accept runs, and the captured object supplies the receiver or extra value for
 * that action. Callers must pair each id with a captured object and argument of the types its
 * branch casts to, or accept throws ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$1;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.MediaFile;

// Shared consumer whose behaviour is selected by the id passed at construction.
public final class ActivityLifecycle$$ExternalSyntheticLambda0 implements Consumer {
    /**
     * Selects the switch branch; any value other than 0, 1 or 2 runs the default branch.
     */
    public final int lambdaId;
    public final Object captured;

    public ActivityLifecycle$$ExternalSyntheticLambda0(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    public final void accept(Object argument) {
        int id = this.lambdaId;
        Object target = this.captured;
        switch (id) {
            case 0:
                ((Lifecycle.Observer) argument).onStop((ActivityLifecycle) target);
                return;
            case 1:
                RepeatableActionScheduler$1 scheduler = (RepeatableActionScheduler$1) target;
                ((Runnable) argument).run();
                // The passed Runnable runs first, then the scheduler's outer instance schedules
                // again, so the action repeats after each run.
                scheduler.this$0.schedule();
                return;
            case 2:
                VideoModuleInterface.$r8$lambda$WIvWnMlvF49MIL_WgN0E98EWHgw((VideoModuleInterface) target, (DiRegistry) argument);
                return;
            default:
                ((MediaFile.Builder) target).setMaintainAspectRatio((Boolean) argument);
                return;
        }
    }
}
