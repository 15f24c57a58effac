package com.tf.show.filter.binary.image;

public enum BinaryRecordUtilities$FieldType
{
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
  private static final BinaryRecordUtilities$FieldType[] ALL_TYPES = { BOOL, BYTE, SINT, UINT, LONG, 
    FLOAT, STRING, TIME, POINT, COLOR, BYTEARRAY, FLAGSET };
}
