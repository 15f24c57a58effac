/*
 * Non-extendable configuration whose only constructor passes fixed arguments to ConfigBase.
 */
package com.fenvidor.android.pdf.fofi;

public final class FontFileSettings extends ConfigBase
{
    public FontFileSettings()
    {
        super( "", 27072 );
    }
}
