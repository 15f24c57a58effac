package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.ArgumentValue;

public final class MatrixUtil {

    public static double determinant(ArgumentValue dataSet) throws FunctionException {
        int height = dataSet.getHeight();
        int width = dataSet.getWidth();
        // A non-square input throws code 2, the same code REF_ERROR uses.
        if (height != width) {
            throw new FunctionException((byte) 2);
        } else {
            double[][] matrix = MatrixUtil.toDoubleArray(dataSet);
            int m = matrix.length;
            for (int k = 0; k < m; k++) {
                // 피벗이 0에 가까우면 아래 행들을 더해 본다.
                if (MatrixUtil.isNearZero(matrix[k][k])) {
                    // Adding one row to another does not change the determinant, and only the
                    // first row with a usable entry is added. For [[0,1],[1,0]], row 1 is added to
                    // row 0, giving [[1,1],[1,0]]. Elimination then gives [[1,1],[0,-1]] and a
                    // determinant of -1.
                    for (int i = k + 1; i < m; i++) {
                        if (!MatrixUtil.isNearZero(matrix[i][k])) {
                            for (int j = 0; j < m; j++) {
                                matrix[k][j] += matrix[i][j];
                            }
                            break;
                        }
                    }
                    // If no lower row helps, elimination stops here and the near-zero pivot stays
                    // as a factor in the diagonal product.
                    if (MatrixUtil.isNearZero(matrix[k][k])) {
                        break;
                    }
                }
                for (int i = k + 1; i < m; i++) {
                    if (matrix[i][k] != 0) {
                        double db = matrix[k][k];
                        double dc = matrix[i][k];
                        for (int j = 0; j < m; j++) {
                            matrix[i][j] = matrix[i][j] - matrix[k][j] / db * dc;
                        }
                    }
                }
            }
            double det = 1;
            for (int k = 0; k < matrix.length; k++) {
                det *= matrix[k][k];
            }
            // Overflow or an undefined product throws code 5, the same code NUM_ERROR uses. A 0x0
            // input gives 1.
            if (Double.isInfinite(det) || Double.isNaN(det)) {
                throw new FunctionException((byte) 5);
            }
            return det;
        }
    }

    public static boolean isNearZero(double value) {
        // Both bounds are exclusive, so exactly 1e-9 is not near zero.
        return -0.000000001 < value && value < 0.000000001;
    }

    public static double[][] toDoubleArray(ArgumentValue dataSet) throws FunctionException {
        int height = dataSet.getHeight();
        int width = dataSet.getWidth();
        double[][] newDataSet = new double[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                newDataSet[i][j] = dataSet.evaluate(i, j);
            }
        }
        return newDataSet;
    }

}
