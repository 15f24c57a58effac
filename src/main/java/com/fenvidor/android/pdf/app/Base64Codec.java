/*
 * Wraps java.util.Base64, picking the basic or URL-safe alphabet from the option bits. Encoding
 * can break lines, and decoding strips all whitespace first so that broken text reads back. Null
 * input and malformed text both come out as IOException.
 */
package com.fenvidor.android.pdf.app;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text for the recent documents and search terms. Options: 8 breaks encoded lines at 76
 * characters, 16 uses the URL- and file-safe alphabet ('-' and '_' for '+' and '/').
 */
final class Base64Codec {
    static final int DO_BREAK_LINES = 8;
    static final int URL_SAFE = 16;

    private Base64Codec() {
    }

    static String encode(byte[] source, int options) throws IOException {
        if (source == null) {
            throw new IOException("Cannot encode null");
        }
        // The output keeps '=' padding in both alphabets.
        String text = ((options & URL_SAFE) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(source);
        if ((options & DO_BREAK_LINES) == 0) {
            return text;
        }
        // The capacity allows one newline per 76 characters. For example, 200 characters give
        // lines of 76, 76 and 48 with two newlines.
        StringBuilder lines = new StringBuilder(text.length() + text.length() / 76 + 1);
        for (int i = 0; i < text.length(); i += 76) {
            if (i > 0) {
                lines.append('\n');
            }
            lines.append(text, i, Math.min(text.length(), i + 76));
        }
        return lines.toString();
    }

    static byte[] decode(String text, int options) throws IOException {
        if (text == null) {
            throw new IOException("Cannot decode null");
        }
        // Removes the breaks added by option 8, so decode works the same whether or not that flag
        // is passed.
        String compact = text.replaceAll("\\s", "");
        try {
            return ((options & URL_SAFE) != 0 ? Base64.getUrlDecoder() : Base64.getDecoder())
                    .decode(compact.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IOException(e.getMessage());
        }
    }
}
