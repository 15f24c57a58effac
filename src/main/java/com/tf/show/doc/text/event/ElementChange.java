/*
 * An edit that names the document element it changes, used as DocumentEvent's lookup key.
 */
package com.tf.show.doc.text.event;

import com.tf.show.doc.text.DocumentElement;

public interface ElementChange {
	public DocumentElement getKey();
}
