/*
 * Splits a content-stream string into one operator at a time, together with the operands that come
 * before it. Each call to parse continues from the shared position, so repeated calls walk through
 * the whole text in order. Tokens are numbers, names beginning with '/', and any other run of
 * non-whitespace, which is taken as the operator.
 */
package com.fenvidor.android.pdf.cpdf;

final class ContentParser {
   private int position;
   private byte[] data;

   /**
    * The bytes come from the platform default charset, so positions count bytes rather than chars.
    */
   public ContentParser(String text) {
      this.data = text.getBytes();
   }

   /**
    * Reads from position up to the next whitespace byte or the end of data. Position must be
    * inside data on entry, because the first byte is read before any bounds check.
    */
   private String readToken() {
      int start = this.position;

      do {
         int current = this.data[this.position];
         if(Character.isWhitespace(current & 255)) {
            break;
         }

         ++this.position;
      } while(this.position != this.data.length);

      return new String(this.data, start, this.position - start);
   }

   // Collects operands up to the next operator; returns null when no operator follows.
   public final OperandStack parse() {
      OperandStack stack = new OperandStack();

      while(this.position < this.data.length) {
         byte current = this.data[this.position];
         byte next;
         if(this.position + 1 < this.data.length) {
            next = this.data[this.position + 1];
         } else {
            next = -1;
         }

         Object operand;
         // A number starts with a digit, or with '.' followed by a digit. Any other byte is
         // whitespace, the start of a name, or an operator.
         if(!Character.isDigit(current) && (current != 46 || !Character.isDigit(next))) {
            if(Character.isWhitespace(current)) {
               ++this.position;
               continue;
            }

            if(current != 47) {
               stack.operator = this.readToken();
               break;
            }

            operand = this.readToken();
         } else {
            boolean hasDot = false;
            int start = this.position;
            int c = this.data[start] & 255;

            // Consumes digits and dots, and a dot makes the token a Float: "0.5" gives 0.5f and
            // "12" gives Integer 12. For "/F1 12 Tf" the stack gets "/F1" and 12, and the operator
            // is Tf.
            do {
               if(c == 46) {
                  hasDot = true;
               }

               ++this.position;
               if(this.position == this.data.length) {
                  break;
               }

               c = this.data[this.position] & 255;
            } while(Character.isDigit(c) || c == 46);

            if(hasDot) {
               operand = Float.valueOf(new String(this.data, start, this.position - start));
            } else {
               operand = Integer.valueOf(new String(this.data, start, this.position - start));
            }
         }

         stack.push(operand);
      }

      // Text that ends without an operator discards any operands gathered so far.
      if(stack.operator == null) {
         stack = null;
      }

      return stack;
   }
}
