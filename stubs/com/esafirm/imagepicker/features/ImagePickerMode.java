// Stand-in for esafirm ImagePicker (not on Maven Central): how many images a pick returns.
package com.esafirm.imagepicker.features;

public enum ImagePickerMode { SINGLE, MULTIPLE }
