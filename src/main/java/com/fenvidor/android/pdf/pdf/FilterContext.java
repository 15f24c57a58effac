/*
 * inflateByte pulls one inflated byte at a time from the Inflater, feeding it the source in blocks
 * of up to 1024 bytes. rawStream wraps inflateByte so that predictorParams.decodeRow can fill row,
 * whose bytes read and peek hand out. getRawChar and readBytes call inflateByte directly. Both
 * paths share one Inflater, so a byte taken by one is gone for the other.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * FlateDecode data with a predictor (/Predictor above 2, or TIFF with four colours): read and
 * peek give the data with the predictor undone. readBytes hands out the inflated rows as they
 * are, filter-type bytes included, for the cross-reference stream reader that undoes the PNG
 * predictor itself with predictorParams.previousRow.
 */
final class FilterContext extends FilterStream {
    final PredictorParams predictorParams;
    private Inflater inflater;
    private final byte[] inBuffer = new byte[1024];
    private final byte[] one = new byte[1];
    private final PdfStream rawStream;
    private final byte[] row;
    private int rowPos;
    private int rowLen;
    private boolean eof;

    public FilterContext(PdfStream stream, int predictor, int columns, int colors, int bpc) {
        super(stream);
        this.predictorParams = new PredictorParams(predictor, columns, colors, bpc);
        this.row = new byte[this.predictorParams.rowBytes];
        this.inflater = new Inflater();
        // Only read is served by this inner stream. Its reset does nothing, because the outer
        // reset rewinds the source and replaces the Inflater.
        this.rawStream = new FilterStream(stream) {
            @Override
            public int read() {
                return inflateByte();
            }

            @Override
            public int peek() {
                throw new InternalException("called peek() on predictor input");
            }

            @Override
            public void reset() {
            }
        };
    }

    private int inflateByte() {
        try {
            while (true) {
                int n = this.inflater.inflate(this.one, 0, 1);
                if (n == 1) {
                    return this.one[0] & 0xFF;
                }
                // A finished stream, or one asking for a preset dictionary, which is never
                // supplied, ends the data.
                if (this.inflater.finished() || this.inflater.needsDictionary()) {
                    return -1;
                }
                if (this.inflater.needsInput()) {
                    // New input goes in only after the Inflater has used up the last block, and a
                    // source that returns nothing ends the data.
                    int len = this.source.readBytes(this.inBuffer, 0, this.inBuffer.length);
                    if (len <= 0) {
                        return -1;
                    }
                    this.inflater.setInput(this.inBuffer, 0, len);
                }
            }
        } catch (DataFormatException | java.io.IOException e) {
            PdfLog.logError(getObjectNumber(), "Bad Flate data: " + e.getMessage());
            return -1;
        }
    }

    @Override
    public final int getRawChar() {
        return inflateByte();
    }

    @Override
    public final int readBytes(byte[] buffer, int off, int limit) {
        int count = 0;
        while (count < limit) {
            int c = inflateByte();
            if (c == -1) {
                break;
            }
            buffer[off + count++] = (byte) c;
        }
        // Returns -1 only when bytes were asked for and none came; a limit of 0 gives 0.
        return count == 0 && limit > 0 ? -1 : count;
    }

    @Override
    public final int read() {
        int c = peek();
        if (c != -1) {
            this.rowPos++;
        }
        return c;
    }

    @Override
    public final int peek() {
        if (this.rowPos >= this.rowLen) {
            // Once decodeRow fails, eof keeps later peeks from trying again.
            if (this.eof || !this.predictorParams.decodeRow(this.rawStream, this.row)) {
                this.eof = true;
                return -1;
            }
            this.rowPos = 0;
            this.rowLen = this.row.length;
        }
        return this.row[this.rowPos] & 0xFF;
    }

    @Override
    public final void reset() {
        this.source.reset();
        // An Inflater can't be rewound, so it is ended, which frees its native memory, and then
        // replaced. previousRow is zeroed so the first row's predictor again sees zeros above it.
        this.inflater.end();
        this.inflater = new Inflater();
        java.util.Arrays.fill(this.predictorParams.previousRow, 0);
        this.rowPos = 0;
        this.rowLen = 0;
        this.eof = false;
    }

    @Override
    public final void finish() {
        this.inflater.end();
        super.finish();
    }
}
