package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;

public interface BitmapProvider extends IInterface {
    Bitmap getBitmap();

    boolean isReady();
}
