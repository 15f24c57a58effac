/*
 * Storage entry that can gain children: a stream from a binary, or copies of existing storage and
 * stream entries.
 */
package com.rensanor.ole;

import com.rensanor.io.RoBinary;

public interface WritableStorageEntry extends StorageEntry {

	public StreamEntry addStreamEntry(String name, RoBinary binary);

	public WritableStorageEntry copyStorageFrom(StorageEntry storageEntry);

	public StreamEntry copyStreamFrom(StreamEntry streamEntry);

}
