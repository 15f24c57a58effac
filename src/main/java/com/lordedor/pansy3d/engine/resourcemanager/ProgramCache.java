package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;

public final class ProgramCache
{

    public Context context;
    
    public HashMap<String, ShaderProgram> entries = new HashMap<String, ShaderProgram>();

    public ProgramCache()
    {    	
    }

    public final ShaderProgram getProgram(int vertex, int fragment)
    {    
    	ShaderProgram program = null;

    	try
    	{
    		// Programs are keyed by the vertex id alone. A later call with the same vertex id
    		// returns the cached program, whatever fragment id is passed.
    		String nameKey = String.valueOf(vertex);
            
    		program = entries.get(nameKey);
            if (program == null)
            {
                program = new ShaderProgram();
                // The program is stored before load. If load throws, this entry stays cached:
                // later calls return it, while this call returns null.
                entries.put(nameKey, program);
                program.load(context, vertex, fragment);
                
                // Each location is -1 when the shader does not declare that name.
                program.positionLocation = GLES20.glGetAttribLocation(program.programHandle, "Position");
                GLES20.glBindAttribLocation(program.programHandle, program.positionLocation, "Position");
                program.position2Location = GLES20.glGetAttribLocation(program.programHandle, "Position2");
                GLES20.glBindAttribLocation(program.programHandle, program.position2Location, "Position2");
                program.normalLocation = GLES20.glGetAttribLocation(program.programHandle, "Normal");
                GLES20.glBindAttribLocation(program.programHandle, program.normalLocation, "Normal");
                program.texCoordLocation = GLES20.glGetAttribLocation(program.programHandle, "TextureCoord");
                GLES20.glBindAttribLocation(program.programHandle, program.texCoordLocation, "TextureCoord");

                program.worldMatrixLocation = GLES20.glGetUniformLocation(program.programHandle, "WorldMatrix");
                program.modelviewLocation = GLES20.glGetUniformLocation(program.programHandle, "Modelview");
                program.samplerLocation = GLES20.glGetUniformLocation(program.programHandle, "Sampler");
                program.vertexAlphaLocation = GLES20.glGetAttribLocation(program.programHandle, "VertexAlpha");
                GLES20.glBindAttribLocation(program.programHandle, program.vertexAlphaLocation, "VertexAlpha");
            }
		}
    	catch (Exception e)
    	{
    		return null;
		}    	
        
        return program;
    }
}
