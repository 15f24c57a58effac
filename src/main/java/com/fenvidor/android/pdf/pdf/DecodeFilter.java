/*
 * Decodes a JBIG2 image stream into one packed page bitmap and serves it as bytes with every bit
 * inverted. start() builds the arithmetic, Huffman and MMR reading state. It decodes the optional
 * globals stream first, so that its dictionaries and tables land in inputSegments, and then
 * decodes the main stream into outputSegments and currentBitmap. decodeSegments reads each segment
 * header and dispatches to the dictionary, table and region decoders. Each region is either
 * composited onto currentBitmap at once or kept, tagged with its segment number, for later
 * segments to find through findSegment. Page content may still be held as run lengths or queued
 * placements, and the first read, readBytes or peek flattens it into packed bits through
 * compositeInto.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.PdfProgressListener;

import java.util.Arrays;
import java.util.Vector;

/**
 * A filter stream whose output is the decoded page. No bytes are available until start() has run;
 * reset() runs it with no progress listener. Afterwards, bitmapData, bitmapOffset and bitmapLength
 * track what has been handed out.
 */
final class DecodeFilter extends FilterStream {

    /**
     * Looks up a decoded segment by number and returns the first match, or null when neither list
     * holds it. Dictionaries, pattern sets, custom tables and stored regions are all kept as
     * ObjectBase entries, and getKind() tells them apart.
     */
    private ObjectBase findSegment(int index) {
        for(int i = 0; i < this.inputSegments.size(); ++i) {
            ObjectBase segment = this.inputSegments.elementAt(i);
            if(segment.index == index) {
                return segment;
            }
        }
        // The main stream's list is searched only after every globals entry, so a globals segment
        // wins when both streams use the same number.
        for(int i = 0; i < this.outputSegments.size(); ++i) {
            ObjectBase segment = this.outputSegments.elementAt(i);
            if(segment.index == index) {
                return segment;
            }
        }
        return null;
    }

    /**
     * Copies up to length page bytes into buffer at offset and returns how many were copied, or -1
     * when no page exists or bitmapOffset has reached bitmapLength. Each byte is XORed with 0xff,
     * so a set pixel in the decoded bitmap comes out as a 0 bit.
     */
    @Override
    public final int readBytes(byte[] buffer, int offset, int length) {
        // The first read of any kind flattens queued placements and run-length rows of the page
        // into its packed bits. initialized makes sure this happens only once, so read, readBytes
        // and peek all share this guard.
        if(!this.initialized) {
            this.compositeInto(this.currentBitmap, this.defaultCombOp, 0, 0, 0, null, 0, 0);
            this.initialized = true;
        }
        if(this.bitmapData != null && this.bitmapOffset < this.bitmapLength) {
            // Example: with bitmapLength 100, bitmapOffset 96 and length 10, count is 4.
            // bitmapOffset then becomes 100, and the next call returns -1.
            int count = Math.min(length, this.bitmapLength - this.bitmapOffset);
            for(int i = 0; i < count; ++i) {
                buffer[offset + i] = (byte)(this.bitmapData[this.bitmapOffset + i] ^ 0xff);
            }
            this.bitmapOffset += count;
            return count;
        }
        return -1;
    }

    @Override
    public final int read() {
        if(!this.initialized) {
            this.compositeInto(this.currentBitmap, this.defaultCombOp, 0, 0, 0, null, 0, 0);
            this.initialized = true;
        }
        if(this.bitmapData != null && this.bitmapOffset < this.bitmapLength) {
            return (this.bitmapData[this.bitmapOffset++] ^ 0xff) & 0xff;
        }
        return -1;
    }

    @Override
    public final int peek() {
        if(!this.initialized) {
            this.compositeInto(this.currentBitmap, this.defaultCombOp, 0, 0, 0, null, 0, 0);
            this.initialized = true;
        }
        if(this.bitmapData != null && this.bitmapOffset < this.bitmapLength) {
            return (this.bitmapData[this.bitmapOffset] ^ 0xff) & 0xff;
        }
        return -1;
    }

    /**
     * Sets the black runs of one row (alternating white and black run lengths) into a packed bit row.
     * Returns the number of run entries consumed.
     */
    public static int packBits(short[] runs, int start, int width, byte[] bits, int offset, int x) {
        // runs holds the alternating white and black run lengths of one row, starting with white.
        // x is the bit position in the destination row where the row begins, and end is one past
        // its last pixel. Only black runs touch bits, and they are ORed in, so the destination
        // must be clear or hold pixels meant to merge with.
        int end = width + x;
        int pos = start;
        while(x < end) {
            // Skips the white run. If it reaches end, the row has no further black run, and only
            // this entry is consumed.
            x += runs[pos];
            int next = pos + 1;
            if(x < end) {
                short black = runs[next];
                pos += 2;
                int firstByte = x / 8;
                int stop = black + x;
                int last = stop - 1;
                int lastByte = last / 8;
                // headMask keeps the bits from x % 8 to the end of the first byte, and tailMask
                // keeps the bits up to last % 8 in the final byte, with bit 7 as the leftmost
                // pixel. Example: x 3 and a black run of 7 give stop 10, last 9, firstByte 0,
                // lastByte 1, headMask 0x1F and tailMask 0xC0 once cast to a byte.
                int headMask = 255 >> x % 8;
                int tailMask = 255 << 7 - last % 8;
                // A run that starts and ends in the same byte needs both masks at once. The byte
                // cast drops the high bits that 255 << n leaves above bit 7.
                if(firstByte == lastByte) {
                    int index = firstByte + offset;
                    bits[index] = (byte)((byte)(headMask & tailMask) | bits[index]);
                }else {
                    int index = offset + firstByte;
                    bits[index] = (byte)((byte)headMask | bits[index]);
                    // Every byte strictly between the first and the last byte of the run is fully
                    // black.
                    while(++firstByte < lastByte) {
                        bits[offset + firstByte] = (byte)-1;
                    }
                    bits[firstByte + offset] |= (byte)tailMask;
                }
                // The next white run starts where this black run stops. If stop reaches end, the
                // while test ends the row after this pair.
                x = stop;
                continue;
            }
            // The white run reached or passed end, so only its entry is consumed. A row therefore
            // always ends on a run whose end is at or beyond end.
            pos = next;
        }
        // Returns the number of run entries the row used. Callers add it to their position to step
        // through a buffer that holds many rows back to back.
        return pos - start;
    }

    /**
     * Counts the run entries of one row without writing any pixels. It pairs white and black runs
     * exactly as packBits does from x 0, so both agree on where the next row starts; renderScaled
     * uses it for rows outside the destination.
     */
    private static int skipRuns(short[] runs, int start, int width) {
        int x = 0;
        int pos = start;
        while(x < width) {
            x += runs[pos++];
            // A black run is consumed only when the white run left room before width, which
            // matches the early exit in packBits.
            if(x < width) {
                x += runs[pos++];
            }
        }
        return pos - start;
    }

    /**
     * Discards count bytes of segment data without checking for end of stream; segment type 52
     * uses it.
     */
    private void skipPadding(int count) {
        for(int i = 0; i < count; ++i) {
            this.stream.read();
        }
    }

    /**
     * Context sizes in bits for refinement templates 0 and 1. switchCodeTable allocates 1 << entry
     * contexts, so template 0 gets 8192 contexts and template 1 gets 1024.
     */
    static final int[] shortOrder = new int[]{13, 10};

    /**
     * Reads a refinement region header: size, position, a combination byte, and a flags byte with
     * the template and the typical-prediction bit, plus two adaptive pixel offsets for template 0.
     * It then refines a reference bitmap into a new region. The reference is the single referred
     * segment when there is one; otherwise it is the page area under the region. The result is
     * composited onto the page or stored, and a referred segment that was refined is removed from
     * its list.
     */
    private void decodeRefinementRegion(int segmentNumber, boolean immediate, int[] referred, int referredCount, PdfProgressListener listener) {
        int[] atX = new int[2];
        int[] atY = new int[2];
        int width = this.readInt();
        if(width == Integer.MAX_VALUE) {
            return;
        }
        int height = this.readInt();
        if(height == Integer.MAX_VALUE) {
            return;
        }
        int x = this.readInt();
        if(x == Integer.MAX_VALUE) {
            return;
        }
        int y = this.readInt();
        if(y == Integer.MAX_VALUE) {
            return;
        }
        // Only the low three bits of regionFlags are used; they pick the combination operator
        // given to composePixels.
        int regionFlags = this.readByte();
        if(regionFlags == Integer.MAX_VALUE) {
            return;
        }
        int flags = this.readByte();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        // Bit 0 of flags picks template 0 or 1; bit 1, tested at the decode call, turns on typical
        // prediction.
        int template = flags & 1;
        // adaptive pixels are only present for template 0
        if(template == 0 && ((atX[0] = this.readSignedByte()) == Integer.MAX_VALUE
                || (atY[0] = this.readSignedByte()) == Integer.MAX_VALUE
                || (atX[1] = this.readSignedByte()) == Integer.MAX_VALUE
                || (atY[1] = this.readSignedByte()) == Integer.MAX_VALUE)) {
            return;
        }
        // While the page height is unknown (regionHeight -1), the page grows downward to fit the
        // bottom of a region that has no reference or is composited at once.
        if((referredCount == 0 || immediate) && this.regionHeight == -1) {
            int bottom = y + height;
            if(bottom > this.stripeHeight) {
                this.currentBitmap.resize(bottom, this.defaultPixel);
            }
        }
        // A region that refers to more than one segment is not decoded.
        if(referredCount > 1) {
            return;
        }
        BitImage reference;
        if(referredCount == 1) {
            ObjectBase segment = this.findSegment(referred[0]);
            // Only a kind-0 segment, a stored bitmap, can serve as the reference; any other kind
            // ends the segment.
            if(segment.getKind() != 0) {
                return;
            }
            reference = (BitImage)segment;
        }else {
            // With no referred segment, the region refines the page pixels currently under it.
            reference = this.currentBitmap.subImage(x, y, width, height);
        }
        // The refinement contexts are reset for the chosen template and the arithmetic decoder
        // restarts on this segment's data, in that order, before any pixel is decoded.
        this.switchCodeTable(template, null);
        this.arithDecoder.reset();
        // Offsets 0, 0 align the reference and the new region at their top-left corners.
        BitImage region = this.decodeTemplateBitmap(width, height, template, (flags >> 1 & 1) != 0, reference, 0, 0, atX, atY);
        if(immediate) {
            this.currentBitmap.composePixels(region, x, y, regionFlags & 7, listener);
        }else {
            // A stored region carries its segment number so that later segments can find it with
            // findSegment.
            region.index = segmentNumber;
            this.outputSegments.addElement(region);
        }
        // Refinement consumes its reference, so the referred entry is removed; later lookups of
        // that number then fail.
        if(referredCount == 1) {
            // the refined segment is consumed
            int target = referred[0];
            Vector<ObjectBase> owner = null;
            int position;
            // The globals list is searched first and then the main list, the same order
            // findSegment uses, so the entry removed is the one that served as the reference.
            for(position = 0; position < this.inputSegments.size(); ++position) {
                if(this.inputSegments.elementAt(position).index == target) {
                    owner = this.inputSegments;
                    break;
                }
            }
            if(owner == null) {
                for(position = 0; position < this.outputSegments.size(); ++position) {
                    if(this.outputSegments.elementAt(position).index == target) {
                        owner = this.outputSegments;
                        break;
                    }
                }
                if(owner == null) {
                    return;
                }
            }
            owner.removeElementAt(position);
        }
    }

    @Override
    public final void finish() {
        super.finish();
        this.arithDecoder = null;
        this.ctxGeneric = null;
        this.ctxRefine = null;
        this.ctxHeightDelta = null;
        this.ctxWidthDelta = null;
        this.ctxExport = null;
        this.ctxAggregate = null;
        this.ctxStripT = null;
        this.ctxInstanceT = null;
        this.ctxFirstS = null;
        this.ctxDeltaS = null;
        this.ctxRefineDx = null;
        this.ctxRefineDy = null;
        this.ctxRefineDw = null;
        this.ctxRefineDh = null;
        this.ctxRefineFlag = null;
        this.ctxIaid = null;
        this.huffmanReader = null;
        this.bitReader = null;
        this.currentBitmap = null;
        this.outputSegments = null;
        this.inputSegments = null;
        this.bitmapData = null;
        this.bitmapLength = 0;
        this.bitmapOffset = 0;
        this.runBuffer = null;
        this.runCurrent = null;
        this.runAbove = null;
        this.runAbove2 = null;
    }

    /**
     * Fixed Huffman tables used when a segment selects a standard table. In each line, the third
     * value holds the markers that readHuffmanTable stores as rangeLength: -1 for the end line, -2
     * for out-of-band, -3 for the lower range and 32 for the upper range. Table A codes aggregate
     * instance counts, export run lengths, collective bitmap sizes and refinement size values.
     */
    private static final HuffmanNode[] standardTableA = new HuffmanNode[]{
            new HuffmanNode(0, 1, 4, 0),
            new HuffmanNode(16, 2, 8, 2),
            new HuffmanNode(272, 3, 16, 6),
            new HuffmanNode(65808, 3, 32, 7),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Width-delta table for symbol dictionaries when width select is 0. Its -2 line yields the
     * Integer.MAX_VALUE that ends a height class.
     */
    private static final HuffmanNode[] standardTableB = new HuffmanNode[]{
            new HuffmanNode(0, 1, 0, 0), new HuffmanNode(1, 2, 0, 2), new HuffmanNode(2, 3, 0, 6),
            new HuffmanNode(3, 4, 3, 14), new HuffmanNode(11, 5, 6, 30), new HuffmanNode(75, 6, 32, 62),
            new HuffmanNode(0, 6, -2, 63), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Width-delta table for symbol dictionaries when width select is 1.
     */
    private static final HuffmanNode[] standardTableC = new HuffmanNode[]{
            new HuffmanNode(0, 1, 0, 0), new HuffmanNode(1, 2, 0, 2), new HuffmanNode(2, 3, 0, 6),
            new HuffmanNode(3, 4, 3, 14), new HuffmanNode(11, 5, 6, 30), new HuffmanNode(0, 6, -2, 62),
            new HuffmanNode(75, 7, 32, 254), new HuffmanNode(-256, 8, 8, 254), new HuffmanNode(-257, 8, -3, 255),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Height-delta table for symbol dictionaries when height select is 0.
     */
    private static final HuffmanNode[] standardTableD = new HuffmanNode[]{
            new HuffmanNode(1, 1, 0, 0), new HuffmanNode(2, 2, 0, 2), new HuffmanNode(3, 3, 0, 6),
            new HuffmanNode(4, 4, 3, 14), new HuffmanNode(12, 5, 6, 30), new HuffmanNode(76, 5, 32, 31),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Height-delta table for symbol dictionaries when height select is 1.
     */
    private static final HuffmanNode[] standardTableE = new HuffmanNode[]{
            new HuffmanNode(1, 1, 0, 0), new HuffmanNode(2, 2, 0, 2), new HuffmanNode(3, 3, 0, 6),
            new HuffmanNode(4, 4, 3, 14), new HuffmanNode(12, 5, 6, 30), new HuffmanNode(76, 6, 32, 62),
            new HuffmanNode(-255, 7, 8, 126), new HuffmanNode(-256, 7, -3, 127), new HuffmanNode(0, 0, -1, 0)};
    /**
     * First-S table for symbol placement regions when its select field is 0; aggregate symbols
     * also use it.
     */
    private static final HuffmanNode[] standardTableF = new HuffmanNode[]{
            new HuffmanNode(0, 2, 7, 0), new HuffmanNode(128, 3, 7, 2), new HuffmanNode(256, 3, 8, 3),
            new HuffmanNode(-1024, 4, 9, 8), new HuffmanNode(-512, 4, 8, 9), new HuffmanNode(-256, 4, 7, 10),
            new HuffmanNode(-32, 4, 5, 11), new HuffmanNode(512, 4, 9, 12), new HuffmanNode(1024, 4, 10, 13),
            new HuffmanNode(-2048, 5, 10, 28), new HuffmanNode(-128, 5, 6, 29), new HuffmanNode(-64, 5, 5, 30),
            new HuffmanNode(-2049, 6, -3, 62), new HuffmanNode(2048, 6, 32, 63), new HuffmanNode(0, 0, -1, 0)};
    /**
     * First-S table for symbol placement regions when its select field is 1.
     */
    private static final HuffmanNode[] standardTableG = new HuffmanNode[]{
            new HuffmanNode(-512, 3, 8, 0), new HuffmanNode(256, 3, 8, 1), new HuffmanNode(512, 3, 9, 2),
            new HuffmanNode(1024, 3, 10, 3), new HuffmanNode(-1024, 4, 9, 8), new HuffmanNode(-256, 4, 7, 9),
            new HuffmanNode(-32, 4, 5, 10), new HuffmanNode(0, 4, 5, 11), new HuffmanNode(128, 4, 7, 12),
            new HuffmanNode(-128, 5, 6, 26), new HuffmanNode(-64, 5, 5, 27), new HuffmanNode(32, 5, 5, 28),
            new HuffmanNode(64, 5, 6, 29), new HuffmanNode(-1025, 5, -3, 30), new HuffmanNode(2048, 5, 32, 31),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Delta-S table for symbol placement when select is 0, and the fixed delta-S table for
     * aggregate symbols. Its -2 line yields the Integer.MAX_VALUE that ends a strip.
     */
    private static final HuffmanNode[] standardTableH = new HuffmanNode[]{
            new HuffmanNode(0, 2, 1, 0), new HuffmanNode(0, 2, -2, 1), new HuffmanNode(4, 3, 4, 4),
            new HuffmanNode(-1, 4, 0, 10), new HuffmanNode(22, 4, 4, 11), new HuffmanNode(38, 4, 5, 12),
            new HuffmanNode(2, 5, 0, 26), new HuffmanNode(70, 5, 6, 27), new HuffmanNode(134, 5, 7, 28),
            new HuffmanNode(3, 6, 0, 58), new HuffmanNode(20, 6, 1, 59), new HuffmanNode(262, 6, 7, 60),
            new HuffmanNode(646, 6, 10, 61), new HuffmanNode(-2, 7, 0, 124), new HuffmanNode(390, 7, 8, 125),
            new HuffmanNode(-15, 8, 3, 252), new HuffmanNode(-5, 8, 1, 253), new HuffmanNode(-7, 9, 1, 508),
            new HuffmanNode(-3, 9, 0, 509), new HuffmanNode(-16, 9, -3, 510), new HuffmanNode(1670, 9, 32, 511),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Delta-S table for symbol placement when its select field is 1.
     */
    private static final HuffmanNode[] standardTableI = new HuffmanNode[]{
            new HuffmanNode(0, 2, -2, 0), new HuffmanNode(-1, 3, 1, 2), new HuffmanNode(1, 3, 1, 3),
            new HuffmanNode(7, 3, 5, 4), new HuffmanNode(-3, 4, 1, 10), new HuffmanNode(43, 4, 5, 11),
            new HuffmanNode(75, 4, 6, 12), new HuffmanNode(3, 5, 1, 26), new HuffmanNode(139, 5, 7, 27),
            new HuffmanNode(267, 5, 8, 28), new HuffmanNode(5, 6, 1, 58), new HuffmanNode(39, 6, 2, 59),
            new HuffmanNode(523, 6, 8, 60), new HuffmanNode(1291, 6, 11, 61), new HuffmanNode(-5, 7, 1, 124),
            new HuffmanNode(779, 7, 9, 125), new HuffmanNode(-31, 8, 4, 252), new HuffmanNode(-11, 8, 2, 253),
            new HuffmanNode(-15, 9, 2, 508), new HuffmanNode(-7, 9, 1, 509), new HuffmanNode(-32, 9, -3, 510),
            new HuffmanNode(3339, 9, 32, 511), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Delta-S table for symbol placement when its select field is 2.
     */
    private static final HuffmanNode[] standardTableJ = new HuffmanNode[]{
            new HuffmanNode(-2, 2, 2, 0), new HuffmanNode(6, 2, 6, 1), new HuffmanNode(0, 2, -2, 2),
            new HuffmanNode(-3, 5, 0, 24), new HuffmanNode(2, 5, 0, 25), new HuffmanNode(70, 5, 5, 26),
            new HuffmanNode(3, 6, 0, 54), new HuffmanNode(102, 6, 5, 55), new HuffmanNode(134, 6, 6, 56),
            new HuffmanNode(198, 6, 7, 57), new HuffmanNode(326, 6, 8, 58), new HuffmanNode(582, 6, 9, 59),
            new HuffmanNode(1094, 6, 10, 60), new HuffmanNode(-21, 7, 4, 122), new HuffmanNode(-4, 7, 0, 123),
            new HuffmanNode(4, 7, 0, 124), new HuffmanNode(2118, 7, 11, 125), new HuffmanNode(-5, 8, 0, 252),
            new HuffmanNode(5, 8, 0, 253), new HuffmanNode(-22, 8, -3, 254), new HuffmanNode(4166, 8, 32, 255),
            new HuffmanNode(0, 0, -1, 0)};
    /**
     * Strip delta-T table for symbol placement when select is 0, and the fixed one for aggregate
     * symbols.
     */
    private static final HuffmanNode[] standardTableK = new HuffmanNode[]{
            new HuffmanNode(1, 1, 0, 0), new HuffmanNode(2, 2, 1, 2), new HuffmanNode(4, 4, 0, 12),
            new HuffmanNode(5, 4, 1, 13), new HuffmanNode(7, 5, 1, 28), new HuffmanNode(9, 5, 2, 29),
            new HuffmanNode(13, 6, 2, 60), new HuffmanNode(17, 7, 2, 122), new HuffmanNode(21, 7, 3, 123),
            new HuffmanNode(29, 7, 4, 124), new HuffmanNode(45, 7, 5, 125), new HuffmanNode(77, 7, 6, 126),
            new HuffmanNode(141, 7, 32, 127), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Strip delta-T table for symbol placement when its select field is 1.
     */
    private static final HuffmanNode[] standardTableL = new HuffmanNode[]{
            new HuffmanNode(1, 1, 0, 0), new HuffmanNode(2, 2, 0, 2), new HuffmanNode(3, 3, 1, 6),
            new HuffmanNode(5, 5, 0, 28), new HuffmanNode(6, 5, 1, 29), new HuffmanNode(8, 6, 1, 60),
            new HuffmanNode(10, 7, 0, 122), new HuffmanNode(11, 7, 1, 123), new HuffmanNode(13, 7, 2, 124),
            new HuffmanNode(17, 7, 3, 125), new HuffmanNode(25, 7, 4, 126), new HuffmanNode(41, 8, 5, 254),
            new HuffmanNode(73, 8, 32, 255), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Strip delta-T table for symbol placement when its select field is 2.
     */
    private static final HuffmanNode[] standardTableM = new HuffmanNode[]{
            new HuffmanNode(1, 1, 0, 0), new HuffmanNode(2, 3, 0, 4), new HuffmanNode(7, 3, 3, 5),
            new HuffmanNode(3, 4, 0, 12), new HuffmanNode(5, 4, 1, 13), new HuffmanNode(4, 5, 0, 28),
            new HuffmanNode(15, 6, 1, 58), new HuffmanNode(17, 6, 2, 59), new HuffmanNode(21, 6, 3, 60),
            new HuffmanNode(29, 6, 4, 61), new HuffmanNode(45, 6, 5, 62), new HuffmanNode(77, 7, 6, 126),
            new HuffmanNode(141, 7, 32, 127), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Table for refinement width, height, x and y deltas when the matching select field is 0.
     */
    private static final HuffmanNode[] standardTableN = new HuffmanNode[]{
            new HuffmanNode(0, 1, 0, 0), new HuffmanNode(-2, 3, 0, 4), new HuffmanNode(-1, 3, 0, 5),
            new HuffmanNode(1, 3, 0, 6), new HuffmanNode(2, 3, 0, 7), new HuffmanNode(0, 0, -1, 0)};
    /**
     * Table for refinement deltas when the matching select field is 1. Symbol dictionaries also
     * use it for the x and y offsets of single refined symbols.
     */
    private static final HuffmanNode[] standardTableO = new HuffmanNode[]{
            new HuffmanNode(0, 1, 0, 0), new HuffmanNode(-1, 3, 0, 4), new HuffmanNode(1, 3, 0, 5),
            new HuffmanNode(-2, 4, 0, 12), new HuffmanNode(2, 4, 0, 13), new HuffmanNode(-4, 5, 1, 28),
            new HuffmanNode(3, 5, 1, 29), new HuffmanNode(-8, 6, 2, 60), new HuffmanNode(5, 6, 2, 61),
            new HuffmanNode(-24, 7, 4, 124), new HuffmanNode(9, 7, 4, 125), new HuffmanNode(-25, 7, -3, 126),
            new HuffmanNode(25, 7, 32, 127), new HuffmanNode(0, 0, -1, 0)};

    /**
     * Decodes a width x height bitmap one pixel at a time with the arithmetic decoder over
     * ctxRefine. Each context mixes pixels already decoded in the new bitmap with pixels of
     * reference around the same spot, shifted by (dx, dy). Template 1 builds a 10-bit context.
     * Template 0 builds a 13-bit one that adds an adaptive pixel from the new bitmap at (atX[0],
     * atY[0]) and one from the reference at (atX[1], atY[1]). With typical prediction, rows
     * flagged as typical copy pixels whose reference neighbourhood is uniform.
     */
    private BitImage decodeTemplateBitmap(int width, int height, int template, boolean typicalPrediction, BitImage reference, int dx, int dy, int[] atX, int[] atY) {
        // Each BitCursor walks one bitmap row left to right: getPixel places it and each nextPixel
        // call returns the next pixel. The windows below are preloaded so that one shift per
        // column keeps them aligned with col.
        BitCursor above = new BitCursor();
        BitCursor left = new BitCursor();
        BitCursor refAbove = new BitCursor();
        BitCursor refRow = new BitCursor();
        BitCursor refBelow = new BitCursor();
        BitCursor atCursor = new BitCursor();
        BitCursor refAt = new BitCursor();
        BitCursor tpAbove = new BitCursor();
        BitCursor tpRow = new BitCursor();
        BitCursor tpBelow = new BitCursor();
        BitImage result = new BitImage(this, 0, width, height, true, 0);
        // A reference that holds only run lengths gets packed bits built from its runs, one row
        // per stride, before any cursor reads it.
        if(reference.bits == null) {
            reference.bits = new byte[reference.stride * reference.height + 1];
            int pos = 0;
            int offset = 0;
            for(int row = 0; row < reference.height; ++row) {
                pos += packBits(reference.shortValues, pos, reference.width, reference.bits, offset, 0);
                offset += reference.stride;
            }
        }
        // The run form is dropped, so from here on the reference exists only as packed bits.
        reference.shortValues = null;
        int tpContext;
        if(template != 0) {
            tpContext = 8;
        }else {
            tpContext = 16;
        }
        int lineTypical = 0;
        for(int row = 0; row < height; ++row) {
            // lineTypical flips whenever the toggle decodes as 1, so it stays set across rows
            // until another 1 clears it.
            if(typicalPrediction && this.arithDecoder.decodeBit(tpContext, this.ctxRefine) != 0) {
                lineTypical ^= 1;
            }
            if(template != 0) {
                int prevRow = row - 1;
                result.getPixel(0, prevRow, above);
                int aboveBits = result.nextPixel(above);
                result.getPixel(-1, row, left);
                // Reference coordinates are region coordinates minus (dx, dy). refRow starts one
                // column left, so after the first shift its window covers col - 1, col and col + 1
                // of the reference row.
                int refX = -dx;
                int refPrevRow = prevRow - dy;
                reference.getPixel(refX, refPrevRow, refAbove);
                int refLeftX = -1 - dx;
                int refRowY = row - dy;
                reference.getPixel(refLeftX, refRowY, refRow);
                int refRowBits = reference.nextPixel(refRow) << 1 | reference.nextPixel(refRow);
                int refNextRow = row + 1 - dy;
                reference.getPixel(refX, refNextRow, refBelow);
                int refBelowBits = reference.nextPixel(refBelow);
                int tpAboveBits;
                int tpRowBits;
                int tpBelowBits;
                if(typicalPrediction) {
                    reference.getPixel(refLeftX, refPrevRow, tpAbove);
                    // Each typical-prediction window holds three reference pixels from the row
                    // above, the matching row and the row below, and each column shifts one more
                    // pixel in.
                    tpAboveBits = (reference.nextPixel(tpAbove) << 1 | reference.nextPixel(tpAbove)) << 1 | reference.nextPixel(tpAbove);
                    reference.getPixel(refLeftX, refRowY, tpRow);
                    tpRowBits = (reference.nextPixel(tpRow) << 1 | reference.nextPixel(tpRow)) << 1 | reference.nextPixel(tpRow);
                    reference.getPixel(refLeftX, refNextRow, tpBelow);
                    tpBelowBits = (reference.nextPixel(tpBelow) << 1 | reference.nextPixel(tpBelow)) << 1 | reference.nextPixel(tpBelow);
                }else {
                    tpBelowBits = 0;
                    tpRowBits = 0;
                    tpAboveBits = 0;
                }
                for(int col = 0; col < width; ++col) {
                    aboveBits = (aboveBits << 1 | result.nextPixel(above)) & 7;
                    refRowBits = (refRowBits << 1 | reference.nextPixel(refRow)) & 7;
                    refBelowBits = (refBelowBits << 1 | reference.nextPixel(refBelow)) & 3;
                    if(typicalPrediction) {
                        tpAboveBits = (tpAboveBits << 1 | reference.nextPixel(tpAbove)) & 7;
                        tpRowBits = (tpRowBits << 1 | reference.nextPixel(tpRow)) & 7;
                        tpBelowBits = (tpBelowBits << 1 | reference.nextPixel(tpBelow)) & 7;
                        // On a typical row, a window that is all white or all black in all three
                        // reference rows fixes the pixel without calling the arithmetic decoder.
                        if(lineTypical != 0 && tpAboveBits == 0 && tpRowBits == 0 && tpBelowBits == 0) {
                            result.clearPixel(col, row);
                            continue;
                        }
                        if(lineTypical != 0 && tpAboveBits == 7 && tpRowBits == 7 && tpBelowBits == 7) {
                            result.setPixel(col, row);
                            continue;
                        }
                    }
                    int leftBit = result.nextPixel(left);
                    int refBit = reference.nextPixel(refAbove);
                    // Template 1 context layout: bits 7-9 hold the three pixels above (col - 1 to
                    // col + 1), bit 6 the left pixel and bit 5 the reference pixel above. Bits 2-4
                    // hold the reference row and bits 0-1 the reference row below (col and col +
                    // 1). An all-black neighbourhood gives context 1023, the top of the 1 << 10
                    // table.
                    if(this.arithDecoder.decodeBit(leftBit << 6 | aboveBits << 7 | refBit << 5 | refRowBits << 2 | refBelowBits, this.ctxRefine) != 0) {
                        result.setPixel(col, row);
                    }
                }
            }else {
                // Template 0 keeps two pixels above (col and col + 1), two reference pixels above,
                // three on the reference row and three below it. It also uses the two adaptive
                // pixels, whose cursors start at their offsets from column 0.
                int prevRow = row - 1;
                result.getPixel(0, prevRow, above);
                int aboveBits = result.nextPixel(above);
                result.getPixel(-1, row, left);
                int refPrevRow = prevRow - dy;
                reference.getPixel(-dx, refPrevRow, refAbove);
                int refAboveBits = reference.nextPixel(refAbove);
                int refLeftX = -1 - dx;
                int refRowY = row - dy;
                reference.getPixel(refLeftX, refRowY, refRow);
                int refRowBits = reference.nextPixel(refRow) << 1 | reference.nextPixel(refRow);
                int refNextRow = row + 1 - dy;
                reference.getPixel(refLeftX, refNextRow, refBelow);
                int refBelowBits = reference.nextPixel(refBelow) << 1 | reference.nextPixel(refBelow);
                // The adaptive cursors advance one pixel per column, so each reads its fixed
                // offset relative to col.
                result.getPixel(atX[0], row + atY[0], atCursor);
                reference.getPixel(atX[1] - dx, atY[1] + row - dy, refAt);
                int tpAboveBits;
                int tpRowBits;
                int tpBelowBits;
                if(typicalPrediction) {
                    reference.getPixel(refLeftX, refPrevRow, tpAbove);
                    tpAboveBits = (reference.nextPixel(tpAbove) << 1 | reference.nextPixel(tpAbove)) << 1 | reference.nextPixel(tpAbove);
                    reference.getPixel(refLeftX, refRowY, tpRow);
                    tpRowBits = (reference.nextPixel(tpRow) << 1 | reference.nextPixel(tpRow)) << 1 | reference.nextPixel(tpRow);
                    reference.getPixel(refLeftX, refNextRow, tpBelow);
                    tpBelowBits = (reference.nextPixel(tpBelow) << 1 | reference.nextPixel(tpBelow)) << 1 | reference.nextPixel(tpBelow);
                }else {
                    tpBelowBits = 0;
                    tpRowBits = 0;
                    tpAboveBits = 0;
                }
                for(int col = 0; col < width; ++col) {
                    aboveBits = (aboveBits << 1 | result.nextPixel(above)) & 3;
                    refAboveBits = (refAboveBits << 1 | reference.nextPixel(refAbove)) & 3;
                    refRowBits = (refRowBits << 1 | reference.nextPixel(refRow)) & 7;
                    refBelowBits = (refBelowBits << 1 | reference.nextPixel(refBelow)) & 7;
                    if(typicalPrediction) {
                        tpAboveBits = (tpAboveBits << 1 | reference.nextPixel(tpAbove)) & 7;
                        tpRowBits = (tpRowBits << 1 | reference.nextPixel(tpRow)) & 7;
                        tpBelowBits = (tpBelowBits << 1 | reference.nextPixel(tpBelow)) & 7;
                        if(lineTypical != 0 && tpAboveBits == 0 && tpRowBits == 0 && tpBelowBits == 0) {
                            result.clearPixel(col, row);
                            continue;
                        }
                        if(lineTypical != 0 && tpAboveBits == 7 && tpRowBits == 7 && tpBelowBits == 7) {
                            result.setPixel(col, row);
                            continue;
                        }
                    }
                    int leftBit = result.nextPixel(left);
                    int atBit = result.nextPixel(atCursor);
                    int refAtBit = reference.nextPixel(refAt);
                    // Template 0 context layout: bits 11-12 above, bit 10 left, bits 8-9 reference
                    // above, bits 5-7 reference row, bits 2-4 reference row below, bit 1 the
                    // region's adaptive pixel and bit 0 the reference's adaptive pixel; 13 bits in
                    // all.
                    if(this.arithDecoder.decodeBit(aboveBits << 11 | leftBit << 10 | refAboveBits << 8 | refRowBits << 5 | refBelowBits << 2 | atBit << 1 | refAtBit, this.ctxRefine) != 0) {
                        result.setPixel(col, row);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prepares ctxRefine for a refinement template. When stats is given and stats.size equals the
     * template's shortOrder entry, its contents are copied in: into the existing table when that
     * has the same size, otherwise as a new copy. Without matching stats, a table of that size is
     * cleared; otherwise a new table of 1 << entry contexts is allocated.
     */
    private void switchCodeTable(int template, PixelBuffer stats) {
        int rangeBits = shortOrder[template];
        if(stats != null && stats.size == rangeBits) {
            if(this.ctxRefine.size == rangeBits) {
                this.ctxRefine.copyFrom(stats);
                return;
            }
            this.ctxRefine = stats.copy();
            return;
        }
        if(this.ctxRefine.size == rangeBits) {
            this.ctxRefine.clear();
            return;
        }
        this.ctxRefine = new PixelBuffer(1 << rangeBits);
    }

    /**
     * Decodes a generic bitmap either with MMR two-dimensional coding or with the arithmetic
     * decoder over ctxGeneric, using one of four context templates. The MMR path keeps each row as
     * a list of colour-change positions derived from the previous row's list, then paints its
     * black spans. The arithmetic path builds each pixel's context from pixels two rows up, one
     * row up, to the left and at adaptive offsets. When useSkip is set, cells marked in skip are
     * forced to 0, and dataLength decides how the MMR path leaves the stream.
     */
    private BitImage decodePatternBitmap(boolean mmr, int width, int height, int template, boolean typicalPrediction, boolean useSkip, BitImage skip, int[] atX, int[] atY, int dataLength, PdfProgressListener listener) {
        BitCursor twoAbove = new BitCursor();
        BitCursor oneAbove = new BitCursor();
        BitCursor at1 = new BitCursor();
        BitCursor at2 = new BitCursor();
        BitCursor at3 = new BitCursor();
        BitCursor at4 = new BitCursor();
        BitImage result = new BitImage(this, 0, width, height, true, 0);
        // codingLine holds the change positions of the row being decoded, alternating black starts
        // and white starts, and ends at width. The size width + 2 leaves room for terminators.
        // Starting with width, width makes the imaginary row above row 0 entirely white.
        if(mmr) {
            this.bitReader.reset();
            int size = width + 2;
            int[] refLine = new int[size];
            int[] codingLine = new int[size];
            codingLine[1] = width;
            codingLine[0] = width;
            // The previous row's changes become the reference line, copied up to the first entry
            // at or beyond width and then closed with two width entries, so b1 and b2 lookups
            // always stop there.
            for(int row = 0; row < height; ++row) {
                int n = 0;
                while(true) {
                    int edge = codingLine[n];
                    if(edge >= width) {
                        break;
                    }
                    refLine[n] = edge;
                    ++n;
                }
                refLine[n + 1] = width;
                refLine[n] = width;
                int refPos = 0;
                int codePos = 0;
                int a0 = 0;
                // Each pass decodes one mode code through a 7-bit lookup in MmrCodes.table, where
                // entry[0] is the code length and entry[1] the mode. When fewer than seven bits
                // are buffered, they are looked up padded with zeros. If that finds a negative or
                // too long length, another byte is loaded and the top seven unread bits are looked
                // up again.
                do {
                    BitReader reader = this.bitReader;
                    int bitCount = reader.bitCount;
                    short[] entry;
                    if(bitCount == 0) {
                        int buffer = reader.bitBuffer = reader.stream.read() & 0xff;
                        reader.bitCount = 8;
                        reader.byteCount++;
                        entry = MmrCodes.table[buffer >> 1 & 0x7f];
                    }else {
                        short[][] codes = MmrCodes.table;
                        if(bitCount == 8) {
                            entry = codes[reader.bitBuffer >> 1 & 0x7f];
                        }else {
                            int buffer = reader.bitBuffer;
                            entry = codes[buffer << 7 - bitCount & 0x7f];
                            short codeLength = entry[0];
                            if(codeLength < 0 || codeLength > bitCount) {
                                // After the refill, the buffer holds oldCount + 8 bits, so
                                // shifting right by oldCount + 1 puts the seven oldest unread bits
                                // at the bottom.
                                int refilled = reader.bitBuffer = buffer << 8 | reader.stream.read() & 0xff;
                                int oldCount = reader.bitCount;
                                reader.bitCount = oldCount + 8;
                                reader.byteCount++;
                                entry = codes[refilled >> oldCount + 1 & 0x7f];
                            }
                        }
                    }
                    short codeLength = entry[0];
                    short mode;
                    // A negative code length is handled as mode 0 and consumes no bits.
                    if(codeLength < 0) {
                        mode = 0;
                    }else {
                        reader.bitCount -= codeLength;
                        mode = entry[1];
                    }
                    int next;
                    switch(mode) {
                        case 0:
                            // pass mode
                            if(refLine[refPos] < width) {
                                a0 = refLine[refPos + 1];
                                refPos += 2;
                            }
                            continue;
                        case 1: {
                            // horizontal mode: two runs, starting with the current color
                            int firstRun;
                            int secondRun;
                            // An odd codePos means the next change is black to white, so the
                            // current colour is black and the first run is read as black. Runs of
                            // 64 or more are followed by further codes until a run below 64 ends
                            // the sum.
                            if((codePos & 1) != 0) {
                                firstRun = 0;
                                int run;
                                do {
                                    run = this.bitReader.readBlackRun();
                                    firstRun += run;
                                }while(run >= 64);
                                secondRun = 0;
                                do {
                                    run = this.bitReader.readWhiteRun();
                                    secondRun += run;
                                }while(run >= 64);
                            }else {
                                firstRun = 0;
                                int run;
                                do {
                                    run = this.bitReader.readWhiteRun();
                                    firstRun += run;
                                }while(run >= 64);
                                secondRun = 0;
                                do {
                                    run = this.bitReader.readBlackRun();
                                    secondRun += run;
                                }while(run >= 64);
                            }
                            // Two zero-length runs record no change.
                            if(firstRun <= 0 && secondRun <= 0) {
                                continue;
                            }
                            int after = codePos + 1;
                            // Horizontal mode records a0 + firstRun and that plus secondRun as two
                            // changes. Example: a0 10, a white run of 5 and a black run of 3 store
                            // 15 and 18 and leave a0 at 18. refPos then steps by pairs to the
                            // first b1 beyond a0.
                            a0 = (codingLine[codePos] = a0 + firstRun) + secondRun;
                            codingLine[after] = a0;
                            while(true) {
                                int b1 = refLine[refPos];
                                if(b1 > a0 || b1 >= width) {
                                    break;
                                }
                                refPos += 2;
                            }
                            codePos += 2;
                            continue;
                        }
                        // Vertical mode 0: the change falls exactly on b1, and refPos moves on by
                        // one entry.
                        case 2:
                            next = codePos + 1;
                            a0 = refLine[refPos];
                            codingLine[codePos] = a0;
                            if(refLine[refPos] < width) {
                                ++refPos;
                            }
                            break;
                        // Cases 3, 5 and 7 place the change 1, 2 or 3 pixels right of b1, then
                        // move b1 past a0 in steps of two entries so the colour parity is kept.
                        case 3:
                            next = codePos + 1;
                            a0 = refLine[refPos] + 1;
                            codingLine[codePos] = a0;
                            if(refLine[refPos] < width) {
                                ++refPos;
                                while(true) {
                                    int b1 = refLine[refPos];
                                    if(b1 > a0 || b1 >= width) {
                                        break;
                                    }
                                    refPos += 2;
                                }
                            }
                            break;
                        // Cases 4, 6 and 8 place the change 1, 2 or 3 pixels left of b1. refPos
                        // steps back one entry so the search can find a b1 now right of a0; at
                        // refPos 0 it steps forward instead.
                        case 4:
                            next = codePos + 1;
                            a0 = refLine[refPos] - 1;
                            codingLine[codePos] = a0;
                            if(refPos > 0) {
                                --refPos;
                            }else {
                                ++refPos;
                            }
                            while(true) {
                                int b1 = refLine[refPos];
                                if(b1 > a0 || b1 >= width) {
                                    break;
                                }
                                refPos += 2;
                            }
                            break;
                        case 5:
                            next = codePos + 1;
                            a0 = refLine[refPos] + 2;
                            codingLine[codePos] = a0;
                            if(refLine[refPos] < width) {
                                ++refPos;
                                while(true) {
                                    int b1 = refLine[refPos];
                                    if(b1 > a0 || b1 >= width) {
                                        break;
                                    }
                                    refPos += 2;
                                }
                            }
                            break;
                        case 6:
                            next = codePos + 1;
                            a0 = refLine[refPos] - 2;
                            codingLine[codePos] = a0;
                            if(refPos > 0) {
                                --refPos;
                            }else {
                                ++refPos;
                            }
                            while(true) {
                                int b1 = refLine[refPos];
                                if(b1 > a0 || b1 >= width) {
                                    break;
                                }
                                refPos += 2;
                            }
                            break;
                        case 7:
                            next = codePos + 1;
                            a0 = refLine[refPos] + 3;
                            codingLine[codePos] = a0;
                            if(refLine[refPos] < width) {
                                ++refPos;
                                while(true) {
                                    int b1 = refLine[refPos];
                                    if(b1 > a0 || b1 >= width) {
                                        break;
                                    }
                                    refPos += 2;
                                }
                            }
                            break;
                        case 8:
                            next = codePos + 1;
                            a0 = refLine[refPos] - 3;
                            codingLine[codePos] = a0;
                            if(refPos > 0) {
                                --refPos;
                            }else {
                                ++refPos;
                            }
                            while(true) {
                                int b1 = refLine[refPos];
                                if(b1 > a0 || b1 >= width) {
                                    break;
                                }
                                refPos += 2;
                            }
                            break;
                        // Any other mode value records nothing and decodes another code.
                        default:
                            continue;
                    }
                    codePos = next;
                }while(a0 < width);
                // The row list ends at width. Entries 0 and 1, 2 and 3, and so on are the start
                // and end of black spans, set pixel by pixel. Example: codingLine 3, 7, width sets
                // pixels 3 to 6.
                codingLine[codePos] = width;
                int k = 0;
                while(true) {
                    int start = codingLine[k];
                    if(start >= width) {
                        break;
                    }
                    for(; start < codingLine[k + 1]; ++start) {
                        result.setPixel(start, row);
                    }
                    k += 2;
                }
            }
            // After the last row, a known byte count makes the reader consume the rest of the data
            // so the next header is read from the right place. With a negative count, the bit
            // buffer is instead topped up to at least 24 bits.
            BitReader reader = this.bitReader;
            if(dataLength >= 0) {
                while(reader.byteCount < dataLength) {
                    reader.stream.read();
                    reader.byteCount++;
                }
            }else {
                while(reader.bitCount < 24) {
                    reader.bitBuffer = reader.bitBuffer << 8 | reader.stream.read() & 0xff;
                    reader.bitCount += 8;
                    reader.byteCount++;
                }
            }
        }else {
            int tpContext;
            if(typicalPrediction) {
                if(template == 0) {
                    tpContext = 14675;
                }else if(template == 1) {
                    tpContext = 1946;
                }else if(template == 2) {
                    tpContext = 227;
                }else if(template == 3) {
                    tpContext = 394;
                }else {
                    tpContext = 0;
                }
            }else {
                tpContext = 0;
            }
            // The listener is polled once every 51 rows, not on every row. A cancelled decode
            // returns the partly filled bitmap at once.
            int counter = 0;
            int lineTypical = 0;
            for(int row = 0; row < height; ++row) {
                ++counter;
                if(counter > 50) {
                    if(listener != null && listener.pdfCancelled()) {
                        return result;
                    }
                    counter = 0;
                }
                if(typicalPrediction) {
                    if(this.arithDecoder.decodeBit(tpContext, this.ctxGeneric) != 0) {
                        lineTypical ^= 1;
                    }
                    if(lineTypical != 0) {
                        // row is a copy of the previous one
                        byte[] bits = result.bits;
                        int stride = result.stride;
                        // Row 0 has no previous row, so a typical row 0 keeps the bitmap's initial
                        // contents.
                        if(row > 0) {
                            System.arraycopy(bits, (row - 1) * stride, bits, stride * row, stride);
                        }
                        continue;
                    }
                }
                // Template 0 builds a 16-bit context: three pixels two rows up (col - 1 to col +
                // 1) in bits 13-15, five pixels one row up (col - 2 to col + 2) in bits 8-12, the
                // four pixels to the left in bits 4-7, and the four adaptive pixels in bits 0-3.
                if(template == 0) {
                    result.getPixel(0, row - 2, twoAbove);
                    int first = result.nextPixel(twoAbove);
                    int second = result.nextPixel(twoAbove);
                    result.getPixel(0, row - 1, oneAbove);
                    int third = result.nextPixel(oneAbove);
                    int fourth = result.nextPixel(oneAbove);
                    int fifth = result.nextPixel(oneAbove);
                    result.getPixel(atX[0], atY[0] + row, at1);
                    result.getPixel(atX[1], atY[1] + row, at2);
                    result.getPixel(atX[2], atY[2] + row, at3);
                    result.getPixel(atX[3], row + atY[3], at4);
                    // Both windows start with the pixels at and right of column 0 already read.
                    // Their unset upper bits stand for positions left of 0, and each column shifts
                    // in one more pixel.
                    int aboveBits = (third << 1 | fourth) << 1 | fifth;
                    int above2Bits = first << 1 | second;
                    int currentBits = 0;
                    for(int col = 0; col < width; ++col) {
                        int atBit1 = result.nextPixel(at1);
                        int atBit2 = result.nextPixel(at2);
                        int atBit3 = result.nextPixel(at3);
                        int atBit4 = result.nextPixel(at4);
                        int bit;
                        // A skipped cell is decoded as 0 without touching the arithmetic decoder,
                        // but it still enters currentBits like any other pixel.
                        if(useSkip && skip.testPixel(col, row) != 0) {
                            bit = 0;
                        }else {
                            // Example: if the only black neighbour is directly above at col,
                            // aboveBits is binary 00100 and the context is 4 << 8 = 1024.
                            bit = this.arithDecoder.decodeBit(above2Bits << 13 | aboveBits << 8 | currentBits << 4 | atBit1 << 3 | atBit2 << 2 | atBit3 << 1 | atBit4, this.ctxGeneric);
                            if(bit != 0) {
                                result.setPixel(col, row);
                            }
                        }
                        above2Bits = (above2Bits << 1 | result.nextPixel(twoAbove)) & 7;
                        aboveBits = (aboveBits << 1 | result.nextPixel(oneAbove)) & 0x1f;
                        currentBits = (currentBits << 1 | bit) & 0xf;
                    }
                }else if(template == 1) {
                    // Template 1 builds a 13-bit context: four pixels two rows up in bits 9-12,
                    // five one row up in bits 4-8, three to the left in bits 1-3 and one adaptive
                    // pixel in bit 0.
                    result.getPixel(0, row - 2, twoAbove);
                    int first = result.nextPixel(twoAbove);
                    int second = result.nextPixel(twoAbove);
                    int third = result.nextPixel(twoAbove);
                    result.getPixel(0, row - 1, oneAbove);
                    int aboveBits = (result.nextPixel(oneAbove) << 1 | result.nextPixel(oneAbove)) << 1 | result.nextPixel(oneAbove);
                    result.getPixel(atX[0], atY[0] + row, at1);
                    int above2Bits = (first << 1 | second) << 1 | third;
                    int currentBits = 0;
                    for(int col = 0; col < width; ++col) {
                        int shifted = currentBits << 1;
                        int atBit = result.nextPixel(at1);
                        int bit;
                        if(useSkip && skip.testPixel(col, row) != 0) {
                            bit = 0;
                        }else {
                            bit = this.arithDecoder.decodeBit(atBit | (above2Bits << 9 | aboveBits << 4 | shifted), this.ctxGeneric);
                            if(bit != 0) {
                                result.setPixel(col, row);
                            }
                        }
                        above2Bits = (above2Bits << 1 | result.nextPixel(twoAbove)) & 0xf;
                        aboveBits = (aboveBits << 1 | result.nextPixel(oneAbove)) & 0x1f;
                        currentBits = (shifted | bit) & 7;
                    }
                }else if(template == 2) {
                    // Template 2 builds a 10-bit context: three pixels two rows up in bits 7-9,
                    // four one row up in bits 3-6, two to the left in bits 1-2 and one adaptive
                    // pixel in bit 0.
                    result.getPixel(0, row - 2, twoAbove);
                    int first = result.nextPixel(twoAbove);
                    int second = result.nextPixel(twoAbove);
                    result.getPixel(0, row - 1, oneAbove);
                    int aboveBits = result.nextPixel(oneAbove) << 1 | result.nextPixel(oneAbove);
                    result.getPixel(atX[0], atY[0] + row, at1);
                    int above2Bits = first << 1 | second;
                    int col = 0;
                    int currentBits = 0;
                    while(col < width) {
                        int shifted = currentBits << 1;
                        int atBit = result.nextPixel(at1);
                        int bit;
                        if(useSkip && skip.testPixel(col, row) != 0) {
                            bit = 0;
                        }else {
                            bit = this.arithDecoder.decodeBit(above2Bits << 7 | aboveBits << 3 | shifted | atBit, this.ctxGeneric);
                            if(bit != 0) {
                                result.setPixel(col, row);
                            }
                        }
                        above2Bits = (above2Bits << 1 | result.nextPixel(twoAbove)) & 7;
                        aboveBits = (aboveBits << 1 | result.nextPixel(oneAbove)) & 0xf;
                        ++col;
                        currentBits = (shifted | bit) & 3;
                    }
                }else if(template == 3) {
                    // Template 3 builds a 10-bit context from one row only: five pixels above in
                    // bits 5-9, four to the left in bits 1-4 and one adaptive pixel in bit 0.
                    result.getPixel(0, row - 1, oneAbove);
                    int first = result.nextPixel(oneAbove);
                    int second = result.nextPixel(oneAbove);
                    result.getPixel(atX[0], row + atY[0], at1);
                    int aboveBits = first << 1 | second;
                    int currentBits = 0;
                    for(int col = 0; col < width; ++col) {
                        int shifted = currentBits << 1;
                        int atBit = result.nextPixel(at1);
                        int bit;
                        if(useSkip && skip.testPixel(col, row) != 0) {
                            bit = 0;
                        }else {
                            bit = this.arithDecoder.decodeBit(aboveBits << 5 | shifted | atBit, this.ctxGeneric);
                            if(bit != 0) {
                                result.setPixel(col, row);
                            }
                        }
                        aboveBits = (aboveBits << 1 | result.nextPixel(oneAbove)) & 0x1f;
                        currentBits = (bit | shifted) & 0xf;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decodes a grid region. Each of the gridWidth x gridHeight cells holds a gray value, decoded
     * as Gray-coded bit planes, that selects a pattern from the single referred pattern
     * dictionary. The pattern is drawn at the cell's position, which steps from (gridX, gridY) by
     * (vectorX, vectorY) with eight fraction bits. The finished region is composited onto the page
     * or stored.
     */
    private void decodePatternRegion(int segmentNumber, boolean immediate, int[] referred, int referredCount, PdfProgressListener listener) {
        int width = this.readInt();
        if(width == Integer.MAX_VALUE) {
            return;
        }
        int height = this.readInt();
        if(height == Integer.MAX_VALUE) {
            return;
        }
        int x = this.readInt();
        if(x == Integer.MAX_VALUE) {
            return;
        }
        int y = this.readInt();
        if(y == Integer.MAX_VALUE) {
            return;
        }
        int regionFlags = this.readByte();
        if(regionFlags == Integer.MAX_VALUE) {
            return;
        }
        int flags = this.readByte();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        boolean mmr;
        // Bit 0 of flags selects MMR, bits 1-2 the template and bit 3 cell skipping. Bits 4-6 give
        // the operator for drawing patterns, and bit 7 the region's initial pixel value.
        if((flags & 1) != 0) {
            mmr = true;
        }else {
            mmr = false;
        }
        int template = flags >> 1 & 3;
        boolean enableSkip;
        if((flags >> 3 & 1) != 0) {
            enableSkip = true;
        }else {
            enableSkip = false;
        }
        int gridWidth = this.readInt();
        if(gridWidth == Integer.MAX_VALUE) {
            return;
        }
        int gridHeight = this.readInt();
        if(gridHeight == Integer.MAX_VALUE) {
            return;
        }
        int gridX = this.readInt32();
        if(gridX == Integer.MAX_VALUE) {
            return;
        }
        int gridY = this.readInt32();
        if(gridY == Integer.MAX_VALUE) {
            return;
        }
        int vectorX = this.readShort();
        if(vectorX == Integer.MAX_VALUE) {
            return;
        }
        int vectorY = this.readShort();
        if(vectorY == Integer.MAX_VALUE) {
            return;
        }
        // A region of zero width or height, or a grid of zero height, is ignored. The divisions
        // reject sizes whose product would overflow int: width 70000 and height 40000 fail because
        // 70000 >= 53687.
        if(width != 0 && height != 0) {
            if(width >= Integer.MAX_VALUE / height) {
                return;
            }
            if(gridHeight != 0) {
                if(gridWidth >= Integer.MAX_VALUE / gridHeight) {
                    return;
                }
                if(referredCount != 1) {
                    return;
                }
                ObjectBase segment = this.findSegment(referred[0]);
                // The referred segment must be of kind 2, the pattern dictionary type that
                // decodePatternDictionary stores.
                if(segment.getKind() != 2) {
                    return;
                }
                ImageListNode patterns = (ImageListNode)segment;
                // bitsPerValue is ceil(log2(count)): one pattern needs 0 bits, two need 1 and five
                // need 3. With 0 bits, no planes are decoded and every cell gets pattern 0.
                int bitsPerValue = 0;
                for(int count = 1; count < patterns.count; count <<= 1) {
                    ++bitsPerValue;
                }
                BitImage firstPattern = patterns.tiles[0];
                int patternWidth = firstPattern.width;
                int patternHeight = firstPattern.height;
                // Only arithmetic coding needs the generic contexts reset and the decoder
                // restarted before the planes.
                if(!mmr) {
                    this.switchRunTable(template, null);
                    this.arithDecoder.reset();
                }
                int initialPixel = (flags & 0x80) != 0 ? 1 : 0;
                BitImage skip = null;
                BitImage region = new BitImage(this, segmentNumber, width, height, true, initialPixel);
                if(enableSkip) {
                    // grid cells whose pattern lies entirely outside the region are skipped
                    skip = new BitImage(this, 0, gridWidth, gridHeight, true, 0);
                    for(int m = 0; m < gridHeight; ++m) {
                        for(int n = 0; n < gridWidth; ++n) {
                            // Cell (n, m) lies at gridX + m * vectorY + n * vectorX across and
                            // gridY + m * vectorX - n * vectorY down, both with eight fraction
                            // bits. Example: gridX 512, vectorX 256 and vectorY 0 put cell n 3 of
                            // row 0 at pixel 5. A cell whose pattern would lie wholly outside the
                            // region is marked.
                            int px = n * vectorX + (m * vectorY + gridX);
                            int py = m * vectorX + gridY - n * vectorY;
                            if((px >> 8) + patternWidth <= 0 || px >> 8 >= width
                                    || (py >> 8) + patternHeight <= 0 || py >> 8 >= height) {
                                skip.setPixel(n, m);
                            }
                        }
                    }
                }
                // values gathers each cell's gray value one plane at a time, in row-major order.
                int[] values = new int[gridWidth * gridHeight];
                int firstAtX;
                if(template <= 1) {
                    firstAtX = 3;
                }else {
                    firstAtX = 2;
                }
                // gray-coded bit planes, most significant first
                --bitsPerValue;
                for(; bitsPerValue >= 0; --bitsPerValue) {
                    // Every plane is a gridWidth x gridHeight generic bitmap with typical
                    // prediction off and fixed adaptive offsets; only the first x offset depends
                    // on the template.
                    BitImage plane = this.decodePatternBitmap(mmr, gridWidth, gridHeight, template, false, enableSkip, skip,
                            new int[]{firstAtX, -3, 2, -2}, new int[]{-1, -1, -2, -2}, -1, listener);
                    int index = 0;
                    for(int m = 0; m < gridHeight; ++m) {
                        for(int n = 0; n < gridWidth; ++n) {
                            int bit = plane.testPixel(n, m);
                            int value = values[index];
                            // Gray to binary: the new plane bit is XORed with the lowest bit so
                            // far, then appended below the earlier bits. Example: planes 1 then 1
                            // give (1 ^ 1) | (1 << 1) = 2, the binary form of Gray code 11.
                            values[index] = bit ^ value & 1 | value << 1;
                            ++index;
                        }
                    }
                }
                int index = 0;
                for(int m = 0; m < gridHeight; ++m) {
                    // Row starting positions. Each step right adds vectorX to x and subtracts
                    // vectorY from y, the same geometry the skip pass used.
                    int py = m * vectorX + gridY;
                    int px = m * vectorY + gridX;
                    for(int n = 0; n < gridWidth; ++n) {
                        if(!enableSkip || skip.testPixel(n, m) == 0) {
                            int value = values[index];
                            // Gray values beyond the dictionary draw nothing, leaving the region's
                            // initial pixels.
                            if(value >= 0 && value < patterns.count) {
                                region.composePixels(patterns.tiles[value], px >> 8, py >> 8, flags >> 4 & 7, listener);
                            }
                        }
                        px += vectorX;
                        py -= vectorY;
                        ++index;
                    }
                }
                // An immediate region may first grow a page of unknown height, then is combined
                // with the page using the low three bits of regionFlags.
                if(immediate) {
                    if(this.regionHeight == -1) {
                        int bottom = height + y;
                        if(bottom > this.stripeHeight) {
                            this.currentBitmap.resize(bottom, this.defaultPixel);
                        }
                    }
                    this.currentBitmap.composePixels(region, x, y, regionFlags & 7, listener);
                    return;
                }
                // A non-immediate region stays in outputSegments for later segments to use.
                this.outputSegments.addElement(region);
            }
        }
    }

    /**
     * Places symbol instances into a new width x height bitmap. Strip T values, first and delta S
     * coordinates and symbol IDs are read with Huffman tables or with arithmetic integer contexts.
     * Strips are 1 << stripBits rows apart. Within a strip, each instance's T is the strip T plus
     * a per-instance offset, and S moves by the symbol extent, dsOffset and a decoded delta.
     * Instances may be refined from their dictionary symbol and are queued on the result with
     * queueBlit rather than drawn.
     */
    private BitImage decodeSymbolBitmap(boolean huffman, boolean refine, int width, int height, int instanceCount, int stripBits, int symbolCount, HuffmanNode[] symbolCodes, int symbolCodeLength, BitImage[] symbols, int defaultPixel, int combOp, int transposed, int refCorner, int dsOffset, HuffmanNode[] tableFirstS, HuffmanNode[] tableDeltaS, HuffmanNode[] tableDeltaT, HuffmanNode[] tableRdw, HuffmanNode[] tableRdh, HuffmanNode[] tableRdx, HuffmanNode[] tableRdy, HuffmanNode[] tableRsize, int refineTemplate, int[] atX, int[] atY, PdfProgressListener listener) {
        int strips = 1 << stripBits;
        BitImage result = new BitImage(this, 0, width, height, false, defaultPixel);
        // The initial strip value is scaled by -strips so that the first strip delta lands
        // relative to it. Example: strips 4 and an initial value 3 give -12, and a first delta of
        // 5 then makes stripT 5 * 4 - 12 = 8.
        int stripT = (huffman ? this.huffmanReader.decodeSymbol(tableDeltaT) : this.arithDecoder.decodeInt(this.ctxStripT)) * -strips;
        int decoded = 0;
        int firstS = 0;
        while(decoded < instanceCount) {
            stripT = (huffman ? this.huffmanReader.decodeSymbol(tableDeltaT) : this.arithDecoder.decodeInt(this.ctxStripT)) * strips + stripT;
            // firstS accumulates across strips, so each strip's first S is relative to the
            // previous strip's first S.
            firstS += huffman ? this.huffmanReader.decodeSymbol(tableFirstS) : this.arithDecoder.decodeInt(this.ctxFirstS);
            int s = firstS;
            do {
                // With one strip row, no T offset is coded. Huffman reads stripBits raw bits, and
                // arithmetic coding decodes an integer.
                int t = stripT + (strips == 1 ? 0 : huffman ? this.huffmanReader.readBits(stripBits) : this.arithDecoder.decodeInt(this.ctxInstanceT));
                int id;
                if(huffman) {
                    HuffmanBitReader reader = this.huffmanReader;
                    // IDs come from the per-region symbol codes when they exist, otherwise from
                    // symbolCodeLength raw bits; arithmetic coding uses ctxIaid with the same
                    // length.
                    if(symbolCodes != null) {
                        id = reader.decodeSymbol(symbolCodes);
                    }else {
                        id = reader.readBits(symbolCodeLength);
                    }
                }else {
                    id = this.arithDecoder.decodeIaid(symbolCodeLength, this.ctxIaid);
                }
                // An ID at or beyond symbolCount draws nothing, but it still counts toward
                // instanceCount.
                if(id < symbolCount) {
                    BitImage symbol;
                    // The refinement flag is read only when refine is set: one raw bit under
                    // Huffman, or an integer from ctxRefineFlag.
                    if((refine ? huffman ? this.huffmanReader.readBit() : this.arithDecoder.decodeInt(this.ctxRefineFlag) : 0) != 0) {
                        int rdw;
                        int rdh;
                        int rdx;
                        int rdy;
                        if(huffman) {
                            rdw = this.huffmanReader.decodeSymbol(tableRdw);
                            rdh = this.huffmanReader.decodeSymbol(tableRdh);
                            rdx = this.huffmanReader.decodeSymbol(tableRdx);
                            rdy = this.huffmanReader.decodeSymbol(tableRdy);
                            // The refinement size value is read and discarded. Both the Huffman
                            // reader and the arithmetic decoder are then reset before the
                            // refinement data.
                            this.huffmanReader.decodeSymbol(tableRsize);
                            this.huffmanReader.reset();
                            this.arithDecoder.reset();
                        }else {
                            rdw = this.arithDecoder.decodeInt(this.ctxRefineDw);
                            rdh = this.arithDecoder.decodeInt(this.ctxRefineDh);
                            rdx = this.arithDecoder.decodeInt(this.ctxRefineDx);
                            rdy = this.arithDecoder.decodeInt(this.ctxRefineDy);
                        }
                        // The halves round toward negative infinity: rdw -3 gives -4 / 2 = -2, and
                        // rdw 3 gives 1. The reference offset is half the size change plus the
                        // coded offset.
                        int halfWidth = (rdw >= 0 ? rdw : rdw - 1) / 2;
                        int halfHeight = (rdh >= 0 ? rdh : rdh - 1) / 2;
                        BitImage base = symbols[id];
                        symbol = this.decodeTemplateBitmap(rdw + base.width, rdh + base.height, refineTemplate, false, base, halfWidth + rdx, halfHeight + rdy, atX, atY);
                    }else {
                        symbol = symbols[id];
                    }
                    int right = symbol.width - 1;
                    int bottom = symbol.height - 1;
                    // In transposed placement, T is the x coordinate: refCorner 0 or 1 puts the
                    // left edge at t, and 2 or 3 the right edge. S advances by the height minus
                    // one. Otherwise T is y: corners 0 and 2 put the bottom row at t and 1 and 3
                    // the top row, and S advances by the width minus one.
                    if(transposed != 0) {
                        if(refCorner != 0 && refCorner != 1) {
                            if(refCorner == 2 || refCorner == 3) {
                                result.queueBlit(symbol, t - right, s, combOp);
                            }
                        }else {
                            result.queueBlit(symbol, t, s, combOp);
                        }
                        s += bottom;
                    }else {
                        if(refCorner == 0) {
                            result.queueBlit(symbol, s, t - bottom, combOp);
                        }else if(refCorner == 1) {
                            result.queueBlit(symbol, s, t, combOp);
                        }else if(refCorner == 2) {
                            result.queueBlit(symbol, s, t - bottom, combOp);
                        }else if(refCorner == 3) {
                            result.queueBlit(symbol, s, t, combOp);
                        }
                        s += right;
                    }
                }
                ++decoded;
                int deltaS;
                if(huffman) {
                    deltaS = this.huffmanReader.decodeSymbol(tableDeltaS);
                    // Integer.MAX_VALUE from either decoder ends the current strip. The outer loop
                    // then starts another strip while instances remain.
                    if(deltaS == Integer.MAX_VALUE) {
                        break;
                    }
                }else {
                    deltaS = this.arithDecoder.decodeInt(this.ctxDeltaS);
                    if(deltaS == Integer.MAX_VALUE) {
                        break;
                    }
                }
                // Example: a symbol of width 10 placed at s 20 leaves s at 29 after the extent
                // step, and dsOffset 0 with deltaS 2 starts the next instance at 31.
                s += dsOffset + deltaS;
            }while(listener == null || !listener.pdfCancelled());
        }
        return result;
    }

    /**
     * Reads a generic region header and decodes its bitmap. The run-length path
     * decodeGenericBitmapRows is used when isSimpleTemplate accepts the settings, and
     * decodePatternBitmap otherwise. The result is queued on the page or stored by segment number.
     */
    private void decodeGenericRegion(int segmentNumber, boolean immediate, int dataLength, PdfProgressListener listener) {
        int[] atX = new int[4];
        int[] atY = new int[4];
        int width = this.readInt();
        if(width == Integer.MAX_VALUE) {
            return;
        }
        int height = this.readInt();
        if(height == Integer.MAX_VALUE) {
            return;
        }
        int x = this.readInt();
        if(x == Integer.MAX_VALUE) {
            return;
        }
        int y = this.readInt();
        if(y == Integer.MAX_VALUE) {
            return;
        }
        int regionFlags = this.readByte();
        if(regionFlags == Integer.MAX_VALUE) {
            return;
        }
        int combOp = regionFlags & 7;
        int flags = this.readByte();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        // Bit 0 of flags selects MMR, bits 1-2 the template and bit 3 typical prediction.
        int mmr = flags & 1;
        int template = flags >> 1 & 3;
        int typicalPrediction = flags >> 3 & 1;
        // Adaptive pixel offsets are present only under arithmetic coding: four pairs for template
        // 0 and one pair for the other templates.
        if(mmr == 0) {
            int first = this.readSignedByte();
            if(template == 0) {
                atX[0] = first;
                if(first == Integer.MAX_VALUE || (atY[0] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[1] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[1] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[2] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[2] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[3] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[3] = this.readSignedByte()) == Integer.MAX_VALUE) {
                    return;
                }
            }else {
                atX[0] = first;
                if(first == Integer.MAX_VALUE || (atY[0] = this.readSignedByte()) == Integer.MAX_VALUE) {
                    return;
                }
            }
        }
        // Arithmetic coding starts each region with fresh generic contexts sized for the template
        // and a restarted decoder.
        if(mmr == 0) {
            this.switchRunTable(template, null);
            this.arithDecoder.reset();
        }
        BitImage region;
        // The run-length path keeps rows as runs when the image has no packed bits; compositeInto
        // and renderScaled expand them later.
        if(isSimpleTemplate(mmr != 0, template, typicalPrediction != 0, false, atX, atY)) {
            region = new BitImage(this, 0, width, height, false, 0);
            this.decodeGenericBitmapRows(region, template, listener);
        }else {
            // For MMR, the byte budget is the segment length minus the 18 header bytes just read:
            // four ints and two bytes. Arithmetic coding passes 0.
            region = this.decodePatternBitmap(mmr != 0, width, height, template, typicalPrediction != 0, false, null, atX, atY, mmr != 0 ? dataLength - 18 : 0, listener);
        }
        if(immediate) {
            if(this.regionHeight == -1) {
                int bottom = height + y;
                if(bottom > this.stripeHeight) {
                    this.currentBitmap.resize(bottom, this.defaultPixel);
                }
            }
            // Immediate regions are queued on the page and drawn by compositeInto when reading
            // starts.
            this.currentBitmap.queueBlit(region, x, y, combOp);
            return;
        }
        region.index = segmentNumber;
        this.outputSegments.addElement(region);
    }

    /**
     * Reads a symbol placement region header. It gathers the symbols of every referred dictionary
     * (kind 1) and any custom tables (kind 3), then picks Huffman tables or prepares arithmetic
     * contexts. decodeSymbolBitmap places the instances, and the result is queued on the page or
     * stored.
     */
    private void decodeHalftoneRegion(int segmentNumber, boolean immediate, int[] referred, int referredCount, PdfProgressListener listener) {
        // 36 lines: code lengths 0 to 31, three repeat and zero-fill lines, and the end line, all
        // filled in only under Huffman coding.
        HuffmanNode[] codeLengthTable = new HuffmanNode[36];
        int[] refAtX = new int[2];
        int[] refAtY = new int[2];
        for(int k = 0; k < 36; ++k) {
            codeLengthTable[k] = new HuffmanNode(0, 0, 0, 0);
        }
        int width = this.readInt();
        if(width == Integer.MAX_VALUE) {
            return;
        }
        int height = this.readInt();
        if(height == Integer.MAX_VALUE) {
            return;
        }
        int x = this.readInt();
        if(x == Integer.MAX_VALUE) {
            return;
        }
        int y = this.readInt();
        if(y == Integer.MAX_VALUE) {
            return;
        }
        int regionFlags = this.readByte();
        if(regionFlags == Integer.MAX_VALUE) {
            return;
        }
        int flags = this.readShort();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        int huffman = flags & 1;
        int refine = flags >> 1 & 1;
        int dsBits = flags >> 10;
        int dsMasked = dsBits & 0x1f;
        // sign-extend the 5-bit S offset
        int dsOffset = (dsBits & 0x10) != 0 ? dsMasked | 0xfffffff0 : dsMasked;
        // Bit 15 picks the refinement template; bits 2-9 are unpacked at the decodeSymbolBitmap
        // call.
        int refineTemplate = flags >> 15 & 1;
        int rsizeSelect;
        int firstSSelect;
        int deltaSSelect;
        int deltaTSelect;
        int rdwSelect;
        int rdhSelect;
        int rdxSelect;
        int rdySelect;
        // The table selection word has a two-bit field for each of first S, delta S, delta T and
        // the four refinement deltas, and one bit for the refinement size.
        if(huffman != 0) {
            int tableFlags = this.readShort();
            if(tableFlags == Integer.MAX_VALUE) {
                return;
            }
            rsizeSelect = tableFlags >> 14 & 1;
            firstSSelect = tableFlags & 3;
            deltaSSelect = tableFlags >> 2 & 3;
            deltaTSelect = tableFlags >> 4 & 3;
            rdwSelect = tableFlags >> 6 & 3;
            rdhSelect = tableFlags >> 8 & 3;
            rdxSelect = tableFlags >> 10 & 3;
            rdySelect = tableFlags >> 12 & 3;
        }else {
            firstSSelect = 0;
            rsizeSelect = 0;
            deltaSSelect = 0;
            deltaTSelect = 0;
            rdwSelect = 0;
            rdhSelect = 0;
            rdxSelect = 0;
            rdySelect = 0;
        }
        // Refinement adaptive offsets follow only when refinement is on and uses template 0.
        if(refine != 0 && refineTemplate == 0 && ((refAtX[0] = this.readSignedByte()) == Integer.MAX_VALUE
                || (refAtY[0] = this.readSignedByte()) == Integer.MAX_VALUE || (refAtX[1] = this.readSignedByte()) == Integer.MAX_VALUE
                || (refAtY[1] = this.readSignedByte()) == Integer.MAX_VALUE)) {
            return;
        }
        int instanceCount = this.readInt();
        if(instanceCount == Integer.MAX_VALUE) {
            return;
        }
        // Symbol dictionaries add to the symbol count, and table segments are kept in referral
        // order for the custom selections below. Referred numbers that are not found are passed
        // over.
        Vector<ObjectBase> tables = new Vector<>(50);
        int symbolCount = 0;
        for(int k = 0; k < referredCount; ++k) {
            ObjectBase segment = this.findSegment(referred[k]);
            if(segment != null) {
                if(segment.getKind() == 1) {
                    symbolCount += ((PatternListNode)segment).count;
                }else if(segment.getKind() == 3) {
                    tables.addElement(segment);
                }
            }
        }
        // The symbol ID code length is ceil(log2(symbolCount)); six symbols need 3 bits.
        int codeLength = 0;
        for(int n = 1; n < symbolCount; n <<= 1) {
            ++codeLength;
        }
        // Symbols are laid out dictionary by dictionary in referral order, so an ID is an index
        // into this array.
        BitImage[] symbols = new BitImage[symbolCount];
        int next = 0;
        for(int k = 0; k < referredCount; ++k) {
            ObjectBase segment = this.findSegment(referred[k]);
            if(segment != null && segment.getKind() == 1) {
                PatternListNode dictionary = (PatternListNode)segment;
                int m = 0;
                while(m < dictionary.count) {
                    symbols[next] = dictionary.tiles[m];
                    ++m;
                    ++next;
                }
            }
        }
        HuffmanNode[] tableFirstS;
        HuffmanNode[] tableRdy;
        HuffmanNode[] tableRsize;
        HuffmanNode[] tableRdw;
        HuffmanNode[] tableRdh;
        HuffmanNode[] tableRdx;
        HuffmanNode[] tableDeltaT;
        HuffmanNode[] tableDeltaS;
        // Each select value picks a standard table or the next unused custom table. Custom tables
        // are taken in the order first S, delta S, delta T, refinement width, height, x, y, then
        // size, and custom counts how many are used.
        if(huffman != 0) {
            int custom;
            if(firstSSelect == 0) {
                tableFirstS = standardTableF;
                custom = 0;
            }else if(firstSSelect != 1) {
                tableFirstS = ((LookupNode)tables.elementAt(0)).table;
                custom = 1;
            }else {
                tableFirstS = standardTableG;
                custom = 0;
            }
            if(deltaSSelect == 0) {
                tableDeltaS = standardTableH;
            }else if(deltaSSelect == 1) {
                tableDeltaS = standardTableI;
            }else if(deltaSSelect == 2) {
                tableDeltaS = standardTableJ;
            }else {
                tableDeltaS = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            if(deltaTSelect == 0) {
                tableDeltaT = standardTableK;
            }else if(deltaTSelect == 1) {
                tableDeltaT = standardTableL;
            }else if(deltaTSelect == 2) {
                tableDeltaT = standardTableM;
            }else {
                tableDeltaT = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            if(rdwSelect == 0) {
                tableRdw = standardTableN;
            }else if(rdwSelect == 1) {
                tableRdw = standardTableO;
            }else {
                tableRdw = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            if(rdhSelect == 0) {
                tableRdh = standardTableN;
            }else if(rdhSelect == 1) {
                tableRdh = standardTableO;
            }else {
                tableRdh = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            if(rdxSelect == 0) {
                tableRdx = standardTableN;
            }else if(rdxSelect == 1) {
                tableRdx = standardTableO;
            }else {
                tableRdx = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            if(rdySelect == 0) {
                tableRdy = standardTableN;
            }else if(rdySelect == 1) {
                tableRdy = standardTableO;
            }else {
                tableRdy = ((LookupNode)tables.elementAt(custom)).table;
                ++custom;
            }
            tableRsize = rsizeSelect == 0 ? standardTableA : ((LookupNode)tables.elementAt(custom)).table;
        }else {
            tableFirstS = null;
            tableDeltaS = null;
            tableDeltaT = null;
            tableRdw = null;
            tableRdh = null;
            tableRdx = null;
            tableRdy = null;
            tableRsize = null;
        }
        HuffmanNode[] symbolCodes;
        if(huffman != 0) {
            // run-length coded symbol ID code lengths
            this.huffmanReader.reset();
            for(int k = 0; k < 32; ++k) {
                HuffmanNode line = codeLengthTable[k];
                line.rangeLow = k;
                line.prefixLength = this.huffmanReader.readBits(4);
                codeLengthTable[k].rangeLength = 0;
            }
            HuffmanNode repeatLine = codeLengthTable[32];
            repeatLine.rangeLow = 259;
            repeatLine.prefixLength = this.huffmanReader.readBits(4);
            codeLengthTable[32].rangeLength = 2;
            HuffmanNode shortZeroLine = codeLengthTable[33];
            shortZeroLine.rangeLow = 515;
            shortZeroLine.prefixLength = this.huffmanReader.readBits(4);
            codeLengthTable[33].rangeLength = 3;
            HuffmanNode longZeroLine = codeLengthTable[34];
            longZeroLine.rangeLow = 523;
            longZeroLine.prefixLength = this.huffmanReader.readBits(4);
            codeLengthTable[34].rangeLength = 7;
            HuffmanNode endLine = codeLengthTable[35];
            endLine.prefixLength = 0;
            endLine.rangeLength = -1;
            // Codes are built from the first 35 lines; the 36th is the end marker.
            HuffmanBitReader.buildCodes(codeLengthTable, 35);
            symbolCodes = new HuffmanNode[symbolCount + 1];
            for(int k = 0; k < symbolCount; ++k) {
                HuffmanNode line = new HuffmanNode(0, 0, 0, 0);
                symbolCodes[k] = line;
                line.rangeLow = k;
                line.rangeLength = 0;
            }
            symbolCodes[symbolCount] = new HuffmanNode(0, 0, 0, 0);
            int k = 0;
            while(k < symbolCount) {
                // Values up to 256 set one symbol's code length. Values 257 to 512 repeat the
                // previous length value - 256 times, and values above 512 write value - 512 zero
                // lengths; repeats stop at symbolCount.
                int code = this.huffmanReader.decodeSymbol(codeLengthTable);
                if(code > 512) {
                    code -= 512;
                    for(; code != 0 && k < symbolCount; --code, ++k) {
                        symbolCodes[k].prefixLength = 0;
                    }
                    continue;
                }
                if(code > 256) {
                    code -= 256;
                    for(; code != 0 && k < symbolCount; ++k, --code) {
                        symbolCodes[k].prefixLength = symbolCodes[k - 1].prefixLength;
                    }
                    continue;
                }
                symbolCodes[k].prefixLength = code;
                ++k;
            }
            HuffmanNode lastLine = symbolCodes[symbolCount];
            lastLine.prefixLength = 0;
            lastLine.rangeLength = -1;
            // Symbol IDs get codes from those lengths, with an end line after the last, and the
            // reader is reset before the instance data.
            HuffmanBitReader.buildCodes(symbolCodes, symbolCount);
            this.huffmanReader.reset();
        }else {
            // Arithmetic coding clears every integer context and sizes the ID contexts for
            // codeLength-bit IDs.
            this.resetContexts(codeLength);
            this.arithDecoder.reset();
            symbolCodes = null;
        }
        if(refine != 0) {
            this.switchCodeTable(refineTemplate, null);
        }
        // Flags bits 2-3 give the strip size and bit 9 the default pixel. Bits 7-8 give the
        // combination operator used when queueing symbols, bit 6 transposition and bits 4-5 the
        // reference corner.
        BitImage region = this.decodeSymbolBitmap(huffman != 0, refine != 0, width, height, instanceCount, flags >> 2 & 3, symbolCount, symbolCodes, codeLength, symbols, flags >> 9 & 1,
                flags >> 7 & 3, 1 & flags >> 6, 3 & flags >> 4, dsOffset, tableFirstS, tableDeltaS, tableDeltaT, tableRdw, tableRdh, tableRdx, tableRdy,
                tableRsize, refineTemplate, refAtX, refAtY, listener);
        // Immediate regions grow a page of unknown height when needed, then are queued on the page
        // with the region's own operator.
        if(immediate) {
            if(this.regionHeight == -1) {
                int bottom = y + height;
                if(bottom > this.stripeHeight) {
                    this.currentBitmap.resize(bottom, this.defaultPixel);
                }
            }
            this.currentBitmap.queueBlit(region, x, y, regionFlags & 7);
            return;
        }
        region.index = segmentNumber;
        this.outputSegments.addElement(region);
    }

    /**
     * Reads segment headers one after another and hands each segment's data to its decoder. It
     * returns when a header field hits end of stream, or stops when the listener cancels. A header
     * is: the segment number; a flags byte whose low six bits give the type and whose bit 6 widens
     * the page association; the referred count and numbers; the page association; and the data
     * length.
     */
    private void decodeSegments(PdfProgressListener listener) {
        do {
            int segmentNumber = this.readInt();
            if(segmentNumber == Integer.MAX_VALUE) {
                return;
            }
            int segmentFlags = this.readByte();
            if(segmentFlags == Integer.MAX_VALUE) {
                return;
            }
            int referFlags = this.readByte();
            if(referFlags == Integer.MAX_VALUE) {
                return;
            }
            // The top three bits of referFlags give the referred count directly, and 7 announces
            // the long form.
            int referredCount = referFlags >> 5;
            if(referredCount == 7) {
                // long form of the referred-to segment count
                int second = this.stream.read();
                if(second == -1) {
                    return;
                }
                int third = this.stream.read();
                if(third == -1) {
                    return;
                }
                int fourth = this.stream.read();
                if(fourth == -1) {
                    return;
                }
                // In the long form, the count is the low 29 bits of the flag byte and the next
                // three bytes. It is followed by (count + 9) >> 3 bytes that are read and ignored;
                // for example, ten referred segments skip 2 bytes.
                referredCount = (referFlags << 24 | second << 16 | third << 8 | fourth) & 0x1fffffff;
                for(int k = 0; k < referredCount + 9 >> 3; ++k) {
                    if(this.stream.read() == -1) {
                        return;
                    }
                }
            }
            // Referred numbers are one, two or four bytes wide depending on this segment's own
            // number.
            int[] referred = this.readReferred(referredCount, segmentNumber);
            if(referred == null) {
                return;
            }
            // page association
            if((segmentFlags & 0x40) != 0) {
                // The page association is four bytes when bit 6 is set and one byte otherwise; its
                // value is not used.
                if(this.readInt() == Integer.MAX_VALUE) {
                    return;
                }
            }else if(this.readByte() == Integer.MAX_VALUE) {
                return;
            }
            int dataLength = this.readInt();
            if(dataLength == Integer.MAX_VALUE) {
                return;
            }
            int type = segmentFlags & 0x3f;
            if(type == 0) {
                // symbol dictionary
                int[] atX = new int[4];
                int[] atY = new int[4];
                int[] refAtX = new int[2];
                int[] refAtY = new int[2];
                // Flags bits: 0 Huffman, 1 refinement or aggregation, 2-3 height table, 4-5 width
                // table, 6 size table, 7 aggregate table. Bit 8 reuses contexts from the last
                // input dictionary, bit 9 keeps contexts with the result, bits 10-11 give the
                // template and bit 12 the refinement template.
                int flags = this.readShort();
                if(flags == Integer.MAX_VALUE) {
                    return;
                }
                int template = flags >> 10 & 3;
                int refineTemplate = flags >> 12 & 1;
                int huffman = flags & 1;
                int refineAggregate = flags >> 1 & 1;
                int heightSelect = flags >> 2 & 3;
                int widthSelect = flags >> 4 & 3;
                int contextUsed = flags >> 8 & 1;
                // Arithmetic coding reads four adaptive pairs for template 0, or one otherwise.
                // Two more refinement pairs follow when aggregation uses refinement template 0.
                if(huffman == 0 && (template == 0
                        ? (atX[0] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[0] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[1] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[1] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[2] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[2] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (atX[3] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[3] = this.readSignedByte()) == Integer.MAX_VALUE
                        : (atX[0] = this.readSignedByte()) == Integer.MAX_VALUE || (atY[0] = this.readSignedByte()) == Integer.MAX_VALUE) || refineAggregate != 0
                        && refineTemplate == 0 && ((refAtX[0] = this.readSignedByte()) == Integer.MAX_VALUE || (refAtY[0] = this.readSignedByte()) == Integer.MAX_VALUE
                        || (refAtX[1] = this.readSignedByte()) == Integer.MAX_VALUE || (refAtY[1] = this.readSignedByte()) == Integer.MAX_VALUE)) {
                    return;
                }
                int exportedCount = this.readInt();
                if(exportedCount == Integer.MAX_VALUE) {
                    return;
                }
                int newCount = this.readInt();
                if(newCount == Integer.MAX_VALUE) {
                    return;
                }
                // Referred dictionaries supply the first inputCount symbols, and table segments
                // are kept for custom selections. Every referred number is expected to resolve
                // here.
                Vector<ObjectBase> tables = new Vector<>();
                int inputCount = 0;
                for(int k = 0; k < referredCount; ++k) {
                    ObjectBase segment = this.findSegment(referred[k]);
                    if(segment.getKind() == 1) {
                        inputCount += ((PatternListNode)segment).count;
                    }else if(segment.getKind() == 3) {
                        tables.addElement(segment);
                    }
                }
                // codeLength is ceil(log2(inputCount + newCount)); five symbols in total need 3
                // bits.
                int limit = 1;
                int codeLength = 0;
                int total;
                while(true) {
                    total = inputCount + newCount;
                    if(limit >= total) {
                        break;
                    }
                    ++codeLength;
                    limit <<= 1;
                }
                BitImage[] symbols = new BitImage[total];
                // lastInput ends as the last referred dictionary, whose saved contexts bit 8 may
                // reuse.
                PatternListNode lastInput = null;
                for(int k = 0; k < total; ++k) {
                    symbols[k] = null;
                }
                int next = 0;
                for(int k = 0; k < referredCount; ++k) {
                    ObjectBase segment = this.findSegment(referred[k]);
                    if(segment.getKind() == 1) {
                        lastInput = (PatternListNode)segment;
                        int m = 0;
                        while(m < lastInput.count) {
                            symbols[next] = lastInput.tiles[m];
                            ++m;
                            ++next;
                        }
                    }
                }
                HuffmanNode[] tableAggregate;
                HuffmanNode[] tableHeight;
                HuffmanNode[] tableWidth;
                HuffmanNode[] tableSize;
                // Height uses D, E or a custom table, and width uses B, C or a custom table. Size
                // and aggregate use A or a custom table. Custom tables are consumed in that order.
                if(huffman != 0) {
                    int custom;
                    if(heightSelect == 0) {
                        tableHeight = standardTableD;
                        custom = 0;
                    }else if(heightSelect != 1) {
                        tableHeight = ((LookupNode)tables.elementAt(0)).table;
                        custom = 1;
                    }else {
                        tableHeight = standardTableE;
                        custom = 0;
                    }
                    if(widthSelect == 0) {
                        tableWidth = standardTableB;
                    }else if(widthSelect == 1) {
                        tableWidth = standardTableC;
                    }else {
                        tableWidth = ((LookupNode)tables.elementAt(custom)).table;
                        ++custom;
                    }
                    if((flags >> 6 & 1) == 0) {
                        tableSize = standardTableA;
                    }else {
                        tableSize = ((LookupNode)tables.elementAt(custom)).table;
                        ++custom;
                    }
                    tableAggregate = (flags >> 7 & 1) == 0 ? standardTableA : ((LookupNode)tables.elementAt(custom)).table;
                }else {
                    tableWidth = null;
                    tableAggregate = null;
                    tableSize = null;
                    tableHeight = null;
                }
                if(huffman != 0) {
                    this.huffmanReader.reset();
                }else {
                    // With bit 8 set, arithmetic coding starts from the generic contexts saved
                    // with the last referred dictionary, and refinement starts from its refinement
                    // contexts.
                    this.switchRunTable(template, contextUsed != 0 && lastInput != null ? lastInput.leftSet : null);
                    this.resetContexts(codeLength);
                    this.arithDecoder.reset();
                }
                if(refineAggregate != 0) {
                    if(contextUsed != 0 && lastInput != null) {
                        this.switchCodeTable(refineTemplate, lastInput.rightSet);
                    }else {
                        this.switchCodeTable(refineTemplate, null);
                    }
                }
                // Huffman coding without aggregation stores each height class as one collective
                // bitmap, so the widths of its symbols are kept to cut it apart.
                int[] collectiveWidths;
                if(huffman != 0 && refineAggregate == 0) {
                    collectiveWidths = new int[newCount];
                }else {
                    collectiveWidths = null;
                }
                int symbolHeight = 0;
                int decodedCount;
                // Symbols are decoded in height classes. Each class starts with a height delta,
                // then reads one width delta per symbol until a delta of Integer.MAX_VALUE ends
                // the class.
                for(int firstInClass = 0; firstInClass < newCount; firstInClass = decodedCount) {
                    int deltaHeight;
                    if(huffman != 0) {
                        deltaHeight = this.huffmanReader.decodeSymbol(tableHeight);
                    }else {
                        deltaHeight = this.arithDecoder.decodeInt(this.ctxHeightDelta);
                    }
                    // A delta that would bring the height to zero or below abandons the
                    // dictionary; for example, height 5 with delta -5 returns. Width deltas are
                    // checked the same way.
                    if(deltaHeight < 0 && -deltaHeight >= symbolHeight) {
                        return;
                    }
                    symbolHeight += deltaHeight;
                    decodedCount = firstInClass;
                    int symbolWidth = 0;
                    int totalWidth = 0;
                    while(true) {
                        int deltaWidth;
                        if(huffman != 0) {
                            deltaWidth = this.huffmanReader.decodeSymbol(tableWidth);
                            if(deltaWidth == Integer.MAX_VALUE) {
                                break;
                            }
                        }else {
                            deltaWidth = this.arithDecoder.decodeInt(this.ctxWidthDelta);
                            if(deltaWidth == Integer.MAX_VALUE) {
                                break;
                            }
                        }
                        if(deltaWidth < 0 && -deltaWidth >= symbolWidth) {
                            return;
                        }
                        symbolWidth += deltaWidth;
                        if(huffman != 0 && refineAggregate == 0) {
                            collectiveWidths[decodedCount] = symbolWidth;
                            totalWidth += symbolWidth;
                        }else if(refineAggregate != 0) {
                            int instances;
                            if(huffman != 0) {
                                instances = this.huffmanReader.decodeSymbol(tableAggregate);
                                if(instances == Integer.MAX_VALUE) {
                                    break;
                                }
                            }else {
                                instances = this.arithDecoder.decodeInt(this.ctxAggregate);
                                if(instances == Integer.MAX_VALUE) {
                                    break;
                                }
                            }
                            // One instance means a single refined symbol: an ID and x, y offsets
                            // are decoded, and that symbol is refined to the class size. More
                            // instances are placed as a small symbol placement bitmap built from
                            // earlier symbols.
                            if(instances == 1) {
                                int id;
                                int rdx;
                                int rdy;
                                if(huffman != 0) {
                                    id = this.huffmanReader.readBits(codeLength);
                                    rdx = this.huffmanReader.decodeSymbol(standardTableO);
                                    rdy = this.huffmanReader.decodeSymbol(standardTableO);
                                    this.huffmanReader.decodeSymbol(standardTableA);
                                    this.huffmanReader.reset();
                                    this.arithDecoder.reset();
                                }else {
                                    id = this.arithDecoder.decodeIaid(codeLength, this.ctxIaid);
                                    rdx = this.arithDecoder.decodeInt(this.ctxRefineDx);
                                    rdy = this.arithDecoder.decodeInt(this.ctxRefineDy);
                                }
                                // The ID must name a symbol that already exists, either from the
                                // inputs or decoded earlier in this dictionary.
                                if(id < 0 || id >= total || symbols[id] == null) {
                                    return;
                                }
                                symbols[inputCount + decodedCount] = this.decodeTemplateBitmap(symbolWidth, symbolHeight, refineTemplate, false, symbols[id], rdx, rdy, refAtX, refAtY);
                            }else {
                                int target = inputCount + decodedCount;
                                // Aggregates use fixed standard tables, strips of one row,
                                // reference corner 1 (T is the top row) and symbolCount equal to
                                // the target index, so only earlier symbols can be placed.
                                symbols[target] = this.decodeSymbolBitmap(huffman != 0, true, symbolWidth, symbolHeight, instances, 0, target, null, codeLength, symbols, 0, 0, 0, 1, 0, standardTableF,
                                        standardTableH, standardTableK, standardTableO, standardTableO, standardTableO, standardTableO, standardTableA, refineTemplate, refAtX, refAtY, listener);
                            }
                        }else if(isSimpleTemplate(false, template, false, false, atX, atY)) {
                            BitImage symbol = new BitImage(this, 0, symbolWidth, symbolHeight, false, 0);
                            symbols[inputCount + decodedCount] = symbol;
                            this.decodeGenericBitmapRows(symbol, template, listener);
                        }else {
                            symbols[inputCount + decodedCount] = this.decodePatternBitmap(false, symbolWidth, symbolHeight, template, false, false, null, atX, atY, 0, listener);
                        }
                        // Cancellation is checked after every symbol and abandons the dictionary.
                        if(listener != null && listener.pdfCancelled()) {
                            return;
                        }
                        ++decodedCount;
                    }
                    if(huffman != 0 && refineAggregate == 0) {
                        // the height class is stored as one collective bitmap
                        int bitmapSize = this.huffmanReader.decodeSymbol(tableSize);
                        this.huffmanReader.reset();
                        BitImage collective;
                        // A size of 0 means the collective bitmap is stored raw, (totalWidth + 7)
                        // / 8 bytes per row. For example, totalWidth 20 and height 3 read 9 bytes.
                        // Any other size is an MMR byte count.
                        if(bitmapSize == 0) {
                            collective = new BitImage(this, 0, totalWidth, symbolHeight, true, 0);
                            byte[] bits = collective.bits;
                            for(int k = 0; k < (totalWidth + 7 >> 3) * symbolHeight; ++k) {
                                bits[k] = (byte)this.stream.read();
                            }
                        }else {
                            collective = this.decodePatternBitmap(true, totalWidth, symbolHeight, 0, false, false, null, null, null, bitmapSize, listener);
                        }
                        if(listener != null && listener.pdfCancelled()) {
                            return;
                        }
                        int offset = 0;
                        // Each symbol of the class is cut out at a running x offset; widths 4 and
                        // 6 give cuts at 0 and 4.
                        for(; firstInClass < decodedCount; ++firstInClass) {
                            symbols[inputCount + firstInClass] = collective.subImage(offset, 0, collectiveWidths[firstInClass], symbolHeight);
                            offset += collectiveWidths[firstInClass];
                        }
                    }
                }
                // Export flags come as alternating run lengths over all input and new symbols,
                // starting with a run that is not exported. Example: runs 2 and 3 over five
                // symbols export symbols 2, 3 and 4.
                PatternListNode dictionary = new PatternListNode(this, segmentNumber, exportedCount);
                int exporting = 0;
                int out = 0;
                int k = 0;
                while(k < total) {
                    int run;
                    if(huffman != 0) {
                        run = this.huffmanReader.decodeSymbol(standardTableA);
                    }else {
                        run = this.arithDecoder.decodeInt(this.ctxExport);
                    }
                    if(exporting != 0) {
                        int m = 0;
                        while(m < run) {
                            BitImage symbol = symbols[k];
                            dictionary.tiles[out] = symbol;
                            ++m;
                            ++out;
                            ++k;
                        }
                    }else {
                        k += run;
                    }
                    exporting ^= 1;
                }
                // With arithmetic coding and bit 9 set, the generic contexts, and the refinement
                // contexts when aggregation was used, are copied onto the dictionary for a later
                // dictionary to reuse.
                if(huffman == 0 && (flags >> 9 & 1) != 0) {
                    dictionary.leftSet = this.ctxGeneric.copy();
                    if(refineAggregate != 0) {
                        dictionary.rightSet = this.ctxRefine.copy();
                    }
                }
                this.outputSegments.addElement(dictionary);
                // continue skips the type switch; the loop condition still polls the listener.
                continue;
            }
            // Types 4, 20, 36 and 40 store their region for later reference. Types 6 and 7, 22 and
            // 23, 38 and 39, and 42 and 43 composite onto the page at once.
            switch(type) {
                case 4:
                    this.decodeHalftoneRegion(segmentNumber, false, referred, referredCount, listener);
                    break;
                case 6:
                case 7:
                    this.decodeHalftoneRegion(segmentNumber, true, referred, referredCount, listener);
                    break;
                case 16:
                    this.decodePatternDictionary(segmentNumber, dataLength, listener);
                    break;
                case 20:
                    this.decodePatternRegion(segmentNumber, false, referred, referredCount, listener);
                    break;
                case 22:
                case 23:
                    this.decodePatternRegion(segmentNumber, true, referred, referredCount, listener);
                    break;
                case 36:
                    this.decodeGenericRegion(segmentNumber, false, dataLength, listener);
                    break;
                case 38:
                case 39:
                    this.decodeGenericRegion(segmentNumber, true, dataLength, listener);
                    break;
                case 40:
                    this.decodeRefinementRegion(segmentNumber, false, referred, referredCount, listener);
                    break;
                case 42:
                case 43:
                    this.decodeRefinementRegion(segmentNumber, true, referred, referredCount, listener);
                    break;
                case 48:
                    // page information
                    if((this.regionWidth = this.readInt()) != Integer.MAX_VALUE && (this.regionHeight = this.readInt()) != Integer.MAX_VALUE
                            && this.readInt() != Integer.MAX_VALUE && this.readInt() != Integer.MAX_VALUE) {
                        int pageFlags = this.readByte();
                        if(pageFlags != Integer.MAX_VALUE) {
                            int striping = this.readShort();
                            if(striping == Integer.MAX_VALUE) {
                                break;
                            }
                            // Bit 2 gives the page's default pixel, and bits 3-4 the operator
                            // compositeInto uses when the page is flattened on first read.
                            int pixel = this.defaultPixel = pageFlags >> 2 & 1;
                            this.defaultCombOp = pageFlags >> 3 & 3;
                            int pageHeight = this.regionHeight;
                            // An unknown height (-1) takes the low 15 bits of the striping field
                            // as the starting height, which later regions grow; striping 0x8040
                            // starts at 64 rows.
                            if(pageHeight == -1) {
                                pageHeight = striping & 0x7fff;
                            }
                            int bitmapHeight = this.stripeHeight = pageHeight;
                            this.currentBitmap = new BitImage(this, 0, this.regionWidth, bitmapHeight, false, pixel != 0 ? 1 : 0);
                        }
                    }
                    break;
                case 50:
                    // Type 50 data is skipped without being interpreted.
                    this.skipStripeEnd(dataLength);
                    break;
                case 52:
                    this.skipPadding(dataLength);
                    break;
                case 53:
                    // Type 53 is a custom Huffman table that later segments may select.
                    this.readHuffmanTable(segmentNumber);
                    break;
                case 62:
                    this.skipData(dataLength);
                    break;
                default:
                    // Data of any other type is skipped byte by byte, and end of stream stops
                    // decoding.
                    for(int k = 0; k < dataLength; ++k) {
                        if(this.stream.read() == -1) {
                            return;
                        }
                    }
                    break;
            }
        }while(listener == null || !listener.pdfCancelled());
    }

    @Override
    public final void reset() {
        this.start((PdfProgressListener)null);
    }

    /**
     * Discards count bytes without checking for end of stream.
     */
    private void skipStripeEnd(int count) {
        for(int i = 0; i < count; ++i) {
            this.stream.read();
        }
    }

    /**
     * Decodes grayMax + 1 patterns of patternWidth x patternHeight, stored side by side as one
     * generic bitmap, cuts them into tiles and stores them as the dictionary that grid regions
     * look up.
     */
    private void decodePatternDictionary(int segmentNumber, int dataLength, PdfProgressListener listener) {
        int flags = this.readByte();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        int patternWidth = this.readByte();
        if(patternWidth == Integer.MAX_VALUE) {
            return;
        }
        int patternHeight = this.readByte();
        if(patternHeight == Integer.MAX_VALUE) {
            return;
        }
        int grayMax = this.readInt();
        if(grayMax == Integer.MAX_VALUE) {
            return;
        }
        int template = flags >> 1 & 3;
        int mmr = flags & 1;
        if(mmr == 0) {
            this.switchRunTable(template, null);
            this.arithDecoder.reset();
        }
        int patternCount = grayMax + 1;
        // Example: grayMax 3 and patternWidth 4 give four patterns in a 16-pixel-wide bitmap, cut
        // at x 0, 4, 8 and 12.
        int collectiveWidth = patternCount * patternWidth;
        // all patterns are stored side by side in one bitmap
        BitImage collective = this.decodePatternBitmap(mmr != 0, collectiveWidth, patternHeight, template, false, false, null, new int[]{-patternWidth, -3, 2, -2},
                new int[]{0, -1, -2, -2}, dataLength - 7, listener);
        ImageListNode dictionary = new ImageListNode(this, segmentNumber, patternCount);
        int x = 0;
        for(int k = 0; k <= grayMax; ++k) {
            BitImage pattern = collective.subImage(x, 0, patternWidth, patternHeight);
            dictionary.tiles[k] = pattern;
            x += patternWidth;
        }
        this.outputSegments.addElement(dictionary);
    }

    /**
     * Prepares ctxGeneric for a generic template by the same rules switchCodeTable applies to
     * ctxRefine, using codeLengthOrder. A new table gets 1 << entry contexts, so template 0 has
     * 65536.
     */
    private void switchRunTable(int template, PixelBuffer stats) {
        int rangeBits = codeLengthOrder[template];
        if(stats != null && stats.size == rangeBits) {
            if(this.ctxGeneric.size == rangeBits) {
                this.ctxGeneric.copyFrom(stats);
                return;
            }
            this.ctxGeneric = stats.copy();
            return;
        }
        if(this.ctxGeneric.size == rangeBits) {
            this.ctxGeneric.clear();
            return;
        }
        this.ctxGeneric = new PixelBuffer(1 << rangeBits);
    }

    /**
     * Flattens an image into currentBitmap at (x, y). Queued placements are drawn first,
     * recursively, with their offsets added. Run-length rows are then ORed straight into the page
     * bits. Last, the packed bits of any image other than the page itself are combined with
     * combOp.
     */
    private void compositeInto(BitImage image, int combOp, int x, int y, int offset, PdfProgressListener listener, int reservedX, int reservedY) {
        Vector<PendingBlit> placements = image.pendingBlits;
        if(placements != null) {
            for(int k = 0; k < image.pendingBlits.size(); ++k) {
                PendingBlit placement = image.pendingBlits.elementAt(k);
                this.compositeInto(placement.bitmap, placement.mode, x + placement.offsetX, y + placement.offsetY, offset, listener, reservedX, reservedY);
            }
        }
        if(image.shortValues != null) {
            // Run rows are packed starting at byte x / 8 of row y, plus offset, at bit x % 8.
            // Example: x 19 and y 2 on a 100-pixel-wide page (stride 13) start at byte 28, bit 3.
            int stride = (this.currentBitmap.width + 7) / 8;
            int pos = x / 8 + y * stride + offset;
            int runPos = 0;
            for(int row = 0; row < image.height; ++row) {
                runPos += packBits(image.shortValues, runPos, image.width, this.currentBitmap.bits, pos, x % 8);
                pos += stride;
            }
        }
        BitImage page = this.currentBitmap;
        // The page's own bits are skipped so it is never combined with itself.
        if(image != page && image.bits != null) {
            page.composePixels(image, x, y, combOp, listener);
        }
    }

    /**
     * Adds the image, reduced by the given scale, into an 8-bit coverage buffer.
     */
    public final void renderScaled(BitImage image, int x, int y, byte[] dest, int destOffset, int destWidth, int destHeight, int scale,
            PdfProgressListener listener, int reservedX, int reservedY) {
        // Queued placements are rendered first, each at its offset from (x, y).
        if(image.pendingBlits != null) {
            for(int k = 0; k < image.pendingBlits.size(); ++k) {
                PendingBlit placement = image.pendingBlits.elementAt(k);
                this.renderScaled(placement.bitmap, x + placement.offsetX, y + placement.offsetY, dest, destOffset, destWidth, destHeight, scale, listener, reservedX, reservedY);
            }
        }
        // Each destination cell covers scale x scale source pixels and gains 255 / (scale * scale)
        // for each black pixel, so a fully black cell adds close to 255. Scale 2 gives a weight of
        // 63 and 252 for a full cell.
        if(image.shortValues != null) {
            int scaleMinusOne = scale - 1;
            // destStride is the destination width in cells, rounded up.
            int destStride = (destWidth + scaleMinusOne) / scale;
            int runPos = 0;
            for(int row = 0; row < image.height; ++row) {
                int py = y + row;
                if(py >= 0 && py < destHeight) {
                    int rowStart = py / scale * destStride + destOffset;
                    short[] runs = image.shortValues;
                    int width = image.width;
                    int weight = 255 / (scale * scale);
                    int end = x + width;
                    // start is the first black pixel of the row: x plus the leading white run.
                    int start = x + runs[runPos];
                    int pos = runPos + 1;
                    while(start < end) {
                        short length = runs[pos];
                        int afterLength = pos + 1;
                        int firstCell = start / scale;
                        if(firstCell < 0) {
                            firstCell = 0;
                        }
                        int stop = length + start;
                        int last = stop - 1;
                        int lastCell = last / scale;
                        if(lastCell >= destStride) {
                            lastCell = destStride - 1;
                        }
                        // headCoverage counts black pixels in the first cell, and tailCoverage is
                        // zero or negative for the part of the last cell after the run. Example:
                        // scale 4 and a run over pixels 5 to 10 touch cells 1 and 2, with head 3
                        // and tail 2 - 3 = -1. Cell 1 gets 3 pixels and cell 2 gets 4 - 1 = 3.
                        int headCoverage = scale - start % scale;
                        int tailCoverage = last % scale - scaleMinusOne;
                        if(firstCell == lastCell) {
                            dest[firstCell + rowStart] += (byte)((headCoverage + tailCoverage) * weight);
                        }else {
                            dest[rowStart + firstCell] += (byte)(headCoverage * weight);
                            ++firstCell;
                            byte full = (byte)(scale * weight);
                            for(; firstCell < lastCell; ++firstCell) {
                                dest[rowStart + firstCell] += full;
                            }
                            dest[firstCell + rowStart] += (byte)((scale + tailCoverage) * weight);
                        }
                        // If the row continues, the next white run is added to find the next black
                        // start; otherwise the row ends here.
                        if(stop < end) {
                            start = stop + runs[afterLength];
                            pos += 2;
                        }else {
                            start = stop;
                            pos = afterLength;
                        }
                    }
                    // runPos moves past every entry this row used.
                    runPos += pos - runPos;
                }else {
                    // Rows outside the destination are stepped over with skipRuns so runPos stays
                    // aligned.
                    runPos += skipRuns(image.shortValues, runPos, image.width);
                }
                // The listener is polled every eight rows.
                if(row % 8 == 0 && listener != null && listener.pdfCancelled()) {
                    break;
                }
            }
        }
        // Packed rows are handed to RowScaler.accumulate at their destination cell row and column.
        // srcPos advances for every row, including skipped ones.
        if(image.bits != null) {
            int destStride = (scale - 1 + destWidth) / scale;
            int column = x / scale;
            int srcPos = 0;
            for(int row = 0; row < image.height; ++row) {
                int py = y + row;
                if(py >= 0 && py < destHeight) {
                    int destRow = py / scale;
                    RowScaler.accumulate(image.bits, srcPos, image.width, dest, destRow * destStride + column + destOffset, scale, true);
                }
                srcPos += image.stride;
                if(row % 8 == 0 && listener != null && listener.pdfCancelled()) {
                    return;
                }
            }
        }
    }

    /**
     * Arithmetic generic region decoding for templates 0 and 2 with the default adaptive pixels,
     * producing run lengths per row instead of single pixels.
     */
    private void decodeGenericBitmapRows(BitImage image, int template, PdfProgressListener listener) {
        int width = image.width;
        int height = image.height;
        // The three row buffers (the current row and the two above) need width + 2 entries. They
        // are replaced only when a wider image arrives.
        int needed = width + 2;
        if(needed > this.runTableSize) {
            this.runTableSize = needed;
            this.runCurrent = new short[needed];
            this.runAbove = new short[needed];
            this.runAbove2 = new short[needed];
        }
        // rows above the first one are a single white run
        short firstRun = this.runAbove2[0] = (short)(width + 8);
        this.runAbove[0] = firstRun;
        int rowBytes = (width + 7) / 8;
        int row = 0;
        int counter = 0;
        int total = 0;
        while(row < height) {
            ++counter;
            if(counter > 50) {
                if(listener != null && listener.pdfCancelled()) {
                    break;
                }
                counter = 0;
            }
            ContextTable decoder = this.arithDecoder;
            short[] current = this.runCurrent;
            short[] above = this.runAbove;
            short[] above2 = this.runAbove2;
            PixelBuffer stats = this.ctxGeneric;
            byte[] states = stats.data;
            byte[] mpsBits = stats.marks;
            int[] qe = ContextTable.qeValues;
            int shiftMask;
            int twoAboveBit;
            int oneAboveBit;
            int bothAboveBit;
            int fullContext;
            // After each shift, shiftMask drops the context bits that leave the window. The other
            // constants are ORed in for the colour entering from two rows above, one row above, or
            // both, and fullContext is the all-ones context of the template.
            if(template == 0) {
                shiftMask = 63470;
                twoAboveBit = 2048;
                oneAboveBit = 16;
                bothAboveBit = 2064;
                fullContext = 65535;
            }else {
                shiftMask = 890;
                twoAboveBit = 128;
                bothAboveBit = 132;
                fullContext = 1023;
                oneAboveBit = 4;
            }
            // twoAboveLeft and oneAboveLeft count the pixels left in the current run of each row
            // above. Colours start white and flip at every run boundary.
            int twoAboveLeft = above2[0];
            int oneAboveLeft = above[0];
            int twoAbovePixels = template == 0 ? 3 : 2;
            int twoAboveColor = 0;
            int twoAboveIndex = 0;
            int twoAboveBits = 0;
            // Preloads the first pixels of the row two above (three for template 0, two otherwise)
            // into the context prefix.
            for(int k = 0; k < twoAbovePixels; ++k) {
                if(twoAboveLeft == 0) {
                    ++twoAboveIndex;
                    twoAboveLeft = above2[twoAboveIndex];
                    twoAboveColor = 1 - twoAboveColor;
                }
                --twoAboveLeft;
                twoAboveBits = twoAboveBits << 1 | twoAboveColor;
            }
            int prefix;
            int oneAbovePixels;
            if(template == 0) {
                prefix = twoAboveBits << 3;
                oneAbovePixels = 4;
            }else {
                prefix = twoAboveBits << 2;
                oneAbovePixels = 3;
            }
            int oneAboveColor = 0;
            int oneAboveIndex = 0;
            // Preloads the first pixels of the row above (four for template 0, three otherwise).
            for(int k = 0; k < oneAbovePixels; ++k) {
                if(oneAboveLeft == 0) {
                    ++oneAboveIndex;
                    short run = above[oneAboveIndex];
                    oneAboveColor = 1 - oneAboveColor;
                    oneAboveLeft = run;
                }
                --oneAboveLeft;
                prefix = prefix << 1 | oneAboveColor;
            }
            int color = 0;
            int count = 0;
            // The prefix sits above the left-pixel bits, which start as white: four bits for
            // template 0 and two otherwise.
            int context = template == 0 ? prefix << 4 : prefix << 2;
            int runLength = 0;
            int span;
            for(int remaining = width; remaining > 0; remaining -= span) {
                // pixels until the colour of one of the rows above changes
                if(oneAboveLeft < twoAboveLeft) {
                    span = oneAboveLeft;
                }else {
                    span = twoAboveLeft;
                }
                if(span > remaining) {
                    span = remaining;
                }
                // aboveBits stays constant for the whole span, since neither row above changes
                // colour inside it.
                int aboveBits;
                if(twoAboveColor == 0) {
                    if(oneAboveColor == 0) {
                        aboveBits = 0;
                    }else {
                        aboveBits = oneAboveBit;
                    }
                }else if(oneAboveColor == 0) {
                    aboveBits = twoAboveBit;
                }else {
                    aboveBits = bothAboveBit;
                }
                int left = span;
                while(left > 0) {
                    // Inline arithmetic decode: the probability estimate for the context's state
                    // is subtracted from the interval first.
                    byte state = states[context];
                    int bit = mpsBits[context];
                    int qeValue = qe[state];
                    int interval = decoder.interval - qeValue;
                    decoder.interval = interval;
                    int code = decoder.codeValue;
                    if(code < interval && interval >= 8388608) {
                        // most probable symbol without renormalization
                        finishRun: {
                            if(bit != 0) {
                                if(color == 1) {
                                    ++runLength;
                                    --left;
                                    // In the all-ones context with both rows above black, the rest
                                    // of the black run is decoded in bulk.
                                    if(context == fullContext && aboveBits == bothAboveBit) {
                                        while(left > 0) {
                                            int fullInterval = decoder.interval;
                                            int reduced = fullInterval - qeValue;
                                            int fullCode = decoder.codeValue;
                                            if(fullCode < reduced && reduced >= 8388608 && bit == 1) {
                                                // steps is how many more most-probable decodes fit,
                                                // at qeValue each, before the interval drops below
                                                // the threshold or below the code value. Example:
                                                // interval 9000000, code below 8388608 and qeValue
                                                // 100000 give 611392 / 100000 = 6 pixels at once.
                                                int steps = (fullCode < 8388608 ? fullInterval - 8388608 : fullInterval - fullCode - 1) / qeValue;
                                                if(steps > left) {
                                                    steps = left;
                                                }
                                                decoder.interval = fullInterval - qeValue * steps;
                                                runLength += steps;
                                                left -= steps;
                                            }else {
                                                // Otherwise a full decode runs. A white result
                                                // closes the black run and sets the context to the
                                                // all-ones value with bit 0 cleared.
                                                if(decoder.decodeBit(context, stats) != 1) {
                                                    current[count] = (short)runLength;
                                                    ++count;
                                                    --left;
                                                    context = 0xfffe & fullContext;
                                                    break finishRun;
                                                }
                                                ++runLength;
                                                --left;
                                                byte nextState = states[context];
                                                byte nextMps = mpsBits[context];
                                                qeValue = qe[nextState];
                                                bit = nextMps;
                                            }
                                        }
                                        continue;
                                    }
                                    // Adding 1 shifts the black pixel into the context.
                                    context = (context << 1 & shiftMask | aboveBits) + 1;
                                    continue;
                                }
                                // A black pixel after white closes the white run. A row that
                                // starts black thus records a white run of 0, keeping the
                                // white-first order packBits expects.
                                current[count] = (short)runLength;
                                ++count;
                                --left;
                                context = (context << 1 & shiftMask | aboveBits) + 1;
                                runLength = 1;
                                color = 1;
                                continue;
                            }
                            if(color == 0) {
                                ++runLength;
                                --left;
                                // In context 0 with both rows above white, long white runs are
                                // counted in bulk the same way.
                                if(context == 0 && aboveBits == 0) {
                                    while(left > 0) {
                                        int fullInterval = decoder.interval;
                                        int reduced = fullInterval - qeValue;
                                        int fullCode = decoder.codeValue;
                                        if(fullCode < reduced && reduced >= 8388608 && bit == 0) {
                                            int steps = (fullCode < 8388608 ? fullInterval - 8388608 : fullInterval - fullCode - 1) / qeValue;
                                            if(steps > left) {
                                                steps = left;
                                            }
                                            decoder.interval = fullInterval - qeValue * steps;
                                            runLength += steps;
                                            left -= steps;
                                        }else {
                                            if(decoder.decodeBit(context, stats) != 0) {
                                                current[count] = (short)runLength;
                                                ++count;
                                                --left;
                                                // The black pixel enters a context that was 0, so
                                                // the new context is 1.
                                                ++context;
                                                runLength = 1;
                                                color = 1;
                                                break;
                                            }
                                            ++runLength;
                                            --left;
                                            byte nextState = states[0];
                                            bit = mpsBits[0];
                                            qeValue = qe[nextState];
                                        }
                                    }
                                    continue;
                                }
                                context = context << 1 & shiftMask | aboveBits;
                                continue;
                            }
                            current[count] = (short)runLength;
                            ++count;
                            --left;
                            context = context << 1 & shiftMask | aboveBits;
                        }
                        // Reached after a change from black to white, whether by falling through
                        // or by break finishRun: the white pixel starts a run of 1.
                        runLength = 1;
                        color = 0;
                    }else {
                        // Slow path. A code below the interval gives the most probable symbol,
                        // unless the interval fell below qeValue, in which case the symbol is
                        // exchanged. A code at or above the interval takes the other branch with
                        // the roles swapped and sets the interval to qeValue. Either way the state
                        // moves, and the more probable symbol may flip.
                        if(code < interval) {
                            if(interval < qeValue) {
                                int flipped = 1 - bit;
                                states[context] = ContextTable.nextLpsState[state];
                                if(ContextTable.switchFlags[state] != 0) {
                                    mpsBits[context] = (byte)flipped;
                                }else {
                                    mpsBits[context] = (byte)bit;
                                }
                                bit = flipped;
                            }else {
                                states[context] = ContextTable.nextMpsState[state];
                                mpsBits[context] = (byte)bit;
                            }
                            int renormalized;
                            // Renormalization doubles the interval and code until the interval
                            // reaches 8388608, loading a byte whenever the bit count runs out.
                            do {
                                if(decoder.bitCount == 0) {
                                    decoder.byteIn();
                                }
                                renormalized = decoder.interval <<= 1;
                                decoder.codeValue <<= 1;
                                decoder.bitCount--;
                            }while(renormalized < 8388608);
                        }else {
                            decoder.codeValue = code - interval;
                            int decoded;
                            if(interval < qeValue) {
                                states[context] = ContextTable.nextMpsState[state];
                                decoded = bit;
                                mpsBits[context] = (byte)bit;
                            }else {
                                decoded = 1 - bit;
                                states[context] = ContextTable.nextLpsState[state];
                                if(ContextTable.switchFlags[state] != 0) {
                                    mpsBits[context] = (byte)decoded;
                                }else {
                                    mpsBits[context] = (byte)bit;
                                }
                            }
                            bit = decoded;
                            decoder.interval = qeValue;
                            int renormalized;
                            do {
                                if(decoder.bitCount == 0) {
                                    decoder.byteIn();
                                }
                                renormalized = decoder.interval <<= 1;
                                decoder.codeValue <<= 1;
                                decoder.bitCount--;
                            }while(renormalized < 8388608);
                        }
                        // The decoded pixel either extends the current run or closes it and starts
                        // a run of 1 in the new colour.
                        if(bit == color) {
                            ++runLength;
                        }else {
                            current[count] = (short)runLength;
                            ++count;
                            color = bit;
                            runLength = 1;
                        }
                        --left;
                        // The decoded pixel enters the context for the next column.
                        context = (context << 1 & shiftMask | aboveBits) + bit;
                    }
                }
                // Each reader above moves on by the span and switches colour at the end of its
                // run.
                twoAboveLeft -= span;
                if(twoAboveLeft == 0) {
                    ++twoAboveIndex;
                    twoAboveLeft = above2[twoAboveIndex];
                    twoAboveColor = 1 - twoAboveColor;
                }
                oneAboveLeft -= span;
                if(oneAboveLeft == 0) {
                    ++oneAboveIndex;
                    oneAboveLeft = above[oneAboveIndex];
                    oneAboveColor = 1 - oneAboveColor;
                }
            }
            // close the row with a white run reaching past the right edge
            int runCount = count + 1;
            if(color == 0) {
                runLength += 8;
                current[count] = (short)runLength;
            }else {
                current[count] = (short)runLength;
                current[runCount] = 8;
            }
            int newTotal = total + runCount;
            int capacity = this.runBufferCapacity;
            // runBuffer grows by 50000 entries whenever the next row would not fit, keeping the
            // rows already written.
            if(newTotal > capacity) {
                short[] grown = new short[this.runBufferCapacity = capacity + 50000];
                System.arraycopy(this.runBuffer, 0, grown, 0, total);
                this.runBuffer = grown;
            }
            System.arraycopy(this.runCurrent, 0, this.runBuffer, total, runCount);
            // The buffers rotate so this row becomes the row above and the old row two above is
            // reused as the next current row.
            short[] oldest = this.runAbove2;
            this.runAbove2 = this.runAbove;
            this.runAbove = this.runCurrent;
            this.runCurrent = oldest;
            ++row;
            total = newTotal;
        }
        // An image without packed bits keeps the runs; otherwise every row is packed into its
        // bits.
        if(image.bits == null) {
            short[] runs = image.shortValues = new short[total];
            System.arraycopy(this.runBuffer, 0, runs, 0, total);
            return;
        }
        int pos = 0;
        int offset = 0;
        for(int k = 0; k < height; ++k) {
            pos += packBits(this.runBuffer, pos, width, image.bits, offset, 0);
            offset += rowBytes;
        }
    }

    /**
     * Allocates fresh state for one full decode. It decodes the globals stream when one was given,
     * then the main stream, and finally points the output at the page bitmap. Generic and
     * refinement contexts start tiny and are resized per template, while integer contexts get 512
     * entries each.
     */
    public final void start(PdfProgressListener listener) {
        this.arithDecoder = new ContextTable();
        this.ctxGeneric = new PixelBuffer(2);
        this.ctxRefine = new PixelBuffer(2);
        this.ctxHeightDelta = new PixelBuffer(512);
        this.ctxWidthDelta = new PixelBuffer(512);
        this.ctxExport = new PixelBuffer(512);
        this.ctxAggregate = new PixelBuffer(512);
        this.ctxStripT = new PixelBuffer(512);
        this.ctxInstanceT = new PixelBuffer(512);
        this.ctxFirstS = new PixelBuffer(512);
        this.ctxDeltaS = new PixelBuffer(512);
        this.ctxRefineDx = new PixelBuffer(512);
        this.ctxRefineDy = new PixelBuffer(512);
        this.ctxRefineDw = new PixelBuffer(512);
        this.ctxRefineDh = new PixelBuffer(512);
        this.ctxRefineFlag = new PixelBuffer(512);
        this.ctxIaid = new PixelBuffer(2);
        this.huffmanReader = new HuffmanBitReader();
        this.bitReader = new BitReader();
        this.runBufferCapacity = 10000;
        this.runBuffer = new short[10000];
        this.runTableSize = 3000;
        this.runCurrent = new short[3000];
        this.runAbove = new short[3000];
        this.runAbove2 = new short[3000];
        Vector<ObjectBase> segments = this.inputSegments = new Vector<>();
        Object globals = this.source2;
        // Globals decode with outputSegments aliased to inputSegments, so their dictionaries and
        // tables land in the list the main stream searches first.
        if(globals instanceof PdfStream) {
            // global segments are decoded first into the input list
            this.outputSegments = segments;
            this.stream = (PdfStream)globals;
            this.stream.reset();
            // The arithmetic decoder, the Huffman reader and the MMR bit reader all read the same
            // stream, and segment decoders reset the one they use.
            this.arithDecoder.start(this.stream);
            PdfStream input = this.huffmanReader.input = this.stream;
            this.bitReader.stream = input;
            this.decodeSegments(listener);
            this.stream.finish();
        }
        if(listener != null && listener.pdfCancelled()) {
            return;
        }
        // The main stream's segments go into a new list, while inputSegments keeps the globals
        // results.
        this.outputSegments = new Vector<>();
        this.stream = this.source;
        this.stream.reset();
        this.arithDecoder.start(this.stream);
        PdfStream input = this.huffmanReader.input = this.stream;
        this.bitReader.stream = input;
        this.decodeSegments(listener);
        if(listener != null && listener.pdfCancelled()) {
            return;
        }
        // With a page, output covers height * stride bytes of its bits. Without one, bitmapData is
        // null and every read returns -1.
        BitImage page = this.currentBitmap;
        if(page != null) {
            this.bitmapData = page.bits;
            this.bitmapOffset = 0;
            this.bitmapLength = page.height * page.stride;
            return;
        }
        this.bitmapData = null;
        this.bitmapOffset = 0;
        this.bitmapLength = -1;
    }

    /**
     * Context sizes in bits for generic templates 0 to 3, matching the 16-, 13-, 10- and 10-bit
     * contexts built in decodePatternBitmap.
     */
    static final int[] codeLengthOrder = new int[]{16, 13, 10, 10};

    /**
     * Accepts only arithmetic coding without typical prediction, either with template 0 and
     * adaptive pixels at (3,-1), (-3,-1), (2,-2) and (-2,-2), or with template 2 and its pixel at
     * (2,-1). These are the cases routed to decodeGenericBitmapRows. useSkip is not examined.
     */
    private static boolean isSimpleTemplate(boolean mmr, int template, boolean typicalPrediction, boolean useSkip, int[] atX, int[] atY) {
        if(!mmr && !typicalPrediction) {
            if(template != 0) {
                if(template == 2 && atX[0] == 2 && atY[0] == -1) {
                    return true;
                }
            }else if(atX[0] == 3 && atX[1] == -3 && atX[2] == 2 && atX[3] == -2 && atY[0] == -1 && atY[1] == -1 && atY[2] == -2 && atY[3] == -2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only records the two input streams and clears state; decoding waits for start().
     */
    public DecodeFilter(PdfStream input, Object globals) {
        super(input);
        this.currentBitmap = null;
        this.source2 = globals;
        this.inputSegments = null;
        this.outputSegments = null;
        this.stream = null;
        this.bitmapData = null;
        this.bitmapLength = 0;
        this.bitmapOffset = 0;
        this.runBuffer = null;
        this.runBufferCapacity = 0;
        this.runCurrent = null;
        this.runAbove = null;
        this.runAbove2 = null;
        this.runTableSize = 0;
        this.initialized = false;
    }

    /**
     * Reads a custom Huffman table. Flags bit 0 adds an out-of-band line, bits 1-3 give the
     * prefix-length width minus one and bits 4-6 the range-length width minus one. Lines then
     * cover low up to high. Lower-range, upper-range, optional out-of-band and end lines follow,
     * and the built table is stored for later segments.
     */
    private void readHuffmanTable(int segmentNumber) {
        int flags = this.readByte();
        if(flags == Integer.MAX_VALUE) {
            return;
        }
        int low = this.readInt32();
        if(low == Integer.MAX_VALUE) {
            return;
        }
        int high = this.readInt32();
        if(high == Integer.MAX_VALUE) {
            return;
        }
        int hasOutOfBand = flags & 1;
        int prefixBits = (flags >> 1 & 7) + 1;
        this.huffmanReader.reset();
        int capacity = 8;
        HuffmanNode[] lines = new HuffmanNode[8];
        for(int k = 0; k < 8; ++k) {
            lines[k] = new HuffmanNode(0, 0, 0, 0);
        }
        int value = low;
        int count = 0;
        // Each line covers 1 << rangeLength values from value. Example: low 0, high 10 and range
        // lengths 3 then 1 give lines starting at 0 and 8, ending at 10.
        while(value < high) {
            // The line array doubles when full, and the new slots get fresh empty nodes.
            if(count == capacity) {
                int grown = capacity * 2;
                HuffmanNode[] bigger = new HuffmanNode[grown];
                System.arraycopy(lines, 0, bigger, 0, capacity);
                for(; capacity < grown; ++capacity) {
                    bigger[capacity] = new HuffmanNode(0, 0, 0, 0);
                }
                capacity = grown;
                lines = bigger;
            }
            HuffmanNode line = lines[count];
            line.rangeLow = value;
            line.prefixLength = this.huffmanReader.readBits(prefixBits);
            lines[count].rangeLength = this.huffmanReader.readBits((flags >> 4 & 7) + 1);
            value += 1 << lines[count].rangeLength;
            ++count;
        }
        // Room is needed for the lower and upper lines, the optional out-of-band line and the end
        // line.
        int needed = count + hasOutOfBand + 3;
        if(needed > capacity) {
            HuffmanNode[] bigger = new HuffmanNode[needed];
            System.arraycopy(lines, 0, bigger, 0, capacity);
            for(; capacity < needed; ++capacity) {
                bigger[capacity] = new HuffmanNode(0, 0, 0, 0);
            }
            lines = bigger;
        }
        HuffmanNode lowerLine = lines[count];
        lowerLine.rangeLow = low - 1;
        lowerLine.prefixLength = this.huffmanReader.readBits(prefixBits);
        lines[count].rangeLength = -3;
        int upper = count + 1;
        HuffmanNode upperLine = lines[upper];
        upperLine.rangeLow = high;
        upperLine.prefixLength = this.huffmanReader.readBits(prefixBits);
        lines[upper].rangeLength = 32;
        int last = count + 2;
        if(hasOutOfBand != 0) {
            HuffmanNode outOfBandLine = lines[last];
            outOfBandLine.rangeLow = 0;
            outOfBandLine.prefixLength = this.huffmanReader.readBits(prefixBits);
            lines[last].rangeLength = -2;
            last = count + 3;
        }
        HuffmanNode endLine = lines[last];
        endLine.rangeLow = 0;
        endLine.prefixLength = 0;
        endLine.rangeLength = -1;
        HuffmanBitReader.buildCodes(lines, last);
        this.outputSegments.addElement(new LookupNode(this, segmentNumber, lines));
    }

    private void skipData(int count) {
        for(int i = 0; i < count; ++i) {
            this.stream.read();
        }
    }

    /**
     * Reads count referred segment numbers, one byte each when this segment's number is at most
     * 256, two up to 65536 and four beyond. The array starts at no more than 64 entries and
     * doubles, capped at count. It returns null at end of stream.
     */
    private int[] readReferred(int count, int segmentNumber) {
        int[] values = new int[Math.min(count, 64)];
        for(int k = 0; k < count; ++k) {
            int value = segmentNumber <= 256 ? this.readByte() : segmentNumber <= 65536 ? this.readShort() : this.readInt();
            if(value == Integer.MAX_VALUE) {
                return null;
            }
            if(k == values.length) {
                values = Arrays.copyOf(values, (int)Math.min((long)count, (long)values.length * 2));
            }
            values[k] = value;
        }
        return values;
    }

    /**
     * Clears every integer context and gives ctxIaid 1 << (codeLength + 1) entries, clearing it in
     * place when it already has that size; codeLength 3 gives 16.
     */
    private void resetContexts(int codeLength) {
        this.ctxHeightDelta.clear();
        this.ctxWidthDelta.clear();
        this.ctxExport.clear();
        this.ctxAggregate.clear();
        this.ctxStripT.clear();
        this.ctxInstanceT.clear();
        this.ctxFirstS.clear();
        this.ctxDeltaS.clear();
        this.ctxRefineDx.clear();
        this.ctxRefineDy.clear();
        this.ctxRefineDw.clear();
        this.ctxRefineDh.clear();
        this.ctxRefineFlag.clear();
        PixelBuffer iaid = this.ctxIaid;
        int size = iaid.size;
        int wanted = 1 << codeLength + 1;
        if(size == wanted) {
            iaid.clear();
            return;
        }
        this.ctxIaid = new PixelBuffer(wanted);
    }

    /**
     * Returns an unsigned byte in 0..255, or Integer.MAX_VALUE at end of stream.
     */
    private int readByte() {
        int value = this.stream.read();
        return value == -1 ? Integer.MAX_VALUE : value;
    }

    /**
     * Sign-extends the byte, so 0xFE gives -2, and returns Integer.MAX_VALUE at end of stream.
     */
    private int readSignedByte() {
        int value = this.stream.read();
        if(value == -1) {
            return Integer.MAX_VALUE;
        }
        return (value & 0x80) != 0 ? value | 0xffffff00 : value;
    }

    /**
     * Returns a big-endian unsigned 16-bit value, or Integer.MAX_VALUE if either byte is missing.
     */
    private int readShort() {
        int high = this.stream.read();
        if(high != -1) {
            int low = this.stream.read();
            if(low != -1) {
                return high << 8 | low;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns a big-endian 32-bit value, negative when the top bit is set, or Integer.MAX_VALUE if
     * any byte is missing.
     */
    private int readInt() {
        int first = this.stream.read();
        if(first != -1) {
            int second = this.stream.read();
            if(second != -1) {
                int third = this.stream.read();
                if(third != -1) {
                    int fourth = this.stream.read();
                    if(fourth != -1) {
                        return first << 24 | second << 16 | third << 8 | fourth;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Same big-endian layout as readInt; used for signed grid origins and table bounds.
     */
    private int readInt32() {
        int first = this.stream.read();
        if(first != -1) {
            int second = this.stream.read();
            if(second != -1) {
                int third = this.stream.read();
                if(third != -1) {
                    int fourth = this.stream.read();
                    if(fourth != -1) {
                        return first << 24 | second << 16 | third << 8 | fourth;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Set once the page has been flattened for output by the first read.
     */
    boolean initialized;
    BitReader bitReader;
    /**
     * Page width and height from the page information segment; a height of -1 lets regions grow
     * the page.
     */
    int regionWidth;
    int regionHeight;
    /**
     * Height the page bitmap was created with, compared against region bottoms when the height is
     * unknown.
     */
    int stripeHeight;
    /**
     * Page default pixel and the combination operator used on first read, both from page
     * information.
     */
    int defaultPixel;
    int defaultCombOp;
    ContextTable arithDecoder;
    /**
     * Generic region contexts, sized by switchRunTable for the current template.
     */
    PixelBuffer ctxGeneric;
    /**
     * Refinement contexts, sized by switchCodeTable for the current refinement template.
     */
    PixelBuffer ctxRefine;
    /**
     * Integer-value contexts for dictionary and placement fields, each of 512 entries, cleared by
     * resetContexts.
     */
    PixelBuffer ctxHeightDelta;
    PixelBuffer ctxWidthDelta;
    PixelBuffer ctxExport;
    PixelBuffer ctxAggregate;
    PixelBuffer ctxStripT;
    PixelBuffer ctxInstanceT;
    PixelBuffer ctxFirstS;
    PixelBuffer ctxDeltaS;
    PixelBuffer ctxRefineDx;
    PixelBuffer ctxRefineDy;
    PixelBuffer ctxRefineDw;
    PixelBuffer ctxRefineDh;
    PixelBuffer ctxRefineFlag;
    /**
     * Contexts for symbol IDs, sized from the ID code length.
     */
    PixelBuffer ctxIaid;
    HuffmanBitReader huffmanReader;
    BitImage currentBitmap;
    /**
     * Globals stream, used only when it is a PdfStream.
     */
    Object source2;
    /**
     * Segments from the globals stream; the main stream's segments go to outputSegments.
     */
    Vector<ObjectBase> inputSegments;
    Vector<ObjectBase> outputSegments;
    PdfStream stream;
    /**
     * Bits of the page being read out, with the readable length and the current position.
     */
    byte[] bitmapData;
    int bitmapLength;
    int bitmapOffset;
    /**
     * Run-length rows of the bitmap that decodeGenericBitmapRows is decoding, with its capacity.
     */
    short[] runBuffer;
    int runBufferCapacity;
    /**
     * Run buffers for the current row and the two rows above, rotated after each row and
     * runTableSize long.
     */
    short[] runCurrent;
    short[] runAbove;
    short[] runAbove2;
    int runTableSize;
}
