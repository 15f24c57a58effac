package com.fenvidor.android.pdf.pdf;

/**
 * The access a document grants: its /P permission bits and whether it was opened with the owner
 * password (who may do everything).
 */
public final class PdfPermissions {
    private final int bits;
    private final boolean owner;

    PdfPermissions(int bits, boolean owner) {
        this.bits = bits;
        this.owner = owner;
    }

    /** Restricted when a user without the owner password may not add or change annotations (bit 6, 0x20). */
    public final boolean isRestricted() {
        return !this.owner && (this.bits & 0x20) == 0;
    }
}
