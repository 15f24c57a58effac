/*
 * A Consumer that picks one of four actions by the id passed to its constructor: a lifecycle stop
 * notice, two forwards to static helpers on BannerViewModel and MraidJsMethods that take the
 * captured value and the argument, and a surface-destroyed callback.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

public final class LifecycleAdapter$$ExternalSyntheticLambda2 implements Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public LifecycleAdapter$$ExternalSyntheticLambda2(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Any id other than 0, 1 or 2 reaches the default case, which expects f$0 to be a
        // SurfaceHolder and the argument a destroyed listener.
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onStop((LifecycleAdapter) this.f$0);
                return;
            case 1:
                BannerViewModel.$r8$lambda$UaAAZVYDnsYJCXgzOU6ntNtEVpk((Boolean) this.f$0, (Consumer) obj);
                return;
            case 2:
                MraidJsMethods.$r8$lambda$kTnFHp_yKRoPRLo1PnmCsRIsC3g((String) this.f$0, (BiConsumer) obj);
                return;
            default:
                SurfaceHolder surfaceHolder = (SurfaceHolder) this.f$0;
                VastSurfaceHolder.OnSurfaceDestroyedListener onSurfaceDestroyedListener = (VastSurfaceHolder.OnSurfaceDestroyedListener) obj;
                Surface surface = surfaceHolder.getSurface();
                // The listener is called only when the holder still returns a Surface; with null,
                // accept does nothing.
                if (surface != null) {
                    onSurfaceDestroyedListener.onSurfaceDestroyed(surface);
                    return;
                }
                return;
        }
    }
}
