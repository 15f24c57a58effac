/*
 * Bundles the formula compiler, evaluator and function tables of one spreadsheet: the constructor
 * builds each from the same document, and the getters return those same instances for as long as
 * the context lives.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleDefaults;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * Holds the formula helpers of a spreadsheet document.
 */
public final class FormulaContext {
    protected transient RangeRef cache = new RangeRef();
    protected transient RangeRef buffer = new RangeRef();

    protected FormulaCompiler parser;
    protected Spreadsheet document;
    protected FormulaParser2 names;
    protected FormulaEvaluator functions;
    protected FunctionTables arrays;
    
    public FormulaContext( final Spreadsheet doc ) {
        this.document = doc;
        // The compiler is tied to the document's link resolver and to the default locale as read
        // once, when the context is built.
        this.parser = new FormulaCompiler( doc, doc.getLinkResolver(), true, LocaleDefaults.getDefaultLocale() );
        this.names = new FormulaParser2( this.document );
        this.functions = new FormulaEvaluator( this.document );
        this.arrays = new FunctionTables( this.document );
    }

    public final FormulaCompiler getParser() {
        return parser;
    }

    public final FormulaEvaluator getFunctions() {
        return functions;
    }

    public final FunctionTables getArrays() {
        return arrays;
    }
}
