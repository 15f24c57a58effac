/*
 * A writable compound file whose contents hang off the root storage from OleFileSystem. Property
 * sets are added as streams of the root. writeTo first assigns directory indices to every entry in
 * the tree. It then builds each storage's directory tree, creates the header and computes the
 * block layout. Finally it writes the blocks in layout order through a buffered stream.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.WritableOleFileSystem;
import com.rensanor.ole.WritableStorageEntry;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>A writable OLE compound file system.</p> 
 *
 */
public final class TFWritableOleFileSystem extends OleFileSystem implements WritableOleFileSystem {

    /**
     * Create a writable file system with the given root storage.
     */
    public TFWritableOleFileSystem(final OleStorage root) {
        super(root);
    }

    /**
     * The root must be a WritableStorageEntry. The stream content comes from
     * property.createRoBinary().
     */
    public final void addPropertySet(final String name, final PropertySet property) {
        WritableStorageEntry rootEntry = (WritableStorageEntry) this.getRoot();
        rootEntry.addStreamEntry(name, property.createRoBinary());
    }

    public final void writeTo(final OutputStream out) throws IOException {
        try {
            // build the directory tree.
            final DirectoryTreeBuilder builder = new DirectoryTreeBuilder();
            OleEntry root = this.root;
            if (root == null)
                throw new IllegalArgumentException("The Root Entry is null!!");
            final ArrayList<OleEntry> entryList = new ArrayList<OleEntry>();
            // Indices are assigned across the whole tree before any storage's tree is built. The
            // layout then receives this same entry list.
            builder.assignIndices(entryList, root);
            for (Iterator<OleEntry> it = entryList.iterator(); it.hasNext();) {
                final OleEntry stg = it.next();
                if (stg instanceof OleStorage) {
                    DirectoryTreeBuilder.buildTree((OleStorage) stg);
                }
            }
            // create the OLE file header.
            final StructuredStorageHeader header = StructuredStorageHeader.createHeader();
            // create the compound layout.
            final CompoundLayout layout = new CompoundLayout(header);
            // The layout needs the root directory entry set before layout() runs.
            layout.rootEntry = root.getDirEntry();
            layout.layout(entryList);

            BufferedOutputStream buffOut = new BufferedOutputStream(out);
            // write each blocks.
            for (Block b : layout.blocks) {
                if (DebugLog.isDebugEnabled()) {
                    b.printInfo();
                }
                b.write(buffOut);
            }
            // The buffered wrapper is flushed but not closed, so out stays open for the caller.
            buffOut.flush();
        } catch (IOException err) {
            err.printStackTrace();
            throw err;
        } catch (Exception err) {
            err.printStackTrace();
            throw new IOException("Failed to write the OLE file system", err);
        }
    }
}
