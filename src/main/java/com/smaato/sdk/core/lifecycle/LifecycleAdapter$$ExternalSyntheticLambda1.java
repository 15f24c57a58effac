/*
 * A Consumer whose accept runs one of six fixed actions against the captured object f$0 and the
 * argument, picked by the id given at construction. The actions are a lifecycle destroy notice, a
 * banner view-model callback, two builder setters, a list append and a surface-availability
 * callback. The casts in each case must match the types the creator stored and passes, or accept
 * throws ClassCastException.
 */
package com.smaato.sdk.core.lifecycle;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

import java.util.List;

public final class LifecycleAdapter$$ExternalSyntheticLambda1 implements Consumer {
    /**
     * Set once in the constructor; values 0 to 4 pick a case, and any other value falls to the
     * surface case.
     */
    public final int $r8$classId;
    public final Object f$0;

    public LifecycleAdapter$$ExternalSyntheticLambda1(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ((Lifecycle.Observer) obj).onDestroy((LifecycleAdapter) this.f$0);
                return;
            case 1:
                BannerViewModel.$r8$lambda$lFRs2ZDk7Yh5Z353MtikuSIFGvA((BannerViewModel) this.f$0, (AdRequest) obj);
                return;
            case 2:
                ((Companion.Builder) this.f$0).setApiFramework((String) obj);
                return;
            case 3:
                ((MediaFile.Builder) this.f$0).setType((String) obj);
                return;
            case 4:
                ((List) this.f$0).addAll((List) obj);
                return;
            default:
                SurfaceHolder surfaceHolder = (SurfaceHolder) this.f$0;
                VastSurfaceHolder.OnSurfaceAvailableListener onSurfaceAvailableListener = (VastSurfaceHolder.OnSurfaceAvailableListener) obj;
                Surface surface = surfaceHolder.getSurface();
                // A holder with no surface yet produces no callback, so the listener hears only
                // about a Surface that exists.
                if (surface == null) {
                    return;
                }
                // The frame supplies the size handed to the listener; a frame from (0,0) to
                // (1080,1920) gives width 1080 and height 1920.
                Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
                onSurfaceAvailableListener.onSurfaceAvailable(surface, surfaceFrame.width(), surfaceFrame.height());
                return;
        }
    }
}
