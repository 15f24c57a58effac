/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.fenvidor.android.common.spopup;

public interface SpopupMarker {
}
