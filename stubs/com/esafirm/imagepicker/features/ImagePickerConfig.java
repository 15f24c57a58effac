// Stand-in for esafirm ImagePicker (not on Maven Central): picking from the gallery.
package com.esafirm.imagepicker.features;

public class ImagePickerConfig extends BaseConfig {
    private ImagePickerMode mode = ImagePickerMode.MULTIPLE;

    public ImagePickerMode getMode() { return mode; }
    public void setMode(ImagePickerMode mode) { this.mode = mode; }
}
