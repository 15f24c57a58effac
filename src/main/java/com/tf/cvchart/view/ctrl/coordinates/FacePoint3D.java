package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A PlotPoint3D carrying face information.
 */
public final class FacePoint3D extends PlotPoint3D {

    /**
     * Each array picks three of the indices 0 to 3. They are shared and mutable, so changing one
     * affects every user.
     */
    public final static int[] FACE_012 = new int[] {0,1,2};
    public final static int[] FACE_023 = new int[] {0,2,3};
    public final static int[] FACE_013 = new int[] {0,1,3};
    public final static int[] FACE_123 = new int[] {1,2,3};

    public byte shape;

    public int flags;

    public FacePoint3D() {
        // super() has already zeroed the coordinates; shape defaults to 6 and flags to 0.
        shape = 6;
        flags = 0;
    }

    /**
     * @param x
     * @param y
     * @param z
     * @param shape
     * @param flags
     */
    public FacePoint3D(double x, double y, double z, byte shape, int flags) {

        super(x, y, z);

        this.shape = shape;
        this.flags = flags;
    }
    

    /**
     * Copies the coordinates, and shape and flags when the source is a FacePoint3D.
     * @param o
     */
    @Override
    public final void set(PlotPoint3D o){
        
        super.set(o);
        
        // From a plain PlotPoint3D, only the coordinates are copied and shape and flags keep their
        // values.
        if(o instanceof FacePoint3D){
            FacePoint3D pt = (FacePoint3D)o;
            shape = pt.shape;
            flags = pt.flags;
        }
    }    
}
