/*
 * Parses mesh shadings into a list of vertices plus three parallel index vectors: entry k of
 * vertexIndices[0], [1] and [2] names the three corners of triangle k. Vertices come from a
 * bit-packed stream whose coordinates and colour components are scaled by the /Decode ranges. Type
 * 4 builds triangles from per-vertex flags, type 5 builds them from rows of verticesPerRow, and
 * any other type reads vertices but builds no triangles. The getters take the triangle index as
 * vertex and the corner 0..2 as edge.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

/**
 	PDF mesh shadings.
 */
final class MeshShading extends Shading {
	/** Triangle vertices. */
	private Vector<ShadingVertex> vertices;
	/** Triangle vertex index lists. */
	Vector<Integer>[] vertexIndices;
	/** Parsed functions for this shading. */
	private PdfFunction[] functions;
	/** Number of functions in this shading. */
	private int functionCount;

	/**
	 * Leaves every field empty; clone fills them in right after.
	 */
	public MeshShading() {
		// Default constructor for cloning
	}

	/**
	 	Gets the X position of a triangle corner.
	 */
	public final float getX(int vertex, int edge) {
		int index;

		// vertexIndices[edge] chooses the corner and get(vertex) chooses the triangle.
		index = this.vertexIndices[edge].get(vertex).intValue();
		return this.vertices.get(index).posX;
	}

	/**
	 	Gets the Y position of a triangle corner.
	 */
	public final float getY(int vertex, int edge) {
		int index;

		index = this.vertexIndices[edge].get(vertex).intValue();
		return this.vertices.get(index).posY;
	}

	/**
	 	Gets the color of a triangle corner, evaluating the shading functions if there are any.
	 */
	public final ColorConverter getColor(int vertex, int edge) {
		double[] in;
		double[] out;
		int i;
		int index;
		int[] color;
		ColorConverter r;

		out = new double[32];
		index = this.vertexIndices[edge].get(vertex).intValue();
		r = this.vertices.get(index).color;
		if (this.functionCount != 0) {
			color = r.components;
			if (this.functionCount == 1) {
				in = new double[1];
				in[0] = color[0] / 65536.0;
				this.functions[0].evaluate(in, out);
				r = new ColorConverter();
				for (i = 0; i < 32; ++i) {
					r.components[i] = (int) (out[i] * 65536.0);
				}
			} else {
				in = new double[1];
				in[0] = color[0] / 65536.0;
				r = new ColorConverter();
				for (i = 0; i < this.functionCount; ++i) {
					this.functions[i].evaluate(in, out);
					r.components[i] = (int) (out[0] * 65536.0);
				}
			}
		}
		return r;
	}

	private MeshShading(int shadingType, Vector<ShadingVertex> vertices, Vector<Integer>[] vertexIndices, PdfFunction[] functions, int functionCount) {
		super(shadingType);
		this.vertices = vertices;
		this.vertexIndices = vertexIndices;
		this.functions = functions;
		this.functionCount = functionCount;
	}

	/**
	 	Parses a mesh shading dictionary.
	 */
	public static MeshShading parse(int shadingType, PDFDict dict, PdfStream stream) {
		Long tempCoord;
		Long tempX;
		Long tempY;
		Vector<Integer>[] vertexIndices;
		BitReader bits;
		Object tempObj;
		PdfArray functions;
		PdfArray decode;
		MeshShading shading;
		int[] coords;
		int flag;
		float[] decodeMax;
		float[] decodeMin;
		float[] decodeScale;
		int i;
		int j;
		int nComps;
		int state;
		int functionCount;
		int rows;
		int verticesPerRow;
		int bitsPerFlag;
		int bitsPerCoord;
		int bitsPerComp;
		float positionScale;
		float positionOffsetX;
		float positionOffsetY;
		float positionScaleY;
		PdfFunction[] functions2;
		Vector<ShadingVertex> vertices;
		ShadingVertex vertex;

		functions2 = new PdfFunction[32];
		decodeMin = new float[32];
		decodeMax = new float[32];
		decodeScale = new float[32];
		coords = new int[32];
		// Both bit widths must be Integer objects, or parsing fails.
		if (!((tempObj = dict.getResolved("/BitsPerCoordinate")) instanceof Integer)) {
			PdfLog.logError(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
			return null;
		}
		bitsPerCoord = ((Integer) tempObj).intValue();
		if (!((tempObj = dict.getResolved("/BitsPerComponent")) instanceof Integer)) {
			PdfLog.logError(-1, "Missing or invalid BitsPerComponent in shading dictionary");
			return null;
		}
		bitsPerComp = ((Integer) tempObj).intValue();
		// Type 4 needs a flag width; every other type needs a positive VerticesPerRow.
		if (shadingType == 4) {
			if ((tempObj = dict.getResolved("/BitsPerFlag")) instanceof Integer) {
				bitsPerFlag = ((Integer) tempObj).intValue();
			} else {
				PdfLog.logError(-1, "Missing or invalid BitsPerFlag in shading dictionary");
				return null;
			}
			verticesPerRow = 0;
		} else {
			if ((tempObj = dict.getResolved("/VerticesPerRow")) instanceof Integer) {
				verticesPerRow = ((Integer) tempObj).intValue();
				if (verticesPerRow < 1) {
					PdfLog.logError(-1, "Missing or invalid VerticesPerRow in shading dictionary");
					return null;
				}
			} else {
				PdfLog.logError(-1, "Missing or invalid VerticesPerRow in shading dictionary");
				return null;
			}
			bitsPerFlag = 0;
		}
		if (((tempObj = dict.getResolved("/Decode")) instanceof PdfArray) && ((decode = (PdfArray) tempObj).items.size() >= 6)) {
			positionOffsetX = ((Number) decode.getResolved(0)).floatValue();
			// Raw coordinates map linearly onto the Decode range. Example: with 8 bits and x range
			// [0 255] the scale is 1, so raw 100 gives 100.
			positionScale = (float) ((((Number) decode.getResolved(1)).floatValue() - positionOffsetX) / (Math
					.pow(2.0D, bitsPerCoord) - 1.0D));
			positionOffsetY = ((Number) decode.getResolved(2)).floatValue();
			positionScaleY = (float) ((((Number) decode.getResolved(3)).floatValue() - positionOffsetY) / (Math
					.pow(2.0D, bitsPerCoord) - 1.0D));
			// One colour component is taken per complete min/max pair after the first four
			// entries, up to 32. For example, ten entries give three components.
			for (nComps = 0; (((nComps * 2) + 4) + 1 < decode.items.size()) && (nComps < 32); ++nComps) {
				decodeMin[nComps] = ((Number) decode.getResolved((nComps * 2) + 4)).floatValue();
				decodeMax[nComps] = ((Number) decode.getResolved(((nComps * 2) + 4) + 1)).floatValue();
				// Example: 8 bits per component and range [0 1] give a step of 1/255.
				decodeScale[nComps] = (decodeMax[nComps] - decodeMin[nComps]) / ((1 << bitsPerComp) - 1);
			}
			// /Function is optional here; with none, functionCount is 0 and getColor returns the
			// decoded vertex colours.
			if ((tempObj = dict.getResolved("/Function")) != null) {
				if (tempObj instanceof PdfArray) {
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
			} else {
				functionCount = 0;
			}
			vertices = new Vector<ShadingVertex>();
			// Three index vectors that grow together, one entry per triangle in each.
			vertexIndices = new Vector[3];
			for (i = 0; i < 3; ++i) {
				vertexIndices[i] = new Vector<Integer>();
			}
			bits = new BitReader(stream);
			flag = 0;
			// Counts the vertices read since the last triangle start (free-form meshes only).
			state = 0;
			// Reads one vertex record per pass until a read returns null. A record cut short at
			// the end of the data is dropped entirely.
			while (true) {
				if (shadingType == 4) {
					if ((tempCoord = bits.readBits(bitsPerFlag)) == null) {
						break;
					}
					flag = (int) tempCoord.longValue();
				}
				if ((tempX = bits.readBits(bitsPerCoord)) == null) {
					break;
				}
				if ((tempY = bits.readBits(bitsPerCoord)) == null) {
					break;
				}
				for (i = 0; i < nComps; ++i) {
					if ((tempCoord = bits.readBits(bitsPerComp)) == null) {
						break;
					}
					coords[i] = (int) tempCoord.longValue();
				}
				// i stopped early, so a component read failed partway through the record.
				if (i < nComps) {
					break;
				}
				vertex = new ShadingVertex();
				vertex.posX = (tempX.floatValue() * positionScale) + positionOffsetX;
				vertex.posY = (tempY.floatValue() * positionScaleY) + positionOffsetY;
				vertex.color = new ColorConverter();
				for (i = 0; i < nComps; ++i) {
					// The decoded component is stored as 16.16 fixed point.
					vertex.color.components[i] = (int) ((((double) decodeScale[i] * coords[i]) + decodeMin[i]) * 65536.0);
				}
				vertices.add(vertex);
				bits.reset();
				if (shadingType == 4) {
					// state counts vertices since a triangle start. At 0 and 1 it only increments,
					// and the flag is ignored. At 2 the third vertex completes a triangle. At 3 or
					// more, each vertex either restarts the count or adds a triangle at once.
					if ((state != 0) && (state != 1)) {
						if ((state != 2) && (flag <= 0)) {
							// Flag 0 starts a new triangle with this vertex.
							state = 1;
							continue;
						}
						if (state != 2) {
							// Flags 1 and 2 share an edge with the previous triangle.
							if (flag == 1) {
								// The last triangle's index is vertexIndices[2].size()-1. Example:
								// after triangle (0,1,2), vertex 3 with flag 1 gives (1,2,3), and
								// any other positive flag gives (0,2,3).
								vertexIndices[0].add(vertexIndices[1].get(vertexIndices[2].size() - 1));
								vertexIndices[1].add(vertexIndices[2].get(vertexIndices[2].size() - 1));
								vertexIndices[2].add(new Integer(vertices.size() - 1));
							} else {
								vertexIndices[0].add(vertexIndices[0].get(vertexIndices[2].size() - 1));
								vertexIndices[1].add(vertexIndices[2].get(vertexIndices[2].size() - 1));
								vertexIndices[2].add(new Integer(vertices.size() - 1));
							}
							continue;
						}
						// Uses the last three vertices read; for example, vertices 3, 4 and 5
						// become triangle (3,4,5).
						vertexIndices[0].add(new Integer(vertices.size() - 3));
						vertexIndices[1].add(new Integer(vertices.size() - 2));
						vertexIndices[2].add(new Integer(vertices.size() - 1));
					}
					++state;
				}
			}
			bits.stream.finish();
			if (shadingType == 5) {
				// A partial last row is ignored. Each cell between rows i and i+1 gives two
				// triangles. Example: 3 per row and 6 vertices give (0,1,3), (1,3,4), (1,2,4) and
				// (2,4,5).
				rows = vertices.size() / verticesPerRow;
				for (i = 0; i < rows - 1; ++i) {
					for (j = 0; j < verticesPerRow - 1; ++j) {
						vertexIndices[0].add(new Integer((i * verticesPerRow) + j));
						vertexIndices[1].add(new Integer((i * verticesPerRow) + j + 1));
						vertexIndices[2].add(new Integer(((i + 1) * verticesPerRow) + j));
						vertexIndices[0].add(new Integer((i * verticesPerRow) + j + 1));
						vertexIndices[1].add(new Integer(((i + 1) * verticesPerRow) + j));
						vertexIndices[2].add(new Integer(((i + 1) * verticesPerRow) + j + 1));
					}
				}
			}
			shading = new MeshShading(shadingType, vertices, vertexIndices, functions2, functionCount);
			if (!shading.parseCommon(dict)) {
				return null;
			}
			return shading;
		}
		// Reached when /Decode is missing, is not an array, or has fewer than six entries.
		PdfLog.logError(-1, "Missing or invalid Decode array in shading dictionary");
		return null;
	}

	/**
	 	Clones this shading.
	 */
	@Override
	public final Object clone() {
		MeshShading shading;
		int i;
		int i2;
		int j;
		Vector<Integer> vi;
		PdfFunction function;

		shading = new MeshShading();
		copyTo(shading);
		// The copy gets new vectors, but its vertex list holds the same ShadingVertex objects as
		// the original.
		shading.vertices = new Vector<ShadingVertex>(this.vertices.capacity());
		for (i = 0, j = this.vertices.size(); i < j; ++i) {
			shading.vertices.add(this.vertices.get(i));
		}
		shading.vertexIndices = new Vector[this.vertexIndices.length];
		for (i = 0; i < this.vertexIndices.length; ++i) {
			vi = new Vector<Integer>(this.vertexIndices[i].capacity());
			for (i2 = 0, j = this.vertexIndices[i].size(); i2 < j; ++i2) {
				// Index vectors are copied value by value and the functions are cloned, so the
				// copy's triangles and functions are separate from the original's.
				vi.add(new Integer(this.vertexIndices[i].elementAt(i2).intValue()));
			}
			shading.vertexIndices[i] = vi;
		}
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
