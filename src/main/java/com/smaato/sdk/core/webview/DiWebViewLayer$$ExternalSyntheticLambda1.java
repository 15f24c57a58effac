/*
 * A ClassFactory that picks its builder by the constructor's int. With 0 it returns a new
 * BaseWebViewClient from DiWebViewLayer.webViewClientFactory, and with 1 it delegates to a
 * DiDataCollectorLayer helper. Any other value delegates to a VideoModuleInterface helper.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final /* synthetic */ class DiWebViewLayer$$ExternalSyntheticLambda1 implements ClassFactory {

    public final /* synthetic */ int classId;

    public /* synthetic */ DiWebViewLayer$$ExternalSyntheticLambda1(int i) {
        classId = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The DiConstructor is passed on unchanged; ids 2, -1 or any other value besides 0 and 1
        // all reach the default branch.
        switch (this.classId) {
            case 0:
                return DiWebViewLayer.webViewClientFactory(diConstructor);
            case 1:
                return DiDataCollectorLayer.$r8$lambda$5k0QrSRmco_pM0utkskgQV_Sj50(diConstructor);
            default:
                return VideoModuleInterface.$r8$lambda$I4G7PxxRtYL6vCInx8jdtmYXRDU(diConstructor);
        }
    }
}
