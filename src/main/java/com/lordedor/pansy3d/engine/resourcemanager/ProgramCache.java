/*
 * Loads shader programs from a vertex and fragment id pair, caching one ShaderProgram per pair. On
 * first load it records the attribute and uniform locations that binding and drawing need. Any
 * failure is logged and yields null.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.util.HashMap;

public final class ProgramCache
{

    /**
     * Handed to ShaderProgram.load, so it must be set before the first getProgram call.
     */
    public Context context;
    
    public HashMap<String, ShaderProgram> entries = new HashMap<String, ShaderProgram>();

    public ProgramCache()
    {    	
    }

    /**
     * GLES20 calls here need a current GL context on the calling thread.
     */
    public final ShaderProgram getProgram(int vertex, int fragment)
    {    
    	ShaderProgram program = null;

    	try
    	{
    		// Programs are keyed by the vertex and fragment ids together. A later call with the
    		// same pair returns the cached program.
    		String nameKey = vertex + "_" + fragment;
            
    		program = entries.get(nameKey);
            if (program == null)
            {
                program = new ShaderProgram();
                // The program is stored only after load succeeds. If load throws, nothing is
                // cached and this call returns null.
                program.load(context, vertex, fragment);
                entries.put(nameKey, program);
                
                // glGetAttribLocation reads each location from the program handle after load; it
                // gives -1 for a name the shader has no active attribute for, and that -1 is
                // stored as is.
                program.positionLocation = GLES20.glGetAttribLocation(program.programHandle, "Position");
                GLES20.glBindAttribLocation(program.programHandle, program.positionLocation, "Position");
                program.position2Location = GLES20.glGetAttribLocation(program.programHandle, "Position2");
                GLES20.glBindAttribLocation(program.programHandle, program.position2Location, "Position2");
                program.normalLocation = GLES20.glGetAttribLocation(program.programHandle, "Normal");
                GLES20.glBindAttribLocation(program.programHandle, program.normalLocation, "Normal");
                program.texCoordLocation = GLES20.glGetAttribLocation(program.programHandle, "TextureCoord");
                GLES20.glBindAttribLocation(program.programHandle, program.texCoordLocation, "TextureCoord");

                // glGetUniformLocation likewise gives -1 when the shader has no active uniform of
                // that name.
                program.worldMatrixLocation = GLES20.glGetUniformLocation(program.programHandle, "WorldMatrix");
                program.modelviewLocation = GLES20.glGetUniformLocation(program.programHandle, "Modelview");
                program.samplerLocation = GLES20.glGetUniformLocation(program.programHandle, "Sampler");
                program.vertexAlphaLocation = GLES20.glGetAttribLocation(program.programHandle, "VertexAlpha");
                GLES20.glBindAttribLocation(program.programHandle, program.vertexAlphaLocation, "VertexAlpha");
            }
		}
    	catch (Exception e)
    	{
    		// Because the put comes after load, a pair whose load threw is tried again on the next
    		// call.
    		Log.e("ProgramCache", "Failed to load shader program", e);
    		return null;
		}    	
        
        return program;
    }
}
