/*
 * Wraps a byte-based OPT record so that an extended OPT record can read and report its properties
 * from raw bytes. The constructor gives the superclass null header and session, then builds a
 * ByteBasedMsofbtOPT from the real ones; every overridden method forwards to that delegate.
 * Callers must fill byteBasedExOPT.byteBasedData before calling read(), because the delegate's
 * read returns without work while its data is null.
 */
package com.tf.drawing.filter.bytebased.record;

import com.tf.drawing.filter.record.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.rensanor.io.DocumentSession;

public class ByteBasedMsofbtExOPT extends MsofbtExOPT {

	/**
	 * Delegate that holds all parsed state; its byteBasedData field is where the raw record bytes
	 * are supplied.
	 */
	public ByteBasedMsofbtOPT byteBasedExOPT;

	public ByteBasedMsofbtExOPT(MHeader header, DocumentSession session) {
		// The superclass copy gets nulls; the overridden getters below read the header and session
		// from the delegate instead.
		super(null, null);
		byteBasedExOPT = new ByteBasedMsofbtOPT(header, session);
	}

	@Override
	public Object clone() {
		// Returns whatever the delegate's clone yields, not a new ByteBasedMsofbtExOPT wrapping a
		// copy.
		return byteBasedExOPT.clone();
	}

	@Override
	public final void read() {
		byteBasedExOPT.read();
	}

	@Override
	public final MHeader getHeader() {
		return byteBasedExOPT.getHeader();
	}

	@Override
	public final int getRecInstance() {
		return byteBasedExOPT.getRecInstance();
	}

	@Override
	public final int getRecType() {
		return byteBasedExOPT.getRecType();
	}

	@Override
	public final long getRecLen() {
		return byteBasedExOPT.getRecLen();
	}

	@Override
	public final Fopte[] getOpt() {
		return byteBasedExOPT.getOpt();
	}

	@Override
	public final DocumentSession getReader() {
		return byteBasedExOPT.getReader();
	}

	/**
	 * Returns the complex property.
	 *
	 * @param index
	 *            the index
	 * @return the complex property object.
	 */
	@Override
	public final Object getComplexProperty(int index) {
		return byteBasedExOPT.getComplexProperty(index);
	}

	/**
	 * Returns the property.
	 *
	 * @param index
	 *            the index
	 * @return the property value as a long.
	 */
	@Override
	public final long getProperty(long index) {
		return byteBasedExOPT.getProperty(index);
	}

	@Override
	public final void setRecVerAndInstance(int recVer, int recInstance) {
		byteBasedExOPT.setRecVerAndInstance(recVer, recInstance);
	}

	/**
	 * To set the parent of this record.
	 */
	@Override
	public final void setParent(MRecord parent) {
		byteBasedExOPT.setParent(parent);
	}

	@Override
	public final void setRecLen(long length) {
		byteBasedExOPT.setRecLen(length);
	}
}
