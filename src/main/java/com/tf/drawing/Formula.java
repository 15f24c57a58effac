/*
 * Serializable holder of one Equation: setEquation replaces it with whatever Equation.parse
 * returns for the string, and toString prefixes it with "eqn=".
 */
package com.tf.drawing;

import java.io.Serializable;

public class Formula implements Serializable {
	public Equation equation;

	public Formula(Equation equation) {
		this.equation = equation;
	}
	
	public Formula() {
		
	}
	
	public final void setEquation(String values) {
		equation = Equation.parse(values);
	}

	public String toString() {
		return "eqn=" + equation + ")";
	}
}
