/*
 * Text controller that keeps a raw string and a wrapped copy, and wraps text to a width and line
 * limit. setRawText sets both strings to the same value. layoutLines splits raw text on newlines
 * and spaces, measures each word with the drawer, and appends the result to a StringBuilder. Words
 * wider than the limit go to layoutSegment, which breaks them one character at a time, and
 * ellipses are added once the line limit is reached. The running line count is passed into each
 * step and returned from it, so both methods continue the same count. truncateLines and getDepth
 * then work on the wrapped text.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.view.DataLabelRenderer;
import com.tf.cvchart.view.abs.ChartDrawer;
import juvu.awt.Rectangle;

public final class WrappedTextCtrl extends TextCtrl
{
  /**
   * getBounds3 returns this rectangle in place of the computed bounds only while useFixedBounds is
   * true.
   */
  public Rectangle fixedBounds;
  public boolean useFixedBounds;
  public String rawText;
  public String wrappedText;
  public SeriesLabelCtrl labelFormat;
  public int lineCount;
  public int padding;

  @Override
  public final String getAbsoluteLocation()
  {
    // Returns the wrapped text as last set by setRawText or truncateLines.
    return wrappedText;
  }
  
  
  public final String getDepth()
  {
    ChartDrawer<?> drawer = getChartView().getPainter();
    short type = ChartLabel.resolveSize((ChartLabel)model);
    String maxString = "";
    int maxWidth = 0;
    // wrappedText must be set before this runs.
    String[] lines = wrappedText.split("\n");
    
    // Keeps the first line with the largest measured width. For example, widths 12 for "ab" and 20
    // for "abcd" give "abcd", and the result stays empty if every line measures 0.
    for (int i = 0; i < lines.length; i++) {
      int length = drawer.getStringColor(type, lines[i]);
      if (maxWidth < length) {
        maxString = lines[i];
        maxWidth = length;
      }
    }
    return maxString;
  }
  
  
  public final byte getAlignment()
  {
    // The low four bits of packedFlags hold the value, so flags 0x23 give 3.
    return (byte)(((ChartLabel)model).textProperties.packedFlags & 0xF);
  }
  
  @Override
  public final Rectangle getBounds3()
  {
    if (useFixedBounds) {
        return fixedBounds;
    }
    return getBounds();
  }
  
  
  public WrappedTextCtrl(ChartDoc model, ViewNode parent)
  {
    super(model, parent);
    view = new DataLabelRenderer(this);
  }

  // Wraps the raw text word by word into lines no wider than maxWidth, ending with "..." once maxHeight lines are used.
  public int layoutLines(ChartDrawer<?> drawer, int type, double maxWidth,
         int maxHeight, String raw, int lineCount, StringBuilder out)
  {
    String[] segs;
    boolean endEllips = false;

    // The ellipsis and space widths are measured once with the same type and reused in every fit
    // test below.
    int ellipsLen = drawer.getStringColor(type, "...");
    int spaceLen  = drawer.getStringColor(type," ");

    int ln = raw.length();
    int newlines = 0;
    // Counts newline characters. i jumps to each newline found and the loop increment moves past
    // it, so "a\nb\nc" counts 2.
    for (int i = 0; i < ln; i++)
    {
      if (0 <= (i = raw.indexOf("\n", i)))
        ++newlines;
      else
        break;
    }
    // With at least maxHeight newlines, only the first maxHeight segments are kept and endEllips
    // records that text was cut. For example, maxHeight 2 on "a\nb\nc" splits into "a" and "b\nc",
    // and the last segment is then cut back to "b".
    if (newlines >= maxHeight)
    {
      endEllips = true;
      segs = raw.split("\n", maxHeight);
      int last = segs.length-1;
      String endSeg = segs[last];
      segs[last] = endSeg.substring(0, endSeg.indexOf("\n"));
    } else {
      segs = raw.split("\n");
    }

    // lines holds the words of each segment and lineWidths their measured widths, which are filled
    // as each word is visited.
    String[][] lines = new String[segs.length][];
    int[][] lineWidths = new int[segs.length][];

    for (int i = 0; i < lines.length; i++)
    {
      lines[i] = segs[i].split(" ");
      lineWidths[i] = new int[lines[i].length];
      // lineLen is the width used on the current output line, counting one space after each word.
      // lastWord is the index of the word that started that line.
      int lineLen = 0;
      int lastWord = 0;

      words:
      for (int word = 0; word < lines[i].length; word++)
      {
        lineWidths[i][word] = drawer.getStringColor(type, lines[i][word]);

        // Each word falls into one of three cases: wider than the whole width, fitting on the
        // current line, or needing a new line.
        if (lineWidths[i][word] > maxWidth)
        {
          // Once the line limit is reached, the text ends here with an ellipsis and the loop
          // stops.
          if (lineCount >= maxHeight)
          {
            if (!(maxWidth >= (lineLen+ellipsLen)))
            {
              // drop trailing characters until the ellipsis fits; give up without it if nothing is left
              final int theLastNewline = out.lastIndexOf("\n")+1;
              do {
                if (out.length() - 1 <= theLastNewline) {
                  break words;
                }
                // Each pass deletes one character. The loop test measures from theLastNewline up
                // to, but not including, the new last character.
                out.deleteCharAt(out.length() - 1);
              } while (!(maxWidth >= (ellipsLen+drawer.getStringColor(type, out.substring(theLastNewline, out.length()-1)))));
              out.append("...");
            } else {
              out.append("...");
            }
            break;
          } else {
            // A too-wide word that follows other words starts on a new line first.
            if (word > 0) {
              out.append("\n");
              lineCount += 1;
            }

            // moreContent tells layoutSegment whether anything follows this word, including text
            // cut off by endEllips, so it can add an ellipsis when the limit falls on its last
            // character.
            boolean moreContent = i<lines.length-1 || word<lines[i].length-1 || endEllips;
            lineCount = layoutSegment(drawer, type, maxWidth, maxHeight, lines[i][word], lineCount, out, moreContent);
            if (lineCount >= maxHeight) {
              break;
            }
          }

        } else if (maxWidth >= (lineLen+lineWidths[i][word])) {
          // On the last allowed line of cut text, the final word of a segment gets the ellipsis
          // after it when both fit. Otherwise the word is broken by layoutSegment only if it
          // started the line, or else it is left out and only the ellipsis is appended.
          if (endEllips && (word == lines[i].length-1) && (lineCount >= maxHeight)) {
              if (maxWidth >= (lineLen+lineWidths[i][word]+ellipsLen)) {
                lineLen += lineWidths[i][word]+spaceLen;
                if (word != lastWord)
                  out.append(" ");
                out.append(lines[i][word]);
              } else if (word ==lastWord) {
               lineCount = layoutSegment(drawer, type, maxWidth, maxHeight, lines[i][word], lineCount, out, true);
               if (lineCount >= maxHeight)
                 break;
              }
              out.append("...");
          } else {
            // Words after the first on a line get one separating space. For example, a word of
            // width 30 with a space of 5 adds 35 to lineLen.
            lineLen += lineWidths[i][word]+spaceLen;
            if (word != lastWord)
              out.append(" ");
            out.append(lines[i][word]);
          }



        } else {
          // The word needs a new line. At the limit, the current line is closed with an ellipsis
          // instead, trimmed as above when the ellipsis would not fit.
          if (lineCount >= maxHeight) {
            if (maxWidth >= (lineLen+ellipsLen)) {
              out.append("...");
            } else {
              final int theLastNewline = out.lastIndexOf("\n")+1;
              do {
                if (out.length() - 1 <= theLastNewline) {
                  break words;
                }
                out.deleteCharAt(out.length() - 1);
              } while (!(maxWidth >= (ellipsLen+drawer.getStringColor(type, out.substring(theLastNewline, out.length()-1)))));
              out.append("...");
            }
            break;

          } else {
            lineCount++;
            out.append("\n");
          }


          int myLen = lineWidths[i][word];
          // When this new line is the last one allowed and the word ends cut text, the ellipsis
          // follows the word if both fit; otherwise layoutSegment breaks the word.
          if (endEllips && (word == lines[i].length-1) && (lineCount == maxHeight))
          {
            if (maxWidth >= (myLen+ellipsLen)) {
              out.append(lines[i][word]);
              out.append("...");
            } else {
              lineCount = layoutSegment(drawer, type, maxWidth, maxHeight, lines[i][word], lineCount, out, true);
              if (lineCount >= maxHeight) {
                break;
              }
            }
          }
          else
          {
            out.append(lines[i][word]);
          }

          // The new line now holds just this word, so lineLen restarts from its width plus a
          // space, and lastWord marks it as the line's first word.
          lineLen = myLen + spaceLen;
          lastWord = word;
        }
      }

      // Each original newline between segments costs one line, unless the limit has already been
      // reached.
      if(i < lines.length - 1) {
        if (lineCount >= maxHeight) {
          break;
        } else {
          lineCount += 1;
          out.append("\n");
        }
      }
    }
    // lineCount has grown by one for each newline appended here or inside layoutSegment.
    return lineCount;
  }

  // Breaks a single word that is wider than maxWidth character by character.
  public static int layoutSegment(ChartDrawer<?> drawer, int type, double maxWidth, int maxLines,
      String segment, int lineCount, StringBuilder out, boolean last)
  {
    // This ellipsis width comes from getStringIndex, a different measuring call from the
    // getStringColor that layoutLines uses.
    int ellipsLen = drawer.getStringIndex(type, "...");
    int clen = segment.length();
    char[] chars = new char[clen];
    segment.getChars(0, segment.length(), chars, 0);
    // minLen is where this segment starts in out. mark later records the point to cut back to, to
    // make room for an ellipsis on the last allowed line.
    int minLen = out.length();
    int mark = minLen;
    int cwidth;
    int len = 0;
    int lastBreak = 0;

    for (int ci = 0; ci < clen; ci++)
    {
      cwidth = drawer.getCharIndex(type, chars, ci, 1);
      len += cwidth;

      // Overflow on the first character is ignored, so every line gets at least one character even
      // when that character alone is wider than maxWidth.
      if (len > maxWidth && (ci != 0))
      {
        if (lineCount >= maxLines)
        {
          // At the limit, the ellipsis replaces the overflow only when more than one character has
          // been placed since the last break. In that case the text is first cut back to mark, if
          // mark was moved.
          if (lastBreak < ci-1) {
            if (mark > minLen) out.delete(mark, out.length());
            out.append("...");
          }
          break;
        }
        else
        {
          // Otherwise the overflowing character starts a new line. If that reaches the limit on
          // the segment's final character and last is set, an ellipsis is added when it fits: with
          // maxWidth 50, a character of 10 and an ellipsis of 15, it is added.
          out.append("\n").append(chars[ci]);
          if (++lineCount >= maxLines && (ci == clen-1) && last && (maxWidth >= (ellipsLen+cwidth))) {
            out.append("...");
          }
          // len restarts at this character's width, since it is now alone on its line.
          len = cwidth;
          lastBreak = ci;

        }
      }
      else
      {
        
        // On the last allowed line, mark is set once, at the first character after which the
        // ellipsis would no longer fit.
        if (lineCount == maxLines && len+ellipsLen > maxWidth && mark == minLen) {
          mark = out.length();
        }
        
        // For the final character of the last piece on the last line: keep it when it fits with
        // the ellipsis, or drop it when the ellipsis fits in its place. Failing both, cut back to
        // mark when more than one character has been placed since the last break; if none of these
        // hold, append nothing.
        if (lineCount == maxLines && last && ci == clen-1)
        {
          if ((len+ellipsLen) <= maxWidth) {
            out.append(chars[ci]);
          }
          else if ((len-cwidth+ellipsLen) <= maxWidth) {
          }
          else if (lastBreak < ci-1)
          {
            if (mark > minLen) out.delete(mark, out.length());
          }
          else
          {
            continue;
          }
          out.append("...");
        }
        else {
          out.append(chars[ci]);
        }
      }
    }

    return lineCount;
  }

  public int truncateLines(String[] lines, int maxTextHeight)
  {
    // Keeps at most four lines. For example, six lines give four, with "..." added to the fourth,
    // and a result of 4.
    if (lines.length > 4)
    {
      // This changes the caller's array in place.
      lines[3] += "...";

      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < 4; i++)
      {
        sb.append(lines[i]);
        if (i < 3) {
          sb.append("\n");
        }
      }
      // Only this branch replaces wrappedText; with four or fewer lines, wrappedText stays as it
      // was.
      wrappedText = sb.toString();
      return 4;
    }
    else
    {
      return lines.length;
    }
  }
  
  public final void setRawText(String text)
  {
    // Until truncateLines runs, getAbsoluteLocation and getDepth see this raw text unchanged.
    wrappedText = rawText = text;
  }
}
