package com.lordedor.pansy3d.engine.resourcemanager;

/**
 * MeshCache.getMesh fills buffers from createMesh on the first request and reuses that instance
 * afterwards.
 */
public abstract class MeshEntry
{

    final MeshCache owner;
    public MeshBuffers buffers;

    public MeshEntry(MeshCache cache)
    {
        owner = cache;
    }

    public abstract MeshBuffers createMesh();
}
