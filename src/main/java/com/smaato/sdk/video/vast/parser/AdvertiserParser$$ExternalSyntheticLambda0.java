/*
 * A Consumer that holds one captured object and an int choosing the action. With 0 the captured
 * Advertiser.Builder gets the incoming String as its id. Otherwise the captured Rect and the
 * incoming MraidInteractor.Callback go to a MraidInteractor helper.
 */
package com.smaato.sdk.video.vast.parser;

import android.graphics.Rect;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Advertiser;

public final /* synthetic */ class AdvertiserParser$$ExternalSyntheticLambda0 implements Consumer {

    public final /* synthetic */ int classId;
    public final /* synthetic */ Object captured;

    public /* synthetic */ AdvertiserParser$$ExternalSyntheticLambda0(Object obj, int i) {
        classId = i;
        captured = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The captured object's type must match the id, a Builder for 0 and a Rect for other
        // values, or the cast throws ClassCastException.
        int i = this.classId;
        Object obj2 = this.captured;
        switch (i) {
            case 0:
                ((Advertiser.Builder) obj2).setId((String) obj);
                return;
            default:
                MraidInteractor.$r8$lambda$q04TaHONdC5V38m1MncovmsECGE((Rect) obj2, (MraidInteractor.Callback) obj);
                return;
        }
    }
}
