/*
 * Holds the operands parsed before one operator, plus that operator's token, which ContentParser
 * sets directly.
 */
package com.fenvidor.android.pdf.cpdf;

import java.util.Stack;

final class OperandStack {
   private Stack<Object> operands = new Stack<Object>();
   String operator;

   public OperandStack() {
   }

   /**
    * Returns null instead of throwing when the stack is empty.
    */
   public final Object pop() {
      return this.operands.empty()?null:this.operands.pop();
   }

   public final void push(Object operand) {
      this.operands.push(operand);
   }
}
