package com.fenvidor.android.pdf.pdf;

/**
 * The /Standard security handler of an encrypted document: reads the encryption dictionary
 * (/V, /R, /Length, /O, /U, /OE, /UE, /P, /EncryptMetadata and the /CF crypt filter of /StmF) and
 * the first file identifier, and checks a password with StandardSecurity, which leaves the file
 * key in encryptionKey.
 */
final class StandardSecurityHandler {
    private final int version;
    private final int revision;
    private final int keyLength;
    private final String ownerEntry;
    private final String userEntry;
    private final String ownerKeyEntry;
    private final String userKeyEntry;
    private final int permissions;
    private final boolean encryptMetadata;
    private final String fileId;
    /** The cipher as CryptoSource numbers it: 0 RC4, 1 AES-128, 2 AES-256; -1 for /Identity. */
    private final int streamMethod;
    private final int stringMethod;
    private final byte[] encryptionKey = new byte[32];
    private boolean ownerAuthenticated;

    public StandardSecurityHandler(PdfDocumentHolder document, Object encryptDict) {
        PDFDict dict = (PDFDict) encryptDict;
        this.version = intOf(dict.getResolved("/V"), 0);
        // Revision 4 (crypt filters) derives its key as revision 3 does.
        int rev = intOf(dict.getResolved("/R"), 2);
        this.revision = rev == 4 ? 3 : rev;
        this.ownerEntry = stringOf(dict.getResolved("/O"));
        this.userEntry = stringOf(dict.getResolved("/U"));
        this.ownerKeyEntry = stringOf(dict.getResolved("/OE"));
        this.userKeyEntry = stringOf(dict.getResolved("/UE"));
        this.permissions = intOf(dict.getResolved("/P"), 0);
        Object meta = dict.getResolved("/EncryptMetadata");
        this.encryptMetadata = !(meta instanceof Boolean) || (Boolean) meta;
        int bits = intOf(dict.getResolved("/Length"), 40);
        int method = 0;
        int strMethod = 0;
        if (this.version >= 4) {
            method = cryptFilterMethod(dict, dict.getResolved("/StmF"));
            strMethod = cryptFilterMethod(dict, dict.getResolved("/StrF"));
            Object cf = dict.getResolved("/CF");
            Object filter = cf instanceof PDFDict ? ((PDFDict) cf).getResolved(String.valueOf(dict.getResolved("/StmF"))) : null;
            if (filter instanceof PDFDict && ((PDFDict) filter).getResolved("/Length") instanceof Integer) {
                int length = (Integer) ((PDFDict) filter).getResolved("/Length");
                // Crypt filters give /Length in bytes, the encryption dictionary in bits.
                bits = length <= 32 ? length * 8 : length;
            } else if (method == 1) {
                bits = 128;
            }
        }
        if (this.revision >= 5) {
            bits = 256;
            method = 2;
            strMethod = 2;
        }
        this.streamMethod = method;
        this.stringMethod = strMethod;
        this.keyLength = this.version == 1 ? 5 : bits / 8;
        Object id = document.xref.trailer.getResolved("/ID");
        Object first = id instanceof PdfArray ? ((PdfArray) id).getResolved(0) : null;
        this.fileId = first instanceof PdfString ? ((PdfString) first).value : "";
    }

    private static int cryptFilterMethod(PDFDict dict, Object name) {
        if (name == null || name == "/Identity") {
            return name == null ? 0 : -1;
        }
        Object cf = dict.getResolved("/CF");
        Object filter = cf instanceof PDFDict ? ((PDFDict) cf).getResolved(String.valueOf(name)) : null;
        Object cfm = filter instanceof PDFDict ? ((PDFDict) filter).getResolved("/CFM") : null;
        if ("/AESV2".equals(cfm)) {
            return 1;
        }
        if ("/AESV3".equals(cfm)) {
            return 2;
        }
        return "/None".equals(cfm) ? -1 : 0;
    }

    private static int intOf(Object o, int fallback) {
        return o instanceof Integer ? (Integer) o : fallback;
    }

    private static String stringOf(Object o) {
        return o instanceof PdfString ? ((PdfString) o).value : null;
    }

    /** Streams and strings both pass through unencrypted (/Identity crypt filters). */
    public final boolean needsNoPassword() {
        return this.streamMethod == -1 && this.stringMethod == -1;
    }

    /** The credentials authenticate takes: the owner password, then the user password. */
    public final Object preparePassword(String userPassword, String ownerPassword) {
        return new String[]{ownerPassword, userPassword};
    }

    /** Without credentials, the empty user password is tried. */
    public final boolean authenticate(Object credentials) {
        String owner = null;
        String user = null;
        if (credentials instanceof String[]) {
            owner = ((String[]) credentials)[0];
            user = ((String[]) credentials)[1];
        }
        int result = StandardSecurity.authenticate(this.version, this.revision, this.keyLength, this.ownerEntry,
                this.userEntry, this.ownerKeyEntry, this.userKeyEntry, this.permissions, this.fileId, owner, user,
                this.encryptionKey, this.encryptMetadata);
        this.ownerAuthenticated = result == 1;
        return result == 1 || result == 2;
    }

    /** Whether the last authenticate took the owner password. */
    public final boolean isOwner() {
        return this.ownerAuthenticated;
    }

    public final byte[] getEncryptionKey() {
        return this.encryptionKey;
    }

    public final int getKeyLength() {
        return this.keyLength;
    }

    public final int getRevision() {
        return this.revision;
    }

    public final int getPermissions() {
        return this.permissions;
    }

    public final boolean getEncryptMetadata() {
        return this.encryptMetadata;
    }

    public final int getStreamMethod() {
        return this.streamMethod;
    }
}
