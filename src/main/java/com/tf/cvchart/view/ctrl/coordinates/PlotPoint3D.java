package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A 3D-plot point
 */
public class PlotPoint3D extends PlotPoint {

    public double z = 0.0f;

    public PlotPoint3D() {
            this(.0d,.0d,.0d);
    }

    /**
     * @param x
     * @param y
     * @param z
     */
    public PlotPoint3D(double x, double y, double z) {
        super();
        // set(double, double, double) is final, so this constructor call cannot reach a subclass
        // override.
        this.set(x, y, z);
    }
    
    /**
     * @return a copy as PlotPoint3D
     */
    @Override
    public final PlotPoint copy() {
        // Declared as PlotPoint but always returns a PlotPoint3D, so callers may cast back and
        // keep z.
        return new PlotPoint3D(x,y,z);
    }

    /**
     * @param x double
     * @param y double
     * @param z double
     */
    public final void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;        
    }
    

    /**
     * @param copy point to copy
     */
    public PlotPoint3D(PlotPoint3D copy) {
        set(copy);        
    }
    
    /**
     * @param copy PlotPoint3D
     */
    public void set(PlotPoint3D copy) {
        // A null argument throws NullPointerException; FacePoint3D overrides this to copy its
        // extra fields too.
        this.x = copy.x;
        this.y = copy.y;
        this.z = copy.z;        
    }

    @Override
    public String toString() {
        return "PlotPoint3D X : " + x + ", Y : " + y + ", Z : " + z;
    }
}
