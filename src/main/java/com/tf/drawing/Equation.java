/*
 * Turns a whitespace-separated formula such as an operator name followed by argument tokens into
 * one of eighteen operator subclasses with parsed Argument objects. parse looks up the name,
 * creates the subclass and fills params. Callers then use either evaluate overload; the one taking
 * a map passes it on to arguments for caching.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.HashMap;
import java.util.StringTokenizer;

import juvu.awt.Rectangle;

/**
 * An Abstract class which calculate logics by implements of subclasses
 * 
 */
public abstract class Equation implements Serializable {

    /**
     * The position of each name is the type code. create, parse and toString all rely on this
     * order, so a name must not move without moving its case in create.
     */
    public static final String[] operatorNames = { "val", "sum", "prod", "mid",
            "abs", "min", "max", "if", "mod", "atan2", "sin", "cos", "cosatan2",
            "sinatan2", "sqrt", "sumangle", "ellipse", "tan" };

    /**
     * Operator
     */
    public int type;
    /**
     * Parameters of operation
     */
    public Argument[] params = null;

    public Equation() {
        this(null);
    }

    private Equation(Argument[] arguments) {
    }

    /**
     * Maps each type code 0-17 to its subclass; any other code returns null. The type field is not
     * set here, so it stays 0 unless parse assigns it.
     */
    public static Equation create(int type) {
        switch (type) {
        case 0:
            return new Equation$Val();
        case 1:
            return new Equation$Sum();
        case 2:
            return new Equation$Product();
        case 3:
            return new Equation$Mid();
        case 4:
            return new Equation$Abs();
        case 5:
            return new Equation$Min();
        case 6:
            return new Equation$Max();
        case 7:
            return new Equation$If();
        case 8:
            return new Equation$Mod();
        case 9:
            return new Equation$Atan2();
        case 10:
            return new Equation$Sin();
        case 11:
            return new Equation$Cos();
        case 12:
            return new Equation$Cosatan2();
        case 13:
            return new Equation$Sinatan2();
        case 14:
            return new Equation$Sqrt();
        case 15:
            return new Equation$Sumangle();
        case 16:
            return new Equation$Ellipse();
        case 17:
            return new Equation$Tan();
        }
        return null;
    }

    public static Equation parse(String scheme) {
        StringTokenizer tok = new StringTokenizer(scheme);
        Equation eq = null;
        // The first token is the operator, so the rest are arguments. For example, "prod" followed
        // by three tokens gives rNum = 3. An empty or blank scheme gives -1, and allocating the
        // array then throws NegativeArraySizeException.
        int rNum = tok.countTokens() - 1;
        Argument[] params = new Argument[rNum];

        // parse operation
        String token = tok.nextToken();
        for (int i = 0; i < operatorNames.length; i++) {
            if (operatorNames[i].equals(token)) {
                eq = create(i);
                eq.type = i;
                break;
            }
        }

        // An operator name missing from operatorNames yields null before any argument token is
        // read.
        if (eq == null) {
            return null;
        }

        // parse parameters
        for (int i = 0; i < rNum; i++) {
            params[i] = Argument.parse(tok.nextToken());
        }
        eq.params = params;

        return eq;
    }

    public abstract double evaluate(AutoShape shape, boolean rotMode,
            Rectangle chRect);

    public abstract double evaluate(AutoShape shape, boolean rotMode,
            Rectangle chRect, HashMap<Integer, Double> resultCache);

    @Override
    public String toString() {
        // type must index operatorNames and params must be set, as parse does. Each argument is
        // followed by a space, so the string ends with one.
        String optName = operatorNames[type];
        StringBuffer buf = new StringBuffer(optName + " ");
        for (int i = 0; i < params.length; i++) {
            buf.append(params[i] + " ");
        }
        return buf.toString();
    }
}
