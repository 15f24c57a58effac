/*
 * A Consumer pairing a captured object with an int that chooses one of four actions. With 0 it
 * sets an Advertiser.Builder's name, and with 1 it passes a MraidAppOrientation and a callback to
 * MraidInteractor. With 2 it gives a List and an Exception to IconClicksParser. Any other value
 * sets a MediaFile.Builder's bitrate.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.MediaFile;

import java.util.List;

public final /* synthetic */ class AdvertiserParser$$ExternalSyntheticLambda2 implements Consumer {

    public final /* synthetic */ int classId;
    public final /* synthetic */ Object captured;

    public /* synthetic */ AdvertiserParser$$ExternalSyntheticLambda2(Object obj, int i) {
        classId = i;
        captured = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The captured object and the argument must both fit the selected case. For example, id 3
        // needs a MediaFile.Builder and an Integer, and a wrong pair throws ClassCastException.
        switch (this.classId) {
            case 0:
                ((Advertiser.Builder) this.captured).setName((String) obj);
                return;
            case 1:
                MraidInteractor.$r8$lambda$_eDOtw2lN0BwmuYRsgEkPRE2pzk((MraidAppOrientation) this.captured, (MraidInteractor.Callback) obj);
                return;
            case 2:
                IconClicksParser.$r8$lambda$husUJkOooqruOMg_vWj9XqwKp9o((List) this.captured, (Exception) obj);
                return;
            default:
                ((MediaFile.Builder) this.captured).setBitrate((Integer) obj);
                return;
        }
    }
}
