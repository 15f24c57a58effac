/*
 * Holds a mesh's vertex attributes in direct, native-order NIO buffers that GLES20 reads as
 * client-side vertex arrays. vertexCount and faceCount must be set first, because the set methods
 * size their buffers from them. A draw binds positions and texture coordinates to shader attribute
 * locations, then submits vertexCount vertices as triangles. The on-prefixed methods are empty
 * hooks for subclasses to override.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuffers
{
    /**
     * Vertices per draw; setPositions, setNormals and setTexCoords also size their buffers from
     * it, so it must be set before them.
     */
    protected int vertexCount = 0;
    /**
     * Triangles in the mesh; setIndices allocates three shorts per face, so 12 faces give 36
     * shorts in 72 bytes.
     */
    protected int faceCount = 0;
    
    protected FloatBuffer positionBuffer;
    protected FloatBuffer normalBuffer;
    protected FloatBuffer texCoordBuffer;    
    protected ShortBuffer indexBuffer;
    
    
    // floatCount is the number of floats the buffer holds
    public static FloatBuffer createFloatBuffer(float[] coords, int floatCount)
    {
    	FloatBuffer buff = null;
        try
        {
        	// Four bytes per float, so floatCount 9 gives 36 bytes; a coords array longer than
        	// floatCount overflows in put and the method returns null.
        	ByteBuffer bbuff = ByteBuffer.allocateDirect(floatCount * 4);
        	// Native order makes the bytes match the platform's float layout, which is how GL
        	// reads client arrays.
        	bbuff.order(ByteOrder.nativeOrder());
        	buff = bbuff.asFloatBuffer();
        	buff.put(coords);
        	buff.position(0);
		}
        catch (Exception e)
        {
			e.toString();
			return null;
		} 
        
        return buff;
    }
    
    
    /**
     * A direct, native-order buffer of shortCount shorts holding values from the start.
     */
    public static ShortBuffer createShortBuffer(short[] values, int shortCount)
    {
        // Two bytes per short, so shortCount 6 gives 12 bytes; unlike createFloatBuffer, an
        // overflow here reaches the caller.
        ByteBuffer bbuff = ByteBuffer.allocateDirect(shortCount * 2);
        bbuff.order(ByteOrder.nativeOrder());
        ShortBuffer buff = bbuff.asShortBuffer();
        buff.put(values);
        buff.position(0);
        return buff;
    }

    public final void clearBuffers()
    {
    	// Buffer.clear resets position to zero and limit to capacity on each buffer that exists;
    	// stored values are not erased.
    	if(positionBuffer != null)
    		positionBuffer.clear();
    	if(normalBuffer != null)
    		normalBuffer.clear();
    	if(texCoordBuffer != null)
    		texCoordBuffer.clear();
    	if(indexBuffer != null)
    		indexBuffer.clear();
    }

    /**
     * Drops the attribute buffers; onLoad fills them again on the next getMesh.
     */
    public final void release()
    {
        positionBuffer = null;
        normalBuffer = null;
        texCoordBuffer = null;
        indexBuffer = null;
    }

    /**
     * MeshCache.getMesh calls onLoad with its context on every lookup, including when it returns
     * an already built mesh.
     */
    public void onLoad(Context gl) { }
    public void onAttach(ShaderProgram shader) { }

    public void onBind(int program) {    }
    
    public final void bindTexCoords(int nTexCoordsLoc)
    {
        // Two floats per vertex, tightly packed (stride 0), read straight from the direct buffer.
        GLES20.glVertexAttribPointer(nTexCoordsLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }

    public final void draw()
    {
        // Draws non-indexed triangles from vertex 0, each three consecutive vertices forming one;
        // indexBuffer is not read here.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    public final void bindPositions(int loc)
    {
        // Three floats per vertex, tightly packed, from the start of positionBuffer.
        GLES20.glVertexAttribPointer(loc, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
    }

    public void onDetach(ShaderProgram program) {    }

    public final void setPositions(float[] positions)
    {
    	try
        {
        	// Room for vertexCount times three floats: vertexCount 4 gives 48 bytes for 12 floats;
        	// an exception from put is caught here.
        	ByteBuffer bbuff = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
        	bbuff.order(ByteOrder.nativeOrder());
        	positionBuffer = bbuff.asFloatBuffer();
        	positionBuffer.put(positions);
        	positionBuffer.position(0);
		}
        catch (Exception e)
        {
			e.toString();
		}
    }

    public final void setNormals(float[] normals)
    {
    	try
        {
        	ByteBuffer bbuff = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
        	bbuff.order(ByteOrder.nativeOrder());
        	normalBuffer = bbuff.asFloatBuffer();
        	normalBuffer.put(normals);
        	normalBuffer.position(0);
		}
        catch (Exception e)
        {
			e.toString();
		}
    }

    public final void setTexCoords(float[] texCoords)
    {    
    	try
        {
        	// Two floats per vertex, so vertexCount 4 gives 32 bytes.
        	ByteBuffer bbuff = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
        	bbuff.order(ByteOrder.nativeOrder());
        	texCoordBuffer = bbuff.asFloatBuffer();
        	texCoordBuffer.put(texCoords);
        	texCoordBuffer.position(0);
		}
        catch (Exception e)
        {
			e.toString();
		}
    }

    public final void setIndices(short[] indices)
    {
    	try
        {
        	ByteBuffer bbuff = ByteBuffer.allocateDirect(faceCount * 3 * 2);
        	bbuff.order(ByteOrder.nativeOrder());
        	indexBuffer = bbuff.asShortBuffer();
        	indexBuffer.put(indices);
        	indexBuffer.position(0);
		}
        catch (Exception e)
        {
			e.toString();
		}
    }
}
