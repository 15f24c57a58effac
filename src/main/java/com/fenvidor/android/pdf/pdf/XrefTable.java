/*
 * Reads an object stream: it fetches object number i with generation 0 from the
 * CrossReferenceTable, takes the object count from /N and the data start from /First, parses the
 * header of (object number, offset) integer pairs, then parses each contained object from its own
 * slice of the stream. On any malformed header value the constructor stops early, leaving objects
 * and offsets null while count may already hold /N, so callers must check objects before use.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Arrays;

final class XrefTable {
    private int objectNumber;

    int count;
    /**
     * Parsed objects in header order; entry k belongs to the object number in offsets[k].
     */
    Object[] objects;
    /**
     * Despite the name, holds the object numbers read from the header, not byte offsets.
     */
    int[] offsets;

    public XrefTable(CrossReferenceTable crossReferenceTable, int i) {
        int i2 = 0;
        this.objectNumber = i;
        this.count = 0;
        this.objects = null;
        this.offsets = null;
        Object object = crossReferenceTable.getObject(new PdfReference(i, 0));
        if (object instanceof PdfStream) {
            PdfStream pdfStream = (PdfStream) object;
            Object value = pdfStream.getDictionary().getResolved("/N");
            if (value instanceof Integer) {
                this.count = ((Integer) value).intValue();
                if (this.count > 0) {
                    value = pdfStream.getDictionary().getResolved("/First");
                    if (value instanceof Integer) {
                        // From here i holds /First; the stream's own number stays in objectNumber.
                        i = ((Integer) value).intValue();
                        if (i >= 0) {
                            // Arrays start at min(count, 16) and double when full, capped at
                            // count; with count 40 they grow 16, 32, 40.
                            int[] numbers = new int[Math.min(this.count, 16)];
                            int[] positions = new int[numbers.length];
                            pdfStream.reset();
                            // The header holds pairs of integers before the offset given by /First.
                            EmbedStream embedStream = new EmbedStream(pdfStream, null, null, true, i);
                            PdfObjectParser pdfObjectParser = new PdfObjectParser(crossReferenceTable, new PdfLexer(crossReferenceTable, embedStream), false);
                            while (i2 < this.count) {
                                Object number = pdfObjectParser.readObject();
                                value = pdfObjectParser.readObject();
                                // The header must alternate two integers; anything else ends
                                // parsing with objects still null.
                                if (!(number instanceof Integer) || !(value instanceof Integer)) {
                                    pdfObjectParser.close();
                                    pdfStream.finish();
                                    return;
                                }
                                if (i2 == numbers.length) {
                                    int capacity = (int) Math.min((long) this.count, numbers.length * 2L);
                                    numbers = Arrays.copyOf(numbers, capacity);
                                    positions = Arrays.copyOf(positions, capacity);
                                }
                                numbers[i2] = ((Integer) number).intValue();
                                positions[i2] = ((Integer) value).intValue();
                                // Numbers and positions must be non-negative and positions
                                // non-decreasing, or parsing stops.
                                if (numbers[i2] < 0 || positions[i2] < 0 || (i2 > 0 && positions[i2] < positions[i2 - 1])) {
                                    pdfObjectParser.close();
                                    pdfStream.finish();
                                    return;
                                }
                                i2++;
                            }
                            // The header slice is read to its end so the source stands past the
                            // header before object bytes are taken.
                            while (embedStream.read() != -1) {
                            }
                            pdfObjectParser.close();
                            this.objects = new Object[this.count];
                            this.offsets = Arrays.copyOf(numbers, this.count);
                            positions = Arrays.copyOf(positions, this.count);
                            // Advances the source by positions[0] minus /First bytes when that is
                            // positive; with a first position of 0 nothing is skipped.
                            while (i < positions[0]) {
                                pdfStream.read();
                                i++;
                            }
                            for (i2 = 0; i2 < this.count; i2++) {
                                EmbedStream embedStream2;
                                // Each object but the last is limited to the gap to the next
                                // position, e.g. positions 0, 12 and 30 give slices of 12 and 18
                                // bytes; the last reads to the end of the stream.
                                if (i2 == this.count - 1) {
                                    embedStream2 = new EmbedStream(pdfStream, null, null, false, 0);
                                } else {
                                    embedStream2 = new EmbedStream(pdfStream, null, null, true, positions[i2 + 1] - positions[i2]);
                                }
                                PdfObjectParser pdfObjectParser2 = new PdfObjectParser(crossReferenceTable, new PdfLexer(crossReferenceTable, embedStream2), false);
                                this.objects[i2] = pdfObjectParser2.readObject();
                                // Each slice is drained so the next object starts at its position
                                // even when the parser stopped early.
                                while (embedStream2.read() != -1) {
                                }
                                pdfObjectParser2.close();
                            }
                            // Releases the source once every object is parsed.
                            pdfStream.finish();
                        }
                    }
                }
            }
        }
    }
}
