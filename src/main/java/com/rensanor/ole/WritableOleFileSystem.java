/*
 * Subtype of IOleFileSystem that declares no methods of its own.
 */
package com.rensanor.ole;

public interface WritableOleFileSystem extends IOleFileSystem {

}
