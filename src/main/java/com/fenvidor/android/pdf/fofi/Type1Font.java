/*
 * Parses a font program laid out in the Compact Font Format and turns its Type 2 charstrings into
 * Android Path outlines. A factory builds the object and runs parseHeader. That method reads, in
 * order, the header, the name, top DICT, string and global-subroutine INDEXes, then the top DICT,
 * the private or FD dicts, FDSelect, charset and encoding. It then fills the glyph-name, string-id
 * and per-glyph tables inherited from FoFiBase, and a failed parse makes the factory return null.
 * loadGlyph later decodes one glyph through runCharString, which recurses for subroutines and
 * accent composites. The operand stack, current point, path-open flag, hint count and subroutine
 * depth are instance fields shared by the DICT parser and the charstring interpreter, so one
 * instance can serve only one parse or glyph load at a time.
 */
package com.fenvidor.android.pdf.fofi;

import android.graphics.Matrix;
import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.StandardEncodings;

public final class Type1Font extends FoFiBase {
  /**
   * Characters for the nibbles of a DICT real number, indexed by nibble value 0 to 14; readOperand
   * stops at nibble 15 before indexing and appends an extra '-' after the character for nibble 12.
   */
  private static final char[] NUMBER_CHARS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', 'e', 'e', ' ', '-'};
  /**
   * Start of the current subpath; move operators and endchar draw a line back here when the
   * current point has moved away from it.
   */
  private int startX;
  private int startY;
  /**
   * Current point in charstring units; because it is an int, each compound add of a float operand
   * truncates the sum, so curX 10 plus 2.7 gives 12.
   */
  private int curX;
  private int curY;
  /**
   * Operand stack shared by DICT parsing and charstring interpretation; its 49 Operand objects are
   * created once in parseHeader and then reused, so a push overwrites fields rather than
   * allocating, and stackSize counts the live entries.
   */
  private Operand[] stack = new Operand[49];
  private int stackSize;
  /**
   * Stem hints declared so far in the current glyph; hintmask and cntrmask derive the number of
   * mask bytes to skip from it.
   */
  private int hintCount;
  /**
   * Nesting of local subroutine calls, capped by MAX_SUBR_DEPTH; global subroutine calls do not
   * change it.
   */
  private int subrDepth;
  private static final int MAX_SUBR_DEPTH = 10;
  /**
   * True once a drawing operator has issued moveTo for the current subpath; move operators clear
   * it so the next drawing operator starts a new subpath at the current point.
   */
  private boolean pathOpen;
  public String fontName = null;
  /**
   * Glyph names indexed by character code 0 to 255; stays null for fonts whose first top DICT
   * operator is 3092 or 3102, and unassigned codes in a custom encoding hold null.
   */
  public String[] encoding = null;
  /**
   * Bias added to global subroutine numbers, chosen from the global INDEX count in parseHeader.
   */
  private int subrBias;
  private IndexTable nameIndex;
  private IndexTable topDictIndex;
  private IndexTable stringIndex;
  private IndexTable gsubrIndex;
  private IndexTable charStringsIndex;
  /**
   * Values from the top DICT; firstOp records the first operator seen, which decides CID handling
   * and whether an encoding is read.
   */
  private FontDict fontDict;
  /**
   * One GlyphMatrix per font dict: a single entry for non-CID fonts and for CID fonts without an
   * FDArray, otherwise one per FDArray entry, each carrying an absolute Subrs offset.
   */
  private GlyphMatrix[] fontMatrices = null;
  private int fdArrayCount;
  /**
   * FD index per glyph, filled only for CID-keyed fonts; loadGlyph takes a null value to mean
   * fontMatrices[0] applies to every glyph.
   */
  private int[] glyphToFontIndex = null;
  /**
   * String id per glyph index; it may be one of the shared predefined charset arrays, so this
   * class only reads it.
   */
  private int[] glyphSids = null;

  /**
   * Returns null when parseHeader reports failure, so a non-null result has its INDEX tables and
   * glyph arrays set up for loadGlyph.
   */
  public static Type1Font fromBytes(byte[] data, int length) {
    Type1Font f = new Type1Font(data, length);
    return f.parseHeader() ? f : null;
  }

  private Type1Font(byte[] file, int len) {
    super(file, len);
  }

  /**
   * Converts the string with toBytes and parses the result; a null conversion yields null without
   * parsing.
   */
  public static Type1Font fromString(String str) {
    byte[] file = toBytes(str);
    if (file == null) {
      return null;
    } else {
      Type1Font f = new Type1Font(file, file.length);
      return f.parseHeader() ? f : null;
    }
  }

  /**
   * Returns false when a read runs outside the data or when the font has no CharStrings; the order
   * of steps matters because each INDEX starts where the previous one ends and later tables depend
   * on glyphCount.
   */
  private boolean parseHeader() {
    try {
      int i;
      // The Operand objects are allocated here, so readOperand and runCharString must not run
      // before this method.
      for (i = 0; i < 49; ++i) {
        this.stack[i] = new Operand();
      }
      // When the first byte is not 1, the bytes after it are shifted left by one in place and end
      // shrinks, so later offsets count from the following byte.
      if (this.end > 0 && this.data[0] != 1) {
        System.arraycopy(this.data, 1, this.data, 0, this.end - this.start - 1);
        --this.end;
      }
      // The byte at offset 2 gives where the name INDEX starts; the top DICT, string and global
      // subroutine INDEXes follow back to back, each read at the endPos of the one before.
      int nameOffset = this.readCard8(2);
      this.nameIndex = this.readIndex(nameOffset);
      this.topDictIndex = this.readIndex(this.nameIndex.endPos);
      this.stringIndex = this.readIndex(this.topDictIndex.endPos);
      this.gsubrIndex = this.readIndex(this.stringIndex.endPos);
      // Example: 500 global subroutines give bias 107, so a callgsubr operand of -107 selects
      // entry 0; 2000 give 1131, and 40000 give 32768.
      this.subrBias = this.gsubrIndex.count < 1240 ? 107 : (this.gsubrIndex.count < 33900 ? 1131 : 32768);
      // Only the first font named in the name INDEX is used, matching the single top DICT read
      // below.
      this.fontName = this.readRangeString(this.getEntryRange(this.nameIndex, 0));
      this.fontDict = new FontDict();
      // -1 means no operator seen yet; the first operator the loop meets replaces it.
      this.fontDict.firstOp = -1;
      // Default matrix scales 1000 font units to one, kept when the top DICT has no matrix entry.
      this.fontDict.fontMatrix[0] = 0.001D;
      this.fontDict.fontMatrix[1] = 0.0D;
      this.fontDict.fontMatrix[2] = 0.0D;
      this.fontDict.fontMatrix[3] = 0.001D;
      this.fontDict.fontMatrix[4] = 0.0D;
      this.fontDict.fontMatrix[5] = 0.0D;
      this.fontDict.fontBBox[0] = 0.0D;
      this.fontDict.fontBBox[1] = 0.0D;
      this.fontDict.fontBBox[2] = 0.0D;
      this.fontDict.fontBBox[3] = 0.0D;
      this.fontDict.charsetOffset = 0;
      this.fontDict.encodingOffset = 0;
      this.fontDict.charStringsOffset = 0;
      this.fontDict.privateSize = 0;
      this.fontDict.privateOffset = 0;
      this.fontDict.fdArrayOffset = 0;
      this.fontDict.fdSelectOffset = 0;
      ByteRange r = this.getEntryRange(this.topDictIndex, 0);
      i = r.offset;
      this.stackSize = 0;

      // top DICT: operands are collected until an operator consumes them
      while (i < r.offset + r.length) {
        // readOperand pushes either a number or an operator; numbers pile up until an operator
        // arrives to consume them.
        i = this.readOperand(i, false);
        if (this.stack[this.stackSize - 1].isNumber) {
          continue;
        }

        // Popping the operator leaves stackSize equal to the operand count, with the operands at
        // stack[0] upward.
        --this.stackSize;
        if (this.fontDict.firstOp < 0) {
          this.fontDict.firstOp = this.stack[this.stackSize].op;
        }

        // Escaped operators arrive as 3072 plus their second byte, so 3079 is 12 7, 3108 is 12 36
        // and 3109 is 12 37; any operator not listed is read and dropped with its operands.
        switch (this.stack[this.stackSize].op) {
          case 5:
            this.fontDict.fontBBox[0] = this.stack[0].value;
            this.fontDict.fontBBox[1] = this.stack[1].value;
            this.fontDict.fontBBox[2] = this.stack[2].value;
            this.fontDict.fontBBox[3] = this.stack[3].value;
            break;
          case 15:
            this.fontDict.charsetOffset = (int) this.stack[0].value;
            break;
          case 16:
            this.fontDict.encodingOffset = (int) this.stack[0].value;
            break;
          case 17:
            this.fontDict.charStringsOffset = (int) this.stack[0].value;
            break;
          case 18:
            // This entry takes two operands, the private DICT size first and then its offset.
            this.fontDict.privateSize = (int) this.stack[0].value;
            this.fontDict.privateOffset = (int) this.stack[1].value;
            break;
          case 3079:
            this.fontDict.fontMatrix[0] = this.stack[0].value;
            this.fontDict.fontMatrix[1] = this.stack[1].value;
            this.fontDict.fontMatrix[2] = this.stack[2].value;
            this.fontDict.fontMatrix[3] = this.stack[3].value;
            this.fontDict.fontMatrix[4] = this.stack[4].value;
            this.fontDict.fontMatrix[5] = this.stack[5].value;
            break;
          case 3108:
            this.fontDict.fdArrayOffset = (int) this.stack[0].value;
            break;
          case 3109:
            this.fontDict.fdSelectOffset = (int) this.stack[0].value;
            break;
          default:
            break;
        }

        // Clearing after every operator keeps the operands of one entry from being read by the
        // next.
        this.stackSize = 0;
      }

      // 3102 (ROS) as first operator marks a CID-keyed font
      if (this.fontDict.firstOp == 3102) {
        // With no FDArray, one font dict without Subrs serves every glyph.
        if (this.fontDict.fdArrayOffset == 0) {
          this.fdArrayCount = 1;
          this.fontMatrices = new GlyphMatrix[1];
          this.fontMatrices[0] = this.parseGlyphOffset(0, 0);
        } else {
          // Each FDArray entry is its own DICT, parsed with the same operand loop as the top DICT.
          IndexTable fdArrayIndex = this.readIndex(this.fontDict.fdArrayOffset);
          this.fdArrayCount = fdArrayIndex.count;
          this.fontMatrices = new GlyphMatrix[this.fdArrayCount];

          for (i = 0; i < this.fdArrayCount; ++i) {
            ByteRange fdDictRange = this.getEntryRange(fdArrayIndex, i);
            double[] fdMatrix = new double[6];
            boolean foundFdMatrix = false;
            int privateSize = 0;
            int privateOffset = 0;
            this.stackSize = 0;
            int pos = fdDictRange.offset;

            while (pos < fdDictRange.offset + fdDictRange.length) {
              pos = this.readOperand(pos, false);
              if (this.stack[this.stackSize - 1].isNumber) {
                continue;
              }

              // The operator is still on the stack here, so two operands plus the operator make
              // three entries; parsing of this FD dict stops at this entry, and entries after it
              // are not read.
              if (this.stack[this.stackSize - 1].op == 18) {
                if (this.stackSize < 3) {
                  throw new FoFiBoundsException();
                }

                privateSize = (int) this.stack[0].value;
                privateOffset = (int) this.stack[1].value;
                break;
              }

              --this.stackSize;
              if (this.stack[this.stackSize].op == 3079) {
                fdMatrix[0] = this.stack[0].value;
                fdMatrix[1] = this.stack[1].value;
                fdMatrix[2] = this.stack[2].value;
                fdMatrix[3] = this.stack[3].value;
                fdMatrix[4] = this.stack[4].value;
                fdMatrix[5] = this.stack[5].value;
                foundFdMatrix = true;
              }

              this.stackSize = 0;
            }

            // The Subrs offset comes from the FD's own private DICT, and the FD matrix overrides
            // the GlyphMatrix value only when this dict contained one.
            GlyphMatrix fd = this.parseGlyphOffset(privateOffset, privateSize);
            if (foundFdMatrix) {
              fd.fontMatrix[0] = fdMatrix[0];
              fd.fontMatrix[1] = fdMatrix[1];
              fd.fontMatrix[2] = fdMatrix[2];
              fd.fontMatrix[3] = fdMatrix[3];
              fd.fontMatrix[4] = fdMatrix[4];
              fd.fontMatrix[5] = fdMatrix[5];
            }

            this.fontMatrices[i] = fd;
          }
        }
      } else {
        this.fontMatrices = new GlyphMatrix[1];
        // Non-CID fonts take their single private DICT from the top DICT values.
        this.fontMatrices[0] = this.parseGlyphOffset(this.fontDict.privateOffset, this.fontDict.privateSize);
      }

      // Without a CharStrings INDEX no glyph can be decoded, so the whole parse reports failure.
      if (this.fontDict.charStringsOffset <= 0) {
        return false;
      }

      this.charStringsIndex = this.readIndex(this.fontDict.charStringsOffset);
      // glyphCount is the number of charstrings, and every per-glyph array below is sized from it.
      this.glyphCount = this.charStringsIndex.count;
      if (this.fontDict.firstOp == 3102) {
        this.glyphToFontIndex = new int[this.glyphCount];
        // A missing FDSelect maps every glyph to font dict 0.
        if (this.fontDict.fdSelectOffset == 0) {
          for (i = 0; i < this.glyphCount; ++i) {
            this.glyphToFontIndex[i] = 0;
          }
        } else {
          int pos = this.fontDict.fdSelectOffset + 1;
          int fmt = this.readCard8(this.fontDict.fdSelectOffset);
          // Format 0 holds one FD byte per glyph; checkRegion tests the whole run before any of it
          // is read.
          if (fmt == 0) {
            this.checkRegion(pos, this.glyphCount);

            for (i = 0; i < this.glyphCount; ++i) {
              this.glyphToFontIndex[i] = this.readCard8(pos + i);
            }
          } else if (fmt == 3) {
            // Format 3 holds a range count, the first glyph of range 0, then three-byte records of
            // FD index and the first glyph of the following range, the last of these being the
            // end. Example: first glyph 0, records (0, 10) and (1, 25) with 25 glyphs map glyphs 0
            // to 9 to FD 0 and 10 to 24 to FD 1.
            int rangeCount = this.readCard16(pos);
            int offset = this.readCard16(this.fontDict.fdSelectOffset + 3);
            pos = this.fontDict.fdSelectOffset + 5;

            for (int range = 1; range <= rangeCount; ++range) {
              int fdIndex = this.readCard8(pos);
              int nextOffset = this.readCard16(pos + 1);
              // A range that runs backwards or past the last glyph fails the whole parse.
              if (offset > nextOffset || nextOffset > this.glyphCount) {
                throw new FoFiBoundsException();
              }

              while (offset < nextOffset) {
                this.glyphToFontIndex[offset] = fdIndex;
                ++offset;
              }

              pos += 3;
              offset = nextOffset;
            }
          } else {
            // FDSelect formats other than 0 and 3 map every glyph to FD 0.
            for (i = 0; i < this.glyphCount; ++i) {
              this.glyphToFontIndex[i] = 0;
            }
          }
        }
      }

      // Charset offsets 0, 1 and 2 select predefined charsets instead of reading file data.
      if (this.fontDict.charsetOffset == 0) {
        this.glyphSids = StandardEncoding.isoAdobeCharset;
      } else if (this.fontDict.charsetOffset == 1) {
        this.glyphSids = StandardEncoding.expertCharset;
      } else if (this.fontDict.charsetOffset == 2) {
        this.glyphSids = StandardEncoding.expertSubsetCharset;
      } else {
        // Glyph 0 keeps SID 0, and so does every glyph when the charset format is not 0, 1 or 2.
        this.glyphSids = new int[this.glyphCount];

        for (i = 0; i < this.glyphCount; ++i) {
          this.glyphSids[i] = 0;
        }

        int pos = this.fontDict.charsetOffset + 1;
        int fmt = this.readCard8(this.fontDict.charsetOffset);
        if (fmt == 0) {
          // Format 0 lists one two-byte SID per glyph, starting with glyph 1.
          for (i = 1; i < this.glyphCount; ++i) {
            this.glyphSids[i] = this.readCard16(pos);
            pos += 2;
          }
        } else if (fmt == 1) {
          // Format 1 holds ranges of a two-byte first SID and a one-byte count, each covering
          // count plus one glyphs; SID 100 with count 2 gives glyphs the SIDs 100, 101 and 102,
          // and a range is cut short once every glyph has a SID.
          i = 1;

          while (i < this.glyphCount) {
            int sid = this.readCard16(pos);
            int nLeft = this.readCard8(pos + 2);

            for (int j = 0; j <= nLeft && i < this.glyphCount; ++j) {
              this.glyphSids[i] = sid;
              ++i;
              ++sid;
            }

            pos += 3;
          }
        } else if (fmt == 2) {
          // Format 2 works like format 1 but with a two-byte count, so each range takes four
          // bytes.
          i = 1;

          while (i < this.glyphCount) {
            int sid = this.readCard16(pos);
            int nLeft = this.readCard16(pos + 2);
            pos += 4;

            for (int j = 0; j <= nLeft && i < this.glyphCount; ++j) {
              this.glyphSids[i] = sid;
              ++i;
              ++sid;
            }
          }
        }
      }

      // CID-keyed fonts (3102) and synthetic fonts (3092) have no encoding
      if (this.fontDict.firstOp != 3092 && this.fontDict.firstOp != 3102) {
        // Encoding offsets 0 and 1 select predefined encodings instead of reading file data.
        if (this.fontDict.encodingOffset == 0) {
          this.encoding = StandardEncodings.STANDARD_ENCODING;
        } else if (this.fontDict.encodingOffset == 1) {
          this.encoding = StandardEncoding.expertEncoding;
        } else {
          this.encoding = new String[256];

          for (i = 0; i < 256; ++i) {
            this.encoding[i] = null;
          }

          int pos = this.fontDict.encodingOffset + 1;
          int fmt = this.readCard8(this.fontDict.encodingOffset);
          // The low seven bits of the format byte choose the layout, and the high bit flags
          // supplement entries after it.
          if ((fmt & 127) == 0) {
            // Format 0 gives a code count, then one code byte per glyph from glyph 1; a count byte
            // of 3 gives codeCount 4, so glyphs 1, 2 and 3 get codes, and the cap keeps the glyph
            // index below glyphCount.
            int codeCount = this.readCard8(pos) + 1;
            if (codeCount > this.glyphCount) {
              codeCount = this.glyphCount;
            }

            pos = this.fontDict.encodingOffset + 2;

            for (i = 1; i < codeCount; ++i) {
              int code = this.readCard8(pos);
              this.encoding[code] = this.getGlyphName(this.glyphSids[i]);
              ++pos;
            }
          } else if ((fmt & 127) == 1) {
            // Format 1 gives a range count, then two-byte records of first code and count, each
            // naming count plus one consecutive glyphs; codes past 255 are not stored but still
            // use up a glyph.
            int rangeCount = this.readCard8(pos);
            pos = this.fontDict.encodingOffset + 2;
            int glyph = 1;

            for (int range = 0; range < rangeCount; ++range) {
              int code = this.readCard8(pos);
              int nLeft = this.readCard8(pos + 1);

              for (int j = 0; j <= nLeft && glyph < this.glyphCount; ++j) {
                if (code < 256) {
                  this.encoding[code] = this.getGlyphName(this.glyphSids[glyph]);
                }

                ++glyph;
                ++code;
              }

              pos += 2;
            }
          }

          // supplemental code-to-SID entries
          if ((fmt & 128) != 0) {
            // pos already sits just past the format data, where the supplement count is; each
            // supplement is a code byte and a two-byte SID and can override a code set above.
            int supplementCount = this.readCard8(pos);
            pos += 1;

            for (int j = 0; j < supplementCount; ++j) {
              int code = this.readCard8(pos);
              int sid = this.readCard16(pos + 1);
              this.encoding[code] = this.getGlyphName(sid);
              pos += 3;
            }
          }
        }
      }
    } catch (FoFiBoundsException e) {
      return false;
    }

    // Example: fontMatrix[0] of 0.001 gives scale 1000 and 0.0005 gives 2000; a zero or negative
    // value falls back to 1000.
    double matrixScale = this.fontDict.fontMatrix[0];
    this.scale = matrixScale > 0.0D ? (float) (1.0D / matrixScale) : 1000.0F;
    // Glyph 0 and any glyph whose name can't be read keep a null name.
    this.glyphNames = new String[this.glyphCount];

    for (int i = 1; i < this.glyphCount; ++i) {
      try {
        this.glyphNames[i] = this.getGlyphName(this.glyphSids[i]);
      } catch (FoFiBoundsException e) {
        // the glyph keeps no name
      }
    }

    // Starting at 255 gives codeToGlyph at least 256 slots, even when every SID is small.
    int maxSid = 255;

    for (int i = 1; i < this.glyphCount; ++i) {
      if (this.glyphSids[i] > maxSid) {
        maxSid = this.glyphSids[i];
      }
    }

    // codeToGlyph maps a SID to its glyph index; when two glyphs share a SID the later one wins,
    // and SIDs no glyph uses map to 0.
    this.codeToGlyph = new int[maxSid + 1];

    for (int i = 1; i < this.glyphCount; ++i) {
      this.codeToGlyph[this.glyphSids[i]] = i;
    }

    // Paths are built on demand by loadGlyph, and glyphDefined records which glyphs it has
    // processed.
    this.glyphPaths = new Path[this.glyphCount];
    this.glyphDefined = new boolean[this.glyphCount];
    return true;
  }

  /**
   * Reads a private DICT only for its Subrs entry and returns a GlyphMatrix with an absolute
   * subrsOffset, or 0 when there is no private DICT or no Subrs; a private DICT at 2000 with Subrs
   * 300 gives 2300. It uses the shared operand stack.
   */
  private GlyphMatrix parseGlyphOffset(int offset, int length) throws FoFiBoundsException {
    GlyphMatrix mat = new GlyphMatrix();
    mat.subrsOffset = 0;
    if (offset == 0) {
      return mat;
    } else if (length == 0) {
      return mat;
    } else {
      this.stackSize = 0;
      int i = offset;

      while (i < offset + length) {
        i = this.readOperand(i, false);
        if (!this.stack[this.stackSize - 1].isNumber) {
          --this.stackSize;
          // Subrs offset is relative to the private DICT
          if (this.stack[this.stackSize].op == 19) {
            mat.subrsOffset = (int) this.stack[0].value + offset;
          }

          this.stackSize = 0;
        }
      }

      return mat;
    }
  }

  /**
   * Decodes one glyph into glyphPaths; numbers at or above glyphCount are ignored. A decoding
   * error leaves the path null, but the glyph is still marked defined, so glyphDefined records an
   * attempt rather than success.
   */
  @Override
  public final void loadGlyph(int glyph) {
    if (glyph < this.glyphCount) {
      Path glyphPath;
      try {
        IndexTable subrIndex;
        try {
          // In CID fonts the local subroutines come from the glyph's own font dict; otherwise the
          // only font dict supplies them.
          if (this.glyphToFontIndex != null) {
            int subrOffset = this.fontMatrices[this.glyphToFontIndex[glyph]].subrsOffset;
            if (subrOffset == 0) {
              subrIndex = new IndexTable();
            } else {
              subrIndex = this.readIndex(subrOffset);
            }
          } else {
            int subrOffset = this.fontMatrices[0].subrsOffset;
            if (subrOffset == 0) {
              subrIndex = new IndexTable();
            } else {
              subrIndex = this.readIndex(subrOffset);
            }
          }
        } catch (FoFiBoundsException e) {
          // An unreadable Subrs INDEX is replaced by a new IndexTable, so the glyph is still
          // decoded rather than failing here.
          subrIndex = new IndexTable();
        }

        ByteRange r = this.getEntryRange(this.charStringsIndex, glyph);
        // runCharString returns null for a glyph that draws nothing, and that null is stored as
        // the glyph's path.
        glyphPath = this.runCharString(r.offset, r.length, subrIndex, true, false, null, 0, 0);
        // A negative vertical matrix entry flips the outline about the x axis.
        if (glyphPath != null && this.fontDict.fontMatrix[3] < 0.0D) {
          Matrix matrix = new Matrix();
          matrix.setScale(1.0F, -1.0F);
          glyphPath.transform(matrix);
        }

        this.glyphPaths[glyph] = glyphPath;
      } catch (FoFiBoundsException e) {
        // the glyph stays without a path
      }

      // Set even when decoding threw, so the glyph is treated as processed either way.
      this.glyphDefined[glyph] = true;
    }
  }

  /**
   * Interprets one charstring span and appends to a Path. firstRun starts a glyph with reset state
   * and a new Path; other calls append to charPath. With flex true, as callsubr and callgsubr pass
   * it, all state carries over so a subroutine continues its caller's drawing. With flex false, as
   * the accent pieces of endchar pass it, the stack, hints and subpath are reset and the current
   * point starts at (startX, startY).
   */
  private Path runCharString(int offset, int length, IndexTable subrIndex, boolean firstRun, boolean flex, Path charPath, int startX, int startY) {
    Path path;
    if (firstRun) {
      this.stackSize = 0;
      this.hintCount = 0;
      this.pathOpen = false;
      this.curX = 0;
      this.curY = 0;
      this.startX = 0;
      this.startY = 0;
      path = new Path();
    } else {
      // subroutine calls keep the current state
      if (!flex) {
        this.stackSize = 0;
        this.hintCount = 0;
        this.pathOpen = false;
        this.curX = startX;
        this.curY = startY;
        this.startX = startX;
        this.startY = startY;
      }
      path = charPath;
    }

    // end is one past the last byte of this entry; nested calls work on their own span and return
    // here afterwards.
    int end = offset + length;
    // an entry outside the data is treated as empty
    if (offset < this.start || end > this.end) {
      end = offset;
    }

    int k;
    int c1x;
    int c1y;
    int c2x;
    int c2y;

    while (offset < end) {
      int b0 = this.data[offset] & 255;
      // One-byte number: value is b0 minus 139, so 32 gives -107, 139 gives 0 and 246 gives 107;
      // numbers beyond 49 on the stack are dropped.
      if (b0 >= 32 && b0 <= 246) {
        ++offset;
        if (this.stackSize < 49) {
          this.stack[this.stackSize].value = (float) (b0 - 139);
          ++this.stackSize;
        }
      } else if (b0 < 32 && b0 != 28) {
        ++offset;
        if (b0 == 12) {
          if (offset >= end) {
            break;
          }

          // Escaped operators become 3072 plus the next byte, so 12 35 gives 3107; an escape with
          // no byte after it ends the entry.
          b0 = 3072 + (this.data[offset++] & 255);
        }

        switch (b0) {
          case 1: // hstem
          case 3: // vstem
          case 18: // hstemhm
          case 23: // vstemhm
            // Stem operators take pairs, so an odd count means the first operand is the glyph
            // width; 5 operands drop the width and add 2 stems.
            this.removeFirstOperand((this.stackSize & 1) != 0);
            this.hintCount += this.stackSize / 2;
            this.stackSize = 0;
            break;
          case 4: // vmoveto
            // With two operands the first is the width, leaving the vertical offset in stack[0].
            this.removeFirstOperand(this.stackSize == 2);
            // The open subpath is ended with a line back to its start when the current point has
            // moved; Path.close is not called.
            if (this.pathOpen && (this.curX != this.startX || this.curY != this.startY)) {
              path.lineTo((float) this.startX, (float) this.startY);
            }

            this.pathOpen = false;
            this.curY += this.stack[0].value;
            this.startX = this.curX;
            this.startY = this.curY;
            this.stackSize = 0;
            break;
          case 5: // rlineto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Operands are taken in pairs, and an odd trailing operand is ignored.
            for (k = 0; k + 1 < this.stackSize; k += 2) {
              this.curX += this.stack[k].value;
              this.curY += this.stack[k + 1].value;
              path.lineTo((float) this.curX, (float) this.curY);
            }

            this.stackSize = 0;
            break;
          case 6: // hlineto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            for (k = 0; k < this.stackSize; ++k) {
              if ((k & 1) == 0) {
                if (this.stack[k].value == 0.0F) {
                  continue;
                }

                this.curX += this.stack[k].value;
              } else {
                if (this.stack[k].value == 0.0F) {
                  continue;
                }

                this.curY += this.stack[k].value;
              }

              path.lineTo((float) this.curX, (float) this.curY);
            }

            this.stackSize = 0;
            break;
          case 7: // vlineto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Same as hlineto, but the first step is vertical.
            for (k = 0; k < this.stackSize; ++k) {
              if ((k & 1) == 0) {
                if (this.stack[k].value == 0.0F) {
                  continue;
                }

                this.curY += this.stack[k].value;
              } else {
                if (this.stack[k].value == 0.0F) {
                  continue;
                }

                this.curX += this.stack[k].value;
              }

              path.lineTo((float) this.curX, (float) this.curY);
            }

            this.pathOpen = true;
            this.stackSize = 0;
            break;
          case 8: // rrcurveto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Operands are taken in groups of six, and a leftover of fewer than six is ignored.
            for (k = 0; k + 5 < this.stackSize; k += 6) {
              this.curX += this.stack[k].value;
              c1x = this.curX;
              this.curY += this.stack[k + 1].value;
              c1y = this.curY;
              this.curX += this.stack[k + 2].value;
              c2x = this.curX;
              this.curY += this.stack[k + 3].value;
              c2y = this.curY;
              this.curX += this.stack[k + 4].value;
              this.curY += this.stack[k + 5].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            this.stackSize = 0;
            this.pathOpen = true;
            break;
          case 10: // callsubr
            if (this.stackSize > 0) {
              // The bias comes from the local subroutine count; 200 local subroutines give 107, so
              // an operand of -100 selects entry 7.
              int bias = subrIndex.count < 1240 ? 107 : (subrIndex.count < 33900 ? 1131 : 32768);
              // The index is popped before the call, so the subroutine sees only the operands
              // still below it.
              int idx = (int) this.stack[--this.stackSize].value;
              try {
                ByteRange r = this.getEntryRange(subrIndex, bias + idx);
                // Calls deeper than MAX_SUBR_DEPTH are skipped silently, and the finally block
                // restores the depth even when the nested call throws.
                if (this.subrDepth < MAX_SUBR_DEPTH) {
                  ++this.subrDepth;
                  try {
                    this.runCharString(r.offset, r.length, subrIndex, false, true, path, 0, 0);
                  } finally {
                    --this.subrDepth;
                  }
                }
              } catch (Exception e) {
                // an unusable subroutine is skipped
              }
            }
            break;
          case 11: // return: reading goes on to the end of the entry
            break;
          case 14: // endchar
            // With 1 or 5 operands the first is the width, leaving either none or the four
            // operands for an accent composite.
            this.removeFirstOperand(this.stackSize == 1 || this.stackSize == 5);
            if (this.pathOpen && (this.curX != this.startX || this.curY != this.startY)) {
              path.lineTo((float) this.startX, (float) this.startY);
            }

            this.pathOpen = false;
            // four operands: accent composition from two standard-encoded glyphs
            if (this.stackSize == 4) {
              try {
                // The operands are copied first because the nested runCharString calls reset the
                // shared stack. The base glyph is drawn at (0, 0) and the accent at (adx, ady),
                // both appended to this glyph's path; a code whose name matches no glyph gives -1,
                // which getEntryRange rejects with an exception caught below.
                int adx = (int) this.stack[0].value;
                int ady = (int) this.stack[1].value;
                int baseChar = (int) this.stack[2].value;
                int accentChar = (int) this.stack[3].value;
                int glyph = this.findGlyphIndex(baseChar);
                ByteRange r1 = this.getEntryRange(this.charStringsIndex, glyph);
                this.runCharString(r1.offset, r1.length, subrIndex, false, false, path, 0, 0);
                glyph = this.findGlyphIndex(accentChar);
                ByteRange r2 = this.getEntryRange(this.charStringsIndex, glyph);
                this.runCharString(r2.offset, r2.length, subrIndex, false, false, path, adx, ady);
              } catch (Exception e) {
                // the composite is left incomplete
              }
            }

            this.stackSize = 0;
            break;
          case 15:
            this.removeFirstOperand(this.stackSize > 0);
            this.stackSize = 0;
            break;
          case 19: // hintmask
          case 20: // cntrmask
            // Operands before a mask are stem pairs that add to hintCount, and the mask then takes
            // one bit per hint rounded up to bytes; 5 hints skip 1 byte and 10 hints skip 2.
            this.removeFirstOperand((this.stackSize & 1) != 0);
            this.hintCount += this.stackSize / 2;
            // skip the mask bytes
            offset += (this.hintCount + 7) >> 3;
            this.stackSize = 0;
            break;
          case 21: // rmoveto
            // With three operands the first is the width, leaving dx and dy in stack[0] and
            // stack[1].
            this.removeFirstOperand(this.stackSize == 3);
            if (this.pathOpen && (this.curX != this.startX || this.curY != this.startY)) {
              path.lineTo((float) this.startX, (float) this.startY);
            }

            this.pathOpen = false;
            this.curX += this.stack[0].value;
            this.curY += this.stack[1].value;
            this.startX = this.curX;
            this.startY = this.curY;
            this.stackSize = 0;
            break;
          case 22: // hmoveto
            // With two operands the first is the width, leaving the horizontal offset in stack[0].
            this.removeFirstOperand(this.stackSize == 2);
            if (this.pathOpen && (this.curX != this.startX || this.curY != this.startY)) {
              path.lineTo((float) this.startX, (float) this.startY);
            }

            this.pathOpen = false;
            this.curX += this.stack[0].value;
            this.startX = this.curX;
            this.startY = this.curY;
            this.stackSize = 0;
            break;
          case 24: // rcurveline
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Curves use every operand except the last two; 8 operands give one curve from
            // operands 0 to 5, then a line from operands 6 and 7.
            for (k = 0; k + 5 < this.stackSize - 2; k += 6) {
              this.curX += this.stack[k].value;
              c1x = this.curX;
              this.curY += this.stack[k + 1].value;
              c1y = this.curY;
              this.curX += this.stack[k + 2].value;
              c2x = this.curX;
              this.curY += this.stack[k + 3].value;
              c2y = this.curY;
              this.curX += this.stack[k + 4].value;
              this.curY += this.stack[k + 5].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            // k now points at the two operands the curve loop left, which form the closing line.
            if (k + 1 < this.stackSize) {
              this.curX += this.stack[k].value;
              this.curY += this.stack[k + 1].value;
              path.lineTo((float) this.curX, (float) this.curY);
            }
            this.stackSize = 0;
            break;
          case 25: // rlinecurve
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Lines use every operand except the last six; 10 operands give lines from 0 to 1 and
            // 2 to 3, then a curve from 4 to 9.
            for (k = 0; k < this.stackSize - 6; k += 2) {
              this.curX += this.stack[k].value;
              this.curY += this.stack[k + 1].value;
              path.lineTo((float) this.curX, (float) this.curY);
            }

            if (k + 5 < this.stackSize) {
              this.curX += this.stack[k].value;
              c1x = this.curX;
              this.curY += this.stack[k + 1].value;
              c1y = this.curY;
              this.curX += this.stack[k + 2].value;
              c2x = this.curX;
              this.curY += this.stack[k + 3].value;
              c2y = this.curY;
              this.curX += this.stack[k + 4].value;
              this.curY += this.stack[k + 5].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }
            this.stackSize = 0;
            break;
          case 26: // vvcurveto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // With an odd count the first operand shifts the first control point horizontally;
            // every curve here ends at the x of its second control point.
            if (this.stackSize % 2 == 1) {
              this.curX += this.stack[0].value;
              c1x = this.curX;
              this.curY += this.stack[1].value;
              c1y = this.curY;
              this.curX += this.stack[2].value;
              c2x = this.curX;
              this.curY += this.stack[3].value;
              c2y = this.curY;
              this.curY += this.stack[4].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) c2x, (float) this.curY);
              k = 5;
            } else {
              k = 0;
            }

            // After the optional lead operand, each curve takes four operands.
            for (; k < this.stackSize; k += 4) {
              this.curY += this.stack[k].value;
              c1y = this.curY;
              c1x = this.curX;
              this.curX += this.stack[k + 1].value;
              c2x = this.curX;
              this.curY += this.stack[k + 2].value;
              c2y = this.curY;
              this.curY += this.stack[k + 3].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) c2x, (float) this.curY);
            }

            this.stackSize = 0;
            break;
          case 27: // hhcurveto
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // With an odd count the first operand shifts the first control point vertically; every
            // curve here ends at the y of its second control point.
            if (this.stackSize % 2 == 1) {
              this.curY += this.stack[0].value;
              c1y = this.curY;
              this.curX += this.stack[1].value;
              c1x = this.curX;
              this.curX += this.stack[2].value;
              c2x = this.curX;
              this.curY += this.stack[3].value;
              c2y = this.curY;
              this.curX += this.stack[4].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) c2y);
              k = 5;
            } else {
              k = 0;
            }

            for (; k < this.stackSize; k += 4) {
              this.curX += this.stack[k].value;
              c1x = this.curX;
              c1y = this.curY;
              this.curX += this.stack[k + 1].value;
              c2x = this.curX;
              this.curY += this.stack[k + 2].value;
              c2y = this.curY;
              this.curX += this.stack[k + 3].value;
              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) c2y);
            }

            this.stackSize = 0;
            break;
          case 29: // callgsubr
            if (this.stackSize > 0) {
              c1x = this.subrBias + (int) this.stack[--this.stackSize].value;

              try {
                ByteRange rx = this.getEntryRange(this.gsubrIndex, c1x);
                this.runCharString(rx.offset, rx.length, subrIndex, false, true, path, 0, 0);
              } catch (FoFiBoundsException e) {
                // an unusable subroutine is skipped
              }
            }
            break;
          case 30: // vhcurveto: segments alternate, starting vertically
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // The loop stops with exactly five operands left; 9 operands give one full curve at k
            // 0, and the block below handles k 4 together with the fifth operand.
            for (k = 0; k < this.stackSize && k != this.stackSize - 5; k += 4) {
              if (k % 8 == 0) {
                this.curY += this.stack[k].value;
                c1y = this.curY;
                c1x = this.curX;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curX += this.stack[k + 3].value;
              } else {
                this.curX += this.stack[k].value;
                c1x = this.curX;
                c1y = this.curY;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curY += this.stack[k + 3].value;
              }

              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            // last segment with a fifth operand
            if (k == this.stackSize - 5) {
              // k modulo 8 keeps the alternation going, so this last segment starts on whichever
              // axis its turn falls on, and the fifth operand moves the end point along the other
              // axis.
              if (k % 8 == 0) {
                this.curY += this.stack[k].value;
                c1y = this.curY;
                c1x = this.curX;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curX += this.stack[k + 3].value;
                this.curY += this.stack[k + 4].value;
              } else {
                this.curX += this.stack[k].value;
                c1x = this.curX;
                c1y = this.curY;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curY += this.stack[k + 3].value;
                this.curX += this.stack[k + 4].value;
              }

              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            this.stackSize = 0;
            break;
          case 31: // hvcurveto: segments alternate, starting horizontally
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Same loop as vhcurveto, with the axes swapped for the even segments.
            for (k = 0; k < this.stackSize && k != this.stackSize - 5; k += 4) {
              if (k % 8 == 0) {
                this.curX += this.stack[k].value;
                c1x = this.curX;
                c1y = this.curY;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curY += this.stack[k + 3].value;
              } else {
                this.curY += this.stack[k].value;
                c1y = this.curY;
                c1x = this.curX;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curX += this.stack[k + 3].value;
              }

              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            // last segment with a fifth operand
            if (k == this.stackSize - 5) {
              // As in vhcurveto, the final segment follows the alternation, and the fifth operand
              // moves the end point along the axis it would not otherwise change.
              if (k % 8 == 0) {
                this.curX += this.stack[k].value;
                c1x = this.curX;
                c1y = this.curY;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curY += this.stack[k + 3].value;
                this.curX += this.stack[k + 4].value;
              } else {
                this.curY += this.stack[k].value;
                c1y = this.curY;
                c1x = this.curX;
                this.curX += this.stack[k + 1].value;
                c2x = this.curX;
                this.curY += this.stack[k + 2].value;
                c2y = this.curY;
                this.curX += this.stack[k + 3].value;
                this.curY += this.stack[k + 4].value;
              }

              path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            }

            this.stackSize = 0;
            break;
          case 3106: // hflex
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Two curves; the second subtracts stack[2] from y, so the pair ends at the starting
            // height, and stack[6] is the last horizontal step.
            this.curX += this.stack[0].value;
            c1x = this.curX;
            c1y = this.curY;
            this.curX += this.stack[1].value;
            c2x = this.curX;
            this.curY += this.stack[2].value;
            c2y = this.curY;
            this.curX += this.stack[3].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) c2y);
            this.curX += this.stack[4].value;
            c1x = this.curX;
            c1y = this.curY;
            this.curX += this.stack[5].value;
            c2x = this.curX;
            this.curY -= this.stack[2].value;
            c2y = this.curY;
            this.curX += this.stack[6].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) c2y);
            this.stackSize = 0;
            this.pathOpen = true;
            break;
          case 3107: // flex
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Two curves from twelve deltas; an operand past the twelfth is not read.
            this.curX += this.stack[0].value;
            c1x = this.curX;
            this.curY += this.stack[1].value;
            c1y = this.curY;
            this.curX += this.stack[2].value;
            c2x = this.curX;
            this.curY += this.stack[3].value;
            c2y = this.curY;
            this.curX += this.stack[4].value;
            this.curY += this.stack[5].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            this.curX += this.stack[6].value;
            c1x = this.curX;
            this.curY += this.stack[7].value;
            c1y = this.curY;
            this.curX += this.stack[8].value;
            c2x = this.curX;
            this.curY += this.stack[9].value;
            c2y = this.curY;
            this.curX += this.stack[10].value;
            this.curY += this.stack[11].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            this.stackSize = 0;
            this.pathOpen = true;
            break;
          case 3108: // hflex1
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // The first curve ends level with its second control point, and the second curve
            // starts level with it.
            this.curX += this.stack[0].value;
            c1x = this.curX;
            this.curY += this.stack[1].value;
            c1y = this.curY;
            this.curX += this.stack[2].value;
            c2x = this.curX;
            this.curY += this.stack[3].value;
            c2y = this.curY;
            this.curX += this.stack[4].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) c2y);
            this.curX += this.stack[5].value;
            c1x = this.curX;
            c1y = this.curY;
            this.curX += this.stack[6].value;
            c2x = this.curX;
            this.curY += this.stack[7].value;
            c2y = this.curY;
            this.curX += this.stack[8].value;
            // back to the starting height
            this.curY -= this.stack[1].value + this.stack[3].value + this.stack[7].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            this.stackSize = 0;
            this.pathOpen = true;
            break;
          case 3109: { // flex1
            if (!this.pathOpen) {
              path.moveTo((float) this.curX, (float) this.curY);
              this.pathOpen = true;
            }

            // Both curves take relative control points; the final end point is computed below from
            // the sums of the deltas.
            this.curX += this.stack[0].value;
            c1x = this.curX;
            this.curY += this.stack[1].value;
            c1y = this.curY;
            this.curX += this.stack[2].value;
            c2x = this.curX;
            this.curY += this.stack[3].value;
            c2y = this.curY;
            this.curX += this.stack[4].value;
            this.curY += this.stack[5].value;
            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            this.curX += this.stack[6].value;
            c1x = this.curX;
            this.curY += this.stack[7].value;
            c1y = this.curY;
            this.curX += this.stack[8].value;
            c2x = this.curX;
            this.curY += this.stack[9].value;
            c2y = this.curY;
            // Net movement over the five control-point deltas decides which axis the last operand
            // applies to.
            float dx = this.stack[0].value + this.stack[2].value + this.stack[4].value + this.stack[6].value + this.stack[8].value;
            float dy = this.stack[1].value + this.stack[3].value + this.stack[5].value + this.stack[7].value + this.stack[9].value;
            // the last operand runs along the larger direction, the other returns to the start
            if (Math.abs(dx) > Math.abs(dy)) {
              this.curX += this.stack[10].value;
              this.curY -= dy;
            } else {
              this.curX -= dx;
              this.curY += this.stack[10].value;
            }

            path.cubicTo((float) c1x, (float) c1y, (float) c2x, (float) c2y, (float) this.curX, (float) this.curY);
            this.stackSize = 0;
            this.pathOpen = true;
            break;
          }
          default:
            // Operators not handled above discard their operands.
            this.stackSize = 0;
            break;
        }
      } else if (b0 >= 247 && b0 <= 250) {
        // Two-byte positive number: (b0 minus 247) times 256, plus 108, plus the next byte, so 247
        // 0 gives 108 and 250 255 gives 1131; if the second byte is missing, the entry ends.
        if (offset + 1 >= end) {
          break;
        }

        if (this.stackSize < 49) {
          Operand operand = this.stack[this.stackSize];
          operand.value = (float) ((b0 - 247 << 8) + 108 + (this.data[offset + 1] & 255));
          ++this.stackSize;
        }
        offset += 2;
      } else if (b0 >= 251 && b0 <= 254) {
        if (offset + 1 >= end) {
          break;
        }

        if (this.stackSize < 49) {
          Operand operand = this.stack[this.stackSize];
          // Mirror of the positive form: 251 0 gives -108 and 254 255 gives -1131.
          operand.value = (float) (-(b0 - 251 << 8) - 108 - (this.data[offset + 1] & 255));
          ++this.stackSize;
        }
        offset += 2;
      } else {
        try {
          // Only bytes 28 and 255 reach here; readOperand pushes them as numbers, and a read past
          // the data ends the entry.
          offset = this.readOperand(offset, true);
        } catch (FoFiBoundsException e) {
          break;
        }
      }
    }

    // Only a top-level run reports an empty outline as null; nested runs return the shared path so
    // their callers keep drawing.
    return firstRun && path.isEmpty() ? null : path;
  }

  // Drops the first operand (the advance width) when it is present.
  private void removeFirstOperand(boolean isOdd) {
    // All four fields are copied because the Operand objects stay in their slots and only their
    // contents move down.
    if (isOdd) {
      for (int i = 1; i < this.stackSize; ++i) {
        this.stack[i - 1].isNumber = this.stack[i].isNumber;
        this.stack[i - 1].isFloat = this.stack[i].isFloat;
        this.stack[i - 1].value = this.stack[i].value;
        this.stack[i - 1].op = this.stack[i].op;
      }
      --this.stackSize;
    }
  }

  /**
   * Reads one DICT or charstring token at offset, pushes it as a number or an operator and returns
   * the offset after it. Bytes 29 and 30 count as numbers only outside charstrings, and 255 only
   * inside. It throws when offset is outside the data or the stack is full.
   */
  private int readOperand(int offset, boolean charstringFlag) throws FoFiBoundsException {
    if (offset >= this.start && offset < this.end && this.stackSize < 49) {
      int op;
      int n1;
      int n2;
      int n3;
      int n4;
      int a0s = this.data[offset++] & 255;
      this.stack[this.stackSize].isNumber = true;
      this.stack[this.stackSize].isFloat = false;
      // A signed 16-bit value; the OR sign-extends bit 15, so bytes 0xFF 0x38 give -200.
      if (a0s == 28) {
        if (offset < this.start || offset + 1 >= this.end) {
          throw new FoFiBoundsException();
        }

        op = (this.data[offset] & 255) << 8 | (this.data[offset + 1] & 255);
        if ((op & 32768) != 0) {
          op |= 65535 << 16;
        }

        this.stack[this.stackSize].value = (float) op;
        offset += 2;
      } else if (!charstringFlag && a0s == 29) {
        // A big-endian 32-bit integer, allowed only in DICT data.
        if (offset < this.start || offset + 3 >= this.end) {
          throw new FoFiBoundsException();
        }

        n1 = this.data[offset] & 255;
        n2 = this.data[offset + 1] & 255;
        n3 = this.data[offset + 2] & 255;
        n4 = this.data[offset + 3] & 255;
        offset += 4;
        this.stack[this.stackSize].value = (float) (n1 << 24 | n2 << 16 | n3 << 8 | n4);
      } else if (!charstringFlag && a0s == 30) {
        // real number as packed nibbles, ended by nibble 15
        StringBuffer buf = new StringBuffer();

        while (true) {
          if (offset < this.start || offset >= this.end) {
            throw new FoFiBoundsException();
          }

          // Each byte holds two nibbles, high first; bytes 0x2A 0x5F give '2', '.', '5', and the
          // nibble 15 that follows ends the number as 2.5.
          int p = this.data[offset++] & 255;
          int hi = p >> 4;
          int lo = p & 15;
          if (hi == 15) {
            break;
          }

          buf.append(NUMBER_CHARS[hi]);
          if (hi == 12) {
            buf.append('-');
          }

          if (lo == 15) {
            break;
          }

          buf.append(NUMBER_CHARS[lo]);
          if (lo == 12) {
            buf.append('-');
          }

          // At most 64 characters are collected.
          if (buf.length() >= 64) {
            break;
          }
        }

        try {
          this.stack[this.stackSize].value = Float.parseFloat(buf.toString());
        } catch (NumberFormatException e) {
          // A string that doesn't parse as a float gives 0.
          this.stack[this.stackSize].value = 0.0F;
        }

        this.stack[this.stackSize].isFloat = true;
      } else if (a0s >= 32 && a0s <= 246) {
        this.stack[this.stackSize].value = (float) (a0s - 139);
      } else if (a0s >= 247 && a0s <= 250) {
        // Same two-byte formulas as in runCharString, here reading the second byte with a bounds
        // check.
        this.stack[this.stackSize].value = (float) ((a0s - 247 << 8) + 108);
        if (offset >= this.start && offset < this.end) {
          this.stack[this.stackSize].value += (float) (this.data[offset++] & 255);
        } else {
          throw new FoFiBoundsException();
        }
      } else if (a0s >= 251 && a0s <= 254) {
        this.stack[this.stackSize].value = (float) (-((a0s - 251 << 8) + 108));
        if (offset >= this.start && offset < this.end) {
          this.stack[this.stackSize].value -= (float) (this.data[offset++] & 255);
        } else {
          throw new FoFiBoundsException();
        }
      } else if (charstringFlag && a0s == 255) {
        // 16.16 fixed-point number
        if (offset < this.start || offset + 3 >= this.end) {
          throw new FoFiBoundsException();
        }

        // A 16.16 fixed-point value, so bytes 00 01 80 00 give 1.5.
        n1 = this.data[offset] & 255;
        n2 = this.data[offset + 1] & 255;
        n3 = this.data[offset + 2] & 255;
        n4 = this.data[offset + 3] & 255;
        offset += 4;
        n1 = n1 << 24 | n2 << 16 | n3 << 8 | n4;
        this.stack[this.stackSize].value = (float) ((float) n1 / 65536.0D);
        this.stack[this.stackSize].isFloat = true;
      } else {
        // Any other byte is an operator, and the escape byte 12 combines with the next byte into
        // 3072 plus that byte.
        this.stack[this.stackSize].isNumber = false;
        if (a0s == 12) {
          if (offset >= this.start && offset < this.end) {
            this.stack[this.stackSize].op = 3072 + (this.data[offset++] & 255);
          } else {
            throw new FoFiBoundsException();
          }
        } else {
          this.stack[this.stackSize].op = a0s;
        }
      }

      if (this.stackSize < 49) {
        ++this.stackSize;
      }

      return offset;
    } else {
      throw new FoFiBoundsException();
    }
  }

  /**
   * Returns entry idx as an absolute offset and length. INDEX offsets count from 1, and startPos
   * sits one byte before the data, so adding them gives the absolute position. It throws when idx
   * is out of range or the entry runs outside the INDEX data or backwards.
   */
  private ByteRange getEntryRange(IndexTable index, int idx) throws FoFiBoundsException {
    ByteRange r = new ByteRange();
    if (idx >= 0 && idx < index.count) {
      int start = index.startPos + this.readOffset(index.pos + 3 + index.offSize * idx, index.offSize);
      int end = index.startPos + this.readOffset(index.pos + 3 + index.offSize * (idx + 1), index.offSize);
      if (start < index.startPos || start > index.endPos || end <= index.startPos || end > index.endPos || end < start) {
        throw new FoFiBoundsException();
      } else {
        r.offset = start;
        r.length = end - start;
        return r;
      }
    } else {
      throw new FoFiBoundsException();
    }
  }

  /**
   * Reads a two-byte count, a one-byte offset size and the offset array. With count 2 and offset
   * size 1 at pos 100, the offsets sit at 103 to 105, startPos is 105, the data starts at 106, and
   * endPos is 105 plus the last offset.
   */
  private IndexTable readIndex(int pos) throws FoFiBoundsException {
    IndexTable index = new IndexTable();
    index.pos = pos;
    index.count = this.readCard16(pos);
    // An empty INDEX is just its two count bytes, so the next table starts right after them.
    if (index.count == 0) {
      index.offSize = 0;
      index.startPos = index.endPos = pos + 2;
      return index;
    } else {
      index.offSize = this.readCard8(pos + 2);
      // Offset sizes outside 1 to 4 are rejected.
      if (index.offSize > 0 && index.offSize <= 4) {
        index.startPos = pos + 3 + (index.count + 1) * index.offSize - 1;
        if (index.startPos >= 0 && index.startPos < this.end) {
          index.endPos = index.startPos + this.readOffset(pos + 3 + index.count * index.offSize, index.offSize);
          if (index.endPos >= index.startPos && index.endPos <= this.end) {
            return index;
          } else {
            throw new FoFiBoundsException();
          }
        } else {
          throw new FoFiBoundsException();
        }
      } else {
        throw new FoFiBoundsException();
      }
    }
  }

  /**
   * SIDs from 391 upward index the string INDEX, so SID 395 reads entry 4.
   */
  private String getGlyphName(int sid) throws FoFiBoundsException {
    // the first 391 string ids are the standard strings
    if (sid < 391) {
      return StandardEncoding.standardStrings[sid];
    }
    return this.readRangeString(this.getEntryRange(this.stringIndex, sid - 391));
  }

  /**
   * Builds the string from one readChar call per byte of the range.
   */
  private String readRangeString(ByteRange r) throws FoFiBoundsException {
    StringBuffer buf = new StringBuffer(r.length);

    for (int i = 0; i < r.length; ++i) {
      buf.append(this.readChar(r.offset + i));
    }

    return buf.toString();
  }

  /**
   * Maps a standard-encoding code to a name and returns the first glyph whose name matches, or -1;
   * a name that can't be read ends the search with -1, even if a later glyph would match.
   */
  private int findGlyphIndex(int c) {
    String glyphName = StandardEncodings.STANDARD_ENCODING[c];

    try {
      for (int i = 0; i < this.glyphNames.length; ++i) {
        if (glyphName.compareTo(this.getGlyphName(this.glyphSids[i])) == 0) {
          return i;
        }
      }
    } catch (FoFiBoundsException e) {
      // treated as not found
    }

    return -1;
  }
}
