/*
 * Plugs the spreadsheet core into the shared service base: each getCoreConverter call returns a
 * new HclCore on the application context, ignoring the intent.
 */
package com.lordedor.office.service.hcell;

import android.content.Intent;

import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.OfficeBaseService;

public class HanOfficeService extends OfficeBaseService {
    private static final String TAG = "Server-Hcl-viewer";

    @Override
    public DocumentCore getCoreConverter(Intent intent) {
        return new HclCore(getApplicationContext());
    }

}
