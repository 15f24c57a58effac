/*
 * Inflates zlib-compressed data from a wrapped stream and offers two ways to read it. In the
 * first, reset() loads the whole source into memory and sets up an Inflater, and then read(),
 * peek() and readBytes() pull bytes from it directly. In the second, startLimited() sets up
 * chunked 10240-byte input with an optional cap on output, and readFromBuffer() serves bytes
 * through a 1024-byte buffer refilled by refill() and fill(). fill() can rewind and re-inflate
 * from the start when asked for output it has already passed. finish() ends the Inflater and
 * finishes the source, so one of the two setup calls must come before any reading.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class FlateStream extends FilterStream {
    int bitsPerComponent;
    /**
     * Count of compressed bytes read from the source so far in chunked mode; reading stops when it
     * reaches inLimit.
     */
    int inPos;
    Inflater inflater;
    /**
     * Absolute offset of decoded output at which buffer[0] sits; each refill() moves it forward by
     * outLimit.
     */
    public int outBase;
    int predictor;
    /**
     * When true, pushback holds a byte taken by peek() that the next read() must return.
     */
    boolean peeked = false;
    int pushback;

    /**
     * outLimit is the number of valid bytes in buffer, and outPos is the next one to hand out.
     */
    public int outLimit;
    public int outPos;
    byte[] inBuffer;
    int bufferSize;
    /**
     * Upper bound on compressed input, taken from source.getOffset() in startLimited().
     */
    int inLimit;
    int chunkLen;
    private boolean hasLimit = false;
    private int limit = 0;
    int columns;
    int colors;
    private byte[] buffer = new byte[1024];
    /**
     * Total decoded bytes produced by the current Inflater, compared with outBase to decide
     * whether to skip ahead or restart.
     */
    private int decoded;

    public FlateStream(PdfStream underlying, int columns, int colors, int bpc, int predictor)
    {
        super(underlying);

        this.columns = columns;
        this.colors = colors;
        bitsPerComponent = bpc;
        this.predictor = predictor;
    }

    @Override
    public final int read()
    {
        int ch;
        if (!peeked) {
            ch = 0;
            // Inflates a single byte at a time. It returns -1 when the Inflater has finished,
            // needs more input it cannot get, or meets corrupt data.
            while (ch <= 0 && !inflater.finished()) {
                try {
                    byte[] tmp = new byte[1];
                    ch = inflater.inflate(tmp);
                    if (ch == 1)
                        return tmp[0] & 0xFF;
                    if (ch == 0 && inflater.needsInput())
                        break;
                } catch (DataFormatException ignored) {
                    break;
                }
            }
            return -1;
        }
        peeked = false;
        return pushback & 0xFF;
    }

    @Override
    public final int peek()
    {
        int ch;
        if (peeked)
            return pushback & 0xFF;

        ch = 0;
        while (ch <= 0 && !inflater.finished()) {
            try {
                byte[] tmp = new byte[1];
                ch = inflater.inflate(tmp);
                if (ch == 1) {
                    // The byte is stored signed, and every return masks it with 0xFF to give
                    // 0..255.
                    pushback = tmp[0];
                    peeked = true;
                    return pushback & 0xFF;
                }
                if (ch == 0 && inflater.needsInput())
                    break;
            } catch (DataFormatException ignored) {
                break;
            }
        }
        return -1;
    }

    private boolean refill()
    {
        // Moves the window past the bytes already handed out, so outBase keeps tracking the
        // decoded offset of buffer[0].
        outBase += outLimit;
        outLimit = 0;
        outPos = 0;

        if (hasLimit && outBase >= limit)
            return false;

        int avail;
        if (hasLimit) {
            // Caps the chunk at the bytes left under the limit; with limit 2500 and outBase 2048,
            // avail is 452.
            if (outBase + 1024 >= limit)
                avail = limit - outBase;
            else
                avail = 1024;
        } else {
            avail = 1024;
        }

        try {
            int bytes = fill(buffer, 0, avail);
            if (bytes != -1) {
                outLimit += bytes;
                // A fill that returns 0 bytes leaves outPos equal to outLimit, so refill() reports
                // that nothing was produced.
                return outPos < outLimit;
            }
            return false;
        } catch (IOException ignored) {
            return false;
        }
    }

    private int fill(byte[] buf, int pos, int length) throws IOException
    {
        // Already decoded past outBase: restart inflation from the beginning
        if (decoded > outBase) {
            inPos = 0;
            source.reset();
            chunkLen = Math.min(inLimit - inPos, bufferSize);
            int n = source.readBytes(inBuffer, 0, chunkLen);
            if (n <= 0)
                return -1;
            chunkLen = n;
            inPos += n;
            inflater.reset();
            inflater.setInput(inBuffer, 0, chunkLen);
            decoded = 0;
        }

        // Discard decoded output until outBase is reached
        if (decoded < outBase) {
            byte[] skip = new byte[1024];
            // Inflates into a scratch array in steps of at most 1024 bytes, feeding new source
            // chunks whenever the Inflater runs dry, until decoded reaches outBase.
            while (decoded < outBase) {
                int want = Math.min(1024, outBase - decoded);

                try {
                    int done = inflater.inflate(skip, 0, want);
                    if (done == 0 && inflater.finished())
                        break;

                    decoded += done;
                    if (decoded < outBase && inflater.needsInput() && inPos < inLimit) {
                        chunkLen = Math.min(inLimit - inPos, bufferSize);
                        int n = source.readBytes(inBuffer, 0, chunkLen);
                        if (n <= 0)
                            break;
                        inPos += n;
                        inflater.setInput(inBuffer, 0, n);
                    }
                } catch (DataFormatException e) {
                    throw new IOException("Invalid flate stream.");
                }
            }
        }

        int filled = 0;
        if (decoded == outBase) {
            while (filled < length) {
                try {
                    // Writes straight into the caller's array and feeds another chunk only when
                    // the Inflater needs input and room is left. It stops at inLimit or at the end
                    // of the source.
                    int done = inflater.inflate(buf, pos + filled, length - filled);
                    if (done == 0 && inflater.finished())
                        return filled;

                    filled += done;
                    decoded += done;
                    if (filled >= length || !inflater.needsInput())
                        continue;

                    if (inPos >= inLimit)
                        break;

                    chunkLen = Math.min(inLimit - inPos, bufferSize);
                    int n = source.readBytes(inBuffer, 0, chunkLen);
                    if (n <= 0)
                        return filled;

                    inPos += n;
                    inflater.setInput(inBuffer, 0, n);
                } catch (DataFormatException e) {
                    throw new IOException("Invalid flate stream.");
                }
            }
        }

        return filled;
    }

    @Override
    public final void reset()
    {
        peeked = false;
        PdfStream stream = source;
        byte[] data;

        // A RandomAccessStream or CryptoSource source hands over its whole content at once; any
        // other source is copied byte by byte.
        if (stream instanceof RandomAccessStream) {
            RandomAccessStream bs = (RandomAccessStream) stream;
            bs.reset();
            data = bs.readAllBytes();
            bs.finish();
        } else if (stream instanceof CryptoSource) {
            CryptoSource cs = (CryptoSource) stream;
            cs.reset();
            data = cs.decryptAll();
            cs.finish();
        } else {
            stream.reset();
            ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
            int value;
            while ((value = stream.read()) != -1)
                buf.write((byte) value);
            stream.finish();
            data = buf.toByteArray();
        }

        // Each reset builds a new Inflater over the complete data, so reading restarts from the
        // first decoded byte.
        inflater = new Inflater();
        inflater.setInput(data);
    }

    public final int readFromBuffer(byte[] buf, int pos, int length)
    {
        int total = 0;

        boolean eof = false;
        // Copies from the buffer and refills it when empty. For example, asking for 3000 bytes
        // copies 1024 + 1024 + 952 across three refills, unless the data ends sooner.
        while (total < length && !eof) {
            if (outPos >= outLimit)
                eof = !refill();

            if (outPos < outLimit) {
                int avail = Math.min(length - total, outLimit - outPos);
                System.arraycopy(buffer, outPos, buf, pos, avail);
                total += avail;
                outPos += avail;
                pos += avail;
            }
        }

        // Returns -1 only when nothing was copied for a non-empty request; a request for 0 bytes
        // gives 0.
        if (total <= 0 && length != 0)
            return -1;

        return total;
    }

    public final boolean startLimited(int size) throws IOException
    {
        decoded = 0;
        // A size of 0 or less leaves hasLimit unchanged instead of turning it on.
        if (size > 0) {
            hasLimit = true;
            limit = size;
        }

        bufferSize = 10240;
        inBuffer = new byte[bufferSize];
        inPos = 0;
        source.reset();

        inLimit = source.getOffset();
        chunkLen = Math.min(inLimit - inPos, bufferSize);
        int n = source.readBytes(inBuffer, 0, chunkLen);
        // Returns false when the first source read yields no bytes, leaving no Inflater set up for
        // chunked reading.
        if (n <= 0)
            return false;

        chunkLen = n;
        inPos += n;
        inflater = new Inflater();
        inflater.setInput(inBuffer, 0, chunkLen);
        return true;
    }

    @Override
    public final void finish()
    {
        super.finish();
        // Inflater.end() frees its native resources; inflater is then set to null, so reading must
        // not happen until it is set up again.
        if (inflater != null)
            inflater.end();
        inflater = null;
    }

    @Override
    public final int readBytes(byte[] buf, int pos, int length) throws IOException
    {
        int total = 0;
        while (total < length && !inflater.finished()) {
            int done;
            try {
                done = inflater.inflate(buf, pos + total, length - total);
            } catch (DataFormatException e) {
                throw new IOException("Invalid flate stream.");
            }

            // Stops when inflating yields nothing, for example because input has run out, so the
            // result may be less than length.
            if (done == 0)
                break;
            total += done;
        }

        return total;
    }
}
