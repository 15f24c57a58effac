/*
 * Presents a b_2 directory as a writable storage and keeps a link to its parent wrapper. getEntry
 * builds a PoiStorageEntry or PoiStreamEntry for each node it finds and caches it by path in
 * m_children; storages and streams added later bypass that cache. copyStorageFrom walks any
 * StorageEntry recursively, creating a sub-storage with the same name and CLSID and copying each
 * stream's bytes through addStreamEntry. IOExceptions while creating entries are printed and
 * turned into null results.
 */
package com.tf.ole2;

import com.tf.org.apache.poi.hpsf.a_2;
import com.tf.org.apache.poi.poifs.filesystem.b_2;
import com.tf.org.apache.poi.poifs.filesystem.d;
import com.tf.org.apache.poi.poifs.filesystem.h_2;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.Entry;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;
import com.rensanor.ole.WritableStorageEntry;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.tf.io.IoUtil;

final class PoiStorageEntry implements WritableStorageEntry {

	/**
	 * Created on the first successful lookup. Failed lookups are not cached, so a missing path is
	 * searched again on every call.
	 */
	private Map<String, Entry> m_children = null;
	private b_2 m_directory = null;
	private PoiStorageEntry m_parent = null;

	public PoiStorageEntry(final b_2 dir, final PoiStorageEntry parent) {
		m_directory = dir;
		m_parent = parent;
	}

	/**
	 * On an IOException the trace is printed and null is returned.
	 */
	private StreamEntry createStreamEntry(final String name, final InputStream inputStream) {
		d documentInputStream = null;
		try {
			// If this call throws, the stream is not closed here; addStreamEntry closes it in
			// either case.
			documentInputStream = m_directory.a(name, inputStream);

			inputStream.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return new PoiStreamEntry(documentInputStream, this);
	}

	/**
	 * The CLSID is read from offset 0. On an IOException null is returned.
	 * New entries are not put in the child cache, so a later getEntry builds its own
	 * wrapper.
	 */
	public final WritableStorageEntry addStorageEntry(final String name, final byte[] clsid) {
		b_2 newDir = null;

		try {
		    newDir = m_directory.b(name);
		
		    newDir.a(new a_2(clsid, 0));
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	return null;
        }
		
		// The new wrapper gets this entry as parent but is not put in m_children.
		return new PoiStorageEntry(newDir, this);
	}

	@Override
	public final StreamEntry addStreamEntry(final String name, final RoBinary binary) {
		final InputStream inputStream = binary.openStream();
		// A null result from a failed copy is returned as is, after the stream has been closed.
		StreamEntry streamEntry = createStreamEntry(name, inputStream);
		
		try {
			inputStream.close();
		} catch (IOException e) {
			// Closing failures are ignored.
		}
		
		return streamEntry;
	}

	@Override
	public final WritableStorageEntry copyStorageFrom(StorageEntry storage) {
		WritableStorageEntry writableStorageEntry;

		// Create the target storage.
		{
			final String name = storage.getName();
			final byte[] clsid = storage.getCLSID();

			// A null here stops the copy before any child is created. Null results from nested
			// copies below are ignored, and the loop moves on to the next name.
			writableStorageEntry = addStorageEntry(name, clsid);
			if (writableStorageEntry == null) {
				return null;
			}
		}

		final String[] names = storage.getEntryNames();
		// Children are copied in the source's name order, and a nested storage is copied
		// depth-first before its later siblings.
		for (String name : names) {
			final Entry entry = storage.getEntry(name);
			
			if (entry.isStream()) {
				writableStorageEntry.copyStreamFrom((StreamEntry) entry);
			} else {
				writableStorageEntry.copyStorageFrom((StorageEntry) entry);
			}
		}
		
		return writableStorageEntry;
	}

	@Override
	public final StreamEntry copyStreamFrom(StreamEntry stream) {
		final String name = stream.getName();
		final RoBinary binary = stream.getBinary();

        return addStreamEntry(name, binary);
	}

	@Override
	public final byte[] getCLSID() {
		a_2 clsid = m_directory.b();
		
		return clsid.a();
	}

	@Override
	public final Entry getEntry(final String path) {

		// A cache hit returns the same wrapper instance that earlier lookups of this path
		// returned.
		if (m_children != null) {
			Entry entry = m_children.get(path);
			
			if (entry != null) {
				return entry;
			}
		}
		
		h_2 node = null;
		try {
			node = m_directory.a(path);
		} catch (FileNotFoundException e) {
		// Missing entry; handled as null below.
		}
		
		if (node == null) {
	        return null;
        } else {
	        if (m_children == null) {
		        m_children = new HashMap<>();
	        }
	        
	        Entry entry;
	        
	        if (node.c()) {
	        	// Both wrapper kinds get this entry as parent, so getParent on a child leads back
	        	// here.
	        	entry = new PoiStorageEntry((b_2) node, this);
	        } else {
	        	entry = new PoiStreamEntry((d) node, this);
            }
	        
	        m_children.put(path, entry);
	        
	        return entry;
        }
	}

	@Override
	public final String[] getEntryNames() {
		// Names come in the directory iterator's order; an empty directory yields a zero-length
		// array.
		Iterator<h_2> iterator = m_directory.a();
		ArrayList<String> list = new ArrayList<>();
		
		while(iterator.hasNext()) {
			h_2 entry = iterator.next();
			
			list.add(entry.d());
		}
		
		String[] entryNames = new String[list.size()];
		list.toArray(entryNames);
		
		return entryNames;
	}

	@Override
	public final String getName() {
		return m_directory.d();
	}

	public final StorageEntry getParent() {
		return m_parent;
	}

	@Override
	public final PropertySet getPropertySet(final IOleFileSystem fs, final String streamName) {
		// The property set is read from the stream named streamName.
		StreamEntry streamEntry = (StreamEntry) getEntry(streamName);
		
		if (streamEntry == null) {
			return null;
		}

		PoiPropertySet ps = null;
		InputStream inputStream = null;

		try {
			inputStream = streamEntry.createInputStream();
			ps = new PoiPropertySet(inputStream);

		} catch (Exception ex) {
		    ex.printStackTrace();
        } finally {
			// The input stream is closed whether parsing succeeded or failed.
			IoUtil.closeQuietly((Closeable) inputStream);
		}

		return ps;
	}

	@Override
	public final boolean isStream() {
		return false;
	}

	public final void setCLSID(final byte[] clsid) {
		// Unlike addStorageEntry, this replaces the CLSID of the existing directory and has no
		// IOException to handle.
		m_directory.a(new a_2(clsid, 0));
	}

}
