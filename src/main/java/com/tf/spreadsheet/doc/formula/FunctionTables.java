package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.FixedTypeFunctionA;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FixedTypeFunctionB;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.OffsetTypeFunction;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.TextArgCollector;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * hold type information of function outputs.
 *
 */
public final class FunctionTables {

  public ValueCollectorFunction relativeRefType;
  public ValueCollectorFunction absoluteRefType;
  public SingleValueFunction relativeAreaType;
  public SingleValueFunction absoluteAreaType;
  public TextArgCollector relativeNameType;
  public TextArgCollector absoluteNameType;
  private ObjectArgText relativeRangeType;
  public ObjectArgText absoluteRangeType;
  private OffsetTypeFunction relativeOffsetType;
  private OffsetTypeFunction absoluteOffsetType;
  private CriterionFunction relativeExtType;
  public CriterionFunction absoluteExtType;
    
  /**
   * Each result type has a relative and an absolute variant. Relative variants pass false, true
   * for the first two flags and absolute ones pass true, false, but relativeRefType passes true,
   * false too, so NPV, IRR and WORKDAY take a union as MEDIAN does; the third is always false.
   * The integer arguments are handed unchanged to each function class.
   */
  public FunctionTables(Spreadsheet workbook) {
    relativeRefType = new ValueCollectorFunction(workbook, 555893796, 286344226, true, false, false);
    absoluteRefType = new ValueCollectorFunction(workbook, 572670498, 286343457, true, false, false);
    // relativeAreaType, relativeNameType and relativeRangeType receive identical arguments and
    // differ only in the class constructed. relativeAreaType and relativeRangeType are built from
    // subtypes of their declared field types.
    relativeAreaType = new FixedTypeFunctionA(workbook, 1109541922, 303121442, false, true, false);
    absoluteAreaType = new SingleValueFunction(workbook, 572670498, 303120673, true, false, false);
    relativeNameType = new TextArgCollector(workbook, 1109541922, 303121442, false, true, false);
    absoluteNameType = new TextArgCollector(workbook, 572670498, 303120930, true, false, false);
    relativeRangeType = new FixedTypeFunctionB(workbook, 1109541922, 303121442, false, true, false);
    absoluteRangeType = new ObjectArgText(workbook, 572670498, 303120930, true, false, false);
    relativeOffsetType = new OffsetTypeFunction(workbook, 1109541410, 303120930, false, true, false);
    absoluteOffsetType = new OffsetTypeFunction(workbook, 572670498, 303120930, true, false, false);
    relativeExtType = new CriterionFunction(workbook, 1109541410, 303120930, false, true, false);
    absoluteExtType = new CriterionFunction(workbook, 572670498, 303120930, true, false, false);
  }
  
}
