/*
 * Inspects raw formula token bytes without building a token tree. Each method wraps the bytes in a
 * FormulaByteReadWriter and reads the two-byte length prefix. It then walks or jumps within the
 * token data, which sits at offsets 2 to size + 1, skipping each token's operand bytes by its tag.
 * getNameTokenType classifies a defined-name formula and calls hasVolatileRef on the workbook's
 * other names. hasVolatileRef looks up 3D references through the workbook's cellTable and
 * sheetTable.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.SheetCache;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.parser.BinaryStream;
import com.tf.spreadsheet.doc.util.ObjectTable;

import java.util.ArrayList;
import java.util.Collections;

public final class FormulaContentDetector {
  // checks the function index of the last token
  public static final boolean isEncryptionRecord(Spreadsheet workbook, byte[] value) {
    // With the length prefix, the token data ends at size + 1. A four-byte var-arg function token
    // at the end (tag, argument count, two-byte function id) therefore starts at size - 2, so size
    // 10 puts it at offset 8. A size under 2 would give a negative position, so the method returns
    // false first.
    BinaryStream parser = new FormulaByteReadWriter(workbook, value);
    int size = parser.readUnsignedShort();
    if (size < 2) {
      return false;
    }
    parser.position = size - 2;
    byte b = parser.readByte();
    if (TokenTypes.isVarArgFunction(b)) {
      parser.skip(1);
      int id = parser.readUnsignedShort();
      return id == 344;
    }
    return false;
  }

  public static final boolean isSheetRecord(Spreadsheet workbook, byte[] value) {
    BinaryStream parser;
    if (value != null && value.length >= 3) {
      parser = new FormulaByteReadWriter(workbook, value);
      parser.readUnsignedShort();
      // The length prefix is skipped and only the first token decides. At least three bytes must
      // be present before any token byte is read.
      if (parser.readByte() == 25) {
        byte subtype = parser.readByte();
        return subtype == 0x01 || subtype == 0x41;
      }
    }
    return false;
  }

  /**
   * retval tracks one token kind, and the method returns -1 as soon as a token of a different kind
   * follows. Kind 0 is 2D or 3D cell and area references, 3 is array tokens, and 1 comes from a
   * string, a late binary operator or an unrecognized first token. Functions, tag-25 tokens,
   * operators of code 8 or below and an empty stream give -1.
   */
  public static final int getNameTokenType(Spreadsheet workbook, byte[] value) {
    FormulaByteReadWriter parser = new FormulaByteReadWriter(workbook, value);
    int size = parser.readUnsignedShort();
    boolean firstToken = true;
    int retval = -1;
    while (parser.position < size + 2) {
      byte b = parser.readByte();
      if (TokenTypes.isConstant(b)) {
        if (b == 23) {
          String value1 = parser.readEncodedString(parser.readUnsignedShort());
          // Candidates are defined names that have raw bytes, have option bit 1 clear and are not
          // function names. hasVolatileRef must report false for them, and their array value must
          // resolve to a sheet index whose high byte is not 0xff. Each must also be built-in or on
          // the active sheet. Every name is kept once and the list is sorted, and with no workbook
          // the list stays empty.
          ArrayList<String> sNameList = new ArrayList<String>();
          if (workbook != null) {
            SheetCache sheetcache = workbook.getCache();
            sNameList = new ArrayList<String>(sheetcache.getDefinedNameCount());
            for (int i = 0; i < sheetcache.getDefinedNameCount(); i++) {
              DefinedName dn = sheetcache.getDefinedName(i);
              byte[] buf = dn.getRawBytes();
              if (buf != null && (dn.options & 1) != 1
                  && dn.isFunctionName() == false) {
                boolean isVolatile = FormulaContentDetector.hasVolatileRef(workbook, buf);
                CellRegion newval = dn.getArrayValue();
                boolean isCellRange = newval != null && (newval.resolveSheetIndex(workbook) & 0xff00) != 0xff00;
                if (!isVolatile && newval != null && isCellRange && sNameList.indexOf(dn.getName()) == -1) {
                  if (dn.isBuiltin || dn.getSheetIndex() == workbook.getActiveSheetIndex()) {
                    sNameList.add(dn.getName());
                  }
                }
              }
            }
            Collections.sort(sNameList);
          }
          // A match sets 2, but a match or any kind set earlier makes the check below return -1.
          // The string therefore yields 1 only when it is the first classified token and matches
          // no candidate.
          for (int i = 0; i < sNameList.size(); i++) {
            String name = sNameList.get(i);
            if (name.equals(value1)) {
              if (retval != -1) {
                return -1;
              }
              retval = 2;
            }
          }
          if (retval != -1) {
            return -1;
          }
          retval = 1;
        } else if (b == 28 || b == 29) {
          // the other constants' operands are skipped as hasVolatileRef does
          parser.skip(1);
        } else if (b == 30) {
          parser.skip(2);
        } else if (b == 31) {
          parser.skip(8);
        }
      } else {
        if (b == 25) {
          byte attroptions = parser.readByte();
          // Option 0x04 carries a two-byte count followed by count + 1 two-byte entries, so count
          // 3 skips 8 bytes. Other options carry two bytes. This token then ends the scan with -1.
          if (attroptions == 0x04) {
            int count = parser.readUnsignedShort();
            parser.skip((count + 1) * 2);
          } else {
            parser.skip(2);
          }
          return -1;
        }
        // Reference and area tokens read their operands and all count as kind 0. That is 8 or 16
        // bytes, plus a two-byte sheet index for 3D ones.
        if (TokenTypes.isRefType(b)) {
          parser.readInt();
          parser.readInt();
          if (retval != -1 && retval != 0) {
            return -1;
          }
          retval = 0;
        } else if (TokenTypes.isAreaType(b)) {
          parser.readInt();
          parser.readInt();
          parser.readInt();
          parser.readInt();
          if (retval != -1 && retval != 0) {
            return -1;
          }
          retval = 0;
        } else if (TokenTypes.isRef3dType(b)) {
          parser.readUnsignedShort();
          parser.readInt();
          parser.readInt();
          if (retval != -1 && retval != 0) {
            return -1;
          }
          retval = 0;
        } else if (TokenTypes.isArea3dType(b)) {
          parser.readUnsignedShort();
          parser.readInt();
          parser.readInt();
          parser.readInt();
          parser.readInt();
          if (retval != -1 && retval != 0) {
            return -1;
          }
          retval = 0;
        } else {
          if (TokenTypes.isFunction(b) || TokenTypes.isVarArgFunction(b)) {
            return -1;
          }
          if (TokenTypes.isBinaryOperator(b)) {
            // A binary operator ends the scan. Codes 8 and below give -1, and higher codes give 1
            // unless an earlier token set a different kind.
            if (b <= 8) {
              return -1;
            }
            if (retval != -1 && retval != 1) {
              return -1;
            }
            return 1;
          }
          if (TokenTypes.isArray(b)) {
            // An array token consumes 7 operand bytes here.
            parser.readUnsignedByte();
            parser.readUnsignedShort();
            parser.skip(4);
            if (retval != -1 && retval != 3) {
              return -1;
            }
            retval = 3;
          } else {
            // Other tokens return 1 when they come first. Otherwise they are passed over without
            // skipping any operand bytes.
            if (firstToken) {
              return 1;
            }
          }
        }
      }
      firstToken = false;
    }
    return retval;
  }

  /**
   * Returns true at the first 3D reference or area whose sheet index lies within cellTable and
   * whose ReferenceTable reports isPlainSheet. Otherwise it returns false, since retval is never
   * changed.
   */
  public static boolean hasVolatileRef(Spreadsheet workbook2, byte[] value) {
    boolean retval = false;
    BinaryStream parser = new FormulaByteReadWriter(workbook2, value);
    int size = parser.readUnsignedShort();
    while (parser.position < size + 2) {
      byte b = parser.readByte();
      ObjectTable st = workbook2.cellTable;
      if (TokenTypes.isConstant(b)) {
        if (b == 23) {
          int len = parser.readUnsignedShort();
          parser.skip(len);
        } else if (b == 28 || b == 29) {
          parser.skip(1);
        } else if (b == 30) {
          parser.skip(2);
        } else if (b == 31) {
          parser.skip(8);
        }
      } else {
        if (b == 25) {
          byte attroptions = parser.readByte();
          if (attroptions == 0x04) {
            int count = parser.readUnsignedShort();
            parser.skip((count + 1) * 2);
          } else {
            parser.skip(2);
          }
        } else if (TokenTypes.isRefType(b) || TokenTypes.isOffsetReferenceType(b)) {
          parser.skip(8);
        } else if (TokenTypes.isAreaType(b) || TokenTypes.isRelativeAreaRef(b)) {
          parser.skip(16);
        } else if (TokenTypes.isFunction(b)) {
          parser.readUnsignedShort();
        } else if (TokenTypes.isVarArgFunction(b)) {
          parser.skip(1);
          parser.readUnsignedShort();
        } else if (TokenTypes.isRef3dType(b)) {
          int index = parser.readUnsignedShort();
          // An index outside cellTable skips the lookup, and the reference's remaining bytes are
          // still read.
          if (st.getSize() > index) {
            ExternalSheetRange extSheetRng = (ExternalSheetRange) st.get(index);
            int iSupIdx = extSheetRng.supBookIndex;
            ReferenceTable supl = (ReferenceTable) workbook2.sheetTable.get(iSupIdx);
            if (supl.isPlainSheet()) {
              return true;
            }
          }
          parser.readInt();
          parser.readInt();
        } else if (TokenTypes.isArea3dType(b)) {
          int index = parser.readUnsignedShort();
          if (st.getSize() > index) {
            ExternalSheetRange extSheetRng = (ExternalSheetRange) st.get(index);
            int iSupIdx = extSheetRng.supBookIndex;
            ReferenceTable supl = (ReferenceTable) workbook2.sheetTable.get(iSupIdx);
            if (supl.isPlainSheet()) {
              return true;
            }
          }
          parser.readInt();
          parser.readInt();
          parser.readInt();
          parser.readInt();
        } else if (TokenTypes.isArray(b)) {
          parser.readUnsignedByte();
          parser.readUnsignedShort();
          parser.skip(4);
        } else if (TokenTypes.isName(b)) {
          parser.readUnsignedShort();
        } else if (TokenTypes.isExternalName(b)) {
          parser.readUnsignedShort();
          parser.readUnsignedShort();
        } else if (TokenTypes.isMemFunc(b)) {
          parser.skip(2);
        } else if (TokenTypes.isRefErr3d(b)) {
          parser.skip(10);
        } else if (TokenTypes.isAreaErr3d(b)) {
          parser.skip(18);
        } else if (TokenTypes.isMemArea(b)) {
          parser.skip(2);
        } else if (b > 0 && b <= 0x1B) {
        } else {
          // Unknown tags are only logged and no operand bytes are skipped, so any bytes that
          // follow are read as tags.
          TFLog.trace(TFLog.Category.CALC, "not implemented =>" + Integer.toHexString(b));
        }
      }
    }
    return retval;
  }
}
