/*
 * Empty marker interface that declares no methods, so implementing it only tags a type.
 */
package com.fenvidor.android.common.toolbar;

public interface ToolbarMarker {
}
