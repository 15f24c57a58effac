package com.fenvidor.android.pdf.fofi;

/** One slot of the CFF operand stack: a number (integer or real) or an operator. */
final class Operand {
    boolean isNumber;
    boolean isFloat;
    float value;
    int op;
}
