/*
 * Keeps a query string, page and index together with a pattern string, flags and a PDFLib
 * reference; the public constructor ignores its trailing byte and passes the rest on.
 */
package com.fenvidor.android.pdf.app;

public final class FindResult {
	private int flags;
	final PDFLib lib;
	String query;
	private String pattern;
	int page;
	int index;

	private FindResult(PDFLib lib, String query, int page, int index, String pattern, int flags) {
		this.lib = lib;
		this.query = query;
		this.page = page;
		this.index = index;
		this.pattern = pattern;
		this.flags = flags;
	}

	public FindResult(PDFLib lib, String query, int page, int index, String pattern, int flags, byte unused) {
		this(lib, query, page, index, pattern, flags);
	}
}
