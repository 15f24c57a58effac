/*
 * Evaluates formulas stored as token bytes in postfix order against a Spreadsheet. The result is a
 * number, text, boolean, error, reference or array. The public entry points call
 * evaluateWithContext, which resets the shared state and splits the payload with newState into a
 * main token buffer and an optional trailing buffer. It then points the two readers at them and
 * lets runTokens push and pop values on one operand stack. Defined names are evaluated by saving
 * the reader positions and flags on stateStack, running the name's own tokens on the same operand
 * stack, then restoring the saved state. Function tokens gather arguments with popArgs and go
 * through invokeFunctionArrays, which calls the function once or once per element of an array
 * result, so one instance handles one formula at a time and evaluateWithContext is synchronized.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.TokenRange;
import com.tf.spreadsheet.doc.ExtRangeRef;
import com.tf.spreadsheet.doc.PersistedData;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.extend.AddInHandler;
import com.tf.spreadsheet.doc.format.parser.BinaryStream;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.FunctionParamTable;
import com.tf.spreadsheet.doc.func.FunctionTable;
import com.tf.spreadsheet.doc.util.RangeUtils;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Calculation engine for formulas.<br/>
 * It evaluates formula tokens in Reverse Polish Notation with an operand stack.
 */
public final class FormulaEvaluator implements FunctionParamTable {

    /**
     * Row and column of the cell being evaluated. Relative reference tokens add their offsets to
     * these, and shared formulas (type 103) shift their areas by them.
     */
    protected int baseRow;
    protected int baseCol;
    /**
     * A value of -1 means no override, so effectiveRow and effectiveCol fall back to the base
     * cell. evaluateWithContext resets both to -1 on every call.
     */
    protected int rowOverride;
    protected int colOverride;
    protected FunctionTable functions;
    protected Spreadsheet workbook;
    /**
     * Formula type of the token buffer being read now. It is 105 while evaluateName runs a name
     * and is put back by restoreState. lastFormulaType keeps the type given to
     * evaluateWithContext, and operator, function and 3-D reference results are converted with it.
     */
    protected int formulaType;
    protected int lastFormulaType;
    /**
     * Range passed into evaluateWithContext, null from the public entry points. When non-null,
     * evaluateArgs converts with type 102, isTopLevel returns false, and function calls are told a
     * range is present.
     */
    protected CellRange currentRange;
    /**
     * Name of the formula being evaluated. resolveName returns error 4 for a name equal to it,
     * which stops a name from evaluating itself.
     */
    protected String currentName;
    /**
     * These three flags are saved into EvalState before a name runs and restored afterwards, so a
     * nested name cannot leave them changed for the outer formula.
     */
    protected boolean arrayMode;
    protected boolean branchFlag;
    protected boolean chooseFlag;
    /**
     * Set by attribute tokens 2 and 4 and by the branchFlag and chooseFlag handling of function
     * tokens. While it is set, isTopLevel returns false.
     */
    protected boolean evalSuspended;
    /**
     * Sheet the current token buffer is evaluated against. While a defined name runs this is the
     * name's own sheet index, and popState puts the outer sheet back.
     */
    protected int sheetIndex;
    // sheet passed to number conversions of operator operands
    protected int conversionSheet;
    /**
     * Reads the main token buffer. Its position is the loop counter of runTokens and is an
     * absolute offset that includes the 2-byte length header.
     */
    protected FormulaByteReadWriter reader;
    /**
     * Reads the trailing buffer that newState splits off past the declared token length. Array
     * constants and area lists are taken from it in token order, so its position must advance in
     * step with the tokens that consume it.
     */
    protected FormulaByteReadWriter argReader;
    /**
     * Operand stack shared by the outer formula, nested spans and defined names. Each run is
     * expected to leave its result on top for the caller to pop.
     */
    protected Stack<Object> operands;
    /**
     * Saved outer states, one per defined name being evaluated. Each push in evaluateName is
     * matched by the pop in popState.
     */
    protected Stack<EvalState> stateStack;
    /**
     * Defined names already met during the current evaluation, keyed by name. evaluateWithContext
     * clears it at the start of each call.
     */
    protected Map<String, DefinedName> nameCache;

    /**
     * State whose buffers the readers point at. Its positions and flags are written back only when
     * evaluateName saves it before switching buffers.
     */
    protected EvalState currentState;

    /**
     * Prefers the second value unless it is negative. With localRow 7 and externRow -1 the result
     * is 7, and with externRow 3 it is 3.
     */
    private static int firstNonNegative(int localRow, int externRow) {
        return externRow >= 0 ? externRow : localRow;
    }

    /**
     * Cell position handed to value conversions. With rowOverride 4 and baseRow 10 this gives 4,
     * and with rowOverride -1 it gives 10.
     */
    private int effectiveRow() {
        return this.rowOverride >= 0 ? this.rowOverride : this.baseRow;
    }

    private int effectiveCol() {
        return this.colOverride >= 0 ? this.colOverride : this.baseCol;
    }

    /**
     * Turns a one-element container into its element so scalar operators see a plain value. An
     * ArrayPtg is first replaced by its value grid, and a 1x1 grid or 1x1 ArgumentValue yields its
     * only item. Larger containers and non-containers come back as given.
     */
    private static Object unwrapSingle(Object argumentValue) {
        if (argumentValue instanceof ArgumentValue) {
            ArgumentValue tmpValue = (ArgumentValue) argumentValue;
            if (tmpValue.getHeight() == 0 && tmpValue.getWidth() == 0) {
                return tmpValue.getValueAt(0, 0);
            }
        }
        if (argumentValue instanceof ArrayPtg) {
            argumentValue = ((ArrayPtg) argumentValue).values;
        }
        if (argumentValue instanceof Object[][]) {
            Object[][] tmpArray = (Object[][]) argumentValue;
            if (tmpArray.length == 1 && tmpArray[0].length == 1) {
                return tmpArray[0][0];
            }
        } else if (argumentValue instanceof ArgumentValue) {
            ArgumentValue tmpValue2 = (ArgumentValue) argumentValue;
            if (tmpValue2.getHeight() == 1 && tmpValue2.getWidth() == 1) {
                return tmpValue2.getValueAt(0, 0);
            }
        }
        return argumentValue;
    }

    /**
     * Used when the other comparison side is blank (type code 0). A zero number, empty text or
     * false drops to code 0, so blank compares equal to it. For blank against 0.0 the codes become
     * 0 and 0, while blank against 5 stays 0 against 1.
     */
    private static int zeroIfBlank(int blankSide, Object other) {
        return blankSide == 1 && ((Number) other).doubleValue() == 0.0
            || blankSide == 2 && other.equals("")
            || blankSide == 3 && !((Boolean) other).booleanValue() ? 0 : blankSide;
    }

    /**
     * Reads an area count from argReader, then that many area pairs. A count of one gives a plain
     * CellRange. Any other count, zero included, gives a CellRegion keyed by the current sheet's
     * index. The token's class bits are applied either way.
     */
    private Object readArrayLiteral(byte ptgType) {
        Spreadsheet book = this.workbook;
        int currentSheet = this.sheetIndex;
        FormulaByteReadWriter is = this.argReader;
        int totalNumber = is.readUnsignedShort();
        if (totalNumber == 1) {
            CellRange ref = new CellRange();
            is.readAreaPair(ref);
            ref.applyTokenClass(ptgType);
            return ref;
        }
        CellRegion multi = new CellRegion(TextUtils.getIndex(book.getSheetAt(currentSheet)));
        for (int loop = 0; loop < totalNumber; ++loop) {
            CellRange ref2 = new CellRange();
            is.readAreaPair(ref2);
            multi.addArea(ref2);
        }
        multi.applyTokenClass(ptgType);
        return multi;
    }

    /**
     * Ranks operand types for mixed comparisons: null 0, number 1, text 2, boolean 3. An error
     * value throws a FunctionException with its own code, and any other type throws with code 2.
     * Because applyBinary compares these codes when types differ, any number sorts below any text
     * and any text below any boolean.
     */
    private static int typeCodeOf(Object value) throws FunctionException {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return 1;
        }
        if (value instanceof String) {
            return 2;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        throw new FunctionException((byte) 2);
    }

    /**
     * True only while evalSuspended is unset and no range was given to evaluateWithContext.
     */
    private boolean isTopLevel() {
        if (this.evalSuspended) {
            return false;
        }
        return this.currentRange == null;
    }

    /**
     * A RangeRef yields its row field, with 65535 mapped to -1. A CellRegion resolves against the
     * workbook, and anything else returns defaultVal. Callers use the result as a sheet index,
     * passing the current sheet as the default and nesting calls so the second operand takes
     * precedence over the first.
     */
    private int rowOf(Object node, int defaultVal) {
        if (node instanceof RangeRef) {
            int candidate = ((RangeRef) node).row;
            return candidate == 65535 ? -1 : candidate;
        }
        if (node instanceof CellRegion) {
            return ((CellRegion) node).resolveSheetIndex(this.workbook);
        }
        return defaultVal;
    }

    /**
     * Returns error 4 when the name is null, has no token bytes, or equals currentName. Otherwise
     * the result is the DefinedName itself or the value obtained by running its tokens.
     */
    private Object resolveName(byte ptgType, DefinedName name) {
        Object result = name;
        if (name != null && name.getRawBytes() != null && !name.getName().equals(this.currentName)) {
            // a name met again during this evaluation is worked on as a copy
            if (this.nameCache.get(name.getName()) != null) {
                name = name.copy();
                result = name;
            } else {
                this.nameCache.put(name.getName(), name);
            }
            name.applyTokenClass(ptgType);
            // A name token type of 0 marks the name as a reference rather than a formula with a
            // computed value.
            boolean isReference = FormulaContentDetector.getNameTokenType(this.workbook, name.getRawBytes()) == 0;
            // Non-reference names are always evaluated. Reference names are evaluated only when
            // the token's 0x60 bits are 0x40, and even then a name whose array value is null or
            // holds one visible area is returned unevaluated for convertResult to read.
            if (!isReference || (ptgType & 0x60) == 0x40) {
                if (isReference) {
                    AreaList area = name.getArrayValue();
                    if (area == null || area.size() == 1 && area.getCountVisible() == 1) {
                        return result;
                    }
                }
                result = evaluateName(ptgType, name);
            }
        } else {
            result = new FormulaError((byte) 4);
        }
        return result;
    }

    /**
     * Applies the unary code to every element of an area or array. A FunctionException on one
     * element becomes that element's error instead of failing the whole result. The grid is
     * returned with class byte 96, which evaluateName and others read as the array class.
     */
    private ArrayPtg mapArea(byte ptgType, ArgumentValue areaValue) {
        Object[][] target = FormulaUtils.createArrayFor(areaValue);
        for (int row = 0; row < target.length; ++row) {
            for (int col = 0; col < target[row].length; ++col) {
                try {
                    Object single = FormulaUtils.getResultValue(areaValue, row, col);
                    Object transformed = this.applyUnary(ptgType, single);
                    target[row][col] = transformed;
                } catch (FunctionException fe) {
                    target[row][col] = new FormulaError(fe.m_error);
                }
            }
        }
        return new ArrayPtg((byte) 96, target);
    }

    /**
     * Converts the arguments with evaluateArgs, calls the function through computeFunction with
     * hasRange false, and applies the requested class with applyFormat. row and col are the cell
     * the call evaluates for, while outerRow and outerCol are the base cell.
     */
    private Object invokeFunction(Spreadsheet book, BaseFunction function, Object[] args, int sheetIdx,
                                   int row, int col, int outerRow, int outerCol, byte refType, CellRange range) throws FunctionException {
        Object raw = computeFunction(book, function, evaluateArgs(range != null, book, function, args, sheetIdx),
                sheetIdx, row, col, outerRow, outerCol, refType, false);
        return FormulaUtils.applyFormat(raw, refType);
    }

    /**
     * Pairs elements by position over the shape createCommonArray gives. An element missing on one
     * side throws ArrayIndexOutOfBoundsException and becomes error 6 in that slot only. A
     * FunctionException becomes its own code in that slot.
     */
    private ArrayPtg applyBinaryToAreas(byte ptgType, ArgumentValue lhs, ArgumentValue rhs) {
        Object[][] target = FormulaUtils.createCommonArray(lhs, rhs);
        for (int row = 0; row < target.length; ++row) {
            for (int col = 0; col < target[row].length; ++col) {
                try {
                    Object vx = FormulaUtils.getResultValue(lhs, row, col);
                    Object vy = FormulaUtils.getResultValue(rhs, row, col);
                    target[row][col] = this.applyBinary(ptgType, vx, vy);
                } catch (ArrayIndexOutOfBoundsException ae) {
                    target[row][col] = new FormulaError((byte) 6);
                } catch (FunctionException fe) {
                    target[row][col] = new FormulaError(fe.m_error);
                }
            }
        }
        return new ArrayPtg((byte) 96, target);
    }

    /**
     * 3-D references are converted with lastFormulaType, the type the evaluation began with, even
     * while a defined name's tokens are running.
     */
    private void pushCellRef(RangeRef ref) {
        this.operands.push(this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, ref));
    }

    /**
     * Same element-wise pairing as applyBinaryToAreas, but over plain grids. Scalars and ArrayPtg
     * operands arrive here after toArray2D.
     */
    private ArrayPtg applyBinaryToArrays(byte ptgType, Object[][] lhs, Object[][] rhs) {
        Object[][] target = FormulaUtils.createCommonArray(lhs, rhs);
        for (int row = 0; row < target.length; ++row) {
            for (int col = 0; col < target[row].length; ++col) {
                try {
                    Object vx = FormulaUtils.getArrayElement(lhs, row, col);
                    Object vy = FormulaUtils.getArrayElement(rhs, row, col);
                    target[row][col] = this.applyBinary(ptgType, vx, vy);
                } catch (ArrayIndexOutOfBoundsException ae) {
                    target[row][col] = new FormulaError((byte) 6);
                } catch (FunctionException fe) {
                    target[row][col] = new FormulaError(fe.m_error);
                }
            }
        }
        return new ArrayPtg((byte) 96, target);
    }

    private void pushValue(Object value) {
        this.operands.push(value);
    }

    /**
     * The payload starts with a little-endian 16-bit length of its token part. If that length
     * covers the rest exactly, the payload itself is the token buffer. Otherwise the first
     * length+2 bytes become the tokens and the remainder becomes extraTokens for argReader: a
     * 12-byte payload with header 7 splits into 9 token bytes and 3 extra bytes. Both positions
     * start at 0, so callers must read the header before running tokens.
     */
    private static EvalState newState(int formulaType, int parentIndex, byte[] payload) {
        EvalState snapshot = new EvalState();
        snapshot.formulaType = formulaType;
        snapshot.sheetIndex = parentIndex;
        int scanLimit = (payload[1] & 0xFF) << 8 | payload[0] & 0xFF;
        if (scanLimit == payload.length - 2) {
            snapshot.tokens = payload;
            snapshot.tokenPosition = 0;
            return snapshot;
        }
        byte[] prefix = new byte[scanLimit += 2];
        System.arraycopy(payload, 0, prefix, 0, scanLimit);
        snapshot.tokens = prefix;
        snapshot.tokenPosition = 0;
        byte[] suffix = new byte[payload.length - scanLimit];
        System.arraycopy(payload, scanLimit, suffix, 0, suffix.length);
        snapshot.extraTokens = suffix;
        snapshot.extraPosition = 0;
        return snapshot;
    }

    /**
     * The grid is read from argReader, not the main stream. Width is a byte and height a 16-bit
     * word, each stored minus one, so stored values 0 and 1 give 1 column and 2 rows. Each element
     * starts with a tag: 1 is a double, 2 is UTF-16LE text with a 16-bit length, 4 is a boolean
     * and 16 an error code, the last two followed by 7 padding bytes.
     */
    private Object readArrayConstant(byte ptgType) {
        try {
            int width = this.argReader.readUnsignedByte() + 1;
            int height = this.argReader.readUnsignedShort() + 1;
            Object[][] space = new Object[height][width];
            rows:
            for (int rowIdx = 0; rowIdx < height; ++rowIdx) {
                for (int colIdx = 0; colIdx < width; ++colIdx) {
                    byte tag = this.argReader.readByte();
                    if (tag == 1) {
                        double num = this.argReader.readDouble();
                        space[rowIdx][colIdx] = num;
                        continue;
                    }
                    if (tag == 2) {
                        int strLen = this.argReader.readUnsignedShort();
                        space[rowIdx][colIdx] = this.argReader.readEncodedString(strLen, "UnicodeLittleUnmarked");
                        continue;
                    }
                    if (tag == 4) {
                        space[rowIdx][colIdx] = this.argReader.readBoolean();
                        this.argReader.skip(7);
                        continue;
                    }
                    if (tag == 16) {
                        byte code = this.argReader.readByte();
                        space[rowIdx][colIdx] = FormulaError.ofCode(code);
                        this.argReader.skip(7);
                        continue;
                    }
                    // An unknown tag stops reading at once, leaving the remaining elements null.
                    break rows;
                }
            }
            return new ArrayPtg(ptgType, space);
        }
        catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new FormulaError((byte) 6);
        }
    }

    private Object evaluateName(byte ptgType, DefinedName name) {
        // The live reader positions and flags are copied into the current state before it is
        // pushed, because popState restores exactly what is stored there. Without this copy the
        // outer formula would resume from a stale byte. The extra position is saved only when an
        // extra buffer exists.
        this.currentState.sheetIndex = this.sheetIndex;
        this.currentState.formulaType = this.formulaType;
        this.currentState.tokenPosition = this.reader.position;
        if (this.currentState.extraTokens != null) {
            this.currentState.extraPosition = this.argReader.position;
        }
        this.currentState.arrayMode = this.arrayMode;
        this.currentState.branchFlag = this.branchFlag;
        this.currentState.chooseFlag = this.chooseFlag;
        this.stateStack.push(this.currentState);
        byte[] nameBytes = name.getRawBytes();
        // The name's bytes run as formula type 105 on the name's own sheet, with fresh positions
        // from newState.
        this.currentState = FormulaEvaluator.newState(105, name.getSheetIndex(), nameBytes);
        this.restoreState(this.currentState);
        Object result = null;
        try {
            // Reads past the name's 2-byte length header, so size+2 is the absolute end offset of
            // its tokens.
            int size = this.reader.readUnsignedShort();
            this.runTokens(this.operands, size + 2, false);
            // The name's value is whatever its tokens left on top of the shared operand stack.
            result = this.operands.pop();
        }
        catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new FormulaError((byte) 2);
        }
        finally {
            this.popState();
        }
        // A one-area region collapses to its area. The result's class then follows the token's
        // 0x60 bits: 0x40 gives the value class, 0x60 the array class, and anything else the
        // reference class.
        if (result instanceof ArgumentAware) {
            if (result instanceof CellRegion) {
                AreaList regions = (CellRegion) result;
                if (regions.size() == 1) {
                    result = regions.getArea(0);
                }
            }
            ArgumentAware arg = (ArgumentAware) result;
            byte refType = (byte) (ptgType & 0x60);
            if (refType == 0x40) {
                arg.setValueClass();
            } else if (refType == 0x60) {
                arg.setArrayClass();
            } else {
                arg.setReferenceClass();
            }
        }
        return result;
    }

    /**
     * Code 19 negates and code 20 multiplies by 0.01, so 50 becomes 0.5. Any other code, including
     * 18, returns the operand unchanged. An error passes through as an FormulaError.
     */
    private Object applyUnary(byte ptgType, Object argument) {
        if (argument instanceof ErrorValue) {
            if (argument instanceof FormulaError) {
                return argument;
            }
            argument = new FormulaError(((ErrorValue)argument).getErrorCode());
        } else {
            if (ptgType == 19) {
                // Text and boolean operands are turned into numbers with the workbook's 1904 date
                // setting before the sign change or the scaling.
                return new Double(-NumberConversions.toNumber(this.workbook, this.workbook.getThemeSet().isDate1904(), false, argument));
            }
            if (ptgType == 20) {
                return new Double(NumberConversions.toNumber(this.workbook, this.workbook.getThemeSet().isDate1904(), false, argument) * 0.01);
            }
        }
        return argument;
    }

    private Object applyBinary(byte ptgType, Object lhs, Object rhs) throws FunctionException {
        // Errors take precedence over any type handling, with the left side checked first. A left
        // error code 1 with a right error code 5 gives code 1. Error values that are not
        // FormulaError are rewrapped with the same code.
        if (lhs instanceof ErrorValue) {
            if (lhs instanceof FormulaError) {
                return lhs;
            }
            return new FormulaError(((ErrorValue)lhs).getErrorCode());
        }
        if (rhs instanceof ErrorValue) {
            if (rhs instanceof FormulaError) {
                return rhs;
            }
            return new FormulaError(((ErrorValue)rhs).getErrorCode());
        }
        boolean result = true;
        // Codes 3 to 7 add, subtract, multiply, divide and raise to a power. A null (blank) side
        // counts as 0, and a side that fails number conversion gives error 2.
        if (ptgType >= 3 && ptgType <= 7) {
            double lVal = 0.0;
            if (lhs == null) {
                lVal = 0.0;
            } else {
                try {
                    lVal = NumberConversions.toNumber(this.workbook, this.workbook.getThemeSet().isDate1904(), false, lhs);
                }
                catch (Exception e) {
                    return new FormulaError((byte) 2);
                }
            }
            double rVal = 0.0;
            if (rhs == null) {
                rVal = 0.0;
            } else {
                try {
                    rVal = NumberConversions.toNumber(this.workbook, this.workbook.getThemeSet().isDate1904(), false, rhs);
                }
                catch (Exception e) {
                    return new FormulaError((byte) 2);
                }
            }
            double numResult = 0.0;
            if (ptgType == 3) {
                numResult = lVal + rVal;
            } else if (ptgType == 4) {
                numResult = lVal - rVal;
            } else if (ptgType == 5) {
                numResult = lVal * rVal;
            } else if (ptgType == 6) {
                // A right side of 0 gives error 1, so 5 divided by a blank fails instead of
                // producing infinity.
                if (rVal == 0.0) {
                    return new FormulaError((byte) 1);
                }
                numResult = lVal / rVal;
            } else if (ptgType == 7) {
                numResult = Math.pow(lVal, rVal);
            } else {
                return null;
            }
            // An overflow such as Math.pow(10, 400), or a NaN such as (-8)^(1/3), gives error code 5.
            if (Double.isInfinite(numResult) || Double.isNaN(numResult)) {
                return new FormulaError((byte) 5);
            }
            return new Double(numResult);
        }
        // Code 8 joins the text forms of both sides, with a blank side as empty text. Blank joined
        // with 5 is the text of 5 alone.
        if (ptgType == 8) {
            String lhsStr = lhs == null ? "" : NumberConversions.toText(lhs);
            String rhsStr = rhs != null ? NumberConversions.toText(rhs) : "";
            return lhsStr + rhsStr;
        }
        // Codes 9 to 14 compare in the order compareNumbers shows: <, <=, =, >=, >, <>. Text
        // operands first pass through parseOrKeep, and type codes are taken from what it returns.
        if (ptgType >= 9 && ptgType <= 14) {
            blockStep:
            {
                if (lhs instanceof String) {
                    lhs = NumberConversions.parseOrKeep(this.workbook, (String) lhs);
                }
                if (rhs instanceof String) {
                    rhs = NumberConversions.parseOrKeep(this.workbook, (String) rhs);
                }
                int leftTypeCode = FormulaEvaluator.typeCodeOf(lhs);
                int rightTypeCode = FormulaEvaluator.typeCodeOf(rhs);
                // Mixed types compare by type code after zeroIfBlank, never by value. Under code
                // 9, 5 against "a" becomes 1 < 2, which is true.
                if (leftTypeCode != rightTypeCode) {
                    if (leftTypeCode == 0) {
                        rightTypeCode = FormulaEvaluator.zeroIfBlank(rightTypeCode, rhs);
                    } else if (rightTypeCode == 0) {
                        leftTypeCode = FormulaEvaluator.zeroIfBlank(leftTypeCode, lhs);
                    }
                    return FormulaEvaluator.compareNumbers(ptgType, leftTypeCode, rightTypeCode);
                }
                if (leftTypeCode == 1) {
                    double lv = ((Number)lhs).doubleValue();
                    double rv = ((Number)rhs).doubleValue();
                    return FormulaEvaluator.compareNumbers(ptgType, lv, rv);
                }
                // Text equality and inequality ignore case. The ordering codes use compareTo, which
                // is case sensitive.
                if (leftTypeCode == 2) {
                    String sLeft = (String)lhs;
                    String sRight = (String)rhs;
                    switch (ptgType) {
                        case 9: {
                            result = sLeft.compareTo(sRight) < 0;
                            break blockStep;
                        }
                        case 10: {
                            result = sLeft.compareTo(sRight) <= 0;
                            break blockStep;
                        }
                        case 11: {
                            result = sLeft.equalsIgnoreCase(sRight);
                            break blockStep;
                        }
                        case 12: {
                            result = sLeft.compareTo(sRight) >= 0;
                            break blockStep;
                        }
                        case 13: {
                            result = sLeft.compareTo(sRight) > 0;
                            break blockStep;
                        }
                        case 14: {
                            result = !sLeft.equalsIgnoreCase(sRight);
                            break blockStep;
                        }
                    }
                    break blockStep;
                }
                // Booleans compare as the numbers booleanToNumber gives them.
                if (leftTypeCode == 3) {
                    boolean bVx = (Boolean)lhs;
                    boolean bVy = (Boolean)rhs;
                    double vx2 = NumberConversions.booleanToNumber(bVx);
                    double vy2 = NumberConversions.booleanToNumber(bVy);
                    return FormulaEvaluator.compareNumbers(ptgType, vx2, vy2);
                }
            }
            // Holds the text comparison result set by the switch above.
            return result;
        }
        return null;
    }

    /**
     * Resolves a token result through evaluateValue for the given formula type at the effective
     * cell. A FunctionException becomes an error value, so the operand stack receives an error
     * rather than an exception.
     */
    private Object convertResult(int docFormat, Spreadsheet book, int sheetIdx, Object result) {
        try {
            return FormulaUtils.evaluateValue(docFormat, book, sheetIdx, result, this.effectiveRow(), this.effectiveCol());
        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        }
    }

    /**
     * Public entry with no override cell and no range. targetCell becomes currentName, which
     * guards against self-reference.
     */
    public final Object evaluateFormula(int formulaType, String targetCell, byte[] formulaBytes,
                                         int sheetIdx, int row, int col) throws LabelFormulaException {
        return this.evaluateWithContext(formulaType, targetCell, formulaBytes, sheetIdx, row, col, -1, -1, null);
    }

    /**
     * Runs one complete evaluation from a clean state. The result of a function error is an error
     * value, a label payload raises LabelFormulaException, and any other failure returns null.
     */
    private synchronized Object evaluateWithContext(int docType, String cellRef, byte[] payload, int sheetIdx,
                                                      int row, int col, int ctxRow, int ctxCol, CellRange cellRange)
            throws LabelFormulaException {
        // The payload must hold at least the 2-byte length header.
        if (payload.length < 2) {
            throw new IllegalArgumentException();
        }
        // Every call starts from scratch: both formula types, the base cell, cleared overrides,
        // empty operand and state stacks, and an empty name cache. Nothing from a previous formula
        // can leak in.
        this.formulaType = docType;
        this.lastFormulaType = docType;
        this.baseRow = row;
        this.baseCol = col;
        this.rowOverride = -1;
        this.colOverride = -1;
        this.currentRange = cellRange;
        this.currentName = cellRef;
        this.operands.clear();
        this.stateStack.clear();
        this.nameCache.clear();
        this.currentState = FormulaEvaluator.newState(docType, sheetIdx, payload);
        this.restoreState(this.currentState);
        // The header gives the token length. Because the reader is already past the header,
        // scanLimit + 2 is the absolute end offset.
        int scanLimit = this.reader.readUnsignedShort();
        try {
            this.runTokens(this.operands, scanLimit + 2, false);
            // An empty stack here throws EmptyStackException, which the Throwable handler below
            // catches.
            Object topValue = this.operands.pop();
            // Type 102 leaves references unresolved and only dereferences names. Every other type
            // first converts the top value to a value at the effective cell.
            if (docType != 102) {
                return FormulaEvaluator.dereference(FormulaUtils.evaluateValue(docType, this.workbook, sheetIdx, topValue,
                        this.effectiveRow(), this.effectiveCol()));
            }
            return FormulaEvaluator.dereference(topValue);
        }
        catch (LabelFormulaException e) {
            throw e;
        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        }
        catch (Throwable t) {
            this.workbook.autoCalc = false;
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        }
        return null;
    }

    /**
     * Runs a nested token span ending at the absolute offset runLimit on the shared stack and pops
     * its value. Regions go through unwrapArrayResults. A RangeRef whose external sheet entry
     * fails isRefError's test becomes toMutableRange.
     */
    private Object popResult(int runLimit, boolean skipOperandCheck) throws FunctionException, LabelFormulaException {
        this.runTokens(this.operands, runLimit, skipOperandCheck);
        Object result = this.operands.pop();
        if (result instanceof CellRegion) {
            this.unwrapArrayResults((CellRegion) result);
        } else if (result instanceof RangeRef) {
            RangeRef ref = (RangeRef) result;
            if (this.isRefError(ref)) {
                result = ref.toMutableRange();
            }
        }
        return result;
    }

    /**
     * Evaluates with base cell 0,0 and no name.
     */
    public final Object evaluateBytes(int docType, byte[] payload, int sheetIdx) throws LabelFormulaException {
        return this.evaluateFormula(docType, null, payload, sheetIdx, 0, 0);
    }

    /**
     * Works like convertResult but always converts with type 100. It is used for the condition and
     * selector of attribute tokens.
     */
    private Object convertCellValue(Spreadsheet book, int sheetIdx, Object value) {
        try {
            return FormulaUtils.evaluateValue(100, book, sheetIdx, value, this.effectiveRow(), this.effectiveCol());
        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        }
    }

    private Object invokeFunctionArrays(Spreadsheet book, BaseFunction function, Object[] args, int sheetIdx,
                                         int baseRow, int baseCol, int overrideRow, int overrideCol,
                                         byte refType, CellRange range) {
        int argCount = args.length;
        // An argument count outside the function's minimum (from paramTypes) and maximum
        // (getArgWidth) gives error 6 without calling the function. With a range of 1 to 3,
        // calling it with 4 arguments fails this way.
        if (argCount < FunctionParamTable.paramTypes[function.argIndex][1] || argCount > function.getArgWidth()) {
            return new FormulaError((byte) 6);
        }
        // Outside array mode, unless a range-argument function receives a grid of ranges, this
        // first checks whether a single call is enough.
        if (!FormulaUtils.isArrayMode(refType) && (!function.isRangeArg() || !acceptsRangeArrays(function, args))) {
            // find an array in the value arguments
            boolean scalarFastPath = true;
            // Only argument slots declared as value kind (valueAt 1) count here. An array-class
            // operand, an Object[][] or an ArgumentValue in such a slot forces element-wise
            // evaluation.
            for (int i = 0; i < args.length; ++i) {
                if (function.valueAt(i) != 1) {
                    continue;
                }
                if (args[i] instanceof ArgumentAware && ((ArgumentAware)args[i]).isArrayClass()) {
                    scalarFastPath = false;
                    break;
                }
                if (!(args[i] instanceof Object[][]) && !(args[i] instanceof ArgumentValue)) continue;
                scalarFastPath = false;
                break;
            }
            // For a type 102 evaluation of a one-argument reference function, a multi-cell
            // CellRange in a reference-kind slot (valueAt 3) also forces element-wise evaluation.
            if (scalarFastPath && this.lastFormulaType == 102 && function.isReference() &&
                    function.getArgCount() == 1) {
                for (int i = 0; i < args.length; ++i) {
                    if (function.valueAt(i) != 3 || !(args[i] instanceof CellRange) ||
                            ((CellRange)args[i]).isSingleCell()) continue;
                    scalarFastPath = false;
                    break;
                }
            }
            if (scalarFastPath) {
                try {
                    // A single call evaluates for the override cell when one is set, else for the
                    // base cell.
                    return invokeFunction(book, function, args, sheetIdx, firstNonNegative(baseRow, overrideRow),
                            firstNonNegative(baseCol, overrideCol), baseRow, baseCol, refType, range);
                } catch (FunctionException e) {
                    return new FormulaError(e.m_error);
                }
            }
        }
        try {
            int targetRow = firstNonNegative(baseRow, overrideRow);
            int targetCol = firstNonNegative(baseCol, overrideCol);
            // Range-argument functions that are not reference functions and receive no range grid
            // are called once even on this path. An Object[][] result is wrapped with the token's
            // class, and an ArgumentAware result has the class applied.
            if (function.isRangeArg() && !function.isReference() && !acceptsRangeArrays(function, args)) {
                Object result = invokeFunction(book, function, args, sheetIdx, targetRow, targetCol, baseRow, baseCol,
                        refType, range);
                if (result instanceof Object[][]) {
                    result = new ArrayPtg(refType, (Object[][]) result);
                } else if (result instanceof ArgumentAware) {
                    ((ArgumentAware) result).applyTokenClass(refType);
                }
                return result;
            }
            // evaluateArray supplies the result grid whose size drives the loops. Arguments are
            // converted once here, not once per element.
            Object[][] results = function.evaluateArray(args);
            Object[] preEvaluated = this.evaluateArgs(range != null, book, function, args, sheetIdx);
            boolean selfEvaluated = range != null;
            // invoke the function for every element of the result array
            for (int row = 0; row < results.length; ++row) {
                for (int col = 0; col < results[row].length; ++col) {
                    int total = preEvaluated.length;
                    Object[] evaluatedArgs = new Object[total];
                    for (int index = 0; index < total; ++index) {
                        int argType = function.valueAt(index);
                        Object value = preEvaluated[index];
                        boolean takeElement;
                        // An argument is indexed per element when it fills a value slot, when it
                        // is a grid whose first element is a CellRange, or when the function is
                        // range-argument, reference and array at once. Other arguments are passed
                        // whole to every call. A 2x3 value argument next to a scalar gives six
                        // calls, each with one element and the same scalar.
                        if (value instanceof Object[][]) {
                            Object[][] array = (Object[][]) value;
                            takeElement = argType == 1
                                    || array.length > 0 && array[0].length > 0 && array[0][0] instanceof CellRange
                                    || function.isRangeArg() && function.isReference() && function.isArray();
                        } else if (value instanceof ArgumentValue) {
                            ArgumentValue areas = (ArgumentValue) value;
                            takeElement = argType == 1
                                    || areas.getHeight() > 0 && areas.getWidth() > 0 && areas.getValueAt(0, 0) instanceof CellRange
                                    || function.isRangeArg() && function.isReference() && function.isArray();
                        } else {
                            takeElement = false;
                        }
                        if (!takeElement) {
                            evaluatedArgs[index] = value;
                        } else if (value instanceof Object[][]) {
                            evaluatedArgs[index] = FormulaUtils.getArrayElement((Object[][]) value, row, col);
                        } else {
                            evaluatedArgs[index] = FormulaUtils.getResultValue((ArgumentValue) value, row, col);
                        }
                    }
                    // Each call receives the element's row and column as its cell and the base
                    // cell as the outer position.
                    Object element = FormulaEvaluator.computeFunction(book, function, evaluatedArgs, sheetIdx, row, col,
                            baseRow, baseCol, refType, selfEvaluated);
                    // dereference the result unless a reference is wanted
                    if (element instanceof CellRange && (function.getArgCount() != 3 && (refType & 0x60) != 32)) {
                        element = FormulaUtils.dereferenceValue(book, sheetIdx, element, row, col);
                    }
                    results[row][col] = element;
                }
            }
            // The filled grid is returned with class byte 96.
            return new ArrayPtg((byte) 96, results);
        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        }
    }

    /**
     * Normalises a function's return value. A primitive double[][] becomes Double[][] and is then
     * wrapped in an ArrayPtg like any Object[][]. A Double is replaced by a new Double of the same
     * value, and other results pass through.
     */
    private static Object computeFunction(Spreadsheet book, BaseFunction function, Object[] args,
                                           int sheetIdx, int baseRow, int baseCol,
                                           int overrideRow, int overrideCol, byte refType, boolean hasRange) throws FunctionException {
        Object ret = function.evaluate(book, args, sheetIdx, baseRow, baseCol, overrideRow, overrideCol, refType, hasRange);
        if (ret instanceof double[][]) {
            double[][] vals = (double[][])ret;
            Double[][] ret2 = new Double[vals.length][vals[0].length];
            for (int row = 0; row < ret2.length; ++row) {
                for (int col = 0; col < ret2[row].length; ++col) {
                    ret2[row][col] = new Double(vals[row][col]);
                }
            }
            ret = ret2;
        }
        if (ret instanceof Double) {
            ret = new Double(((Double)ret).doubleValue());
        } else if (ret instanceof Object[][]) {
            ret = new ArrayPtg((Object[][])ret);
        }
        return ret;
    }

    /**
     * Invokes the function in the current evaluation context and returns its result.
     */
    private Object callFunction(BaseFunction function, byte referenceType, Object[] args) {
        // A null function, as from an unknown index or an unmatched name, gives error 4 without a
        // call.
        if (function == null) {
            return new FormulaError((byte) 4);
        } else {
            return invokeFunctionArrays(workbook, function, args, sheetIndex, baseRow, baseCol, rowOverride, colOverride,
                    referenceType, currentRange);
        }
    }

    /**
     * A DefinedName is replaced by its attachment. An ArgumentAware attachment is reduced to its
     * single area when it is a one-area region, then takes the name's class: reference, value, or
     * otherwise array. Operands other than names come back unchanged.
     */
    private static Object dereference(Object operand){
        if (operand instanceof DefinedName) {
            DefinedName name = (DefinedName) operand;
            Object value = name.attachment;
            if (value instanceof ArgumentAware) {
                if (value instanceof CellRegion) {
                    AreaList areas = (CellRegion) value;
                    if (areas.size() == 1) {
                        value = areas.getArea(0);
                    }
                }
                if (name.isReferenceClass()) {
                    ((ArgumentAware) value).setReferenceClass();
                } else if (name.isValueClass()) {
                    ((ArgumentAware) value).setValueClass();
                } else {
                    ((ArgumentAware) value).setArrayClass();
                }
            }
            operand = value;
        }
        return operand;
    }

    /**
     * Intersects two references.
     */
    private Object intersectRanges(Object first, Object second) {
        // Error operands are returned as given, the first operand's before the second's.
        if (first instanceof ErrorValue) {
            return first;
        }
        if (second instanceof ErrorValue) {
            return second;
        }
        // The sheet comes from the second operand if it is a RangeRef or CellRegion, else from the
        // first, else the current sheet.
        int row = rowOf(second, rowOf(first, this.sheetIndex));
        boolean firstIsRange = first instanceof CellRange;
        if (firstIsRange && second instanceof CellRange) {
            CellRange ri1 = (CellRange)first;
            CellRange ri2 = (CellRange)second;
            // setToUnion fills a new range from the two overlapping ones. On a sheet other than
            // the current one, the range is wrapped in a RangeRef whose external sheet entry comes
            // from addSelfRange for that sheet.
            if (ri1.overlaps(ri2)) {
                CellRange intersected = new CellRange();
                intersected.setToUnion(ri1, ri2);
                if (row != this.sheetIndex) {
                    RangeRef rr = new RangeRef((short) this.workbook.cellTable.addSelfRange(row, row), intersected);
                    rr.setSingleIndex(row);
                    rr.setAllFlags(true);
                    return rr;
                }
                intersected.setAllFlags(true);
                return intersected;
            }
            // Two single ranges that do not overlap give error 0.
            return new FormulaError((byte) 0);
        }
        // When either side is a region, both become area lists and every overlapping pair of
        // visible areas adds one area. Two areas against one area that overlaps only the first
        // give a one-area result.
        int docType = this.workbook.getSheetAt(row).getSheetIndex();
        AreaList ranges;
        if (firstIsRange) {
            ranges = new CellRegion(docType);
            ranges.addArea((CellRange)first);
        } else {
            ranges = (CellRegion)first;
        }
        AreaList inputRanges;
        if (second instanceof CellRange) {
            inputRanges = new CellRegion(docType);
            inputRanges.addArea((CellRange)second);
        } else {
            inputRanges = (CellRegion)second;
        }
        AreaList output = new CellRegion(docType);
        for (int i = 0; i < ranges.getCountVisible(); ++i) {
            CellRange r1 = ranges.getArea(i);
            for (int j = 0; j < inputRanges.getCountVisible(); ++j) {
                CellRange r2 = inputRanges.getArea(j);
                if (!r1.overlaps(r2)) continue;
                CellRange intersected = new CellRange();
                intersected.setToUnion(r1, r2);
                int refSheet = rowOf(second, rowOf(first, this.sheetIndex));
                if (refSheet != this.sheetIndex) {
                    RangeRef rr = new RangeRef((short) this.workbook.cellTable.addSelfRange(refSheet, refSheet), intersected);
                    rr.setSingleIndex(refSheet);
                    output.addArea(rr);
                    continue;
                }
                output.addArea(intersected);
            }
        }
        if (output.getCountVisible() > 0) {
            output.markAll(true);
            return output;
        }
        // No overlapping pair at all gives error 0.
        return new FormulaError((byte) 0);
    }

    /**
     * Evaluates a label formula.
     *
     * @param name  name of this formula
     * @param content  the content of this formula
     * @param sheetIdx  the index of the sheet
     * @return the result, or null if this is actually a label
     */
    public final Object evaluateLabelFormula(String name, byte[] content, int sheetIdx) {
        // Runs as type 105. A token 24 anywhere raises LabelFormulaException, which becomes null
        // here. A CellRange result becomes a one-area region on this sheet, regions have all areas
        // marked and are unwrapped, and other results are returned as evaluated.
        try {
            Object result = this.evaluateFormula(105, name, content, sheetIdx, 0, 0);
            if (result instanceof CellRegion) {
                CellRegion multiRegion = (CellRegion) result;
                result = multiRegion;
                multiRegion.markAll(true);
                this.unwrapArrayResults(multiRegion);
            } else if (result instanceof CellRange) {
                CellRegion multiRegion = new CellRegion(TextUtils.getIndex(this.workbook.getSheetAt(sheetIdx)),
                        (CellRange) result);
                multiRegion.markAll(true);
                this.unwrapArrayResults(multiRegion);
                result = multiRegion;
            }
            return result;
        }
        catch (LabelFormulaException e) {
            return null;
        }
    }

    public final Object evaluateDefault(byte[] bytes) {
        // Evaluates as an array formula on the workbook's active sheet.
        return this.evaluateArrayFormula(bytes, this.workbook.getActiveSheetIndex());
    }

    /**
     * Evaluates an array formula.
     *
     * @param content  the content of this formula
     * @param sheetIdx  the index of the sheet
     * @return the result, or null if this is actually a label
     */
    public final Object evaluateArrayFormula(byte[] content, int sheetIdx) {
        try {
            // Runs as type 106. A single CellRange is wrapped in a region keyed by the sheet rowOf
            // finds for it, with the given sheet as fallback.
            Object result = this.evaluateFormula(106, null, content, sheetIdx, 0, 0);
            if (result instanceof CellRange) {
                int row = this.rowOf(result, sheetIdx);
                CellRegion multiRegion = new CellRegion(TextUtils.getIndex(this.workbook.getSheetAt(row)));
                multiRegion.addArea((CellRange) result);
                this.unwrapArrayResults(multiRegion);
                result = multiRegion;
            } else if (result instanceof CellRegion) {
                this.unwrapArrayResults((CellRegion) result);
            }
            return result;
        }
        catch (LabelFormulaException e) {
            return null;
        }
    }

    public final Object evaluateShared(byte[] bytes, int sheetIdx, int curRow, int curCol) {
        try {
            // Runs as type 103 with the current cell as base, so single and area reference tokens
            // in the codes 36 and 37 groups are shifted by shiftRangeForward.
            return this.evaluateFormula(103, null, bytes, sheetIdx, curRow, curCol);
        }
        catch (LabelFormulaException ex) {
            return null;
        }
    }

    /**
     * Reinstates the outer state saved by evaluateName. restoreState points both readers back at
     * its buffers and saved positions.
     */
    private void popState() {
        this.currentState = this.stateStack.pop();
        this.restoreState(this.currentState);
    }

    /**
     * For each RangeRef area, one that fails isRefError's test is replaced by toMutableRange. A
     * region whose sheetIndex is -1 takes the tag of the first RangeRef met.
     */
    private void unwrapArrayResults(CellRegion regions) {
        for (int loop = 0; loop < regions.size(); ++loop) {
            CellRange rangeItem = regions.getArea(loop);
            if (!(rangeItem instanceof ErrorValue) && rangeItem instanceof RangeRef) {
                RangeRef ref = (RangeRef) rangeItem;
                if (this.isRefError(ref)) {
                    regions.setArea(loop, (CellRange) ref.toMutableRange());
                }
                if (regions.sheetIndex == -1) {
                    regions.sheetIndex = ref.getTag();
                }
            }
        }
    }

    /**
     * Restores a state from an evaluation state.
     * @param state state
     */
    private void restoreState(EvalState state) {
        this.formulaType = state.formulaType;
        this.sheetIndex = state.sheetIndex;
        this.reader.setBuffer(state.tokens);
        this.reader.position = state.tokenPosition;
        // The extra buffer is null when newState found no trailing bytes.
        this.argReader.setBuffer(state.extraTokens);
        this.argReader.position = state.extraPosition;
        this.arrayMode = state.arrayMode;
        this.branchFlag = state.branchFlag;
        this.chooseFlag = state.chooseFlag;
    }

    /**
     * Calls a function and pushes its result onto the operand stack.
     */
    private void pushCallResult(BaseFunction function, byte ptgType, boolean needArray, Object[] params) {
        // The class byte goes through applyFormat both inside callFunction and again here. The
        // result is then converted with lastFormulaType before it is pushed.
        byte refType = ptgType;
        Object result = FormulaUtils.applyFormat(this.callFunction(function, refType, params), refType);
        this.operands.push(this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, result));
    }

    /**
     * Reads one token type byte at a time until reader.position reaches countOverride, an absolute
     * end offset. Tokens that set value fall through to args.push at the bottom, while tokens that
     * continue push their own result or nothing. Every call shown passes this.operands as args.
     * The three codes of each reference or function group differ only in the 0x60 class bits.
     */
    private void runTokens(Stack<Object> args, int countOverride, boolean scratchMode)
            throws FunctionException, LabelFormulaException {
        while (this.reader.position < countOverride) {
            byte ptgType = this.reader.readByte();
            Object value;
            switch (ptgType) {
                // Code 1 consumes two 32-bit words and pushes nothing.
                case 1: {
                    this.reader.readInt();
                    this.reader.readInt();
                    continue;
                }
                // Code 2 consumes two 32-bit words and pushes 0.0.
                case 2: {
                    this.reader.readInt();
                    this.reader.readInt();
                    value = new Double(0.0);
                    break;
                }
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14: {
                    // In postfix order the right operand is on top, so it is popped first. Tokens
                    // 10, 4 and code 4 give 10 - 4 = 6.
                    Object secondValue = this.operands.pop();
                    Object firstValue = this.operands.pop();
                    // A reference-class operand is switched to the value class (64) and converted
                    // at the effective cell, so a cell reference contributes its contents.
                    if (firstValue instanceof ArgumentAware) {
                        ArgumentAware arg = (ArgumentAware) firstValue;
                        if (arg.isReferenceClass()) {
                            arg.applyTokenClass((byte) 64);
                            firstValue = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, firstValue);
                        }
                    }
                    if (secondValue instanceof ArgumentAware) {
                        ArgumentAware arg = (ArgumentAware) secondValue;
                        if (arg.isReferenceClass()) {
                            arg.applyTokenClass((byte) 64);
                            secondValue = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, secondValue);
                        }
                    }
                    Object left = FormulaEvaluator.unwrapSingle(firstValue);
                    Object right = FormulaEvaluator.unwrapSingle(secondValue);
                    Stack<Object> dst = this.operands;
                    Object outcome;
                    // Two scalars go to applyBinary. If either side is an ArgumentValue, both are
                    // wrapped for the area path. Otherwise an ArrayPtg or grid on either side
                    // turns both into grids through toArray2D.
                    if (!(left instanceof ArgumentValue) && !(right instanceof ArgumentValue)) {
                        if (!FormulaEvaluator.isArrayLike(left) && !FormulaEvaluator.isArrayLike(right)) {
                            outcome = this.applyBinary(ptgType, left, right);
                        } else {
                            outcome = this.applyBinaryToArrays(ptgType, FormulaUtils.toArray2D(left),
                                    FormulaUtils.toArray2D(right));
                        }
                    } else {
                        outcome = this.applyBinaryToAreas(ptgType, FormulaUtils.wrapResult(left),
                                FormulaUtils.wrapResult(right));
                    }
                    dst.push(outcome);
                    continue;
                }
                // Codes 15 to 17 combine references: 15 intersects, 16 lists both sides' areas in
                // one region, and 17 builds the range spanning the first area of each side. Both
                // operands are converted first, and a DefinedName is replaced by its array value,
                // unwrapped when it holds one area.
                case 15:
                case 16:
                case 17: {
                    Object second = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, this.operands.pop());
                    Object first = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, this.operands.pop());
                    Stack<Object> dst = this.operands;
                    if (first instanceof DefinedName) {
                        CellRegion areas = ((DefinedName) first).getArrayValue();
                        first = areas;
                        if (first != null && areas.size() == 1) {
                            first = areas.getArea(0);
                        }
                    }
                    if (second instanceof DefinedName) {
                        CellRegion areas = ((DefinedName) second).getArrayValue();
                        second = areas;
                        if (second != null && areas.size() == 1) {
                            second = areas.getArea(0);
                        }
                    }
                    // Operand errors are pushed as FormulaError, the first operand's before the
                    // second's.
                    boolean firstIsError = first instanceof ErrorValue;
                    if (firstIsError) {
                        if (!(first instanceof FormulaError)) {
                            first = new FormulaError(((ErrorValue) first).getErrorCode());
                        }
                    } else {
                        boolean secondIsError = second instanceof ErrorValue;
                        if (secondIsError) {
                            if (second instanceof FormulaError) {
                                first = second;
                            } else {
                                first = new FormulaError(((ErrorValue) second).getErrorCode());
                            }
                        } else {
                            int sheetIdx1 = rowOf(first, this.sheetIndex);
                            // Operands that rowOf places on different sheets give error 2.
                            if (sheetIdx1 != rowOf(second, this.sheetIndex)) {
                                first = new FormulaError((byte) 2);
                            } else {
                                if (ptgType == 15) {
                                    first = this.intersectRanges(first, second);
                                } else if (ptgType == 16) {
                                    if (!firstIsError) {
                                        if (!secondIsError) {
                                            AreaList ranges = new CellRegion(TextUtils.getIndex(this.workbook.getSheetAt(sheetIdx1)));
                                            if (first instanceof CellRegion) {
                                                ranges.addAll((CellRegion) first);
                                            } else if (first instanceof CellRange) {
                                                ranges.addArea((CellRange) first);
                                            }
                                            if (second instanceof CellRegion) {
                                                ranges.addAll((CellRegion) second);
                                            } else if (second instanceof CellRange) {
                                                ranges.addArea((CellRange) second);
                                            }
                                            first = ranges;
                                        } else {
                                            first = second;
                                        }
                                    }
                                } else if (!firstIsError) {
                                    if (!secondIsError) {
                                        int docType = rowOf(first, this.sheetIndex);
                                        CellRange range1;
                                        if (first instanceof CellRegion) {
                                            range1 = ((CellRegion) first).getArea(0);
                                        } else if (first instanceof CellRange) {
                                            range1 = (CellRange) first;
                                        } else {
                                            range1 = null;
                                        }
                                        int sheetIdx2 = rowOf(second, docType);
                                        CellRange range2 = null;
                                        if (second instanceof CellRegion) {
                                            range2 = ((CellRegion) second).getArea(0);
                                        } else if (second instanceof CellRange) {
                                            range2 = (CellRange) second;
                                        }
                                        // If either side has no range, such as a number, code 17
                                        // gives error 3. A span on a sheet other than the current
                                        // one is wrapped in a RangeRef registered through
                                        // addSelfRange.
                                        if (range1 != null && range2 != null) {
                                            CellRange span = RangeUtils.union(range1, range2);
                                            first = span;
                                            if (sheetIdx2 != this.sheetIndex) {
                                                RangeRef got = new RangeRef((short) this.workbook.cellTable.addSelfRange(sheetIdx2,
                                                        sheetIdx2), span);
                                                got.setSingleIndex(sheetIdx2);
                                                first = got;
                                            }
                                        } else {
                                            first = new FormulaError((byte) 3);
                                        }
                                    } else {
                                        first = second;
                                    }
                                }
                                // Errors from the operation itself are thrown instead of pushed.
                                // evaluateWithContext turns them into that error, while inside a
                                // defined name evaluateName turns them into error 2.
                                if (first instanceof ErrorValue) {
                                    throw new FunctionException(((ErrorValue) first).getErrorCode());
                                }
                            }
                        }
                    }
                    dst.push(first);
                    continue;
                }
                // Codes 18 to 20 are unary, as applyUnary shows. A reference-class operand
                // switches to the value class and is converted first, and an array-like result is
                // mapped element by element.
                case 18:
                case 19:
                case 20: {
                    Object operand = this.operands.pop();
                    if (operand instanceof ArgumentAware) {
                        ArgumentAware arg = (ArgumentAware) operand;
                        if (arg.isReferenceClass()) {
                            arg.applyTokenClass((byte) 64);
                        }
                    }
                    Object single = FormulaEvaluator.unwrapSingle(
                            this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, operand));
                    Stack<Object> dst = this.operands;
                    Object outcome;
                    if (FormulaEvaluator.isArrayLike(single)) {
                        outcome = this.mapArea(ptgType, FormulaUtils.wrapResult(single));
                    } else {
                        outcome = this.applyUnary(ptgType, single);
                    }
                    dst.push(outcome);
                    continue;
                }
                // Code 21 has no operand bytes and changes nothing.
                case 21: {
                    continue;
                }
                case 22: {
                    value = new EmptyValue();
                    break;
                }
                // Code 23 is inline text: a 16-bit length, then UTF-16LE characters. An
                // unsupported encoding pushes error 2 instead.
                case 23: {
                    int stringLen = this.reader.readUnsignedShort();
                    try {
                        args.push(this.reader.readEncodedString(stringLen, "UnicodeLittleUnmarked"));
                        continue;
                    }
                    catch (UnsupportedEncodingException e) {
                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                        value = new FormulaError((byte) 2);
                        break;
                    }
                }
                // Code 24 marks the payload as a label, and the public entry points turn it into
                // null.
                case 24: {
                    throw new LabelFormulaException();
                }
                case 25: {
                    // attribute token: IF, CHOOSE, SUM and jumps
                    byte attrType = this.reader.readByte();
                    if (attrType != 1) {
                        if (attrType != 2) {
                            if (attrType == 4) {
                                // Attribute 4 carries a count word followed by count 16-bit
                                // offsets and one more word. offsetSize covers count*2+2 bytes, so
                                // 3 choices give 8 bytes, and these are skipped when isTopLevel is
                                // false.
                                int choiceCount = this.reader.readUnsignedShort();
                                int tableSize = choiceCount * 2;
                                int offsetSize = tableSize + 2;
                                this.evalSuspended = true;
                                if (!this.isTopLevel()) {
                                    this.reader.skip(offsetSize);
                                    continue;
                                }
                                this.chooseFlag = true;
                                Object selector = this.convertCellValue(this.workbook, this.sheetIndex, this.operands.pop());
                                if (selector instanceof Object[][]) {
                                    selector = ((Object[][]) selector)[0][0];
                                } else if (selector instanceof ArgumentValue) {
                                    selector = ((ArgumentValue) selector).getValueAt(0, 0);
                                }
                                Spreadsheet book = this.workbook;
                                int index = BaseFunction.toInt(Double.valueOf(NumberConversions.toNumber(book,
                                        book.getThemeSet().isDate1904(), false, selector)));
                                if (index <= 0 || index > choiceCount) {
                                    this.reader.skip(tableSize);
                                    int fallbackJump = this.reader.readUnsignedShort();
                                    this.reader.skip(fallbackJump - offsetSize);
                                    continue;
                                }
                                this.reader.skip((index - 1) * 2);
                                int choiceJump = this.reader.readUnsignedShort();
                                this.reader.skip((choiceCount - index + 1) * 2);
                                this.reader.skip(choiceJump - offsetSize);
                                continue;
                            }
                            // Attribute 16 skips its 2-byte operand and calls function index 4 on
                            // one popped operand with class 64.
                            if (attrType == 16) {
                                this.reader.skip(2);
                                Object sum = FormulaUtils.applyFormat(this.callFunction(this.functions.getFunctionByIndex(4),
                                        (byte) 64, popArgs(args, 1)), (byte) 64);
                                this.pushValue(sum);
                                continue;
                            }
                            // At top level, attributes other than 32, 64 and 65 read a 16-bit size
                            // and skip that many bytes plus one. The remaining attributes fall
                            // through to the 2-byte skip below.
                            if (attrType != 32 && attrType != 64 && attrType != 65 && this.isTopLevel()) {
                                int bytesSize = this.reader.readUnsignedShort();
                                this.reader.skip(bytesSize + 1);
                                continue;
                            }
                        } else {
                            // Attribute 2 sets evalSuspended before testing isTopLevel. When
                            // isTopLevel is false, its 2-byte operand is skipped at the bottom.
                            this.evalSuspended = true;
                            if (this.isTopLevel()) {
                                this.branchFlag = true;
                                Object condition = this.convertCellValue(this.workbook, this.sheetIndex, this.operands.pop());
                                if (condition instanceof Object[][]) {
                                    condition = ((Object[][]) condition)[0][0];
                                } else if (condition instanceof ArgumentValue) {
                                    condition = ((ArgumentValue) condition).getValueAt(0, 0);
                                }
                                boolean passed = NumberConversions.toBoolean(false, condition);
                                int jump = this.reader.readUnsignedShort();
                                if (passed) {
                                    continue;
                                }
                                this.reader.skip(jump);
                                continue;
                            }
                        }
                    }
                    // Attributes 1 and 2, plus any not handled above, consume a 2-byte operand.
                    this.reader.skip(2);
                    continue;
                }
                case 28: {
                    // The stored error byte is mapped through FormulaError.codeOf.
                    value = new FormulaError(FormulaError.toErrorCode(this.reader.readByte()));
                    break;
                }
                case 29: {
                    value = this.reader.readBoolean();
                    break;
                }
                // Code 30 pushes a 16-bit unsigned integer as a Double, from 0 to 65535.
                case 30: {
                    value = new Double(this.reader.readUnsignedShort());
                    break;
                }
                case 31: {
                    value = new Double(this.reader.readDouble());
                    break;
                }
                case 32:
                case 64:
                case 96: {
                    // Array constants have 7 reserved bytes in the main stream. Their values come
                    // from argReader in token order.
                    this.reader.skip(7);
                    Object constant = this.readArrayConstant(ptgType);
                    value = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, constant);
                    break;
                }
                case 33:
                case 65:
                case 97: {
                    // Fixed-arity functions: getInfoField gives the argument count for the index,
                    // and that many operands are popped in source order.
                    int functionIndex = this.reader.readUnsignedShort();
                    this.pushCallResult(this.functions.getFunctionByIndex(functionIndex), ptgType, true,
                            popArgs(args, this.functions.getInfoField(functionIndex, null)));
                    continue;
                }
                case 34:
                case 66:
                case 98: {
                    // Variable-arity functions carry their own argument count byte before the
                    // 16-bit index.
                    byte numArgs = this.reader.readByte();
                    int functionIndex = this.reader.readUnsignedShort();
                    // Index 255 calls by name: the first argument, or its top-left element if it
                    // is a grid, names the function. A PersistedData head or a function-kind
                    // DefinedName head is looked up by name and dropped from the arguments. A
                    // local name with an add-in handler takes the handler's result. Any other head
                    // leaves function null, which leads to error 4.
                    if (functionIndex == 255) {
                        // user defined function: the first argument names it
                        Object[] params = popArgs(args, numArgs);
                        Object head = params[0];
                        if (head instanceof Object[][]) {
                            head = ((Object[][]) head)[0][0];
                        } else if (head instanceof ArgumentValue) {
                            head = ((ArgumentValue) head).getValueAt(0, 0);
                        }
                        BaseFunction function = null;
                        if (head instanceof PersistedData) {
                            function = this.functions.getFunctionByName(((PersistedData) head).name);
                            int count = params.length - 1;
                            Object[] rest = new Object[count];
                            System.arraycopy(params, 1, rest, 0, count);
                            params = rest;
                        } else if (head instanceof DefinedName) {
                            DefinedName defName = (DefinedName) head;
                            if (defName.isLocalName()) {
                                AddInHandler handler = this.workbook.addInHandler;
                                if (handler != null) {
                                    int count = params.length - 1;
                                    System.arraycopy(params, 1, new Object[count], 0, count);
                                    Object macroResult;
                                    try {
                                        defName.getName();
                                        macroResult = FormulaUtils.applyFormat(handler.getResult(), ptgType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        macroResult = new FormulaError((byte) 2);
                                    }
                                    // The add-in result is converted and pushed through value like
                                    // a literal. A failure while getting it becomes error 2.
                                    value = this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, macroResult);
                                    break;
                                }
                            } else if (defName.isFunctionName()) {
                                function = this.functions.getFunctionByName(defName.getName());
                                int count = params.length - 1;
                                Object[] rest = new Object[count];
                                System.arraycopy(params, 1, rest, 0, count);
                                params = rest;
                            }
                        }
                        this.pushCallResult(function, ptgType, true, params);
                        continue;
                    }
                    BaseFunction function = this.functions.getFunctionByIndex(functionIndex);
                    // While branchFlag is set, function index 1 is not called: FALSE is pushed and
                    // the flag cleared. While chooseFlag is set, function 100 pushes error 2 the
                    // same way.
                    if (functionIndex == 1 && this.branchFlag) {
                        this.branchFlag = false;
                        this.evalSuspended = true;
                        this.pushValue(Boolean.FALSE);
                        continue;
                    }
                    if (functionIndex == 100 && this.chooseFlag) {
                        this.chooseFlag = false;
                        this.evalSuspended = true;
                        this.pushValue(new FormulaError((byte) 2));
                        continue;
                    }
                    this.pushCallResult(function, ptgType, true, popArgs(args, numArgs));
                    continue;
                }
                case 35:
                case 67:
                case 99: {
                    // Name tokens hold a 1-based index into the defined-name cache. An index that
                    // fails to load leaves defName null, which resolveName turns into error 4.
                    int nameIndex = this.reader.readUnsignedShort();
                    DefinedName defName = null;
                    try {
                        defName = this.workbook.getCache().getDefinedName(nameIndex - 1);
                    } catch (Exception e) {
                        // an unknown index leaves the name unresolved
                    }
                    // Function-kind names are pushed unresolved so a following index-255 call can
                    // recognise them as its head.
                    if (defName != null && defName.getRawBytes() != null && defName.isFunctionName()) {
                        this.operands.push(defName);
                        continue;
                    }
                    Object resolved = this.resolveName(ptgType, defName);
                    this.operands.push(this.convertResult(this.lastFormulaType, this.workbook, this.sheetIndex, resolved));
                    continue;
                }
                case 36:
                case 68:
                case 100: {
                    // Reads a single area with readArea. Shared formulas (type 103) shift it by
                    // the base cell before it is converted with formulaType.
                    CellRange ref = new CellRange();
                    this.reader.readArea(ref);
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 103) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 37:
                case 69:
                case 101: {
                    CellRange ref = new CellRange();
                    // Same as the previous group but read with readAreaPair, under the same shift
                    // rule.
                    this.reader.readAreaPair(ref);
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 103) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 38:
                case 70:
                case 102: {
                    // After 4 reserved bytes, a 16-bit size covers a nested token span. Outside
                    // scratchMode the span is skipped and the areas come from argReader. In
                    // scratchMode the span is run with popResult and its value is used.
                    this.reader.skip(4);
                    int size = this.reader.readUnsignedShort();
                    Object area;
                    if (!scratchMode) {
                        this.reader.skip(size);
                        area = this.readArrayLiteral(ptgType);
                    } else {
                        area = FormulaUtils.applyFormat(this.popResult(this.reader.position + size, scratchMode), ptgType);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 39:
                case 71:
                case 103: {
                    // An error byte, 3 reserved bytes and a span size. Outside scratchMode the
                    // span is skipped and the stored error is pushed.
                    byte errorCode = this.reader.readByte();
                    this.reader.skip(3);
                    int size = this.reader.readUnsignedShort();
                    Object area;
                    if (scratchMode) {
                        area = FormulaUtils.applyFormat(this.popResult(this.reader.position + size, scratchMode), ptgType);
                    } else {
                        this.reader.skip(size);
                        area = FormulaError.ofCode(errorCode);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 40:
                case 72:
                case 104: {
                    // After 4 reserved bytes, a nonzero 16-bit count in the main stream means the
                    // areas follow in argReader, where readArrayLiteral reads its own count.
                    this.reader.skip(4);
                    Object area;
                    // An area count of zero gives an empty TokenRange.
                    if (this.reader.readUnsignedShort() <= 0) {
                        area = FormulaUtils.applyFormat(new TokenRange(), ptgType);
                    } else {
                        area = FormulaUtils.applyFormat(this.readArrayLiteral(ptgType), ptgType);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 41:
                case 73:
                case 105: {
                    // This group always runs its nested span with popResult, whatever scratchMode
                    // is.
                    int size = this.reader.readUnsignedShort();
                    Object area = FormulaUtils.applyFormat(this.popResult(this.reader.position + size, scratchMode), ptgType);
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 42:
                case 74:
                case 106: {
                    // These groups read into a TokenRange instead of a CellRange and are never
                    // shifted by the base cell.
                    CellRange ref = new TokenRange();
                    this.reader.readArea(ref);
                    ref.applyTokenClass(ptgType);
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 43:
                case 75:
                case 107: {
                    CellRange ref = new TokenRange();
                    this.reader.readAreaPair(ref);
                    ref.applyTokenClass(ptgType);
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 44:
                case 76:
                case 108: {
                    // cell reference relative to the base cell
                    CellRange ref = new CellRange();
                    BinaryStream stream = this.reader;
                    int rowBase = this.baseRow;
                    int colBase = this.baseCol;
                    boolean bigGrid = this.workbook.largeGrid;
                    int rowWord = stream.readInt();
                    int colWord = stream.readInt();
                    // Each 32-bit word holds an offset or index plus a relative flag. Relative
                    // parts are added to the base cell and passed through normalizeRow or
                    // normalizeColumn for the workbook's grid size. An offset of 2 from base row 5
                    // gives row 7 before normalisation.
                    int row = FormulaByteReadWriter.applyRelativeBit(rowWord);
                    int col = FormulaByteReadWriter.applyRelativeBit(colWord);
                    boolean rowRelative = FormulaByteReadWriter.isRelativeFlagSet(rowWord);
                    boolean colRelative = FormulaByteReadWriter.isRelativeFlagSet(colWord);
                    if (rowRelative) {
                        row = FormulaByteReadWriter.normalizeRow(bigGrid, rowBase + row);
                    }
                    if (colRelative) {
                        col = (short) FormulaByteReadWriter.normalizeColumn(bigGrid, colBase + col);
                    }
                    // The absolute flags are the negation of the relative bits.
                    ref.setSingleCellFlags(!rowRelative, row, !colRelative, col);
                    ref.applyTokenClass(ptgType);
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 45:
                case 77:
                case 109: {
                    // area reference relative to the base cell
                    CellRange ref = new CellRange();
                    BinaryStream stream = this.reader;
                    int rowBase = this.baseRow;
                    int colBase = this.baseCol;
                    boolean bigGrid = this.workbook.largeGrid;
                    int firstRowWord = stream.readInt();
                    int lastRowWord = stream.readInt();
                    int firstColWord = stream.readInt();
                    int lastColWord = stream.readInt();
                    boolean firstRowRelative = FormulaByteReadWriter.isRelativeFlagSet(firstRowWord);
                    int firstRow = FormulaByteReadWriter.applyRelativeBit(firstRowWord);
                    boolean firstColRelative = FormulaByteReadWriter.isRelativeFlagSet(firstColWord);
                    int firstCol = FormulaByteReadWriter.applyRelativeBit(firstColWord);
                    boolean lastRowRelative = FormulaByteReadWriter.isRelativeFlagSet(lastRowWord);
                    int lastRowOffset = FormulaByteReadWriter.applyRelativeBit(lastRowWord);
                    boolean lastColRelative = FormulaByteReadWriter.isRelativeFlagSet(lastColWord);
                    int lastCol = FormulaByteReadWriter.applyRelativeBit(lastColWord);
                    if (firstRowRelative) {
                        firstRow = FormulaByteReadWriter.normalizeRow(bigGrid, firstRow + rowBase);
                    }
                    if (firstColRelative) {
                        firstCol = (short) FormulaByteReadWriter.normalizeColumn(bigGrid, firstCol + colBase);
                    }
                    // Each of the four edges follows its own relative flag, so an area can mix
                    // absolute and relative ends.
                    int lastRow = lastRowRelative ? FormulaByteReadWriter.normalizeRow(bigGrid, lastRowOffset + rowBase) : lastRowOffset;
                    if (lastColRelative) {
                        lastCol = (short) FormulaByteReadWriter.normalizeColumn(bigGrid, lastCol + colBase);
                    }
                    ref.setAll(!firstRowRelative, firstRow, !firstColRelative, firstCol, !lastRowRelative, lastRow,
                            !lastColRelative, lastCol);
                    ref.applyTokenClass(ptgType);
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, ref);
                    break;
                }
                case 46:
                case 78:
                case 110: {
                    // Like the code 38 group, but with no 4 reserved bytes before the span size.
                    int size = this.reader.readUnsignedShort();
                    Object area;
                    if (scratchMode) {
                        area = FormulaUtils.applyFormat(this.popResult(this.reader.position + size, scratchMode), ptgType);
                    } else {
                        this.reader.skip(size);
                        area = this.readArrayLiteral(ptgType);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 47:
                case 79:
                case 111: {
                    Object area;
                    // Like the code 40 group, but with no 4 reserved bytes before the count.
                    if (this.reader.readUnsignedShort() > 0) {
                        area = FormulaUtils.applyFormat(this.readArrayLiteral(ptgType), ptgType);
                    } else {
                        area = FormulaUtils.applyFormat(new TokenRange(), ptgType);
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, area);
                    break;
                }
                case 57:
                case 89:
                case 121: {
                    // An external name has a 16-bit external sheet index and a name index. If that
                    // entry's reference table is lazy and the index is below the local name count,
                    // it resolves as a local defined name. Otherwise the external name is used:
                    // one that is not a known function yields its stored value, with error 4
                    // stored into it when it has none. A missing external name gives error 4.
                    int externIndex = this.reader.readUnsignedShort();
                    int nameIndex = this.reader.readUnsignedShort();
                    ExternalSheetRange externalSheet = (ExternalSheetRange) this.workbook.cellTable.get(externIndex);
                    Object resolved;
                    if (((ReferenceTable) this.workbook.sheetTable.get(externalSheet.supBookIndex)).lazy
                            && nameIndex < this.workbook.getCache().getDefinedNameCount()) {
                        resolved = this.resolveName(ptgType, this.workbook.getCache().getDefinedName(nameIndex));
                    } else {
                        PersistedData externName = this.workbook.getExternalName(externIndex, nameIndex);
                        resolved = externName;
                        if (resolved != null) {
                            String functionName = externName.name;
                            if (this.functions.getFunctionByName(functionName) == null) {
                                if (externName.value == null) {
                                    externName.value = new FormulaError((byte) 4);
                                }
                                resolved = externName.value;
                            }
                        } else {
                            resolved = new FormulaError((byte) 4);
                        }
                    }
                    value = this.convertResult(this.formulaType, this.workbook, this.sheetIndex, resolved);
                    break;
                }
                case 58:
                case 90:
                case 122: {
                    RangeRef ref = new RangeRef();
                    // A 3-D reference read with writeArea3d into a RangeRef. A row or column of -1
                    // turns it into toMutableRange. Label formulas (type 105) shift it by the base
                    // cell, and pushCellRef converts it with lastFormulaType.
                    this.reader.writeArea3d(ref);
                    if (ref.row == -1 || ref.col == -1) {
                        ref = (RangeRef) ref.toMutableRange();
                    }
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    this.pushCellRef(ref);
                    continue;
                }
                case 59:
                case 91:
                case 123: {
                    RangeRef ref = new RangeRef();
                    // Same as the previous group but read with readArea3d.
                    this.reader.readArea3d(ref);
                    if (ref.row == -1 || ref.col == -1) {
                        ref = (RangeRef) ref.toMutableRange();
                    }
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    this.pushCellRef(ref);
                    continue;
                }
                case 60:
                case 92:
                case 124: {
                    // ExtRangeRef variants skip the -1 check but otherwise follow the same shift
                    // and push.
                    RangeRef ref = new ExtRangeRef();
                    this.reader.writeArea3d(ref);
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    this.pushCellRef(ref);
                    continue;
                }
                case 61:
                case 93:
                case 125: {
                    RangeRef ref = new ExtRangeRef();
                    this.reader.readArea3d(ref);
                    ref.applyTokenClass(ptgType);
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRangeForward(this.workbook, ref, this.baseRow, this.baseCol);
                    }
                    this.pushCellRef(ref);
                    continue;
                }
                // Unknown codes consume only their type byte and push nothing.
                default: {
                    continue;
                }
            }
            // Values from the cases that break land on the stack here.
            args.push(value);
        }
    }

    /**
     * Maps codes 9 to 14 to <, <=, ==, >=, >, != and returns true for any other code. Type codes
     * from typeCodeOf widen to double here, so 1 against 2 under code 9 is true.
     */
    private static boolean compareNumbers(byte operation, double lv, double rv) {
        boolean result = true;
        switch (operation) {
            case 9: {
                result = lv < rv;
                break;
            }
            case 10: {
                result = lv <= rv;
                break;
            }
            case 11: {
                result = lv == rv;
                break;
            }
            case 12: {
                result = lv >= rv;
                break;
            }
            case 13: {
                result = lv > rv;
                break;
            }
            case 14: {
                result = lv != rv;
            }
        }
        return result;
    }

    private boolean isRefError(RangeRef ref) {
        // Looks up the reference's external sheet entry by its tag. A firstTab of 0xFFFF marks it.
        ExternalSheetRange externalSheet = (ExternalSheetRange) this.workbook.cellTable.get(ref.getTag());
        return externalSheet.firstTab == 0xFFFF;
    }

    private static boolean acceptsRangeArrays(BaseFunction function, Object[] args) {
        // True only for a function with exactly one argument kind, kind 6, whose first argument is
        // a non-empty grid or ArgumentValue with a CellRange as its top-left element.
        int[] types = function.getArgKinds();
        if (types.length == 1 && types[0] == 6 && args.length > 0) {
            Object first = args[0];
            if (first instanceof Object[][]) {
                Object[][] grid = (Object[][])first;
                return grid.length > 0 && grid[0].length > 0 && grid[0][0] instanceof CellRange;
            }
            if (first instanceof ArgumentValue) {
                ArgumentValue value = (ArgumentValue)first;
                return value.getHeight() > 0 && value.getWidth() > 0 && value.getValueAt(0, 0) instanceof CellRange;
            }
        }
        return false;
    }

    /**
     * Pops count operands, last argument first, and reverses them into source order. A stack of a,
     * b, c with count 2 gives [b, c]. Too few operands throw FunctionException with code 2, and
     * operands already popped are not pushed back.
     */
    private static Object[] popArgs(Stack<Object> operands, int count) throws FunctionException {
        ArrayList<Object> args = new ArrayList<Object>(count);
        try {
            int i = 0;
            while (i < count) {
                args.add(operands.pop());
                i++;
            }
        } catch (EmptyStackException ignored) {
            throw new FunctionException((byte) 2);
        }
        Collections.reverse(args);
        return args.toArray();
    }

    private Object[] evaluateArgs(boolean sawRange, Spreadsheet workbook, BaseFunction function,
                                   Object[] args, int sheetIdx) {
        // Converts as type 100, or as type 102 when a range was given to the evaluation.
        int target = 100;
        if (sawRange) {
            target = 102;
        }
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; ++i) {
            if (args[i] instanceof ArgumentAware) {
                try {
                    ArgumentAware arg = (ArgumentAware)args[i];
                    // Reference-class arguments are reclassified by the function's kind for that
                    // slot: kind 3 stays a reference, kind 1 becomes the value class, and any
                    // other kind the array class. Value- and array-class arguments keep their
                    // class.
                    if (arg.isReferenceClass()) {
                        int argType = function.valueAtCurrent(i);
                        switch (argType) {
                            case 3: {
                                break;
                            }
                            case 1: {
                                arg.setValueClass();
                                break;
                            }
                            default: {
                                arg.setArrayClass();
                            }
                        }
                    }
                    Object candidate = dereference(FormulaUtils.evaluateValue(target, workbook, sheetIdx, args[i],
                            effectiveRow(), effectiveCol()));
                    result[i] = candidate;
                }
                catch (FunctionException fe) {
                    // A failing argument becomes its error in place, and the remaining arguments
                    // are still converted.
                    result[i] = new FormulaError(fe.m_error);
                }
                continue;
            }
            // Arguments that are not ArgumentAware, such as numbers, text or grids, pass through
            // unchanged.
            result[i] = args[i];
        }
        return result;
    }

    public FormulaEvaluator(Spreadsheet workbook) {
        // Takes the function table from the workbook and creates two readers over it. restoreState
        // gives the readers their buffers before any token is read.
        this.workbook = workbook;
        this.functions = workbook.getFunctions();
        this.reader = new FormulaByteReadWriter(workbook, 0);
        this.argReader = new FormulaByteReadWriter(workbook, 0);
        this.operands = new Stack<Object>();
        this.stateStack = new Stack<EvalState>();
        this.nameCache = new HashMap<String, DefinedName>();
    }

    private static boolean isArrayLike(Object value) {
        // These three forms send operators to the element-wise paths instead of applyBinary or
        // applyUnary.
        return value instanceof ArrayPtg || value instanceof Object[][] || value instanceof ArgumentValue;
    }
}
