package com.tf.show.filter.binary.image;

/** The field types of the PPT animation records that BinaryRecordReader reads. */
public final class BinaryRecordUtilities {

    private BinaryRecordUtilities() {
    }

    public enum FieldType {
      BOOL,
      BYTE,
      SINT,
      UINT,
      LONG,
      FLOAT,
      STRING,
      TIME,
      POINT,
      COLOR,
      BYTEARRAY,
      FLAGSET;

      /**
       * Lists every constant in declaration order, the same order values() returns.
       */
      private static final FieldType[] ALL_TYPES = { BOOL, BYTE, SINT, UINT, LONG, 
        FLOAT, STRING, TIME, POINT, COLOR, BYTEARRAY, FLAGSET };
}
}
