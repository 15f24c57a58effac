package com.tf.show.filter;

import com.tf.common.util.ContentFormatDetector;
import com.tf.common.util.PlatformUtil;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

/**
 * Formats are compared by identity (==), so only the constants below are meaningful. NONE and
 * EMPTY are distinct objects.
 */
final public class ShowFormat {

   /** Unknown file type. */
   public static final ShowFormat NONE = new ShowFormat(null, null);

   /** The OOXML PowerPoint format. */
   public static ShowFormat PPTX;
   static {
      // The property is read once, during class initialization; later changes to it have no
      // effect.
      String loadingType = System.getProperty("tfo.show.partial.loading");
      // Mobile runtimes always use the partial classes. Elsewhere only the value "true", in any
      // case, selects them.
      if (PlatformUtil.isMobileRuntime() || (loadingType != null && Boolean.parseBoolean(loadingType))) {
         // partial reader and writer
         PPTX = new ShowFormat("com.tf.show.filter.xml.PartialPptxReader", "com.tf.show.filter.xml.PartialPptxWriter",
               "com.tf.show.filter.xml.PptXWriter");
      } else { // default
            // Both branches name the same partial writer class.
            PPTX = new ShowFormat("com.tf.show.filter.xml.PptxReader", "com.tf.show.filter.xml.PptXWriter",
               "com.tf.show.filter.xml.PptXWriter");
      }
   }
   
   /** The binary PowerPoint format. */
   public static final ShowFormat PPT;
   static {
      String loadingType = System.getProperty("tfo.show.partial.loading");
      if (PlatformUtil.isMobileRuntime() || (loadingType != null && Boolean.parseBoolean(loadingType))) {
         // partial reader and writer
         PPT = new ShowFormat("com.tf.show.filter.binary.partial.PartialPptReader", "com.tf.show.filter.binary.partial.PartialPptWriter");
      } else { // default
         // PPT uses the two-argument constructor, so its partialWriterClassName stays null.
         PPT = new ShowFormat("com.tf.show.filter.binary.PptReader", "com.tf.show.filter.binary.PptWriter");
      }
   }

   /** PDF format. */
   public static final ShowFormat PDF = new ShowFormat(null, "com.tf.show.editor.filter.PDFWriter");

   /** SVG format. */
   public final static ShowFormat SVG = new ShowFormat(null, "com.tf.show.editor.filter.SVGWriter");

   /** empty ShowFormat. */
   public final static ShowFormat EMPTY = new ShowFormat(null, null);


   /**
    * ODP has a reader only; its writerClassName is null.
    */
   public final static ShowFormat ODP = new ShowFormat("com.tf.show.filter.odp.OdpReader", null);

   /** Reader class name. */
   final String readerClassName;

   /** Writer class name. */
   final String writerClassName;

   /** Patial writer class name. */
   String partialWriterClassName;

   /**
    * Leaves partialWriterClassName null; only PPTX sets it.
    */
   private ShowFormat(String reader, String writer) {
      readerClassName = reader;
      writerClassName = writer;
   }

   private ShowFormat(String reader, String writer, String pw) {
      this(reader, writer);
      partialWriterClassName = pw;
   }


   /**
    * Gets the file type code by reading the file format and the file extension.<br>
    * This needs all of file format, filename and session object itself.<br>
    * use detectFormat method to detect the show file type code.
    *
    * @see FormatDetector
    * @param fnm filename
    * @param session DocumentSession
    * @return file type code
    */
   public static int getFileTypeCode(final String fnm, DocumentSession session, RoBinary bin) {
      // The format comes from the file content; the extension only picks the variant. For example,
      // PPT content named .pps gives 303.
      ShowFormat sf = detectFormat(session, bin);

      ShowFileExtension type = ShowFileExtension.fromFileName(fnm);

      if (sf == PPT) {
         if (ShowFileExtension.POT.equals(type)) {
            return 302;
         } else if (ShowFileExtension.PPS.equals(type)) {
             return 303;
         }
         return 301;
      } else if (sf == PPTX) {
         if (ShowFileExtension.POTX.equals(type)) {
            return 305;
         } else if (ShowFileExtension.PPSX.equals(type)) {
            return 306;
         }
         return 304;
      } else if (sf == ODP) {
         return 309;
      }

      // Returns -1 for content that is not detected as PPT, PPTX or ODP, whatever the extension
      // says.
      return -1;
   }

   /**
    * Gets the file type code by reading the file extension only. The extension will be acquired from the filename.
    *
    * @param fnm file name
    *            only without path
    * @return file type code
    */
   public static int getFileTypeCodeByExtension(final String fnm) {
      ShowFileExtension type = ShowFileExtension.fromFileName(fnm);

      ShowFormat sf = type.format;

      if (sf == PPT) {
         if (ShowFileExtension.POT.equals(type)) {
            return 302;
         } else if (ShowFileExtension.PPS.equals(type)) {
             return 303;
         }
         return 301;
      } else if (sf == PPTX) {
         if (ShowFileExtension.POTX.equals(type)) {
            return 305;
         } else if (ShowFileExtension.PPSX.equals(type)) {
            return 306;
         }
         return 304;
      } else if (sf == ODP) {
         return 309;
      } 

      // Fallback: the exact, case-sensitive extension "show" maps to the PPTX code 304.
      String type1 = ShowFileExtension.getExtension(fnm);
      if (type1 == null || !type1.equals("show")) {
         return -1;
      }
      return 304;
   }

   /**
    * Return the detected format.
    *
    * @param c The DocumentSession
    * @param bin The incoming RoBinary.
    * @return A ShowFormat indicating the detected format.
    */
   public static ShowFormat detectFormat(DocumentSession c, RoBinary bin) {
      int detectedFormat = -1;
      // The session's own detection is used when bin is the session binary. Otherwise a new
      // detector on bin is stored in the session under session.decrypted.detector before detection
      // runs.
      if (c.getBinary() == bin) {
         detectedFormat = ContentFormatDetector.detect(c);
      } else {
          ContentFormatDetector d = new ContentFormatDetector(bin);
          c.setAttribute("session.decrypted.detector", d);
          detectedFormat = d.detectFormat(c);
      }

      ShowFormat format = NONE;
      switch (detectedFormat) {
          // Both -6 and 301 map to PPT; any code not listed gives NONE.
          case -6:
          case 301:
            format = PPT;
            break;
          case 304:
              format = PPTX;
              break;
          case 309:
              format = ODP;
              break;
       }

      return format;
  }
}
