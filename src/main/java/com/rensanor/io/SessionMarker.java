/*
 * Empty marker interface with no members; it adds only a type.
 */
package com.rensanor.io;

public interface SessionMarker {
}
