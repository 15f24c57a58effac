/*
 * Splits the bytes of one or more PDF content streams into tokens for a page-content parser. The
 * constructor collects the streams into a list, records each stream's length for progress
 * reporting, and loads the first 256-byte window. read, peek and nextToken consume that window and
 * call fillBuffer. fillBuffer either refills from the same stream or finishes it and moves to the
 * next stream that yields data, so the streams read as one continuous input. nextToken writes its
 * result into a caller-supplied PdfNumber and leaves bufPos just past the token. getPosition and
 * seek convert between the window and absolute offsets, and getProgress turns consumed lengths
 * into a percentage.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import res.Hex;

final class PdfLexer {
    /**
     * Lookup table indexed by byte value 0..255; isRegularChar and the hex-string scanner test
     * whether an entry is 1.
     */
    private static final int[] charClass = decodeInts("01000000000000000000000000000000000000000000000000000000000000000000000001000000010000000000000001000000010000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000100000000000000000000000000000000000000020000000000000000000000020000000200000000000000000000000000000000000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000020000000000000002000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    /**
     * Window of up to 256 bytes from currentStream; it is allocated only when at least one content
     * stream exists.
     */
    byte[] buffer;
    /**
     * Index of the next unread byte in buffer.
     */
    int bufPos;
    /**
     * Number of valid bytes in buffer. A full read gives 256, while 0 or -1 mean the last read
     * produced no data.
     */
    int bufferLength;
    /**
     * Sum of the recorded lengths of the content streams already finished, used as the completed
     * part in getProgress.
     */
    int consumedBytes;
    /**
     * Entry count of the content given to the constructor, including entries skipped because they
     * were not streams; getProgress reports 100 once index reaches it.
     */
    int contentCount;
    /**
     * Stream currently feeding buffer, or null when there is none.
     */
    PdfStream currentStream;
    /**
     * Base added in getPosition and subtracted in seek, taken from the current stream's
     * getObjectNumber.
     */
    private int currentStart;
    DictBackedStream currentInfo;
    /**
     * Bytes of the current stream that lie before buffer's first byte; it grows by 256 on each
     * full refill from the same stream and restarts at 0 for a new stream.
     */
    private int readBase;
    /**
     * Streams to read in order; only PdfStream entries are ever added.
     */
    private PdfArray contents;
    /**
     * Position in contents of currentStream.
     */
    int index;
    /**
     * Last value returned by getProgress, used as a floor for the next computed percentage.
     */
    int lastPercent;
    /**
     * Sum of all entries of lengths, the denominator of overall progress.
     */
    int totalLength;
    /**
     * Length recorded for each entry of contents, at the same index; slots past the number of
     * streams stay 0.
     */
    int[] lengths;
    /**
     * 256 after a refill that continued the same stream, 0 after switching streams; getProgress
     * combines it with bufPos and bufferLength to estimate the position inside the current stream.
     */
    int readCount;
    /**
     * Scratch buffer shared by string, name and keyword scanning. charCount is how much of chars
     * the current token uses, and charCapacity is the array's length, doubled when string or name
     * scanning fills it.
     */
    private int charCount;
    private int charCapacity;
    private char[] chars;

    private static byte[] decodeBytes(String hex) {
        char[] digits = hex.toCharArray();
        int count = hex.length() / 2;
        byte[] bytes = new byte[count];
        int j = 0;
        while (j < count) {
            char c1 = digits[(j * 2)];
            char c2 = digits[(j * 2 + 1)];
            int high;
            int low;
            if ((c1 >= '0') && (c1 <= '9')) {
                high = c1 - '0';
            } else {
                if ((c1 >= 'a') && (c1 <= 'f')) {
                    high = c1 - 'W';
                } else {
                    if ((c1 >= 'A') && (c1 <= 'F')) {
                        high = c1 - '7';
                    } else {
                        throw new RuntimeException();
                    }
                }
            }
            if ((c2 >= '0') && (c2 <= '9')) {
                low = c1 - '0';
            } else {
                if ((c2 >= 'a') && (c2 <= 'f')) {
                    low = c1 - 'W';
                } else {
                    if ((c2 >= 'A') && (c2 <= 'F')) {
                        low = c1 - '7';
                    } else {
                        throw new RuntimeException();
                    }
                }
            }
            digits[j] = ((char) (high << 4 | low));
            j += 1;
        }
        return bytes;
    }

    /**
     * Reads the bytes from Hex.decode_B as little-endian 32-bit ints; trailing bytes short of a
     * multiple of four are dropped. This builds charClass.
     */
    private static int[] decodeInts(String hex) {
        byte[] bytes = Hex.decode_B(hex);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        int[] ints = new int[bytes.length / 4];
        intBuffer.get(ints);
        return ints;
    }

    /**
     * Same as decodeInts but for little-endian 64-bit values; leftover bytes under eight are
     * dropped.
     */
    private static long[] decodeLongs(String hex) {
        byte[] bytes = Hex.decode_B(hex);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        LongBuffer longBuffer = byteBuffer.asLongBuffer();
        long[] longs = new long[bytes.length / 8];
        longBuffer.get(longs);
        return longs;
    }

    /**
     * Same approach for little-endian 16-bit values; an odd final byte is dropped.
     */
    private static short[] decodeShorts(String hex) {
        byte[] bytes = Hex.decode_B(hex);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        short[] shorts = new short[bytes.length / 2];
        shortBuffer.get(shorts);
        return shorts;
    }

    /**
     * Returns the next byte as 0..255 by masking the signed buffer byte. It returns -1 once
     * fillBuffer finds no data in the current or any later stream. Unlike nextToken, it advances
     * bufPos directly.
     */
    public int read() {
        if (this.bufPos < this.bufferLength) {
            return this.buffer[(this.bufPos++)] & 0xFF;
        }
        if (fillBuffer(true) <= 0) {
            return -1;
        }
        return this.buffer[(this.bufPos++)] & 0xFF;
    }

    /**
     * Same as read but leaves bufPos in place, so the next read or peek returns this byte again; a
     * refill triggered here still moves the window forward.
     */
    public int peek() {
        if (this.bufPos < this.bufferLength) {
            return this.buffer[this.bufPos] & 0xFF;
        }
        if (fillBuffer(true) <= 0) {
            return -1;
        }
        return this.buffer[this.bufPos] & 0xFF;
    }

    /**
     * Refills buffer, resets bufPos to 0 and returns the new bufferLength. A previous read of
     * exactly 256 bytes means the stream may have more, so the next 256 are read from it and
     * readBase grows by 256. Otherwise, or if that read gives nothing, advance decides what
     * happens. With advance false, -1 is returned and the stream stays current. With advance true,
     * the stream is finished and later streams are opened until one yields data. With no current
     * stream, the existing bufferLength is returned unchanged.
     */
    private int fillBuffer(boolean advance) {
        this.bufPos = 0;
        if (this.currentStream != null) {
            if (this.bufferLength != 256) {
                if (!advance) {
                    return -1;
                }
            } else {
                // Marks that this window continues the same stream, so getProgress counts the 256
                // bytes already passed.
                this.readCount = 256;
                try {
                    this.bufferLength = this.currentStream.readBytes(this.buffer, 0, 256);
                    if (this.bufferLength > 0) {
                        this.readBase = (this.readBase + 256);
                        return this.bufferLength;
                    }
                } catch (IOException e) {
                    throw new PDFIOException(e.getMessage());
                }
                if (!advance) {
                    return -1;
                }
            }
            // Stream exhausted: its recorded length now counts as consumed, and it is released
            // before the next one is opened. If it was the last stream, the loop below does not
            // run, currentStream stays null and -1 is returned.
            this.consumedBytes += this.lengths[this.index];
            this.currentStream.finish();
            this.currentStream = null;
            this.bufferLength = -1;
            this.readCount = 0;
            // move on to the next content stream that yields data
            while ((this.bufferLength <= 0) && (this.index < this.contents.items.size() - 1)) {
                if (this.currentStream != null) {
                    this.currentStream.finish();
                }
                // Each opened stream is reset and rebased: currentStart comes from it and readBase
                // restarts at 0, so getPosition is relative to that stream's base. If every later
                // stream is empty, the loop ends with bufferLength 0 or -1 and the last stream
                // stays current.
                this.index += 1;
                this.currentStream = ((PdfStream) this.contents.getResolved(this.index));
                this.currentInfo = this.currentStream.getSource();
                this.currentStream.reset();
                this.currentStart = this.currentStream.getObjectNumber();
                this.readBase = (this.bufPos = 0);
                this.bufferLength = -1;
                try {
                    this.bufferLength = this.currentStream.readBytes(this.buffer, 0, 256);
                } catch (IOException e) {
                    throw new PDFIOException(e.getMessage());
                }
            }
        }
        return this.bufferLength;
    }

    /**
     * True only for c in 0..255 whose charClass entry is 1; -1 from read and other out-of-range
     * values are rejected before indexing.
     */
    public static boolean isRegularChar(int c) {
        return (c >= 0) && (c <= 255) && (charClass[c] == 1);
    }

    /**
     * Moves to an absolute offset measured like getPosition, and does nothing without a current
     * stream. delta is the distance from the current position. For example, with currentStart
     * 1000, readBase 512 and bufPos 10 the position is 1522, so seek(1530) gives delta 8 and
     * simply moves bufPos to 18 when the window holds at least 18 bytes.
     */
    public final void seek(int offset) {
        if (this.currentStream == null) {
            return;
        }
        int delta = offset - this.currentStart - (this.readBase + this.bufPos);
        if ((this.bufPos + delta >= 0) && (this.bufPos + delta <= this.bufferLength)) {
            this.bufPos += delta;
        } else {
            int oldLength = this.bufferLength;
            int oldPos = this.bufPos;
            // Target outside the window: bufPos goes to the end so the refill starts fresh, the
            // stream itself is repositioned, and readBase is then shifted by the part of delta
            // that lies beyond the unread rest of the old window.
            this.bufPos = this.bufferLength;
            this.currentStream.seek(offset, 0);
            fillBuffer(true);
            this.readBase = (this.readBase + (delta - (oldLength - oldPos)));
        }
    }

    /**
     * Scans one token starting at bufPos and stores it in token. Bytes 0, space, tab, LF, FF and
     * CR and any %-comments are skipped first. The local cursor is written back to bufPos only
     * once a token is complete. Collected chars and numeric accumulators survive refills, so
     * strings, names and numbers can cross a window or stream boundary. When input runs out before
     * a token starts, kind becomes 12 and value is left unchanged.
     */
    public final void nextToken(PdfNumber token) {
        int pos = this.bufPos;
        scan:
        while (true) {
            if (pos >= this.bufferLength) {
                if (fillBuffer(true) <= 0) {
                    token.kind = 12;
                    return;
                }
                pos = this.bufPos;
                if (pos != 0) {
                    token.kind = 12;
                    return;
                }
            }
            int next = pos + 1;
            byte ch = this.buffer[pos];
            if (ch == 0 || ch == 32 || ch == 9 || ch == 10 || ch == 12 || ch == 13) {
                pos = next;
                continue;
            }
            if (ch == 37) {
                // comment: skip to the end of the line
                pos = next;
                // A comment ends at CR or LF. If input ends inside it, the outer loop sees the
                // exhausted buffer and returns kind 12.
                while (true) {
                    if (pos >= this.bufferLength) {
                        if (fillBuffer(true) <= 0) {
                            continue scan;
                        }
                        pos = this.bufPos;
                        if (pos != 0) {
                            continue scan;
                        }
                    }
                    byte commentChar = this.buffer[pos++];
                    if (commentChar == 13 || commentChar == 10) {
                        break;
                    }
                }
                continue;
            }
            noValue:
            {
                Object value;
                // '<' is either the dictionary opener "<<", returned as kind 5, or the start of a
                // hex string, returned as kind 6.
                if (ch == 60) {
                    if (next >= this.bufferLength) {
                        if (fillBuffer(true) <= 0) {
                            next = this.bufPos;
                            break noValue;
                        }
                        next = this.bufPos;
                        if (next != 0) {
                            next = this.bufPos;
                            break noValue;
                        }
                    }
                    if ((this.buffer[next] & 0xFF) == 60) {
                        next++;
                        token.kind = 5;
                        value = "<<";
                    } else {
                        // hex string
                        this.charCount = 0;
                        // Digits are paired into chars. Bytes whose charClass entry is 1 are
                        // skipped, and '>' or the end of input finishes the string. A non-hex byte
                        // is logged and counts as a zero digit. An odd final digit is padded with
                        // zero, so <4A1> yields 0x4A and 0x10.
                        int digitCount = 0;
                        int hexValue = 0;
                        while (true) {
                            if (next >= this.bufferLength) {
                                if (fillBuffer(true) <= 0) {
                                    next = this.bufPos;
                                    break;
                                }
                                next = this.bufPos;
                                if (next != 0) {
                                    next = this.bufPos;
                                    break;
                                }
                            }
                            int after = next + 1;
                            int hexChar = this.buffer[next] & 0xFF;
                            if (hexChar != 62) {
                                if (hexChar != -1) {
                                    if (charClass[hexChar] != 1) {
                                        hexValue <<= 4;
                                        if ((hexChar >= 48) && (hexChar <= 57)) {
                                            hexValue += (hexChar - 48);
                                        } else {
                                            if ((hexChar >= 65) && (hexChar <= 70)) {
                                                hexValue += (hexChar - 65 + 10);
                                            } else {
                                                if ((hexChar >= 97) && (hexChar <= 102)) {
                                                    hexValue += (hexChar - 97 + 10);
                                                } else {
                                                    PdfLog.logError(getPosition(), "Illegal character '" + (char) hexChar + "' in hex string");
                                                }
                                            }
                                        }
                                        // Every second digit completes one char; chars doubles
                                        // when full, for example from 256 to 512.
                                        if (++digitCount == 2) {
                                            if (this.charCount >= this.charCapacity) {
                                                char[] grown = new char[this.charCapacity * 2];
                                                System.arraycopy(this.chars, 0, grown, 0, this.charCapacity);
                                                this.chars = grown;
                                                this.charCapacity *= 2;
                                            }
                                            this.chars[(this.charCount++)] = ((char) hexValue);
                                            digitCount = 0;
                                            hexValue = 0;
                                        }
                                    }
                                    next = after;
                                    continue;
                                }
                                PdfLog.logError(getPosition(), "Unterminated hex string");
                            }
                            next = after;
                            break;
                        }
                        // Odd digit count: the last digit becomes the high nibble of a final char.
                        if (digitCount == 1) {
                            if (this.charCount >= this.charCapacity) {
                                char[] grown = new char[this.charCapacity * 2];
                                System.arraycopy(this.chars, 0, grown, 0, this.charCapacity);
                                this.chars = grown;
                                this.charCapacity *= 2;
                            }
                            this.chars[(this.charCount++)] = ((char) (hexValue << 4));
                        }
                        token.kind = 6;
                        value = new PdfString(this.chars, this.charCount);
                    }
                } else if (ch == 62) {
                    if (next >= this.bufferLength) {
                        if (fillBuffer(true) <= 0) {
                            next = this.bufPos;
                            break noValue;
                        }
                        next = this.bufPos;
                        if (next != 0) {
                            next = this.bufPos;
                            break noValue;
                        }
                    }
                    if ((this.buffer[next] & 0xFF) == 62) {
                        next++;
                        token.kind = 5;
                        value = ">>";
                    } else {
                        PdfLog.logError(getPosition(), "Illegal character '>'");
                        token.kind = 13;
                        value = ErrorObject.INSTANCE;
                    }
                } else if (ch == 91) {
                    token.kind = 5;
                    value = "[";
                } else if (ch == 93) {
                    token.kind = 5;
                    value = "]";
                } else if (ch == 40) {
                    // literal string with nested parentheses and escapes
                    this.charCount = 0;
                    // depth counts unescaped parentheses so balanced pairs inside the string are
                    // kept. The ')' that brings depth to 0 ends the string and is not stored. If
                    // input ends first, the string is logged as unterminated and the text
                    // collected so far is still returned.
                    int depth = 1;
                    while (true) {
                        if (next >= this.bufferLength && (fillBuffer(true) <= 0 || (next = this.bufPos) != 0)) {
                            next = this.bufPos;
                            PdfLog.logError(getPosition(), "Unterminated string");
                            break;
                        }
                        int after = next + 1;
                        int stringChar = this.buffer[next] & 0xFF;
                        escape:
                        {
                            // When stringChar is -1 after this block, nothing is appended: this
                            // covers a line continuation and input ending right after the
                            // backslash.
                            if (stringChar != 92) {
                                if (stringChar == 40) {
                                    depth++;
                                } else if (stringChar == 41 && --depth == 0) {
                                    next = after;
                                    break;
                                }
                                next = after;
                            } else if (after >= this.bufferLength && (fillBuffer(true) <= 0 || (after = this.bufPos) != 0)) {
                                next = this.bufPos;
                                PdfLog.logError(getPosition(), "Unterminated string");
                                stringChar = -1;
                            } else {
                                // Backslash followed by LF, CR or CR LF is a line continuation
                                // that adds nothing. b, f, n, r and t map to control codes. Any
                                // other byte, such as a parenthesis or backslash, is taken
                                // literally without changing depth.
                                next = after + 1;
                                stringChar = this.buffer[after] & 0xFF;
                                switch (stringChar) {
                                    case 10:
                                        stringChar = -1;
                                        break;
                                    case 13:
                                        if (next >= this.bufferLength) {
                                            if (fillBuffer(true) <= 0) {
                                                stringChar = -1;
                                                break escape;
                                            }
                                            next = this.bufPos;
                                            if (next != 0) {
                                                stringChar = -1;
                                                break escape;
                                            }
                                        }
                                        if (this.buffer[next] == 10) {
                                            next++;
                                        }
                                        stringChar = -1;
                                        break;
                                    case 98:
                                        stringChar = 8;
                                        break;
                                    case 102:
                                        stringChar = 12;
                                        break;
                                    case 110:
                                        stringChar = 10;
                                        break;
                                    case 114:
                                        stringChar = 13;
                                        break;
                                    case 116:
                                        stringChar = 9;
                                        break;
                                    case 48:
                                    case 49:
                                    case 50:
                                    case 51:
                                    case 52:
                                    case 53:
                                    case 54:
                                    case 55: {
                                        // octal escape of up to three digits
                                        stringChar -= 48;
                                        // Up to two more octal digits are taken, stopping at the
                                        // first non-octal byte. So \101 gives 1*64+0*8+1 = 65,
                                        // while \5x gives 5 and leaves x to be read as the next
                                        // char.
                                        if (next >= this.bufferLength) {
                                            if (fillBuffer(true) <= 0) {
                                                break;
                                            }
                                            next = this.bufPos;
                                            if (next != 0) {
                                                break;
                                            }
                                        }
                                        int secondDigit = this.buffer[next];
                                        if (secondDigit >= 48 && secondDigit <= 55) {
                                            next++;
                                            stringChar = (stringChar << 3) + (secondDigit - 48);
                                            if (next >= this.bufferLength) {
                                                if (fillBuffer(true) <= 0) {
                                                    break;
                                                }
                                                next = this.bufPos;
                                                if (next != 0) {
                                                    break;
                                                }
                                            }
                                            int thirdDigit = this.buffer[next];
                                            if (thirdDigit >= 48 && thirdDigit <= 55) {
                                                next++;
                                                stringChar = (stringChar << 3) + (thirdDigit - 48);
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        // The chosen char is appended; chars doubles when full.
                        if (stringChar != -1) {
                            if (this.charCount >= this.charCapacity) {
                                char[] grown = new char[this.charCapacity * 2];
                                System.arraycopy(this.chars, 0, grown, 0, this.charCapacity);
                                this.chars = grown;
                                this.charCapacity *= 2;
                            }
                            this.chars[(this.charCount++)] = ((char) stringChar);
                        }
                    }
                    token.kind = 6;
                    value = new PdfString(this.chars, this.charCount);
                } else if (ch == 123 || ch == 125 || ch == 41) {
                    PdfLog.logError(getPosition(), "Illegal character '" + (int) ch + "'");
                    token.kind = 13;
                    value = ErrorObject.INSTANCE;
                } else if (((ch >= 48) && (ch <= 57)) || (ch == 45) || (ch == 46)) {
                    int whole = 0;
                    boolean seenDot = false;
                    boolean negative = false;
                    if (ch == 45) {
                        negative = true;
                    } else {
                        if (ch == 46) {
                            seenDot = true;
                        } else {
                            whole = ch - 48;
                        }
                    }
                    while (!seenDot) {
                        if (next >= this.bufferLength) {
                            if (fillBuffer(true) <= 0) {
                                next = this.bufPos;
                                break;
                            }
                            next = this.bufPos;
                            if (next != 0) {
                                next = this.bufPos;
                                break;
                            }
                        }
                        int digit = this.buffer[next];
                        if (digit == 46) {
                            next++;
                            seenDot = true;
                            break;
                        }
                        if (digit >= 48 && digit <= 57) {
                            next++;
                            whole = whole * 10 + (digit - 48);
                            continue;
                        }
                        break;
                    }
                    if (seenDot) {
                        // Only the first six fraction digits are kept, because divisor stops at
                        // 1000000; later digits are consumed and dropped. A '-' inside the
                        // fraction is logged and skipped. For -3.25: whole is 3, fraction 25 and
                        // divisor 100, so 25/100 + 3 = 3.25, negated to -3.25.
                        int fraction = 0;
                        int divisor = 1;
                        while (true) {
                            if (next >= this.bufferLength) {
                                if (fillBuffer(true) <= 0) {
                                    next = this.bufPos;
                                    break;
                                }
                                next = this.bufPos;
                                if (next != 0) {
                                    next = this.bufPos;
                                    break;
                                }
                            }
                            int digit = this.buffer[next];
                            if (digit == 45) {
                                PdfLog.logError(getPosition(), "Badly formatted number");
                                next++;
                                continue;
                            }
                            if (digit >= 48 && digit <= 57) {
                                next++;
                                if (divisor < 1000000) {
                                    fraction = fraction * 10 + (digit - 48);
                                    divisor *= 10;
                                }
                                continue;
                            }
                            break;
                        }
                        float magnitude = (float) fraction / divisor + whole;
                        float result = negative ? -magnitude : magnitude;
                        token.kind = 2;
                        token.floatVal = result;
                        break noValue;
                    }
                    // Integer case: "-5" gives whole 5, negated to -5, and a lone '-' gives 0.
                    if (negative) {
                        whole = -whole;
                    }
                    token.kind = 1;
                    token.intVal = whole;
                    token.floatVal = whole;
                    break noValue;
                } else if (ch == 47) {
                    this.chars[0] = ((char) (ch & 0xFF));
                    this.charCount = 1;
                    nameLoop:
                    while (true) {
                        if (next >= this.bufferLength) {
                            if (fillBuffer(true) <= 0) {
                                break;
                            }
                            next = this.bufPos;
                            if (next != 0) {
                                break;
                            }
                        }
                        int after = next + 1;
                        int nameChar = this.buffer[next];
                        switch (nameChar) {
                            case 0:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                            case 32:
                            case 37:
                            case 40:
                            case 41:
                            case 47:
                            case 60:
                            case 62:
                            case 91:
                            case 93:
                            case 123:
                            case 125:
                                break nameLoop;
                            case 35: {
                                // #xx escape in a name
                                if (after >= this.bufferLength) {
                                    if (fillBuffer(true) <= 0) {
                                        next = this.bufPos;
                                        continue;
                                    }
                                    after = this.bufPos;
                                    if (after != 0) {
                                        next = this.bufPos;
                                        continue;
                                    }
                                }
                                // '#' followed by two hex digits yields that byte, so #20 gives
                                // 0x20. If the next byte is not a hex digit, '#' is stored as
                                // itself and that byte is scanned next. A bad second digit is
                                // logged and adds nothing to the high nibble.
                                int highDigit = this.buffer[after] & 0xFF;
                                boolean isHex;
                                if ((highDigit >= 48) && (highDigit <= 57)) {
                                    nameChar = highDigit - 48;
                                    isHex = true;
                                } else if ((highDigit >= 65) && (highDigit <= 70)) {
                                    nameChar = highDigit - 65 + 10;
                                    isHex = true;
                                } else if ((highDigit >= 97) && (highDigit <= 102)) {
                                    nameChar = highDigit - 97 + 10;
                                    isHex = true;
                                } else {
                                    isHex = false;
                                }
                                if (isHex) {
                                    after++;
                                    nameChar <<= 4;
                                    if (after >= this.bufferLength) {
                                        if (fillBuffer(true) <= 0) {
                                            next = this.bufPos;
                                            continue;
                                        }
                                        after = this.bufPos;
                                        if (after != 0) {
                                            next = this.bufPos;
                                            continue;
                                        }
                                    }
                                    int lowDigit = this.buffer[(after++)] & 0xFF;
                                    if ((lowDigit >= 48) && (lowDigit <= 57)) {
                                        nameChar += (lowDigit - 48);
                                    } else {
                                        if ((lowDigit >= 65) && (lowDigit <= 70)) {
                                            nameChar += (lowDigit - 65 + 10);
                                        } else {
                                            if ((lowDigit >= 97) && (lowDigit <= 102)) {
                                                nameChar += (lowDigit - 97 + 10);
                                            } else {
                                                PdfLog.logError(getPosition(), "Illegal digit in hex char in name");
                                            }
                                        }
                                    }
                                }
                                // Narrowing to byte, then masking with 0xFF when storing, keeps
                                // every name char in 0..255, including source bytes that read as
                                // negative.
                                nameChar = (byte) nameChar;
                                break;
                            }
                            default:
                                break;
                        }
                        next = after;
                        if (this.charCount >= this.charCapacity) {
                            char[] grown = new char[this.charCapacity * 2];
                            System.arraycopy(this.chars, 0, grown, 0, this.charCapacity);
                            this.chars = grown;
                            this.charCapacity *= 2;
                        }
                        this.chars[(this.charCount++)] = ((char) (nameChar & 0xFF));
                    }
                    token.kind = 4;
                    value = new String(this.chars, 0, this.charCount).intern();
                } else {
                    // keyword: true, false, null or an operator
                    this.chars[0] = ((char) (ch & 0xFF));
                    this.charCount = 1;
                    // Keyword bytes run until whitespace or a delimiter. fillBuffer(false) refills
                    // only within the current stream, so a keyword never continues into the next
                    // stream. The loop also stops once chars is full, because this path does not
                    // grow it.
                    do {
                        if (next >= this.bufferLength) {
                            if (fillBuffer(false) <= 0) {
                                break;
                            }
                            next = this.bufPos;
                            if (next != 0) {
                                break;
                            }
                        }
                        byte keywordChar = this.buffer[next];
                        if (keywordChar == 0 || keywordChar == 32 || keywordChar == 37 || keywordChar == 47
                                || keywordChar == 60 || keywordChar == 62 || keywordChar == 91 || keywordChar == 93
                                || keywordChar == 123 || keywordChar == 125 || keywordChar == 9 || keywordChar == 10
                                || keywordChar == 12 || keywordChar == 13 || keywordChar == 40 || keywordChar == 41) {
                            break;
                        }
                        next++;
                        this.chars[(this.charCount++)] = ((char) (keywordChar & 0xFF));
                    } while (this.charCount < this.charCapacity);
                    value = new String(this.chars, 0, this.charCount).intern();
                    // The == comparisons rely on value being interned, since string literals are
                    // interned too. true and false become Boolean values with kind 11, and null
                    // becomes kind 14 with a null value. Anything else, such as an operator, stays
                    // a kind 5 string.
                    if (value == "true") {
                        token.kind = 11;
                        value = Boolean.TRUE;
                    } else if (value == "false") {
                        token.kind = 11;
                        value = Boolean.FALSE;
                    } else if (value == "null") {
                        token.kind = 14;
                        value = null;
                    } else {
                        token.kind = 5;
                    }
                }
                token.value = value;
            }
            // The cursor is committed only after a token has been produced.
            this.bufPos = next;
            return;
        }
    }

    /**
     * Advances past the next line end: LF alone, CR alone, or CR followed by LF, where the LF is
     * found with peek and then consumed. Returns quietly at end of input.
     */
    public final void skipLine() {
        int ch;
        do {
            ch = read();
            if (ch == -1) {
                return;
            }
            if (ch == 10) {
                return;
            }
        } while (ch != 13);
        if (peek() == 10) {
            read();
        }
    }

    /**
     * Absolute offset of the next unread byte: currentStart plus the stream bytes before the
     * window plus bufPos, or -1 when no stream is current.
     */
    public final int getPosition() {
        if (this.currentStream == null) {
            return -1;
        }
        return this.currentStart + (this.readBase + this.bufPos);
    }

    /**
     * Byte-level access for callers that bypass tokenizing, with the same contract as read.
     */
    public final int nextByte() {
        return read();
    }

    public final int peekByte() {
        return peek();
    }

    /**
     * Percentage of all content read so far. For a FlateStream, the current stream's fraction
     * comes from its inflater's input counts, so totalIn 300 and remaining 100 give 75. Otherwise
     * it is getObjectNumber minus getSize of the source, divided by getOffset. That fraction is
     * scaled by bufPos within the bytes seen, weighted by the stream's length, added to
     * consumedBytes and divided by totalLength. Example: consumedBytes 400, current length 600,
     * totalLength 1000 and bufferPercent 50 give (40000 + 30000) / 1000 = 70.
     */
    public final int getProgress() {
        if (this.index >= this.contentCount) {
            return 100;
        }
        int percent = 100;
        int streamPercent;
        if ((this.currentStream instanceof FlateStream)) {
            FlateStream flateStream = (FlateStream) this.currentStream;
            int totalIn = flateStream.inflater.getTotalIn();
            int remaining = flateStream.inflater.getRemaining();
            int total = totalIn + remaining;
            if (total <= 0) {
                streamPercent = 100;
            } else {
                streamPercent = Math.min(100, totalIn * 100 / total);
            }
        } else {
            int length = this.currentInfo.getOffset();
            if (length <= 0) {
                streamPercent = 100;
            } else {
                int done = this.currentInfo.getObjectNumber() - this.currentInfo.getSize();
                streamPercent = Math.min(100, done * 100 / length);
            }
        }
        // Without a known total, or with no bytes seen in the current stream, percent stays 100.
        if ((this.readCount + this.bufferLength > 0) && (this.totalLength > 0)) {
            int bufferPercent = (this.bufPos + this.readCount) * streamPercent / (this.readCount + this.bufferLength);
            int previous = this.lastPercent;
            int consumedPercent = this.consumedBytes * 100;
            int current = this.index;
            percent = Math.max(previous, (consumedPercent + this.lengths[current] * bufferPercent) / this.totalLength);
        }
        this.lastPercent = percent;
        return percent;
    }

    /**
     * Accepts either one PdfStream or a PdfArray whose entries are resolved through xref; anything
     * else is logged and leaves no streams. Each stream's length is its source's getOffset, summed
     * into totalLength. Non-stream array entries are logged and skipped, so contents and lengths
     * stay aligned by position while contentCount still counts the original entries.
     */
    public PdfLexer(CrossReferenceTable xref, Object content) {
        this.contents = new PdfArray(xref);
        if ((content instanceof PdfStream)) {
            this.contents.add(content);
            this.totalLength += ((PdfStream) content).getSource().getOffset();
            this.contentCount = 1;
            this.lengths = new int[1];
            this.lengths[0] = this.totalLength;
        } else {
            if ((content instanceof PdfArray)) {
                PdfArray array = (PdfArray) content;
                this.contentCount = array.items.size();
                this.lengths = new int[this.contentCount];
                for (int i = 0; i < this.contentCount; i++) {
                    Object item = array.getResolved(i);
                    if ((item instanceof PdfStream)) {
                        this.contents.add(item);
                        this.lengths[this.contents.items.size() - 1] = ((PdfStream) item).getSource().getOffset();
                        this.totalLength += this.lengths[this.contents.items.size() - 1];
                    } else {
                        PdfLog.logError(-1, "Bad content object");
                    }
                }
            } else {
                PdfLog.logError(-1, "Bad content object");
            }
        }
        this.index = 0;
        this.currentStream = null;
        // Opens the first stream and reads the first window; a first read of zero bytes makes
        // fillBuffer move on to the next stream. With no streams, buffer stays null and
        // bufferLength 0, so read, peek and nextToken report end of input without touching it.
        if (this.contents.items.size() > 0) {
            this.currentStream = ((PdfStream) this.contents.getResolved(this.index));
            this.currentInfo = this.currentStream.getSource();
            this.currentStream.reset();
            this.currentStart = this.currentStream.getObjectNumber();
            this.buffer = new byte[256];
            try {
                this.bufferLength = this.currentStream.readBytes(this.buffer, 0, 256);
            } catch (IOException e) {
                throw new PDFIOException(e.getMessage());
            }
            if (this.bufferLength == 0) {
                fillBuffer(true);
            }
        }
        // chars starts at 256 and grows by doubling during string and name scanning.
        this.charCapacity = 256;
        this.chars = new char[256];
        this.charCount = 0;
    }
}
