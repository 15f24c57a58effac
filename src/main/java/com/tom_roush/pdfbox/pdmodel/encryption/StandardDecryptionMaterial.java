package com.tom_roush.pdfbox.pdmodel.encryption;

import b.g.h.t;

/**
 * This is the concrete type for the standard password decryption.
 */
public final class StandardDecryptionMaterial extends t {
    public final String password;

    public StandardDecryptionMaterial(String password)
    {
        super();

        // The password is stored as given. Null is not rejected here.
        this.password = password;
    }
}
