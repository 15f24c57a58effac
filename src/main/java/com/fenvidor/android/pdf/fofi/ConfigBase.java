package com.fenvidor.android.pdf.fofi;

import java.nio.charset.StandardCharsets;

/**
 * A built-in font program held as a string, one char a byte, with the length the program has.
 * The first commit's subclasses carry no program text (they pass ""), so getData hands back no
 * bytes and the standard fonts are drawn with the metrics alone.
 */
public class ConfigBase {
    private final String data;
    private final int length;

    public ConfigBase(String data, int length) {
        this.data = data;
        this.length = length;
    }

    public byte[] getData() {
        byte[] bytes = this.data.getBytes(StandardCharsets.ISO_8859_1);
        return bytes.length > this.length ? java.util.Arrays.copyOf(bytes, this.length) : bytes;
    }
}
