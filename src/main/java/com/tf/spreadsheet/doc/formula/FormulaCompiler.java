/*
 * Turns formula text into the serialized token bytes stored for a cell, range or array region of a
 * Spreadsheet. compile first rewrites localized error values, TRUE/FALSE and separators into their
 * default forms. initParser then picks a converter, a tree rebuilder and a reference mode from the
 * formula type byte. The parse tree passes through the converter, the optional rebuilder,
 * post-processing, reference adjustment and resolution, scanning and finally the serializer. The
 * parser, converters, rebuilders and serializer live in fields and are reused between calls, so
 * initParser must run before every pass to reset their shared state.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.CSResourceStrings;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.parser.ParseException;

import java.io.StringReader;
import java.util.EmptyStackException;
import java.util.Locale;

public final class FormulaCompiler {
    private Spreadsheet document;
    private ExternalLinkResolver externalResolver;
    private TokenSimplifier simplifier;
    private FormulaParser parser;
    private RefFormulaBuilder refBuilder;
    private BinaryOperatorRebuilder binaryRebuilder;
    private TokenFactory tokenFactory;
    private ReferenceCollector refCollector;
    private ReferenceResolver refResolver;
    private FormulaPostProcessor postProcessor;
    private ReferenceAdjuster refAdjuster;
    private ReferenceScanner refScanner;
    private FormulaSerializer serializer;
    private MemFuncRebuilder memFuncRebuilder;
    private SubExpressionRebuilder subExprRebuilder;
    private BaseMemPtgTreeRebuilder treeRebuilder;
    private FormulaConverter converter;
    private FormulaLocalizer localizer;
    /**
     * Default parse-only flag that the convenience methods and compileArrayFormula pass on;
     * compile itself takes the flag as an argument.
     */
    public boolean parseOnly;
    /**
     * When true, compile skips all localization and parses the text exactly as given.
     */
    public boolean locked;
    /**
     * Set once in the constructor; unlike compile's parameter of the same name, this flag decides
     * whether compile collects references through refCollector.
     */
    private boolean useExtendedRefs;

    /**
     * Creates only the helpers that every formula type needs; the parser, converters, tree
     * rebuilders and tokenFactory are created lazily on first use. refResolver receives
     * refCollector, so references gathered during compile are visible to resolution.
     */
    public FormulaCompiler(Spreadsheet document, ExternalLinkResolver externalResolver, boolean useExtendedRefs, Locale locale) {
        this.document = document;
        this.externalResolver = externalResolver;
        this.localizer = new FormulaLocalizer(this, locale);
        this.refCollector = new ReferenceCollector(document);
        this.refResolver = new ReferenceResolver(document, this.refCollector);
        this.postProcessor = new FormulaPostProcessor(document);
        this.refAdjuster = new ReferenceAdjuster(document.getFunctions());
        this.refScanner = new ReferenceScanner(document);
        this.serializer = new FormulaSerializer(document);
        this.useExtendedRefs = useExtendedRefs;
    }

    /**
     * Prepares every reused helper for one compilation. The three switches on formulaType are
     * independent, so type 103 or 104, for example, gets the default converter and no tree
     * rebuilder yet still gets refMode 1.
     */
    private void initParser(String formula, int sheetIndex, int row, int column, boolean parseOnly, boolean useExtendedRefs, byte formulaType) {
        StringReader reader = new StringReader(formula);
        // An existing parser is pointed at the new text instead of being rebuilt.
        if (this.parser == null) {
            this.parser = new FormulaParser(reader);
        } else {
            this.parser.setInput(reader);
        }
        // Types 100 and 102 use the binary operator rebuilder, 105 and 106 share the single
        // refBuilder field, and any other type uses the token simplifier; an existing instance is
        // reconfigured rather than replaced.
        switch (formulaType) {
            case 100:
            case 102: {
                if (this.binaryRebuilder == null) {
                    this.binaryRebuilder = new BinaryOperatorRebuilder(formulaType, this.document, this.externalResolver, parseOnly, useExtendedRefs, sheetIndex, row, column);
                } else {
                    this.binaryRebuilder.configure(formulaType, sheetIndex, row, column, parseOnly, useExtendedRefs);
                }
                this.converter = this.binaryRebuilder;
                break;
            }
            case 105: {
                if (this.refBuilder == null) {
                    // The type 105 constructor passes an extra zero byte; once refBuilder exists,
                    // both 105 and 106 reach it only through configure, so whichever type created
                    // it decides which constructor was used.
                    this.refBuilder = new RefFormulaBuilder(formulaType, this.document, this.externalResolver, sheetIndex, parseOnly, useExtendedRefs, (byte) 0);
                } else {
                    this.refBuilder.configure(formulaType, sheetIndex, row, column, parseOnly, useExtendedRefs);
                }
                this.converter = this.refBuilder;
                break;
            }
            case 106: {
                if (this.refBuilder == null) {
                    this.refBuilder = new RefFormulaBuilder(formulaType, this.document, this.externalResolver, sheetIndex, parseOnly, useExtendedRefs);
                } else {
                    this.refBuilder.configure(formulaType, sheetIndex, row, column, parseOnly, useExtendedRefs);
                }
                this.converter = this.refBuilder;
                break;
            }
            default: {
                if (this.simplifier == null) {
                    this.simplifier = new TokenSimplifier(formulaType, this.document, this.externalResolver, row, column, parseOnly, useExtendedRefs);
                } else {
                    // Reconfiguration passes -1 as the sheet index, and the constructor takes
                    // none, so this converter never receives sheetIndex.
                    this.simplifier.configure(formulaType, -1, row, column, parseOnly, useExtendedRefs);
                }
                this.converter = this.simplifier;
            }
        }
        // The resolver's sheetIndex field receives the formula type byte, while currentSheet
        // receives the actual sheet index.
        this.refResolver.sheetIndex = formulaType;
        this.refResolver.currentSheet = sheetIndex;
        // Only types 100, 102 and 105 get a tree rebuilding pass; for all others treeRebuilder is
        // null and callers skip that step.
        switch (formulaType) {
            case 100:
            case 102: {
                if (this.memFuncRebuilder == null) {
                    this.memFuncRebuilder = new MemFuncRebuilder();
                } else {
                    this.memFuncRebuilder.reset();
                }
                this.treeRebuilder = this.memFuncRebuilder;
                break;
            }
            case 105: {
                if (this.subExprRebuilder == null) {
                    this.subExprRebuilder = new SubExpressionRebuilder();
                } else {
                    this.subExprRebuilder.reset();
                }
                this.treeRebuilder = this.subExprRebuilder;
                break;
            }
            default: {
                this.treeRebuilder = null;
            }
        }
        // Clears the match flag left by a previous formula so post-processing starts fresh.
        this.postProcessor.referenceDetector.matched = false;
        // Reference mode is 0 for types 100 and 101, 1 for 102 to 104, and 2 for every other type.
        switch (formulaType) {
            case 100:
            case 101: {
                this.refAdjuster.refMode = 0;
                break;
            }
            case 102:
            case 103:
            case 104: {
                this.refAdjuster.refMode = 1;
                break;
            }
            default: {
                this.refAdjuster.refMode = 2;
            }
        }
        // Resets scanner state and rewinds the serializer's writer and extra chunks, so bytes from
        // the previous formula are not carried into this one.
        this.refScanner.hasFunction = false;
        this.refScanner.functionIndex = 0;
        this.serializer.writer.position = 0;
        this.serializer.extraChunks.clear();
    }

    /**
     * Builds the token tree directly from the region's areas instead of parsing text, using
     * formula type 105 and an empty input.
     */
    public final byte[] compileArrayFormula(CellRegion arrayRef) {
        this.initParser("", arrayRef.resolveSheetIndex(this.document), 0, 0, this.parseOnly, false, (byte)105);
        if (this.tokenFactory == null) {
            this.tokenFactory = new TokenFactory(this.document);
        }
        ArrayFormulaToken arrayToken = null;
        if (arrayRef.getCountVisible() != 0) {
            byte op;
            TokenFactory factory = this.tokenFactory;
            int firstIndex = arrayRef.resolveSheetIndex(factory.document);
            // Every area shares one reference entry. Its book index is the sheet count and both
            // its first and last tab are the region's sheet; indexOrAdd yields this entry's table
            // index, adding it when needed.
            ExternalSheetRange ref = new ExternalSheetRange(factory.document.sheetTable.countSheets(), firstIndex, firstIndex);
            int refIndex = factory.document.cellTable.indexOrAdd(ref);
            Ptg rhs = TokenFactory.createToken(refIndex, ref, arrayRef.getArea(0));
            int j = 1;
            // Folds the areas into a left-nested chain. With areas A0, A1 and A2, the loop builds
            // node(node(A0, A1), A2), so the first area is always the deepest leftmost child.
            while (j < arrayRef.getCountVisible()) {
                Ptg lhs = TokenFactory.createToken(refIndex, ref, arrayRef.getArea(j));
                op = 16;
                Ptg commaToken = new PtgTreeNode(op);
                commaToken.addChild(rhs);
                commaToken.addChild(lhs);
                rhs = commaToken;
                ++j;
            }
            arrayToken = new ArrayFormulaToken();
            arrayToken.addChild(rhs);
        }
        // Here the resolver runs before the tree rebuilder and post-processing, and no references
        // are collected; compile instead resolves after adjustment.
        arrayToken.accept(this.refResolver);
        if (this.treeRebuilder != null) {
            arrayToken.accept(this.treeRebuilder);
        }
        this.postProcessor.process(arrayToken);
        this.refAdjuster.adjustFormula(arrayToken);
        arrayToken.accept(this.serializer);
        return this.serializer.toBytes();
    }

    /**
     * Returns the serialized tokens for formula, or throws FormulaException carrying a message and
     * a character span; the three CF exceptions pass through unwrapped.
     */
    public final byte[] compile(String formula, int sheetIndex, int row, int column, boolean parseOnly, boolean useExtendedRefs, byte formulaType) throws FormulaException {
        // Every error span below is measured on formulaAltered, so positions refer to the
        // translated text rather than the caller's string.
        String formulaAltered = formula;
        try {
            // replace localized error values and logical constants before parsing
            if (!this.locked && this.localizer.needsTranslation) {
                int errorIdx;
                // Error value and TRUE/FALSE rewriting happens only when error values are
                // localized; separator translation below is decided separately.
                if (ErrorValues.isLocalized()) {
                    // Error literals are located by character code 35, so only those positions are
                    // tried with matchErrorAt.
                    errorIdx = formula.indexOf(35);
                    if (errorIdx >= 0) {
                        char[] chars = formula.toCharArray();
                        int start = 0;
                        StringBuilder sb = null;
                        while (errorIdx != -1) {
                            int errorType = FormulaError.matchErrorAt(chars, errorIdx);
                            if (errorType != -1) {
                                if (sb == null) {
                                    sb = new StringBuilder();
                                }
                                sb.append(formula.substring(start, errorIdx));
                                sb.append(ErrorValues.defaultMessages[errorType]);
                                // Skips past the literal using the localized message's length,
                                // because that is what appears in the input; the default text
                                // appended may have a different length.
                                start = errorIdx + ErrorValues.messages[errorType].length;
                                errorIdx = formula.indexOf(35, start);
                                continue;
                            }
                            // No known error starts here, so the search resumes at the next
                            // character and the text stays unchanged.
                            errorIdx = formula.indexOf(35, errorIdx + 1);
                        }
                        // Without a match, sb stays null and start stays 0, leaving formulaAltered
                        // as it was.
                        if (sb != null && start > 0) {
                            formulaAltered = sb.append(formula.substring(start)).toString();
                        }
                    }
                    // Matching is case-insensitive by searching an upper-cased copy, while text is
                    // copied from formulaAltered at the same indexes.
                    String cmp = formulaAltered.toUpperCase(Locale.ENGLISH);
                    String localizedTrue = LogicalValues.localizedTrue();
                    if ((errorIdx = cmp.indexOf(localizedTrue)) >= 0) {
                        StringBuilder sb = new StringBuilder();
                        int start = 0;
                        while (errorIdx != -1) {
                            int currIdx = errorIdx + localizedTrue.length();
                            // A hit is replaced only when it ends the formula or is followed by an
                            // operator character, so a longer identifier that merely starts with
                            // the localized word is left alone.
                            if (currIdx >= cmp.length() || FormulaLocalizer.isOperatorChar(cmp.charAt(currIdx))) {
                                sb.append(formulaAltered.substring(start, errorIdx));
                                sb.append(LogicalValues.defaultTrue());
                                errorIdx = cmp.indexOf(localizedTrue, currIdx);
                                start = currIdx;
                                continue;
                            }
                            // Rejected hit: the search continues after it, and start is unchanged,
                            // so the skipped text is copied with the next accepted hit or at the
                            // end.
                            errorIdx = cmp.indexOf(localizedTrue, currIdx);
                        }
                        if (start > 0) {
                            formulaAltered = sb.append(formulaAltered.substring(start)).toString();
                        }
                    }
                    // Upper-cases again because the TRUE pass may have changed the text and its
                    // indexes.
                    cmp = formulaAltered.toUpperCase(Locale.ENGLISH);
                    String localizedFalse = LogicalValues.localizedFalse();
                    if ((errorIdx = cmp.indexOf(localizedFalse)) >= 0) {
                        StringBuilder sb = new StringBuilder();
                        int start = 0;
                        while (errorIdx != -1) {
                            int currIdx = errorIdx + localizedFalse.length();
                            if (currIdx >= cmp.length() || FormulaLocalizer.isOperatorChar(cmp.charAt(currIdx))) {
                                sb.append(formulaAltered.substring(start, errorIdx));
                                sb.append(LogicalValues.defaultFalse());
                                errorIdx = cmp.indexOf(localizedFalse, currIdx);
                                start = currIdx;
                                continue;
                            }
                            errorIdx = cmp.indexOf(localizedFalse, currIdx);
                        }
                        if (start > 0) {
                            formulaAltered = sb.append(formulaAltered.substring(start)).toString();
                        }
                    }
                    
                }
                LocaleSeparators localeConv = this.localizer.localeConverter;
                LocaleSeparators enConv = this.localizer.englishConverter;
                // Separator translation runs when the locale and English converters differ in any
                // of the decimal separator, argument separator, row separator or string quote.
                if (localeConv.decimalSeparator != enConv.decimalSeparator || localeConv.formulaSeparator != enConv.formulaSeparator || localeConv.formulaRowSeparator != enConv.formulaRowSeparator || localeConv.formulaStringQuote != enConv.formulaStringQuote) {
                    String translated = new String(this.localizer.localize(formulaAltered.toCharArray(), this.localizer.localeConverter, this.localizer.englishConverter));
                    formulaAltered = translated;
                }
            }
            // Order matters: the converter builds the token root from the parse tree and the
            // optional rebuilder reshapes it. Post-processing, collection, adjustment and
            // resolution then run before scanning and serialization.
            this.initParser(formulaAltered, sheetIndex, row, column, parseOnly, useExtendedRefs, formulaType);
            this.parser.parse().accept(this.converter, null);
            ArrayFormulaToken tokenRoot = this.converter.getTokenRoot();
            if (this.treeRebuilder != null) {
                tokenRoot.accept(this.treeRebuilder);
            }
            this.postProcessor.process(tokenRoot);
            // Uses the constructor's flag; the useExtendedRefs parameter reaches only initParser.
            if (this.useExtendedRefs) {
                this.refCollector.collectRefs(tokenRoot);
            }
            this.refAdjuster.adjustFormula(tokenRoot);
            tokenRoot.accept(this.refResolver);
            // Only types 100 to 102 are scanned for references.
            switch (formulaType) {
                case 100:
                case 101:
                case 102: {
                    this.refScanner.scan(tokenRoot);
                }
            }
            tokenRoot.accept(this.serializer);
            return this.serializer.toBytes();
        }
        catch (ParseException pe) {
            // Reports the parser's error position and message when available, with a generic
            // resource message as the fallback.
            String message = this.parser.errorMessage;
            if (message == null) {
                message = CSResourceStrings.getString("ID_MSG_FORMULA_CONTAINS_ERROR");
            }
            throw new FormulaException((Throwable)pe, message, this.parser.errorStart, this.parser.errorEnd, null);
        }
        catch (IllegalArgumentException iae) {
            String message = iae.getMessage();
            if (message == null) {
                message = CSResourceStrings.getString("ID_MSG_FORMULA_CONTAINS_ERROR");
            }
            // No position is known, so the span runs from index 1 to length minus 1; for "=A1+"
            // that is 1 to 3.
            throw new FormulaException((Throwable)iae, message, 1, formulaAltered.length() - 1, null);
        }
        catch (EmptyStackException ese) {
            // The exception may arise before initParser has created the parser; creating it here
            // makes the error span readable.
            if (this.parser == null) {
                this.initParser(formulaAltered, sheetIndex, row, column, parseOnly, useExtendedRefs, formulaType);
            }
            throw new FormulaException((Throwable)ese, CSResourceStrings.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), this.parser.errorStart, this.parser.errorEnd, null);
        }
        catch (CFFormulaUnsupportedReferenceException cfFormulaReferenceEx) {
            // These exceptions are rethrown unchanged so the general Exception handler below does
            // not wrap them.
            throw cfFormulaReferenceEx;
        }
        catch (CFFormulaUnsupportedOperatorException e) {
            throw e;
        }
        catch (CFFormulaIllegalRangeException renEx) {
            throw renEx;
        }
        catch (Exception e) {
            throw new FormulaException((Throwable)e, CSResourceStrings.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), 1, formulaAltered.length() - 1, null);
        }
        catch (TokenMgrError tokenError) {
            // TokenMgrError can only reach this handler because it is not an Exception; it gets
            // the parser's span, while any other Throwable keeps its own message.
            throw new FormulaException((Throwable)tokenError, CSResourceStrings.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), this.parser.errorStart, this.parser.errorEnd, null);
        }
        catch (Throwable t) {
            throw new FormulaException(t, t.getMessage(), 1, formulaAltered.length() - 1, null);
        }
        finally {
            // Collected references are cleared on every exit, so none carry into the next
            // compilation.
            this.refCollector.clear();
        }
    }

    /**
     * Compiles against no sheet (-1) as type 103 at the given row and column, using the instance's
     * parseOnly default.
     */
    public final byte[] compileWithOffsets(String formula, int row, int column, boolean useExtendedRefs) throws FormulaException {
        return this.compile(formula, -1, row, column, this.parseOnly, true, (byte)103);
    }

    /**
     * Type 106 at row and column 0, using the instance's parseOnly default.
     */
    public final byte[] compileSingleRange(String formula, int sheetIndex, boolean useExtendedRefs) throws FormulaException {
        return this.compile(formula, sheetIndex, 0, 0, this.parseOnly, true, (byte)106);
    }

    /**
     * Type 100, which gets the BinaryOperatorRebuilder, a MemFuncRebuilder pass, refMode 0 and
     * reference scanning.
     */
    public final byte[] compileFormula(String formula, int sheetIndex, boolean useExtendedRefs) throws FormulaException {
        return this.compile(formula, sheetIndex, 0, 0, this.parseOnly, true, (byte)100);
    }

    /**
     * Same type as compileSingleRange, but relativeRefs is passed in compile's parseOnly position
     * instead of the instance default.
     */
    public final byte[] compileRange(String formula, int sheetIndex, boolean relativeRefs, boolean useExtendedRefs) throws FormulaException {
        return this.compile(formula, sheetIndex, 0, 0, relativeRefs, true, (byte)106);
    }
}
