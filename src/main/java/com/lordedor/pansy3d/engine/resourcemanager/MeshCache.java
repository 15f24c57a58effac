/*
 * Maps string keys to MeshEntry factories and builds each entry's MeshBuffers lazily on first
 * request. The result is stored on the entry, so later requests share one instance. An unknown key
 * or any exception yields null.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class MeshCache
{

    /**
     * Passed to onLoad on each lookup, so it must be set before getMesh is used.
     */
    public Context context;
    public HashMap<String, MeshEntry> entries = new HashMap<String, MeshEntry>();

    public final MeshBuffers getMesh(String meshIndex)
    {
    	MeshBuffers mesh = null;
    	
    	try
    	{
    		MeshEntry factory = entries.get(meshIndex);

            if (factory != null)
            {
                // Create the mesh on first request, then reuse it
                if (factory.buffers == null)
                    factory.buffers = factory.createMesh();

                // Runs on every lookup, not only the first, so the shared mesh gets onLoad again
                // each time.
                factory.buffers.onLoad(context);

                mesh = factory.buffers;
            }
		}
    	catch (Exception e)
    	{
    		// If onLoad throws, a mesh built just before it stays on the entry and is reused next
    		// time.
    		Log.e("MeshCache", "Failed to load mesh: " + meshIndex, e);
		}    	
        
        return mesh;
    }
}
