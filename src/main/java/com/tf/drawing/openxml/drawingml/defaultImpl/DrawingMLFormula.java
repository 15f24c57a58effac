/*
 * Parses a whitespace-separated DrawingML guide formula, an operator token followed by argument
 * tokens, into a Type and a list of FormulaValue arguments, and toString writes it back as text in
 * the same order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.Argument;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class DrawingMLFormula {
	/** The operators of a DrawingML shape guide formula (ECMA-376 gd/@fmla). */
	public enum Type {
		MUL_DIV("*/"), ADD_SUB("+-"), ADD_DIV("+/"), IF_ELSE("?:"), ABS("abs"), ATAN("at2"),
		COS_ATAN("cat2"), COS("cos"), MAX("max"), MIN("min"), MOD("mod"), PIN("pin"),
		SIN_ATAN("sat2"), SIN("sin"), SQRT("sqrt"), TAN("tan"), VAL("val");

		private final String token;

		Type(String token) {
			this.token = token;
		}

		/** The operator written as token, or null for an unknown one. */
		public static Type parse(String token) {
			for (Type t : values()) {
				if (t.token.equals(token)) {
					return t;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return token;
		}
	}

	
	public static DrawingMLFormula parse(String value) {
		StringTokenizer st = new StringTokenizer(value);
		int resLen = st.countTokens();
		// Empty or blank input yields null, and an unknown first token also yields null, so
		// callers must check the result.
		if (resLen == 0) return null;
		// args is only used for its length, the number of argument tokens; that number is not
		// matched to what the operator takes.
		Argument[] args = new Argument[resLen-1];
		
		Type type = Type.parse( st.nextToken() );
		if (type == null) return null;
		
		DrawingMLFormula res = new DrawingMLFormula();
		res.type = type;
		for (int i=0; i<args.length; i++) {
			res.arguments.add( FormulaValue.parse( st.nextToken() ) );
		}
		
		return res;
	}
	
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append( type.toString() );
		// Numeric arguments print truncated, so "+- 0.5 a b" is written back as "+- 0 a b".
		for (FormulaValue val : arguments) {
			buff.append( " " );
			buff.append( val.toString() );
		}
		return buff.toString();
	}

	public Type type = null; // formula operator, parsed from the first token
	public ArrayList<FormulaValue> arguments = new ArrayList<FormulaValue>();
}
