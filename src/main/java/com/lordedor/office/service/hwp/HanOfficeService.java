/*
 * Office service that creates an HwpCore for the application context, but first loads the native
 * graphics library named by the build_config_custom_skia_lib string resource, on every call.
 */
package com.lordedor.office.service.hwp;

import android.content.Intent;

import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.DocumentCore;

import kr.co.lordedor.hancomviewer.viewer.R;

public class HanOfficeService extends OfficeBaseService {
    private static final String TAG = "Server-Hwp-viewer";

    @Override
    public DocumentCore getCoreConverter(Intent intent) {
        // Load the native graphics library.
        String buildCustomSkiaLib = getApplicationContext().getString(R.string.build_config_custom_skia_lib);
        HwpJniLibraryLoader.load(buildCustomSkiaLib);

        return new HwpCore(getApplicationContext());
    }
}
