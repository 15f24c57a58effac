/*
 * Decodes a baseline or progressive JPEG image from a PDF stream and serves it one sample or one
 * pixel row at a time. reset() parses marker segments up to the first scan. When a baseline scan
 * covers every component, MCU rows are decoded lazily into small row buffers, either by read() and
 * peek() with a byte-wise bit reader or by readRow() with a buffered 32-bit reader that can
 * downscale by 2, 4 or 8. Otherwise reset() decodes every scan into whole-image coefficient
 * planes, then transforms and colour-converts them in place for read(). Both paths share tables,
 * DC predictors and restart bookkeeping.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;
import java.util.Arrays;

/**
 * Encoded bytes come from the inherited source. Until reset() has parsed a header, height is 0, so
 * read() and peek() return -1 and readRow() does nothing.
 */
final class JpegDecoder extends FilterStream {
   /**
    * Parameters of the scan header read last: which components it covers, their table ids, the
    * spectral band and the successive-approximation bit positions.
    */
   private ScanState scan = new ScanState((byte) 0);
   /**
    * Image size in pixels from the frame header; height also bounds currentRow, which every reader
    * checks first.
    */
   private int height;
   private int width;
   /**
    * Bits not yet consumed, read from the top down, with bitCount telling how many low bits are
    * still unread. The byte-wise readers keep a single byte here, while fillBitBuffer() packs up
    * to 32 bits.
    */
   private int bitBuffer;
   private int bitCount;
   /**
    * Chunk buffer used by readRow() and its helpers: up to 4096 source bytes, with inputPos the
    * next byte and inputLimit the number filled.
    */
   private byte[] inputBuffer;
   private int inputPos;
   private int inputLimit;
   /**
    * Marker byte met by fillBitBuffer() inside entropy data and held for readMarker() to return;
    * -1 when none is pending.
    */
   private int pendingMarker;
   /**
    * Next restart marker expected, cycling through 208 to 215 and wrapping back to 208.
    */
   private int expectedRestartMarker;
   /**
    * Number of MCUs between restart markers, 0 when the image has none; restartCountdown counts
    * down to the next expected marker.
    */
   private int restartInterval;
   private int restartCountdown;
   /**
    * Quantization tables by table id, held in natural row-major order because readQuantTables()
    * maps the zigzag order on load.
    */
   private short[][] quantTables = new short[4][64];
   private int quantTableCount;
   /**
    * DC and AC Huffman tables for ids 0 to 3; the counts below record one past the highest id
    * defined.
    */
   private HuffmanTable[] dcTables = new HuffmanTable[4];
   private HuffmanTable[] acTables = new HuffmanTable[4];
   private int huffmanDcCount;
   private int huffmanAcCount;
   /**
    * Set when an APP0 segment starts with the expected identifier; it only steers the default
    * colour transform chosen in reset().
    */
   private boolean hasJfif;
   /**
    * Colour transform flag: -1 leaves the choice to reset(), 0 means no conversion, and any other
    * value means the planes hold luma and chroma to convert.
    */
   private int colorTransform;
   private int componentCount;
   /**
    * Per-component frame data (id, sampling factors, quantization table id) plus the running DC
    * predictor.
    */
   private Span[] components = new Span[4];
   /**
    * Row buffers for the lazy baseline path: per component, one array per pixel row of the current
    * MCU row, each paddedWidth long. 32 rows suffice because sampling factors are limited to 4, so
    * mcuHeight is at most 4 × 8.
    */
   private int[][][] blockPlanes = new int[4][32][];
   /**
    * Aliases of blockPlanes[0] to blockPlanes[3], set in the constructor, so they see the row
    * arrays that reset() installs later.
    */
   private int[][] plane0;
   private int[][] plane1;
   private int[][] plane2;
   private int[][] plane3;
   /**
    * Whole-image planes for the progressive or partial-scan path, one int per pixel of the padded
    * image; they first hold coefficients and are later overwritten with samples.
    */
   private int[][] outputPlanes = new int[4][];
   /**
    * Width rounded up to a multiple of mcuWidth, also used as the row stride of outputPlanes; e.g.
    * width 100 with 16-pixel MCUs gives 112.
    */
   private int paddedWidth;
   private int paddedHeight;
   /**
    * All-zero block copied over a block before decoding, because decoding writes only the nonzero
    * coefficients.
    */
   private int[] emptyBlock;
   /**
    * MCU size in pixels: the largest sampling factor among the components times 8.
    */
   private int mcuWidth;
   private int mcuHeight;
   /**
    * Row within the current MCU row that the next read() or readRow() serves; reaching mcuHeight
    * triggers decoding of the next MCU row.
    */
   private int blockRow;
   /**
    * Count of blocks still covered by a progressive end-of-band run; 0 when no run is active.
    */
   private int eobRunLength;
   /**
    * True when the current scan includes every frame component; together with progressive being
    * false it selects the lazy row-by-row path.
    */
   boolean fullScan;
   boolean progressive;
   /**
    * Position of the next sample handed out: pixel column, image row and, below, the component
    * within the pixel.
    */
   private int currentColumn;
   private int currentRow;
   private int componentIndex;
   /**
    * Guards the one-time filling of the shared clampTable by the first constructor call.
    */
   private static boolean tablesInitialized;
   // Clamps values to 0..255; index 256 corresponds to 0
   private static int[] clampTable = new int[768];
   /**
    * Maps a zigzag coefficient index to its row-major position in an 8×8 block; e.g. index 2 maps
    * to 8, the first entry of the second row.
    */
   private static final int[] zigzagOrder = new int[]{
      0,
      1,
      8,
      16,
      9,
      2,
      3,
      10,
      17,
      24,
      32,
      25,
      18,
      11,
      4,
      5,
      12,
      19,
      26,
      33,
      40,
      48,
      41,
      34,
      27,
      20,
      13,
      6,
      7,
      14,
      21,
      28,
      35,
      42,
      49,
      56,
      57,
      50,
      43,
      36,
      29,
      22,
      15,
      23,
      30,
      37,
      44,
      51,
      58,
      59,
      52,
      45,
      38,
      31,
      39,
      46,
      53,
      60,
      61,
      54,
      47,
      55,
      62,
      63
   };
   // Number of coefficients needed per block, indexed by the downscale factor
   private static final int[] spectralEndTable = new int[]{64, 64, 25, 25, 5, 5, 5, 5, 1};

   /**
    * Reads count bits, MSB first, through a one-byte buffer and returns them as a signed
    * coefficient in JPEG magnitude form. Returns 9999 when the data ends or a marker interrupts
    * it; every caller checks for that value.
    */
   private int readBits(int count) {
      int remaining = count;
      int amplitude = 0;

      while (remaining > 0) {
         if (this.bitCount == 0) {
            int b = this.source.read();
            if (b == -1) {
               return 9999;
            }

            // An 0xFF in entropy data must be followed, after any extra 0xFF fill bytes, by a
            // stuffed 0 that is dropped; any other byte is a marker and ends this read.
            if (b == 255) {
               int b2;
               do {
                  b2 = this.source.read();
               } while (b2 == 255);

               if (b2 != 0) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT data: missing 00 after ff");
                  return 9999;
               }
            }

            this.bitBuffer = b;
            this.bitCount = 8;
         }

         int available = this.bitCount;
         if (available > remaining) {
            this.bitCount = available - remaining;
            // Takes the top `remaining` unread bits: shift them down past the new bitCount, then
            // mask with 255 >> (8 − remaining). E.g. with 6 bits left and 2 wanted, bitCount
            // becomes 4 and bits 5 and 4 of the byte are appended.
            amplitude = (amplitude << remaining) + (255 >> 8 - remaining & this.bitBuffer >>> this.bitCount);
            remaining = 0;
            continue;
         }

         // The request uses up the rest of the byte, so all available bits are appended and the
         // next pass loads a fresh byte.
         amplitude = (amplitude << available) + (255 >> 8 - available & this.bitBuffer);
         remaining -= available;
         this.bitCount = 0;
      }

      // Values whose top bit is clear are negative: for count 3, bits 010 give 2 − 7 = −5, while
      // 101 stays 5.
      return amplitude < 1 << count - 1 ? amplitude - ((1 << count) - 1) : amplitude;
   }

   /**
    * Returns the next 8-bit sample, cycling through the components of one pixel before moving on
    * to the next column, or -1 after the last row. On the lazy path a failed MCU-row decode moves
    * currentRow to height, so every later call also returns -1.
    */
   @Override
   public final int read() {
      if (this.currentRow >= this.height) {
         return -1;
      } else {
         // The lazy path serves samples from blockPlanes; progressive images and scans covering
         // fewer components were fully decoded by reset() into outputPlanes.
         if (!this.progressive && this.fullScan) {
            if (this.blockRow >= this.mcuHeight) {
               if (!this.decodeAllBlocks(false, 1)) {
                  this.currentRow = this.height;
                  return -1;
               }

               this.componentIndex = 0;
               this.currentColumn = 0;
               this.blockRow = 0;
            }

            // Each row buffer holds full-resolution samples because storeBlock() already
            // replicated the values of subsampled components.
            int value = this.blockPlanes[this.componentIndex][this.blockRow][this.currentColumn] & 0xFF;
            this.componentIndex++;
            if (this.componentIndex == this.componentCount) {
               this.componentIndex = 0;
               this.currentColumn++;
               if (this.currentColumn == this.width) {
                  this.currentColumn = 0;
                  this.currentRow++;
                  this.blockRow++;
                  // After the final sample the next marker must be the trailer, 217; a mismatch is
                  // only logged.
                  if (this.currentRow == this.height && this.nextMarker() != 217) {
                     PdfLog.logError(this.getObjectNumber(), "Bad DCT trailer");
                  }
               }
            }

            return value;
         } else {
            // Pixel (x, y) sits at y × paddedWidth + x in each whole-image plane.
            int value = this.outputPlanes[this.componentIndex][this.currentRow * this.paddedWidth + this.currentColumn] & 0xFF;
            this.componentIndex++;
            if (this.componentIndex == this.componentCount) {
               this.componentIndex = 0;
               this.currentColumn++;
               if (this.currentColumn == this.width) {
                  this.currentColumn = 0;
                  this.currentRow++;
               }
            }

            return value;
         }
      }
   }

   /**
    * Returns the sample that the next read() would return without advancing. On the lazy path it
    * may still decode the next MCU row; read() then reuses it because blockRow was reset to 0.
    */
   @Override
   public final int peek() {
      if (this.currentRow >= this.height) {
         return -1;
      } else if (!this.progressive && this.fullScan) {
         if (this.blockRow >= this.mcuHeight) {
            if (!this.decodeAllBlocks(false, 1)) {
               this.currentRow = this.height;
               return -1;
            }

            this.componentIndex = 0;
            this.currentColumn = 0;
            this.blockRow = 0;
         }

         return this.blockPlanes[this.componentIndex][this.blockRow][this.currentColumn] & 0xFF;
      } else {
         return this.outputPlanes[this.componentIndex][this.currentRow * this.paddedWidth + this.currentColumn];
      }
   }

   /**
    * Decodes one Huffman symbol bit by bit through the canonical code ranges built by
    * readHuffmanTables(). Returns 9999 at end of data, at a marker, or when no code of up to 16
    * bits matches.
    */
   private int decodeHuffman(HuffmanTable table) {
      short code = 0;
      int codeBits = 0;

      while (true) {
         if (this.bitCount == 0) {
            int b = this.source.read();
            if (b == -1) {
               return 9999;
            }

            if (b == 255) {
               int b2;
               do {
                  b2 = this.source.read();
               } while (b2 == 255);

               if (b2 != 0) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT data: missing 00 after ff");
                  return 9999;
               }
            }

            this.bitBuffer = b;
            this.bitCount = 8;
         }

         // Appends the next unread bit; bitCount is decremented only after that bit has been
         // picked.
         code = (short)((code << 1) + (this.bitBuffer >>> this.bitCount-- - 1 & 1));
         codeBits++;
         // Canonical codes of one length are consecutive and any shorter prefix would already have
         // matched, so a code below the limit is a valid code of exactly this length; its symbol
         // is at symbols[offsets + code − firstCodes].
         if (code < table.codeLimits[codeBits]) {
            short index = (short)(code - table.firstCodes[codeBits]);
            return table.symbols[table.offsets[codeBits] + index];
         }

         if (codeBits >= 16) {
            PdfLog.logError(this.getObjectNumber(), "Bad Huffman code in DCT stream");
            return 9999;
         }
      }
   }

   // Continues decoding a code longer than 8 bits after a failed table lookup
   private int decodeHuffmanFast(HuffmanTable table) {
      // Precondition: at least 8 bits are unread and their lookup entry gave length 9, so no code
      // of 8 bits or fewer matches and those 8 bits are taken as the start of the code at once.
      this.bitCount -= 8;
      short code = (short)(this.bitBuffer >>> this.bitCount & 0xFF);
      int codeBits = 8;

      do {
         // Refills from the chunk buffer only when fewer than 8 bits remain, so one refill serves
         // several bit steps.
         if (this.bitCount < 8 && this.fillBitBuffer() == -1) {
            return 9999;
         }

         code = (short)((code << 1) + (this.bitBuffer >>> this.bitCount-- - 1 & 1));
         codeBits++;
         if (code < table.codeLimits[codeBits]) {
            short index = (short)(code - table.firstCodes[codeBits]);
            return table.symbols[table.offsets[codeBits] + index];
         }
      } while (codeBits < 16);

      PdfLog.logError(this.getObjectNumber(), "Bad Huffman code in DCT stream");
      return 9999;
   }

   // Builds an 8-bit lookup; a length of 9 means the code is longer than 8 bits
   private static void buildHuffmanLookup(HuffmanTable table) {
      // Entry i stands for every bit string that starts with the 8 bits of i, storing the code
      // length in lengths and the symbol in lookupTable. Example: with three 2-bit codes and one
      // 3-bit code 110, i = 0b11000000 fails lengths 1 and 2 and matches at length 3, storing
      // length 3 and the fourth symbol.
      try {
         // Built once per table object; later calls find lengths set and return at once.
         if (table.lengths == null) {
            int[] lookupBits = new int[256];
            int[] lookupValue = new int[256];
            table.lengths = lookupBits;
            table.lookupTable = lookupValue;

            for (int i = 0; i < 256; i++) {
               short value = 0;
               int len;

               for (len = 1; len <= 8; len++) {
                  int code = i >>> 8 - len;
                  if (code < table.codeLimits[len]) {
                     value = table.symbols[code - table.firstCodes[len] + table.offsets[len]];
                     break;
                  }
               }

               // When no length up to 8 matched, len leaves the loop as 9 and the symbol stays 0;
               // readers treat length 9 as the signal to finish in decodeHuffmanFast().
               lookupBits[i] = len;
               lookupValue[i] = value;
            }
         }
      } catch (OutOfMemoryError e) {
         // Without memory the lookup tables are left as they are
      }
   }

   /**
    * Rewinds the source, parses headers up to the first scan, derives the MCU geometry, settles
    * the colour transform and prepares one of the two decoding paths. On any header or geometry
    * error currentRow is set to height so reads return -1 at once. The lazy path only allocates
    * row buffers here; the other path decodes and converts the whole image before returning.
    */
   @Override
   public final void reset() {
      // Clears the state read on an earlier pass so header parsing starts fresh; colorTransform
      // keeps whatever value an earlier pass left in it.
      this.source.reset();
      this.inputPos = 0;
      this.inputLimit = 0;
      this.pendingMarker = -1;
      this.fullScan = false;
      this.progressive = false;
      this.height = 0;
      this.width = 0;
      this.componentCount = 0;
      this.quantTableCount = 0;
      this.huffmanDcCount = 0;
      this.huffmanAcCount = 0;
      this.hasJfif = false;
      this.restartInterval = 0;
      if (this.readHeaders()) {
         // A single component is decoded as one 8×8 block per MCU, whatever sampling factors the
         // frame declared.
         if (this.componentCount == 1) {
            this.components[0].vSampling = 1;
            this.components[0].hSampling = 1;
         }

         // The MCU covers the largest horizontal and vertical factors of all components; e.g. luma
         // at 2×2 with both chroma components at 1×1 gives a 16×16 MCU.
         this.mcuWidth = this.components[0].hSampling;
         this.mcuHeight = this.components[0].vSampling;

         for (int i = 1; i < this.componentCount; i++) {
            if (this.components[i].hSampling > this.mcuWidth) {
               this.mcuWidth = this.components[i].hSampling;
            }

            if (this.components[i].vSampling > this.mcuHeight) {
               this.mcuHeight = this.components[i].vSampling;
            }
         }

         this.mcuWidth *= 8;
         this.mcuHeight *= 8;

         // Each factor must divide the largest one so every component's block footprint is a whole
         // number of pixels; factors 3 and 2 in one frame fail because 3 % 2 is 1.
         for (int i = 0; i < this.componentCount; i++) {
            if (this.mcuWidth / 8 % this.components[i].hSampling != 0 || this.mcuHeight / 8 % this.components[i].vSampling != 0) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT sampling factors");
               this.currentRow = this.height;
               return;
            }
         }
         // Still -1 means neither the caller nor an Adobe segment chose. Three components are
         // converted if the APP0 identifier was seen, left alone if their ids equal one fixed
         // triple, and converted otherwise; any other component count is not converted.
         if (this.colorTransform == -1) {
            if (this.componentCount == 3) {
               if (this.hasJfif) {
                  this.colorTransform = 1;
               } else if (this.components[0].id == 82 && this.components[1].id == 71 && this.components[2].id == 66) {
                  this.colorTransform = 0;
               } else {
                  this.colorTransform = 1;
               }
            } else {
               this.colorTransform = 0;
            }
         }

         if (!this.progressive && this.fullScan) {
            // Row buffers span whole MCUs so the last MCU of a row can be written past width.
            this.paddedWidth = (this.width + this.mcuWidth - 1) / this.mcuWidth * this.mcuWidth;

            for (int j = 0; j < this.componentCount; j++) {
               for (int i = 0; i < this.mcuHeight; i++) {
                  this.blockPlanes[j][i] = new int[this.paddedWidth];
               }
            }

            this.componentIndex = 0;
            this.currentColumn = 0;
            this.currentRow = 0;
            // Setting blockRow to mcuHeight makes the first read() or readRow() decode the first
            // MCU row.
            this.blockRow = this.mcuHeight;
            this.expectedRestartMarker = 208;
            this.resetRestartState();
         } else {
            this.paddedWidth = (this.width + this.mcuWidth - 1) / this.mcuWidth * this.mcuWidth;
            this.paddedHeight = (this.height + this.mcuHeight - 1) / this.mcuHeight * this.mcuHeight;
            // The product is checked in long so an oversized frame is rejected before the plane
            // size is computed in int.
            if ((long) this.paddedWidth * this.paddedHeight > Integer.MAX_VALUE) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT image size");
               this.currentRow = this.height;
               return;
            }

            for (int j = 0; j < this.componentCount; j++) {
               this.outputPlanes[j] = new int[this.paddedWidth * this.paddedHeight];
               Arrays.fill(this.outputPlanes[j], 0);
            }

            // Decodes the current scan, then readHeaders() reads up to the next one; the loop ends
            // at the trailer or on a header error. Coefficients accumulate in outputPlanes across
            // scans, so later progressive scans add to what earlier ones stored.
            do {
               this.expectedRestartMarker = 208;
               this.resetRestartState();
               int[] block = new int[64];
               int blockWd;
               int blockHt;
               // For a single-component scan the loop steps by that component's block footprint,
               // so each step covers one block; e.g. a 1×1 chroma component in a 16×16 MCU steps
               // 16 pixels, luma at 2×2 steps 8.
               if (this.scan.componentCount == 1) {
                  int comp;
                  for (comp = 0; comp < this.componentCount && !this.scan.selected[comp]; comp++) {
                  }

                  blockWd = this.mcuWidth / this.components[comp].hSampling;
                  blockHt = this.mcuHeight / this.components[comp].vSampling;
               } else {
                  blockWd = this.mcuWidth;
                  blockHt = this.mcuHeight;
               }

               blockLoop:
               for (int mcuRow = 0; mcuRow < this.height; mcuRow += blockHt) {
                  for (int mcuCol = 0; mcuCol < this.width; mcuCol += blockWd) {
                     // When the countdown reaches zero the next marker must be the expected
                     // restart marker; the expectation then advances and the bit state and
                     // predictors are cleared.
                     if (this.restartInterval > 0 && this.restartCountdown == 0) {
                        int marker = this.nextMarker();
                        if (marker != this.expectedRestartMarker) {
                           PdfLog.logError(this.getObjectNumber(), "Bad DCT data: incorrect restart marker");
                           break blockLoop;
                        }

                        this.expectedRestartMarker++;
                        if (this.expectedRestartMarker == 216) {
                           this.expectedRestartMarker = 208;
                        }

                        this.resetRestartState();
                     }

                     for (int komp = 0; komp < this.componentCount; komp++) {
                        if (this.scan.selected[komp]) {
                           int hSub = this.components[komp].hSampling;
                           int vSub = this.components[komp].vSampling;
                           int compBlockWd = this.mcuWidth / hSub;
                           int compBlockHt = this.mcuHeight / vSub;
                           // A subsampled component's coefficient rows are stored subH pixel rows
                           // apart inside its footprint while its 8 columns are packed at the
                           // left; the final pass reads them back with the same layout.
                           int subH = compBlockHt / 8;

                           for (int y = 0; y < blockHt; y += compBlockHt) {
                              for (int x = 0; x < blockWd; x += compBlockWd) {
                                 int idx = 0;

                                 // Loads the coefficients stored by earlier scans so this scan can
                                 // add to them.
                                 for (int row = 0; row < 8; row++) {
                                    for (int col = 0; col < 8; col++) {
                                       block[idx] = this.outputPlanes[komp][mcuCol + x + col + this.paddedWidth * (row * subH + (mcuRow + y))];
                                       idx++;
                                    }
                                 }

                                 if (this.progressive) {
                                    HuffmanTable dcTable = this.dcTables[this.scan.dcTableIndex[komp]];
                                    HuffmanTable acTable = this.acTables[this.scan.acTableIndex[komp]];
                                    Span compSpan = this.components[komp];
                                    int start = this.scan.spectralStart;
                                    // A band starting at 0 carries the DC coefficient: a first
                                    // scan adds the predicted DC value shifted left by
                                    // successiveLow, while a refinement scan adds one more bit at
                                    // that position.
                                    if (start == 0) {
                                       if (this.scan.successiveHigh == 0) {
                                          int size = this.decodeHuffman(dcTable);
                                          if (size == 9999) {
                                             break blockLoop;
                                          }

                                          int diff;
                                          if (size > 0) {
                                             diff = this.readBits(size);
                                             if (diff == 9999) {
                                                break blockLoop;
                                             }
                                          } else {
                                             diff = 0;
                                          }

                                          // The predictor holds the unshifted DC value; e.g.
                                          // predictor 10 and diff −3 give 7, stored as 14 when
                                          // successiveLow is 1.
                                          block[0] += (compSpan.dcPredictor += diff) << this.scan.successiveLow;
                                       } else {
                                          int bit = this.readBit();
                                          if (bit == -1) {
                                             break blockLoop;
                                          }

                                          block[0] += bit << this.scan.successiveLow;
                                       }

                                       start++;
                                    }

                                    if (this.scan.spectralEnd != 0) {
                                       if (this.eobRunLength > 0) {
                                          // Inside an end-of-band run: only refine nonzero coefficients
                                          for (; start <= this.scan.spectralEnd; start++) {
                                             int pos = zigzagOrder[start];
                                             if (block[pos] != 0) {
                                                int bit = this.readBit();
                                                if (bit == -1) {
                                                   break blockLoop;
                                                }

                                                if (bit != 0) {
                                                   block[pos] += 1 << this.scan.successiveLow;
                                                }
                                             }
                                          }

                                          // Each block inside the run uses up one count; the next
                                          // block in the band stays in run mode until the count
                                          // reaches zero.
                                          this.eobRunLength--;
                                       } else {
                                          while (start <= this.scan.spectralEnd) {
                                             int data = this.decodeHuffman(acTable);
                                             if (data == 9999) {
                                                break blockLoop;
                                             }

                                             // Symbol 240 stands for 16 zero coefficients; nonzero
                                             // coefficients passed on the way only receive a
                                             // correction bit and do not count toward the 16.
                                             if (data == 240) {
                                                int zeros = 0;

                                                while (zeros < 16) {
                                                   // Running past the 64th coefficient means corrupt
                                                   // data and stops the whole scan.
                                                   if (start >= 64) {
                                                      break blockLoop;
                                                   }

                                                   int pos = zigzagOrder[start++];
                                                   if (block[pos] == 0) {
                                                      zeros++;
                                                      continue;
                                                   }

                                                   int bit = this.readBit();
                                                   if (bit == -1) {
                                                      break blockLoop;
                                                   }

                                                   if (bit != 0) {
                                                      block[pos] += 1 << this.scan.successiveLow;
                                                   }
                                                }

                                                continue;
                                             }

                                             // Size 0 with a run other than 15 starts an
                                             // end-of-band run of 2^run blocks plus run extra
                                             // bits; e.g. symbol 0x20 then bits 01 gives 4 + 1 = 5
                                             // blocks including this one, so 4 remain after it.
                                             int size = data & 15;
                                             if (size == 0) {
                                                int runBits = data >> 4;
                                                this.eobRunLength = 0;

                                                for (int i = 0; i < runBits; i++) {
                                                   int bit = this.readBit();
                                                   if (bit == -1) {
                                                      break blockLoop;
                                                   }

                                                   this.eobRunLength = bit | this.eobRunLength << 1;
                                                }

                                                this.eobRunLength += 1 << runBits;

                                                for (; start <= this.scan.spectralEnd; start++) {
                                                   int pos = zigzagOrder[start];
                                                   if (block[pos] != 0) {
                                                      int bit = this.readBit();
                                                      if (bit == -1) {
                                                         break blockLoop;
                                                      }

                                                      if (bit != 0) {
                                                         block[pos] += 1 << this.scan.successiveLow;
                                                      }
                                                   }
                                                }

                                                this.eobRunLength--;
                                                break;
                                             }

                                             // In a first scan this is the coefficient's signed
                                             // value; with size 1, as in a refinement, it is −1 or
                                             // +1.
                                             int value = this.readBits(size);
                                             if (value == 9999) {
                                                break blockLoop;
                                             }

                                             int skipped = 0;

                                             // Walks to the zero coefficient that follows `run`
                                             // other zeros, giving each nonzero coefficient met a
                                             // correction bit; e.g. run 2 passes two zero
                                             // positions and stores the value at the third.
                                             while (true) {
                                                if (start >= 64) {
                                                   break blockLoop;
                                                }

                                                int next = start + 1;
                                                int pos = zigzagOrder[start];

                                                while (block[pos] != 0) {
                                                   int bit = this.readBit();
                                                   if (bit == -1) {
                                                      break blockLoop;
                                                   }

                                                   if (bit != 0) {
                                                      block[pos] += 1 << this.scan.successiveLow;
                                                   }

                                                   if (next >= 64) {
                                                      break blockLoop;
                                                   }

                                                   pos = zigzagOrder[next];
                                                   next++;
                                                }

                                                skipped++;
                                                // skipped counts zero positions reached, including
                                                // the one at pos; once it exceeds the run length,
                                                // pos is the target.
                                                if (skipped > (data >> 4 & 15)) {
                                                   // The new coefficient is stored shifted left by
                                                   // successiveLow, the bit position this scan codes.
                                                   block[pos] = value << this.scan.successiveLow;
                                                   start = next;
                                                   break;
                                                }

                                                start = next;
                                             }
                                          }
                                       }
                                    }
                                 } else if (!this.decodeBlock(this.dcTables[this.scan.dcTableIndex[komp]], this.acTables[this.scan.acTableIndex[komp]], this.components[komp], block, 1)) {
                                    // A sequential scan decodes each block at full precision; any
                                    // failure stops the scan but keeps what was decoded so far.
                                    break blockLoop;
                                 }

                                 // Writes the block back with the same layout it was read with.
                                 idx = 0;

                                 for (int row = 0; row < 8; row++) {
                                    for (int col = 0; col < 8; col++) {
                                       this.outputPlanes[komp][mcuCol + x + col + (row * subH + (mcuRow + y)) * this.paddedWidth] = block[idx];
                                       idx++;
                                    }
                                 }
                              }
                           }
                        }
                     }

                     // Counts one MCU, or one block in a single-component scan, toward the next
                     // restart marker.
                     this.restartCountdown--;
                  }
               }
            } while (this.readHeaders());

            // All scans are in: each block is read back, dequantized and inverse-transformed, and
            // written over its own footprint as samples.
            int[] block = new int[64];
            int[] block2 = new int[64];

            for (int mcuRow = 0; mcuRow < this.paddedHeight; mcuRow += this.mcuHeight) {
               for (int mcuCol = 0; mcuCol < this.paddedWidth; mcuCol += this.mcuWidth) {
                  for (int kompx = 0; kompx < this.componentCount; kompx++) {
                     short[] table = this.quantTables[this.components[kompx].quantIndex];
                     int hSubx = this.components[kompx].hSampling;
                     int vSubx = this.components[kompx].vSampling;
                     int compBlockWd = this.mcuWidth / hSubx;
                     int compBlockHt = this.mcuHeight / vSubx;
                     int subW = compBlockWd / 8;
                     int subH = compBlockHt / 8;

                     for (int y = 0; y < this.mcuHeight; y += compBlockHt) {
                        for (int x = 0; x < this.mcuWidth; x += compBlockWd) {
                           int idx = 0;

                           for (int row = 0; row < 8; row++) {
                              for (int col = 0; col < 8; col++) {
                                 block[idx] = this.outputPlanes[kompx][mcuCol + x + col + this.paddedWidth * (row * subH + (mcuRow + y))];
                                 idx++;
                              }
                           }

                           this.inverseDct(table, block, block2, 1);
                           // Without subsampling samples map one to one; otherwise each sample is
                           // repeated subW × subH times, e.g. filling a 2×2 square when both
                           // factors are 2.
                           if (subW == 1 && subH == 1) {
                              idx = 0;

                              for (int row = 0; row < 8; row++) {
                                 for (int col = 0; col < 8; col++) {
                                    this.outputPlanes[kompx][mcuCol + x + col + (mcuRow + y + row) * this.paddedWidth] = block2[idx] & 255;
                                    idx++;
                                 }
                              }
                           } else {
                              idx = 0;
                              int rowOut = 0;

                              for (int row = 0; row < 8; row++) {
                                 int colOut = 0;

                                 for (int col = 0; col < 8; col++) {
                                    for (int i = 0; i < subH; i++) {
                                       for (int j = 0; j < subW; j++) {
                                          this.outputPlanes[kompx][mcuCol + x + colOut + j + (mcuRow + y + rowOut + i) * this.paddedWidth] = block2[idx] & 255;
                                       }
                                    }

                                    idx++;
                                    colOut += subW;
                                 }

                                 rowOut += subH;
                              }
                           }
                        }
                     }
                  }

                  // Colour conversion runs per MCU only after all its components are transformed,
                  // because it needs all planes at each pixel.
                  if (this.colorTransform == 0) {
                     continue;
                  }

                  // Converts luma and centred chroma to RGB in fixed point with 16 fractional
                  // bits: the weights are the usual YCbCr factors times 65536, adding 32768
                  // rounds, and clampTable[v + 256] limits the result to 0..255.
                  if (this.componentCount == 3) {
                     for (int y = 0; y < this.mcuHeight; y++) {
                        for (int x = 0; x < this.mcuWidth; x++) {
                           int pos = this.paddedWidth * (mcuRow + y) + mcuCol + x;
                           int luma = this.outputPlanes[0][pos];
                           int cb = this.outputPlanes[1][pos] - 128;
                           int cr = this.outputPlanes[2][pos] - 128;
                           luma <<= 16;
                           this.outputPlanes[0][pos] = clampTable[(cr * 91881 + luma + 32768 >> 16) + 256];
                           this.outputPlanes[1][pos] = clampTable[(cr * -46802 + (cb * -22553 + luma) + 32768 >> 16) + 256];
                           this.outputPlanes[2][pos] = clampTable[(cb * 116130 + luma + 32768 >> 16) + 256];
                        }
                     }
                  } else if (this.componentCount == 4) {
                     // With four components the first three are converted the same way and then
                     // stored as 255 minus each colour; the fourth plane is left unchanged.
                     for (int y = 0; y < this.mcuHeight; y++) {
                        for (int x = 0; x < this.mcuWidth; x++) {
                           int pos = this.paddedWidth * (mcuRow + y) + mcuCol + x;
                           int luma = this.outputPlanes[0][pos];
                           int cb = this.outputPlanes[1][pos] - 128;
                           int cr = this.outputPlanes[2][pos] - 128;
                           luma <<= 16;
                           this.outputPlanes[0][pos] = 255 - clampTable[(cr * 91881 + luma + 32768 >> 16) + 256];
                           this.outputPlanes[1][pos] = 255 - clampTable[(cr * -46802 + (cb * -22553 + luma) + 32768 >> 16) + 256];
                           this.outputPlanes[2][pos] = 255 - clampTable[(cb * 116130 + luma + 32768 >> 16) + 256];
                        }
                     }
                  }
               }
            }

            // Rewinds the read position so read() serves the converted planes from the first
            // pixel.
            this.componentIndex = 0;
            this.currentColumn = 0;
            this.currentRow = 0;
         }
      } else {
         // Header parsing failed, so the stream is treated as empty.
         this.currentRow = this.height;
      }
   }

   /**
    * Converts one MCU, starting at column mcuCol, across all mcuHeight rows of plane0 to plane3 in
    * place, touching only every scale-th row and column, the only ones filled at that scale. Three
    * components get the luma-chroma to RGB step when the transform is on; four components end as
    * RGB in the first three planes, each capped at 255.
    */
   private void convertColorRow(int mcuCol, boolean isSourceCMYK, int scale) {
      if (this.componentCount == 3) {
         if (this.colorTransform != 0) {
            for (int y = 0; y < this.mcuHeight; y += scale) {
               for (int x = 0; x < this.mcuWidth; x += scale) {
                  int[] p0 = this.plane0[y];
                  int pos = mcuCol + x;
                  int luma = p0[pos];
                  int[] p1 = this.plane1[y];
                  int cb = p1[pos] - 128;
                  int[] p2 = this.plane2[y];
                  int cr = p2[pos] - 128;
                  luma <<= 16;
                  p0[pos] = clampTable[(cr * 91881 + luma + 32768 >> 16) + 256];
                  p1[pos] = clampTable[(cr * -46802 + (cb * -22553 + luma) + 32768 >> 16) + 256];
                  p2[pos] = clampTable[(cb * 116130 + luma + 32768 >> 16) + 256];
               }
            }
         }
      } else if (this.componentCount == 4) {
         for (int y = 0; y < this.mcuHeight; y += scale) {
            int[] p0 = this.plane0[y];
            int[] p1 = this.plane1[y];
            int[] p2 = this.plane2[y];
            int[] p3 = this.plane3[y];

            for (int x = 0; x < this.mcuWidth; x += scale) {
               int pos = mcuCol + x;
               int r;
               int g;
               int b;
               int k;
               // With the transform on, the first three planes are converted from luma and chroma
               // and the fourth is complemented; with it off, all four raw values are
               // complemented.
               if (this.colorTransform != 0) {
                  int luma = p0[pos];
                  int cb = p1[pos] - 128;
                  int cr = p2[pos] - 128;
                  int black = p3[pos];
                  luma <<= 16;
                  r = clampTable[(cr * 91881 + luma + 32768 >> 16) + 256];
                  g = clampTable[(cr * -46802 + (cb * -22553 + luma) + 32768 >> 16) + 256];
                  b = clampTable[(cb * 116130 + luma + 32768 >> 16) + 256];
                  k = 255 - black;
               } else {
                  k = 255 - p3[pos];
                  b = 255 - p2[pos];
                  r = 255 - p0[pos];
                  g = 255 - p1[pos];
               }

               int rInv;
               int gInv;
               int bInv;
               int kInv;
               // The xInv variables hold each value's complement unless isSourceCMYK is set, in
               // which case each value and its complement swap places, so the blend below sees
               // inverted inputs.
               if (!isSourceCMYK) {
                  rInv = 255 - r;
                  gInv = 255 - g;
                  bInv = 255 - b;
                  kInv = 255 - k;
               } else {
                  gInv = g;
                  g = 255 - g;
                  bInv = b;
                  b = 255 - b;
                  rInv = r;
                  r = 255 - r;
                  kInv = k;
                  k = 255 - k;
               }

               // Weighted blend of the corner colors of the CMYK cube
               int bk = b * k >> 2;
               // The shifts by 2 and 18 keep four-way products within 32 bits, each ending at most
               // 4032 after the total shift of 20. rgBk is shifted by only 4 in all, which equals
               // a weight of 65536 on that same scale, so it is added without a constant.
               int rg = r * g;
               int rgBk = rg * bk >> 2;
               int rGi = r * gInv;
               int rGiBk = rGi * bk >> 18;
               int gRi = g * rInv;
               int gRiBk = gRi * bk >> 18;
               int riGi = rInv * gInv;
               int riGiBk = bk * riGi >> 18;
               int red = riGiBk * 11823 + (60654 * rGiBk + rgBk);
               int green = riGiBk * 12596 + (44460 * gRiBk + rgBk);
               int blue = riGiBk * 37519 + (gRiBk * 61427 + (rGiBk * 35979 + rgBk));
               int bKi = b * kInv >> 2;
               // Small weights are skipped: bKi above 63 means b × kInv is at least 256.
               if (bKi > 63) {
                  int rgBKi = rg * bKi >> 18;
                  int gRiBKi = gRi * bKi >> 18;
                  green = gRiBKi * 3854 + (rgBKi * 7969 + green);
                  blue = (bKi * riGi >> 18) * 511 + (gRiBKi * 9254 + (rgBKi * 8225 + blue));
                  red = (rGi * bKi >> 18) * 9254 + (rgBKi * 8998 + red);
               }

               int kBi = k * bInv >> 2;
               int rgKBi = rg * kBi >> 18;
               int rGiKBi = rGi * kBi >> 18;
               int gRiKBi = gRi * kBi >> 18;
               int riGiKBi = riGi * kBi >> 18;
               int redSum = riGiKBi * 13881 + (60909 * rGiKBi + (65536 * rgKBi + red));
               int greenSum = riGiKBi * 13887 + (42664 * gRiKBi + (rGiKBi * 7196 + (rgKBi * 62194 + green)));
               int biKi = bInv * kInv >> 2;
               if (biKi > 63) {
                  int rgBiKi = rg * biKi >> 18;
                  redSum = (rGi * biKi >> 18) * 8736 + (rgBiKi * 7196 + redSum);
                  greenSum = (gRi * biKi >> 18) * 4882 + (rgBiKi * 6685 + greenSum);
               }

               // A corner at full weight contributes at most 4032 × 65536, about 252 after the
               // shift by 20, and the sums are capped at 255 below.
               int redOut = redSum >> 20;
               int greenOut = greenSum >> 20;
               int blueOut = riGiKBi * 14647 + (gRiKBi * 20559 + (rGiKBi * 9254 + blue)) >> 20;
               if (redOut > 255) {
                  redOut = 255;
               }

               p0[pos] = redOut;
               p1[pos] = greenOut > 255 ? 255 : greenOut;
               p2[pos] = blueOut > 255 ? 255 : blueOut;
            }
         }
      }
   }

   /**
    * Fills rgbRow with one packed opaque pixel for every scale-th column of the next output row,
    * then skips scale − 1 rows; e.g. width 100 at scale 8 gives 13 pixels, from columns 0, 8, ...,
    * 96. scale must be 1, 2, 4 or 8, the values inverseDct() and storeBlock() handle. Works only
    * on the lazy baseline path, and isColorKeyed is passed to convertColorRow() as its
    * isSourceCMYK flag.
    */
   public final void readRow(int[] rgbRow, boolean isColorKeyed, int scale) {
      if (this.currentRow < this.height && !this.progressive) {
         if (!this.fullScan) {
            return;
         }

         if (this.blockRow >= this.mcuHeight) {
            int[] block = new int[64];
            int[] block2 = new int[64];
            // The chunk buffer is created on first use; from here on source bytes are drawn 4096
            // at a time through readInputByte() and fillBitBuffer().
            if (this.inputBuffer == null) {
               this.inputBuffer = new byte[4096];
               this.inputPos = 0;
               this.inputLimit = 0;
               this.pendingMarker = -1;
            }

            // Builds the 8-bit fast lookup of every table this scan uses before any block is
            // decoded.
            for (int i = 0; i < this.componentCount; i++) {
               buildHuffmanLookup(this.dcTables[this.scan.dcTableIndex[i]]);
               buildHuffmanLookup(this.acTables[this.scan.acTableIndex[i]]);
            }

            for (int mcuCol = 0; mcuCol < this.width; mcuCol += this.mcuWidth) {
               if (this.restartInterval > 0 && this.restartCountdown == 0) {
                  int marker = this.readMarker();
                  if (marker != this.expectedRestartMarker) {
                     PdfLog.logError(this.getObjectNumber(), "Bad DCT data: incorrect restart marker");
                     this.currentRow = this.height;
                     return;
                  }

                  this.expectedRestartMarker++;
                  if (this.expectedRestartMarker == 216) {
                     this.expectedRestartMarker = 208;
                  }

                  this.resetRestartState();
               }

               for (int k = 0; k < this.componentCount; k++) {
                  int[][] out = this.blockPlanes[k];
                  HuffmanTable dc = this.dcTables[this.scan.dcTableIndex[k]];
                  HuffmanTable ac = this.acTables[this.scan.acTableIndex[k]];
                  Span span = this.components[k];
                  short[] table = this.quantTables[span.quantIndex];
                  int hSub = span.hSampling;
                  int vSub = span.vSampling;
                  int compBlockWd = this.mcuWidth / hSub;
                  int compBlockHt = this.mcuHeight / vSub;
                  int subW = compBlockWd / 8;
                  int subH = compBlockHt / 8;

                  for (int y = 0; y < this.mcuHeight; y += compBlockHt) {
                     for (int x = 0; x < this.mcuWidth; x += compBlockWd) {
                        // Below scale 8 only needed coefficients are written, so the rest must be
                        // cleared; at scale 8 only block[0] is read, and it is always set.
                        if (scale < 8) {
                           System.arraycopy(this.emptyBlock, 0, block, 0, 64);
                        }

                        boolean decoded = false;
                        decode:
                        if (this.bitCount >= 8 || this.fillBitBuffer() != -1) {
                           int key = this.bitBuffer >>> this.bitCount - 8 & 0xFF;
                           int codeLength = dc.lengths[key];
                           int size;
                           if (codeLength <= 8) {
                              this.bitCount -= codeLength;
                              size = dc.lookupTable[key];
                           } else {
                              size = this.decodeHuffmanFast(dc);
                              if (size == 9999) {
                                 break decode;
                              }
                           }

                           int diff;
                           if (size > 0) {
                              if (this.bitCount < size && this.fillBitBuffer() < size) {
                                 break decode;
                              }

                              this.bitCount -= size;
                              // -1 >>> (32 − size) masks the low size bits; with size 3 the mask
                              // is 7, so bits 110 stay 6 and bits 001 become 1 − 7 = −6.
                              int bits = this.bitBuffer >>> this.bitCount & -1 >>> 32 - size;
                              diff = bits < 1 << size - 1 ? bits - ((1 << size) - 1) : bits;
                           } else {
                              diff = 0;
                           }

                           // Adds the difference to the component's running DC predictor and
                           // stores the new DC value.
                           block[0] = span.dcPredictor += diff;
                           // Coefficients at zigzag index limit or beyond do not affect the
                           // reduced transform; e.g. scale 2 uses only the top-left 4×4 corner,
                           // whose last entry, position 27, is zigzag index 24, so limit is 25.
                           int limit = spectralEndTable[scale];
                           int i = 1;

                           while (i < 64) {
                              int zeroRun = 0;
                              int data;

                              while (true) {
                                 if (this.bitCount < 8 && this.fillBitBuffer() == -1) {
                                    break decode;
                                 }

                                 key = this.bitBuffer >>> this.bitCount - 8 & 0xFF;
                                 codeLength = ac.lengths[key];
                                 if (codeLength <= 8) {
                                    this.bitCount -= codeLength;
                                    data = ac.lookupTable[key];
                                 } else {
                                    data = this.decodeHuffmanFast(ac);
                                    if (data == 9999) {
                                       break decode;
                                    }
                                 }

                                 // Consecutive runs of 16 zeros are merged up to 48; a fourth such
                                 // symbol falls through as an ordinary symbol with run 15 and size
                                 // 0.
                                 if (data != 240 || zeroRun >= 48) {
                                    break;
                                 }

                                 zeroRun += 16;
                              }

                              if (data == 9999) {
                                 break decode;
                              }

                              // Symbol 0 ends the block; the remaining coefficients stay zero.
                              if (data == 0) {
                                 break;
                              }

                              // padding is the zero run before this coefficient; e.g. one 240
                              // symbol then 0x32 gives 16 + 3 = 19 zeros, so the value lands at
                              // index i + 19.
                              int padding = zeroRun + (data >> 4 & 15);
                              int bitsLen = data & 15;
                              // The value bits are made available even when they will be skipped,
                              // so the bit position stays aligned.
                              if (this.bitCount < bitsLen && this.fillBitBuffer() < bitsLen) {
                                 break decode;
                              }

                              if (i < limit) {
                                 int value;
                                 if (bitsLen > 0) {
                                    this.bitCount -= bitsLen;
                                    int bits = this.bitBuffer >>> this.bitCount & -1 >>> 32 - bitsLen;
                                    value = bits < 1 << bitsLen - 1 ? bits - ((1 << bitsLen) - 1) : bits;
                                 } else {
                                    value = 0;
                                 }

                                 i += padding;
                                 // A run pointing past the last coefficient drops the value and
                                 // ends the block.
                                 if (i < 64) {
                                    block[zigzagOrder[i]] = value;
                                    i++;
                                 }
                              } else {
                                 // Coefficient not needed at this scale: skip its bits
                                 this.bitCount -= bitsLen;
                                 padding++;
                                 i = padding + i;
                              }
                           }

                           decoded = true;
                        }

                        // Any decoding failure ends the image: later calls see currentRow at
                        // height.
                        if (!decoded) {
                           this.currentRow = this.height;
                           return;
                        }

                        // The reduced transform fills only every scale-th sample, which
                        // storeBlock() copies into the row buffers, replicating for subsampled
                        // components.
                        this.inverseDct(table, block, block2, scale);
                        this.storeBlock(block2, out, subW, subH, mcuCol + x, y, scale);
                     }
                  }
               }

               this.restartCountdown--;
               // Converts this MCU's colours as soon as all its components are stored.
               this.convertColorRow(mcuCol, isColorKeyed, scale);
            }

            // The freshly decoded MCU row is served from its top row.
            this.blockRow = 0;
         }

         int[] p0 = this.plane0[this.blockRow];
         int[] p1 = this.plane1[this.blockRow];
         int[] p2 = this.plane2[this.blockRow];
         int outIdx = 0;

         for (int x = 0; x < this.width; x += scale) {
            // Packs the first three planes with alpha 0xFF in the top byte; e.g. samples 255, 128
            // and 0 give 0xFFFF8000.
            rgbRow[outIdx++] = p0[x] << 16 | 0xFF000000 | p1[x] << 8 | p2[x];
         }

         // Advancing by scale skips the rows the reduced transform left empty; blockRow reaching
         // mcuHeight triggers the next decode on the following call.
         this.currentRow += scale;
         this.blockRow += scale;
         // After the last row the trailer marker 217 is expected; a mismatch is only logged.
         if (this.currentRow >= this.height && this.readMarker() != 217) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT trailer");
         }
      }
   }

   /**
    * Copies one transformed block into the row buffers at column x0 and row y0 within the current
    * MCU row. At scale s only positions whose offsets are multiples of s are written, and a
    * component subsampled by subW × subH repeats each value over that many such positions. E.g.
    * scale 4 with both factors 2 writes data[0] at offsets 0 and 4 in both directions of a 16×16
    * footprint.
    */
   private void storeBlock(int[] data, int[][] out, int subW, int subH, int x0, int y0, int scale) {
      if (scale == 4) {
         if (subW != 1 || subH != 1) {
            int rowOut = 0;

            for (int row = 0; row < 8; row += 4) {
               int colOut = 0;

               for (int col = 0; col < 8; col += 4) {
                  int value = data[row * 8 + col];

                  for (int i = 0; i < subH; i++) {
                     for (int j = 0; j < subW; j++) {
                        out[y0 + rowOut + i * 4][x0 + colOut + j * 4] = value;
                     }
                  }

                  colOut += subW * 4;
               }

               rowOut += subH * 4;
            }

            return;
         }

         // Without subsampling the 2×2 outputs sit at block positions 0, 4, 32 and 36, that is
         // rows and columns 0 and 4.
         int[] line = out[y0];
         line[x0] = data[0];
         line[x0 + 4] = data[4];
         int[] line2 = out[y0 + 4];
         line2[x0] = data[32];
         line2[x0 + 4] = data[36];
      } else if (scale == 2) {
         if (subW == 1 && subH == 1) {
            int inIdx = 0;

            for (int row = 0; row < 8; row += 2) {
               int[] line = out[y0 + row];
               line[x0] = data[inIdx];
               line[x0 + 2] = data[inIdx + 2];
               line[x0 + 4] = data[inIdx + 4];
               line[x0 + 6] = data[inIdx + 6];
               // Steps two block rows, 16 entries, at a time, matching the rows the scale-2
               // transform fills.
               inIdx += 16;
            }
         } else if (subH == 2 && subW == 2) {
            int rowOut = 0;

            for (int row = 0; row < 8; row += 2) {
               int colOut = 0;

               for (int col = 0; col < 8; col += 2) {
                  int value = data[row * 8 + col];
                  out[y0 + rowOut][x0 + colOut] = value;
                  out[y0 + rowOut][x0 + colOut + 2] = value;
                  out[y0 + rowOut + 2][x0 + colOut] = value;
                  out[y0 + rowOut + 2][x0 + colOut + 2] = value;
                  colOut += subW * 2;
               }

               rowOut += subH * 2;
            }
         } else {
            int rowOut = 0;

            for (int row = 0; row < 8; row += 2) {
               int colOut = 0;

               for (int col = 0; col < 8; col += 2) {
                  int value = data[row * 8 + col];

                  for (int i = 0; i < subH; i++) {
                     for (int j = 0; j < subW; j++) {
                        out[y0 + rowOut + i * 2][x0 + colOut + j * 2] = value;
                     }
                  }

                  colOut += subW * 2;
               }

               rowOut += subH * 2;
            }
         }
      } else if (scale == 1) {
         if (subW == 1 && subH == 1) {
            int inIdx = 0;

            for (int row = 0; row < 8; row++) {
               int[] line = out[y0 + row];
               line[x0] = data[inIdx];
               line[x0 + 1] = data[inIdx + 1];
               line[x0 + 2] = data[inIdx + 2];
               line[x0 + 3] = data[inIdx + 3];
               line[x0 + 4] = data[inIdx + 4];
               line[x0 + 5] = data[inIdx + 5];
               line[x0 + 6] = data[inIdx + 6];
               line[x0 + 7] = data[inIdx + 7];
               inIdx += 8;
            }
         } else if (subH == 2 && subW == 2) {
            int inIdx = 0;
            int rowOut = 0;

            for (int row = 0; row < 8; row++) {
               int colOut = 0;

               for (int col = 0; col < 8; col++) {
                  int value = data[inIdx++];
                  int rowx = y0 + rowOut;
                  int colx = x0 + colOut;
                  out[rowx][colx] = value;
                  out[rowx][colx + 1] = value;
                  out[rowx + 1][colx] = value;
                  out[rowx + 1][colx + 1] = value;
                  colOut += subW;
               }

               rowOut += subH;
            }
         } else {
            int inIdx = 0;
            int rowOut = 0;

            for (int row = 0; row < 8; row++) {
               int colOut = 0;

               for (int col = 0; col < 8; col++) {
                  int value = data[inIdx++];

                  for (int i = 0; i < subH; i++) {
                     for (int j = 0; j < subW; j++) {
                        out[y0 + rowOut + i][x0 + colOut + j] = value;
                     }
                  }

                  colOut += subW;
               }

               rowOut += subH;
            }
         }
      } else if (scale == 8) {
         // At scale 8 only the value at data[0] exists; a subsampled component writes it at every
         // 8th position of its footprint, e.g. four positions for factors of 2.
         if (subW == 1 && subH == 1) {
            out[y0][x0] = data[0];
         } else {
            int value = data[0];

            for (int i = 0; i < subH; i++) {
               int col = x0;

               for (int j = 0; j < subW; j++) {
                  out[y0][col] = value;
                  col += 8;
               }

               y0 += 8;
            }
         }
      }
   }

   /**
    * Dequantizes with table and inverse-transforms into 8-bit samples in out, with the 128 level
    * shift and clamping folded into the +384 index of clampTable. scale 8 uses only the DC value,
    * 4 a 2-point transform on the 2×2 corner, 2 a 4-point transform on the 4×4 corner and 1 the
    * full 8×8 transform. Reduced scales fill only every scale-th row and column, and data is used
    * as scratch at scales 1 and 2.
    */
   private void inverseDct(short[] table, int[] data, int[] out, int scale) {
      if (scale == 8) {
         // E.g. coefficient 10 with quantizer 8 gives (80 + 8) >> 3 = 11, and index 11 + 384
         // yields sample 139.
         out[0] = clampTable[(data[0] * table[0] + 8 >> 3) + 384];
      } else if (scale == 4) {
         // The +4 rounds the final shift by 3; the sums and differences form a 2-point transform
         // down the columns and then across the rows.
         int v0 = data[0] * table[0] + 4;
         int v8 = data[8] * table[8];
         int v16 = v0 + v8;
         int v24 = v0 - v8;
         int v1 = data[1] * table[1];
         int v9 = data[9] * table[9];
         int v17 = v1 + v9;
         int v25 = v1 - v9;
         out[0] = clampTable[(v16 + v17 >> 3) + 384];
         out[4] = clampTable[(v16 - v17 >> 3) + 384];
         out[32] = clampTable[(v24 + v25 >> 3) + 384];
         out[36] = clampTable[(v24 - v25 >> 3) + 384];
      } else if (scale == 2) {
         // First pass runs down each of the four columns of the 4×4 corner, dequantizing and
         // storing the results back into data.
         for (int base = 0; base < 4; base++) {
            int v = data[base] * table[base];
            int v16 = data[base + 16] * table[base + 16];
            int v18 = v + v16 << 2;
            int v24 = v - v16 << 2;
            int v2 = data[base + 8] * table[base + 8];
            int v6 = data[base + 24] * table[base + 24];
            int v10 = (v2 + v6) * 4433 + 2048;
            int v14 = v2 * 6270 + v10 >> 11;
            int v22 = v10 - v6 * 15137 >> 11;
            data[base] = v18 + v14;
            data[base + 24] = v18 - v14;
            data[base + 8] = v24 + v22;
            data[base + 16] = v24 - v22;
         }

         // Second pass runs across the four rows from the first pass, writing samples at columns
         // 0, 2, 4 and 6 of block rows 0, 2, 4 and 6.
         for (int base = 0; base < 32; base += 8) {
            int v = data[base] + 32;
            int v16 = v + data[base + 2] << 13;
            int v24 = v - data[base + 2] << 13;
            int v1 = data[base + 1];
            int v3 = data[base + 3];
            int v10 = (v1 + v3) * 4433;
            int v14 = v1 * 6270 + v10;
            int v22 = v10 - v3 * 15137;
            out[base * 2] = clampTable[(v16 + v14 >> 18) + 384];
            out[base * 2 + 6] = clampTable[(v16 - v14 >> 18) + 384];
            out[base * 2 + 2] = clampTable[(v24 + v22 >> 18) + 384];
            out[base * 2 + 4] = clampTable[(v24 - v22 >> 18) + 384];
         }
      } else if (scale == 1) {
         // Rows
         for (int base = 0; base < 64; base += 8) {
            int p1 = data[base + 1];
            if (p1 == 0 && data[base + 2] == 0 && data[base + 3] == 0 && data[base + 4] == 0
                  && data[base + 5] == 0 && data[base + 6] == 0 && data[base + 7] == 0) {
               // A row with only a DC term is constant, so one dequantized value fills it without
               // the full butterfly.
               int dc = data[base] * 5793 * table[base] + 512 >> 10;
               data[base] = dc;
               data[base + 1] = dc;
               data[base + 2] = dc;
               data[base + 3] = dc;
               data[base + 4] = dc;
               data[base + 5] = dc;
               data[base + 6] = dc;
               data[base + 7] = dc;
               continue;
            }

            int v0 = data[base] * 5793 * table[base] + 128 >> 8;
            int v1 = data[base + 4] * 5793 * table[base + 4] + 128 >> 8;
            int v2 = data[base + 2] * table[base + 2];
            int v3 = data[base + 6] * table[base + 6];
            int c1 = p1 * table[base + 1];
            int c7 = data[base + 7] * table[base + 7];
            int v4 = (c1 - c7) * 2896 + 128 >> 8;
            int v7 = (c1 + c7) * 2896 + 128 >> 8;
            int v5 = data[base + 3] * table[base + 3] << 4;
            int v6 = data[base + 5] * table[base + 5] << 4;
            // Even part: positions 0 and 4, then 2 and 6, are combined, with each halving rounded
            // by +1 >> 1.
            int s1 = v0 - v1 + 1 >> 1;
            int s0 = v0 + v1 + 1 >> 1;
            int t = v3 * 1567 + v2 * 3784 + 128 >> 8;
            int s2 = v2 * 1567 - v3 * 3784 + 128 >> 8;
            int s4 = v4 - v6 + 1 >> 1;
            int s6 = v4 + v6 + 1 >> 1;
            int s7 = v7 + v5 + 1 >> 1;
            int s5 = v7 - v5 + 1 >> 1;
            int u3 = s0 - t + 1 >> 1;
            int u0 = s0 + t + 1 >> 1;
            int u2 = s1 - s2 + 1 >> 1;
            int u1 = s1 + s2 + 1 >> 1;
            // Odd part: the terms from positions 1, 3, 5 and 7 are rotated by fixed-point
            // constants with 12 fractional bits, +2048 rounding each shift.
            int w7 = s7 * 3406 + s6 * 2276 + 2048 >> 12;
            int w6 = s6 * 3406 - s7 * 2276 + 2048 >> 12;
            int w4 = s4 * 4017 + s5 * 799 + 2048 >> 12;
            int w5 = s5 * 4017 - s4 * 799 + 2048 >> 12;
            // Each output pairs an even term with an odd one, giving values mirrored about the
            // middle of the row.
            data[base] = u0 + w7;
            data[base + 7] = u0 - w7;
            data[base + 1] = u1 + w4;
            data[base + 6] = u1 - w4;
            data[base + 2] = u2 + w5;
            data[base + 5] = u2 - w5;
            data[base + 3] = u3 + w6;
            data[base + 4] = u3 - w6;
         }

         // Columns
         for (int base = 0; base < 8; base++) {
            // Columns work on row results that are already dequantized, so no table is applied;
            // the final +8 >> 4 removes the remaining scaling and the +384 index adds the level
            // shift and clamps.
            int p1 = data[base + 8];
            if (p1 == 0 && data[base + 16] == 0 && data[base + 24] == 0 && data[base + 32] == 0
                  && data[base + 40] == 0 && data[base + 48] == 0 && data[base + 56] == 0) {
               // A column that is zero apart from its top entry yields one sample repeated down
               // all 8 rows.
               int dc = clampTable[((data[base] * 5793 + 8192 >> 14) + 8 >> 4) + 384];
               out[base] = dc;
               out[base + 8] = dc;
               out[base + 16] = dc;
               out[base + 24] = dc;
               out[base + 32] = dc;
               out[base + 40] = dc;
               out[base + 48] = dc;
               out[base + 56] = dc;
               continue;
            }

            int v0 = data[base] * 5793 + 2048 >> 12;
            int v1 = data[base + 32] * 5793 + 2048 >> 12;
            int v2 = data[base + 16];
            int v3 = data[base + 48];
            int p7 = data[base + 56];
            int v4 = (p1 - p7) * 2896 + 2048 >> 12;
            int v7 = (p1 + p7) * 2896 + 2048 >> 12;
            int v5 = data[base + 24];
            int v6 = data[base + 40];
            int s1 = v0 - v1 + 1 >> 1;
            int s0 = v0 + v1 + 1 >> 1;
            int t = v3 * 1567 + v2 * 3784 + 2048 >> 12;
            int s2 = v2 * 1567 - v3 * 3784 + 2048 >> 12;
            int s4 = v4 - v6 + 1 >> 1;
            int s6 = v4 + v6 + 1 >> 1;
            int s7 = v7 + v5 + 1 >> 1;
            int s5 = v7 - v5 + 1 >> 1;
            int u0 = s0 + t + 1 >> 1;
            int u2 = s1 - s2 + 1 >> 1;
            int u1 = s1 + s2 + 1 >> 1;
            int u3 = s0 - t + 1 >> 1;
            int w7 = s7 * 3406 + s6 * 2276 + 2048 >> 12;
            int w6 = s6 * 3406 - s7 * 2276 + 2048 >> 12;
            int w4 = s4 * 4017 + s5 * 799 + 2048 >> 12;
            int w5 = s5 * 4017 - s4 * 799 + 2048 >> 12;
            out[base] = clampTable[(u0 + w7 + 8 >> 4) + 384];
            out[base + 56] = clampTable[(u0 - w7 + 8 >> 4) + 384];
            out[base + 8] = clampTable[(u1 + w4 + 8 >> 4) + 384];
            out[base + 48] = clampTable[(u1 - w4 + 8 >> 4) + 384];
            out[base + 16] = clampTable[(u2 + w5 + 8 >> 4) + 384];
            out[base + 40] = clampTable[(u2 - w5 + 8 >> 4) + 384];
            out[base + 24] = clampTable[(u3 + w6 + 8 >> 4) + 384];
            out[base + 32] = clampTable[(u3 - w6 + 8 >> 4) + 384];
         }
      }
   }

   /**
    * Decodes one sequential block at full resolution into block, in natural order, through the
    * byte-wise bit reader and the component's DC predictor. Coefficients stay quantized;
    * inverseDct() applies the table. Returns true at the end-of-block symbol or after 64
    * coefficients, false on any read, marker or code error.
    */
   private boolean decodeBlock(HuffmanTable dcTable, HuffmanTable acTable, Span span, int[] block, int scale) {
      System.arraycopy(this.emptyBlock, 0, block, 0, 64);
      int size = this.decodeHuffman(dcTable);
      if (size == 9999) {
         return false;
      }

      int value;
      if (size > 0) {
         value = this.readBits(size);
         if (value == 9999) {
            return false;
         }
      } else {
         value = 0;
      }

      // resetRestartState() zeroes the predictor at each scan start and restart, so the first
      // block's difference is its absolute DC value.
      block[0] = span.dcPredictor += value;
      int limit = spectralEndTable[1];
      int i = 1;

      while (i < 64) {
         int zeroRun = 0;
         int data;

         while (true) {
            data = this.decodeHuffman(acTable);
            // Up to three runs of 16 zeros are merged into zeroRun before the next symbol is used.
            if (data != 240 || zeroRun >= 48) {
               break;
            }

            zeroRun += 16;
         }

         if (data == 9999) {
            return false;
         }

         if (data == 0) {
            return true;
         }

         int bits = data & 15;
         if (i < limit) {
            value = this.readBits(bits);
            if (value == 9999) {
               return false;
            }
         } else {
            // Coefficient not needed: skip its bits
            int available = this.bitCount;
            if (available < bits) {
               int missing = bits - available;

               do {
                  int b = this.source.read();
                  if (b == -1) {
                     return false;
                  }

                  if (b == 255) {
                     int b2;
                     do {
                        b2 = this.source.read();
                     } while (b2 == 255);

                     if (b2 != 0) {
                        PdfLog.logError(this.getObjectNumber(), "Bad DCT data: missing 00 after ff");
                        return false;
                     }
                  }

                  if (missing <= 8) {
                     this.bitBuffer = b;
                     this.bitCount = 8 - missing;
                     break;
                  }

                  missing -= 8;
               } while (missing > 0);
            } else {
               this.bitCount = available - bits;
            }
         }

         // E.g. zeroRun 16 and symbol 0x21 move i on by 18, store the value there and continue
         // after it.
         i = zeroRun + (data >> 4 & 15) + i;
         if (i < 64) {
            block[zigzagOrder[i]] = value;
            i++;
         }
      }

      return true;
   }

   /**
    * Decodes one MCU row for read(): per MCU it checks the restart marker when due, decodes,
    * transforms and stores every block of every component at full resolution into blockPlanes,
    * then converts the MCU's colour. Returns false at the first bad marker or block, which read()
    * turns into end of data.
    */
   private boolean decodeAllBlocks(boolean isColorKeyed, int scale) {
      int[] block = new int[64];
      int[] block2 = new int[64];

      for (int mcuCol = 0; mcuCol < this.width; mcuCol += this.mcuWidth) {
         if (this.restartInterval > 0 && this.restartCountdown == 0) {
            // nextMarker() scans the source for the next marker, so bytes before it are passed
            // over.
            int marker = this.nextMarker();
            if (marker != this.expectedRestartMarker) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT data: incorrect restart marker");
               return false;
            }

            this.expectedRestartMarker++;
            if (this.expectedRestartMarker == 216) {
               this.expectedRestartMarker = 208;
            }

            this.resetRestartState();
         }

         for (int k = 0; k < this.componentCount; k++) {
            int[][] out = this.blockPlanes[k];
            Span span = this.components[k];
            int hSub = span.hSampling;
            int vSub = span.vSampling;
            int compBlockWd = this.mcuWidth / hSub;
            int compBlockHt = this.mcuHeight / vSub;
            int subW = compBlockWd / 8;
            int subH = compBlockHt / 8;

            for (int y = 0; y < this.mcuHeight; y += compBlockHt) {
               for (int x = 0; x < this.mcuWidth; x += compBlockWd) {
                  if (!this.decodeBlock(this.dcTables[this.scan.dcTableIndex[k]], this.acTables[this.scan.acTableIndex[k]], this.components[k], block, 1)) {
                     return false;
                  }

                  this.inverseDct(this.quantTables[this.components[k].quantIndex], block, block2, 1);
                  this.storeBlock(block2, out, subW, subH, mcuCol + x, y, 1);
               }
            }
         }

         this.restartCountdown--;
         this.convertColorRow(mcuCol, false, 1);
      }

      return true;
   }

   /**
    * Runs at each scan start and after every restart marker: drops leftover bits so decoding
    * resumes on a byte boundary, reloads the MCU countdown, and zeroes every DC predictor and any
    * end-of-band run, since data after a restart is coded without reference to earlier blocks.
    */
   private void resetRestartState() {
      this.bitCount = 0;
      this.restartCountdown = this.restartInterval;

      for (int i = 0; i < this.componentCount; i++) {
         this.components[i].dcPredictor = 0;
      }

      this.eobRunLength = 0;
   }

   /**
    * Returns the next entropy-coded bit, MSB first, loading a byte when the buffer is empty with
    * the same 0xFF handling as readBits(); returns -1 at end of data or a marker.
    */
   private int readBit() {
      if (this.bitCount == 0) {
         int b = this.source.read();
         if (b == -1) {
            return -1;
         }

         if (b == 255) {
            int b2;
            do {
               b2 = this.source.read();
            } while (b2 == 255);

            if (b2 != 0) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT data: missing 00 after ff");
               return -1;
            }
         }

         this.bitBuffer = b;
         this.bitCount = 8;
      }

      return this.bitBuffer >>> this.bitCount-- - 1 & 1;
   }

   /**
    * Reads marker segments until a scan header is parsed, storing frame, table, restart and colour
    * data as it goes. Returns true when scan data follows, and false at the trailer, at end of
    * data, or after logging a malformed or unsupported segment. Start-of-image markers are
    * ignored, and any other marker of 224 or above is skipped by its length.
    */
   private boolean readHeaders() {
      boolean done = false;

      while (!done) {
         int marker = this.nextMarker();
         switch (marker) {
            case -1:
               PdfLog.logError(this.getObjectNumber(), "Bad DCT header");
               return false;
            case 192:
            case 193:
               // Sequential frame header parsed inline; the length field is read and not checked.
               this.readUint16();
               int prec = this.source.read();
               this.height = this.readUint16();
               this.width = this.readUint16();
               this.componentCount = this.source.read();
               if (this.componentCount <= 0 || this.componentCount > 4) {
                  PdfLog.logError(this.getObjectNumber(), "Bad number of components in DCT stream");
                  this.componentCount = 0;
                  return false;
               }

               // Only 8-bit samples are supported.
               if (prec != 8) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT precision " + prec);
                  return false;
               }

               for (int i = 0; i < this.componentCount; i++) {
                  this.components[i].id = this.source.read();
                  int s = this.source.read();
                  this.components[i].hSampling = s >>> 4 & 15;
                  this.components[i].vSampling = s & 15;
                  this.components[i].quantIndex = this.source.read();
                  if (!this.isValidComponent(this.components[i])) {
                     PdfLog.logError(this.getObjectNumber(), "Bad DCT component info");
                     return false;
                  }
               }

               this.progressive = false;
               break;
            case 194:
               if (!this.readFrameHeader()) {
                  return false;
               }
               break;
            case 196:
               if (!this.readHuffmanTables()) {
                  return false;
               }
               break;
            case 216:
               break;
            case 217:
               // The trailer ends the image; the scan loop in reset() relies on this false to
               // stop.
               return false;
            case 218:
               if (!this.readScanHeader()) {
                  return false;
               }

               done = true;
               break;
            case 219:
               if (!this.readQuantTables()) {
                  return false;
               }
               break;
            case 221:
               // The restart segment has a fixed length of 4: the 2 length bytes plus the 16-bit
               // interval.
               if (this.readUint16() != 4) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT restart interval");
                  return false;
               }

               this.restartInterval = this.readUint16();
               break;
            case 224:
               if (!this.readJfifHeader()) {
                  return false;
               }
               break;
            case 238:
               if (!this.readAdobeHeader()) {
                  return false;
               }
               break;
            default:
               // The length counts its own two bytes, so length − 2 bytes follow.
               if (marker >= 224) {
                  int length = this.readUint16();

                  for (int i = 0; i < length - 2; i++) {
                     this.source.read();
                  }
               } else {
                  PdfLog.logError(this.getObjectNumber(), "Unknown DCT marker <" + Integer.toHexString(marker) + ">");
                  return false;
               }
         }
      }

      return true;
   }

   /**
    * Parses a progressive frame header like the sequential one and sets progressive; returns false
    * after logging when the component count is outside 1..4, the precision is not 8, or a
    * component fails isValidComponent().
    */
   private boolean readFrameHeader() {
      this.readUint16();
      int prec = this.source.read();
      this.height = this.readUint16();
      this.width = this.readUint16();
      this.componentCount = this.source.read();
      if (this.componentCount <= 0 || this.componentCount > 4) {
         PdfLog.logError(this.getObjectNumber(), "Bad number of components in DCT stream");
         this.componentCount = 0;
         return false;
      } else if (prec != 8) {
         PdfLog.logError(this.getObjectNumber(), "Bad DCT precision " + prec);
         return false;
      } else {
         for (int i = 0; i < this.componentCount; i++) {
            this.components[i].id = this.source.read();
            int s = this.source.read();
            this.components[i].hSampling = s >>> 4 & 15;
            this.components[i].vSampling = s & 15;
            this.components[i].quantIndex = this.source.read();
            if (!this.isValidComponent(this.components[i])) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT component info");
               return false;
            }
         }

         this.progressive = true;
         return true;
      }
   }

   /**
    * Sampling factors must lie in 1..4 and the quantization id must index quantTables; these
    * bounds keep mcuHeight within the 32 rows of blockPlanes.
    */
   private boolean isValidComponent(Span span) {
      return span.hSampling >= 1 && span.hSampling <= 4 && span.vSampling >= 1 && span.vSampling <= 4
            && span.quantIndex >= 0 && span.quantIndex < this.quantTables.length;
   }

   /**
    * Parses a scan header: the components covered, their DC and AC table ids, the spectral band
    * and the successive-approximation bits. The length must be 6 + 2 × count, e.g. 12 for a
    * three-component scan. Returns false after logging on a bad count, length, component id or
    * table id, or, in progressive mode, an invalid band.
    */
   private boolean readScanHeader() {
      int length = this.readUint16();
      this.scan.componentCount = this.source.read();
      if (this.scan.componentCount <= 0 || this.scan.componentCount > 4) {
         PdfLog.logError(this.getObjectNumber(), "Bad number of components in DCT stream");
         this.scan.componentCount = 0;
         return false;
      } else if (length - 3 != 3 + 2 * this.scan.componentCount) {
         PdfLog.logError(this.getObjectNumber(), "Bad DCT scan info block");
         return false;
      } else {
         // fullScan is true only when the scan names as many components as the frame has, since
         // the lazy path decodes every component per MCU.
         this.fullScan = this.scan.componentCount == this.componentCount;

         for (int i = 0; i < this.componentCount; i++) {
            this.scan.selected[i] = false;
         }

         for (int i = 0; i < this.scan.componentCount; i++) {
            int id = this.source.read();
            int m;
            // The i-th frame component is tried first; only on a mismatch is the whole list
            // searched by id.
            if (id != this.components[i].id) {
               for (m = 0; m < this.componentCount && id != this.components[m].id; m++) {
               }

               if (m == this.componentCount) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT component ID in scan info block");
                  return false;
               }
            } else {
               m = i;
            }

            this.scan.selected[m] = true;
            int s = this.source.read();
            this.scan.dcTableIndex[m] = s >>> 4 & 15;
            this.scan.acTableIndex[m] = s & 15;
            // Ids of 4 or more are rejected because dcTables and acTables hold 4 entries each.
            if (this.scan.dcTableIndex[m] >= this.dcTables.length || this.scan.acTableIndex[m] >= this.acTables.length) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT Huffman table index in scan info block");
               return false;
            }
         }

         this.scan.spectralStart = this.source.read();
         this.scan.spectralEnd = this.source.read();
         int s = this.source.read();
         this.scan.successiveHigh = s >>> 4 & 15;
         this.scan.successiveLow = s & 15;
         // A progressive band must satisfy 0 ≤ start ≤ end ≤ 63, since the decoder walks
         // zigzagOrder from start to end.
         if (this.progressive && (this.scan.spectralStart < 0 || this.scan.spectralEnd > 63 || this.scan.spectralStart > this.scan.spectralEnd)) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT scan info block");
            return false;
         }

         return true;
      }
   }

   /**
    * Reads one or more quantization tables from a segment, each a byte with precision in the high
    * nibble and id in the low one, then 64 entries in zigzag order stored in natural order. An
    * 8-bit table takes 65 bytes and a 16-bit one 129, so a segment of length 67 holds one 8-bit
    * table. Precision above 1 or an id of 4 or more fails.
    */
   private boolean readQuantTables() {
      int length = this.readUint16();

      for (length -= 2; length > 0; length -= 65) {
         int b = this.source.read();
         int prec = b >> 4 & 15;
         int index = b & 15;
         if (prec > 1 || index >= 4) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT quantization table");
            return false;
         }

         if (index == this.quantTableCount) {
            this.quantTableCount = index + 1;
         }

         for (int i = 0; i < 64; i++) {
            if (prec != 0) {
               // 16-bit entries are read big-endian and stored as short.
               this.quantTables[index][zigzagOrder[i]] = (short)this.readUint16();
            } else {
               this.quantTables[index][zigzagOrder[i]] = (short)this.source.read();
            }
         }

         // A 16-bit table takes 64 bytes more than the 65 the loop step subtracts.
         if (prec != 0) {
            length -= 64;
         }
      }

      return true;
   }

   /**
    * Reads one or more Huffman tables from a segment: a byte whose bit 4 selects AC over DC and
    * whose low nibble is the id, 16 counts of codes per length, then the symbols. Each table takes
    * 17 bytes plus its symbol count from the remaining length.
    */
   private boolean readHuffmanTables() {
      int length = this.readUint16();

      for (length -= 2; length > 0; length -= 17) {
         int b = this.source.read();
         int index = b & 15;
         if (index >= 4) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT Huffman table");
            return false;
         }

         HuffmanTable table;
         if ((b & 16) != 0) {
            if (index >= this.huffmanAcCount) {
               this.huffmanAcCount = index + 1;
            }

            table = this.acTables[index];
         } else {
            if (index >= this.huffmanDcCount) {
               this.huffmanDcCount = index + 1;
            }

            table = this.dcTables[index];
         }

         int sum = 0;
         short code = 0;

         for (int i = 1; i <= 16; i++) {
            b = this.source.read();
            // For length i: offsets is the index of its first symbol, firstCodes its first code
            // and codeLimits one past its last, and the next length starts at that limit doubled.
            // E.g. counts 0, 3, 1 give codes 00 to 10 at length 2 and 110 at length 3.
            table.offsets[i] = (short)sum;
            table.firstCodes[i] = code;
            table.lengthCounts[i] = (short)b;
            int next = code + b;
            table.codeLimits[i] = (short)next;
            sum += b;
            code = (short)(next << 1);
         }

         // Rejects a table with more symbols than the symbols array holds.
         if (sum > table.symbols.length) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT Huffman table");
            return false;
         }

         // Symbols are stored as 0..255.
         for (int i = 0; i < sum; i++) {
            table.symbols[i] = (short)(this.source.read() & 0xFF);
         }

         length -= sum;
      }

      return true;
   }

   /**
    * Reads an APP0 segment, setting hasJfif when its first 5 bytes match a fixed identifier, and
    * skips the rest by the length field. A segment too short for the identifier is skipped whole.
    * Returns false after logging if the data ends early.
    */
   private boolean readJfifHeader() {
      byte[] data = new byte[5];
      int length = this.readUint16();
      int remaining = length - 2;

      if (remaining >= 5) {
         for (int i = 0; i < 5; i++) {
            int b = this.source.read();
            if (b == -1) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT APP0 marker");
               return false;
            }

            data[i] = (byte)b;
         }

         // length − 7 accounts for the 2 length bytes and the 5 identifier bytes already consumed.
         remaining = length - 7;
         if (data[0] == 74 && data[1] == 70 && data[2] == 73 && data[3] == 70 && data[4] == 0) {
            this.hasJfif = true;
         }
      }

      while (remaining > 0) {
         if (this.source.read() == -1) {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT APP0 marker");
            return false;
         }

         remaining--;
      }

      return true;
   }

   /**
    * Reads an APP14 segment that must be at least 14 bytes counting its length field. When the
    * first 5 bytes match a fixed identifier, the last of the 12 bytes read sets colorTransform,
    * overriding the caller's value and the default chosen in reset(). Any other identifier, a
    * short length or early end of data fails.
    */
   private boolean readAdobeHeader() {
      byte[] data = new byte[12];
      int length = this.readUint16();
      if (length < 14) {
         PdfLog.logError(this.getObjectNumber(), "Bad DCT Adobe APP14 marker");
         return false;
      } else {
         int i;
         for (i = 0; i < 12; i++) {
            int b = this.source.read();
            if (b == -1) {
               PdfLog.logError(this.getObjectNumber(), "Bad DCT Adobe APP14 marker");
               return false;
            }

            data[i] = (byte)b;
         }

         if (data[0] == 65 && data[1] == 100 && data[2] == 111 && data[3] == 98 && data[4] == 101) {
            this.colorTransform = data[11] & 0xFF;
            // i restarts at 14 to count the 2 length bytes and 12 data bytes already read.
            i = 14;

            while (i < length) {
               if (this.source.read() == -1) {
                  PdfLog.logError(this.getObjectNumber(), "Bad DCT Adobe APP14 marker");
                  return false;
               }

               i++;
            }

            return true;
         } else {
            PdfLog.logError(this.getObjectNumber(), "Bad DCT Adobe APP14 marker");
            return false;
         }
      }
   }

   /**
    * Skips bytes up to an 0xFF, passes further 0xFF fill bytes and returns the next byte unless it
    * is 0; an 0xFF 00 pair is stuffed data and the search goes on. At end of data the -1 byte
    * takes the same path, the next read also gives -1, and that -1 is returned.
    */
   private int nextMarker() {
      while (true) {
         int b = this.source.read();
         if (b != 255 && b != -1) {
            continue;
         }

         int b2;
         do {
            b2 = this.source.read();
         } while (b2 == 255);

         if (b2 != 0) {
            return b2;
         }
      }
   }

   /**
    * Buffered counterpart of nextMarker() for readRow(): discards leftover bits, returns a marker
    * already found by fillBitBuffer() if one is pending, and otherwise searches the chunk buffer;
    * -1 at end of data.
    */
   private int readMarker() {
      this.bitCount = 0;
      int marker = this.pendingMarker;
      if (marker != -1) {
         // A marker already met while filling the bit buffer
         this.pendingMarker = -1;
         return marker;
      }

      while (true) {
         int b = this.readInputByte();
         if (b != 255 && b != -1) {
            continue;
         }

         int b2;
         do {
            b2 = this.readInputByte();
         } while (b2 == 255);

         if (b2 != 0) {
            return b2;
         }
      }
   }

   /**
    * Reads a big-endian 16-bit value, e.g. bytes 0x01 0x2C give 300, or -1 if either byte is
    * missing.
    */
   private int readUint16() {
      int b1 = this.source.read();
      if (b1 == -1) {
         return -1;
      } else {
         int b2 = this.source.read();
         return b2 == -1 ? -1 : b1 << 8 | b2;
      }
   }

   /**
    * Refills the whole chunk buffer from the source and rewinds inputPos; an IOException is
    * reported as -1, and callers treat any result of 0 or less as end of data.
    */
   private int fillInputBuffer() {
      try {
         this.inputLimit = this.source.readBytes(this.inputBuffer, 0, 4096);
      } catch (IOException e) {
         this.inputLimit = -1;
      }

      this.inputPos = 0;
      return this.inputLimit;
   }

   /**
    * Tops up bitBuffer one byte at a time until more than 24 bits are unread, dropping stuffed
    * zero bytes, and returns the bit count or -1 at end of data. A real marker is kept in
    * pendingMarker and the buffer padded to 32 bits with zeros, so the codes already buffered can
    * still be decoded; a later call with the marker still pending logs an error and returns -1.
    */
   private int fillBitBuffer() {
      if (this.pendingMarker == -1) {
         while (this.bitCount <= 24) {
            if (this.inputPos >= this.inputLimit && this.fillInputBuffer() <= 0) {
               return -1;
            }

            int newBits = this.inputBuffer[this.inputPos++] & 255;
            if (newBits == 255) {
               int next;
               do {
                  if (this.inputPos >= this.inputLimit && this.fillInputBuffer() <= 0) {
                     return -1;
                  }

                  next = this.inputBuffer[this.inputPos++] & 255;
               } while (next == 255);

               if (next != 0) {
                  this.pendingMarker = next;
                  // Moves the unread bits to the top of the word with zeros below, and a bitCount
                  // of 32 marks the buffer full.
                  this.bitBuffer <<= 32 - this.bitCount;
                  this.bitCount = 32;
                  break;
               }
            }

            // Older bits move up; readers extract downward from bitCount and mask, so bits above
            // that position are ignored.
            this.bitBuffer = this.bitBuffer << 8 | newBits;
            this.bitCount += 8;
         }

         return this.bitCount;
      } else {
         PdfLog.logError(this.getObjectNumber(), "Bad DCT data: missing 00 after ff");
         return -1;
      }
   }

   /**
    * Returns the next chunk-buffer byte as 0..255, refilling when it is used up, or -1 when the
    * source has no more data.
    */
   private int readInputByte() {
      int b;
      if (this.inputPos >= this.inputLimit) {
         if (this.fillInputBuffer() <= 0) {
            return -1;
         }

         b = this.inputBuffer[this.inputPos++];
      } else {
         b = this.inputBuffer[this.inputPos++];
      }

      return b & 255;
   }

   /**
    * colorTransform is the caller's choice, with -1 leaving it to reset() and the image headers.
    * Component records and tables are allocated once here; row and plane buffers stay null until
    * reset() knows the image size.
    */
   public JpegDecoder(PdfStream source, int colorTransform) {
      super(source);
      this.plane0 = this.blockPlanes[0];
      this.plane1 = this.blockPlanes[1];
      this.plane2 = this.blockPlanes[2];
      this.plane3 = this.blockPlanes[3];
      this.emptyBlock = new int[64];
      this.colorTransform = colorTransform;
      this.fullScan = false;
      this.progressive = false;
      this.height = 0;
      this.width = 0;
      this.mcuHeight = 0;
      this.mcuWidth = 0;
      this.componentCount = 0;
      this.componentIndex = 0;
      this.blockRow = 0;
      this.currentRow = 0;
      this.currentColumn = 0;

      for (int i = 0; i < 4; i++) {
         this.components[i] = new Span((byte) 0);
         this.dcTables[i] = new HuffmanTable((byte) 0);
         this.acTables[i] = new HuffmanTable((byte) 0);

         for (int j = 0; j < 32; j++) {
            this.blockPlanes[i][j] = null;
         }

         this.outputPlanes[i] = null;
      }

      // Fills the shared clamp table once: indexes 0..255 hold 0, 256..511 the identity and
      // 512..767 hold 255, so clampTable[v + 256] clamps any v in −256..511.
      if (!tablesInitialized) {
         for (int i = -256; i < 0; i++) {
            clampTable[256 + i] = 0;
         }

         for (int i = 0; i < 256; i++) {
            clampTable[256 + i] = i;
         }

         for (int i = 256; i < 512; i++) {
            clampTable[256 + i] = 255;
         }

         tablesInitialized = true;
      }
   }
}
