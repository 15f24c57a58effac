package com.fenvidor.android.pdf.pdf;

/** The transfer function (/TR) of a soft mask, applied to the mask's values. */
final class MaskTransfer {
    PdfFunction function;
}
