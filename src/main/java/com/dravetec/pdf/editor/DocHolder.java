package com.dravetec.pdf.editor;

import android.view.View;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener;

/**
 * Follows a native ad widget's show; classId selects the behaviour. 5 (BaseFragment's custom native
 * layout): a failed show hides the widget; the optional callback hears true when the ad shows, false
 * when it fails. 9 (the spreadsheet's accounting format popup): first holds the currencies' names, second their
 * formats.
 */
public final class DocHolder implements IKShowWidgetAdListener {
    public final int classId;
    public final kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback;
    public final View adView;
    public Object first;
    public Object second;

    public DocHolder(int classId) {
        this(classId, null, null);
    }

    public DocHolder(int classId, kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback, View adView) {
        this.classId = classId;
        this.callback = callback;
        this.adView = adView;
    }

    @Override
    public void onAdShowed() {
        if (callback != null) callback.invoke(true);
    }

    @Override
    public void onAdShowFail(IKAdError error) {
        if (classId == 5 && adView != null) adView.setVisibility(View.GONE);
        if (callback != null) callback.invoke(false);
    }

    @Override
    public void onAdClick() {
    }
}
