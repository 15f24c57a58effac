/*
 * A plain language entry stored in the settings JSON, holding an ISO code, an asset pack name and
 * a selection flag.
 */
package com.dravetec.pdf;

public final class LanguagePack {

    public String assetPack;

    public boolean isSelected;

    public String isoCode;
}
