/*
 * Marker listener type for document events; it declares no methods.
 */
package com.tf.show.doc.text.event;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
}
