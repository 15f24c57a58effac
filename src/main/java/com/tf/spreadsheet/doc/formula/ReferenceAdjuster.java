package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionTable;

/**
 * 레퍼런스 클래스와 배열/범위 모드를 조정한다.
 */
public final class ReferenceAdjuster {
    /** Reference mode of the formula */
    byte refMode;

    private FunctionTable functions;

    /**
     * Constructs an adjuster.
     * 
     * @param functions
     *            function table.
     */
    public ReferenceAdjuster(FunctionTable functions) {
        this.functions = functions;
    }

    /**
     * Find operand index on expression tree.
     * 
     * @param node
     *            The operand.
     * @param parent
     *            The operand's parent function which has the arg info of the operand, or null.
     * @return The operand index of the parent function.
     */
    private int findArgIndex(Ptg node, Ptg parent) {
        // Continue the loop until finding a function.
        for (Ptg next; node != null; node = next) {
            if (node instanceof FunctionPtg || node instanceof MissingArgToken) {
                return node.indexOfChild(parent);
            }
            next = node.getParent();
            parent = node;
        }
        return -1;
    }

    /**
     * Adjust the type of arguments.
     * 
     * @param node
     *            The operand.
     * @param parent
     *            The parent of the operand.
     * @param refType
     *            The operand argument class type.
     * @param argClass
     *            The class of the associated argument.
     * @param forceRef
     *            if true, the parent forces that the node is a ref class.
     */
    private void adjustOperands(Ptg node, Ptg parent, int refType, int argClass, boolean forceRef) {
        // Traverse the expression tree for adjusting arguments.
        if (node instanceof ArrayFormulaToken) {
            // Each child of the root gets its forceRef from needsAdjust on the root's refType and
            // the child itself; the caller's forceRef is not passed on.
            for (int i = 0; i < node.childCount(); i++) {
                Ptg operand = node.getChild(i);
                adjustOperands(operand, node, refType, argClass, needsAdjust(refMode, refType, operand));
            }
        } else if (node instanceof BasePtg //
                || node instanceof MissingArgToken //
                || node instanceof PtgRefBase) {
            // Adjust argument's of operators and functions
            if (!(node instanceof FunctionPtg) && !(node instanceof MissingArgToken)) {
                // Reference-base tokens give their children refType and argClass 3 and clear
                // forceRef, whatever the caller asked for.
                if (node instanceof PtgRefBase) {
                    for (int i = 0; i < node.childCount(); i++) {
                        adjustOperands(node.getChild(i), node, 3, 3, false);
                    }
                } else {
                    // Other operators pass the caller's settings to their children unchanged.
                    for (int i = 0; i < node.childCount(); i++) {
                        adjustOperands(node.getChild(i), node, refType, argClass, forceRef);
                    }
                }
            } else {
                int i = 0;
                BaseFunction argInfo;
                if (node instanceof MissingArgToken) {
                    // A missing-argument token takes its argument info from function table entry
                    // 4.
                    argInfo = functions.getFunctionByIndex(4);
                } else {
                    argInfo = ((FunctionPtg) node).argumentInfo;
                    // The first child of function 255 is skipped
                    if (node instanceof FunctionCallPtg
                            && ((FunctionCallPtg) node).getIndex() == 255) {
                        // For function 255 the first child is skipped, so argument index 0 pairs
                        // with child 1.
                        i = 1;
                    }
                }

                // Without argument info the children of a function are not visited and keep their
                // classes.
                if (argInfo != null) {
                    int index = 0;
                    for (; i < node.childCount(); i++) {
                        Ptg operand = node.getChild(i);

                        // Byte operand tokens other than missing arguments are skipped.
                        if (operand instanceof MissingArgToken || !(operand instanceof ByteOperandToken)) {
                            int opType = argInfo.valueAt(index);
                            int argClass2 = argInfo.valueAtCurrent(index);
                            BaseFunction argInfo2;
                            if (operand instanceof MissingArgToken) {
                                argInfo2 = functions.getFunctionByIndex(4);
                            } else if (operand instanceof FunctionPtg) {
                                argInfo2 = ((FunctionPtg) operand).argumentInfo;
                            } else {
                                argInfo2 = null;
                            }

                            boolean forceRef2;
                            // A forced parent forces its child unless the arg count value is 1,
                            // which always clears forceRef.
                            if (argInfo2 != null) {
                                if (argInfo2.getArgCount() != 1) {
                                    if (forceRef) {
                                        forceRef2 = true;
                                    } else if (argClass2 != 3 || argInfo2.isArray()
                                            || argInfo2.getArgCount() != 3) {
                                        forceRef2 = needsAdjust(refMode, argClass2, operand);
                                    } else {
                                        forceRef2 = false;
                                    }
                                } else {
                                    forceRef2 = false;
                                }
                            } else {
                                if (argInfo.getArgCount() != 1) {
                                    if (forceRef) {
                                        forceRef2 = true;
                                    } else {
                                        forceRef2 = needsAdjust(refMode, argClass2, operand);
                                    }
                                } else {
                                    forceRef2 = false;
                                }
                            }
                            adjustOperands(operand, node, opType, argClass2, forceRef2);
                            index++;
                        }
                    }
                }
            }
        } else if (node instanceof AttributeToken) {
            // The attribute token is passed through: only its first child is adjusted, against the
            // attribute's own parent and with unchanged settings.
            adjustOperands(node.getChild(0), parent, refType, argClass, forceRef);
        }

        // and adjust the node if it is ArgumentAware
        if (node instanceof ArgumentAware) {
            ArgumentAware arg = (ArgumentAware) node;
            if (refType == 3) {
                if (arg.isArrayClass()) {
                    if (argClass == 1) {
                        adjustOperator(parent, arg, forceRef);
                    } else {
                        if (node instanceof FunctionPtg && !forceRef) {
                            BaseFunction argInfo = ((FunctionPtg) node).argumentInfo;
                            if (argInfo != null && argInfo.isArray()) {
                                // A function with array argument info keeps array class when not
                                // forced, so the ref-class change below is skipped.
                                return;
                            }
                        }

                        if (refMode == 2 || forceRef) {
                            arg.setReferenceClass();
                        }
                    }
                } else if (arg.isReferenceClass()) {
                    // Ref class becomes array class only when the node is not forced and the
                    // slot's class is 1.
                    if (!forceRef && argClass == 1) {
                        arg.setArrayClass();
                    }
                } else if (refMode == 1 && forceRef) {
                    arg.setReferenceClass();
                }
            } else if (refType == 1) {
                adjustOperator(parent, arg, forceRef);
            } else {
                // Any refType other than 1 or 3 always yields ref class.
                arg.setReferenceClass();
            }
        }
    }

    /**
     * Forced: refMode 1 always gives ref class; otherwise array class below a function with arg
     * count value 3, ref class elsewhere. Not forced: inside an array function, ref-class nodes
     * stay as they are and refMode 1 gives ref class; every other case gives array class.
     */
    private void adjustOperator(Ptg parent, ArgumentAware arg, boolean forceRef) {
        if (forceRef) {
            if (refMode == 1) {
                arg.setReferenceClass();
            } else {
                if (isRangeOperand(parent)) {
                    arg.setArrayClass();
                } else {
                    arg.setReferenceClass();
                }
            }
        } else {
            if (needsRefAdjust(parent, null)) {
                if (arg.isReferenceClass()) {
                    return;
                }
                if (refMode == 1) {
                    arg.setReferenceClass();
                    return;
                }
            }
            arg.setArrayClass();
        }
    }

    public final void adjustFormula(ArrayFormulaToken node) {
        // The mode is stored on the root before any class changes.
        node.mode = refMode;
        // adjustTree runs first so that value-class nodes are already array class when
        // adjustOperands reads isArrayClass.
        adjustTree(node);

        boolean needsArrayOps = (refMode == 2);
        // The same value is used for both refType and argClass of the root.
        int rootClass = (needsArrayOps ? 3 : 1);
        adjustOperands(node, node, rootClass, rootClass, false);
    }

    /**
     * refMode 1: true for refType 3 or 2. refMode 2: functions answer by arg count value 1 or 2,
     * with refType ignored, and other nodes by refType 3. Any other mode: true only for refType 2.
     */
    private static boolean needsAdjust(byte refMode, int refType, Ptg node) {
        if (refMode == 1) {
            if (refType == 3 || refType == 2) {
                return true;
            }
        } else if (refMode == 2) {
            if (node instanceof FunctionPtg) {
                BaseFunction argInfo = ((FunctionPtg) node).argumentInfo;
                if (argInfo != null && (argInfo.getArgCount() == 1 || argInfo.getArgCount() == 2)) {
                    return true;
                }
            } else if (refType == 3) {
                return true;
            }
        } else if (refType == 2) {
            return true;
        }
        return false;
    }

    /**
     * Walks up through operand and attribute tokens to the nearest function.
     *
     * @param node
     *            the starting node.
     * @return true if that function's argument count value is 3
     */
    private boolean isRangeOperand(Ptg node) {
        // Any token other than an operand, attribute or function stops the walk with false, and so
        // does a function without argument info.
        while (node != null) {
            if (node instanceof PtgOperandBase || node instanceof AttributeToken) {
                node = node.getParent();
            } else if (node instanceof FunctionPtg) {
                BaseFunction argInfo = ((FunctionPtg) node).argumentInfo;
                return (argInfo != null && argInfo.getArgCount() == 3);
            } else {
                break;
            }
        }
        return false;
    }

    /**
     * Check the necessity of the reference mode adjust by walking up to the nearest array function.
     * 
     * @param node
     *            The operand.
     * @param func
     *            The function ptg of the operand.
     * @return true if the adjustment is needed.
     */
    private boolean needsRefAdjust(Ptg node, FunctionPtg func) {
        // A reference-base token on the path always gives false. The first array function found
        // gives true when no lower function was seen, or when the lower one is array or has an arg
        // count value other than 3. Otherwise the result is true only if the lower function's slot
        // value is not 3.
        for (Ptg next; node != null; node = next) {
            if (node instanceof PtgRefBase) {
                return false;
            }
            BaseFunction argInfo;
            if (node instanceof FunctionPtg) {
                argInfo = ((FunctionPtg) node).argumentInfo;
            } else if (node instanceof MissingArgToken) {
                argInfo = functions.getFunctionByIndex(4);
            } else {
                argInfo = null;
            }

            if (argInfo != null && argInfo.isArray()) {
                if (func == null) {
                    return true; // array func
                }

                BaseFunction argInfo2 = func.argumentInfo;
                if (argInfo2 != null && (argInfo2.isArray() || argInfo2.getArgCount() != 3)) {
                    return true; // array func or has array arg
                }
                int i = findArgIndex(node, func);
                return i >= 0 && argInfo.valueAt(i) != 3;
            }
            // Reaching the root without an array function gives false.
            if ((next = node.getParent()) == null) {
                return false;
            }

            if (argInfo != null) {
                // The nearest token with argument info becomes the lower function for the next
                // step up.
                func = (FunctionPtg) node;
            }
        }
        return false;
    }

    /**
     * Adjusts all subnodes to be of the correct type.
     */
    private void adjustTree(Ptg node) {
        // Children are handled first, so each child reads its parent's type before the parent
        // itself is changed.
        for (int i = 0; i < node.childCount(); i++) {
            Ptg operand = node.getChild(i);
            adjustTree(operand);
        }

        // Value-class nodes become array class depending on the type of the enclosing token
        if (node instanceof ArgumentAware) {
            ArgumentAware arg = (ArgumentAware) node;
            if (arg.isValueClass()) {
                // Attribute tokens are skipped; the class test uses the first ancestor that is not
                // one.
                do {
                    node = node.getParent();
                } while (node instanceof AttributeToken);
                byte type = node.getType();
                if (!(node instanceof ArrayFormulaToken) && TokenTypes.isArrayClass(type)) {
                    arg.setArrayClass();
                }
            }
        }
    }
}
