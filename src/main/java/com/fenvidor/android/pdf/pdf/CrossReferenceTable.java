/*
 * Builds and serves the table that says where each PDF object lives, by object number. The
 * constructor finds the last startxref offset near the end of the source. loadXrefAt then reads
 * each cross-reference section, handing classic tables to parseXrefTable and compressed streams to
 * parseXrefStream, and follows each section's /Prev until it reaches 0 or repeats. Sections only
 * fill slots whose offset is still -1, so the first section read keeps precedence over older ones.
 * If no usable trailer results, reconstructXref rebuilds the table by scanning every line for
 * object headers. getObject then resolves references through the shared xrefEntries table, with
 * weak caches for parsed objects and the setEncryption key for decrypting.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.cpdf.PdfUtils;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

public final class CrossReferenceTable {
    /**
     * Added to every offset taken from cross-reference data before the source is opened there, and
     * subtracted from scanned positions in reconstructXref so stored offsets stay relative to it;
     * the constructor sets it from source.getSize().
     */
    private int baseOffset;
    private int encryptP;
    /**
     * Passed with encryptKey and keyLength to the object parser and to CryptoSource, so
     * setEncryption must run before encrypted objects are read or written.
     */
    private int encryptQ;
    public boolean encrypted;
    /**
     * Number of leading encryptKey bytes in use; setEncryption clamps it to at most 32.
     */
    private int keyLength;
    int permissions;
    /** Opened with the owner password: every permission holds. */
    boolean ownerAccess;
    PdfReference root;
    /**
     * Last value parsed after the startxref keyword; it is kept even when the section there turns
     * out to be unusable.
     */
    int startXrefOffset;
    /**
     * Reports whether the most recently loaded section produced a trailer; the constructor reads
     * it after the /Prev chain ends to decide on reconstruction.
     */
    private boolean trailerFound;
    /**
     * 0 until set: loadXrefAt writes 1 whenever it reads a stream section, and parseXrefTable
     * writes 2 after a /XRefStm stream loads; isXrefTable and isXrefStream test these values.
     */
    private int xrefType;
    /**
     * Fixed at 32 bytes, which is why setEncryption clamps keyLength before copying into it.
     */
    private byte[] encryptKey = new byte[32];
    DictBackedStream source = null;
    /** The password the document was opened with, for pdfbox-android, which draws its pages. */
    String password;
    /**
     * Parallel offset, generation and type arrays indexed by object number: type 1 is an in-file
     * offset, type 2 stores the object-stream number as offset and the index inside that stream as
     * generation, and type 0 is a free entry.
     */
    GrowableTable xrefEntries = new GrowableTable();
    /**
     * Set by the first section that yields a dictionary, which is the newest in the chain, and
     * replaced outright by reconstructXref.
     */
    PDFDict trailer = null;
    /**
     * Filled only by reconstructXref, with the line-start positions of endstream lines; null until
     * then.
     */
    Vector<Integer> streamEnds = null;
    boolean encryptMetadata = false;
    /**
     * Values are weak so parsed objects can be collected; a key can outlive its value, and
     * getCachedObject then returns null. Object streams are stored here too, under keys offset by
     * the table size.
     */
    Hashtable<Integer, WeakReference<Object>> objectCache = new Hashtable<>();
    /**
     * Same weak-value behaviour as objectCache, for color maps keyed by the caller's number.
     */
    Hashtable<Integer, WeakReference<ImageColorMap>> csCache = new Hashtable<>();

    public CrossReferenceTable(DictBackedStream source, PdfProgressListener listener) throws DamagedException {
        this(source, listener, false);
    }

    /**
     * Loads the sections along the startxref chain. It falls back to reconstructXref when
     * startxref is missing, when the last section read leaves no trailer, or when the trailer's
     * /Root is not a reference. Cancellation through the listener returns at once, leaving root
     * unset and the trailer unlinked.
     */
    private CrossReferenceTable(DictBackedStream source, PdfProgressListener listener, boolean reserved) throws DamagedException {
        int loadXrefAt;
        this.encrypted = false;
        // Default permission value, kept unless setEncryption replaces it.
        this.permissions = 65532;
        this.source = source;
        this.baseOffset = source.getSize();
        int findStartXref = findStartXref();
        if (findStartXref != 0) {
            // Offsets already loaded. A /Prev pointing back to one of them ends the loop instead
            // of cycling: sections at 900 and 400, where 400 has /Prev 900, stop after two loads.
            Hashtable<Integer, Boolean> visited = new Hashtable<>();
            do {
                visited.put(Integer.valueOf(findStartXref), Boolean.TRUE);
                loadXrefAt = loadXrefAt(findStartXref, listener);
                if (listener != null && listener.pdfCancelled()) {
                    return;
                } else {
                    findStartXref = loadXrefAt;
                }
            } while (loadXrefAt != 0 && !visited.containsKey(Integer.valueOf(loadXrefAt)));
            // trailerFound reflects only the section loaded last, the oldest one reached in the
            // chain.
            if (!this.trailerFound) {
                reconstructXref();
            }
        } else {
            reconstructXref();
        }
        // A trailer built by reconstructXref always holds a /Root reference, and root was already
        // set there.
        Object obj = this.trailer.get("/Root");
        if (obj instanceof PdfReference) {
            this.root = (PdfReference) obj;
        } else {
            // Reached only for a trailer loaded from the chain, since a reconstructed one passes
            // the check above; the rebuild discards the loaded entries and throws DamagedException
            // if no trailer with /Root exists.
            reconstructXref();
        }
        // Links the trailer dictionary back to this table on every path that does not return
        // early.
        this.trailer.xref = this;
    }

    public final Object getInfo() {
        return this.trailer.get("/Info");
    }

    /**
     * Returns null both when nothing was cached under the key and when the weakly held map has
     * been collected, so callers must be ready to rebuild it.
     */
    public final ImageColorMap getCachedCs(int key) {
        WeakReference<ImageColorMap> weakReference = this.csCache.get(Integer.valueOf(key));
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Reads the cross-reference section (classic table or stream) at the given offset.
     * Returns the offset of the previous section, or 0.
     */
    private int loadXrefAt(int offset, PdfProgressListener listener) {
        // Cleared first so that a section that fails to parse leaves the constructor seeing no
        // trailer.
        this.trailerFound = false;
        PdfObjectParser pdfObjectParser = new PdfObjectParser(null, new PdfLexer(null, this.source.open(this.baseOffset + offset, false, 0, null)), true);
        Object readObject = pdfObjectParser.readObject();
        try {
            // A classic table starts with the xref keyword; anything else must be an indirect
            // object header "n g obj" wrapping the stream.
            if (readObject == "xref") {
                this.trailerFound = true;
                int prev = parseXrefTable(pdfObjectParser, listener);
                // Cancellation returns 0, which the constructor's loop also treats as the end of
                // the chain.
                if (listener != null && listener.pdfCancelled()) {
                    return 0;
                }
                return prev;
            } else if (!(readObject instanceof Integer) || !(pdfObjectParser.readObject() instanceof Integer) || pdfObjectParser.readObject() != "obj") {
                return 0;
            } else {
                // The object after the header must be a stream; otherwise this offset contributes
                // nothing and returns 0.
                Object streamObject = pdfObjectParser.readObject();
                if (!(streamObject instanceof PdfStream)) {
                    return 0;
                }
                PdfStream pdfFormXObject = (PdfStream) streamObject;
                // Byte widths of the three fields in each row, taken from /W.
                int[] widths = new int[3];
                int prev = 0;
                this.trailerFound = false;
                this.xrefType = 1;
                PDFDict dict = pdfFormXObject.getDictionary();
                Object sizeObj = dict.get("/Size");
                if (sizeObj instanceof Integer) {
                    int size = ((Integer) sizeObj).intValue();
                    // /Size grows the table up front; a missing or negative /Size skips the
                    // stream, leaving prev 0 and trailerFound false.
                    if (size >= 0) {
                        if (size > this.xrefEntries.count) {
                            this.xrefEntries.grow(size);
                        }
                        Object widthsObj = dict.get("/W");
                        // /W needs at least three entries, each an integer from 0 to 8, or the
                        // stream is skipped the same way.
                        if (widthsObj instanceof PdfArray && ((PdfArray) widthsObj).items.size() >= 3) {
                            PdfArray pdfArray = (PdfArray) widthsObj;
                            boolean widthsValid = true;
                            for (int i = 0; i < 3; i++) {
                                Object resolved = pdfArray.getResolved(i);
                                if (!(resolved instanceof Integer)) {
                                    widthsValid = false;
                                    break;
                                }
                                int width = ((Integer) resolved).intValue();
                                widths[i] = width;
                                if (width < 0 || width > 8) {
                                    widthsValid = false;
                                    break;
                                }
                            }
                            if (widthsValid) {
                                // Reset before any rows are read; finish is called once after all
                                // subsections.
                                pdfFormXObject.reset();
                                Object indexObj = dict.get("/Index");
                                boolean parsed = true;
                                // /Index lists pairs of first object number and count. For example
                                // [0 5 10 3] fills objects 0 to 4 and then 10 to 12 from
                                // consecutive rows; an odd trailing element is ignored by the loop
                                // bound.
                                if (indexObj instanceof PdfArray) {
                                    PdfArray indexArray = (PdfArray) indexObj;
                                    int i = 0;
                                    while (i < indexArray.items.size() - 1) {
                                        Object firstObj = indexArray.getResolved(i);
                                        if (!(firstObj instanceof Integer)) {
                                            parsed = false;
                                            break;
                                        }
                                        int first = ((Integer) firstObj).intValue();
                                        Object countObj = indexArray.getResolved(i + 1);
                                        if (!(countObj instanceof Integer)) {
                                            parsed = false;
                                            break;
                                        }
                                        int count = ((Integer) countObj).intValue();
                                        if (first < 0 || count < 0 || !parseXrefStream(pdfFormXObject, widths, first, count, listener) || (listener != null && listener.pdfCancelled())) {
                                            parsed = false;
                                            break;
                                        }
                                        i += 2;
                                    }
                                } else if (!parseXrefStream(pdfFormXObject, widths, 0, size, listener) || (listener != null && listener.pdfCancelled())) {
                                    parsed = false;
                                }
                                // /Prev and the trailer are taken only when every subsection
                                // parsed; otherwise prev stays 0 and the chain stops here.
                                if (parsed) {
                                    Object prevObj = dict.get("/Prev");
                                    prev = prevObj instanceof Integer ? ((Integer) prevObj).intValue() : 0;
                                    if (this.trailer == null) {
                                        this.trailer = dict;
                                    }
                                    this.trailerFound = true;
                                }
                                pdfFormXObject.finish();
                            }
                        }
                    }
                }
                if (listener != null && listener.pdfCancelled()) {
                    return 0;
                }
                return prev;
            }
        } finally {
            pdfObjectParser.close();
        }
    }

    public final Object getCachedObject(int key) {
        WeakReference<Object> weakReference = this.objectCache.get(Integer.valueOf(key));
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Decodes count rows for objects first onward into xrefEntries. It returns false on overflow,
     * an unknown entry type, end of data in the byte-by-byte path, an IOException or cancellation;
     * rows before the failing one stay written.
     */
    private boolean parseXrefStream(PdfStream pdfFormXObject, int[] widths, int first, int count, PdfProgressListener listener) {
        int objNum = first;
        int end = first + count;
        // An overflowing sum of first and count shows up as a negative end.
        if (end < 0) {
            return false;
        }
        int capacity = this.xrefEntries.count;
        // Grows by doubling from the current size, or from 1024 when empty, but never more than
        // 5000 past end. With 1000 slots and end 2500 the size becomes 4000; from 0 slots and end
        // 20000 doubling reaches 32768, which is cut to 25000. Doubling past the int range turns
        // newSize negative and rejects the subsection.
        if (end > capacity) {
            int newSize = capacity > 0 ? capacity * 2 : 1024;
            while (end > newSize && newSize > 0) {
                newSize <<= 1;
            }
            if (newSize < 0) {
                return false;
            }
            if (newSize - end > 5000) {
                newSize = end + 5000;
            }
            this.xrefEntries.grow(newSize);
        }
        // Rows of 1 / 2..4 / 1 bytes compressed with a PNG predictor are decoded here directly.
        boolean decodePredictor = widths[0] == 1 && widths[1] >= 2 && widths[1] <= 4 && widths[2] == 1;
        FilterContext filterCtx;
        boolean readWhole;
        // Without a FilterContext or predictor parameters, the plain rows are read as one block. A
        // predictor of 1 also reads the whole block, while any other predictor outside the fast
        // path is read byte by byte.
        if (!(pdfFormXObject instanceof FilterContext)) {
            filterCtx = null;
            readWhole = true;
            decodePredictor = false;
        } else {
            filterCtx = (FilterContext) pdfFormXObject;
            PredictorParams params = filterCtx.predictorParams;
            if (params == null) {
                decodePredictor = false;
                readWhole = true;
            } else {
                int predictor = params.predictor;
                if (predictor < 10) {
                    decodePredictor = false;
                }
                readWhole = predictor == 1;
            }
            if (!(filterCtx.getSource() instanceof RandomAccessStream)) {
                decodePredictor = false;
            }
        }
        try {
            if (!decodePredictor) {
                if (readWhole) {
                    int w0 = widths[0];
                    int w1 = widths[1];
                    int w2 = widths[2];
                    // The block is (w0+w1+w2)*count bytes, computed in long so that a huge count
                    // is rejected instead of wrapping.
                    long total = (long) (w0 + w1 + w2) * count;
                    if (total > Integer.MAX_VALUE) {
                        return false;
                    }
                    int length = (int) total;
                    byte[] data = new byte[length];
                    pdfFormXObject.readBytes(data, 0, length);
                    // Cancellation is polled once every 31 rows rather than on every row.
                    int checkCounter = 0;
                    int pos = 0;
                    while (objNum < end) {
                        if (++checkCounter > 30) {
                            if (listener != null && listener.pdfCancelled()) {
                                return false;
                            }
                            checkCounter = 0;
                        }
                        int type;
                        // Fields are big-endian. A zero-width type field defaults to type 1, so
                        // with w0 = 0 every row is an in-file offset.
                        if (w0 == 1) {
                            type = data[pos] & 255;
                            pos++;
                        } else if (w0 == 0) {
                            type = 1;
                        } else {
                            type = 0;
                            for (int k = 0; k < w0; k++) {
                                type = (type << 8) + (data[pos] & 255);
                                pos++;
                            }
                        }
                        int field2 = 0;
                        // Example: offset bytes 0x00 0x12 0x34 give (0x12 << 8) + 0x34 = 4660.
                        for (int k = 0; k < w1; k++) {
                            field2 = (field2 << 8) + (data[pos] & 255);
                            pos++;
                        }
                        int field3 = 0;
                        for (int k = 0; k < w2; k++) {
                            field3 = (field3 << 8) + (data[pos] & 255);
                            pos++;
                        }
                        GrowableTable table = this.xrefEntries;
                        int[] offsets = table.offsets;
                        // Only empty slots are written, so entries from newer sections, which are
                        // read earlier, are kept. Type 0 is free, 1 an in-file offset, 2 an
                        // object-stream number and index; any other type fails the whole
                        // subsection.
                        if (offsets[objNum] == -1) {
                            if (type != 0) {
                                if (type == 1) {
                                    offsets[objNum] = field2;
                                    table.generations[objNum] = (short) field3;
                                    table.types[objNum] = 1;
                                } else if (type == 2) {
                                    offsets[objNum] = field2;
                                    table.generations[objNum] = (short) field3;
                                    table.types[objNum] = 2;
                                } else {
                                    return false;
                                }
                            } else {
                                offsets[objNum] = field2;
                                table.generations[objNum] = (short) field3;
                                table.types[objNum] = 0;
                            }
                        }
                        objNum++;
                    }
                    return true;
                }
                // Byte-by-byte path: read() returning -1 partway through a row fails the
                // subsection.
                int checkCounter = 0;
                while (objNum < end) {
                    if (++checkCounter > 30) {
                        if (listener != null && listener.pdfCancelled()) {
                            return false;
                        }
                        checkCounter = 0;
                    }
                    int type;
                    if (widths[0] != 0) {
                        type = 0;
                        for (int k = 0; k < widths[0]; k++) {
                            int read = pdfFormXObject.read();
                            if (read == -1) {
                                return false;
                            }
                            type = (type << 8) + read;
                        }
                    } else {
                        type = 1;
                    }
                    int field2 = 0;
                    for (int k = 0; k < widths[1]; k++) {
                        int read = pdfFormXObject.read();
                        if (read == -1) {
                            return false;
                        }
                        field2 = (field2 << 8) + read;
                    }
                    int field3 = 0;
                    for (int k = 0; k < widths[2]; k++) {
                        int read = pdfFormXObject.read();
                        if (read == -1) {
                            return false;
                        }
                        field3 = (field3 << 8) + read;
                    }
                    GrowableTable table = this.xrefEntries;
                    int[] offsets = table.offsets;
                    if (offsets[objNum] == -1) {
                        if (type != 0) {
                            if (type == 1) {
                                offsets[objNum] = field2;
                                table.generations[objNum] = (short) field3;
                                table.types[objNum] = 1;
                            } else if (type == 2) {
                                offsets[objNum] = field2;
                                table.generations[objNum] = (short) field3;
                                table.types[objNum] = 2;
                            } else {
                                return false;
                            }
                        } else {
                            offsets[objNum] = field2;
                            table.generations[objNum] = (short) field3;
                            table.types[objNum] = 0;
                        }
                    }
                    objNum++;
                }
                return true;
            }
            int fieldWidth = widths[1];
            // Each encoded row is a filter byte plus the three fields, w1 + 3 bytes, since the
            // fast path fixes the type and generation widths at 1.
            long total = (long) (fieldWidth + 3) * count;
            if (total > Integer.MAX_VALUE) {
                return false;
            }
            int length = (int) total;
            byte[] data = new byte[length];
            filterCtx.readBytes(data, 0, length);
            // previousRow holds the decoded bytes of the row above, one per field byte. It is
            // updated in place, so each row's result becomes the reference for the next; the Up,
            // Average and Paeth filters read from it.
            int[] prev = filterCtx.predictorParams.previousRow;
            int checkCounter = 0;
            int rowStart = 0;
            while (objNum < end) {
                if (++checkCounter > 30) {
                    if (listener != null && listener.pdfCancelled()) {
                        return false;
                    }
                    checkCounter = 0;
                }
                int cursor = rowStart + 1;
                // The first byte of each row selects the PNG filter for that row; the decoded
                // bytes go into prev and are then assembled big-endian into type, offset and
                // generation.
                byte filterType = data[rowStart];
                int idx = 3;
                int type;
                int field2;
                int field3;
                // Sub adds the decoded byte to the left, and the type byte, having no left
                // neighbour, is taken raw. idx tracks where the generation byte sits: 3 for a
                // 2-byte offset, 4 or 5 for wider ones. Example: raw [1,0,16,0] decodes to type 1,
                // offset bytes 1 and 17, so offset 273, and generation 17.
                if (filterType == 1) {
                    // Sub
                    type = data[cursor] & 255;
                    prev[0] = type;
                    int sum = (data[rowStart + 2] & 255) + type;
                    int value1 = prev[1] = sum & 255;
                    cursor = rowStart + 4;
                    int value2 = (value1 + (data[rowStart + 3] & 255)) & 255;
                    prev[2] = value2;
                    field2 = ((sum & 255) << 8) + value2;
                    if (fieldWidth >= 3) {
                        field2 = (field2 << 8) + (prev[3] = (value2 + (data[cursor] & 255)) & 255);
                        cursor = rowStart + 5;
                        idx = 4;
                    }
                    if (fieldWidth >= 4) {
                        int value = prev[idx] = (prev[idx - 1] + (data[cursor] & 255)) & 255;
                        idx++;
                        field2 = (field2 << 8) + value;
                        cursor++;
                    }
                    field3 = (prev[idx - 1] + (data[cursor] & 255)) & 255;
                    prev[idx] = field3;
                    cursor++;
                } else if (filterType == 2) {
                    // Up
                    type = (prev[0] + (data[cursor] & 255)) & 255;
                    prev[0] = type;
                    int sum = prev[1] + (data[rowStart + 2] & 255);
                    prev[1] = sum & 255;
                    int above = prev[2];
                    cursor = rowStart + 4;
                    field2 = ((sum & 255) << 8) + (prev[2] = (above + (data[rowStart + 3] & 255)) & 255);
                    if (fieldWidth >= 3) {
                        field2 = (field2 << 8) + (prev[3] = (prev[3] + (data[cursor] & 255)) & 255);
                        cursor = rowStart + 5;
                        idx = 4;
                    }
                    if (fieldWidth >= 4) {
                        int value = prev[idx] = (prev[idx] + (data[cursor] & 255)) & 255;
                        idx++;
                        field2 = (field2 << 8) + value;
                        cursor++;
                    }
                    field3 = (prev[idx] + (data[cursor] & 255)) & 255;
                    prev[idx] = field3;
                    cursor++;
                } else if (filterType == 3) {
                    // Average
                    type = ((prev[0] >>> 1) + (data[cursor] & 255)) & 255;
                    prev[0] = type;
                    int sum = ((prev[1] + type) >>> 1) + (data[rowStart + 2] & 255);
                    int value1 = prev[1] = sum & 255;
                    int above = prev[2];
                    int pos = rowStart + 4;
                    int value2 = (((value1 + above) >>> 1) + (data[rowStart + 3] & 255)) & 255;
                    prev[2] = value2;
                    field2 = ((sum & 255) << 8) + value2;
                    if (fieldWidth >= 3) {
                        field2 = (field2 << 8) + (prev[3] = (((value2 + prev[3]) >>> 1) + (data[pos] & 255)) & 255);
                        pos = rowStart + 5;
                        idx = 4;
                    }
                    if (fieldWidth >= 4) {
                        int value = prev[idx] = (((prev[idx - 1] + prev[idx]) >>> 1) + (data[pos] & 255)) & 255;
                        idx++;
                        pos++;
                        field2 = (field2 << 8) + value;
                    }
                    field3 = (((prev[idx - 1] + prev[idx]) >>> 1) + (data[pos] & 255)) & 255;
                    prev[idx] = field3;
                    cursor = pos + 1;
                } else if (filterType == 4) {
                    // Paeth
                    int w0 = widths[0];
                    int w1 = widths[1];
                    int w2 = widths[2];
                    int k = 0;
                    int left = 0;
                    int upperLeft = 0;
                    while (k < w0 + w1 + w2) {
                        int raw = data[cursor] & 255;
                        int up = prev[k];
                        int estimate = left + up - upperLeft;
                        int distLeft = estimate - left;
                        if (distLeft < 0) {
                            distLeft = -distLeft;
                        }
                        int distUp = estimate - up;
                        if (distUp < 0) {
                            distUp = -distUp;
                        }
                        int distUpperLeft = estimate - upperLeft;
                        if (distUpperLeft < 0) {
                            distUpperLeft = -distUpperLeft;
                        }
                        if (distLeft <= distUp && distLeft <= distUpperLeft) {
                            prev[k] = (left + raw) & 255;
                        } else if (distUp <= distUpperLeft) {
                            prev[k] = (up + raw) & 255;
                        } else {
                            prev[k] = (upperLeft + raw) & 255;
                        }
                        left = prev[k];
                        k++;
                        cursor++;
                        upperLeft = up;
                    }
                    type = prev[0];
                    field2 = (prev[1] << 8) + prev[2];
                    if (fieldWidth >= 3) {
                        field2 = (field2 << 8) + prev[3];
                        idx = 4;
                    }
                    if (fieldWidth >= 4) {
                        field2 = (field2 << 8) + prev[idx];
                        idx++;
                    }
                    field3 = prev[idx];
                } else {
                    // None
                    type = data[cursor] & 255;
                    prev[0] = type;
                    int value1 = prev[1] = data[rowStart + 2] & 255;
                    int pos = rowStart + 4;
                    field2 = (value1 << 8) + (prev[2] = data[rowStart + 3] & 255);
                    if (fieldWidth >= 3) {
                        field2 = (field2 << 8) + (prev[3] = data[pos] & 255);
                        pos = rowStart + 5;
                        idx = 4;
                    }
                    if (fieldWidth >= 4) {
                        field2 = (field2 << 8) + (prev[idx] = data[pos] & 255);
                        idx++;
                        pos++;
                    }
                    cursor = pos + 1;
                    field3 = data[pos] & 255;
                    prev[idx] = field3;
                }
                GrowableTable table = this.xrefEntries;
                int[] offsets = table.offsets;
                if (offsets[objNum] == -1) {
                    if (type != 0) {
                        if (type == 1) {
                            offsets[objNum] = field2;
                            table.generations[objNum] = (short) field3;
                            table.types[objNum] = 1;
                        } else if (type == 2) {
                            offsets[objNum] = field2;
                            table.generations[objNum] = (short) field3;
                            table.types[objNum] = 2;
                        } else {
                            return false;
                        }
                    } else {
                        offsets[objNum] = field2;
                        table.generations[objNum] = (short) field3;
                        table.types[objNum] = 0;
                    }
                }
                objNum++;
                // rowStart moves past this row's filter byte and fields, onto the next row's
                // filter byte.
                rowStart = cursor;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads classic subsections up to the trailer keyword, then the trailer dictionary, and
     * returns its /Prev offset. A malformed header, bad entry, read error or cancellation returns
     * 0 and leaves trailerFound false.
     */
    private int parseXrefTable(PdfObjectParser pdfObjectParser, PdfProgressListener listener) {
        this.trailerFound = false;
        while (true) {
            // currentToken is inspected before consumeToken takes it. Integers and floats are
            // boxed from its numeric fields and keywords come from value, so the loop can stop at
            // trailer without consuming it.
            PdfNumber pdfNumber = pdfObjectParser.currentToken;
            int kind = pdfNumber.kind;
            Object current;
            if (kind == 1) {
                current = new Integer(pdfNumber.intVal);
            } else if (kind == 2) {
                current = new Float(pdfNumber.floatVal);
            } else {
                current = pdfNumber.value;
            }
            if (current == "trailer") {
                break;
            }
            if (!(current instanceof Integer)) {
                return 0;
            }
            // Each subsection header is "first count"; both must be non-negative, and their sum
            // must not overflow.
            int first = ((Integer) pdfObjectParser.consumeToken()).intValue();
            Object consumeToken = pdfObjectParser.consumeToken();
            if (!(consumeToken instanceof Integer)) {
                return 0;
            }
            int entryCount = ((Integer) consumeToken).intValue();
            if (first < 0 || entryCount < 0) {
                return 0;
            }
            int end = first + entryCount;
            if (end < 0) {
                return 0;
            }
            // Same growth rule as in parseXrefStream: doubling, capped at 5000 slots past end.
            int capacity = this.xrefEntries.count;
            if (end > capacity) {
                int newSize = capacity > 0 ? capacity * 2 : 1024;
                while (end > newSize && newSize > 0) {
                    newSize <<= 1;
                }
                if (newSize < 0) {
                    return 0;
                }
                if (newSize - end > 5000) {
                    newSize = end + 5000;
                }
                this.xrefEntries.grow(newSize);
            }
            // Each entry is 20 bytes: 10-digit offset, space, 5-digit generation, space, 'n' or 'f', EOL.
            if (entryCount > Integer.MAX_VALUE / 20) {
                return 0;
            }
            int length = entryCount * 20;
            byte[] data = new byte[length];
            // The entries are taken as one raw block of count * 20 bytes rather than as tokens.
            PdfStream readStream = pdfObjectParser.readStreamData(length);
            readStream.reset();
            try {
                readStream.readBytes(data, 0, length);
            } catch (IOException e) {
                return 0;
            }
            readStream.finish();
            int checkCounter = 0;
            int pos = 0;
            int start = first;
            int objNum = first;
            while (objNum < start + entryCount) {
                if (++checkCounter > 30) {
                    if (listener != null && listener.pdfCancelled()) {
                        return 0;
                    }
                    checkCounter = 0;
                }
                // Trace of one entry: bytes 0 to 9 give the offset, pos skips the space at 10,
                // bytes 11 to 15 give the generation, the marker is read at 17 past the space at
                // 16, and pos += 4 lands on 20, the start of the next entry.
                boolean malformed = false;
                int offset = 0;
                for (int k = 0; k < 10; k++) {
                    int digit = data[pos] & 255;
                    if (digit < 48 || digit > 57) {
                        malformed = true;
                    }
                    offset = offset * 10 + (digit - 48);
                    pos++;
                }
                pos++;
                int generation = 0;
                for (int k = 0; k < 5; k++) {
                    int digit = data[pos] & 255;
                    if (digit < 48 || digit > 57) {
                        malformed = true;
                    }
                    generation = generation * 10 + (digit - 48);
                    pos++;
                }
                int marker = data[pos + 1] & 255;
                int type;
                // An in-use 'n' entry needs every digit to be valid, while a free 'f' entry is
                // accepted even with bad digits. Any other marker ends the whole table with 0.
                if (marker == 110) {
                    if (malformed) {
                        return 0;
                    }
                    type = 1;
                } else {
                    if (marker != 102) {
                        return 0;
                    }
                    type = 0;
                }
                GrowableTable growableTable = this.xrefEntries;
                int[] offsets = growableTable.offsets;
                // The first writer wins, as in the stream path, so newer sections keep precedence.
                if (offsets[objNum] == -1) {
                    offsets[objNum] = offset;
                    short[] generations = growableTable.generations;
                    short gen = generations[objNum] = (short) generation;
                    byte[] types = growableTable.types;
                    byte typeByte = types[objNum] = (byte) type;
                    // A subsection wrongly starting at 1 with the free head entry is shifted to start at 0.
                    if (objNum == 1 && start == 1 && offset == 0 && generation == 65535 && type == 0) {
                        offsets[objNum] = -1;
                        offsets[0] = offset;
                        generations[0] = gen;
                        types[0] = typeByte;
                        // Restarting at objNum 0 with start 0 renumbers the rest of the
                        // subsection: a header "1 4" then fills objects 0 to 3 instead of 1 to 4.
                        objNum = 0;
                        start = 0;
                    }
                }
                objNum++;
                pos += 4;
            }
        }
        // This read consumes the trailer keyword that is still the current token, so the next read
        // returns the dictionary.
        pdfObjectParser.readObject();
        Object readObject = pdfObjectParser.readObject();
        if (!(readObject instanceof PDFDict)) {
            return 0;
        }
        PDFDict pDFDict = (PDFDict) readObject;
        Object prevObj = pDFDict.get("/Prev");
        // /Prev is taken as a plain integer or else as the object number of a reference; anything
        // else ends the chain.
        int prev = prevObj instanceof Integer ? ((Integer) prevObj).intValue() : prevObj instanceof PdfReference ? ((PdfReference) prevObj).objNum : 0;
        if (this.trailer == null) {
            this.trailer = pDFDict;
        }
        this.trailerFound = true;
        // In a hybrid file, /XRefStm points to a stream section whose entries fill only the slots
        // the table left empty. trailerFound then reflects that load: on success xrefType becomes
        // 2, while failure or cancellation drops /Prev so the chain stops.
        Object xrefStm = pDFDict.getDirect("/XRefStm");
        if (xrefStm instanceof Integer) {
            loadXrefAt(((Integer) xrefStm).intValue(), listener);
            if (this.trailerFound && (listener == null || !listener.pdfCancelled())) {
                this.xrefType = 2;
            } else {
                prev = 0;
            }
        }
        return prev;
    }

    /**
     * True when the latest write to xrefType came from reading a stream section. A file with only
     * classic tables leaves xrefType at 0, so both this and isXrefStream return false.
     */
    public final boolean isXrefTable() {
        return this.xrefType == 1;
    }

    public final boolean isXrefStream() {
        return this.xrefType == 2;
    }

    /**
     * Grows the table to 100 slots past objNum when needed, so the lookup stays in range. The
     * reference carries the stored generation; a free head entry of 65535 reads back as -1 after
     * the cast to short.
     */
    public final PdfReference getRef(int objNum) {
        GrowableTable growableTable = this.xrefEntries;
        if (objNum >= growableTable.count) {
            growableTable.grow(objNum + 100);
        }
        return new PdfReference(objNum, this.xrefEntries.generations[objNum]);
    }

    /**
     * Skips trailing slots that are type 0 with generation 0 and returns the number after the last
     * other slot, adding 100 slots when that number equals the table size. Example: with 10 slots
     * where 7 to 9 are type 0, generation 0, it returns 7 0 R. An empty table grows by 100 and
     * yields 0.
     */
    public final PdfReference nextFreeRef() {
        GrowableTable growableTable = this.xrefEntries;
        int count = growableTable.count;
        if (growableTable.count == 0) {
            this.xrefEntries.grow(100);
            return new PdfReference(0, 0);
        }
        int last = count - 1;
        while (this.xrefEntries.types[last] == 0 && this.xrefEntries.generations[last] == 0) {
            last--;
        }
        int next = last + 1;
        if (next == this.xrefEntries.count) {
            GrowableTable table = this.xrefEntries;
            table.grow(table.count + 100);
        }
        return new PdfReference(next, 0);
    }

    /**
     * Resolves the root reference set by the constructor or by reconstructXref.
     */
    public final Object getRoot() {
        return getObject(this.root);
    }

    /**
     * Keys share one table with the object streams that getObject stores under stream number plus
     * table size.
     */
    public final void cacheObject(int key, Object obj) {
        this.objectCache.put(Integer.valueOf(key), new WeakReference<>(obj));
    }

    public final void cacheCs(int key, ImageColorMap colorMap) {
        this.csCache.put(Integer.valueOf(key), new WeakReference<>(colorMap));
    }

    /**
     * Counts up to the last slot that is not type 0 with generation 0; a table with no such slot
     * gives 0.
     */
    public final int getObjectCount() {
        int last = this.xrefEntries.count - 1;
        while (last >= 0 && this.xrefEntries.types[last] == 0 && this.xrefEntries.generations[last] == 0) {
            last--;
        }
        return last + 1;
    }

    /**
     * Returns null for a negative or out-of-range number, a free or unknown type, a generation
     * mismatch, or a header at the offset that does not match the reference.
     */
    public final Object getObject(PdfReference pdfRef) {
        int objNum = pdfRef.objNum;
        if (objNum >= 0) {
            GrowableTable growableTable = this.xrefEntries;
            if (objNum < growableTable.count) {
                XrefEntry xrefEntry = new XrefEntry();
                int offset = xrefEntry.offset = growableTable.offsets[objNum];
                short generation = xrefEntry.generation = growableTable.generations[objNum];
                byte type = growableTable.types[objNum];
                xrefEntry.type = type;
                if (type != 1) {
                    if (type == 2) {
                        // Object stored in an object stream
                        if (pdfRef.genNum != 0) {
                            pdfRef.objNum = pdfRef.objNum;
                            pdfRef.genNum = (short) 0;
                        }
                        // The parsed object stream is cached under its object number plus the
                        // current table size: with 500 slots, stream 7 is cached under 507.
                        XrefTable xrefTable = (XrefTable) getCachedObject(offset + this.xrefEntries.count);
                        if (xrefTable == null) {
                            xrefTable = new XrefTable(this, xrefEntry.offset);
                            cacheObject(xrefEntry.offset + this.xrefEntries.count, xrefTable);
                        }
                        short index = xrefEntry.generation;
                        int wanted = pdfRef.objNum;
                        // The entry's generation field holds the index inside the stream, and the
                        // object is returned only if the stream lists the requested number at that
                        // index. Example: 12 0 R with type 2, offset 7 and generation 3 returns
                        // slot 3 of stream 7 when that slot is object 12.
                        if (index >= 0 && index < xrefTable.count && wanted == xrefTable.offsets[index]) {
                            return xrefTable.objects[index];
                        }
                        return null;
                    }
                } else {
                    // In-file objects must match the stored generation exactly, and the header at
                    // the offset must repeat the same object and generation numbers followed by
                    // obj.
                    if (generation != pdfRef.genNum) {
                        return null;
                    }
                    PdfObjectParser pdfObjectParser = new PdfObjectParser(this, new PdfLexer(this, this.source.open(this.baseOffset + xrefEntry.offset, false, 0, null)), true);
                    try {
                        Object readObject = pdfObjectParser.readObject();
                        Object readObject2 = pdfObjectParser.readObject();
                        Object readObject3 = pdfObjectParser.readObject();
                        if (readObject instanceof Integer && ((Integer) readObject).intValue() == pdfRef.objNum && readObject2 instanceof Integer) {
                            int intValue = ((Integer) readObject2).intValue();
                            short genNum = pdfRef.genNum;
                            if (intValue == genNum && readObject3 == "obj") {
                                // The key is passed only when the document is encrypted; the
                                // object and generation numbers go with it because PDF encryption
                                // derives a per-object key from them.
                                return pdfObjectParser.parseObject(this.encrypted ? this.encryptKey : null, this.encryptQ, this.keyLength, pdfRef.objNum, genNum);
                            }
                        }
                    } finally {
                        pdfObjectParser.close();
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Runs data through a buffered CryptoSource keyed with the document key and the object and
     * generation numbers, and returns its whole output; setEncryption must have run first.
     */
    public final byte[] encryptBytes(byte[] data, int objNum, int genNum) {
        CryptoSource cryptoSource = new CryptoSource(new ByteArrayStream(data, 0, data.length, null), this.encryptKey, this.encryptQ, this.keyLength, objNum, genNum);
        cryptoSource.buffered = true;
        cryptoSource.reset();
        return cryptoSource.decryptAll();
    }

    /**
     * Marks the document encrypted and copies the first keyLength bytes of key, clamped to 32,
     * into encryptKey; key must hold at least that many bytes, and bytes beyond keyLength keep
     * their earlier contents.
     */
    public final void setEncryption(int permissions, boolean encryptMetadata, byte[] key, int keyLength, int p, int q) {
        this.encrypted = true;
        this.permissions = permissions;
        this.encryptMetadata = encryptMetadata;
        this.keyLength = keyLength <= 32 ? keyLength : 32;
        for (int i = 0; i < this.keyLength; i++) {
            this.encryptKey[i] = key[i];
        }
        this.encryptP = p;
        this.encryptQ = q;
    }

    /**
     * Produces the body of a PDF literal string. When the document is encrypted, the escaped text
     * is encrypted and then escaped again for delimiters, backslash and control bytes, since
     * cipher output can contain any byte value.
     */
    public final byte[] toPdfBytes(String str, int objNum, int genNum) {
        byte[] escapePdfString = escapePdfString(str);
        if (this.encrypted) {
            byte[] encryptBytes = encryptBytes(escapePdfString, objNum, genNum);
            // Every input byte becomes at most two output bytes, so three times the length plus
            // two always fits; the result is trimmed to length.
            byte[] escaped = new byte[(encryptBytes.length * 3) + 2];
            int length = 0;
            for (int i = 0; i < encryptBytes.length; i++) {
                byte b = encryptBytes[i];
                if (b == 40 || b == 41 || b == 92) {
                    escaped[length++] = 92;
                    escaped[length++] = b;
                } else if (b == 10) {
                    escaped[length++] = 92;
                    escaped[length++] = 110;
                } else if (b == 13) {
                    escaped[length++] = 92;
                    escaped[length++] = 114;
                } else if (b == 9) {
                    escaped[length++] = 92;
                    escaped[length++] = 116;
                } else if (b == 8) {
                    escaped[length++] = 92;
                    escaped[length++] = 98;
                } else if (b == 255) {
                    escaped[length++] = 92;
                    escaped[length++] = 102;
                } else {
                    escaped[length] = b;
                    length++;
                }
            }
            escapePdfString = new byte[length];
            System.arraycopy(escaped, 0, escapePdfString, 0, length);
        }
        return escapePdfString;
    }

    /**
     * Returns UTF-16BE with a byte order mark when any char is above 127. Otherwise it returns the
     * string with backslash, parentheses and newline replaced. If UTF-16BE encoding throws, the
     * replacement path is used instead.
     */
    private static byte[] escapePdfString(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (str.charAt(i) <= 127) {
                continue;
            }
            // Non-ASCII text is written as UTF-16BE with a byte order mark.
            byte[] bytes;
            try {
                bytes = str.getBytes("UTF-16BE");
            } catch (Exception e) {
                break;
            }
            // Four bytes per char plus two for the mark covers the case where both bytes of every
            // code unit are escaped. The first non-ASCII char returns from inside the loop.
            byte[] buffer = new byte[(str.length() * 4) + 2];
            buffer[0] = -2;
            buffer[1] = -1;
            int bytesLength = bytes.length;
            int pos = 2;
            for (int k = 0; k < bytesLength; k += 2) {
                byte high = bytes[k];
                byte low = bytes[k + 1];
                // Each byte of a code unit is checked on its own, since either half can equal a
                // parenthesis or backslash. Example: U+0928 gives bytes 0x09 0x28, and the 0x28 is
                // written as a backslash followed by 0x28.
                if (high == 40 || high == 41 || high == 92) {
                    buffer[pos] = 92;
                    pos++;
                }
                buffer[pos] = high;
                pos++;
                if (low == 40 || low == 41 || low == 92) {
                    buffer[pos] = 92;
                    pos++;
                }
                buffer[pos] = low;
                pos++;
            }
            byte[] result = new byte[pos];
            System.arraycopy(buffer, 0, result, 0, pos);
            return result;
        }
        // Backslash is replaced first so that the backslashes added for parentheses are not
        // doubled again.
        return PdfUtils.replaceString(PdfUtils.replaceString(PdfUtils.replaceString(PdfUtils.replaceString(str, "\\", "\\\\"), "(", "\\("), ")", "\\)"), "\n", "\\r").getBytes();
    }

    /**
     * Searches backwards from the end of the file for the last "startxref" keyword
     * and returns the offset that follows it, or 0 if none is found.
     */
    private int findStartXref() {
        // Each pass calls seek(distance, -1), appends up to 1024 bytes to the same buffer, and
        // takes the last startxref in the accumulated text. distance grows by 1016 per pass, so
        // consecutive windows overlap by 8 bytes; the search gives up once distance exceeds
        // source.getOffset() or 102400.
        StringBuffer stringBuffer = new StringBuffer(1024);
        int distance = 1024;
        boolean found = false;
        String text;
        int index;
        do {
            this.source.seek(distance, -1);
            for (int n = 0; n < 1024; n++) {
                int read = this.source.read();
                if (read == -1) {
                    break;
                }
                stringBuffer.append((char) read);
            }
            text = stringBuffer.toString();
            // Steps past the 9-character keyword to look for later occurrences; index ends at the
            // last one, or -1.
            for (index = text.indexOf("startxref"); index >= 0; ) {
                int next = text.indexOf("startxref", index + 9);
                if (next < 0) {
                    break;
                }
                index = next;
            }
            if (index >= 0) {
                found = true;
            } else {
                if (distance > this.source.getOffset() || distance > 102400) {
                    break;
                }
                distance += 1024 - 8;
            }
        } while (!found);
        if (index < 0) {
            return 0;
        }
        // Skips characters for which PdfLexer.isRegularChar holds after the keyword, then takes
        // the run up to the next such character; stop starts one past start, so at least one
        // character is parsed. A missing or non-numeric value returns 0 and leaves startXrefOffset
        // unchanged.
        int start = index + 9;
        while (start < text.length() && PdfLexer.isRegularChar(text.charAt(start))) {
            start++;
        }
        int stop = start + 1;
        while (stop < text.length() && !PdfLexer.isRegularChar(text.charAt(stop))) {
            stop++;
        }
        try {
            this.startXrefOffset = Integer.parseInt(text.substring(start, stop));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return 0;
        }
        return this.startXrefOffset;
    }

    /**
     * Rebuilds xrefEntries from scratch by scanning the whole source line by line. It throws
     * DamagedException when no trailer with a /Root reference is found, or when an object number
     * is too large for the table to grow.
     */
    private void reconstructXref() throws DamagedException {
        PdfLog.logError(-1, "PDF file is damaged - attempting to reconstruct xref table...");
        this.xrefEntries = new GrowableTable();
        this.streamEnds = new Vector<>();
        char[] line = new char[1024];
        this.source.reset();
        boolean trailerSeen = false;
        while (true) {
            // The position is taken before readLine, so it marks where the line starts; stored
            // offsets subtract baseOffset to match the addition that getObject makes.
            int position = this.source.getObjectNumber();
            int readLine = this.source.readLine(line);
            if (readLine < 0) {
                break;
            }
            String str = new String(line, 0, readLine);
            int skip = 0;
            // Leading characters for which PdfLexer.isRegularChar holds are dropped before
            // keywords and headers are matched.
            while (skip < str.length() && PdfLexer.isRegularChar(str.charAt(skip) & 255)) {
                skip++;
            }
            if (skip > 0) {
                str = str.substring(skip, str.length());
            }
            // Each trailer dictionary with a /Root reference replaces the previous one, so the
            // last such trailer in the file wins. The dictionary is parsed from seven characters
            // past the line start, the length of the keyword.
            if (str.startsWith("trailer")) {
                int trailerPosition = position + 7;
                PdfObjectParser pdfObjectParser = new PdfObjectParser(null, new PdfLexer(null, this.source.open(trailerPosition, false, 0, null)), false);
                Object readObject = pdfObjectParser.readObject();
                if (readObject instanceof PDFDict) {
                    PDFDict pDFDict = (PDFDict) readObject;
                    Object rootObj = pDFDict.get("/Root");
                    if (rootObj instanceof PdfReference) {
                        this.root = (PdfReference) rootObj;
                        this.trailer = pDFDict;
                        trailerSeen = true;
                    }
                }
                pdfObjectParser.close();
                continue;
            }
            // Lines of the form "<num> <gen> obj"
            if (str.length() > 0 && str.charAt(0) >= '0' && str.charAt(0) <= '9') {
                // Parses "num gen obj" by hand: a digit run, a separator run, a digit run, another
                // separator run, then obj. Any mismatch skips the line, and a digit run too long
                // for parseInt is skipped too.
                int numEnd = 0;
                do {
                    numEnd++;
                } while (numEnd < str.length() && str.charAt(numEnd) >= '0' && str.charAt(numEnd) <= '9');
                int objNum;
                try {
                    objNum = Integer.parseInt(str.substring(0, numEnd));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (numEnd < str.length() && PdfLexer.isRegularChar(str.charAt(numEnd))) {
                    do {
                        numEnd++;
                    } while (numEnd < str.length() && PdfLexer.isRegularChar(str.charAt(numEnd)));
                    if (numEnd < str.length() && str.charAt(numEnd) >= '0' && str.charAt(numEnd) <= '9') {
                        int genEnd = numEnd;
                        do {
                            genEnd++;
                        } while (genEnd < str.length() && str.charAt(genEnd) >= '0' && str.charAt(genEnd) <= '9');
                        int genNum;
                        try {
                            genNum = Integer.parseInt(str.substring(numEnd, genEnd));
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (genEnd < str.length() && PdfLexer.isRegularChar(str.charAt(genEnd))) {
                            do {
                                genEnd++;
                            } while (genEnd < str.length() && PdfLexer.isRegularChar(str.charAt(genEnd)));
                            if (str.startsWith("obj", genEnd)) {
                                GrowableTable growableTable = this.xrefEntries;
                                if (objNum >= growableTable.count) {
                                    // Grows to the next multiple of 256 above objNum: 300 gives
                                    // 512 and 255 gives 256. A negative result means the number is
                                    // near the int limit.
                                    int newSize = (objNum + 256) & ~0xff;
                                    if (newSize < 0) {
                                        PdfLog.logError(-1, "Bad object number");
                                        throw new DamagedException();
                                    }
                                    growableTable.grow(newSize);
                                }
                                GrowableTable table = this.xrefEntries;
                                byte[] types = table.types;
                                // A repeated object number keeps the earlier entry only when the
                                // new generation is lower; an equal or higher generation replaces
                                // it.
                                if (types[objNum] != 0 && genNum < table.generations[objNum]) {
                                    continue;
                                }
                                table.offsets[objNum] = position - this.baseOffset;
                                table.generations[objNum] = (short) genNum;
                                types[objNum] = 1;
                            }
                        }
                    }
                }
                continue;
            }
            // Line-start positions of endstream lines are appended to streamEnds in file order.
            if (str.startsWith("endstream")) {
                this.streamEnds.addElement(new Integer(position));
            }
        }
        // A missing trailer is fatal because the constructor reads trailer and root right after
        // this returns.
        if (!trailerSeen) {
            PdfLog.logError(-1, "Couldn't find trailer dictionary");
            throw new DamagedException();
        }
    }
}
