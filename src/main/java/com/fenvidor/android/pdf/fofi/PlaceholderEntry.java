/*
 * Defines a final ConfigBase subclass whose no-argument constructor passes fixed values to its
 * superclass.
 */
package com.fenvidor.android.pdf.fofi;

public final class PlaceholderEntry extends ConfigBase
{
	public PlaceholderEntry()
	{
		super("",  25872);
	}
}
