/*
 * Parses a path string once, on the first getSegments call, and caches the resulting segment
 * array. A letter starts a segment, optionally after an 'h' prefix; digits, '-' and '@' build the
 * current argument, commas close it, and an empty slot becomes a zero Argument. Any other
 * character is skipped. The buffers and lists are parse state touched only inside the synchronized
 * block.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * String으로 구성된 VML path를 parsing 하여 PathSegment 배열의 형태를 취한다.
 */
public class VmlPathParser implements HasPathSegments, Serializable {
  
  /** path 문자열 */
  private String pathString;
  
  /** 생성된 segment */
  private ArrayList segments;

  /** 아규먼트 타입을 파악하기 위한 문자열 버퍼 */
  private StringBuffer currParam;

  /** 아규먼트 리스트 */
  private ArrayList currParamList;

  /** 초기화된 path segment */
  private PathSegment[] segmentArray;

  /** 파싱 시 임시 보관하는 PathSegment */
  private VmlPathSegment currSegment;

  public VmlPathParser(String pathString) {
    segments = new ArrayList();
    currSegment = null;

    currParam = new StringBuffer();
    currParamList = new ArrayList();

    this.pathString = pathString;
  }

  private boolean addZeroParam() {
    return currParamList.add(new Argument(0));
  }
  
  private void clearCurrParam() {
    currParam.delete(0, currParam.length());
  }

  private void flushCurrParam() {
    if (currParam.length() == 0) {
      return;
    }
    Argument a = Argument.parse(currParam.toString());
    currParamList.add(a);
  }

  private void finishSegment() {
    Argument[] xParams = (Argument[])currParamList.toArray(new Argument[currParamList.size()]);
    
    if (currSegment != null) {
      currSegment.params = xParams;
      segments.add(currSegment);
    }
  }

  @Override
  public PathSegment[] getSegments() {
    synchronized (this) {
      if (segmentArray == null) {
        for (int ii = 0; ii < pathString.length(); ii++) {
          char ch = pathString.charAt(ii);
          if (Character.isLetter(ch)) {
            if (currSegment != null) {
              // A letter right after a comma adds a zero for the empty slot, so a segment written
              // as "10," ends with the arguments 10 and 0.
              if (ii > 0 && pathString.charAt(ii - 1) == ',') {
                addZeroParam();
              } else {
                flushCurrParam();
              }

              finishSegment();
            }

            currSegment = new VmlPathSegment();

            if (pathString.charAt(ii) == 'h') {
              // The letter after 'h' becomes the prefix index, e.g. "hb" gives 1, and the command
              // name is then matched two characters later.
              int typeIndex = pathString.charAt(ii + 1) - 'a';
              currSegment.prefix = typeIndex;
            }
            
            // The loop does not stop at a match, so when several command names match here the
            // highest index wins.
            for (int typeIndex = 0; typeIndex < PathSegment.commandNames.length; typeIndex++) {
              // h prefix인 경우 prefix 두 글자 뒤의 명령으로 type을 정한다.
              if (pathString.startsWith(PathSegment.commandNames[typeIndex], 
                  (currSegment.prefix != -1) ? ii + 2: ii)) {
                currSegment.type = typeIndex;
              }
            }
            
            clearCurrParam();
            currParamList.clear();
            // Skips the rest of the command name and any prefix, so the loop's increment lands on
            // the first character after them.
            ii += PathSegment.commandNames[currSegment.type].length() - 1 + (currSegment.prefix != -1 ? 2: 0);
          } else if (ch == '@') {
            // A comma before '@' has already closed the previous argument.
            flushCurrParam();
            
            clearCurrParam();
            currParam.append('@');
          } else if (Character.isDigit(ch) || (ch == '-')) {
            currParam.append(ch);
          } else if (ch == ',') {
            
            // An empty slot becomes a zero, so ",5" after a command gives the arguments 0 and 5.
            if (currParam.length() != 0) {
              flushCurrParam();
            } else {
              addZeroParam();
            }

            // A trailing comma adds one more zero, since nothing after it would close that empty
            // slot.
            if (ii == (pathString.length() - 1)) { // 마지막이 구분자 일때
              addZeroParam();
            }

            clearCurrParam();
          }
        }

        // Closes the last argument and segment; a string with no letters yields an empty array.
        flushCurrParam();
        finishSegment();
        segmentArray = (PathSegment[])segments.toArray(new VmlPathSegment[segments.size()]);
      }

      return segmentArray;
    }
  }

  @Override
  public String toString() {
    StringBuffer segmentsString = new StringBuffer();
    segmentsString.append("Path String : " + pathString);

    return segmentsString.toString();
  }
}
