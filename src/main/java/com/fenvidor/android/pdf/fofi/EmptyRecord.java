/*
 * Final ConfigBase subclass whose only constructor passes fixed arguments upward.
 */
package com.fenvidor.android.pdf.fofi;

public final class EmptyRecord extends ConfigBase {

    public EmptyRecord() {
        super("", 23592);
    }
}
