/*
 * Bundles unrelated one-argument actions behind a single Consumer. The constructor fixes a case
 * number and a target object, and accept casts both the target and the argument to the types that
 * case expects before running it. Case 0 stores the argument as a UniversalAdId builder's id
 * registry, and case 1 passes an activity and a ViewDelegateStorage to a static
 * InterstitialAdActivity helper.
 */
package com.smaato.sdk.video.vast.parser;

import android.graphics.Rect;

import com.smaato.sdk.core.mvvm.view.ViewDelegateStorage;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.UniversalAdId;

/** Shared consumer; classId selects which action is applied to the captured object. */
public final class UniversalAdIdConsumer0 implements Consumer {
    public final int classId;
    public final Object captured;

    public UniversalAdIdConsumer0(Object obj, int i) {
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
                builder.setIdRegistry((String) obj);
                return;
            case 1:
                InterstitialAdActivity.$r8$lambda$XQrufYjayAFC7zNUJlCf04SH_zo((InterstitialAdActivity) captured, (ViewDelegateStorage) obj);
                return;
            // Any number other than 0 or 1, such as 2, lands here and passes the captured Rect and
            // the callback to the MraidInteractor helper.
            default:
                MraidInteractor.$r8$lambda$HmIm0i_ekj_CIJIM763DIowyZIk((Rect) captured, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
