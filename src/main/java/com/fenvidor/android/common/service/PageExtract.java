/*
 * Mutable holder that pairs a rendered page bitmap with its hyperlinks; the no-argument
 * constructor leaves both fields null.
 */
package com.fenvidor.android.common.service;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.SofficeHyperlink;

public final class PageExtract {
	public Bitmap bitmap;
	public SofficeHyperlink[] hyperlinks;

	public PageExtract() {
		bitmap = null;
		hyperlinks = null;
	}

	public PageExtract(Bitmap bitmap, SofficeHyperlink[] hyperlinks) {
		this.bitmap = bitmap;
		this.hyperlinks = hyperlinks;
	}
}
