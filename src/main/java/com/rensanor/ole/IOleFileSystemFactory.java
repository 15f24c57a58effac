/*
 * Opens an IOleFileSystem over a read-only binary within a document session, and may throw
 * IOException.
 */
package com.rensanor.ole;

import com.rensanor.io.RoBinary;
import com.rensanor.io.DocumentSession;

import java.io.IOException;

public interface IOleFileSystemFactory {

	public IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException;

}
