package com.lordedor.pansy3d.engine.resourcemanager;

/**
 * MeshCache.getMesh fills mesh from createMesh on the first request and reuses that instance
 * afterwards.
 */
public abstract class MeshFactory
{

    final MeshCache owner;
    public MeshBuffers mesh;

    public MeshFactory(MeshCache cache)
    {
        owner = cache;
    }

    public abstract MeshBuffers createMesh();
}
