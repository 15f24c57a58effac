/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.fenvidor.android.manager.online;

public interface OnlineItemMarker {
}
