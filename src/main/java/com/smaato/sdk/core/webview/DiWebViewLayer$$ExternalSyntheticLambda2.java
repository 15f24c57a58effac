/*
 * A ClassFactory selected by the constructor's int. With 0 it returns a new BaseWebChromeClient
 * from DiWebViewLayer.webChromeClientFactory, and with 1 it delegates to a DiDataCollectorLayer
 * helper. Every other value goes to a VideoModuleInterface helper.
 */
package com.smaato.sdk.core.webview;

import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final /* synthetic */ class DiWebViewLayer$$ExternalSyntheticLambda2 implements ClassFactory {

    public final /* synthetic */ int classId;

    public /* synthetic */ DiWebViewLayer$$ExternalSyntheticLambda2(int i) {
        classId = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Any id other than 0 or 1 falls to the default, so the VideoModuleInterface helper is the
        // fallback for unknown ids.
        switch (this.classId) {
            case 0:
                return DiWebViewLayer.webChromeClientFactory(diConstructor);
            case 1:
                return DiDataCollectorLayer.$r8$lambda$HHDfec9_Xe0JPJOywusXDRaF8pI(diConstructor);
            default:
                return VideoModuleInterface.$r8$lambda$1ds7_SEo47WJKAbHhfbQtYVyG0I(diConstructor);
        }
    }
}
