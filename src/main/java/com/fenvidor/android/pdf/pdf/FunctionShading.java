/*
 * Holds a function-based shading: a domain rectangle, a six-entry matrix and up to 32 colour
 * functions read from a shading dictionary. parse fills these with defaults for missing or
 * malformed entries, then lets the Shading base class read the common entries. evaluate feeds a
 * point to the functions and returns the colour as 16.16 fixed-point components. clone gives a
 * copy whose matrix and functions are separate objects.
 */
package com.fenvidor.android.pdf.pdf;

final class FunctionShading extends Shading {
	/** Function shading fields */
	float domainX0;
	/** Function shading fields */
	float domainY0;
	/** Function shading fields */
	float domainX1;
	/** Function shading fields */
	float domainY1;
	/** Function shading fields */
	float[] matrix;
	/** Parsed functions for this shading. */
	private PdfFunction[] functions;
	/** Number of functions in this shading. */
	private int functionCount;

	/**
	 * Leaves every field empty; clone fills them in right after.
	 */
	public FunctionShading() {
		// Default constructor for cloning
	}

	/**
	 	Evaluate the shading function at the specified point.
	 */
	public final ColorConverter evaluate(double x, double y) {
		// x and y go to the functions as they are, without applying the domain or matrix here. A
		// single function supplies all 32 components from one call. With several functions, each
		// supplies one component from its first output. The cast truncates toward zero, so an
		// output of 0.5 gives 32768.
		double[] in;
		double[] out;
		int i;
		ColorConverter result = new ColorConverter();
		out = new double[32];
		for (i = 0; i < 32; ++i) {
			out[i] = 0.0;
		}
		in = new double[2];
		in[0] = x;
		in[1] = y;
		if (this.functionCount == 1) {
			this.functions[0].evaluate(in, out);
			for (i = 0; i < 32; ++i) {
				result.components[i] = (int) (out[i] * 65536.0);
			}
		} else {
			for (i = 0; i < this.functionCount; ++i) {
				this.functions[i].evaluate(in, out);
				result.components[i] = (int) (out[0] * 65536.0);
			}
		}
		return result;
	}

	private FunctionShading(float x0, float y0, float x1, float y1, float[] Matrix, PdfFunction[] functions, int functionCount) {
		// The Shading constructor gets 1 here, where MeshShading passes its shadingType.
		super(1);
		this.domainX0 = x0;
		this.domainY0 = y0;
		this.domainX1 = x1;
		this.domainY1 = y1;
		this.matrix = Matrix;
		this.functions = functions;
		this.functionCount = functionCount;
	}

	/**
	 	Parses a function shading dictionary.
	 */
	public static FunctionShading parse(PDFDict dict) {
		PdfArray range;
		PdfArray matrixArray;
		PdfArray functions;
		FunctionShading shading;
		Object tempObj;
		int i;
		int functionCount;
		float domainX0;
		float domainY0;
		float domainX1;
		float domainY1;
		float[] Matrix;
		PdfFunction[] functions2;

		// Identity matrix by default. functions2 has 32 slots, which caps the function count
		// below.
		Matrix = new float[6];
		functions2 = new PdfFunction[32];
		tempObj = dict.getResolved("/Domain");
		// The /Domain entries are read in the order x0, x1, y0, y1. Only a four-entry array is
		// used, a non-numeric entry takes its default, and any other form gives [0 1 0 1].
		if ((tempObj instanceof PdfArray) && ((range = (PdfArray) tempObj).items.size() == 4)) {
			tempObj = range.getResolved(0);
			if (tempObj instanceof Number) {
				domainX0 = ((Number) tempObj).floatValue();
			} else {
				domainX0 = 0.0F;
			}
			tempObj = range.getResolved(1);
			if (tempObj instanceof Number) {
				domainX1 = ((Number) tempObj).floatValue();
			} else {
				domainX1 = 1.0F;
			}
			tempObj = range.getResolved(2);
			if (tempObj instanceof Number) {
				domainY0 = ((Number) tempObj).floatValue();
			} else {
				domainY0 = 0.0F;
			}
			tempObj = range.getResolved(3);
			if (tempObj instanceof Number) {
				domainY1 = ((Number) tempObj).floatValue();
			} else {
				domainY1 = 1.0F;
			}
		} else {
			domainX0 = 0.0F;
			domainX1 = 1.0F;
			domainY0 = 0.0F;
			domainY1 = 1.0F;
		}
		Matrix[0] = 1.0F;
		Matrix[1] = 0.0F;
		Matrix[2] = 0.0F;
		Matrix[3] = 1.0F;
		Matrix[4] = 0.0F;
		Matrix[5] = 0.0F;
		tempObj = dict.getResolved("/Matrix");
		// Only a six-entry array replaces the identity, and a non-numeric entry keeps its identity
		// value.
		if ((tempObj instanceof PdfArray) && ((matrixArray = (PdfArray) tempObj).items.size() == 6)) {
			for (i = 0; i < 6; ++i) {
				tempObj = matrixArray.getResolved(i);
				if (tempObj instanceof Number) {
					Matrix[i] = ((Number) tempObj).floatValue();
				}
			}
		}
		// An array with more than 32 functions, or any function that fails to parse, rejects the
		// whole shading. A non-array value is parsed as a single function.
		if ((tempObj = dict.getResolved("/Function")) instanceof PdfArray) {
			functions = (PdfArray) tempObj;
			functionCount = functions.items.size();
			if (functionCount > 32) {
				PdfLog.logError(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			for (i = 0; i < functionCount; ++i) {
				if ((functions2[i] = PdfFunction.parse(functions.getResolved(i))) == null) {
					return null;
				}
			}
		} else {
			if ((functions2[0] = PdfFunction.parse(tempObj)) == null) {
				return null;
			}
			functionCount = 1;
		}
		shading = new FunctionShading(domainX0, domainY0, domainX1, domainY1, Matrix, functions2, functionCount);
		// parseCommon reads the entries shared by all shadings; if it fails, the shading is
		// dropped.
		if (!shading.parseCommon(dict)) {
			return null;
		}
		return shading;
	}

	/**
	 	Clones this shading.
	 */
	@Override
	public final Object clone() {
		FunctionShading shading;
		PdfFunction function;
		int i;

		// copyTo carries over the base-class fields. The matrix and each non-null function are
		// cloned, so changing the copy leaves the original untouched.
		shading = new FunctionShading();
		copyTo(shading);
		shading.domainX0 = this.domainX0;
		shading.domainY0 = this.domainY0;
		shading.domainX1 = this.domainX1;
		shading.domainY1 = this.domainY1;
		shading.matrix = this.matrix.clone();
		shading.functions = new PdfFunction[this.functions.length];
		for (i = this.functions.length - 1; i >= 0; --i) {
			if ((function = this.functions[i]) != null) {
				shading.functions[i] = (PdfFunction) function.clone();
			}
		}
		shading.functionCount = this.functionCount;
		return shading;
	}
}
