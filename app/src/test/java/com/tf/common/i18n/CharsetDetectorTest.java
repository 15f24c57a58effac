/*
 * Encodes fixed sample text in a given charset, runs CharsetDetector over it and checks the best
 * match's charset name, language and confidence. Input arrives either as a stream from a temporary
 * file or as a byte array. The cases cover statistical detection of UTF-8, Shift_JIS and
 * windows-1251, a UTF-16LE byte order mark, and a sample limited to the first 8000 bytes. The
 * stream path also checks that detection leaves the stream at its first byte.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Detects the charset of text files the way the text viewer does before decoding them. */
public class CharsetDetectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Mixes kanji, hiragana and katakana, so both its UTF-8 and its Shift_JIS encodings are made
     * mostly of multi-byte sequences.
     */
    private static final String JAPANESE = "吾輩は猫である。名前はまだ無い。どこで生れたかとんと見当がつかぬ。"
            + "何でも薄暗いじめじめした所でニャーニャー泣いていた事だけは記憶している。"
            + "吾輩はここで始めて人間というものを見た。";

    /**
     * Every Cyrillic letter becomes one high byte in windows-1251, so the encoded text is mostly
     * bytes above 0x7F.
     */
    private static final String RUSSIAN = "Все счастливые семьи похожи друг на друга, каждая несчастливая семья "
            + "несчастлива по-своему. Все смешалось в доме Облонских. Жена узнала, что муж был в связи "
            + "с бывшею в их доме француженкою-гувернанткой, и объявила мужу, что не может жить с ним "
            + "в одном доме. Положение это продолжалось уже третий день и мучительно чувствовалось и "
            + "самими супругами, и всеми членами семьи, и домочадцами.";

    /**
     * A BufferedInputStream is used because it supports mark and reset, which rewinding the stream
     * needs; a bare FileInputStream does not.
     */
    private CharsetMatch detectFile(String text, Charset charset) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes(charset));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            CharsetMatch match = new CharsetDetector().setInput(in).detect();
            // setInput rewinds the stream, so the reader still sees the first byte.
            assertEquals(text.getBytes(charset)[0] & 0xff, in.read());
            return match;
        }
    }

    @Test
    public void detectsTheCharsetOfTextFiles() throws Exception {
        CharsetMatch utf8 = detectFile(JAPANESE, StandardCharsets.UTF_8);
        assertEquals("UTF-8", utf8.charset.getCharsetName());
        // A valid UTF-8 sample full of multi-byte sequences is expected to score the full 100.
        assertEquals(100, utf8.confidence);

        CharsetMatch sjis = detectFile(JAPANESE, Charset.forName("Shift_JIS"));
        assertEquals("Shift_JIS", sjis.charset.getCharsetName());
        assertEquals("ja", sjis.charset.getLanguage());

        CharsetMatch cyrillic = detectFile(RUSSIAN, Charset.forName("windows-1251"));
        assertEquals("windows-1251", cyrillic.charset.getCharsetName());
        assertEquals("ru", cyrillic.charset.getLanguage());
    }

    @Test
    public void byteOrderMarkDecidesUtf16() throws Exception {
        // FF FE is the UTF-16LE byte order mark. "plain text" encoded this way has a zero in every
        // second byte.
        byte[] bom = {(byte) 0xFF, (byte) 0xFE};
        byte[] body = "plain text".getBytes(StandardCharsets.UTF_16LE);
        byte[] all = new byte[bom.length + body.length];
        System.arraycopy(bom, 0, all, 0, 2);
        System.arraycopy(body, 0, all, 2, body.length);
        // The byte-array overload of setInput, with no stream to rewind.
        CharsetMatch match = new CharsetDetector().setInput(all).detect();
        assertEquals("UTF-16LE", match.charset.getCharsetName());
        assertEquals(100, match.confidence);
    }

    @Test
    public void onlyTheFirst8000BytesAreSampled() throws Exception {
        // ASCII for the first 8000 bytes, Shift_JIS after: the sample never sees the Japanese part.
        StringBuilder ascii = new StringBuilder();
        while (ascii.length() < 8000) {
            ascii.append("The quick brown fox jumps over the lazy dog. ");
        }
        // Each ASCII character is one byte, so exactly bytes 0 to 7999 are ASCII and the Shift_JIS
        // tail starts at byte 8000, just past the sample.
        byte[] head = ascii.substring(0, 8000).getBytes(StandardCharsets.US_ASCII);
        byte[] tail = JAPANESE.getBytes(Charset.forName("Shift_JIS"));
        byte[] all = new byte[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        CharsetMatch match = new CharsetDetector().setInput(all).detect();
        // Only Shift_JIS is ruled out. The detected name is passed as the failure message so a
        // wrong result shows what was found.
        assertTrue(match.charset.getCharsetName(), !"Shift_JIS".equals(match.charset.getCharsetName()));
    }
}
