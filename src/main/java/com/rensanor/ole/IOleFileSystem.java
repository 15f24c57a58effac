/*
 * File system with a root storage entry and a dispose call.
 */
package com.rensanor.ole;

public interface IOleFileSystem {

	public StorageEntry getRoot();

	public void dispose();

}
