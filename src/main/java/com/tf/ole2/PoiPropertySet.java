package com.tf.ole2;

import com.tf.org.apache.poi.hpsf.HPSFRuntimeException;
import com.tf.org.apache.poi.hpsf.MarkUnsupportedException;
import com.tf.org.apache.poi.hpsf.NoPropertySetStreamException;
import com.tf.org.apache.poi.hpsf.WritingNotSupportedException;
import com.tf.org.apache.poi.hpsf.d;
import com.tf.org.apache.poi.hpsf.e;
import com.tf.org.apache.poi.hpsf.g;
import com.tf.org.apache.poi.hpsf.h_2;
import com.tf.org.apache.poi.hpsf.i;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.PropertySet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import kotlin.math.MathKt;

public class PoiPropertySet extends PropertySet {

	private g m_properties = null;

	public PoiPropertySet() {
		this(new d());
	}
	
	public PoiPropertySet(final g properties) {
		m_properties = properties;
	}
	
	/**
	 * Parses the stream through h_2.a, which declares an exception for streams that are not
	 * property sets.
	 */
	public PoiPropertySet(InputStream inputStream) throws MarkUnsupportedException, NoPropertySetStreamException, IOException {
		this(h_2.a(inputStream));
	}

	/**
	 * <p>Writes are supported only on {@link d}
	 * instances.  Therefore we convert the current m_properties to a {@link
	 * d} here if it is not yet a {@link d}.</p>
	 */
	private void ensureWritable() {
		// After this call, m_properties is always a d, so the casts to d in the setters hold.
		if (!(m_properties instanceof d)) {
			m_properties = new d(m_properties);
		}
	}
	
	public static PoiPropertySet createDocumentSummaryInformation() {
		return new PoiPropertySet(h_2.b());
	}

	public static PoiPropertySet createSummaryInformation() {
		return new PoiPropertySet(h_2.a());
	}

	public int getOSVersion() {
		return m_properties.d();
	}

	public void setOSVersion(final int osVersion) {
		ensureWritable();
		((d) m_properties).a(osVersion);
	}

	public boolean isSummaryInformation() {
		return m_properties.h();
	}

	@Override
	public boolean isDocumentSummaryInformation() {
		return m_properties.i();
	}

	@Override
	public Object getProperty(final int propId) {
		// Returns null when m_properties.j() yields null.
		i ps = m_properties.j();
		if (ps == null) {
			return null;
		}
		
		return ps.b(propId);
	}

	public void setProperty(final int propId, final Object propValue) {
		ensureWritable();

		// String, Long and Boolean are stored with an explicit type (31, 20, 11) and set flag a to
		// true. Integer and Short use the two-argument overload. Date is stored as type 64 without
		// touching the flag. A null value throws NullPointerException at getClass, and any other
		// type throws HPSFRuntimeException.
		e propertySet = (e) m_properties.j();
		if (propValue instanceof String) {
			String str = (String) propValue;

			propertySet.a(propId, 31L /* VT_LPWSTR */, str);
			propertySet.a = true;
		} else if (propValue instanceof Long) {
			Long val = new Long(((Long) propValue).longValue());

			propertySet.a(propId, 20L /* VT_I8 */, val);
			propertySet.a = true;
		} else if (propValue instanceof Integer) {
			int val = ((Integer) propValue).intValue();

			propertySet.a(propId, val);
		} else if (propValue instanceof Short) {
			// A Short is widened to int and takes the same path as an Integer.
			int val = ((Short) propValue).intValue();

			propertySet.a(propId, val);
		} else if (propValue instanceof Boolean) {
			Boolean val = (Boolean) propValue;

			propertySet.a(propId, 11L /* VT_BOOL */, val);
			propertySet.a = true;
		} else if (propValue instanceof Date) {
			propertySet.a(propId, 64L /* VT_FILETIME */, propValue);
		} else {
			String cln = propValue.getClass().getName();
			throw new HPSFRuntimeException("HPSF does not support properties of type " + cln + ".");
		}
	}

	public void removeProperty(final int propId) {
		ensureWritable();

		((e) m_properties.j()).a(propId);
	}

	@Override
	public RoBinary createRoBinary() {
		ensureWritable();

		ByteArrayOutputStream os = null;

		try {
			os = new ByteArrayOutputStream();

			((d) m_properties).a(os);
			return RoBinary.ofBytes(os.toByteArray());
		} catch (WritingNotSupportedException ex) {
			IOException exception = new IOException("not supported to write");
			exception.initCause(ex);
			throw sneakyThrow(exception);
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		} finally {
			if (os != null) {
				MathKt.a(os);
			}
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
