/*
 * Office service that hands out a new HslCore, bound to the application context, on each call for
 * a core converter.
 */
package com.lordedor.office.service.hshow;

import android.content.Intent;

import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.DocumentCore;

public class HanOfficeService extends OfficeBaseService {
    @Override
    public DocumentCore getCoreConverter(Intent intent) {
        return new HslCore(getApplicationContext());
    }
}
