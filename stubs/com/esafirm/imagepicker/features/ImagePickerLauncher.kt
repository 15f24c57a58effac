// Stand-in for esafirm ImagePicker (not on Maven Central): the picker is the system's. A gallery pick opens the
// system image chooser (ACTION_GET_CONTENT, image/*); camera-only opens the system camera (ACTION_IMAGE_CAPTURE).
// The callback gets the picked images, or an empty list when the user backs out.
package com.esafirm.imagepicker.features

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig
import com.esafirm.imagepicker.model.Image

class ImagePickerLauncher(private val launcher: ActivityResultLauncher<Intent>) {
    fun launch(config: BaseConfig) {
        launcher.launch(createIntent(config))
    }

    companion object {
        fun createIntent(config: BaseConfig): Intent = when (config) {
            is CameraOnlyConfig -> Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            is ImagePickerConfig -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mode == ImagePickerMode.MULTIPLE)
            else -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        fun getImages(result: ActivityResult): List<Image> {
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return emptyList()
            val clip = data.clipData
            if (clip != null) return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri?.let(::Image) }
            return listOfNotNull(data.data?.let(::Image))
        }
    }
}

fun Fragment.registerImagePicker(callback: (List<Image>) -> Unit): ImagePickerLauncher =
    ImagePickerLauncher(registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback(ImagePickerLauncher.getImages(it))
    })
