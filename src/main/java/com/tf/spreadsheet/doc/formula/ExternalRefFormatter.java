/*
 * Turns a workbook's external-sheet references into text. Both public methods read the workbook's
 * sheet table, where the entry at index countSheets() is treated as the workbook itself. Each
 * entry has an encoded path whose name uses char 3 as a separator and whose second field selects
 * how the path is rooted. getPathForSheet yields a full file path, and toReferenceString yields
 * the sheet part of a reference: bare sheet names when there is no source path, and "[book]sheet"
 * with a path otherwise.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.WorkbookLoader;
import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.tf.spreadsheet.doc.util.TextUtils;

/** 외부참조를 문자열로 포맷하는 클래스. */
public final class ExternalRefFormatter {
  protected Spreadsheet workbook;
  public boolean useSheetNameOnly = false; // 외부뷰어에서 로컬파일경로 표시하지않는다.
  /**
   * Cell table index used to replace the tabs of a deleted-sheet reference; callers set it before
   * formatting one.
   */
  public int currentSheetIndex = -1;

  public ExternalRefFormatter(Spreadsheet p_workbook) {
    this.workbook = p_workbook;
  }

  private static String normalizeSeparators(String path) {
    // Forward slashes become backslashes, so later searches for '\\' work with either separator
    // style.
    if (path.indexOf('/') >= 0) {
      path = path.replace('/', '\\');
    }
    return path;
  }

  // xls 파일 참조 풀패스 구하기.
  public final String getPathForSheet(int p_sheetIndex) {
    int nBookCount = workbook.sheetTable.countSheets();
    EncodedPath ref = ((ReferenceTable) workbook.sheetTable.get(p_sheetIndex)).source;
    // A null source whose index equals the sheet count means the workbook itself, so its own file
    // path is returned; any other null source yields null.
    if (ref == null) {
      if (p_sheetIndex == nBookCount) {
        DocumentContext dc = DocumentContext.getContext(workbook);
        if (dc == null) return null;
        return dc.getFilePath();
      }
      return null;
    }
    int type = ref.second;
    String source = "", s = ref.name;
    char c[] = s.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 3) {
        source += "\\";
      } else {
        source += c[i];
      }
    }
    String sPath;
    DocumentContext dc = DocumentContext.getContext(workbook);
    if (dc == null) return null;
    // The base path falls back to the active engine's name plus a backslash when the document path
    // is null or has no backslash, which gives cases 0x02 and -1 a directory to work from.
    if (dc.getFilePath() == null) {
      sPath = CalcEngine.getActiveInstance().getName() + "\\";
    } else {
      sPath = normalizeSeparators(dc.getFilePath());
      if (sPath.indexOf('\\') == -1) {
        sPath = CalcEngine.getActiveInstance().getName() + "\\";
      }
    }
    switch (type) {
      // Absolute path: the first char is a drive letter, giving "D:\" plus the rest, or '@', which
      // becomes the two-backslash UNC prefix.
      case 0x01:
        String prefix = "" + source.charAt(0);
        source =
            ((prefix.equals("@")) ? "\\\\" : // UNC 때문에 하나 더붙임.
               prefix + ":\\")
                + source.substring(1);
        return source;
      case 0x02:
        // Root-relative: only the root of the base path is kept, or "c:" when TextUtils finds
        // none.
        String sRootPrefix = TextUtils.getRootPrefix(sPath);
        if (sRootPrefix == null)
          sRootPrefix = "c:";
        sPath = sRootPrefix + "\\";
        break;
      case -1: // 상위 경로
        sPath = TextUtils.getParentPath(sPath);
        sPath = normalizeSeparators(sPath);
        sPath += "\\"; // 상위 경로로 끝나도록 일단 백슬러시붙인다.
        break;
      case 0x05:
        // Type 0x05 returns the decoded name with backslashes, and unknown types return it
        // unchanged; 0x02 and -1 break out of the switch to prepend sPath.
        sPath = source.replace('/', '\\');
        return sPath;
      default:
        return source;
    }
    source = sPath + source;
    return source;
  }

  /**
   * Resolves p_ref in the cell table to a book index and a first and last tab, then formats
   * through one of two branches, chosen by whether that book's entry has a source path.
   */
  public final String toReferenceString(int p_ref) {
    ObjectTable cellTable = workbook.cellTable;
    ExternalSheetRange esr = (ExternalSheetRange) cellTable.get(p_ref);
    int supBookIndex = esr.supBookIndex;
    int tab1 = esr.firstTab;
    int tab2 = esr.lastTab;

    ReferenceTable sheetTable = (ReferenceTable) workbook.sheetTable.get(supBookIndex);
    EncodedPath ref = sheetTable.source;

    // 삭제된 시트 등.
    boolean delSheet = false;
    boolean wholeSheet = false;
    // Both tabs 0xFFFE mark a deleted sheet; both 0xFFFF or -1 mark a whole-sheet range, which in
    // the no-source branch leaves both names as "#REF" and unquoted.
    if (tab1 == 0xFFFE && tab2 == 0xFFFE) {
      delSheet = true;
    }
    else if (
        (tab1 == 0xFFFF || tab1 == -1) && (tab2 == 0xFFFF || tab2 == -1)) {
      wholeSheet = true;
    }
    if (delSheet == true) {
      // 현재 시트 정보를 받아 온다.
      ExternalSheetRange esr2 = (ExternalSheetRange) cellTable.get(currentSheetIndex);
      supBookIndex = esr2.supBookIndex;
      tab1 = esr2.firstTab;
      tab2 = esr2.lastTab;
    }
    if (ref == null) {
      String sheetName = "#REF";
      if (delSheet) {
        // With useSheetNameOnly the result is the bare file name of the current document, e.g.
        // "C:\dir\Book1.xls" gives "Book1.xls"; a path without a dot is kept whole.
        if (useSheetNameOnly) {
          // 외부뷰어에서 로컬파일경로 표시하지않는다.
          String filePath = DocumentContext.getContext(workbook).getFilePath();
          if (filePath != null) {
            if (filePath.lastIndexOf('.') != -1) {
              filePath =
                  filePath.replace('\\', '/');
              filePath = filePath.substring(filePath.lastIndexOf('/') + 1);
            }
          }
          sheetName = TextUtils.needsQuoting(filePath) ? "'" + filePath + "'" : filePath;
          return sheetName;
        } else {
          sheetName = workbook.getSheetAt(tab1).sheetName;
          return sheetName;
        }
      } else {
        if (tab2 == 0) {
            // single sheet
            sheetName = workbook.getSheetAt(tab1).sheetName;
            return TextUtils.needsQuoting(sheetName) ? "'" + sheetName + "'" : sheetName;
        }
        // multiple sheet
        String s1 = "#REF";
        String s2 = "#REF";
        if (wholeSheet == false && tab1 != -1) {
          s1 = workbook.getSheetAt(tab1).sheetName;
        }
        if (wholeSheet == false && tab2 != -1) {
          s2 = workbook.getSheetAt(tab2).sheetName;
        }

        sheetName = s1;
        // Different names join as "First:Last", and equal names print once.
        if (s1.equals(s2) == false) {
          sheetName = s1 + ":" + s2;
        }
        if (wholeSheet == false) {
          sheetName = TextUtils.needsQuoting(sheetName) ?  "'" + sheetName + "'" : sheetName;
        }
        return sheetName;
      }
    } else {
      int type = ref.second;
      String localRef = ref.name;
      if (localRef.indexOf('\'') >= 0) {
        localRef = localRef.replaceAll("'", "''");
      }
      String[] parts = localRef.split(":");
      int nColon = parts.length;
      String sReference = null;
      if (nColon > 2) {
        int lastColon = localRef.lastIndexOf(":") + 1;
        String lastSheetName = localRef.substring(0, lastColon); // sheet name
        sReference = lastSheetName + "[" + parts[nColon - 1] + "]" + parts[nColon - 1];
      }
      if (sReference != null) {
        return sReference;
      }
      int r1 = ref.first;
      int lastSheet = workbook.sheetTable.countSheets();
      // An entry for the workbook itself with one tab prints just that sheet name.
      if (supBookIndex == lastSheet && tab1 == tab2) {
        // Local ref.
        String sheetName = sheetTable.getNameAt(tab1);
        return TextUtils.needsQuoting(sheetName) ? "'" + sheetName + "'" : sheetName;
      }
      String source = "", s = localRef;
      char c[] = s.toCharArray();
      for (int i = 0; i < c.length; i++) {
        if (c[i] == 3) {
          source += '\\';
        } else {
          source += c[i];
        }
      }

      String sPath;
      DocumentContext dc = DocumentContext.getContext(workbook);
      if (dc == null || dc.getFilePath() == null) {
        sPath = CalcEngine.getActiveInstance().getName() + "\\";
      } else {
        sPath = normalizeSeparators(DocumentContext.getContext(workbook).getFilePath());
        if (sPath.indexOf('\\') == -1) {
          sPath = CalcEngine.getActiveInstance().getName() + "\\";
        }
      }

      // These rules match getPathForSheet except for the parent case: a parent directory is
      // prepended only when the name contains a dot and ref.first is not -1, and otherwise the
      // name stays relative.
      switch (type) {
        case 0x01:
          String prefix = "" + source.charAt(0);
          source =
              ((prefix.equals("@")) ? "\\\\" : // UNC  때문에 하나 더붙임.
                 prefix + ":\\")
                  + source.substring(1);
          break;
        case 0x02:
          String sRootPrefix = TextUtils.getRootPrefix(sPath);
          if (sRootPrefix == null)
            sRootPrefix = "c:";
          source = sRootPrefix + "\\" + source;
          break;
        case -1: // 상위 경로
          if (source.indexOf('.') >= 0 && r1 != -1) {
            sPath = normalizeSeparators(TextUtils.getParentPath(sPath)) + "\\";
          } else {
            sPath = "";
          }
          source = sPath + source;
          break;
        case 0x05:
          source = source.replace('/', '\\');
          break;
      }

      boolean addBracket = false;
      boolean firstNum = false;

      // When WorkbookLoader finds a matching path, the directory is dropped and only the file name
      // goes in brackets.
      Object ret = WorkbookLoader.findMatchingPath(source);
      boolean isOpened = ret != null;

      int slash = source.lastIndexOf('\\');
      if (isOpened && slash >= 0) {
        source = source.substring(slash + 1);
      }

      String sheetName1 = "";
      if (delSheet == false) {
        String temp = "";
        if (sheetTable.names == null)
          sheetName1 = "";
        else {
          if (tab1 == -1)
            sheetName1 = "#REF";
          else
            sheetName1 = sheetTable.getNameAt(tab1);
        }
        // Every quote in a sheet name is doubled.
        int end = sheetName1.indexOf("'");
        if (end >= 0) {
          temp = sheetName1.substring(0, end);
          temp += "''";
          sheetName1 = temp + sheetName1.substring(end + 1).replace("'", "''");
        }
        // A sheet name that starts with a digit forces the whole result into quotes further down.
        firstNum = sheetName1.length() > 0 && Character.isDigit(sheetName1.charAt(0));
      }

      String sheetName2 = "";
      boolean same = tab1 == tab2;
      if (same == false) {
        String temp = "";
        if (sheetTable.names == null)
          sheetName2 = "";
        else
          sheetName2 = ":" + sheetTable.getNameAt(tab2);
        int end = sheetName2.indexOf("'");
        if (end >= 0) {
          temp = sheetName2.substring(0, end);
          temp += "''";
          sheetName2 = temp + sheetName2.substring(end + 1).replace("'", "''");
        }

        if (firstNum == true) {
          firstNum = true;
        } else {
          // sheetName2 starts with ':', so its first name character is at index 1.
          firstNum = sheetName2.length() > 1 && Character.isDigit(sheetName2.charAt(1));
        }
      }

      if (isOpened == false && slash >= 0) {
        slash++; // slash 의 다음칸 부터
        String temp = WorkbookLoader.unwrap(source.substring(slash));
        // The bracket form is skipped only when the unwrapped book name equals the first sheet
        // name, the range is a single tab, the book is not open, and ref.first is -1; e.g.
        // "C:\d\Book1.xls" with sheet "Data" gives "C:\d\[Book1.xls]Data".
        if (temp.equals(sheetName1) == false || !same || isOpened || r1 != -1) {
          source = source.substring(0, slash) + "[" +
              source.substring(slash) + "]" + sheetName1 + sheetName2;
        }
      } else {
        if (WorkbookLoader.unwrap(source).equals(sheetName1) == false || !same || isOpened || r1 != -1) {
          source = "[" + source + "]" + sheetName1 + sheetName2;
        }
      }

      if (type == 0x05) {
        source = source.replace('\\', '/');
      }

      // A type 0x01 result that starts with a digit loses its third character, e.g. "1:\x" becomes
      // "1:x".
      if (type == 0x01 && Character.isDigit(source.charAt(0))) {
        source = source.substring(0, 2) + source.substring(3);
      }
      // A remaining backslash or a digit-led sheet name wraps the result in single quotes, and
      // that return skips the bracket removal below.
      if (source.indexOf('\\') != -1 || firstNum) {
        addBracket = true;
      }
      if (addBracket) {
        return "'" + source + "'";
      }
      if (delSheet) {
        // 참조가 유효하지 않을 때  [ ] 를 제거
        source = source.replace("[", "");
        source = source.replace("]", "");
      }

      return source;
    }
  }
}
