// Stand-in for esafirm ImagePicker (not on Maven Central): a picker configuration.
package com.esafirm.imagepicker.features;

public abstract class BaseConfig {
    private ReturnMode returnMode = ReturnMode.NONE;

    public ReturnMode getReturnMode() { return returnMode; }
    public void setReturnMode(ReturnMode returnMode) { this.returnMode = returnMode; }
}
