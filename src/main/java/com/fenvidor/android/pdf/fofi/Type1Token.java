package com.fenvidor.android.pdf.fofi;

/** One decoded Type 1 charstring item: a number or an operator (12 x escapes become 3072 + x). */
final class Type1Token {
    boolean isNumber;
    int value;
    int opcode;

    Type1Token(byte opcode) {
        this.opcode = opcode;
    }
}
