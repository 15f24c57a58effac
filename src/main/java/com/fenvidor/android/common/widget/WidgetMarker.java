/*
 * Declares no members, so implementing it adds no methods.
 */
package com.fenvidor.android.common.widget;

public interface WidgetMarker {
}
