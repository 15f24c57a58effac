package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.Argument;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Formula parsed from whitespace-separated text: the first token is the operator, every further
 * token is one argument.
 */
public final class DrawingMLFormula {
	
	/**
	 * Tokens split on any whitespace. An unknown operator gives null. The argument count is not
	 * checked against the operator.
	 */
	public static DrawingMLFormula parse(String value) {
		StringTokenizer st = new StringTokenizer(value);
		int resLen = st.countTokens();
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
		// Joins with single spaces, so runs of whitespace in the parsed text come back as one
		// space.
		StringBuffer buff = new StringBuffer();
		buff.append( type.toString() );
		for (FormulaValue val : arguments) {
			buff.append( " " );
			buff.append( val.toString() );
		}
		return buff.toString();
	}

	public Type type = null; // formula operator, parsed from the first token
	public ArrayList<FormulaValue> arguments = new ArrayList<FormulaValue>();
}
