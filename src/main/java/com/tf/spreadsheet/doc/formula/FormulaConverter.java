/*
 * Converts a parsed formula tree into a tree of Ptg tokens by visiting its nodes.
 * visit(ParsedFormula) starts a fresh ArrayFormulaToken root, and from then on currentToken works
 * as a cursor. Each visit saves the cursor, creates a token for its node, visits the node's
 * children with the new token as cursor so their tokens nest beneath it, and then restores the
 * saved cursor. Function names are resolved through the workbook's FunctionTable and external
 * files through nameResolver, while array constants are encoded in the shared byteWriter.
 * configure sets the base cell, modes and shared index, so it must run before a conversion that
 * depends on them.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.CSResourceStrings;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionInfo;
import com.tf.spreadsheet.doc.func.FunctionTable;

import java.util.Locale;

public abstract class FormulaConverter implements ResultVisitor {

    
    /**
     * When true, checkArgCount allows one argument past the maximum and skips the minimum check.
     */
    public boolean  variableArgs;

    protected Spreadsheet              workbook;

    
    /**
     * Resolves external file names in visit(FunctionCallNode); configure sets its parsed flag.
     */
    protected ExternalLinkResolver     nameResolver;

    
    /**
     * Scratch buffer for array constants, rewritten from position 0 for each one.
     */
    protected FormulaByteReadWriter byteWriter;

    
    /**
     * Root of the latest conversion; every visit(ParsedFormula) replaces it.
     */
    protected ArrayFormulaToken tokenRoot;
    
    /**
     * Cursor: the token to which the next created token is added as a child.
     */
    protected Ptg  currentToken;

    
    /**
     * Set once an external file reference is converted; configure clears it.
     */
    protected boolean dirty;
    
    /**
     * Passed to ReferenceParser for every cell and area reference parsed here.
     */
    protected boolean relativeMode;
    
    /**
     * Stored as cachedIndex on the name tokens made when a reference fails to parse.
     */
    protected int sharedIndex;
    
    /**
     * Column, with baseRow below, that cell references are parsed against in visit(StringNode) and
     * visit(ErrorNode).
     */
    protected int baseCol;

    
    protected int baseRow;

    
    protected byte parseType;

    
    /**
     * Throws a RuntimeException when a name token is followed by an AttributeToken and the name is
     * a built-in or registered function. Otherwise it moves arg's attributes onto the cursor and
     * adjusts a trailing AttrToken: type 1 gets an AttrToken of type 0 and value 256 appended,
     * type 0 with value 3 drops to 2, and type 0 with value 1 is removed.
     */
    public final void appendToken(Ptg list, Ptg arg) {
        if (list instanceof PtgName && arg instanceof AttributeToken) {
            String funcName = ((PtgName) list).name.toUpperCase(Locale.US);
            FunctionTable table = this.workbook.getFunctions();
            if (table.getFunctionIndex(funcName) != -1) {
                throw new RuntimeException();
            }
            if (table.getFunctionByName(funcName) != null) {
                throw new RuntimeException();
            }
        }
        TokenUtil.moveAttrs(arg, currentToken);
        Ptg last = currentToken.getChild(currentToken.childCount() - 1);
        if (last instanceof AttrToken) {
            AttrToken attr = (AttrToken) last;
            byte type = attr.attrType;
            if (type == 1) {
                this.currentToken.addChild(new AttrToken((byte) 0, 256));
                return;
            }
            else if (type == 0) {
                if (attr.attrValue > 1) {
                    attr.attrValue--;
                    return;
                }
                currentToken.removeChild(last);
            }
        }
    }

    
    /**
     * The upper bound is the function's maxArgs, or 30 when that is negative, and the lower bound
     * comes from getInfoField. With variableArgs one more argument is allowed and no lower bound
     * applies, so maxArgs -1 allows 31 arguments and 32 fail.
     */
    private void checkArgCount(int funcIndex, String funcName, int argCount) {
        FunctionTable table = this.workbook.getFunctions();
        FunctionInfo info = FunctionTable.findInfo(funcIndex, funcName);
        int max = info.maxArgs;
        // a negative maximum stands for an open argument list
        if (max < 0) {
            max = 30;
        }
        if (this.variableArgs) {
            max++;
            if (argCount > max) {
                throw new IllegalArgumentException(CSResourceStrings.getString("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            }
        }
        else {
            if (argCount > max) {
                throw new IllegalArgumentException(CSResourceStrings.getString("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            }

            if (argCount < table.getInfoField(funcIndex, funcName)) {
                throw new IllegalArgumentException(CSResourceStrings.getString("ID_MSG_FEW_ARGUMENTS_FOR_FUNCTION"));
            }
        }
    }

    
    public final ArrayFormulaToken getTokenRoot() {
        return this.tokenRoot;
    }

    
    /**
     * Parses text through parseColumnRef with base column and row 0 and the current relativeMode.
     */
    public CellRange parseArea(String text) {
        CellRange range = new CellRange();
        ReferenceParser.parseColumnRef(this.workbook, range, 0, 0, text, this.relativeMode);
        return range;
    }

    
    /**
     * Spans the sheets of cellTable entry sheetIndex, from firstTab to lastTab, with the cell
     * bounds parsed from text; each lock flag is the negated unlock query of the parsed range.
     */
    public final RangeRef parseExternalArea(int sheetIndex, String text) {
        CellRange range = parseArea(text);
        ExternalSheetRange sheetRange = (ExternalSheetRange) this.workbook.cellTable.get(sheetIndex);
        return new RangeRef(sheetRange.firstTab, !range.isColsUnlocked(), range.firstRow,
            !range.isUnlocked(), range.firstCol, sheetRange.lastTab, !range.isRowsUnlocked(),
            range.lastRow, !range.isNotFlagged(), range.lastCol);
    }

    
    /**
     * Resets per-formula state and clears dirty; it writes through nameResolver, so the
     * constructor must have been given one.
     */
    public void configure(byte parseType, int sharedIndex, int baseCol,
            int baseRow, boolean relativeMode, boolean absoluteRef) {
        this.parseType = parseType;
        this.relativeMode = relativeMode;
        this.nameResolver.parsed = absoluteRef;
        this.dirty = false;

        this.baseCol = baseCol;
        this.baseRow = baseRow;
        this.sharedIndex = sharedIndex;
    }

    
    public FormulaConverter(Spreadsheet workbook, ExternalLinkResolver nameResolver) {
        this.workbook = workbook;
        this.nameResolver = nameResolver;
        this.byteWriter = new FormulaByteReadWriter(workbook);
    }

    
    /**
     * True only for a FunctionPtg whose argumentInfo is set and reports an argument count other
     * than 3.
     */
    public static boolean isDefinedFunction(Ptg ptg) {
        if (ptg instanceof FunctionPtg) {

            FunctionPtg funcPtg = (FunctionPtg) ptg;
            BaseFunction func = funcPtg.argumentInfo;

            if (func != null && func.getArgCount() != 3) { 
                return true;
            }
        }
        return false;
    }

    
    /**
     * True for a ByteFormulaToken of any value except 23; visit(FunctionNameToken) makes id 23
     * into an ExtendedToken instead.
     */
    public final boolean isConstantOperand(Ptg ptg) {
        return (ptg instanceof ByteFormulaToken) && (((ByteFormulaToken) ptg).value != 23); 
    }

    
    @Override
    public Object visit(ParsedFormula node, Object data) {
        // Starts a new root on each call, so getTokenRoot returns this formula's tokens
        // afterwards.
        this.currentToken = this.tokenRoot = new ArrayFormulaToken();
        return node.acceptChildren(this, data);
    }

    
    @Override
    public Object visit(ArrayFormulaNode node, Object data) {
        Ptg backup = this.currentToken;

        // Layout: one byte of columns minus one, a short of rows minus one, then each item row by
        // row, led by a type byte. A 2-row, 3-column array starts with byte 2 and then short 1.
        this.byteWriter.position = 0;
        int rowCount = node.childCount();
        // The column count is taken from the first row, so every row must have at least that many
        // items.
        int colCount = node.getChild(0).childCount();
        this.byteWriter.writeByte((byte) (colCount - 1));
        this.byteWriter.writeShort((short) (rowCount - 1));

        
        for (int row = 0; row < rowCount; row++) {
            ExpressionNode cur = node.getChild(row);

            for (int j = 0; j < colCount; j++) {
                ExpressionNode item = cur.getChild(j);

                // Items of type 0x01, 0x04 and 0x10 take 9 bytes each: the type byte plus either 8
                // value bytes or one value byte and 7 skipped ones. 0x02 items take 3 bytes plus
                // twice their UTF-16 length.
                if (item instanceof StringNode) {
                    this.byteWriter.writeByte((byte) 0x01);
                    this.byteWriter.writeDouble(((StringNode) item).getValue());
                }
                else if (item instanceof NameNode) {
                    this.byteWriter.writeByte((byte) 0x02);
                    this
                        .byteWriter.writeShortString(((NameNode) item).text, "UTF-16LE"); 
                }
                else if (item instanceof LiteralNode) {
                    this.byteWriter.writeByte((byte) 0x04);
                    this.byteWriter.writeByte((byte) (((LiteralNode) item).getValue() ? 1
                            : 0));
                    this.byteWriter.skip(7);
                }
                else {
                    // Any other node is cast to FunctionNameToken and its id written as the value
                    // byte; a node of another type throws ClassCastException.
                    this.byteWriter.writeByte((byte) 0x10);
                    byte errorCode = ((FunctionNameToken) item).getFunctionId();
                    this.byteWriter.writeByte(errorCode);
                    this.byteWriter.skip(7);
                }
            }
        }
        // The encoded bytes become a single ArrayConstantToken with the same minus-one dimensions;
        // the items get no tokens of their own.
        this.currentToken = new ArrayConstantToken(TokenUtil
            .toBytes(this.byteWriter), rowCount - 1, colCount - 1);
        this.currentToken.addOperands(node);

        backup.addChild(this.currentToken);
        this.currentToken = backup;

        return data;
    }

    
    @Override
    public final Object visit(ArgumentNode node, Object data) {
        // An argument node becomes a leaf BasePtg of type 22, and its children are not visited.
        Ptg compositeToken = this.currentToken;
        this.currentToken = new BasePtg((byte) 22);
        this.currentToken.addOperands(node);
        compositeToken.addChild(this.currentToken);
        this.currentToken = compositeToken;

        return data;
    }

    
    @Override
    public Object visit(FunctionNameToken node, Object data) {
        Ptg backup = this.currentToken;
        // Id 23 becomes an ExtendedToken, and every other id becomes a ByteFormulaToken carrying
        // it.
        this.currentToken = node.getFunctionId() == 23 ? new ExtendedToken() : new ByteFormulaToken(node.getFunctionId());
        this.currentToken.addOperands(node);

        backup.addChild(this.currentToken);
        this.currentToken = backup;

        return data;
    }

    
    @Override
    public final Object visit(NameNode node, Object data) {
        Ptg backup = this.currentToken;
        // When this StringToken is the first child of a type 26 token, visit(FunctionCallNode)
        // reads its text as an external file name.
        this.currentToken = new StringToken(node.text);
        this.currentToken.addOperands(node);

        backup.addChild(this.currentToken);
        this.currentToken = backup;

        return data;
    }

    
    @Override
    public final Object visit(NamedReferenceNode node, Object data) {
        Ptg funcToken = this.currentToken;

        String text = node.text;
        // Upper-cased with Locale.US so that lookups don't change with the default locale.
        String funcStr = text.toUpperCase(Locale.US);
        int opCount = node.childCount();
        FunctionTable table = this.workbook.getFunctions();
        int funcIndex = table.getFunctionIndex(funcStr);

        // Not a built-in: the call token takes index 255 and an argument count one above the
        // operand count, to include the name child added first.
        if (funcIndex == -1) { 
            BaseFunction func = table.getFunctionByName(funcStr);
            this.currentToken = new FunctionCallPtg(255, func, opCount + 1);

            PtgName nameToken;
            if (func == null) {
                
                
                // Unknown name: it is kept with its original casing.
                nameToken = new PtgName(text);
                this.currentToken.addChild(nameToken);
            }
            else if (funcStr.equals("COUNTIFS") || funcStr.equals("SUMIFS") || funcStr.equals("AVERAGEIF") || funcStr.equals("AVERAGEIFS")) {
                
                checkArgCount(funcIndex, funcStr, opCount);

                // These four get a cached name entry added to the workbook, and the name token
                // refers to it.
                nameToken = new PtgName(this.workbook.getCache().addName(funcStr, new byte[]{2, 0, 28, 29}, 65534, (short) 11, true), funcStr);
                this.currentToken.addChild(nameToken);
            }
            else { 
                
                checkArgCount(funcIndex, funcStr, opCount);

                // Any other registered function gets a new dirty ReferenceTable and a new
                // ExternalSheetRange with tabs 65534, appended on every call; the token points at
                // the new cellTable entry.
                ReferenceTable ref = new ReferenceTable(this.workbook);
                ref.dirty = true;
                ExternalSheetRange ext = new ExternalSheetRange(
                    this.workbook.sheetTable.add(ref), 65534, 65534);
                SheetNameRef sheetRef = new SheetNameRef(this.workbook.cellTable.add(ext), funcStr);

                this.currentToken.addChild(sheetRef);
            }
        }
        else {
            checkArgCount(funcIndex, funcStr, opCount);

            FunctionInfo ref = FunctionTable.findInfo(funcIndex, funcStr);

            // Volatile built-ins keep their BaseFunction: array-result ones get a FunctionPtg, and
            // the rest get a FunctionCallPtg with the operand count.
            if (ref.volatileFlag) { 
                BaseFunction op = table.getFunctionByIndex(funcIndex);
                if (op.isArrayResult()) { 
                    this.currentToken = new FunctionPtg(funcIndex, op);
                }
                else {
                    this.currentToken = new FunctionCallPtg(funcIndex, op, opCount);
                }
            }
            
            else if (ref.minArgs == ref.maxArgs) {
                // With a fixed arity the token needs no count; a variable arity records opCount.
                this.currentToken = new FunctionPtg(funcIndex, null);
            }
            else {
                this.currentToken = new FunctionCallPtg(funcIndex, null, opCount);
            }
        }

        // Operands are visited with the call token as cursor, so their tokens follow any name
        // child already added.
        node.acceptChildren(this, data);
        this.currentToken.addOperands(node);
        funcToken.addChild(this.currentToken);
        this.currentToken = funcToken;

        return data;
    }

    
    @Override
    public Object visit(FunctionCallNode node, Object data) {
        Ptg sheetNameToken = this.currentToken;

        // The type 26 token is attached before its children are visited, so visit(StringNode) sees
        // 26 as its parent's type and parses StringNode text as cell references.
        sheetNameToken.addChild(this.currentToken = new BasePtg((byte) 26));
        node.acceptChildren(this, data);
        this.currentToken.addOperands(node);

        
        Ptg ptg0 = this.currentToken.getChild(0); 

        // A string first child names an external file: nameResolver gives its cellTable index and
        // whether it is a single sheet, and the second child decides the replacement token.
        if (ptg0 instanceof StringToken) {
            String fileName = ((StringToken) ptg0).text;
            Ptg ptg1 = this.currentToken.getChild(1);
            int index = this.nameResolver.parseExternalRef(fileName);
            boolean single = nameResolver.singleSheet;

            PtgOperandBase newToken = null;
            // A cell reference becomes a RowRefToken over the file's sheets, tagged with the
            // index, with lock flags negated as in parseExternalArea.
            if (ptg1 instanceof CellRefToken) {
                CellRange ref = ((CellRefToken) ptg1).getRef();
                ExternalSheetRange sheetRef = (ExternalSheetRange) this.workbook.cellTable.get(index);

                RangeRef area = new RangeRef(sheetRef.firstTab, !ref.isColsUnlocked(), ref.firstRow, !ref.isUnlocked(),
                    ref.firstCol, sheetRef.lastTab, !ref.isRowsUnlocked(), ref.lastRow, !ref.isNotFlagged(),
                    ref.lastCol);
                area.setTag(index);
                newToken = new RowRefToken(area);
            }
            else if (ptg1 instanceof PtgName) {
                ExternalSheetRange ref = (ExternalSheetRange) this.workbook.cellTable.get(index);
                SheetNameRef sheetRef;

                // A single-sheet file leaves out the first tab, and relative is set to the same
                // single flag.
                if (single) {
                    sheetRef = new SheetNameRef(index, ((PtgName) ptg1).name);
                }
                else {
                    sheetRef = new SheetNameRef(index, ref.firstTab, ((PtgName) ptg1).name);
                }
                sheetRef.relative = single;
                newToken = sheetRef;
            }
            else if (ptg1 instanceof ExtendedToken) {
                newToken = new IntValueToken(index);
            }
            else if (ptg1 instanceof ByteFormulaToken) {
                // Only id 23 is accepted here; any other byte id throws a RuntimeException.
                if (((ByteFormulaToken) ptg1).value == 23) {
                    newToken = new IntValueToken(index);
                }
                else {
                    throw new RuntimeException();
                }
            }
            else if (ptg1 instanceof PtgInt) {
                ExternalSheetRange ref = (ExternalSheetRange) this.workbook.cellTable.get(index);
                SheetNameRef sheetRef;

                if (single) {
                    // The number's integer part is used as the name text, so 3.0 gives "3".
                    sheetRef = new SheetNameRef(index, "" + (int) ((PtgInt) ptg1).value);
                }
                else {
                    sheetRef = new SheetNameRef(index, ref.firstTab, ""
                            + (int) ((PtgInt) ptg1).value);
                }
                sheetRef.relative = single;
                newToken = sheetRef;
            }

            // Children after the first two move to the new token, which then takes the type 26
            // token's place in the parent; with any other second child the type 26 token is kept.
            if (newToken != null) {
                for (int idx = 2; idx < this.currentToken.childCount(); idx++) {
                    newToken.addChild(this.currentToken.getChild(idx));
                }

                sheetNameToken.removeChild(this.currentToken);
                this.currentToken = newToken;
                sheetNameToken.addChild(this.currentToken);
            }
            // Marks an external file as used, even when no replacement token was made.
            this.dirty |= true;
        }

        this.currentToken = sheetNameToken;
        return data;
    }

    
    @Override
    public final Object visit(TokenNode node) {
        return null;
    }

    
    @Override
    public final Object visit(RangeNode area, Object data) {
        Ptg rangeToken = this.currentToken;

        // The AttributeToken is attached first and collects the children's tokens; appendToken
        // rejects one that follows a function's name.
        rangeToken.addChild(this.currentToken = new AttributeToken());
        area.acceptChildren(this, data);
        this.currentToken.addOperands(area);
        this.currentToken = rangeToken;
        return data;
    }

    
    @Override
    public final Object visit(LiteralNode literal, Object data) {
        Ptg backup = this.currentToken;
        // A literal becomes a BoolToken holding its value.
        this.currentToken = new BoolToken(literal.getValue());
        this.currentToken.addOperands(literal);

        backup.addChild(this.currentToken);
        this.currentToken = backup;

        return data;
    }

    
    @Override
    public final Object visit(StringNode node, Object node0) {
        Ptg backup = this.currentToken;

        // Inside a type 26 token the text is a cell reference relative to baseCol and baseRow; if
        // parsing fails it becomes a name tagged with sharedIndex.
        if (backup.getType() == 26) { 
            CellRange parsed = new CellRange();

            try {
                ReferenceParser.parseCellRef(this.workbook, parsed, this.baseCol,
                    this.baseRow, node.text, this.relativeMode);
                this.currentToken = new CellRefToken(parsed);
            }
            catch (Exception e) {
                
                e.printStackTrace();

                PtgName nameToken = new PtgName(node.text);
                this.currentToken = nameToken;
                nameToken.cachedIndex = this.sharedIndex;
            }
        }
        else {
            // Integral values from 0 to 65536 become PtgInt; others, such as 2.5, -1 or 70000,
            // become DoubleLiteralToken.
            double doubleValue = node.getValue();

            if (doubleValue % 1 == 0 && doubleValue >= 0 && doubleValue <= 65536) { 
                this.currentToken = new PtgInt((int) doubleValue);
            }
            else {
                this.currentToken = new DoubleLiteralToken(doubleValue);
            }
        }

        backup.addChild(this.currentToken);
        this.currentToken.addOperands(node);

        TokenNode operand = (TokenNode) node.getParent();
        if (operand instanceof OperandTypeToken) 
        {
            byte operator = ((OperandTypeToken) operand).type;
            // a unary sign directly in front of a plain number is folded into the number token
            if ((operator == 18 || operator == 19) && this.currentToken.childCount() == 0) {
                // Type 19 negates the value into a DoubleLiteralToken, so 5 becomes -5.0; type 18
                // keeps the number token as it is.
                if (operator == 19) {
                    DoubleLiteralToken negated = new DoubleLiteralToken(-((PtgIntBase) this.currentToken).value);
                    for (int idx = 0; idx < this.currentToken.childCount(); idx++) {
                        negated.addChild(this.currentToken.getChild(idx));
                    }
                    this.currentToken = negated;
                }
                // The operator token is removed from its parent and the number token is put there
                // instead, the operator's flags are zeroed, and the cursor moves to that parent.
                Ptg parent = backup.getParent();
                if (parent != null) {
                    parent.removeChild(backup);
                }
                this.currentToken.addOperands(operand);
                operand.flagB = operand.flagA = (byte) 0;
                parent.addChild(this.currentToken);
                backup = parent;
            }
        }
        this.currentToken = backup;

        return node0;
    }

    
    /** A binary operator: its token, with the operands as its children. */
    @Override
    public Object visit(ReferenceTypeToken node, Object data) {
        Ptg operandToken = this.currentToken;

        operandToken.addChild(this.currentToken = new BasePtg(node.type));
        node.acceptChildren(this, data);
        this.currentToken.addOperands(node);
        this.currentToken = operandToken;

        return data;
    }

    /** A list node adds nothing of its own: its children are converted in place. */
    @Override
    public Object visit(ArgumentListNode node, Object data) {
        return node.acceptChildren(this, data);
    }

    @Override
    public final Object visit(OperandTypeToken otn, Object data) {
        Ptg operandToken = this.currentToken;

        // Same shape as a binary operator: the operator token takes the operand tokens as
        // children, unless visit(StringNode) folds a sign into a number.
        operandToken.addChild(this.currentToken = new BasePtg(otn.type));
        otn.acceptChildren(this, data);
        this.currentToken.addOperands(otn);
        this.currentToken = operandToken;

        return data;
    }

    
    @Override
    public Object visit(ErrorNode errorNode, Object data) {
        Ptg nameToken = this.currentToken;
        CellRange parsed = new CellRange();

        // Error text is tried as a cell reference first, whatever the parent token is; if that
        // fails it becomes a name tagged with sharedIndex.
        try {
            ReferenceParser.parseCellRef(this.workbook, parsed, this.baseCol, this.baseRow, errorNode.text, this.relativeMode);
            this.currentToken = new CellRefToken(parsed);
        }
        catch (Exception e) {
            
            e.printStackTrace();

            PtgName nn = new PtgName(errorNode.text);
            this.currentToken = nn;
            nn.cachedIndex = this.sharedIndex;
        }

        this.currentToken.addOperands(errorNode);

        nameToken.addChild(this.currentToken);
        this.currentToken = nameToken;

        return data;
    }

}
