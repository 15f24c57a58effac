/*
 * An empty interface: implementing it adds no methods or behaviour.
 */
package com.fenvidor.android.scribblepad;

public interface PathMarker {
}
