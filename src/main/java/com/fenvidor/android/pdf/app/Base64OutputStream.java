/*
 * Encodes or decodes Base64 while writing to the wrapped stream, chosen by the options bits. Bytes
 * gather in a 3-byte (encode) or 4-character (decode) buffer, and each full group is converted by
 * Base64Codec and written at once. flush and close settle whatever remains, so they belong after
 * the last data byte.
 */
package com.fenvidor.android.pdf.app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream {

	private boolean encoding;
	private int bufferSize;
	private int bufferPos;
	private int lineLength;
	private boolean lineBreaks;
	private boolean passThrough;
	private byte[] buffer;
	private byte[] outBuffer;
	private int options;
	private byte[] decodeTable;
	private byte[] encodeTable;
	
	@Override
	public final void write(int theByte) throws IOException {
		if (this.passThrough) {
			out.write(theByte);
		}
		else {
			if (this.encoding) {
				this.buffer[this.bufferPos++] = (byte) theByte;
				// Each full 3-byte group yields 4 characters; with line breaks on, a newline
				// follows every 19 groups, since 19 × 4 = 76.
				if (bufferPos >= bufferSize) {
					out.write(Base64Codec.encode(outBuffer, buffer, bufferSize, options));
					lineLength += 4;
					
					if (lineBreaks && lineLength >= 76) {
						out.write('\n');
						lineLength = 0;
					}					
					
					bufferPos = 0;
				}					
			}
			else {
				// table value -5 is skipped, lower values are invalid
				if (decodeTable[theByte & 0x7f] > -5)  {
					this.buffer[this.bufferPos++] = (byte) theByte;
					if (this.bufferPos >= this.bufferSize) {
						// len gives how many bytes of outBuffer the 4-character group produced.
						int len = Base64Codec.decode(buffer, 0, outBuffer, 0, options);
						out.write(outBuffer, 0, len);
						bufferPos = 0;
					}
					
				}			
				else if (decodeTable[theByte & 0x7f] != -5) {
					throw new IOException("Invalid character in Base64 data.");
				}						
			}					
		}		
	}

	@Override
	public final void write(byte[] theBytes, int off, int len) throws IOException {
		if (passThrough) {
			out.write(theBytes, off, len);
		}
		else {			
			for (int i = 0; i < len; i++) {
				write(theBytes[off + i]);
			}			
		}		
	}	
	
	public Base64OutputStream(OutputStream out, int options) {
		super(out);
		// bit 8: break lines, bit 1: encode
		this.lineBreaks = (options & 8) > 0;
		this.encoding = (options & 1) > 0;
		this.bufferSize = this.encoding ? 3 : 4;
		this.buffer = new byte[bufferSize];
		this.bufferPos = 0;
		this.lineLength = 0;
		this.passThrough = false;	
		this.outBuffer = new byte[4];
		this.options = options;
		this.encodeTable = Base64Codec.getEncodeTable(options);
		this.decodeTable = Base64Codec.getDecodeTable(options);
	}
	
	@Override
	public final void close() throws IOException {
		flush();
		super.close();
		buffer = null;
		out = null;
	}
	
	@Override
	public final void flush() throws IOException {
		// A partial encode group of 1 or 2 bytes is written now, so a flush mid-stream ends the
		// group early and later bytes start a new one; leftover decode characters mean the input
		// length is not a multiple of 4.
		if (bufferPos > 0) {
			if (encoding) {
				out.write(Base64Codec.encode(outBuffer, buffer, bufferPos, options));
				bufferPos = 0;
			}
			else {
				throw new IOException("Base64 input not properly padded.");
			}
		}
		
		super.flush();
	}
}
