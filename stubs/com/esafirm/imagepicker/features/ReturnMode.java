// Stand-in for esafirm ImagePicker (not on Maven Central): when the picker returns.
package com.esafirm.imagepicker.features;

public enum ReturnMode { NONE, ALL, CAMERA_ONLY, GALLERY_ONLY }
