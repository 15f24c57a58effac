/*
 * Declares an empty marker interface with no methods.
 */
package com.fenvidor.android.common.util;

public interface CommonMarker
{
}
