package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.EmfRecord;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * Represents an unsupported record.
 */
public final class UnsupportedRecord implements EmfRecord {
	private String name;

	/**
	 * Constructor.
	 * 
	 * @param recordName
	 *            The name of the record type
	 */
	public UnsupportedRecord(String recordName) {
		// The name is used only by toString.
		this.name = recordName;
	}

	@Override
	public final void draw(MetafileRenderer renderer) {
		// Nothing to draw.
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("[");
		sb.append("Unsupported Record] ");
		sb.append("name = ").append(name);
		return sb.toString();
	}

	/**
	 * No bytes of the record body are consumed here.
	 */
	@Override
	public final void read(EmfInputStream in) {
		// Nothing to do.
	}
}
