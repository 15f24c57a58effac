package com.tf.show.doc.text;

import java.io.Serializable;

/**
 * What a text field shows: its type (a PPT field record type: 4056 slide number, 4087 date and
 * time, 4088 generic date, 4117 RTF date and time) with its date format index, or a format text.
 */
public class FieldData implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public int dateType;
	public String format;

	public FieldData(int type, int dateType) {
		this(type, dateType, null);
	}

	public FieldData(int type, int dateType, String format) {
		this.type = type;
		this.dateType = dateType;
		this.format = format;
	}
}
