/*
 * One recent-document entry, written to and parsed from a '|'-separated line: the Base64 of the
 * path, then page, fit-width, zoom, scroll x, scroll y, view mode and flags. The string
 * constructor reverses toString, and the eighth field is optional, leaving flags at 0.
 */
package com.fenvidor.android.pdf.app;

import java.io.IOException;
import java.util.regex.Pattern;

public final class RecentDocInfo {
	public int flags;
	public int viewMode;
	public int scrollY;
	public int scrollX;
	public int zoom;
	public boolean fitWidth;
	public int page;
	public String path;

	@Override
	public final String toString() {
		String str;
		try {
			// If encoding throws, the path field is written empty and the other fields still
			// follow.
			str = Base64Codec.encode(path.getBytes(), 16);
		} catch (IOException unused) {
			str = "";
		}
		return str + "|" + page + "|" + fitWidth + "|" + zoom + "|" + scrollX + "|" + scrollY + "|" + viewMode + "|" + flags;
	}

	public RecentDocInfo() {
	}

	public RecentDocInfo(String str) {
		// A line with fewer than seven fields, or with a non-numeric number field, throws. A path
		// that cannot be decoded is left as an empty string.
		String[] split = Pattern.compile("[|]").split(str);
		this.path = "";
		try {
			this.path = new String(Base64Codec.decode(split[0], 16));
		} catch (IOException unused) {
		}
		this.page = Integer.parseInt(split[1]);
		this.fitWidth = Boolean.parseBoolean(split[2]);
		this.zoom = Integer.parseInt(split[3]);
		this.scrollX = Integer.parseInt(split[4]);
		this.scrollY = Integer.parseInt(split[5]);
		this.viewMode = Integer.parseInt(split[6]);
		if (split.length > 7) {
			this.flags = Integer.parseInt(split[7]);
		}
	}
}
