/*
 * Builds and draws one wedge of a radial wipe. computeSegmentUv returns points on the border of
 * the [-1, 1] square, and RadialFadeModel pairs two neighbouring points with the centre to fill
 * each segment's vertex and UV buffers. draw then renders that triangle with a texture, using the
 * owning model's textureProgram and attribute locations. draw must therefore run after that
 * program is in use with its matrices set, as RadialFadeModel.onSceneAttached arranges. The alpha
 * field is written by RadialFadeModel.onUpdate and read there when drawing.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;

import java.nio.FloatBuffer;

final class FadeSegment
{

    /**
     * Binds the texture to unit 0, points the position attribute (3 floats per vertex) and the
     * texture coordinate attribute (2 floats) at this segment's buffers, and draws vertexCount
     * vertices as triangles; it does not call use() itself.
     */
    public final void draw(Texture texture)
    {
        outer.textureProgram.bindTexture(texture, 0);
        ShaderProgram.setAttributePointer(outer.positionLoc, 3, vertexBuffer);
        ShaderProgram.setAttributePointer(outer.texCoordLoc, 2, uvBuffer);
        GLES20.glDrawArrays(4, 0, vertexCount);
    }

    // Point on the border of the [-1, 1] square for the given segment index,
    // starting at the top centre and going clockwise.
    public static float[] computeSegmentUv(int i)
    {
        float point[] = new float[2];
        float x = 0.0F;
        point[0] = 0.0F;
        point[1] = 0.0F;
        // With segmentCount 360, each of the eight half-sides gets 45 points and step is 1/45. For
        // i = 100, side is 2 and k is 10, so the point is (1, -10/45 ≈ -0.222). For i = 360, side
        // is 8, which falls to default and yields (0, 1), the same as i = 0, closing the ring.
        int perSide = RadialFadeModel.segmentCount / 8;
        float y = 1.0F;
        float step = 1.0F / (float)perSide;
        int side;
        int k;
        // A negative index gives side -1, which skips the switch and returns the origin (0, 0).
        if (i < 0)
        {
            side = -1;
            k = 0;
        } else
        {
            side = i / perSide;
            k = i % perSide;
        }
        if (side >= 0)
        {
            switch (side)
            {
            default:
                break;

            case -1: 
                y = 0.0F;
                break;

            case 0:
                x = (float)k * step;
                break;

            case 1:
                y = 1.0F - (float)k * step;
                x = 1.0F;
                break;

            case 2:
                y = 0.0F - (float)k * step;
                x = 1.0F;
                break;

            case 3:
                x = 1.0F - (float)k * step;
                y = -1F;
                break;

            case 4:
                x = 0.0F - (float)k * step;
                y = -1F;
                break;

            case 5:
                y = (float)k * step + -1F;
                x = -1F;
                break;

            case 6:
                y = (float)k * step;
                x = -1F;
                break;

            case 7:
                x = (float)k * step - 1.0F;
                break;
            }
            point[0] = x;
            point[1] = y;
        }
        return point;
    }

    public FadeSegment(RadialFadeModel radialfademodel)
    {
        outer = radialfademodel;
        transform = new ModelTransform();
        vertexCount = 12;
        uvCount = 12;
        index = 0;
    }

    final RadialFadeModel outer;
    int index;
    ModelTransform transform;
    FloatBuffer uvBuffer;
    FloatBuffer vertexBuffer;
    int vertexCount;
    int uvCount;
    public float alpha;
}
