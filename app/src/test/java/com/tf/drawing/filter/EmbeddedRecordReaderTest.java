package com.tf.drawing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensanor.io.RoBinary;
import com.tf.drawing.ShapeOptionReader;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.BitUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

/**
 * Office drawing records as the .ppt and .xls readers meet them: a shape's option table (simple
 * and complex properties, the boolean property sets) read from its bytes.
 */
public class EmbeddedRecordReaderTest {

    @Test
    public void anOptionTableGivesItsSimpleComplexAndBooleanProperties() throws Exception {
        ByteArrayOutputStream props = new ByteArrayOutputStream();
        property(props, 385, false, 0x0000FF);          // fill colour
        property(props, 447, false, 0x00100010);        // fill booleans: fFilled used and on
        property(props, 192, true, 6);                  // geometry text, 6 bytes follow the table
        props.write(new byte[] {'H', 0, 'i', 0, 0, 0});

        MRecord record = read(3, props.toByteArray());

        assertTrue(record instanceof MsofbtOPT);
        MsofbtOPT opt = (MsofbtOPT) record;
        assertEquals(0xFF, opt.getProperty(385));
        assertEquals("Hi", opt.getComplexProperty(192));
        assertEquals(-1, opt.getProperty(386));
        int fill = ShapeOptionReader.getFillBooleans(opt);
        assertEquals(1, BitUtil.getBit(fill, 4));
        // Bit 3 is not marked as used in the upper half, so it reads as unassigned.
        assertEquals(-1, BitUtil.getBit(fill, 3));
    }

    @Test
    public void aTableShorterThanItsCountKeepsWhatItHolds() throws Exception {
        ByteArrayOutputStream props = new ByteArrayOutputStream();
        property(props, 385, false, 0x00FF00);
        property(props, 192, true, 40);                 // claims more bytes than the record has

        MsofbtOPT opt = (MsofbtOPT) read(5, props.toByteArray());

        assertEquals(2, opt.getOpt().length);
        assertEquals(0xFF00, opt.getProperty(385));
        assertNull(opt.getComplexProperty(192));
    }

    @Test
    public void aMetafileWithASecondaryUidKeepsOnlyItsPictureBytes() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < 32; i++) {
            body.write(i + 1);                          // UID, then the secondary UID (odd instance)
        }
        body.write(new byte[0x22]);                     // metafile header
        byte[] picture = {'W', 'M', 'F', 1, 2, 3};
        body.write(picture);

        // WMF blip, instance 0x217: the set low bit adds the secondary UID
        MRecord record = read(0xF01B, 0x217, 0, body.toByteArray());

        assertTrue(record instanceof MsofbtBlipMeta);
        RoBinary data = ((MsofbtBlipMeta) record).getRawImageData();
        assertArrayEquals(picture, data.copyBytes(0, data.length()));
    }

    private static MRecord read(int count, byte[] body) throws Exception {
        return read(0xF00B, count, 3, body);
    }

    private static MRecord read(int type, int instance, int version, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int verAndInstance = version | instance << 4;
        out.write(verAndInstance & 0xFF);
        out.write(verAndInstance >> 8);
        out.write(type & 0xFF);
        out.write(type >> 8);
        int len = body.length;
        out.write(new byte[] {(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
        out.write(body);
        RoBinary bin = RoBinary.ofBytes(out.toByteArray());
        return new EmbeddedRecordReader(bin.openStream(), bin, null).readRecord();
    }

    private static void property(ByteArrayOutputStream out, int pid, boolean complex, int op) {
        int id = pid | (complex ? 0x8000 : 0);
        out.write(id & 0xFF);
        out.write(id >> 8);
        out.write(op & 0xFF);
        out.write(op >> 8 & 0xFF);
        out.write(op >> 16 & 0xFF);
        out.write(op >>> 24);
    }
}
