/*
 * Wraps an n instance as a writable OLE file system, created either empty or from a binary's
 * stream, with its root exposed as a lazily built PoiStorageEntry. writeTo serializes it in two
 * passes. First, the items in poiFs.b, poiFs.a, mblock and mblock.a each claim blocks from the d
 * instance named table. Then the j instance named head receives the start blocks and a small-block
 * chain length, and head, those items, table and the returned a_2 blocks are written to the output
 * in that order.
 */
package com.tf.ole2;

import com.tf.org.apache.poi.poifs.filesystem.n;
import com.tf.org.apache.poi.poifs.storage.d;
import com.tf.org.apache.poi.poifs.storage.g;
import com.tf.org.apache.poi.poifs.storage.j;
import com.tf.org.apache.poi.poifs.storage.o;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.WritableOleFileSystem;
import com.rensanor.ole.WritableStorageEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PoiOleFileSystem implements WritableOleFileSystem {

	private n m_poiFs = null;
	private PoiStorageEntry m_root = null;
	
	public PoiOleFileSystem() {
		m_poiFs = new n();
    }

    public PoiOleFileSystem(final RoBinary roBinary) {
        try {
            InputStream inputStream = roBinary.openStream();

            try {
                // The stream is closed in the finally block even when reading fails; an
                // IOException then leaves the constructor unchecked through sneakyThrow.
                m_poiFs = new n(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

	@Override
	public void dispose() {
		m_poiFs = null;
	}

	@Override
	public StorageEntry getRoot() {
		// The wrapper is cached, so repeated calls return the same PoiStorageEntry and its child
		// cache is kept between lookups.
		if (m_root == null) {
			m_root = new PoiStorageEntry(m_poiFs.a(), null);
		}

		return m_root;
	}

	public void addPropertySet(final String name, final PropertySet propertySet) {
		// The cast holds because getRoot only builds PoiStorageEntry, which implements
		// WritableStorageEntry.
		WritableStorageEntry root = (WritableStorageEntry) getRoot();
		RoBinary binary = propertySet.createRoBinary();
		
		root.addStreamEntry(name, binary);
		// The binary is released once addStreamEntry has read its stream into the new entry.
		binary.release();
	}

	public void writeTo(final OutputStream outputStream) throws IOException {
		n poiFs = m_poiFs;
		poiFs.a.c();
		
		o mblock = new o(poiFs.b, poiFs.a.b());
		d table = new d();

		
		ArrayList<com.tf.org.apache.poi.poifs.filesystem.a_2> list = new ArrayList<>();
		list.addAll(poiFs.b);
		list.add(poiFs.a);
		list.add(mblock);
		list.add(mblock.a);
		
		for (com.tf.org.apache.poi.poifs.filesystem.a_2 iStorage : list) {
			int size = iStorage.a();
			// An item reporting size 0 claims no blocks from the table and keeps whatever position
			// it had.
			if (size != 0) {
				iStorage.a(table.b(size));
			}
		}
		
		int bb_chain_len = table.b();
		j head = new j();
		com.tf.org.apache.poi.poifs.storage.a_2[] bblocks = head.a(table.a.length, bb_chain_len);
		
		// Root's start block.
		int sblock = poiFs.a.a;
		// Both the root and small-block start positions are read only after the claiming loop has
		// assigned them.
		head.a.a(sblock, head.d);
		
		// Small block start block.
		sblock = mblock.a.b;
		head.b.a(sblock, head.d);
		
		// Small block chain size.
		int sb_chain_len = (mblock.b + 15) / 16;
		head.c.a(sb_chain_len, head.d);
		
		// After head, the items follow in the same relative order in which they claimed blocks
		// above.
		ArrayList<g> array = new ArrayList<>();
		array.add(head);
		array.addAll(poiFs.b);
		array.add(poiFs.a);
		array.add(mblock);
		array.add(mblock.a);
		array.add(table);

		for (int i = 0, size = bblocks.length; i < size; i++) {
			array.add(bblocks[i]);
		}

		for (g block : array) {
			block.a(outputStream);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so the compiler requires no throws
		// clause. The RuntimeException return type lets callers write "throw sneakyThrow(ex)" so
		// the branch visibly ends.
		throw (T) thrown;
	}

}
