/*
 * Abstract byte source for PDF stream data. Subclasses supply read, peek, seek, reset, the object
 * number and the dictionary. The base class builds bulk reads and line reads on top of read and
 * peek. createFilterChain reads /Filter and /DecodeParms from a stream dictionary and wraps one
 * decoder per filter around this stream, each decoder reading from the one before it, and returns
 * the outermost. The remaining methods are overridable hooks with fixed defaults: no-op finish,
 * offset 0, no parent, and an exception from getRawChar.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.IOException;

public abstract class PdfStream {
   private final int bufferLimit = 100000;

   public PdfStream() {
   }

   public abstract void reset();

   public abstract int read();

   public abstract int peek();

   public abstract void seek(int position, int direction);

   public abstract com.fenvidor.android.pdf.pdf.DictBackedStream getSource();

   public abstract PDFDict getDictionary();

   /**
    * Copies up to limit bytes into buffer starting at off, stopping early at end of data. It
    * returns -1 only when the very first read hits the end. With 3 bytes left and limit 10, it
    * returns 3, and the next call returns -1.
    */
   public int readBytes(byte[] buffer, int off, int limit) throws IOException {
      int index = 0;

      while(index < limit) {
         int data = this.read();
         if (data != -1) {
            buffer[off] = (byte)data;
            ++index;
            ++off;
         } else if (index == 0) {
            return -1;
         } else {
            break;
         }
      }

      return index;
   }

   public final void rewind(int base) {
      this.seek(base, 0);
   }

   /**
    * Reads one line into str, ending at LF, CR or CR LF; the LF after a CR is consumed too, and
    * terminators are not stored. The result is -1 only if the stream is already at its end, and 0
    * for an empty line. The return value is capped at 1024, so str must hold 1024 chars for long
    * lines.
    */
   public int readLine(char[] str) {

      if(this.peek() == -1){
         return -1;
      }
      else {
         int length = 0;
         int c=0;
         while((c = this.read()) != -1) {
            if(c == '\n') {
               break;
            }

            if(c == '\r') {
               if(this.peek() == '\n') {
                  this.read();
               }
               break;
            }

            // Characters past the 1024th are still read, so the stream advances to the next line,
            // but they are dropped.
            if(length < 1024) {
               str[length] = (char)c;
            }

            ++length;
         }

         if(length < 1024) {
            return length;
         }
         else {
            return 1024;
         }

      }
   }

   /**
    * /F and /DP are read only when the long keys are absent. A single name builds one decoder. An
    * array builds decoders in order, each wrapping the previous one, so [/AHx /Fl] returns a Flate
    * decoder reading from an ASCIIHex decoder that reads this stream. A value that is neither a
    * name nor an array is logged and ignored, and this stream is returned.
    */
   public final PdfStream createFilterChain(PDFDict dictionary) {
      Object filter = dictionary.getResolved("/Filter");
      if (filter == null) {
         filter = dictionary.getResolved("/F");
      }

      Object filterInputStream = dictionary.getResolved("/DecodeParms");
      if (filterInputStream == null) {
         filterInputStream = dictionary.getResolved("/DP");
      }

      PdfStream stream;
      if (filter instanceof String && ((String)filter).startsWith("/")) {
         filter = this.createFilter((String)filter, this, filterInputStream);
      } else if (filter instanceof PdfArray) {
         stream = this;
         PdfArray array = (PdfArray)filter;

         for(int i = 0; i < array.items.size(); ++i) {
            Object filterArray = array.getResolved(i);
            Object filterParameters = null;
            // Per-filter parameters are taken by index only when /DecodeParms is an array. A
            // single parameter dictionary is not applied to the array's filters.
            if (filterInputStream instanceof PdfArray) {
               filterParameters = ((PdfArray)filterInputStream).getResolved(i);
            }

            String str;
            if (filterArray instanceof String && (str = (String)filterArray).startsWith("/")) {
               stream = this.createFilter(str, stream, filterParameters);
            } else {
               // A non-name entry is logged and replaced by an EmptyFilterStream, which the later
               // filters then wrap.
               PdfLog.logError(this.getObjectNumber(), "Bad filter name");
               stream = new EmptyFilterStream(stream);
            }
         }

         filter = stream;
      } else if (filter != null) {
         PdfLog.logError(this.getObjectNumber(), "Bad 'Filter' attribute in stream");
         filter = this;
      } else {
         filter = this;
      }

      stream = (PdfStream)filter;
      return stream;
   }

   /**
    * Maps a full or abbreviated filter name to a decoder wrapping stream. Parameters are read only
    * from a PDFDict, and an entry of the wrong type keeps its default. Unknown names are logged
    * and produce an EmptyFilterStream.
    */
   private PdfStream createFilter(String filterName, PdfStream stream, Object filterInputStream) {
      Object filterParameters = filterInputStream;
      if (filterName != "/ASCIIHexDecode" && filterName != "/AHx") {
         if (filterName != "/ASCII85Decode" && filterName != "/A85") {
            if (filterName != "/LZWDecode" && filterName != "/LZW") {
               if (filterName == "/RunLengthDecode" || filterName == "/RL") {
                  return new RunLengthStream(stream);
               }

               if (filterName == "/CCITTFaxDecode" || filterName == "/CCF") {
                  // Defaults when parameters are absent: K 0, 1728 columns, 0 rows, and EndOfLine,
                  // EncodedByteAlign and BlackIs1 all false.
                  int k = 0;
                  boolean endOfLine = false;
                  boolean encodedByteAlign = false;
                  int columns = 1728;
                  int rows = 0;
                  boolean blackIs1 = false;
                  boolean endOfBlock = true;
                  if (filterParameters instanceof PDFDict) {
                     PDFDict parms = (PDFDict)filterParameters;
                     Object o = parms.getResolved("/K");
                     if (o instanceof Integer) {
                        k = (Integer)o;
                     }

                     o = parms.getResolved("/EndOfLine");
                     if (o instanceof Boolean) {
                        endOfLine = (Boolean)o;
                     }

                     o = parms.getResolved("/EncodedByteAlign");
                     if (o instanceof Boolean) {
                        encodedByteAlign = (Boolean)o;
                     }

                     o = parms.getResolved("/Columns");
                     if (o instanceof Integer) {
                        columns = (Integer)o;
                     }

                     o = parms.getResolved("/Rows");
                     if (o instanceof Integer) {
                        rows = (Integer)o;
                     }

                     // /EndOfBlock, when present, replaces the end-of-block default of true
                     o = parms.getResolved("/EndOfBlock");
                     if (o instanceof Boolean) {
                        endOfBlock = (Boolean)o;
                     }

                     o = parms.getResolved("/BlackIs1");
                     if (o instanceof Boolean) {
                        blackIs1 = (Boolean)o;
                     }
                  }

                  // The end-of-block flag defaults to true unless /EndOfBlock overrides it.
                  return new FaxDecoder(stream, k, endOfLine, encodedByteAlign, columns, rows, endOfBlock, blackIs1);
               }

               if (filterName != "/DCTDecode" && filterName != "/DCT") {
                  if (filterName != "/FlateDecode" && filterName != "/Fl") {
                     if (filterName == "/JBIG2Decode") {
                        Object streamToDecode = null;
                        // The resolved /JBIG2Globals value is passed on, or null when there is no
                        // parameter dictionary.
                        if (filterParameters instanceof PDFDict) {
                           PDFDict dict = (PDFDict)filterParameters;
                           streamToDecode = dict.getResolved("/JBIG2Globals");
                        }

                        return new DecodeFilter(stream, streamToDecode);
                     } else if (filterName == "/JPXDecode") {
                        return new ColorStream(stream);
                     } else {
                        PdfLog.logError(this.getObjectNumber(), "Unknown filter '" + filterName + "'");
                        return new EmptyFilterStream(stream);
                     }
                  } else {
                     // Defaults: predictor 1, one column, one color and 8 bits per component.
                     byte predictor = 1;
                     byte columns = 1;
                     byte colors = 1;
                     byte bpc = 8;
                     int predictor_int;
                     int colors_float;
                     int columns_int;
                     int bpc_int;
                     if (filterParameters instanceof PDFDict) {
                        PDFDict obj = (PDFDict)filterParameters;
                        Object predictorValue = obj.getResolved("/Predictor");
                        if (predictorValue instanceof Integer) {
                           predictor_int = (Integer)predictorValue;
                        } else {
                           predictor_int = predictor;
                        }

                        Object columnsValue = obj.getResolved("/Columns");
                        if (columnsValue instanceof Integer) {
                           columns_int = (Integer)columnsValue;
                        } else {
                           columns_int = columns;
                        }

                        Object colorsValue = obj.getResolved("/Colors");
                        if (colorsValue instanceof Integer) {
                           colors_float = (Integer)colorsValue;
                        } else {
                           colors_float = colors;
                        }

                        Object bpcValue = obj.getResolved("/BitsPerComponent");
                        if (bpcValue instanceof Integer) {
                           bpc_int = (Integer)bpcValue;
                        } else {
                           // /BPC is tried only when /BitsPerComponent is missing or not an
                           // integer.
                           bpcValue = obj.getResolved("/BPC");
                           if (bpcValue instanceof Integer) {
                              bpc_int = (Integer)bpcValue;
                           } else {
                              bpc_int = bpc;
                           }
                        }
                     } else {
                        predictor_int = predictor;
                        columns_int = columns;
                        colors_float = colors;
                        bpc_int = bpc;
                     }

                     // FilterContext is chosen only when the predictor is neither 1 nor 2 and
                     // colors is not 4. Predictor 12 with 3 colors uses FilterContext, while
                     // predictor 12 with 4 colors, or predictor 2 with any colors, uses
                     // FlateStream.
                     if (predictor_int != 1 && predictor_int != 2 && colors_float != 4) {
                        return new FilterContext(stream, predictor_int, columns_int, colors_float, bpc_int);
                     } else {
                        return new FlateStream(stream, predictor_int, columns_int, colors_float, bpc_int);
                     }
                  }
               } else {
                  // -1 is passed to JpegDecoder when /ColorTransform is absent or not an integer.
                  int transform = -1;
                  if (filterParameters instanceof PDFDict) {
                     PDFDict obj = (PDFDict)filterParameters;
                     Object transformValue = obj.getResolved("/ColorTransform");
                     if (transformValue instanceof Integer) {
                        transform = (Integer)transformValue;
                     }
                  }

                  return new JpegDecoder(stream, transform);
               }
            } else {
               // Same defaults as Flate plus EarlyChange 1. Bits per component comes only from
               // /BitsPerComponent here, with no /BPC fallback.
               byte predictor = 1;
               byte columns = 1;
               byte colors = 1;
               int bpc = 8;
               byte early = 1;
               int predictor_int;
               int colors_float;
               int columns_int;
               int early_int;
               if (filterParameters instanceof PDFDict) {
                  PDFDict obj = (PDFDict)filterParameters;
                  Object predictorValue = obj.getResolved("/Predictor");
                  if (predictorValue instanceof Integer) {
                     predictor_int = (Integer)predictorValue;
                  } else {
                     predictor_int = predictor;
                  }

                  Object columnsValue = obj.getResolved("/Columns");
                  if (columnsValue instanceof Integer) {
                     columns_int = (Integer)columnsValue;
                  } else {
                     columns_int = columns;
                  }

                  Object colorsValue = obj.getResolved("/Colors");
                  if (colorsValue instanceof Integer) {
                     colors_float = (Integer)colorsValue;
                  } else {
                     colors_float = colors;
                  }

                  Object value = obj.getResolved("/BitsPerComponent");
                  if (value instanceof Integer) {
                     bpc = (Integer)value;
                  }

                  value = obj.getResolved("/EarlyChange");
                  if (value instanceof Integer) {
                     early_int = (Integer)value;
                  } else {
                     early_int = early;
                  }
               } else {
                  predictor_int = predictor;
                  columns_int = columns;
                  colors_float = colors;
                  early_int = early;
               }

               return new LzwStream(stream, predictor_int, columns_int, colors_float, bpc, early_int);
            }
         } else {
            return new FileItemActionListener(stream);
         }
      } else {
         return new AsciiHexStream(stream);
      }
   }

   public void finish() {
   }

   public abstract int getObjectNumber();

   /**
    * Base defaults are offset 0 and no parent stream; subclasses can override both.
    */
   public int getOffset() {
      return 0;
   }

   public PdfStream getParentStream() {
      return null;
   }

   /**
    * The base class throws InternalException, so callers may use this only on streams that
    * override it.
    */
   public int getRawChar() {
      throw new InternalException("called getRawChar() on non-predictor stream");
   }

   /**
    * Returns a new StreamCursor with offset and count at zero on each call.
    */
   public StreamCursor getPredictorState() {
      return new StreamCursor();
   }

   public String toString() {
      return "<stream>";
   }
}
