package com.sysafen.pdf.nomanland.reader.utility;

import org.bouncycastle.asn1.ASN1UniversalType;

public final class FirebaseConfig$SetAppDefaultCount extends ASN1UniversalType {
    public static final FirebaseConfig$SetAppDefaultCount INSTANCE;

    static {
        // Reading $VALUES here initializes FirebaseConfigName before this single INSTANCE is
        // built.
        FirebaseConfigName[] names = FirebaseConfigName.$VALUES;
        INSTANCE = new FirebaseConfig$SetAppDefaultCount("set_app_default_read_file_count", 5);
    }

    public FirebaseConfig$SetAppDefaultCount(Object obj, int i) {
        super(obj, i);
    }
}
