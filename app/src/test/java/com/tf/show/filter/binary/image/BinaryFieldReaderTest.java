/*
 * Lays out one record by hand in a little-endian buffer and reads it field by field with
 * BinaryFieldReader.readField. That call takes the field class, the bytes and an offset and
 * returns the field together with the number of bytes it used. Each read starts at the sum of the
 * earlier sizes.
 */
package com.tf.show.filter.binary.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The fields of a PPT animation record read one after another, each reader telling how many bytes
 * it took.
 */
public class BinaryFieldReaderTest {

    @Test
    public void fieldsAreReadLittleEndianOneAfterAnother() {
        // 38 bytes: int 4, flags 4, colour of four ints 16, point of two floats 8, "Hi" in
        // UTF-16LE 4, NUL 2.
        ByteBuffer data = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(-5);
        // Binary 101 sets bits 0 and 2 and clears bit 1, as the flag checks expect.
        data.putInt(0b101);
        data.putInt(1).putInt(255).putInt(128).putInt(0);
        data.putFloat(1.5f).putFloat(-2f);
        data.put("Hi".getBytes(StandardCharsets.UTF_16LE)).putShort((short) 0);
        byte[] bytes = data.array(); // the string field ends the record

        FieldReadResult<?> sint = BinaryFieldReader.readField(BinaryField.SInt.class, bytes, 0);
        assertEquals(Integer.valueOf(-5), sint.field.getValue());
        // The next offset comes from the size the reader reports, not from a fixed width.
        int offset = sint.size;

        FieldReadResult<?> flags = BinaryFieldReader.readField(BinaryField.FlagSet.class, bytes, offset);
        assertTrue(((BinaryField.FlagSet) flags.field).isBitSet(0));
        assertFalse(((BinaryField.FlagSet) flags.field).isBitSet(1));
        assertTrue(((BinaryField.FlagSet) flags.field).isBitSet(2));
        offset += flags.size;

        FieldReadResult<?> color = BinaryFieldReader.readField(BinaryField.Color.class, bytes, offset);
        assertEquals(16, color.size);
        assertArrayEquals(new Integer[] {1, 255, 128, 0}, (Integer[]) color.field.getValue());
        offset += color.size;

        FieldReadResult<?> point = BinaryFieldReader.readField(BinaryField.Point.class, bytes, offset);
        assertEquals(8, point.size);
        assertArrayEquals(new Float[] {1.5f, -2f}, (Float[]) point.field.getValue());
        offset += point.size;

        // A string ends at its UTF-16 NUL; the NUL is not counted.
        FieldReadResult<?> text = BinaryFieldReader.readField(BinaryField.String.class, bytes, offset);
        assertEquals("Hi", text.field.getValue());
        assertEquals(4, text.size);
    }
}
