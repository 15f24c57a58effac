/*
 * Builds a fixed table of per-function argument descriptors as a jagged byte array, indexed by a
 * function position from 0 to 108. The table is created once, when the interface is initialized,
 * by a static helper that fills every slot and hands the array to the constant field. Each row
 * holds a flag byte and two count bytes, then a varying number of type codes, so rows differ in
 * length. Code that reads the table shares this one array and its rows, since nothing here copies
 * them.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Interface members are implicitly public, so the field and the helper can be reached by any code
 * that names this interface.
 */
public interface FunctionParamTable {
  /*
   * One row per function: a flag byte (0x21 or 0x22), two argument-count bytes,
   * then the argument type codes.
   */
  static final byte[][] paramTypes = createParamTypes();
  
  /**
   * Each call builds a new, independent array; the shared constant is the one made by the field
   * initializer.
   */
  static byte[][] createParamTypes() {
    // The length 109 must equal the highest index plus one, and every slot from 0 to 108 is
    // filled, so no row is null. Adding a row at index 109 without raising this number would throw
    // ArrayIndexOutOfBoundsException during interface initialization, which Java reports as
    // ExceptionInInitializerError.
    byte[][] paramTypes = new byte[109][];
    // Row 0 shows the layout: flag 0x21, counts 1 and 1, then one type code, for a length of 4.
    paramTypes[0] = new byte[]{(byte) 0x21, 1, 1, 24};
    paramTypes[1] = new byte[]{(byte) 0x21, 2, 2, 24, 24};
    paramTypes[2] = new byte[]{(byte) 0x21, 2, 2, 20, 20};
    // Row 3 has both counts at zero and no type codes, so its length is exactly 3 and it has no
    // element at index 3.
    paramTypes[3] = new byte[]{(byte) 0x21, 0, 0};
    // Row 4 lists a single code after counts 1 and 30, so the number of listed codes (length minus
    // 3, here 1) can be smaller than the second count. A reader cannot assume one code per allowed
    // argument.
    paramTypes[4] = new byte[]{(byte) 0x22, 1, 30, 10};
    paramTypes[5] = new byte[]{(byte) 0x22, 1, 30, 12};
    paramTypes[6] = new byte[]{(byte) 0x22, 1, 2, 0, 0};
    paramTypes[7] = new byte[]{(byte) 0x22, 1, 30, 17};
    paramTypes[8] = new byte[]{(byte) 0x21, 2, 2, 15, 15};
    paramTypes[9] = new byte[]{(byte) 0x21, 2, 2, 9};
    paramTypes[10] = new byte[]{(byte)0x21, 3, 3, 24, 24, 24};
    paramTypes[11] = new byte[]{(byte)0x21, 1, 1, 3};
    paramTypes[12] = new byte[]{(byte)0x22, 2, 3, 0, 0, 1};
    paramTypes[13] = new byte[]{(byte)0x22, 2, 3, 0, 0, 7};
    paramTypes[14] = new byte[]{(byte)0x22, 2, 3, 0, 0, 0};
    paramTypes[15] = new byte[]{(byte)0x22, 2, 3, 1, 4, 4};
    paramTypes[16] = new byte[]{(byte) 0x21, 1, 1, 1};
    paramTypes[17] = new byte[]{(byte)0x22, 1, 30, 18};
    paramTypes[18] = new byte[]{(byte) 0x21, 2, 2, 3, 3};
    paramTypes[19] = new byte[]{(byte)0x22, 2, 3, 3, 3, 0};
    paramTypes[20] = new byte[]{(byte)0x22, 1, 3, 0, 0, 1};
    paramTypes[21] = new byte[]{(byte)0x22, 1, 2, 3, 0};
    paramTypes[22] = new byte[]{(byte)0x21, 3, 3, 3, 0, 0};
    paramTypes[23] = new byte[]{(byte)0x21, 4, 4, 3, 0, 0, 3};
    paramTypes[24] = new byte[]{(byte)0x21, 2, 2, 3, 0};
    paramTypes[25] = new byte[]{(byte)0x21, 1, 1, 4};
    paramTypes[26] = new byte[]{(byte)0x22, 3, 4, 3, 3, 3, 0};
    paramTypes[27] = new byte[]{(byte)0x22, 4, 5, 24, 24, 24, 24, 24};
    paramTypes[28] = new byte[]{(byte)0x22, 3, 5, 24, 24, 24, 24, 24};
    paramTypes[29] = new byte[]{(byte)0x22, 4, 6, 24, 24, 24, 24, 24, 24};
    paramTypes[30] = new byte[]{(byte)0x22, 1, 2, 15, 0};
    paramTypes[31] = new byte[]{(byte)0x21, 3, 3, 15, 0, 0};
    paramTypes[32] = new byte[]{(byte)0x22, 3, 6, 24, 24, 24, 24, 24, 24};
    paramTypes[33] = new byte[]{(byte)0x21, 4, 4, 24, 24, 24, 24};
    // Row 34 lists seven codes, matching its second count of 7, which gives a length of 10.
    paramTypes[34] = new byte[]{(byte)0x22, 5, 7, 0, 0, 0, 0, 0, 0, 1};
    paramTypes[35] = new byte[]{(byte)0x21, 4, 4, 24, 24, 24, 1};
    paramTypes[36] = new byte[]{(byte)0x21, 3, 3, 24, 24, 1};
    paramTypes[37] = new byte[]{(byte)0x22, 2, 30, 0, 10};
    paramTypes[38] = new byte[]{(byte)0x21, 2, 2, 5, 4};
    paramTypes[39] = new byte[]{(byte)0x21, 1, 1, 5};
    paramTypes[40] = new byte[]{(byte)0x21, 3, 3, 0, 9};
    paramTypes[41] = new byte[]{(byte)0x22, 3, 4, 4, 0, 0, 0};
    paramTypes[42] = new byte[]{(byte)0x21, 2, 2, 12};
    paramTypes[43] = new byte[]{(byte)0x22, 2, 3, 7, 0, 0};
    paramTypes[44] = new byte[]{(byte)0x22, 3, 4, 7, 7, 24, 24};
    paramTypes[45] = new byte[]{(byte)0x21, 4, 4, 7, 7, 0, 0};
    paramTypes[46] = new byte[]{(byte)0x22, 2, 3, 7, 24, 24};
    paramTypes[47] = new byte[]{(byte)0x22, 2, 3, 0, 7, 0};
    paramTypes[48] = new byte[]{(byte)0x21, 2, 2, 4, 3};
    paramTypes[49] = new byte[]{(byte)0x22, 1, 30, 13};
    paramTypes[50] = new byte[]{(byte)0x21, 1, 1, 15};
    paramTypes[51] = new byte[]{(byte)0x22, 2, 3, 5, 4, 5};
    paramTypes[52] = new byte[]{(byte)0x22, 2, 3, 0, 0, 3};
    paramTypes[53] = new byte[]{(byte)0x22, 5, 6, 24, 24, 24, 24, 24, 24};
    paramTypes[54] = new byte[]{(byte)0x21, 2, 2, 24, 25};
    paramTypes[55] = new byte[]{(byte)0x22, 2, 5, 0, 0, 0, 1, 3};
    paramTypes[56] = new byte[]{(byte)0x22, 2, 30, 0, 12};
    // Row 57 has a first count of 0. In every row the first count is less than or equal to the
    // second.
    paramTypes[57] = new byte[]{(byte)0x22, 0, 1, 4};
    paramTypes[58] = new byte[]{(byte)0x22, 3, 4, 4, 4, 4, 1};
    paramTypes[59] = new byte[]{(byte)0x22, 6, 7, 24, 24, 24, 24, 24, 24, 24};
    paramTypes[60] = new byte[]{(byte)0x22, 2, 3, 25, 25, 24};
    paramTypes[61] = new byte[]{(byte)0x21, 3, 3, 24, 25, 25};
    // Row 62 has flag 0x21 but unequal counts (6 and 7), so in this table the flag byte alone does
    // not show whether the two counts match.
    paramTypes[62] = new byte[]{(byte)0x21, 6, 7, 0, 0, 0, 0, 0, 0, 0};
    paramTypes[63] = new byte[]{(byte)0x22, 3, 4, 0, 0, 0, 0};
    paramTypes[64] = new byte[]{(byte)0x21, 6, 6, 0, 0, 0, 0, 0, 0};
    paramTypes[65] = new byte[]{(byte)0x22, 8, 9, 24, 24, 24, 24, 24, 24, 24, 24, 24};
    paramTypes[66] = new byte[]{(byte)0x21, 3, 3, 0, 3, 3};
    paramTypes[67] = new byte[]{(byte)0x21, 2, 2, 3, 4};
    paramTypes[68] = new byte[]{(byte)0x22, 1, 4, 16, 16, 15, 1};
    paramTypes[69] = new byte[]{(byte)0x22, 1, 4, 16, 16, 1, 1};
    paramTypes[70] = new byte[]{(byte)0x22, 1, 2, 25, 24};
    paramTypes[71] = new byte[]{(byte)0x21, 3, 3, 7, 0, 0};
    paramTypes[72] = new byte[]{(byte)0x22, 1, 4, 4, 0, 0, 0};
    paramTypes[73] = new byte[]{(byte)0x22, 2, 3, 4, 4, 4};
    paramTypes[74] = new byte[]{(byte)0x22, 2, 3, 4, 4, 0};
    paramTypes[75] = new byte[]{(byte)0x22, 3, 5, 5, 0, 0, 0, 0};
    paramTypes[76] = new byte[]{(byte)0x22, 3, 4, 4, 5, 0, 1};
    paramTypes[77] = new byte[]{(byte)0x21, 3, 3, 5, 4, 5};
    paramTypes[78] = new byte[]{(byte)0x22, 6, 8, 0, 0, 0, 0, 19, 0, 0};
    paramTypes[79] = new byte[]{(byte)0x22, 3, 5, 0, 19, 0, 0, 0};
    paramTypes[80] = new byte[]{(byte)0x22, 2, 2, 7, 7};
    paramTypes[81] = new byte[]{(byte)0x21, 4, 4, 0, 0, 0, 7};
    paramTypes[82] = new byte[]{(byte)0x22, 2, 30, 0, 6};
    paramTypes[83] = new byte[]{(byte)0x22, 1, 30, 11};
    paramTypes[84] = new byte[]{(byte)0x21, 2, 2, 0, 3};
    paramTypes[85] = new byte[]{(byte)0x22, 4, 5, 0, 0, 0, 19, 0};
    paramTypes[86] = new byte[]{(byte)0x22, 0, 1, 5};
    paramTypes[87] = new byte[]{(byte)0x22, 1, 2, 3, 5};
    paramTypes[88] = new byte[]{(byte)0x21, 2, 2, 4, 0};
    paramTypes[89] = new byte[]{(byte)0x22, 2, 3, 4, 23, 0};
    paramTypes[90] = new byte[]{(byte)0x21, 2, 2, 4, 4};
    paramTypes[91] = new byte[]{(byte)0x22, 3, 4, 4, 4, 0, 4};
    paramTypes[92] = new byte[]{(byte)0x22, 2, 5, 0, 0, 0, 2, 3};
    paramTypes[93] = new byte[]{(byte)0x22, 1, 2, 3, 1};
    paramTypes[94] = new byte[]{(byte)0x22, 1, 3, 0, 19, 1};
    paramTypes[95] = new byte[]{(byte)0x22, 2, 3, 0, 4, 0};
    paramTypes[96] = new byte[]{(byte)0x22, 1, 4, 4, 4, 4, 1};
    paramTypes[97] = new byte[]{(byte)0x21, 4, 4, 22, 22, 0, 0};
    paramTypes[98] = new byte[]{(byte)0x22, 1, 30, 12};
    paramTypes[99] = new byte[]{(byte)0x22, 1, 4, 4, 4, 1, 1};
    paramTypes[100] = new byte[]{(byte)0x22, 1, 2, 3, 4};
    paramTypes[101] = new byte[]{(byte)0x21, 2, 2, 22, 22};
    paramTypes[102] = new byte[]{(byte)0x22, 1, 30, 26};
    paramTypes[103] = new byte[]{(byte)0x22, 1, 30, 27};
    paramTypes[104] = new byte[]{(byte)0x21, 2, 2, 19, 19};
    paramTypes[105] = new byte[]{(byte)0x21, 3, 3, 5, 5, 5};
    paramTypes[106] = new byte[]{(byte)0x21, 2, 30, 3, 5, 12};
    paramTypes[107] = new byte[]{(byte)0x22, 2, 30, 5, 4};
    // Row 108 fills the last slot. Its counts 2 and 29 are followed by three codes, for a length
    // of 6.
    paramTypes[108] = new byte[]{(byte)0x22, 2, 29, 5, 5, 4};
    // The filled array is returned as is and becomes the shared constant. Its rows are ordinary
    // arrays, so writing into one changes it for every reader.
    return paramTypes;
  }
}
