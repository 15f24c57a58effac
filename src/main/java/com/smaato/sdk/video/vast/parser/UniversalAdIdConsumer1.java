/*
 * Bundles five unrelated one-argument actions behind one Consumer, chosen by the case number fixed
 * at construction, and accept casts the stored target and the incoming argument to that case's
 * types before acting. Case 0 stores the argument as a UniversalAdId builder's id value. Cases 1
 * and 2 pass the target and argument to static helpers on InterstitialAdActivity and
 * RewardedAdEventListenerNotifications. Case 3 forwards a Boolean to a RichMediaAdContentView
 * callback's onUseCustomClose.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/** Shared consumer; classId selects which action is applied to the captured object. */
public final class UniversalAdIdConsumer1 implements Consumer {
    public final int classId;
    public final Object captured;

    public UniversalAdIdConsumer1(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.classId;
        Object captured = this.captured;
        switch (i) {
            case 0:
                UniversalAdId.Builder builder = (UniversalAdId.Builder) captured;
                builder.setIdValue((String) obj);
                return;
            case 1:
                InterstitialAdActivity.$r8$lambda$CfUfEJEkNhevwe5xTInCh9q_YYA((InterstitialAdActivity) captured, (Boolean) obj);
                return;
            case 2:
                RewardedAdEventListenerNotifications.$r8$lambda$acCELgq1bwpWltPy_YBXRIs06EQ((RewardedAdEventListenerNotifications) captured, (EventListener) obj);
                return;
            case 3:
                ((RichMediaAdContentView.Callback) captured).onUseCustomClose((Boolean) obj);
                return;
            // Every number above 3 hides the given VastElementView through the captured
            // AnimationHelper.
            default:
                ((AnimationHelper) captured).hideWithAnim((VastElementView) obj);
                return;
        }
    }
}
