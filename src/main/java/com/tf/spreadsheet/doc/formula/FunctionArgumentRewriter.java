/*
 * Walks a formula tree and, once the children of each function call are done, inserts control
 * tokens for IF and CHOOSE or wraps a one-argument SUM. IF gets a choose attribute in front of its
 * second child, and each later child that is not a ByteOperandToken gets a jump token in front of
 * it, plus one trailing jump. CHOOSE does the same with a jump table. Nothing under attribute or
 * array constant tokens is visited.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionTable;

/**
 * Formula utility to rewrite function argument.
 *
 */
public final class FunctionArgumentRewriter implements FormulaVisitor {
  private FunctionTable functionTable;

  public FunctionArgumentRewriter(FunctionTable functionTable) {
    this.functionTable = functionTable;
  }

  @Override
  public final void visit(FunctionPtg ptg) {
    ptg.acceptChildren(this);
  }
  
  @Override
  public final void visit(FunctionCallPtg ptg) {
    // Children are rewritten first, so nested calls get their tokens before the outer call
    // changes.
    ptg.acceptChildren(this);
    // 이걸로 구분할수 있나?
    if (ptg.argumentInfo == null || ptg.getIndex() >= 0xff)
      return;
    
    // Calls without argumentInfo, or with an index of 0xff or more, have already returned.
    String funcName = FunctionTable.getNameByIndex(ptg.getIndex());
    
    Ptg lastItem = null;
    
    if(funcName.equals("IF") == true) {
      // Example: children [cond, a, b] become [cond, choose, a, jump, b] and then receive the
      // trailing jump; child 0 never gets a token in front of it.
      for(int i = 1; i < ptg.childCount(); i++) {
        lastItem = ptg.getChild(i);
        
        if(i == 1) {
          ptg.insertChild(i, new PtgAttrChoose());
          // i is moved past the inserted token, so the next pass looks at the child after the one
          // that shifted right.
          i++;
        } else {
          if (lastItem instanceof ByteOperandToken) {
            continue;
          }
          ptg.insertChild(i, new JumpToken());
          i++;
        }
      }
      lastItem = new JumpToken();
    } else if(funcName.equals("CHOOSE") == true) {
      for(int i = 1; i < ptg.childCount(); i++) {
        lastItem = ptg.getChild(i);
        
        if(i == 1) {
          ptg.insertChild(i, new JumpTableToken());
          i++;
        } else {
          if (lastItem instanceof ByteOperandToken) {
            continue;
          }
          ptg.insertChild(i, new JumpToken());
          i++;
        }
      }
      lastItem = new JumpToken();
    } else if(funcName.equals("SUM") && ptg.paramCount == 1) {
      CompositeFormulaNode missingarg = new MissingArgToken();
      Ptg parent = ptg.parent;
      int index = parent.indexOfChild(ptg);
      parent.removeChild(ptg);
      parent.insertChild(index, missingarg);
      for(int i = 0; i < ptg.childCount(); i++) {
        missingarg.addChild(ptg.getChild(i));
      }
      return;
    } else {
      return;
    }
    ptg.addChild(lastItem);
  }

  @Override
  public final void visit(MemAreaPtg ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(PtgRefBase ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(PtgName ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(PtgNameRef ptg) {
    ptg.acceptChildren(this);
  }
  
  @Override
  public final void visit(PtgTreeNode ptg) {
    ptg.acceptChildren(this);
  }
  
  @Override
  public final void visit(ArrayFormulaToken ptg) {
    ptg.acceptChildren(this);
  }

  @Override
  public final void visit(AttrToken ptg) {
  }

  @Override
  public final void visit(ArrayConstantToken ptg) {
  }

  @Override
  public final void visit(CompositeFormulaNode ptg) {
    ptg.acceptChildren(this);
  }

}
