/*
 * Final subclass whose constructor passes a fixed string and number to ConfigBase.
 */
package com.fenvidor.android.pdf.fofi;

public final class CourierBoldFontFile extends ConfigBase {
	public CourierBoldFontFile() {
		super("", 45088);
	}
}
