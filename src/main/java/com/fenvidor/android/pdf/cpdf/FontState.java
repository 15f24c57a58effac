/*
 * Parses a content string of text-state operators and records the fill colour, font size, font
 * name and leading it sets, accepting numbers as either Integer or Float operands. Gaps are filled
 * with defaults when the parse ends or throws.
 */
package com.fenvidor.android.pdf.cpdf;

final class FontState {
   /**
    * Each field stays null until an operator sets it; leading is stored in hundredths.
    */
   Float fontSize;
   Integer leading;
   String fontName;
   PdfColor fillColor;
   String content;

   public final void parseContent(String aPdfContent) {
      this.content = aPdfContent;

      try {
         ContentParser parser = new ContentParser(aPdfContent);
         OperandStack op = null;

         // Later operators overwrite earlier ones, so the last rg, g, Tf or TL in the string wins.
         while((op = parser.parse()) != null) {
            String operator = op.operator;
            if (operator.equals("rg")) {
               // Operands come off the stack in reverse order, so blue is popped first and red
               // last.
               Object blue = op.pop();
               Object green = op.pop();
               Object red = op.pop();
               double r = red instanceof Integer ? (double)(Integer)red : (double)(Float)red;
               double g = green instanceof Integer ? (double)(Integer)green : (double)(Float)green;
               double b = blue instanceof Integer ? (double)(Integer)blue : (double)(Float)blue;
               this.fillColor = new PdfColor(r, g, b);
            } else if (operator.equals("g")) {
               Object gray = op.pop();
               // The gray level 0..1 is scaled to 0..255 and copied into red, green and blue with
               // the alpha byte set. Gray 0.5 gives level 127 and colour 0xFF7F7F7F.
               int level = (int)((gray instanceof Integer ? (float)(Integer)gray : (Float)gray) * 255.0F);
               this.fillColor = new PdfColor(-16777216 | level << 16 | level << 8 | level);
            } else if (operator.equals("Tf")) {
               Object size = op.pop();
               this.fontSize = size instanceof Integer ? (float)(Integer)size : (Float)size;
               // A name without a leading slash leaves fontName unchanged. A non-String operand
               // throws and lands in the catch block.
               String name = (String)op.pop();
               if (name.startsWith("/")) {
                  this.fontName = name.substring(1);
               }
            } else if (operator.equals("TL")) {
               Object lead = op.pop();
               // A TL of 14 is stored as 1400.
               this.leading = (int)((lead instanceof Integer ? (float)(Integer)lead : (Float)lead) * 100.0F);
            }
         }

         if (this.fillColor == null) {
            // -16777216 is the value the g branch builds for gray 0. When the parse ends normally,
            // only the colour gets a default; size, name and leading stay null if nothing set
            // them.
            this.fillColor = new PdfColor(-16777216);
         }
      } catch (Exception e) {
         // Any exception, such as a bad cast or a missing operand, keeps whatever was parsed
         // before it and fills only the gaps: the g-branch colour for gray 0, size 12 (also
         // replacing 0), Helvetica and zero leading.
         if (this.fillColor == null) {
            this.fillColor = new PdfColor(-16777216);
         }

         if (this.fontSize == null || this.fontSize == 0.0F) {
            this.fontSize = 12.0F;
         }

         if (this.fontName == null) {
            this.fontName = "Helvetica";
         }

         if (this.leading == null) {
            this.leading = 0;
         }
      }

   }

   public FontState() {
   }
}
