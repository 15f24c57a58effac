/*
 * Holds one cell of RandomGridModel's grid. The model sets alpha, reversed and offset first;
 * buildQuad then turns the cell's place into six vertex positions and six 4-float attribute
 * records, which the model copies into its vertex buffer.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

final class GridCell
{

    /**
     * x and y run over grid units 0 to 2 and map to [-1, 1] with y flipped. For example, x = 0, y
     * = 0 and size 0.04 give left -1, top 1, right -0.96 and bottom 0.96.
     */
    public final void buildQuad(float x, float y, float size)
    {
        float texCoords[] = new float[24];
        float left = x - 1.0F;
        float top = 1.0F - y;
        float right = x + size - 1.0F;
        float bottom = top - size;
        float quad[] = new float[18];
        quad[0] = left;
        quad[1] = top;
        quad[2] = 0.0F;
        quad[3] = right;
        quad[4] = top;
        quad[5] = 0.0F;
        quad[6] = left;
        quad[7] = bottom;
        quad[8] = 0.0F;
        quad[9] = right;
        quad[10] = top;
        quad[11] = 0.0F;
        quad[12] = right;
        quad[13] = bottom;
        quad[14] = 0.0F;
        quad[15] = left;
        quad[16] = bottom;
        quad[17] = 0.0F;
        int l = 0;
        int i = 0;
        // per vertex: u, v, then the cell's alpha and offset
        while (i < 12) 
        {
            // For even i, k = 1.5·i, giving 0, 3, 6 and so on, which is the x index of each
            // vertex. Then u = (x + 1) / 2 and v = (1 - y) / 2, so the corner (-1, 1) maps to (0,
            // 0).
            int k = (int)((double)i * 0.5D * 3D);
            texCoords[l] = (float)((double)(quad[k] + 1.0F) * 0.5D);
            texCoords[l + 1] = (float)((double)(1.0F - quad[k + 1]) * 0.5D);
            texCoords[l + 2] = alpha;
            texCoords[l + 3] = offset;
            i += 2;
            l += 4;
        }
        positions = quad;
        uvs = texCoords;
        // offset is cleared once it has been copied into the attributes.
        offset = 0.0F;
    }

    public GridCell(RandomGridModel randomgridmodel)
    {
        owner = randomgridmodel;
        offset = 0.0F;
    }

    final RandomGridModel owner;
    float alpha;
    boolean reversed;
    float offset;
    public float positions[];
    public float uvs[];
}
