/*
 * Holds one record as a type, an options word and a payload byte array; createDefault builds one
 * from the static default values, and equals compares type, options and every payload byte.
 */
package com.tf.spreadsheet.doc;

public final class BinaryRecord {

  short recordType;
  short recordOptions;
  /**
   * Stored as the array passed to the constructor, with no copy made.
   */
  byte[] payload;

  public BinaryRecord(short type, short options, byte[] payload) {
    this.recordType = type;
    this.recordOptions = options;
    this.payload = payload;
  }

  public static BinaryRecord createDefault() {
  	// Every record made here holds the same static defaultPayload array, so writing into one such
  	// record's payload changes all of them and every later default.
  	return new BinaryRecord(defaultType, defaultOptions, defaultPayload);
  }

  // --- Default record data ---
  private static short defaultType = 0x14;
  private static short defaultOptions = 0x2101;
  private static byte[] alternatePayload = new byte[] {
    0x0C, 0, 0x14, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0x64, 0, 0x01, 0,
    0x0A, 0, 0, 0, 0x10, 0, 0x01, 0,
    0x13, 0, (byte)0xee, 0x1f, 0, 0, 0, 0,
    0x04, 0, 0x01, 0x03, 0, 0, 0x02, 0,
    0x0E, 0, 0x6A, 0, 0, 0, 0, 0
  };
  private static byte[] defaultPayload = new byte[] {
    0x0C, 0, 0x14, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0x64, 0, 0x01, 0,
    0x0A, 0, 0, 0, 0x10, 0, 0x01, 0,
    0x13, 0, (byte)0xee, 0x1f, 0, 0, 0, 0,
    0, 0, 0x01, 0x01, 0, 0, 0x02, 0,
    0x08, 0, 0, 0, 0, 0, 0, 0
  };

  @Override
  public final boolean equals(Object obj){
    if(!(obj instanceof BinaryRecord)){
      return false;
    }
    else {
      BinaryRecord rec = (BinaryRecord)obj;
      if(this.recordType != rec.recordType ||
         this.recordOptions != rec.recordOptions){
        return false;
      }
      else {
        // The length test comes first so the loop below never indexes past the end of the shorter
        // array.
        if(this.payload.length != rec.payload.length){
          return false;
        }
        else {
          for(int i = 0; i < payload.length; i++){
            if(this.payload[i] != rec.payload[i]){
              return false;
            }
          }
        }
      }
    }
    return true;
  }
}
