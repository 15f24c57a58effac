/*
 * Final configuration type that passes fixed constructor arguments to ConfigBase.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultFormat extends ConfigBase
{
    public DefaultFormat()
    {
        super("", 0x8EE4);
    }
}
