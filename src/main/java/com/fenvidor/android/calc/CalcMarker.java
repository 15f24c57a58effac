/*
 * Empty marker interface with no members.
 */
package com.fenvidor.android.calc;

public interface CalcMarker {
}
