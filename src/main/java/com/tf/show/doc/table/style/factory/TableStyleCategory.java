package com.tf.show.doc.table.style.factory;

/** The groups the built-in table styles are listed in. */
public enum TableStyleCategory {
	Theme, Light, Medium, Dark
}
