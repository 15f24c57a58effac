/*
 * Reads the drawing-related records of a chart's BIFF stream and turns them into a ChartDrawing.
 * readRecords groups consecutive records into RecordChunk objects, each started by a record of
 * type 236, 93 or 438, with type-60 records appended to the open chunk. createContainer sizes the
 * drawing buffer from a header, appendChunkData copies record bodies into it in order, and
 * readShapes hands the filled buffer to a DrawingRecordConverter. readTextRecord and readChartText
 * store text data in the drawing's cache, and readChartText files its result under whatever id the
 * last readTextRecord left in the drawing's top field.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ChartDrawing;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.DrawingRecordConverter;
import com.tf.io.LittleEndianUtils;
import com.tf.spreadsheet.doc.BinaryRecord;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.tf.spreadsheet.filter.biff.BiffRecordStream;
import com.tf.spreadsheet.filter.biff.FormulaTokenScanner;
import com.rensanor.io.DocumentSession;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

final class ChartBiffFilter {
    static final boolean enabled = true;
    /**
     * Shared cursor over the BIFF stream; readRecords reads the current record type from it and
     * advances it with readRecord.
     */
    ChartRecordReader recordStream;

    /**
     * Reads the unsigned 32-bit length at offset 8 of the header bytes and allocates a buffer 8
     * bytes longer, so the header is counted too; e.g. a length of 100 gives a 108-byte buffer.
     */
    public static ChartDrawing createContainer(DrawingContext type, byte[] size) {
        long objSize;
        int fatal = 8;
        objSize = LittleEndianUtils.readUInt32(size, 8);
        // Rejects lengths whose sum with the header would pass Integer.MAX_VALUE, since the buffer
        // size must fit in an int.
        if (objSize > ((long) Integer.MAX_VALUE - (long) fatal)) {
            throw new RuntimeException("Escher conatiner 의 길이가 유효하지 않습니다.");
        }
        return new ChartDrawing(type, (int) (objSize + (long) fatal));
    }

    /**
     * Consumes records while the current type is one of the four listed, stopping at the first
     * other type and leaving that record current for the caller. The last open chunk is added
     * after the loop.
     */
    public List<RecordChunk> readRecords() throws IOException {
        int msoAnchor;
        ArrayList<RecordChunk> chunks = new ArrayList<RecordChunk>();
        RecordChunk curChunk = null;
        while (true) {
            msoAnchor = this.recordStream.recordReader.m_nRecordType;
            if (msoAnchor == 236 || msoAnchor == 93 || msoAnchor == 438 || msoAnchor == 60) {
                // Type 60 records join the open chunk rather than starting a new one.
                if (msoAnchor == 60) {
                    curChunk.addRecord(this.recordStream);
                } else {
                    if (curChunk != null) {
                        chunks.add(curChunk);
                    }
                    curChunk = new RecordChunk(this.recordStream);
                }
                // The reader advances only after the chunk has copied the current record, since
                // RecordChunk copies from the reader's current buffer.
                this.recordStream.recordReader.readRecord();
                continue;
            }
            break;
        }
        chunks.add(curChunk);
        return chunks;
    }

    /**
     * Copies each buffer of the chunk, minus its 4-byte record header, into the drawing buffer at
     * drawing.left and moves left past it, so calls for successive chunks fill the buffer back to
     * back; e.g. a 24-byte buffer adds 20 bytes.
     */
    public static void appendChunkData(RecordChunk chunk, ChartDrawing drawing) {
        Iterator<ByteBuffer> iterator;
        iterator = chunk.iterator();
        while (iterator.hasNext()) {
            int len;
            ByteBuffer buffer = iterator.next();
            byte[] sourceBuffer = buffer.array();
            len = sourceBuffer.length - 4;
            // Throws rather than writing past the buffer sized by createContainer.
            if (len < 0 || drawing.left < 0 || len > drawing.buffer.length - drawing.left) {
                throw new RuntimeException("Escher container data exceeds its declared length.");
            }
            System.arraycopy(sourceBuffer, 4, drawing.buffer, drawing.left, len);
            drawing.left += len;
        }
    }

    /**
     * The buffer is expected to be filled by appendChunkData first; ChartShapeConverter builds the
     * shapes through shapeFactory.
     */
    public static void readShapes(DocumentSession dpi, DrawingContainer shapeFactory, ChartDrawing chartDrawing) throws EOFException {
        DrawingRecordConverter rdr = new DrawingRecordConverter(new ChartShapeConverter(dpi, shapeFactory, chartDrawing));
        rdr.convertFromBytes(chartDrawing.buffer, chartDrawing, false);
    }

    public ChartBiffFilter(BiffRecordStream biffStream) {
        recordStream = new ChartRecordReader(biffStream);
    }

    /**
     * Reads at fixed offsets: position 8 skips the 4-byte header and 4 more bytes, three shorts
     * follow, then 12 bytes are skipped and every remaining byte is kept as formula data in a
     * BinaryRecord.
     */
    public static void readTextRecord(RecordChunk obj, ChartDrawing chartDrawing) {
        ByteBuffer buf = obj.getBuffer(0);
        buf.position(8);
        short textId = buf.getShort();
        int valueType = buf.getShort();
        short flags = buf.getShort();
        buf.position(buf.position() + 12);
        byte[] romula = new byte[buf.remaining()];
        buf.get(romula, 0, romula.length);
        new FormulaTokenScanner(romula, null);
        BinaryRecord formattedText = new BinaryRecord(textId, flags, romula);
        // Only the low 10 bits of the second short form the id; e.g. 0x0405 gives 5. The id also
        // goes into top so the next readChartText keys its result the same way.
        chartDrawing.top = valueType & 1023;
        chartDrawing.cache.cellTexts.put(valueType & 1023, formattedText);
    }

    /**
     * Builds a RichText from up to three buffers of the chunk: the first holds flags and rotation,
     * the second the characters, the third the formatting runs; the second and third are read only
     * when the text length is nonzero.
     */
    public static void readChartText(RecordChunk obj, ChartDrawing chartDrawing) {
        int i;
        int i2;
        ByteBuffer buf = obj.getBuffer(0);
        buf.position(4);
        int boundaryType = buf.getShort();
        int rotation = buf.getShort();
        // Six bytes are skipped; the text length and the run byte count follow as unsigned shorts.
        buf.position(buf.position() + 6);
        int textSize = buf.getShort() & 0xFFFF;
        // Each run takes 8 bytes, so the byte count is divided by 8; e.g. 24 bytes give 3 runs.
        short numRuns = (short) ((buf.getShort() & 0xFFFF) / 8);
        new FormulaTokens(false);
        // Bits 1-3 of the first short are mapped into limit and bits 4-6 into offset through
        // FormulaTokens, and bit 9 sets enabled; e.g. 0x0200 sets enabled with both fields taken
        // from 0.
        int maskMid = FormulaTokens.getMaskMid((boundaryType & 14) >> 1);
        boolean hasOverlap = true;
        int maskHigh = FormulaTokens.getMaskHigh((boundaryType & 112) >> 4);
        if ((boundaryType & 512) >> 9 != 1) {
            hasOverlap = false;
        }
        int hAlignment = maskHigh;
        int vAlignment = maskMid;
        RichText textInfo = new RichText();
        textInfo.styleIndex = (short) rotation;
        textInfo.limit = vAlignment;
        textInfo.offset = hAlignment;
        textInfo.enabled = hasOverlap;
        if (textSize != 0) {
            ByteBuffer textData = obj.getBuffer(1);
            textData.position(4);
            byte bData = textData.get();
            BitSet bs = new BitSet();
            // Copies the 8 bits of the first text byte into a BitSet; bit 0 chooses two-byte
            // characters over one-byte ones.
            for (int i22 = 0; i22 < 8; i22++) {
                if (((1 << (i22 % 8)) & bData) > 0) {
                    bs.set(i22);
                }
            }
            boolean isUnicode = bs.get(0);
            StringBuilder textBuff = new StringBuilder(textSize);
            while (textSize != 0) {
                // One-byte characters are masked to 0-255 so values above 127 are not
                // sign-extended.
                char cc = isUnicode ? textData.getChar() : (char) (textData.get() & 0xFF);
                textBuff.append(cc);
                textSize--;
            }
            textInfo.text = textBuff.toString();
            ByteBuffer formatData = obj.getBuffer(2);
            formatData.position(4);
            StringRun[] formats = new StringRun[numRuns];
            for (i = 0; i < numRuns; i++) {
                int offset = formatData.getShort();
                int formatId = formatData.getShort();
                formatData.position(formatData.position() + 4);
                // Format ids above 4 are shifted down by one; e.g. 6 becomes 5 while 4 stays 4.
                if (formatId > 4) {
                    formatId--;
                }
                formats[i] = new StringRun((short) offset, (short) formatId);
            }
            textInfo.runs = formats;
        }
        // Stored under the id left in top by the last readTextRecord call.
        i2 = chartDrawing.top;
        chartDrawing.cache.formats.put(i2, textInfo);
    }
}
