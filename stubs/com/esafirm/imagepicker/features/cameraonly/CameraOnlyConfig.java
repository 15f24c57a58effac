// Stand-in for esafirm ImagePicker (not on Maven Central): taking one picture with the camera.
package com.esafirm.imagepicker.features.cameraonly;

import com.esafirm.imagepicker.features.BaseConfig;

public class CameraOnlyConfig extends BaseConfig {
}
