/*
 * Bottom sheet that offers two ways to add a single image, camera or gallery, and sends the first
 * picked image's URI string to addImageCallback before dismissing itself. Both buttons feed the
 * same picker launcher with different configs. The camera button first checks the CAMERA
 * permission and, if it is missing, asks through a launcher registered in onCreate, whose grant
 * callback opens the camera-only picker. onCreateView builds botsheetAddImageBinding by hand, and
 * onViewCreated wires the clicks through it, so a failed bind leaves no listeners.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import androidx.viewbinding.ViewBindings
import com.esafirm.imagepicker.features.registerImagePicker

import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.ImagePickerMode
import com.esafirm.imagepicker.features.ReturnMode
import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.widget.BaseBottomSheetFragment
import com.sysafen.pdf.nomanland.reader.databinding.BotsheetAddImageBinding

import androidx.core.content.ContextCompat


class AddImageBotSheet : BaseBottomSheetFragment() {

    /**
     * Stays null until onCreateView binds both buttons; every later use goes through safe calls.
     */
    var botsheetAddImageBinding: BotsheetAddImageBinding? = null

    /**
     * Left null, a finished pick is dropped but the sheet still dismisses.
     */
    var addImageCallback: ((path: String) -> Unit)? = null

    /**
     * Null until onCreate; a denied request does nothing, so the sheet stays open.
     */
    var requestCameraPmsLauncher: ActivityResultLauncher<String>? = null
    /**
     * Registered while the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is started; an empty result list leaves the sheet open.
     */
    val imagePickerLauncher = registerImagePicker { images ->
        // The picked image goes to the editor, and the sheet closes; an empty path tells it the
        // pick failed.
        if (images.isNotEmpty()) {
            addImageCallback?.invoke(images.first().uri?.toString() ?: "")
            dismiss()
        }
    }

    /**
     * SINGLE mode matches the callback, which only ever reads the first image.
     */
    val imagePickerConfig = ImagePickerConfig().apply {
        this.mode = ImagePickerMode.SINGLE
        this.returnMode = ReturnMode.ALL
    }

    val imagePickerCameraOnlyConfig = CameraOnlyConfig()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.appBottomSheetDialogTheme)
        requestCameraPmsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                ActivityResultCallback {
                    if (it) {
                        imagePickerLauncher.launch(imagePickerCameraOnlyConfig)
                    }
                })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's own layout_ attributes are not applied.
        val view = inflater.inflate(R.layout.botsheet_add_image, null, false)
        // Binds the required child views, failing with the id of the first one that is missing
        var missingId = R.id.addIm_fromCamera
        val addImFromCamera = ViewBindings.findChildViewById<TextView>(view, R.id.addIm_fromCamera)
        if (addImFromCamera != null) {
            missingId = R.id.addIm_fromGallery
            val addImFromGallery = ViewBindings.findChildViewById<TextView>(view, R.id.addIm_fromGallery)
            if (addImFromGallery != null) {
                // The cast requires the layout root to be a LinearLayout and throws otherwise.
                val layout = view as LinearLayout
                botsheetAddImageBinding = BotsheetAddImageBinding(layout, addImFromCamera, addImFromGallery)
                return layout
            }
        }
        // The message names the first unbound view; for example, if only the gallery view is
        // absent, missingId has already moved to addIm_fromGallery.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        botsheetAddImageBinding?.addImFromCamera?.setOnClickListener {
            // The context is null once the sheet is detached, so the app context is the fallback.
            if (ContextCompat.checkSelfPermission(
                    context ?: MyApp.context(),
                    Manifest.permission.CAMERA
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The click ends here; the picker opens later from the permission callback, and
                // only if access is granted.
                requestCameraPmsLauncher?.launch(Manifest.permission.CAMERA)
                return@setOnClickListener
            } else {
                // Tracking runs only when addImageCallback is set.
                addImageCallback?.apply {
                    TrackingCustom.trackingAction(
                        context,
                        "fm_edit_image",
                        "add_image_from_camera"
                    )
                }
                imagePickerLauncher.launch(imagePickerCameraOnlyConfig)
            }
        }

        botsheetAddImageBinding?.addImFromGallery?.setOnClickListener {
            addImageCallback?.apply {
                TrackingCustom.trackingAction(
                    context,
                    "fm_edit_image",
                    "add_image_from_gallery"
                )
            }
            imagePickerLauncher.launch(imagePickerConfig)
        }
    }
}
