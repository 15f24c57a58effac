// Stand-in for the device camera behind cameraview's CameraView (Robolectric has no camera): the view opens no
// camera and shows no preview; taking a picture hands the listeners the bytes of one image file as the captured
// frame. The file is the one named by the system property "camera.frame" (a test sets it; the program's start can
// pass -Dcamera.frame=<image>). With none, the camera takes no picture.
package com.otaliastudios.cameraview;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

@Implements(CameraView.class)
public class ShadowCameraView extends ShadowViewGroup {
    @RealObject
    private CameraView cameraView;

    @Implementation
    protected void open() {
    }

    @Implementation
    protected void close() {
    }

    // The real view opens and closes the camera from lifecycle callbacks that reach its unshadowed body; with no
    // camera to follow the screen's lifecycle, the stand-in registers none.
    @Implementation
    protected void setLifecycleOwner(LifecycleOwner owner) {
    }

    @Implementation
    protected void takePicture() {
        String path = System.getProperty("camera.frame");
        if (path == null) return;
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = data;
        stub.size = new Size(bounds.outWidth, bounds.outHeight);
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        PictureResult result = new PictureResult(stub);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener listener : new ArrayList<>(cameraView.mListeners)) listener.onPictureTaken(result);
        });
    }
}
