package com.sysafen.pdf.nomanland.reader.utility;

import org.bouncycastle.asn1.ASN1UniversalType;

public final class FirebaseConfig$CtaColorByTab extends ASN1UniversalType {
    public static final FirebaseConfig$CtaColorByTab INSTANCE;

    static {
        // Touching FirebaseConfigName first initializes that class before INSTANCE is built.
        FirebaseConfigName[] names = FirebaseConfigName.$VALUES;
        INSTANCE = new FirebaseConfig$CtaColorByTab("cta_color_by_tab", 5);
    }

    public FirebaseConfig$CtaColorByTab(Object obj, int i) {
        super(obj, i);
    }
}
