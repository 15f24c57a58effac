/*
 * A marker interface with no members, so implementing it adds no behavior.
 */
package com.fenvidor.android.common.util;

public interface EmptyMarker {
}
