package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;

import java.util.HashMap;

public final class MeshCache
{

    public Context context;
    public HashMap<String, MeshFactory> meshes = new HashMap<String, MeshFactory>();

    public final MeshBuffers getMesh(String meshIndex)
    {
    	MeshBuffers mesh = null;
    	
    	try
    	{
    		MeshFactory factory = meshes.get(meshIndex);

            if (factory != null)
            {
                // Create the mesh on first request, then reuse it
                if (factory.mesh == null)
                    factory.mesh = factory.createMesh();

                // This runs on every request, not only the first.
                factory.mesh.onLoad(context);

                mesh = factory.mesh;
            }
		}
    	catch (Exception e)
    	{
		}    	
        
        return mesh;
    }
}
