package com.rensanor.ole;

/**
 * Common parent of StorageEntry and StreamEntry in an OLE tree.
 */
public interface Entry {

	/**
	 * @return name to display
	 */
	public String getName();

	/**
	 * @return is StreamEntry
	 */
	public boolean isStream();

}
