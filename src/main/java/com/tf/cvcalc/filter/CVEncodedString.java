/*
 * Holds a string together with the encoded bytes of each character, kept separately, so positions
 * can be mapped between character indices and byte offsets in that encoding. setEncoding rebuilds
 * the per-character table. It must have run before hasMultibyte or either position method, and
 * both constructors call it.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;

import java.io.UnsupportedEncodingException;

public class CVEncodedString {

	private String text;

	/**
	 * Holds one byte array per character of text. An entry stays null if the encoding is
	 * unsupported, and the whole field stays null when text is null.
	 */
	private byte[][] nativeBytes;

	public CVEncodedString(String text) {
		this.text = text;
		setEncoding(null);
	}

	public CVEncodedString(String text, String encoding) {
		this.text = text;
		setEncoding(encoding);
	}

	public final String getText() {
		return text;
	}

	public final boolean hasMultibyte() {
		for (int i = 0; i < nativeBytes.length; ++i) {
			if (nativeBytes[i].length > 1) {
				return true;
			}
		}
		return false;
	}

	public void setEncoding(String encoding) {
		if (text != null) {
			nativeBytes = new byte[text.length()][];
			for (int si = 0; si < text.length(); ++si) {

				String ensLetter = text.charAt(si) + "";

				try {
					// A null encoding means the platform default charset.
					nativeBytes[si] = (encoding == null) ? ensLetter.getBytes()
							: ensLetter.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
			}
		}
	}

	public int toNativePosition(int charPos) {
		if (charPos < 0) {
			throw new IllegalArgumentException("negative character position");
		}
		int nativePos = 0;
		// Sums the byte lengths of the first charPos characters. With byte lengths {2,1}, charPos
		// 2 gives 3. A charPos past the text length throws ArrayIndexOutOfBoundsException.
		for (int ci = 0; ci < charPos; ++ci) {
			nativePos += nativeBytes[ci].length;
		}
		return nativePos;
	}

	public int toUnicodePosition(int nativePos) {
		if (nativePos < 0) {
			throw new IllegalArgumentException("negative character position");
		}
		int ni = 0;
		// Returns the index of the character whose bytes contain nativePos. With byte lengths
		// {2,1}, offsets 0 and 1 give 0 and offset 2 gives 1. Larger offsets clamp to the last
		// character, which is -1 for empty text.
		for (int ci = 0; ci < text.length(); ++ci) {
			ni += nativeBytes[ci].length;
			if (ni > nativePos) {
				return ci;
			}
		}
		return text.length() - 1;
	}
}
