/*
 * Entry with named children: lookup by name, the list of names, a CLSID and property sets.
 */
package com.rensanor.ole;

public interface StorageEntry extends Entry {

	public Entry getEntry(String name);

	public byte[] getCLSID();

	public String[] getEntryNames();

	public PropertySet getPropertySet(IOleFileSystem fileSystem, String name);

}
