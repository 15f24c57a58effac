/*
 * Wraps a d document as a read-only stream entry under a PoiStorageEntry parent. createInputStream
 * opens a new e stream on each call. getBinary reads the whole document once into an in-memory
 * RoBinary, caches it in m_binary and returns that same instance afterwards. close releases the
 * cached binary if one was built.
 */
package com.tf.ole2;

import com.tf.org.apache.poi.poifs.filesystem.d;
import com.tf.org.apache.poi.poifs.filesystem.e;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tf.io.IoUtil;

final class PoiStreamEntry implements StreamEntry {

	private PoiStorageEntry  m_parent = null;
	private d     m_document = null;
    /**
     * Null until the first successful getBinary call; close releases it.
     */
    private RoBinary         m_binary = null;

	public PoiStreamEntry(final d document, final PoiStorageEntry parent) {
		m_document = document;
		m_parent = parent;
	}

	public final void close() {
        if (m_binary != null) {
        	m_binary.release();
        }
	}

	@Override
	public final InputStream createInputStream() {
		try {
			return new e(m_document);
			
		} catch (IOException ex) {
			// The IOException is wrapped unchecked so callers of createInputStream need no catch
			// block.
			throw new RuntimeException(ex);
        }
	}

	@Override
	public final RoBinary getBinary() {
        if (m_binary == null) {
            try {
	            InputStream inputStream = createInputStream();
	            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

	            try {
	            	IoUtil.copy(inputStream, outputStream);
	            } finally {
	            	// The input is closed even if copying fails. An IOException then becomes a
	            	// RuntimeException and leaves m_binary null, so the next call reads again.
	            	inputStream.close();
	            }

	            m_binary = RoBinary.ofBytes(outputStream.toByteArray());

	            outputStream.close();

            } catch (IOException ex) {
	            throw new RuntimeException(ex);
            }
        }
		
        return m_binary;
	}

	@Override
	public final String getName() {
		return m_document.d();
	}

	public final StorageEntry getParent() {
		return m_parent;
	}

	@Override
	public final int getSize() {
		return m_document.a();
	}

	@Override
	public final boolean isStream() {
		return true;
	}

}
