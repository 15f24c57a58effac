/*
 * Lets one Consumer type run one of five callbacks, chosen by classId, with target bound as the
 * first argument and the accepted object as the second. AndroidXLifecycle uses id 0 to send
 * onStart to each observer. The other ids hand an MraidException to an ErrorListener, pass a
 * StringBuilder and a Boolean to a RichMediaHtmlUtils helper, set a companion asset height, or
 * give a String to a VastElementPresenter.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class AndroidXLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    // Selects which of the shared lambda bodies runs in accept().
    public final int classId;
    /**
     * Must have the type the selected branch casts to; a mismatch shows up only as a
     * ClassCastException when accept runs.
     */
    public final Object target;

    public AndroidXLifecycle$$ExternalSyntheticLambda1(final Object target,
                                                    final int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.classId) {
            case 0:
                AndroidXLifecycle.$r8$lambda$6LBgnnKGEqu9uLOoC0mAJFcFy_k((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                MraidJsProperties.$r8$lambda$giTjmgCoyQVnJ0l3IimH1vnd_Qo((MraidException) this.target, (ErrorListener) obj);
                return;
            case 2:
                RichMediaHtmlUtils.$r8$lambda$huMQgJ_XiQPPFDuST6K12_4gWGs((StringBuilder) this.target, (Boolean) obj);
                return;
            // obj is cast to Float, so a null obj reaches setAssetHeight as null instead of
            // failing at the cast.
            case 3:
                ((Companion.Builder) this.target).setAssetHeight((Float) obj);
                return;
            // Any classId other than 0 through 3, including a negative one, takes this branch.
            default:
                VastElementView.$r8$lambda$eK8D5T5rhXJJfaI70EFDz59V1eg((String) this.target, (VastElementPresenter) obj);
                return;
        }
    }
}
