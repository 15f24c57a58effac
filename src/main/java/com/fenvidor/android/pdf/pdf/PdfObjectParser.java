/*
 * Parses PDF objects from a PdfLexer through a two-token window, currentToken and peekToken, which
 * advance refills by swapping the two holders and lexing into the freed one. parseObject builds
 * boxed numbers, arrays, dictionaries, references and streams. readObjectInto stores the same
 * results in a caller-supplied token holder. Both recurse for nested arrays and dictionaries and
 * share the window. When a dictionary is followed by the stream keyword and streams are allowed,
 * readStreamBody seeks the lexer past the data and rebuilds the window there, while lookaheadState
 * pauses lexing around inline image data after an ID keyword.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

final class PdfObjectParser {
    /**
     * Handed to each new array and dictionary, and its streamEnds list can override a stream's
     * /Length; readStreamBody allows it to be null.
     */
    private CrossReferenceTable xref;
    PdfLexer source;
    PdfNumber currentToken;
    /**
     * When false, a dictionary followed by the stream keyword is returned as a plain dictionary,
     * and the stream keyword becomes the current token for the caller.
     */
    private boolean allowStreams;
    private PdfNumber peekToken;
    /**
     * 0 means normal lexing; 1 and 2 count the advances made after an ID keyword, during which no
     * token is lexed.
     */
    private int lookaheadState;

    /**
     * Reads {@code length} raw bytes of stream data starting at the next line.
     */
    public final PdfStream readStreamData(int length) {
        // Raw bytes begin after the line end; the length check uses long arithmetic so start plus
        // length cannot pass Integer.MAX_VALUE.
        this.source.skipLine();
        int streamStart = this.source.getPosition();
        PdfStream rawStream = this.source.currentStream;
        if (rawStream == null || !isValidStreamLength(streamStart, length)) {
            return null;
        }
        DictBackedStream srcStream = rawStream.getSource();
        // Seeking before the two advances makes the lexer resume right after the data, so the
        // window's next tokens come from there.
        this.source.seek(streamStart + length);
        PdfStream stream = srcStream.open(streamStart, true, length, null);
        this.advance();
        this.advance();
        return stream;
    }

    /**
     * Finishes the lexer's current stream, if there is one, and drops the lexer buffer.
     */
    public final void close() {
        PdfLexer pdfLexer;
        PdfStream pdfStream = (pdfLexer = this.source).currentStream;
        if (pdfStream != null) {
            pdfStream.finish();
        }
        pdfLexer.buffer = null;
    }

    /**
     * Reads one object into the holder with no decryption key, so strings pass through unchanged.
     */
    public final void readTokenInto(PdfNumber pdfNumber) {
        readObjectInto(pdfNumber, null, 0, 0, 0, 0);
    }

    /**
     * Mirrors parseObject but stores kind and value in destination instead of boxing; array
     * elements still go through parseObject, while dictionary values reuse destination for each
     * entry before dict.put.
     */
    public final void readObjectInto(PdfNumber destination, byte[] key, int objNum, int objGen, int nonce0, int nonce1) {
        // State 2 means the window was emptied past inline data, so a fresh pair is lexed from the
        // lexer's current position.
        if (this.lookaheadState == 2) {
            this.source.nextToken(this.currentToken);
            this.source.nextToken(this.peekToken);
            this.lookaheadState = 0;
        }
        PdfNumber token = this.currentToken;
        int kind = token.kind;
        if (kind == 2) {
            destination.kind = 2;
            destination.floatVal = token.floatVal;
            this.advance();
            return;
        }
        if (kind == 5) {
            Object sym = token.value;
            // Keyword strings are compared by reference, so this matches only when the lexer hands
            // back the same String instances as these literals.
            if (sym != "[") {
                if (sym == "<<") {
                    int tok;
                    this.advance();
                    PDFDict dict = new PDFDict(this.xref);
                    // Stops at end of file (kind 12) or the closing >>; a non-name key is logged
                    // and skipped one token at a time.
                    while ((tok = this.currentToken.kind) != 12) {
                        if (tok == 5 && this.currentToken.value == ">>") break;
                        if (tok != 4) {
                            PdfLog.logError(this.source.getPosition(), "Dictionary key must be a name object");
                            this.advance();
                            continue;
                        }
                        String key2 = (String)this.currentToken.value;
                        this.advance();
                        tok = this.currentToken.kind;
                        // A name at end of file or before an error token ends the dictionary
                        // without adding an entry for it.
                        if (tok == 12 || tok == 13) break;
                        this.readObjectInto(destination, key, objNum, objGen, nonce0, nonce1);
                        dict.put(key2, destination);
                    }
                    if (this.currentToken.kind == 12) {
                        PdfLog.logError(this.source.getPosition(), "End of file inside dictionary");
                    }
                    // Here currentToken is still >> and peekToken is the stream keyword; without a
                    // stream, the >> is consumed and the dictionary returned.
                    if (!this.allowStreams || this.peekToken.kind != 5 || this.peekToken.value != "stream") {
                        this.advance();
                        destination.kind = 8;
                        destination.value = dict;
                        return;
                    }
                    // readStreamBody advances the window itself, so no further advance follows on
                    // this path.
                    PdfStream tmp2 = this.readStreamBody(dict, key, objNum, objGen, nonce0, nonce1);
                    if (tmp2 != null) {
                        destination.kind = 9;
                        destination.value = tmp2;
                    } else {
                        // This is the same failure for which parseObject returns
                        // ErrorObject.INSTANCE.
                        destination.kind = 13;
                    }
                    return;
                }
                destination.kind = 5;
                destination.value = sym;
                this.advance();
                return;
            }
            // The closing ] or end of file is consumed by the advance after the loop.
            this.advance();
            int cnt = this.currentToken.kind;
            PdfArray tmp3 = new PdfArray(this.xref);
            while (cnt != 12) {
                if (cnt == 5 && this.currentToken.value == "]") break;
                tmp3.add(this.parseObject(key, objNum, objGen, nonce0, nonce1));
                cnt = this.currentToken.kind;
            }
            if (cnt == 12) {
                PdfLog.logError(this.source.getPosition(), "End of file inside arrray");
            }
            this.advance();
            destination.kind = 7;
            destination.value = tmp3;
            return;
        }
        // For 12 0 R, the first advance leaves 0 current and R in peek, giving reference 12 0, and
        // two more advances skip 0 and R. For a plain integer, the one advance already taken is
        // the only one.
        if (kind == 1) {
            int numVal = token.intVal;
            this.advance();
            if (this.currentToken.kind == 1 && this.peekToken.kind == 5 && this.peekToken.value == "R") {
                destination.kind = 10;
                destination.value = new PdfReference(numVal, this.currentToken.intVal);
                this.advance();
                this.advance();
                return;
            }
            destination.kind = 1;
            destination.intVal = numVal;
            destination.floatVal = numVal;
            return;
        }
        // With a key the string is decrypted: each char keeps only its low 8 bits going in, and
        // each byte read back becomes one char until read returns -1.
        if (kind == 6 && key != null) {
            String body = ((PdfString)token.value).value;
            byte[] data = new byte[body.length()];
            int i = 0;
            while (i < body.length()) {
                data[i] = (byte)body.charAt(i);
                ++i;
            }
            CryptoSource source = new CryptoSource(new ByteArrayStream(data, 0, body.length(), null), key, objNum, objGen, nonce0, nonce1);
            source.reset();
            StringBuffer sb = new StringBuffer();
            int chr = 0;
            while ((chr = source.read()) != -1) {
                sb.append((char)chr);
            }
            destination.kind = 6;
            destination.value = new PdfString(sb);
        } else {
            destination.kind = kind;
            destination.value = token.value;
        }
        this.advance();
    }

    /**
     * Primes the window with the first two lexer tokens, so currentToken is valid as soon as the
     * parser exists.
     */
    public PdfObjectParser(CrossReferenceTable crossRef, PdfLexer src, boolean allowStreams) {
        this.xref = crossRef;
        this.source = src;
        this.lookaheadState = 0;
        this.allowStreams = allowStreams;
        this.currentToken = new PdfNumber();
        this.peekToken = new PdfNumber();
        this.source.nextToken(this.currentToken);
        this.source.nextToken(this.peekToken);
    }

    public final Object readObject() {
        return this.parseObject(null, 0, 0, 0, 0);
    }

    /**
     * Returns Float, Integer, PdfReference, PdfArray, PDFDict, a filtered stream,
     * ErrorObject.INSTANCE when a stream can't be read, or the token's own value for other kinds.
     * The key and object numbers drive string and stream decryption.
     */
    public final Object parseObject(byte[] key, int objNum, int objGen, int nonce0, int nonce1) {
        if (this.lookaheadState == 2) {
            this.source.nextToken(this.currentToken);
            this.source.nextToken(this.peekToken);
            this.lookaheadState = 0;
        }
        PdfNumber token = this.currentToken;
        int kind = token.kind;
        Object result;
        if (kind == 2) {
            result = Float.valueOf(token.floatVal);
        } else if (kind == 5) {
            result = token.value;
            if (result == "[") {
                this.advance();
                PdfArray array = new PdfArray(this.xref);
                result = array;
                // The closing ] is consumed by the advance at the end of the method, as is the
                // end-of-file token.
                while (this.currentToken.kind != 12 && (this.currentToken.kind != 5 || this.currentToken.value != "]")) {
                    array.add(this.parseObject(key, objNum, objGen, nonce0, nonce1));
                }
                if (this.currentToken.kind == 12) {
                    PdfLog.logError(this.source.getPosition(), "End of file inside arrray");
                }
            } else if (result == "<<") {
                this.advance();
                PDFDict dict = new PDFDict(this.xref);
                result = dict;
                while (this.currentToken.kind != 12 && (this.currentToken.kind != 5 || this.currentToken.value != ">>")) {
                    String key2 = null;
                    if (this.currentToken.kind == 4) {
                        key2 = (String)this.currentToken.value;
                    } else {
                        PdfLog.logError(this.source.getPosition(), "Dictionary key must be a name object");
                        this.advance();
                        continue;
                    }
                    this.advance();
                    if (this.currentToken.kind == 12 || this.currentToken.kind == 13) break;
                    Object value = this.parseObject(key, objNum, objGen, nonce0, nonce1);
                    dict.put(key2, value);
                }
                if (this.currentToken.kind == 12) {
                    PdfLog.logError(this.source.getPosition(), "End of file inside dictionary");
                }
                // Returns early because readStreamBody has already moved the window past
                // endstream.
                if (this.allowStreams && this.peekToken.kind == 5 && this.peekToken.value == "stream") {
                    PdfStream tmp7 = this.readStreamBody(dict, key, objNum, objGen, nonce0, nonce1);
                    if (tmp7 != null) {
                        return tmp7;
                    }
                    return ErrorObject.INSTANCE;
                }
            }
        } else {
            if (kind == 1) {
                int num = token.intVal;
                this.advance();
                if (this.currentToken.kind == 1 && this.peekToken.kind == 5 && this.peekToken.value == "R") {
                    PdfReference reference = new PdfReference(num, this.currentToken.intVal);
                    this.advance();
                    this.advance();
                    return reference;
                }
                return Integer.valueOf(num);
            }
            if (kind == 6 && key != null) {
                String body = ((PdfString)token.value).value;
                byte[] data = new byte[body.length()];
                int i = 0;
                while (i < body.length()) {
                    data[i] = (byte)body.charAt(i);
                    ++i;
                }
                CryptoSource source = new CryptoSource(new ByteArrayStream(data, 0, body.length(), null), key, objNum, objGen, nonce0, nonce1);
                source.reset();
                StringBuffer sb = new StringBuffer();
                int chr = 0;
                while ((chr = source.read()) != -1) {
                    sb.append((char)chr);
                }
                result = new PdfString(sb);
            } else {
                result = token.value;
            }
        }
        this.advance();
        return result;
    }

    /**
     * Moves peekToken into currentToken and lexes the next token into the freed holder. When peek
     * is the ID keyword, it reads one byte from the lexer instead, sets state 1 and marks the
     * freed holder kind 14. The next advance goes from state 1 to 2 without lexing, and the one
     * after resets to 0 and lexes normally.
     */
    private void advance() {
        int state = this.lookaheadState;
        if (state > 0) {
            // inside inline image data: hand out the buffered token without reading further
            if (state < 2) {
                this.lookaheadState = state + 1;
                PdfNumber previous = this.currentToken;
                this.currentToken = this.peekToken;
                this.peekToken = previous;
                previous.kind = 14;
                return;
            }
            this.lookaheadState = 0;
        } else if (this.peekToken.kind == 5 && this.peekToken.value == "ID") {
            // inline image data follows; stop tokenizing the lexer
            this.source.read();
            this.lookaheadState = 1;
            PdfNumber previous = this.currentToken;
            this.currentToken = this.peekToken;
            this.peekToken = previous;
            previous.kind = 14;
            return;
        }
        PdfNumber previous = this.currentToken;
        this.currentToken = this.peekToken;
        this.peekToken = previous;
        this.source.nextToken(previous);
    }

    /**
     * Requires an Integer /Length that fits from the data start, and returns null after logging
     * otherwise. It also returns null when the lexer has no current stream. When xref knows stream
     * end offsets, the nearest one at or after the start replaces /Length.
     */
    private PdfStream readStreamBody(PDFDict dict, byte[] key, int objNum, int objGen, int nonce0, int nonce1) {
        this.source.skipLine();
        int streamStart = this.source.getPosition();
        Object streamLengthObj = dict.getEntry("/Length");
        if (streamLengthObj instanceof Integer && isValidStreamLength(streamStart, (Integer)streamLengthObj)) {
            int streamEnd;
            int streamLength = (Integer)streamLengthObj;
            if (this.xref != null) {
                Vector<Integer> streamEnds = this.xref.streamEnds;
                streamEnd = 0;
                // The binary search needs streamEnds in ascending order; checking the last element
                // first guarantees an end at or after the start exists.
                if (streamEnds != null && !this.xref.streamEnds.isEmpty() && streamStart <= this.xref.streamEnds.lastElement()) {
                    // find the first known stream end at or after the stream start
                    int lo = -1;
                    int hi = this.xref.streamEnds.size() - 1;
                    // Keeps streamEnds[hi] >= start and streamEnds[lo] < start. Example: with ends
                    // 100, 500, 900 and start 450, mid 0 sets lo=0 and mid 1 sets hi=1, so the end
                    // is 500 and the length is 50.
                    while (hi - lo > 1) {
                        int mid = (lo + hi) / 2;
                        if (streamStart <= this.xref.streamEnds.get(mid)) {
                            hi = mid;
                            continue;
                        }
                        lo = mid;
                    }
                    streamEnd = this.xref.streamEnds.get(hi);
                }
                // Zero means no candidate was found, and /Length is kept.
                if (streamEnd != 0) {
                    streamLength = streamEnd - streamStart;
                }
            }
            PdfStream rawStream = this.source.currentStream;
            if (rawStream == null) {
                return null;
            }
            DictBackedStream srcStream = rawStream.getSource();
            this.source.seek(streamStart + streamLength);
            // The >> and stream tokens were lexed before the seek; these two advances drop them
            // and bring the first token after the data into currentToken.
            this.advance();
            this.advance();
            if (this.currentToken.kind == 5 && this.currentToken.value == "endstream") {
                this.advance();
            } else {
                PdfLog.logError(this.source.getPosition(), "Missing 'endstream'");
                // Without endstream, up to 5000 more bytes are allowed, capped so start plus
                // length stays within int; start 1000 and length 200 give 5200.
                streamLength = (int)Math.min((long)streamLength + 5000, (long)Integer.MAX_VALUE - streamStart);
            }
            PdfStream stream = srcStream.open(streamStart, true, streamLength, dict);
            if (key != null) {
                // Decryption wraps the raw bytes before the dictionary's filter chain is applied.
                stream = new CryptoSource(stream, key, objNum, objGen, nonce0, nonce1);
            }
            PdfStream filtered = stream.createFilterChain(dict);
            return filtered;
        }
        PdfLog.logError(this.source.getPosition(), "Bad 'Length' attribute in stream");
        return null;
    }

    /**
     * Long arithmetic keeps the sum from wrapping: start 2000000000 with length 200000000 sums to
     * 2200000000, above Integer.MAX_VALUE, so the check fails.
     */
    private static boolean isValidStreamLength(int streamStart, int length) {
        return streamStart >= 0 && length >= 0 && (long)streamStart + length <= Integer.MAX_VALUE;
    }

    /**
     * Returns the current token's value, boxing kind 1 as Integer and kind 2 as Float, then shifts
     * peek into current without lexing; the freed holder is marked kind 14 rather than refilled.
     */
    public final Object consumeToken() {
        int tmp11 = this.currentToken.kind;
        Object returnValue = tmp11 != 1 ? (tmp11 != 2 ? this.currentToken.value : Float.valueOf(this.currentToken.floatVal)) : Integer.valueOf(this.currentToken.intVal);
        PdfNumber tmp36 = this.currentToken;
        this.currentToken = this.peekToken;
        this.peekToken = tmp36;
        this.peekToken.kind = 14;
        return returnValue;
    }
}
