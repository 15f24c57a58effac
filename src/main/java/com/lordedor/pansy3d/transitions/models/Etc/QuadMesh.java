/*
 * Builds one strip of a full-screen quad cut into maxQuads equal strips, as two triangles in the
 * -1..1 range, and appends its positions and texture coordinates to a pair of FloatBuffers. With
 * forward true, fillQuad makes a vertical strip and writes to the front buffers; with forward
 * false, it makes a horizontal strip and writes to the back buffers. Each call advances that
 * side's offsets by 18 floats, so calls for successive quadNumber values pack strips end to end.
 * The constructor leaves the four buffers unset, so they must be assigned, with room for every
 * strip, before the first call.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.model.ModelTransform;

import java.nio.FloatBuffer;
import java.util.Random;

final class QuadMesh {
   public FloatBuffer frontVertices;
   public FloatBuffer frontTexCoords;

   public FloatBuffer backVertices;
   public FloatBuffer backTexCoords;

   float alpha;

   ModelTransform transform;

   final PageTransition owner;
   
   /**
    * Write positions for the next strip; they start at 0 and only grow, so nothing here rewrites
    * from the start.
    */
   int frontVertexOffset, frontTexOffset;
   int backVertexOffset, backTexOffset;

   public QuadMesh(PageTransition owner) {
      this.owner = owner;
      this.transform = new ModelTransform();
      
      frontVertexOffset = 0;
      frontTexOffset = 0;
      backVertexOffset = 0;
      backTexOffset = 0;
   }

   /**
    * Example: maxQuads 4 and quadNumber 1 give size 0.5 and left 0.5, so a forward strip spans x
    * from -0.5 to 0.0 and a backward strip spans y from 0.5 down to 0.0.
    */
   public void fillQuad(int quadNumber, int maxQuads, boolean forward) {
      float size = 2.0f / maxQuads;
      float left = quadNumber * size;

      float[] vertices = new float[3 * 6];
      float[] texcoords = new float[3 * 6];

      Random r = new Random();
      int idx = 0;

      // Random alpha in [0, 0.6), drawn anew on each call and shared by all six vertices.
      alpha = (r.nextFloat() * 6 / 10.0f);
      this.transform.setTranslation(0.0f, 0.0f, -1.0f);


      if (forward) {
         // vertical strip: two triangles spanning the full height
         vertices[0] = left - 1.0f;
         vertices[1] = 1.0f;
         vertices[2] = 0.0f;

         vertices[3] = left + size - 1.0f;
         vertices[4] = 1.0f;
         vertices[5] = 0.0f;

         vertices[6] = left - 1.0f;
         vertices[7] = -1.0f;
         vertices[8] = 0.0f;

         vertices[9] = left + size - 1.0f;
         vertices[10] = 1.0f;
         vertices[11] = 0.0f;

         vertices[12] = left + size - 1.0f;
         vertices[13] = -1.0f;
         vertices[14] = 0.0f;

         vertices[15] = left - 1.0f;
         vertices[16] = -1.0f;
         vertices[17] = 0.0f;

         idx = 0;
         // map each vertex from clip space to texture space; the third component carries the alpha
         for (int i = 0; i < (3 * 4);) {
            // i steps 0, 2, ... 10, so offset is 0, 3, ... 15, one per vertex; v = (1 - y) / 2
            // flips y, so y = 1 maps to v = 0.
            int offset = (int) (i * 0.5 * 3);

            texcoords[idx++] = (float) ((vertices[offset + 0] + 1.0f) * 0.5);
            texcoords[idx++] = (float) ((1.0f - vertices[offset + 1]) * 0.5);
            texcoords[idx++] = this.alpha;

            i += 2;
         }

         // Positioning before put makes the strip land at the running offset, not wherever the
         // buffer position was left.
         this.frontVertices.position(this.frontVertexOffset);
         this.frontVertices.put(vertices);
         this.frontVertexOffset += vertices.length;
         this.frontTexCoords.position(this.frontTexOffset);
         this.frontTexCoords.put(texcoords);
         this.frontTexOffset += texcoords.length;
      } else {
         // horizontal strip: two triangles spanning the full width
         vertices[0] = -1.0f;
         vertices[1] = 2.0f - left - 1.0f;
         vertices[2] = 0.0f;

         vertices[3] = 1.0f;
         vertices[4] = 2.0f - left - 1.0f;
         vertices[5] = 0.0f;

         vertices[6] = -1.0f;
         vertices[7] = 2.0f - (left + size) - 1.0f;
         vertices[8] = 0.0f;

         vertices[9] = 1.0f;
         vertices[10] = 2.0f - left - 1.0f;
         vertices[11] = 0.0f;

         vertices[12] = 1.0f;
         vertices[13] = 2.0f - (left + size) - 1.0f;
         vertices[14] = 0.0f;

         vertices[15] = -1.0f;
         vertices[16] = 2.0f - (left + size) - 1.0f;
         vertices[17] = 0.0f;

         idx = 0;
         for (int i = 0; i < (4 * 3);) {
            int offset = (int) (i * 0.5 * 3);

            texcoords[idx++] = (float) ((vertices[offset + 0] + 1.0f) * 0.5);
            texcoords[idx++] = (float) ((1.0f - vertices[offset + 1]) * 0.5);
            texcoords[idx++] = this.alpha;

            i += 2;
         }

         this.backVertices.position(this.backVertexOffset);
         this.backVertices.put(vertices);
         this.backVertexOffset += vertices.length;
         this.backTexCoords.position(this.backTexOffset);
         this.backTexCoords.put(texcoords);
         this.backTexOffset += texcoords.length;
      }
   }
}
