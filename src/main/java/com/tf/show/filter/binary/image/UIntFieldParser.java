/*
 * Decodes a four-byte little-endian unsigned integer at the offset into a UInt and reports four
 * bytes consumed, so readFields advances by four.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;
import com.tf.show.filter.binary.image.BinaryField.UInt;

final class UIntFieldParser extends BinaryFieldReader<UInt> {
    /**
     * return uint32
     */
    @Override
    public final FieldReadResult<UInt> read(byte[] data, int offset) {
        return FieldReadResult.of(
                UInt.of(LittleEndianUtils.readUInt32(data, offset)), 4);
    }
}
