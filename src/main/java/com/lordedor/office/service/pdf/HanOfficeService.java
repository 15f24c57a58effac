package com.lordedor.office.service.pdf;

import android.content.Intent;

import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.DocumentCore;

public class HanOfficeService extends OfficeBaseService {
	private static final String TAG = "Server-pdf";
	
	@Override
	public DocumentCore getCoreConverter(Intent intent) {
		// A fresh PdfCore is built on every call, but the PDFLib engine it uses is a static field,
		// so all instances share one engine.
		return new PdfCore(getApplicationContext());
	}
	
}
