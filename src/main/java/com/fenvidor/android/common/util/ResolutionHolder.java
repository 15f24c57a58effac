package com.fenvidor.android.common.util;

import com.tf.common.awt.GraphicsToolkit;

public final class ResolutionHolder extends GraphicsToolkit
{
    private int resolution;
    
    /**
     * A stored value of zero or below counts as unset, so this throws until writeValue receives a
     * positive number.
     */
    @Override
    public final int readValue() {
        final int resolution = this.resolution;
        if (resolution > 0) {
            return resolution;
        }
        throw new IllegalStateException("resolution is not set");
    }
    
    @Override
    public final void writeValue(final int resolution) {
        this.resolution = resolution;
    }
}
