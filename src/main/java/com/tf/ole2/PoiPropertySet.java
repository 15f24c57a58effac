/*
 * Adapts a POI HPSF PropertySet to the application's PropertySet type. An instance comes from an
 * existing set, from a set parsed from an input stream, or from the factory's new summary or
 * document summary sets. Reads use the first section. setOSVersion, setProperty, removeProperty
 * and createRoBinary each call ensureWritable first. createRoBinary serializes the set into an
 * in-memory binary, and checked write failures leave it unchecked through sneakyThrow.
 */
package com.tf.ole2;

import com.tf.org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.HPSFRuntimeException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Section;
import org.apache.poi.hpsf.WritingNotSupportedException;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.PropertySet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import com.tf.io.IoUtil;

public class PoiPropertySet extends PropertySet {

	private org.apache.poi.hpsf.PropertySet m_properties = null;

	public PoiPropertySet() {
		this(new org.apache.poi.hpsf.PropertySet());
	}
	
	public PoiPropertySet(final org.apache.poi.hpsf.PropertySet properties) {
		m_properties = properties;
	}
	
	/**
	 * Parse failures from PropertySetFactory propagate as the declared checked exceptions, and no
	 * instance is created.
	 */
	public PoiPropertySet(InputStream inputStream) throws MarkUnsupportedException, NoPropertySetStreamException, IOException {
		this(PropertySetFactory.create(inputStream));
	}

	/**
	 * <p>Writes are supported only on {@link d}
	 * instances.  Therefore we convert the current m_properties to a {@link
	 * d} here if it is not yet a {@link d}.</p>
	 */
	private void ensureWritable() {
		if (!(m_properties instanceof org.apache.poi.hpsf.PropertySet)) {
			m_properties = new org.apache.poi.hpsf.PropertySet(m_properties);
		}
	}
	
	public static PoiPropertySet createDocumentSummaryInformation() {
		return new PoiPropertySet(PropertySetFactory.newDocumentSummaryInformation());
	}

	public static PoiPropertySet createSummaryInformation() {
		return new PoiPropertySet(PropertySetFactory.newSummaryInformation());
	}

	public int getOSVersion() {
		return m_properties.getOSVersion();
	}

	public void setOSVersion(final int osVersion) {
		ensureWritable();
		m_properties.setOSVersion(osVersion);
	}

	public boolean isSummaryInformation() {
		return m_properties.isSummaryInformation();
	}

	@Override
	public boolean isDocumentSummaryInformation() {
		return m_properties.isDocumentSummaryInformation();
	}

	@Override
	public Object getProperty(final int propId) {
		Section ps = m_properties.getFirstSection();
		// A set without sections yields null for every id. Otherwise the result is whatever the
		// first section holds for propId, which may itself be null.
		if (ps == null) {
			return null;
		}
		
		return ps.getProperty(propId);
	}

	public void setProperty(final int propId, final Object propValue) {
		ensureWritable();

		// The first section is fetched before the type dispatch, so every branch writes into it.
		Section propertySet = m_properties.getFirstSection();
		// The value's class picks the variant type: String 31, Long 20, Boolean 11, Date 64.
		// Integer and Short use the int overload, so Short 5 is stored as int 5. Any other class
		// throws HPSFRuntimeException. A null propValue matches no branch and fails with a
		// NullPointerException at getClass.
		if (propValue instanceof String) {
			String str = (String) propValue;

			propertySet.setProperty(propId, 31L /* VT_LPWSTR */, str);
		} else if (propValue instanceof Long) {
			Long val = new Long(((Long) propValue).longValue());

			propertySet.setProperty(propId, 20L /* VT_I8 */, val);
		} else if (propValue instanceof Integer) {
			int val = ((Integer) propValue).intValue();

			propertySet.setProperty(propId, val);
		} else if (propValue instanceof Short) {
			// The short is widened to int so it can share the Integer overload.
			int val = ((Short) propValue).intValue();

			propertySet.setProperty(propId, val);
		} else if (propValue instanceof Boolean) {
			Boolean val = (Boolean) propValue;

			propertySet.setProperty(propId, 11L /* VT_BOOL */, val);
		} else if (propValue instanceof Date) {
			propertySet.setProperty(propId, 64L /* VT_FILETIME */, propValue);
		} else {
			String cln = propValue.getClass().getName();
			throw new HPSFRuntimeException("HPSF does not support properties of type " + cln + ".");
		}
	}

	public void removeProperty(final int propId) {
		ensureWritable();

		// Only the first section is touched; other sections keep any property with the same id.
		m_properties.getFirstSection().removeProperty(propId);
	}

	@Override
	public RoBinary createRoBinary() {
		ensureWritable();

		ByteArrayOutputStream os = null;

		try {
			os = new ByteArrayOutputStream();

			// The whole set is written into the byte buffer, and toByteArray hands a copy of those
			// bytes to the new binary.
			m_properties.write(os);
			return RoBinary.ofBytes(os.toByteArray());
		} catch (WritingNotSupportedException ex) {
			// WritingNotSupportedException is wrapped as the cause of an IOException, so callers
			// see one exception type for every write failure.
			IOException exception = new IOException("not supported to write");
			exception.initCause(ex);
			throw sneakyThrow(exception);
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		} finally {
			if (os != null) {
				// Closing runs after success or failure; os is null only if its constructor threw.
				IoUtil.closeQuietly(os);
			}
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
