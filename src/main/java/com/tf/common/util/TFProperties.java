/*
 * Properties replacement that reads and writes UTF-8 text, where Properties itself uses
 * ISO-8859-1. load parses lines with comments, continuation lines, key/value separators and
 * backslash escapes, then passes each unescaped value through MacroManager.expandMacros before
 * storing it. store writes a comment line, a timestamp line and every entry in sorted key order,
 * escaped so load can read it back. Both run under the instance lock, which also guards the shared
 * scratch buffer buf.
 */
package com.tf.common.util;

import com.tf.common.manager.MacroManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>
 * Properties 클래스를 대체할 기능 클래스.
 * </p>
 */
public class TFProperties extends Properties {
    
    private static final long serialVersionUID = 7858878726876499837L;
    
  /**
   * Scratch buffer reused by loadProperties to join continuation lines; it is touched only while
   * the instance lock is held.
   */
  private StringBuffer buf = new StringBuffer();
  protected TFProperties defaults = null;
  
  private static final char hexDigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  
  public TFProperties() {
      this(null);
  }

  private TFProperties(TFProperties defaults) {
  }
  
  /**
   * Example: "a b=c" with escapeSpace true gives "a\ b\=c". With false, only a leading space is
   * escaped, so " x y" gives "\ x y". Characters outside ASCII are written unchanged, since the
   * writer encodes UTF-8.
   */
  private static String escape(String s, boolean escapeSpace) {
    int len = s.length();
    // Every character expands to at most two, so doubling the length avoids growing the buffer.
    int bufLen = len * 2;
    StringBuffer outBuffer = new StringBuffer(bufLen);

    for (int x = 0; x < len; x++) {
      char aChar = s.charAt(x);
      switch (aChar) {
      case ' ':
        if (x == 0 || escapeSpace)
          outBuffer.append('\\');
        outBuffer.append(' ');
        break;
      case '\\':
        outBuffer.append('\\');
        outBuffer.append('\\');
        break;
      case '\t':
        outBuffer.append('\\');
        outBuffer.append('t');
        break;
      case '\n':
        outBuffer.append('\\');
        outBuffer.append('n');
        break;
      case '\r':
        outBuffer.append('\\');
        outBuffer.append('r');
        break;
      case '\f':
        outBuffer.append('\\');
        outBuffer.append('f');
        break;
      default:
        // By this point only '=', ':', '#' and '!' can match the list, since whitespace has its
        // own cases. They are escaped so that load does not take them as a separator or a comment
        // marker.
        if ("=: \t\r\n\f#!".indexOf(aChar) != -1) {
            outBuffer.append('\\');
        }
        outBuffer.append(aChar);
      }
    }
    return outBuffer.toString();
  }

  private static void writeLine(BufferedWriter bw, String line) throws IOException {
    bw.write(line);
    bw.newLine();
  }

  
    /**
     * The lock is reentrant, so taking it again when called from load is harmless. Duplicate keys
     * overwrite each other, so the last line wins.
     */
    private void loadProperties(InputStream in, String encoding) throws IOException {
        synchronized (this) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding), 1024 * 40);
            while (true) {
                // Get next line
                String line = reader.readLine();
                if (line == null)
                    return;
                
                // A leading byte order mark is stripped
                if (line.length() > 0 && line.charAt(0) == '\ufeff')
                    line = line.substring(1);
                
                // When a line is all whitespace, firstIndex reaches its length and the line is
                // skipped.
                int firstIndex;
                for (firstIndex = 0; firstIndex < line.length(); firstIndex++)
                    if (" \t\r\n\f".indexOf(line.charAt(firstIndex)) == -1)
                        break;
                
                if (firstIndex < line.length()) {
                    
                    // Comment lines and blank lines are ignored
                    char firstChar = line.charAt(firstIndex);
                    // A line is a comment only when '#' or '!' is its first non-whitespace
                    // character; "a=#b" is a normal entry.
                    if ((firstChar == '#') || (firstChar == '!')) 
                        continue;
                    
                    // Continue lines that end in slashes
                    while (isContinued(line)) {
                        // At end of input the trailing backslash is simply dropped. The lopped
                        // line then ends in an even number of backslashes, so the loop stops.
                        String nextLine = reader.readLine();
                        if (nextLine == null) {
                            nextLine = "";
                        }
                        // Example: "key=one \" followed by "   two" becomes "key=one two". The
                        // continuation loses its leading whitespace, while the first line keeps
                        // its trailing space.
                        String loppedLine = line.substring(0, line.length() - 1);
                        
                        // Advance beyond whitespace on new line
                        int startIndex;
                        for (startIndex = 0; startIndex < nextLine.length(); startIndex++)
                            if (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) == -1)
                                break;
                        nextLine = nextLine.substring(startIndex, nextLine.length());
                        // buf is overwritten rather than appended to, so each joined line starts
                        // fresh.
                        buf.replace(0, buf.length(), loppedLine);
                        buf.append(nextLine);
                        line = buf.toString();
                    }
                    
                    // Find start of key
                    int len = line.length();
                    int keyStart;
                    for (keyStart = 0; keyStart < len; keyStart++)
                        if (" \t\r\n\f".indexOf(line.charAt(keyStart)) == -1)
                            break;
                    
                    // Find separation between key and value
                    int separatorIndex;
                    // A backslash skips the next character, keeping an escaped separator inside
                    // the key. "a\=b=c" gives the raw key "a\=b", which unescapes to "a=b", with
                    // value "c".
                    for (separatorIndex = keyStart; separatorIndex < len; separatorIndex++) {
                        char currentChar = line.charAt(separatorIndex);
                        if (currentChar == '\\') {
                            separatorIndex++;
                        }
                        else if ("=: \t\r\n\f".indexOf(currentChar) != -1) {
                            break;
                        }
                    }
                    
                    // Skip over whitespace after the separator if any
                    int valueIndex;
                    // Starts past the separator character. "k = v" thus skips the space, then the
                    // '=', then more spaces, leaving the value "v".
                    for (valueIndex = separatorIndex + 1; valueIndex < len; valueIndex++)
                        if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1)
                            break;
                    
                    // Skip over one non whitespace key value separators if any
                    if (valueIndex < len)
                        if ("=:".indexOf(line.charAt(valueIndex)) != -1)
                            valueIndex++;
                    
                    // Skip over white space after other separators if any
                    while (valueIndex < len) {
                        if (" \t\r\n\f".indexOf(line.charAt(valueIndex)) == -1) {
                            break;
                        }
                        valueIndex++;
                    }
                    String key = line.substring(keyStart, separatorIndex);
                    // With no separator, separatorIndex equals len, so "flag" stores key "flag"
                    // with an empty value.
                    String value = (separatorIndex < len) ? line.substring(valueIndex, len) : "";
                    
                    // Escapes are resolved before macro expansion, so escaped text reaches
                    // expandMacros in its final form.
                    put(unescape(key), MacroManager.expandMacros(unescape(value)));
                }
            }
        }
    }
  
  @Override
  public void load(InputStream inStream) throws IOException {
        synchronized (this) {
            // The encoding is fixed to UTF-8, so files written by store round-trip through load.
            loadProperties(inStream, "UTF-8");
        }
    }

  private void storeProperties(OutputStream out, String comments, String encoding) throws IOException {
    synchronized (this) {
         BufferedWriter awriter = new BufferedWriter(new OutputStreamWriter(out, encoding));
         if (comments != null) 
             writeLine(awriter, "#".concat(comments));
         // The timestamp comes from Date.toString in the default time zone and is ignored on
         // reload as a comment.
         writeLine(awriter, "#" + new Date().toString());
         // Keys and values are cast to String, so entries of any other type throw
         // ClassCastException here.
         Enumeration<?> e = keys();
         Vector<String> v = new Vector<String>();
         while (e.hasMoreElements()) {
            v.addElement((String) e.nextElement());
         }
         Collections.sort(v);
         for (int i = 0; i < v.size(); i++) {
            String key = (String) v.elementAt(i);
            String val = (String) get(key);
            // Keys escape every space so that the key does not end early on reload. Values escape
            // only a leading space, which load would otherwise skip.
            writeLine(awriter, escape(key, true) + "=" + escape(val, false));
        }
        // The writer is flushed but not closed, so out stays open and the caller must close it.
        awriter.flush();
    }
  }

  @Override
  public void store(OutputStream out, String comments) throws IOException {
    synchronized (this) {
      storeProperties(out, comments, "UTF-8");
    }
  }
  
    /**
     * "a\\" (two backslashes) ends with an escaped backslash and does not continue; "a\\\" (three)
     * does.
     */
    private static boolean isContinued(String line) {
        // Whether the line ends with an odd number of backslashes
        int slashCount = 0;
        int index = line.length() - 1;
        while ((index >= 0) && (line.charAt(index--) == '\\'))
            slashCount++;
        return (slashCount % 2 == 1);
    }

    private static String unescape(String theString) {
        // With no backslash the same string is returned as is; null becomes "".
        if (theString != null && theString.indexOf('\\') < 0)
            return theString;
        if (theString == null)
            return "";

        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);

        for (int x = 0; x < len;) {
            char aChar = theString.charAt(x++);
            if (aChar == '\\') {
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            value = (value << 4) + aChar - '0';
                            break;
                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            value = (value << 4) + 10 + aChar - 'a';
                            break;
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            value = (value << 4) + 10 + aChar - 'A';
                            break;
                        default:
                            throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    // Other escaped characters stand for themselves, so "\=" yields "=" and "\\"
                    // yields one backslash.
                    if (aChar == 't')
                        aChar = '\t';
                    else if (aChar == 'r')
                        aChar = '\r';
                    else if (aChar == 'n')
                        aChar = '\n';
                    else if (aChar == 'f')
                        aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else
                outBuffer.append(aChar);
        }
        return outBuffer.toString();
    }
}
