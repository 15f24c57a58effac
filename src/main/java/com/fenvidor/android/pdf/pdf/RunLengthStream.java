/*
 * Bytes are served one run at a time: peek refills the run buffer through fill whenever the
 * current run is used up, and read is peek plus advancing runPos.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Decodes RunLengthDecode data: a length byte n of 0..127 copies the next n + 1 bytes, 129..255
 * repeats the next byte 257 - n times, and 128 ends the data.
 */
final class RunLengthStream extends FilterStream {
    /**
     * 128 bytes is the longest run either form can produce.
     */
    private final byte[] run = new byte[128];
    private int runPos;
    private int runLen;
    private boolean eof;

    public RunLengthStream(PdfStream stream) {
        super(stream);
    }

    private boolean fill() {
        if (this.eof) {
            return false;
        }
        int n = this.source.read();
        if (n == 128 || n == -1) {
            this.eof = true;
            return false;
        }
        if (n < 128) {
            int count = 0;
            // Reads n + 1 bytes; if the source ends early, the bytes read so far form a short
            // final run.
            while (count <= n) {
                int c = this.source.read();
                if (c == -1) {
                    this.eof = true;
                    break;
                }
                this.run[count++] = (byte) c;
            }
            this.runLen = count;
        } else {
            int c = this.source.read();
            if (c == -1) {
                this.eof = true;
                return false;
            }
            // A length byte of 254 repeats the byte 3 times, and 129 gives the 128-byte maximum.
            this.runLen = 257 - n;
            java.util.Arrays.fill(this.run, 0, this.runLen, (byte) c);
        }
        this.runPos = 0;
        // A literal cut off before its first byte leaves runLen 0, which counts as the end.
        return this.runLen > 0;
    }

    @Override
    public final int read() {
        int c = peek();
        if (c != -1) {
            this.runPos++;
        }
        return c;
    }

    @Override
    public final int peek() {
        if (this.runPos >= this.runLen && !fill()) {
            return -1;
        }
        return this.run[this.runPos] & 0xFF;
    }

    @Override
    public final void reset() {
        this.source.reset();
        // Clearing the run and eof makes the next peek refill from the rewound source.
        this.runPos = 0;
        this.runLen = 0;
        this.eof = false;
    }
}
