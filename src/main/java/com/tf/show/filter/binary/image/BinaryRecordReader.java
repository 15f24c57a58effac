/*
 * Parses a tree of binary records from a stream, where each record is a little-endian header
 * followed by its body. readRecord takes a header the caller has already read and creates the
 * matching record object. For a container it then loops, reading each child's 8-byte header and
 * recursing. For an atom it reads the whole body into a byte array. When the atom's class matches
 * a known animation record type, readFields decodes that array as a fixed sequence of typed
 * fields, each starting where the previous one ended, and the results are stored into the atom by
 * position.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.image.BinaryField.Bool;
import com.tf.show.filter.binary.image.BinaryField.Byte;
import com.tf.show.filter.binary.image.BinaryField.ByteArray;
import com.tf.show.filter.binary.image.BinaryField.Color;
import com.tf.show.filter.binary.image.BinaryField.FlagSet;
import com.tf.show.filter.binary.image.BinaryField.Float;
import com.tf.show.filter.binary.image.BinaryField.Long;
import com.tf.show.filter.binary.image.BinaryField.Point;
import com.tf.show.filter.binary.image.BinaryField.SInt;
import com.tf.show.filter.binary.image.BinaryField.String;
import com.tf.show.filter.binary.image.BinaryField.Time;
import com.tf.show.filter.binary.image.BinaryField.UInt;
import com.tf.show.filter.binary.image.BinaryRecordUtilities.FieldType;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static and the class keeps no state, so each call works only on the stream and
 * header it is given.
 */
final class BinaryRecordReader {

    /**
     * Reads two bytes as an unsigned little-endian 16-bit value, with ch2 as the high byte: 0x34
     * then 0x12 gives 0x1234 (4660), so the result is always in 0..65535.
     */
    private static int readLittleEndianShort(InputStream i) throws ShowFilterException, IOException {
        int ch1 = i.read();
        int ch2 = i.read();
        
        // InputStream.read returns -1 at end of stream, and OR-ing a -1 in makes the result
        // negative, so one test catches a missing byte in either position.
        if ((ch1 | ch2) < 0) {
            throw new ShowFilterException(1006);
        }
        return (ch2 << 8)   + ch1;
    }
    

    /**
     * Builds the record described by h and consumes its body from i, leaving the stream after it;
     * the header itself must already have been read. Known type ids get their specific class from
     * BinaryRecordType, and any other id falls back to a generic container or atom.
     */
    public static BinaryRecord  readRecord(InputStream i, BinaryRecordHeader h) throws ShowFilterException, IOException {
        // create the record
        BinaryRecordType recType = BinaryRecordType.fromId(h.type);
        BinaryRecord record;
        // When fromId returns null for an id, the record is classified by the low nibble of the
        // header's version instead.
        if (recType != null) {
            record = BinaryRecordType.create(recType, h);
        }
        else {
    	    int version = h.version;
    	    int lowerV = ( version & 0x0F);
    	    // A low nibble of 15 (0xF) marks a body made of child records; any other value makes a
    	    // plain BinaryAtom, whose bytes are read below but match no decoding branch.
    	    if(lowerV == 15){
    		record = new BinaryContainer(h);
    	    }
    	    else {
    		record = new BinaryAtom(h);
    	    }
    	}
        

        // If it's a container, read the header of the children and then recurse
        if(record instanceof BinaryContainer) {
            // Counts the body bytes consumed so far by children, each child contributing its 8
            // header bytes plus its declared length.
            int lastBytesRead = 0;
            BinaryContainer container = (BinaryContainer) record;
            long len = container.header.length;
            // The loop stops once the children account for the container's declared length; a
            // zero-length container gets no children, and if the child sizes overshoot len the
            // loop ends without reading further.
            while(lastBytesRead < len) {
                // Read version/instance
                int versionAndInstance = BinaryRecordReader.readLittleEndianShort(i);
                // The first word packs the version in the low 4 bits and the instance in the upper
                // 12: 0x001F gives version 15 and instance 1.
                int version = versionAndInstance & 0x0F;
                int instance = (versionAndInstance & 0xFFF0) >> 4;

                int type = readLittleEndianShort(i) & 0xFFFF;

                // Read the data length
                int ch1 = i.read();
                int ch2 = i.read();
                int ch3 = i.read();
                int ch4 = i.read();
                if ((ch1 | ch2 | ch3 | ch4) < 0) {
                    throw new ShowFilterException(1006);
                }
                // Assembles the 32-bit length little-endian: bytes 0x10, 0x00, 0x00, 0x00 give 16.
                // The sum is formed as an int before widening, so a top byte of 0x80 or more
                // yields a negative value.
                long bytesLeft = (long)((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
                // A negative length is replaced by its two's complement magnitude, e.g. 0xFFFFFFF0
                // read as -16 becomes 16, so bytesLeft is never negative, even for
                // Integer.MIN_VALUE.
                bytesLeft = bytesLeft >= 0 ? bytesLeft : ~bytesLeft + 1L;
                
                // The child's header is built from the values just read, so the child is created
                // the same way as this record.
                BinaryRecordHeader recordHeader = new BinaryRecordHeader(version, instance, type, bytesLeft);
                // The recursive call consumes the child's body from the same stream, so the next
                // iteration begins at the following sibling's header; the nesting depth is bounded
                // only by the data.
                final BinaryRecord newChild = BinaryRecordReader.readRecord(i, recordHeader);
                // Inserting at the current size appends, keeping the children in stream order.
                int size = container.children.size();
                if (newChild != null) {
                	container.children.add(size, newChild);
                }
                else {
                	throw new IllegalArgumentException("new child is null");
                }
                // 8 is the size of the header just read: 2 bytes of version/instance, 2 bytes of
                // type and 4 bytes of length.
                lastBytesRead += newChild.header.length + 8;
            }
        }
        else {

            // Any record that is not a container is cast to BinaryAtom here. The body is read only
            // when its length is between 1 and Integer.MAX_VALUE, so a zero-length atom has none
            // of its fields assigned.
            BinaryAtom atom = (BinaryAtom)record;
            long len2 = atom.header.length;
            if (len2 > 0 && len2 <= Integer.MAX_VALUE) {
                byte[] buffer = new byte[(int)len2];
                int off = 0;
                // InputStream.read may return fewer bytes than requested, so it is repeated until
                // the buffer is full; reaching end of stream first throws ShowFilterException.
                while (off < buffer.length) {
                    int n = i.read(buffer, off, buffer.length - off);
                    if (n < 0) {
                        throw new ShowFilterException(1006);
                    }
                    off += n;
                }
                // Each branch below lists the atom's body layout as field types in order, decodes
                // them with readFields and assigns the results by position. The casts rely on each
                // result's class matching its FieldType. Bytes beyond the last listed field are
                // ignored, and an atom class that matches no branch has its bytes consumed and
                // discarded.
                if (atom instanceof BRShapeTarget) {
                    final BRShapeTarget brstgt = (BRShapeTarget) atom;
                    // Five fields are read back to back; the UINT at index 2 takes 4 bytes, as
                    // UIntFieldParser reports.
                    final FieldType[] fields = new FieldType[] { FieldType.SINT, FieldType.SINT, FieldType.UINT, FieldType.SINT, FieldType.SINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brstgt.type = (SInt) read[0].field;
                    brstgt.refType = (SInt) read[1].field;
                    brstgt.shapeID = (UInt) read[2].field;
                    brstgt.data0 = (SInt) read[3].field;
                    brstgt.data1 = (SInt) read[4].field;
                }
                else if (atom instanceof BRHashCodeAtom) {
                    final BRHashCodeAtom br = (BRHashCodeAtom) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.SINT };
                    br.value = (SInt) BinaryRecordReader.readFields(fields, buffer)[0].field;
                }
                else if (atom instanceof BRSlideTarget) {
                    final BRSlideTarget brstgt = (BRSlideTarget) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.SINT };
                    brstgt._a = (SInt) BinaryRecordReader.readFields(fields, buffer)[0].field;
                }
                else if (atom instanceof BRBuildAttributes) {
                    final BRBuildAttributes brba = (BRBuildAttributes) atom;
                    final FieldType[] fields = new FieldType[] { 
                        FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.SINT
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brba._a = (SInt) read[0].field;
                    brba.groupID = (SInt) read[1].field;
                    brba.tgtID = (SInt) read[2].field;
                    brba._d = (SInt) read[3].field;
                }
                else if (atom instanceof BRBuildParagraphAttributes) {
                    final BRBuildParagraphAttributes brbpa = (BRBuildParagraphAttributes) atom;
                    // Four single BYTE fields sit between the UINT build level and the trailing
                    // SINT; this order must match the order of the bytes in the body.
                    final FieldType[] fields = new FieldType[] {
                        FieldType.SINT, FieldType.UINT, FieldType.BYTE, FieldType.BYTE, 
                        FieldType.BYTE, FieldType.BYTE, FieldType.SINT 
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brbpa.buildType = (SInt) read[0].field;
                    brbpa.buildLevel = (UInt) read[1].field;
                    brbpa._c = (Byte) read[2].field;
                    brbpa.reverse = (Byte) read[3].field;
                    brbpa.animateBackground = (Byte) read[4].field;
                    brbpa._f = (Byte) read[5].field;
                    brbpa._g = (SInt) read[6].field;
                }
                else if (atom instanceof BRCommonTimeNodeData) {
                    final BRCommonTimeNodeData br = (BRCommonTimeNodeData) atom;
                    final FieldType[] fields = new FieldType[] {
                        FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.SINT, 
                        FieldType.SINT, FieldType.SINT, FieldType.TIME, FieldType.SINT 
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    br.masterID = (SInt) read[0].field;
                    br.restartType = (SInt) read[1].field;
                    br.nodeType = (SInt) read[2].field;
                    br.fillType = (SInt) read[3].field;
                    br.syncBehavior = (SInt) read[4].field;
                    br.fSyncMaster = (SInt) read[5].field;
                    br.duration = (Time) read[6].field;
                    br.propertiesSet = (SInt) read[7].field;
                }
                else if (atom instanceof BRTimeConditionAttributes) {
                    final BRTimeConditionAttributes brba = (BRTimeConditionAttributes) atom;
                    final FieldType[] fields = new FieldType[] { 
                        FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.TIME
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brba.type = (SInt) read[0].field;
                    brba.event = (SInt) read[1].field;
                    brba.triggerNode = (SInt) read[2].field;
                    brba.delay = (Time) read[3].field;
                }
                else if (atom instanceof BRTimingAttributes) {
                    final BRTimingAttributes brta1 = (BRTimingAttributes) atom;
                    final FieldType[] fields = new FieldType[] {
                        FieldType.SINT,
                        FieldType.FLOAT
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brta1.name = (SInt) read[0].field;
                    brta1.value = (Float) read[1].field;
                }
                else if (atom instanceof BRCommonBehaviorDataAttributes) {
                    final BRCommonBehaviorDataAttributes brtga = (BRCommonBehaviorDataAttributes) atom;
                    final FieldType[] fields = new FieldType[] { 
                        FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.SINT
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brtga.propertiesUsed = (SInt) read[0].field;
                    brtga.additive = (SInt) read[1].field;
                    brtga.accumulate = (SInt) read[2].field;
                    brtga.transformType = (SInt) read[3].field;
                }
                else if (atom instanceof BRAnimateBehaviorAttributes) {
                    final BRAnimateBehaviorAttributes aba = (BRAnimateBehaviorAttributes) atom;
                    final FieldType[] fields = new FieldType[] { 
                        FieldType.SINT, FieldType.SINT, FieldType.SINT
                    };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    aba.calculationMode = (SInt) read[0].field;
                    aba._b = (SInt) read[1].field;
                    aba.valueType = (SInt) read[2].field;
                }
                else if (atom instanceof BRAnimateColorBehaviorAttributes) {
                    final BRAnimateColorBehaviorAttributes abca = (BRAnimateColorBehaviorAttributes) atom;
                    // A flag set is followed by three colors, assigned as by, from and to in that
                    // order.
                    final FieldType[] fields = new FieldType[] { FieldType.FLAGSET, FieldType.COLOR, FieldType.COLOR, FieldType.COLOR };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    abca.flags = (FlagSet) read[0].field;
                    abca.by = (Color) read[1].field;
                    abca.from = (Color) read[2].field;
                    abca.to = (Color) read[3].field;
                }
                else if (atom instanceof BRAnimateEffectBehaviorAttributes) {
                    final BRAnimateEffectBehaviorAttributes abea1 = (BRAnimateEffectBehaviorAttributes) atom;
                    // Both slots are filled by one chained assignment, giving the same layout as a
                    // two-element SINT literal.
                    final FieldType[] fields = new FieldType[2];
                    fields[0] = fields[1] = FieldType.SINT;
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    abea1.propertiesUsed = (SInt) read[0].field;
                    abea1.transition = (SInt) read[1].field;
                }
                else if (atom instanceof BRAnimateMotionBehaviorAttributes) {
                    final BRAnimateMotionBehaviorAttributes abma = (BRAnimateMotionBehaviorAttributes) atom;
                    // Eight consecutive SINT fields are read, and only the last is stored under a
                    // descriptive name, origin.
                    final FieldType[] fields = new FieldType[8];
                    fields[0] = fields[1] = fields[2] = fields[3] = fields[4] = fields[5] = fields[6] = fields[7] = FieldType.SINT;
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    abma._a = (SInt) read[0].field;
                    abma._b = (SInt) read[1].field;
                    abma._c = (SInt) read[2].field;
                    abma._d = (SInt) read[3].field;
                    abma._e = (SInt) read[4].field;
                    abma._f = (SInt) read[5].field;
                    abma._g = (SInt) read[6].field;
                    abma.origin = (SInt) read[7].field;
                }
                else if (atom instanceof BRAnimateScaleBehaviorAttributes) {
                    final BRAnimateScaleBehaviorAttributes abscalea = (BRAnimateScaleBehaviorAttributes) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.FLAGSET, FieldType.POINT, FieldType.POINT, FieldType.POINT, FieldType.SINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    abscalea.flags = (FlagSet) read[0].field;
                    abscalea.by = (Point) read[1].field;
                    abscalea.from = (Point) read[2].field;
                    abscalea.to = (Point) read[3].field;
                    abscalea.zoomContents = (SInt) read[4].field;
                }
                else if (atom instanceof BRAnimateRotationBehaviorAttributes) {
                    final BRAnimateRotationBehaviorAttributes abratta = (BRAnimateRotationBehaviorAttributes) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.FLAGSET, FieldType.FLOAT, FieldType.FLOAT, FieldType.FLOAT, FieldType.SINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    abratta.flags = (FlagSet) read[0].field;
                    abratta.by = (Float) read[1].field;
                    abratta.from = (Float) read[2].field;
                    abratta.to = (Float) read[3].field;
                    abratta._e = (SInt) read[4].field;
                }
                else if (atom instanceof BRSetBehaviorAttributes) {
                    final BRSetBehaviorAttributes brta2 = (BRSetBehaviorAttributes) atom;
                    final FieldType[] fields = new FieldType[2];
                    fields[0] = fields[1] = FieldType.SINT;
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brta2._a = (SInt) read[0].field;
                    brta2._b = (SInt) read[1].field;
                }
                else if (atom instanceof BRCommandBehaviorAttributes) {
                    final BRCommandBehaviorAttributes brcbe = (BRCommandBehaviorAttributes) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.FLAGSET, FieldType.UINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brcbe.propertiesUsed = (FlagSet) read[0].field;
                    brcbe.commandType = (UInt) read[1].field;
                }
                else if (atom instanceof BRIterateData) {
                    final BRIterateData briter = (BRIterateData) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.FLOAT, FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.SINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    briter.interval = (Float) read[0].field;
                    briter.type = (SInt) read[1].field;
                    briter.iterateDirection = (SInt) read[2].field;
                    briter.intervalType = (SInt) read[3].field;
                    briter.propertiesUsed = (SInt) read[4].field;
                }
                else if (atom instanceof BRSequenceAttributes) {
                    final BRSequenceAttributes brsqa = (BRSequenceAttributes) atom;
                    final FieldType[] fields = new FieldType[] { FieldType.BOOL, FieldType.SINT, FieldType.SINT, FieldType.SINT, FieldType.SINT };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    brsqa.concurrent = (Bool) read[0].field;
                    brsqa.nextAction = (SInt) read[1].field;
                    brsqa._c = (SInt) read[2].field;
                    brsqa._d = (SInt) read[3].field;
                    brsqa._e = (SInt) read[4].field;
                }
                else if (atom instanceof BRAnimVariant) {
                    final BRAnimVariant br1 = (BRAnimVariant) atom;
                    // A BYTE is followed by a BYTEARRAY, whose length in bytes is decided by its
                    // reader from data and the offset after the BYTE.
                    final FieldType[] fields = new FieldType[] { FieldType.BYTE, FieldType.BYTEARRAY };
                    final FieldReadResult<BinaryField>[] read = BinaryRecordReader.readFields(fields, buffer);
                    br1.type = (Byte) read[0].field;
                    br1.value = (ByteArray) read[1].field;
                }
                else if (atom instanceof BRTimeAnimateValue) {
                    final BRTimeAnimateValue br2 = (BRTimeAnimateValue) atom;
                    // A single 4-byte UINT is read at offset 0.
                    final FieldType[] fields = new FieldType[] { FieldType.UINT };
                    br2.time = (UInt) BinaryRecordReader.readFields(fields, buffer)[0].field;
                }
            }
        }
        return record;
    }
    
    /**
     * Decodes fields in order from data, each starting where the previous one ended: for UINT then
     * UINT, the first reads bytes 0-3 and the second bytes 4-7. Results come back in the same
     * order as fields. The unchecked warning is suppressed because the generic array can only be
     * created raw.
     */
    @SuppressWarnings("unchecked")
    private static FieldReadResult<BinaryField>[] readFields(final FieldType[] fields, final byte[] data) {
        FieldReadResult[] read = new FieldReadResult[fields.length];
        int offset = 0;
        for (int i = 0; i < fields.length; i++) {
            final FieldType field = fields[i];
            // Passes the BinaryField class matching each FieldType constant, together with the
            // current offset, to BinaryFieldReader.readField.
            switch (field) {
                case BOOL: { read[i] = BinaryFieldReader.<Bool>readField(BinaryField.Bool.class, data, offset); break; }
                case BYTE: { read[i] = BinaryFieldReader.<Byte>readField(BinaryField.Byte.class, data, offset); break; }
                case SINT: { read[i] = BinaryFieldReader.<SInt>readField(BinaryField.SInt.class, data, offset); break; }
                case UINT: { read[i] = BinaryFieldReader.<UInt>readField(BinaryField.UInt.class, data, offset); break; }
                case LONG: { read[i] = BinaryFieldReader.<Long>readField(BinaryField.Long.class, data, offset); break; }
                case FLOAT: { read[i] = BinaryFieldReader.<Float>readField(BinaryField.Float.class, data, offset); break; }
                case STRING: { read[i] = BinaryFieldReader.<String>readField(BinaryField.String.class, data, offset); break; }
                case TIME: { read[i] = BinaryFieldReader.<Time>readField(BinaryField.Time.class, data, offset); break; }
                case POINT: { read[i] = BinaryFieldReader.<Point>readField(BinaryField.Point.class, data, offset); break; }
                case COLOR: { read[i] = BinaryFieldReader.<Color>readField(BinaryField.Color.class, data, offset); break; }
                case BYTEARRAY: { read[i] = BinaryFieldReader.<ByteArray>readField(BinaryField.ByteArray.class, data, offset); break; }
                case FLAGSET: { read[i] = BinaryFieldReader.<FlagSet>readField(BinaryField.FlagSet.class, data, offset); break; }
            }
            // Each result reports in size how many bytes it consumed; adding that moves offset to
            // the first byte of the next field.
            offset += read[i].size;
        }
        return read;
    }
}
