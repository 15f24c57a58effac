/*
 * Opens OLE file systems by reading each given binary into a new PoiOleFileSystem; the document
 * session argument is not used.
 */
package com.tf.ole2;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.IOleFileSystemFactory;

public class PoiFileSystemFactory implements IOleFileSystemFactory {

    @Override
    public IOleFileSystem openFileSystem(RoBinary roBinary, DocumentSession document) {
        return new PoiOleFileSystem(roBinary);
    }
}
