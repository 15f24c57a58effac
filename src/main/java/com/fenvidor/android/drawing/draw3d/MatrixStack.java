package com.fenvidor.android.drawing.draw3d;

import android.opengl.Matrix;

import java.util.AbstractList;
import java.util.Stack;

/**
 * a transform matrix. this is a stack consepts like an OpenGL.
 */
public final class MatrixStack {

    /**
     * Starts empty. currentMatrix, translate and toString need at least one push, since Stack.peek
     * throws EmptyStackException when empty.
     */
    private Stack<float[]> matrixStack;

    public MatrixStack() {
        super();

        this.matrixStack = new Stack<float[]>();
    }

    /**
     * translate to x,y,z.
     * 
     * @param _x
     * @param _y
     * @param _z
     */
    public final void translate(float _x, float _y, float _z) {
        // translate to matrix
        Matrix.translateM(currentMatrix(), 0, _x, _y, _z);
    }

    public static float[] identity() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /**
     * push an identity matrix to a stack.
     */
    public final void push() {

        // At most 16 matrices may be pushed.
        if (MatrixStack.Max <= this.matrixStack.size()) {
            throw new RuntimeException("cann't push a new matrix!!");
        }

        float[] viewMatrix = identity();

        this.matrixStack.push(viewMatrix);
    }

    /**
     * get a current matrix. only a first one.
     * 
     * @return a float matrix data length 16.
     */
    public float[] currentMatrix() {
        return this.matrixStack.peek();
    }

    /**
     * multiply all matrices of the stack into one.
     * 
     * @return a float matrix data length 16.
     */
    public final float[] combined() {

        // An empty stack yields the identity matrix.
        float[] matrix1 = MatrixStack.identity();
        float[] matrix2 = MatrixStack.identity();
        final AbstractList<float[]> list = this.matrixStack;
        final int matrixCount = list.size();
        for (int i = 0; i < matrixCount; i++) {
            // translate
            Matrix.multiplyMM(matrix1, 0, matrix2, 0, list.get(matrixCount - i - 1), 0);

            // to copy
            System.arraycopy(matrix1, 0, matrix2, 0, 16);
        }
        return matrix1;

    }

    /** the maximum depth of the stack. */
    private static final int Max = 16;

    @Override
    public String toString() {
        // Prints only the top matrix.
        final float[] fs = this.currentMatrix();
        final StringBuilder buf = new StringBuilder();
        
        if (fs.length == 16) {
            final int row = 4;
            final int col = 4;
            for (int i = 0; i < row; i++) {
                buf.append("|");
                for (int j = 0; j < col; j++) {
                    // Storage is column-major, so index i + j * 4 prints row i, column j. For
                    // example, a translation x stored at index 12 appears in row 0, column 3.
                    buf.append(fs[i + j * row]);
                    if (j < col - 1) {
                        buf.append(" ");
                    }
                }
                buf.append("|\n");
            }
        }

        return buf.toString();
    }

}
