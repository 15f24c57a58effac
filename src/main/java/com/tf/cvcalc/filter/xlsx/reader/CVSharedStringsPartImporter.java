/*
 * Imports the shared-strings part of an xlsx package into the book's shared string table, using
 * its own character-level state machine rather than an XML library. doImport reads the whole part
 * into a char array. parseSAXWay then scans that array up to the sst start tag. If that tag
 * carries a usable uniqueCount, the table is sized, each si element's character range is recorded,
 * and the array is kept so parsePartly can decode one string on demand; otherwise every si is
 * decoded at once and appended. Decoding sends start and end tags to processStartTag and
 * processEndTag, which build each string's text in m_strText and its formatted runs in m_ayRuns.
 * Parse state lives in instance fields shared by all these methods, so only one parse runs at a
 * time.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.common.framework.context.ContextKey;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.PartialParser;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.SAXException;

public class CVSharedStringsPartImporter
   extends XMLPartImporter
   implements PartialParser
{
   /**
    * Scanner states for parseSAXWay; the state is a local of that method and every parse range
    * starts in STATE_CONTENTS.
    */
   static final byte STATE_CONTENTS = 0;
   static final byte STATE_TAG = 1;
   static final byte STATE_TAG_NAME = 2;
   static final byte STATE_ATTR = 3;
   static final byte STATE_ATTR_NAME = 4;
   static final byte STATE_ATTR_SPACE = 5;
   static final byte STATE_ATTR_EQUAL = 6;
   static final byte STATE_ATTR_VALUE = 7;
   static final byte STATE_ATTR_VALUE_ENDING = 8;
   static final byte STATE_TAG_EMPTY_ELEMENT_ENDING = 9;
   static final byte STATE_TAG_ENDING = 10;
   static final byte STATE_TAG_ENDING_NAME = 11;
   static final byte STATE_TAG_ENDING_SPACE = 12;
   static final byte STATE_ESCAPING = 13;
   static final byte STATE_DECLARATION = 14;
   static final byte STATE_COMMENT = 15;
   static final byte STATE_ATTR_VALUE_ENDING_SPACE = 16;

   /**
    * Tag ids that getTag derives from an element's local name and that are kept in currentTag; any
    * other name yields -1, which processStartTag and processEndTag ignore.
    */
   static final int TAG_SST = 0;
   static final int TAG_SI = 1;
   static final int TAG_T = 2;
   static final int TAG_PHONETICPR = 3;
   static final int TAG_R = 4;
   static final int TAG_SZ = 5;
   static final int TAG_COLOR = 6;
   static final int TAG_RFONT = 7;
   static final int TAG_RPR = 8;
   static final int TAG_RPH = 9;
   static final int TAG_B = 10;
   static final int TAG_FAMILY = 11;
   static final int TAG_CHARSET = 12;
   static final int TAG_SCHEME = 13;
   static final int TAG_STRIKE = 14;
   static final int TAG_VERTALIGN = 15;
   static final int TAG_U = 16;
   static final int TAG_I = 17;

   /**
    * Local names compared by getTag with the prefix excluded, so "x:si" and "si" both match.
    */
   static final char[] CHAR_ARRAY_TAG_SST = "sst".toCharArray();
   static final char[] CHAR_ARRAY_TAG_SI = "si".toCharArray();
   static final char[] CHAR_ARRAY_TAG_T = "t".toCharArray();
   static final char[] CHAR_ARRAY_TAG_PHONETICPR = "phoneticPr".toCharArray();
   static final char[] CHAR_ARRAY_TAG_R = "r".toCharArray();
   static final char[] CHAR_ARRAY_TAG_SZ = "sz".toCharArray();
   static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();
   static final char[] CHAR_ARRAY_TAG_RFONT = "rFont".toCharArray();
   static final char[] CHAR_ARRAY_TAG_RPR = "rPr".toCharArray();
   static final char[] CHAR_ARRAY_TAG_RPH = "rPh".toCharArray();
   static final char[] CHAR_ARRAY_TAG_B = "b".toCharArray();
   static final char[] CHAR_ARRAY_TAG_FAMILY = "family".toCharArray();
   static final char[] CHAR_ARRAY_TAG_CHARSET = "charset".toCharArray();
   static final char[] CHAR_ARRAY_TAG_SCHEME = "scheme".toCharArray();
   static final char[] CHAR_ARRAY_TAG_STRIKE = "strike".toCharArray();
   static final char[] CHAR_ARRAY_TAG_VERTALIGN = "vertAlign".toCharArray();
   static final char[] CHAR_ARRAY_TAG_U = "u".toCharArray();
   static final char[] CHAR_ARRAY_TAG_I = "i".toCharArray();
   static final char[] CHAR_ARRAY_ATTR_UNIQUECOUNT = "uniqueCount".toCharArray();

   /**
    * Growth step for buffer and initial size of the three char buffers; the text buffers are
    * rounded up to multiples of 512 when they grow.
    */
   static final int BUFFER_INCREASE_SIZE = 512;

   Spreadsheet book = null;

   /**
    * Offset in buffer just past the last ':' of the tag name being read, so getTag compares only
    * the local name; 0 when the name has no prefix.
    */
   int localNameOffset;
   /**
    * Fill count of buffer, which holds in turn the pending text, a tag or attribute name, or an
    * attribute value; reset to 0 when each tag ends.
    */
   protected int index;
   protected int characterBufferIndex;
   protected char[] buffer;
   /**
    * Text of the current t element, collected by processCharacter and moved into m_strText by
    * handleString.
    */
   protected char[] characterBuffer;
   /**
    * Id of the last tag whose name was read, start or end; processCharacter keeps text only while
    * this is TAG_T.
    */
   protected int currentTag;
   /**
    * Attributes of the tag being read; cleared at each '<', so they are only valid inside
    * processStartTag.
    */
   protected HashMap<String, String> attrs;

   /**
    * Set true at each parseSAXWay call; processStartTag clears it on the sst start tag to end the
    * first pass there.
    */
   boolean loop;
   /**
    * Whole part as chars; after doImport it is kept only in uniqueCount mode, for parsePartly.
    */
   char[] readBuffer;
   /**
    * Read cursor into readBuffer, shared by parseSAXWay and the si scan loops in parseSST.
    */
   int bufferIndex;
   /**
    * Slot in the shared string table that the next si end tag writes to in uniqueCount mode; set
    * by parsePartly.
    */
   int strIndex;
   boolean isUniqueCountExsit = false;
   /**
    * True while inside an rPh element; handleString then drops the text, so phonetic text is left
    * out of the string.
    */
   boolean isFontFormat;
   /**
    * Runs of the current si, of which strunCount are used; grown by 10 entries as needed.
    */
   StringRun[] m_ayRuns;
   /**
    * Font of the current r element; null outside one, so handleString records font index 0.
    */
   CellFont m_CellFont = null;
   /**
    * Concatenated text of the current si, m_strTextIndex chars long.
    */
   char[] m_strText;
   int m_strTextIndex;
   int strunCount;

   /**
    * For each si, [0] is the offset of its '<' and [1] the offset just past the '>' of its end
    * tag; rows left unfilled stay [0,0] and parse nothing.
    */
   int[][] indexTable;

   /**
    * Allocates the scan buffers at 512 chars and keeps the target book; no reading happens until
    * doImport.
    */
   public CVSharedStringsPartImporter(Spreadsheet book, XMLPartImporter parentPartImporter, CachedZipFile xmlZipFile, String partName, DocumentSession session) throws PartNotFoundException {
      super(parentPartImporter, xmlZipFile, partName, session);
      m_strText = new char[BUFFER_INCREASE_SIZE];
      buffer = new char[BUFFER_INCREASE_SIZE];
      characterBuffer = new char[BUFFER_INCREASE_SIZE];
      attrs = new HashMap<String, String>(5);
      currentTag = -1;
      this.book = book;

   }

   /**
    * No tag actions are used; doImport scans the part itself through parseSST.
    */
   @Override
   public TagAction createTagAction(String tagName) {
      return null;
   }

   /**
    * Returns true once parseSST completes, including on an empty part; SAX and I/O errors are
    * logged and yield false, and the stream is closed either way.
    */
   @Override
   public boolean doImport() {
      boolean hasImported = false;
      InputStream is = null;

      try {

         is = getInputStream();
         parseSST(is);
         hasImported = true;
      } catch (SAXException e) {
         hasImported = false;
         TFLog.trace(Category.CALC, e.getMessage(), e);
      }
      catch (IOException e) {
         hasImported = false;
         TFLog.trace(Category.CALC, e.getMessage(), e);
      } finally {
         if (is != null) {
            try { is.close(); } catch (IOException e) {}
         }
      }
      return hasImported;
   }




   /**
    * Reads the whole part and runs the first pass up to the sst start tag, then either indexes
    * every si for later parsePartly calls or decodes each one now.
    */
   private void parseSST(InputStream is) throws IOException, SAXException {
      index = 0;
      strIndex = 0;
      InputStreamReader reader;
      int len, i;
      // available() sizes readBuffer, and a part that reports 0 bytes returns with nothing
      // imported; UTF-8 never decodes to more chars than bytes, so an array of that length can
      // hold the text.
      int avilableNum = is.available();
      if (avilableNum > 0) {

         reader = new InputStreamReader(is, "utf8");
      } else {
         return;
      }
      readBuffer = new char[avilableNum];
      // len is the number of chars this single read returned, and it bounds all later scans.
      len = reader.read(readBuffer);
      reader.close();




      // Stops right after the sst start tag, because processStartTag clears loop there; that
      // handler also sets isUniqueCountExsit and indexTable when uniqueCount is usable.
      parseSAXWay(0, len);
      // Lazy path: records each si range, stopping after uniqueCount entries even if more si
      // elements follow.
      if (isUniqueCountExsit) {
         i = 0;
         while (bufferIndex < len && i < indexTable.length) {
            // This '<' begins an si start tag, and its offset becomes the start of the range.
            if (readBuffer[bufferIndex] == '<' && isSiTag(readBuffer, bufferIndex + 1)) {
               indexTable[i][0] = bufferIndex;
               // Skips past "<si"; the following loop moves on to the tag's closing '>'.
               bufferIndex += 3;
               while (bufferIndex < len) {
                  if (readBuffer[bufferIndex] != '>') {
                     bufferIndex++;
                  } else {
                     break;
                  }
               }
               // Looks for "</" followed by an si name, then advances to that tag's '>' and stores
               // the position after it as the exclusive end.
               while (bufferIndex < len) {
                  if (readBuffer[bufferIndex] == '<' && readBuffer[bufferIndex + 1] == '/') {
                     if (isSiTag(readBuffer, bufferIndex + 2)) {
                        while (bufferIndex < len) {
                           if (readBuffer[bufferIndex] != '>') {
                              bufferIndex++;
                           } else {
                              break;
                           }
                        }
                        // Example: "<si><t>a</t></si>" starting at offset 0 has its last '>' at
                        // 16, giving the range [0, 17).
                        indexTable[i++][1] = bufferIndex + 1;
                        break;
                     }
                  }
                  bufferIndex++;
               }
            }
            // Steps past the '>' that ended the previous si, or past any char that did not start
            // an si.
            bufferIndex++;
         }
         // Keep the read buffer and index table for parsePartly
         return;
      } else {
         // Eager path: the same si scan, but each range is decoded at once and appended to the
         // table.
         while (bufferIndex < len) {
            if (readBuffer[bufferIndex] == '<' && isSiTag(readBuffer, bufferIndex + 1)) {
               int start = bufferIndex;
               bufferIndex += 3;
               while (bufferIndex < len) {
                  if (readBuffer[bufferIndex] != '>') {
                     bufferIndex++;
                  } else {
                     break;
                  }
               }
               while (bufferIndex < len) {
                  if (readBuffer[bufferIndex] == '<' && readBuffer[bufferIndex + 1] == '/') {
                     if (isSiTag(readBuffer, bufferIndex + 2)) {
                        // Skips "</si" before searching for '>'; for a prefixed end tag the search
                        // simply continues until it reaches the '>'.
                        int end = bufferIndex + 4;
                        while (end < len && readBuffer[end] != '>') {
                           end++;
                        }
                        // parseSAXWay moves bufferIndex itself, so bufferIndex is set back to the
                        // end tag's '>' before the outer loop steps on.
                        parseSAXWay(start, end + 1);
                        bufferIndex = end;
                        break;
                     }
                  }
                  bufferIndex++;
               }
            }
            bufferIndex++;
         }

      }
      // Eager mode has no further use for the text or the index, and hasData then reports false.
      readBuffer = null;
      indexTable = null;
   }

   /**
    * Checks whether the tag name starting at index is si, with or without a prefix: it skips to
    * the first ':', 's' or '>', steps over a ':', and requires "si" followed by '>', a space or a
    * tab. For example "x:si>" passes, while "sst " fails at its second char.
    */
   private boolean isSiTag(char[] readBuffer, int index) {
      while (readBuffer[index] != ':' && readBuffer[index] != 's' && readBuffer[index] != '>') {
         ++index;
      }
      if (readBuffer[index] == ':') {
         ++index;
      }
      if (!(readBuffer[index] == 's' && readBuffer[index+1] == 'i')) {
         return false;
      }
      index += 2;
      if (readBuffer[index] == '>' || isWhiteSpace(readBuffer[index])) {
         return true;
      }
      return false;
   }

   /**
    * Scans readBuffer from start up to end (exclusive) one char at a time and passes tags to
    * processStartTag and processEndTag. Text is gathered in buffer and handed on by
    * processCharacter only when an end tag begins. The scan stops early when loop is cleared, and
    * malformed names throw SAXException.
    */
   private void parseSAXWay(int start, int end) throws SAXException {
      loop = true;
      int state = STATE_CONTENTS;
      bufferIndex = start;
      String attrName = null;
      char c;
      while (loop && bufferIndex < end) {
         c = readBuffer[bufferIndex++];
         switch(state) {

            // Text chars collect in buffer; the name of a following start tag overwrites them, so
            // only text directly before an end tag is kept.
            case STATE_CONTENTS :
               if (c == '<') {
                  state = STATE_TAG;
               } else if (c == '&') {
                  state = STATE_ESCAPING;
               } else {
                  checkBufferSize();
                  buffer[index++] = c;
               }
               break;
            // A letter starts a start tag name, written from buffer[0] over any pending text.
            case STATE_TAG:
               // Ready for tag
               attrs.clear();
               if (isLetter(c)) {
                  buffer[0] = c;
                  index = 1;
                  localNameOffset = 0;
                  state = STATE_TAG_NAME;
               } else if (c == '/') {
                  // Process contents
                  processCharacter();
                  // Ready for end tag
                  state = STATE_TAG_ENDING;
               }
               // XML declaration
               else if (c == '?') {
                  state = STATE_DECLARATION;
               }
               // Comment
               else if (c == '!') {
                  // After "<!", only "--" opens a comment; otherwise the state stays STATE_TAG and
                  // the next char is read as the start of a tag.
                  if (readBuffer[bufferIndex] == '-' && readBuffer[bufferIndex+1] == '-') {
                     state = STATE_COMMENT;
                     bufferIndex += 2;
                  }
               }
               else {
                  // Illegal tag name
                  throw new SAXException("Illegal tag name.");
               }
               break;


            case STATE_TAG_NAME:
               if (isLetter(c) || isDigit(c) || c == ':') {
                  buffer[index++] = c;
                  // Each ':' moves localNameOffset past itself, e.g. "x:si" ends with index 4 and
                  // localNameOffset 2, leaving a local name of length 2.
                  if (c == ':') {
                     localNameOffset = index;
                  }
               }

               else if (c == '/') {
                  // Empty element
                  currentTag = getTag();
                  state = STATE_TAG_EMPTY_ELEMENT_ENDING;
               } else if (isWhiteSpace(c)) {
                  // Ready for attribute
                  currentTag = getTag();
                  state = STATE_ATTR;
               } else if (c == '>') {
                  // The tag is resolved and applied at '>', and resetting index lets the element's
                  // text start at buffer[0].
                  currentTag = getTag();
                  processStartTag();
                  state = STATE_CONTENTS;
                  index = 0;
               } else {
                  // Illegal tag name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            // Between attributes a letter starts a name, while '/' or '>' ends the tag.
            case STATE_ATTR:
               if (isLetter(c)) {
                  // Attribute name
                  buffer[0] = c;
                  index = 1;
                  state = STATE_ATTR_NAME;
               } else if (c == '/') {
                  // Empty element
                  state = STATE_TAG_EMPTY_ELEMENT_ENDING;
               } else if (c == '>') {
                  // Start tag ends
                  processStartTag();

                  state = STATE_CONTENTS;
                  index = 0;
               } else if (isWhiteSpace(c)) {
                  // Ignore.
               } else {
                  // Illegal attribute name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            case STATE_ATTR_NAME:
               if (isLetter(c) || isDigit(c) || c == ':') {
                  buffer[index++] = c;
               } else if (isWhiteSpace(c)) {
                  // Obtain attribute name
                  attrName = new String(buffer, 0, index);
                  state = STATE_ATTR_SPACE;
               } else if (c == '=') {
                  // Obtain attribute name
                  attrName = new String(buffer, 0, index);
                  state = STATE_ATTR_EQUAL;
               } else {
                  // Illegal attribute name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            case STATE_ATTR_SPACE:
               if (isWhiteSpace(c)) {
                  // Ignore.
               } else if (c == '=') {
                  state = STATE_ATTR_EQUAL;
               } else {
                  // Illegal attribute name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            // Only a double quote opens a value; any other char here, including a single quote, is
            // skipped.
            case STATE_ATTR_EQUAL:
               if (c == '"') {
                  state = STATE_ATTR_VALUE;
                  index = 0;
               }
               break;

            // Value chars are stored as they appear; entity references inside attribute values are
            // not decoded.
            case STATE_ATTR_VALUE:
               if (c == '"') {
                  if (attrName != null) {
                     // Store attribute
                     attrs.put(attrName, new String(buffer, 0, index));
                  }
                  state = STATE_ATTR_VALUE_ENDING;
               } else {
                  checkBufferSize();
                  buffer[index++] = c;
               }
               break;

            // After a closing quote, whitespace leads to another attribute and '/' or '>' ends the
            // tag; any other char is ignored.
            case STATE_ATTR_VALUE_ENDING:
               if (isWhiteSpace(c)) {
                  state = STATE_ATTR_VALUE_ENDING_SPACE;
               } else if (c == '/') {
                  // Empty element
                  state = STATE_TAG_EMPTY_ELEMENT_ENDING;
               } else if (c == '>') {
                  // Start tag ends
                  processStartTag();

                  state = STATE_CONTENTS;
                  index = 0;
               }
               break;

            // A self-closing tag such as <b/> runs both handlers, so its start effects apply and
            // its end effects, such as handleString for <t/>, follow at once.
            case STATE_TAG_EMPTY_ELEMENT_ENDING:
               if (c == '>') {
                  // Empty element end
                  processStartTag();
                  processEndTag();

                  state = STATE_CONTENTS;
                  index = 0;
               } else if (isWhiteSpace(c)) {
                  // Ignore.
               } else {
                  // Illegal attribute name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            case STATE_TAG_ENDING:
               if (isLetter(c)) {
                  // Tag name start
                  buffer[0] = c;
                  index = 1;
                  localNameOffset = 0;
                  state = STATE_TAG_ENDING_NAME;
               } else {
                  // Illegal tag name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            // After an end tag name, only spaces or tabs may come before '>'.
            case STATE_TAG_ENDING_SPACE:
               if (c == '>') {
                  // Ignore
                  currentTag = getTag();
                  processEndTag();
                  state = STATE_CONTENTS;
                  index = 0;
               } else if (isWhiteSpace(c)) {
                  // Ignore
               } else {
                  // Illegal tag name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            // End tag names get the same prefix handling; the tag id comes from the name alone and
            // is not checked against the open tag.
            case STATE_TAG_ENDING_NAME:
               if (isLetter(c) || isDigit(c) || c == ':') {
                  buffer[index++] = c;
                  if (c == ':') {
                     localNameOffset = index;
                  }
               } else if (c == '>') {
                  currentTag = getTag();
                  processEndTag();
                  state = STATE_CONTENTS;
                  index = 0;
               } else if (isWhiteSpace(c)) {
                  currentTag = getTag();
                  state = STATE_TAG_ENDING_SPACE;
               } else {
                  // Illegal tag name
                  throw new SAXException("Illegal tag name.");
               }
               break;

            // Entered after '&', with c as the entity's first char; the rest is read ahead from
            // readBuffer, and bufferIndex is moved past the ';' of a recognised entity. One free
            // slot in buffer is ensured first.
            case STATE_ESCAPING:
               boolean isFound = false;
               this.checkBufferSize();
               // "&amp;" and "&apos;" share their first char, so the second char decides which
               // entity it is.
               if (c == 'a') {
                  switch (readBuffer[bufferIndex]) {
                     case 'm':
                        if (readBuffer[bufferIndex + 1] == 'p' && readBuffer[bufferIndex + 2] == ';') {

                           buffer[index++] = '&';
                           isFound = true;
                           bufferIndex+=3;
                        }
                        // If "&am" is not followed by "p;", isFound stays false and "&a" is
                        // written as text.
                        break;
                     case 'p':
                        if (readBuffer[bufferIndex + 1] == 'o' && readBuffer[bufferIndex + 2] == 's' && readBuffer[bufferIndex + 3] == ';') {

                           buffer[index++] = '\'';
                           bufferIndex+=4;
                           isFound = true;
                        }
                        break;
                     default:
                        // Not a known entity, stay in escaping state
                        continue;
                  }
               } else if (c == 'l') {
                  if (readBuffer[bufferIndex] == 't' && readBuffer[bufferIndex + 1] == ';') {

                     buffer[index++] = '<';
                     isFound = true;
                     bufferIndex+=2;
                  }
               } else if (c == 'g') {
                  if (readBuffer[bufferIndex] == 't' && readBuffer[bufferIndex + 1] == ';') {

                     buffer[index++] = '>';
                     isFound = true;
                     bufferIndex+=2;
                  }
               } else if (c == 'q') {
                  if (readBuffer[bufferIndex] == 'u' && readBuffer[bufferIndex + 1] == 'o'
                        && readBuffer[bufferIndex + 2] == 't' && readBuffer[bufferIndex + 3] == ';') {

                     buffer[index++] = '\"';
                     isFound = true;
                     bufferIndex+=4;
                  }
               } else if (c == '#') {
                  // Numeric reference: an 'x' selects base 16, and digits are read up to ';' for
                  // at most 7 chars. On success the code point is written, as a surrogate pair
                  // when above 0xFFFF; e.g. "&#x1F600;" gives 0x1F600, written as two chars.
                  int temp = bufferIndex;
                  //process masked Character Code
                  int radic;
                  if (readBuffer[bufferIndex] == 'x') {
                     radic = 16;
                     bufferIndex++;
                  } else {
                     radic = 10;
                  }
                  int value = 0, charFlag = 0;
                  while (readBuffer[bufferIndex] != ';') {
                     if (bufferIndex >= end) {
                        break;
                     }
                     if (charFlag > 6) {
                        break;
                     }
                     if (isDigit(readBuffer[bufferIndex])) {
                        value = value * radic + readBuffer[bufferIndex] - '0';
                     } else if (isLetter(readBuffer[bufferIndex])) {
                        // Letters add digit values from 10 upward, 'A' to 'F' through the
                        // uppercase formula and every other letter through the lowercase one.
                        value = readBuffer[bufferIndex] >= 'A' && readBuffer[bufferIndex] <= 'F'
                              ? value * radic + readBuffer[bufferIndex] - 65 + 10 : value * radic + readBuffer[bufferIndex] - 97 + 10;

                     }
                     bufferIndex++;
                     charFlag++;
                  }
                  // Success needs a ';' within 7 chars and before end; otherwise bufferIndex
                  // returns to just after '#', "&#" is written as text, and the remaining chars
                  // are read as plain text.
                  if (charFlag <= 6 && bufferIndex < end) {
                     isFound = true;
                     if (Character.isSupplementaryCodePoint(value)) {
                        char[] pair = Character.toChars(value);
                        buffer[index++] = pair[0];
                        // The second half of a surrogate pair needs its own free slot.
                        this.checkBufferSize();
                        buffer[index++] = pair[1];
                     } else {
                        buffer[index++] = (char) value;
                     }
                     bufferIndex++;
                  } else {
                     bufferIndex = temp;
                  }
               } else {
                  // Not a known entity, stay in escaping state
                  break;
               }

               // An unrecognised reference keeps '&' and its first char as text; e.g. "&lx" writes
               // "&l" and then reads 'x' as ordinary text.
               if (!isFound) {
                  buffer[index++] = '&';
                  buffer[index++] = c;
               }
               state = STATE_CONTENTS;
               break;

            // Skips an XML declaration or processing instruction up to "?>".
            case STATE_DECLARATION:
               if (c == '?' && readBuffer[bufferIndex] == '>') {
                  state = STATE_CONTENTS;
                  bufferIndex++;
               }
               break;
            // Inside a comment, each '-' must begin "-->"; any other '-' throws SAXException.
            case STATE_COMMENT:
               if (c == '-'){
                  if (readBuffer[bufferIndex]=='-'&&readBuffer[bufferIndex+1]=='>'){
                     state =  STATE_CONTENTS;
                     index = 0;
                     bufferIndex+=2;
                  }else{
                     throw new SAXException("Illegal comment.");
                  }

               }
               break;
            // Same transitions as STATE_ATTR, reached through whitespace after an attribute value.
            case STATE_ATTR_VALUE_ENDING_SPACE:
               if (isLetter(c)) {
                  // Attribute name
                  buffer[0] = c;
                  index = 1;
                  state = STATE_ATTR_NAME;
               } else if (c == '/') {
                  // Empty element
                  state = STATE_TAG_EMPTY_ELEMENT_ENDING;
               } else if (c == '>') {
                  // Start tag ends
                  processStartTag();

                  state = STATE_CONTENTS;
                  index = 0;
               }
               break;
            default:
               throw new SAXException("Illegal state.");
         }

      }
   }

   /**
    * True when the sst tag gave a usable uniqueCount, meaning strings are filled lazily through
    * parsePartly.
    */
   public boolean isUniqueCount() {
      return isUniqueCountExsit;
   }
   /**
    * Makes room for one more char in buffer, growing it by 512 when it is full, e.g. from 512 to
    * 1024.
    */
   private void checkBufferSize() {
      if (index >= buffer.length) {

         char[] newBuff = new char[buffer.length + BUFFER_INCREASE_SIZE];
         System.arraycopy(buffer, 0, newBuff, 0, buffer.length);

         buffer = newBuff;
      }
   }

   /**
    * Trims m_ayRuns to exactly strunCount entries before the runs are stored.
    */
   private void changeayRunsSpace(int strunCount) {
      StringRun[] _ayRuns = new StringRun[strunCount];
      System.arraycopy(m_ayRuns, 0, _ayRuns, 0, strunCount);
      m_ayRuns = _ayRuns;
   }


   /**
    * Called at each </t>: appends the element's text to m_strText and adds one run for it. The
    * runs array grows by 10 entries, and m_strText grows to the needed length rounded up to a
    * multiple of 512; e.g. 500 chars held plus 30 new gives 1024.
    */
   public void handleString(){
      if (isFontFormat){
         return;
      }
      // The book's numberFormats table holds the CellFont objects whose index each run records.
      ObjectTable numFormats= book.numberFormats;
      if (m_ayRuns.length <= strunCount) {
         StringRun[] temp = new StringRun[m_ayRuns.length + 10];
         System.arraycopy(m_ayRuns, 0, temp, 0, m_ayRuns.length);
         m_ayRuns = temp;
      }
      if (m_CellFont == null) {
         if (m_strText.length <= m_strTextIndex+characterBufferIndex) {
            char[] _tempstr = new char[(int)(Math.ceil((m_strTextIndex+characterBufferIndex)/512.0)*512)];
            if (m_strTextIndex>0){
               System.arraycopy(m_strText,0,_tempstr,0,m_strTextIndex);
            }
            m_strText =    _tempstr;
         }
         System.arraycopy(characterBuffer, 0, m_strText, m_strTextIndex, characterBufferIndex);
         m_strTextIndex += characterBufferIndex;
         // An unformatted run gets font index 0 and records the text offset after the append.
         m_ayRuns[strunCount] = new StringRun((short)m_strTextIndex, (short)0);

      } else {
         // The run's font is looked up in the table; when it is absent, a clone is added, so the
         // stored entry is a separate object from m_CellFont.
         int fontIndex = numFormats.indexOf(m_CellFont);
         if (fontIndex == -1) {
            fontIndex = numFormats.indexOrAdd((CellFont)m_CellFont.clone());
         }
         if (m_strText.length <= m_strTextIndex+characterBufferIndex) {
            char[] _tempstr = new char[(int)(Math.ceil((m_strTextIndex+characterBufferIndex)/512.0)*512)];
            if (m_strTextIndex>0){
               System.arraycopy(m_strText,0,_tempstr,0,m_strTextIndex);
            }
            m_strText =    _tempstr;
         }
         int tempTextIndex = m_strTextIndex;
         System.arraycopy(characterBuffer, 0, m_strText, m_strTextIndex, characterBufferIndex);

         m_strTextIndex += characterBufferIndex;

         // A formatted run records the offset where its text starts; both the offset and the font
         // index are narrowed to short.
         m_ayRuns[strunCount] = new StringRun((short)tempTextIndex, (short)fontIndex);

      }
      strunCount++;

   }


   /**
    * ASCII letters only; a tag or attribute name with any other char, such as '_' or '-', makes
    * the scanner throw SAXException.
    */
   private boolean isLetter(int c) {
      return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
   }

   private boolean isDigit(int c) {
      return c >= '0' && c <= '9';
   }

   /**
    * Only space and tab count as whitespace, so a line break inside a tag name or between
    * attributes is rejected with SAXException.
    */
   private boolean isWhiteSpace(int c) {
      return c == ' ' || c == '\t';
   }



   /**
    * Runs when "</" is read: while the last tag was t, appends buffer's pending text to
    * characterBuffer, growing it to a multiple of 512 chars; text under any other tag is dropped.
    */
   public void processCharacter() {
      if (currentTag == TAG_T) {
         if (characterBuffer.length <= characterBufferIndex+index) {
            char[] _tempstr = new char[(int)(Math.ceil((characterBufferIndex+index)/512.0)*512)];
            if (characterBufferIndex>0){
               System.arraycopy(characterBuffer,0,_tempstr,0,characterBufferIndex);
            }
            characterBuffer =    _tempstr;
         }
            System.arraycopy(buffer, 0, characterBuffer, characterBufferIndex, index);

            characterBufferIndex += index;

      }

   }

   /**
    * True when source[start..len) equals dest from its first char; getTag picks the case by
    * length, so dest is never shorter than the compared span.
    */
   public boolean match(char[] source, char[] dest, int len, int start) {

      for (int l = start, i = 0; l < len; l++, i++) {
         if (source[l] != dest[i]) {
            return false;
         }
      }
      return true;
   }

   /**
    * Maps the local name in buffer[localNameOffset..index) to a tag id, switching on its length
    * first to limit comparisons; returns -1 for names it does not know.
    */
   public int getTag() {
      switch (index - localNameOffset) {
         case 1:
            if (match(buffer, CHAR_ARRAY_TAG_T, index, localNameOffset)) {

               return TAG_T;
            } else if (match(buffer, CHAR_ARRAY_TAG_R, index, localNameOffset)) {

               return TAG_R;
            } else if (match(buffer, CHAR_ARRAY_TAG_B, index, localNameOffset)) {
               return TAG_B;
            } else if (match(buffer, CHAR_ARRAY_TAG_I, index, localNameOffset)) {
               return TAG_I;
            } else if (match(buffer, CHAR_ARRAY_TAG_U, index, localNameOffset)) {
               return TAG_U;
            }
            break;
         case 2:
            if (match(buffer, CHAR_ARRAY_TAG_SI, index, localNameOffset)) {

               return TAG_SI;
            } else if (match(buffer, CHAR_ARRAY_TAG_SZ, index, localNameOffset)) {

               return TAG_SZ;
            }
            break;
         case 3:
            ///// sst
            if (match(buffer, CHAR_ARRAY_TAG_SST, index, localNameOffset)) {

               return TAG_SST;
            } else if (match(buffer, CHAR_ARRAY_TAG_RPR, index, localNameOffset)) {

               return TAG_RPR;
            } else if (match(buffer, CHAR_ARRAY_TAG_RPH, index, localNameOffset)) {
               return TAG_RPH;
            }
            break;
         case 5:
            if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) {

               return TAG_COLOR;
            } else if (match(buffer, CHAR_ARRAY_TAG_RFONT, index, localNameOffset)) {

               return TAG_RFONT;
            }

            break;
         case 6:
            if (match(buffer, CHAR_ARRAY_TAG_SCHEME, index, localNameOffset)) {

               return TAG_SCHEME;
            } else if (match(buffer, CHAR_ARRAY_TAG_FAMILY, index, localNameOffset)) {

               return TAG_FAMILY;
            } else if (match(buffer, CHAR_ARRAY_TAG_STRIKE, index, localNameOffset)) {
               return TAG_STRIKE;
            }
            break;
         case 7:
            if (match(buffer, CHAR_ARRAY_TAG_CHARSET, index, localNameOffset)) {

               return TAG_CHARSET;
            }
            break;
         case 9:
            if (match(buffer, CHAR_ARRAY_TAG_VERTALIGN, index, localNameOffset)) {

               return TAG_VERTALIGN;
            }
            break;
         case 10:
            if (match(buffer, CHAR_ARRAY_TAG_PHONETICPR, index, localNameOffset)) {

               return TAG_PHONETICPR;
            }
            break;
      }

      return -1;
   }


   /**
    * Applies a start tag with its attributes: it sizes the table on sst, resets per-string state
    * on si and t, and sets m_CellFont properties for the run property elements.
    */
   public void processStartTag() {

      String value;
      switch (currentTag) {

         case TAG_SST:
            // A uniqueCount from 0 up to readBuffer.length enables lazy mode; an absent or
            // out-of-range value leaves eager mode.
            value = attrs.get("uniqueCount");

            if (value != null) {
               int i = Integer.parseInt(value);
               if (i >= 0 && i <= readBuffer.length) {
                  isUniqueCountExsit = true;
                  book.sharedStrings.resize(i);
                  indexTable = new int[i][2];
               }
            }
            // Cleared for any sst start tag, which ends the first parseSAXWay pass.
            loop = false;
            break;
         case TAG_SI:
            m_strTextIndex = 0;
            m_ayRuns = new StringRun[10];
            strunCount = 0;
            break;
         case TAG_T:
            characterBufferIndex = 0;
            break;
         case TAG_R:
            // Each r starts from a copy of the first numberFormats entry, and its property tags
            // then change that copy.
            m_CellFont = (CellFont) book.numberFormats.get(0).clone();
            break;
         // These property handlers write to m_CellFont, so they rely on an enclosing r having set
         // it.
         case TAG_SZ:

            float fontSize = Float.parseFloat(attrs.get("val"));
            m_CellFont.setSize(fontSize);
            break;
         case TAG_COLOR:
            // The local named index below is the attribute string, and it hides the index field
            // within this switch.
            String theme = attrs.get("theme");
            String tint = attrs.get("tint");
            String rgb = attrs.get("rgb");
            String auto = attrs.get("auto");
            String index = attrs.get("index");
            // -1 means no color was resolved from the attributes, so the font keeps its current
            // color.
            byte flag = XlsxReadUtil.getColorIndex(theme,tint,rgb,auto,index,book);
            if (flag!= -1) {
               m_CellFont.color = flag;
            }
            break;
         case TAG_RFONT:
            m_CellFont.setName(attrs.get("val"));
            break;
         case TAG_FAMILY:
            String fontFamily = attrs.get("val");
            if (fontFamily!= null) {
               m_CellFont.family = Byte.parseByte(fontFamily);
            }
            break;
         case TAG_B:
            m_CellFont.setBold(true);
            break;
         case TAG_I:
            m_CellFont.setItalicFlag(true);
            break;
         case TAG_U:
            m_CellFont.setUnderline((byte) 1);
            break;
         case TAG_STRIKE:
            m_CellFont.setStrikeout(true);
            break;
         case TAG_VERTALIGN:
            String vertAlign = attrs.get("val");
            if (vertAlign!=null) {
               if (vertAlign.equals("subscript")){
                  m_CellFont.setSuperscript(true);
               }else if (vertAlign.equals("superscript")){
                  m_CellFont.setSubscript(true);
               }
            }
            break;
         case TAG_RPH:
            // TODO: to support ruby
            isFontFormat = true;
            // Marks text as phonetic until </rPh> and reports the phonetic feature through
            // fillUnsupportedList.
            fillUnsupportedList(ContextKey.UNSUPPORTED_PHONETIC);
            break;

      }
   }

   /**
    * Applies an end tag: on si it stores the built string, on r it clears the run font, on t it
    * commits the text, and on rPh it ends phonetic skipping.
    */
   public void processEndTag() {

      switch (currentTag) {

         case TAG_SI:
            // An si with no text is stored as an empty string without runs.
            if (m_strTextIndex == 0) {

               m_ayRuns = null;
               ExternalNameRef _rtstring = new ExternalNameRef("", m_ayRuns);
               if (isUniqueCountExsit) {
                  book.sharedStrings.set(strIndex, _rtstring);
               } else {
                  book.sharedStrings.add(_rtstring);
               }
            } else {
               // A string with a single run is stored as plain text, and its runs array is
               // dropped.
               changeayRunsSpace(strunCount);
               if (strunCount < 2) {
                  m_ayRuns = null;
               }
               ExternalNameRef _rtstring = new ExternalNameRef(new String(m_strText, 0, m_strTextIndex), m_ayRuns);
               // Lazy mode writes the slot chosen by parsePartly, while eager mode appends in
               // document order.
               if (isUniqueCountExsit) {
                  book.sharedStrings.set(strIndex, _rtstring);
               } else {
                  book.sharedStrings.add(_rtstring);
               }

               m_strTextIndex = 0;
               m_ayRuns = null;
            }
            break;
         case TAG_R:
            m_CellFont = null;
            break;
         case TAG_T:
            handleString();
            characterBufferIndex = 0;
            break;
         case TAG_RPH:
            isFontFormat = false;
            break;


      }
   }

   /**
    * True only after a lazy-mode import, while the text and the index table are still held.
    */
   @Override
   public boolean hasData() {

      return readBuffer != null && indexTable != null;
   }

   /**
    * Decodes the si at paraIndex into that slot of the shared string table; an out-of-range index,
    * or any call in eager mode, does nothing. Parse errors are logged, not thrown.
    */
   @Override
   public void parsePartly(int paraIndex) {
      // processEndTag stores the decoded string at strIndex when the si end tag is reached.
      strIndex = paraIndex;
      if (indexTable == null || paraIndex < 0 || paraIndex >= indexTable.length) {
         return;
      }
      try {
         parseSAXWay(indexTable[paraIndex][0], indexTable[paraIndex][1]);
      } catch (SAXException e) {
         TFLog.trace(Category.CALC, e.getMessage(), e);
      }
   }

   /**
    * No tag actions need setting up, because the part is scanned directly by parseSAXWay.
    */
   @Override
   public void initTagActions() {
   }


}
