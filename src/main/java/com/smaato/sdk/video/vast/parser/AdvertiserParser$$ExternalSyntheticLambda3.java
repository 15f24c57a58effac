/*
 * A Consumer that records parse problems into a captured list, choosing its action by an int. With
 * 0 it logs an Advertiser name failure from an Exception, and with 1 it appends a ParseError
 * directly. Any other value hands the list and the Exception to VideoClicksParser.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.ArrayList;
import java.util.List;

public final /* synthetic */ class AdvertiserParser$$ExternalSyntheticLambda3 implements Consumer {

    public final /* synthetic */ int classId;
    public final /* synthetic */ List captured;

    public /* synthetic */ AdvertiserParser$$ExternalSyntheticLambda3(ArrayList list, int i) {
        classId = i;
        captured = list;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.classId;
        List list = this.captured;
        // The captured list is changed in place, so the caller that built it sees each error added
        // here.
        switch (i) {
            case 0:
                AdParametersParser$$ExternalSyntheticOutline0.m("Unable to parse Advertiser name value", (Exception) obj, "Advertiser", list);
                return;
            case 1:
                list.add((ParseError) obj);
                return;
            default:
                VideoClicksParser.$r8$lambda$l9LRSFNAGo1ML_unk3Oy3GgZTAo(list, (Exception) obj);
                return;
        }
    }
}
