/*
 * Registers HwlCore as the document core for this service: each getCoreConverter call builds a new
 * HwlCore on the application context and ignores the intent.
 */
package com.lordedor.office.service.hwrite;

import android.content.Intent;

import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.DocumentCore;

public class HanOfficeService extends OfficeBaseService {
	private static final String TAG = "Server-Hwl-viewer";
	
	@Override
	public DocumentCore getCoreConverter(Intent intent) {
		return new HwlCore(getApplicationContext());
	}
	
}
