/*
 * Empty marker interface with no methods, kept in the v2 package.
 */
package com.fenvidor.android.common.spopup.v2;

public interface SpopupV2Marker {
}
