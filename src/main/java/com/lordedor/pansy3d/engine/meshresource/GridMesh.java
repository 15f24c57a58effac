/*
 * Builds a columns-by-rows grid of quads in the z = 0 plane covering x and y from -1 to 1, each
 * cell split into two triangles with no shared vertices. onLoad first derives the counts, then
 * fills positions row by row from the top, then fills texture coordinates in the same cell order,
 * and passes both to the base class. Texture s runs from 0 to 1 left to right and t runs from 0 to
 * 1 top to bottom, so the texture spans the grid once.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

public final class GridMesh extends MeshBuffers {
    int columns;
    int rows;

    public GridMesh(int numCols, int numRows) {
        this.columns = numCols;
        this.rows = numRows;
    }

    @Override // com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers
    public final void onLoad(Context context) {
        super.onLoad(context);
        // Six vertices and two triangles per cell, so a 4 by 2 grid gives 48 vertices and 16
        // triangles. A zero dimension yields empty arrays. A negative vertexCount makes the array
        // allocation throw NegativeArraySizeException.
        this.vertexCount = this.columns * 6 * this.rows;
        this.faceCount = this.columns * 2 * this.rows;
        float[] homePositions = new float[this.vertexCount * 3];
        float[] homeTexCoords = new float[this.vertexCount * 2];
        // Cell size in position units. Float division means zero columns gives Infinity rather
        // than an exception, but no cell is then written.
        float xSize = 2.0f / this.columns;
        float ySize = 2.0f / this.rows;
        int v = 0;
        // Two triangles per cell, 18 position floats each
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.columns; x++) {
                // Cell (x, y) spans u to u2 across and v2 down to v3. In a 4 by 2 grid, cell (1,
                // 1) covers x from -0.5 to 0 and y from 0 to -1.
                float u = (x * xSize) - 1.0f;
                float u2 = ((x + 1) * xSize) - 1.0f;
                float v2 = (y * (-ySize)) + 1.0f;
                float v3 = ((y + 1) * (-ySize)) + 1.0f;
                // The triangles are (u, v2), (u2, v2), (u, v3) and (u2, v2), (u2, v3), (u, v3),
                // for 18 floats per cell.
                homePositions[v] = u;
                homePositions[v + 1] = v2;
                homePositions[v + 2] = 0.0f;
                homePositions[v + 3] = u2;
                homePositions[v + 4] = v2;
                homePositions[v + 5] = 0.0f;
                homePositions[v + 6] = u;
                homePositions[v + 7] = v3;
                homePositions[v + 8] = 0.0f;
                homePositions[v + 9] = u2;
                homePositions[v + 10] = v2;
                homePositions[v + 11] = 0.0f;
                homePositions[v + 12] = u2;
                homePositions[v + 13] = v3;
                homePositions[v + 14] = 0.0f;
                homePositions[v + 15] = u;
                homePositions[v + 16] = v3;
                homePositions[v + 17] = 0.0f;
                v += 18;
            }
        }
        float kx = 1.0f / this.columns;
        float ky = 1.0f / this.rows;
        int texIndex = 0;
        for (int y2 = 0; y2 < this.rows; y2++) {
            for (int x2 = 0; x2 < this.columns; x2++) {
                // Texture corners match the position corners one for one. For cell (1, 1) of a 4
                // by 2 grid, s runs from 0.25 to 0.5 and t runs from 0.5 to 1.
                float s = x2 * kx;
                float s2 = (x2 + 1) * kx;
                float t = y2 * ky;
                float t2 = (y2 + 1) * ky;
                homeTexCoords[texIndex] = s;
                homeTexCoords[texIndex + 1] = t;
                homeTexCoords[texIndex + 2] = s2;
                homeTexCoords[texIndex + 3] = t;
                homeTexCoords[texIndex + 4] = s;
                homeTexCoords[texIndex + 5] = t2;
                homeTexCoords[texIndex + 6] = s2;
                homeTexCoords[texIndex + 7] = t;
                homeTexCoords[texIndex + 8] = s2;
                homeTexCoords[texIndex + 9] = t2;
                homeTexCoords[texIndex + 10] = s;
                homeTexCoords[texIndex + 11] = t2;
                texIndex += 12;
            }
        }
        setPositions(homePositions);
        setTexCoords(homeTexCoords);
    }
}
