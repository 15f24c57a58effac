/*
 * Runs one of many unrelated deferred actions behind a single Runnable: classId, fixed at
 * construction, selects a branch in run(), and the untyped slots first and second carry that
 * branch's inputs, cast back to the expected types only when it runs. Branches cover idle-gated
 * document work, ML Kit task completion, serial executor handoff, crop results, camera frames,
 * pictures and engine settings, GL preview callbacks, document saving, a password prompt and
 * coroutine resumption. A classId paired with the wrong argument types fails only inside run(), as
 * a ClassCastException. Several branches build further DelayedTask instances, for retries or to
 * post results to a handler.
 */
package com.dravetec.pdf.editor

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import brmroii.appcompat.app.l

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_common.zzpb
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.sdkinternal.MLTask
import com.google.mlkit.common.sdkinternal.zzd
import com.google.mlkit.vision.text.internal.TextRecognizerTaskWithResource
import com.isseiaoki.simplecropview.CropImageView
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseImageFolder
import com.sysafen.pdf.nomanland.reader.base.utils.getJPG
import com.sysafen.pdf.nomanland.reader.view.scanner.CameraFragmentActions
import com.sysafen.pdf.nomanland.reader.view.scanner.PreviewImageFragment
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Hdr
import com.otaliastudios.cameraview.controls.WhiteBalance
import com.otaliastudios.cameraview.engine.Camera1Engine
import com.otaliastudios.cameraview.engine.Camera2Engine
import com.otaliastudios.cameraview.engine.CameraBaseEngine
import com.otaliastudios.cameraview.filter.Filter
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.preview.CameraPreview
import com.otaliastudios.cameraview.preview.GlCameraPreview
import com.otaliastudios.cameraview.preview.RendererFrameCallback
import com.dravetec.pdf.SearchListener
import com.dravetec.pdf.TabPagerMediator

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

import okhttp3.ConnectionPool

class DelayedTask : Runnable {

    /**
     * Selects the branch of run(); 0 to 28 have their own branches and any other value takes the
     * final else branch.
     */
    val classId: Int

    /**
     * Payload whose type depends on classId, for example the Callable for 2, the Frame for 8 or
     * the cropped Bitmap for 5.
     */
    val first: Any?

    val second: Any?

    constructor(classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * Fills the same fields as the primary constructor but takes second first; the Boolean does
     * not change the result. Branches 0 and 6 build their follow-up tasks with it.
     */
    constructor(second: Any?, classId: Int, first: Any?, order: Boolean) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * Builds a classId 11 task with the point in first and the view in second; only center and
     * view are kept.
     */
    constructor(view: l.e, center: PointF, gesture: Gesture) : this(11, center, view)

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun run() {
        // Each branch casts first and second back to the types its classId was created with.
        when (classId) {
            0 -> {
                val runnable = first as SearchListener.SearchRunnable
                val docView = second as DocView
                // Run only once the view is idle, otherwise retry shortly.
                if (!docView.mTouching && !docView.mScaling && docView.mScroller.isFinished) {
                    runnable.run()
                } else {
                    // Posts an equivalent task after 100 ms, so the check repeats until no touch,
                    // scale or fling is active; Handler() uses the calling thread's looper.
                    Handler().postDelayed(DelayedTask(docView, 0, runnable, false), 100)
                }
            }
            1 -> {
                val mRefQueue = (first as ReferenceQueue<*>)

                // ReferenceQueue.remove() blocks until a reference is enqueued, so this branch
                // occupies its thread for as long as the set in second is non-empty.
                while (!(second as Set<*>).isEmpty()) {
                    try {
                        val remove = mRefQueue.remove() as zzd

                        // A reference no longer present in its zza collection is skipped; only one
                        // still there is removed from it and cleared.
                        if (!remove.zza.remove(remove)) {
                            continue
                        }

                        remove.clear()
                    } catch (e: InterruptedException) {
                        // Keep draining while references remain.
                    }
                }
            }
            2 -> {
                val source = second as TaskCompletionSource<Any?>
                val result: Any?
                try {
                    // The Callable runs on the current thread, and whatever it returns, null
                    // included, becomes the task result.
                    result = (first as Callable<*>).call()
                } catch (e: MlKitException) {
                    // MlKitException passes through unchanged; any other Exception is wrapped in
                    // one, so callers see a single failure type.
                    source.setException(e)
                    return
                } catch (e2: Exception) {
                    source.setException(
                        MlKitException(
                            "Internal error has occurred when executing ML Kit tasks",
                            e2
                        )
                    )
                    return
                }
                source.setResult(result)
            }
            3 -> {
                val taskClassHandle = (first as MLTask)
                val completionSource = second as TaskCompletionSource<Any?>

                // checkState throws IllegalStateException if the counter in zza drops below zero;
                // only the decrement that reaches exactly zero releases the resource and resets
                // zzb.
                val i = taskClassHandle.zza.decrementAndGet()
                Preconditions.checkState(i >= 0)

                if (i == 0) {
                    val taskClass: TextRecognizerTaskWithResource = (taskClassHandle as TextRecognizerTaskWithResource)
                    // zza and zzc.zzc() are changed while holding the lock of the task object.
                    synchronized(taskClass) {
                        TextRecognizerTaskWithResource.zza = true
                        taskClass.zzc.zzc()
                    }
                    taskClassHandle.zzb.set(false)
                }

                zzpb.zza()

                // The source completes with null whether or not the counter reached zero.
                completionSource.setResult(null)
            }
            4 -> {
                val runnable = second as Runnable
                val taskExecutor = first as TabPagerMediator
                // Claims threadRef for the current thread; checkState fails if it was already
                // held, so no two runnables of this executor overlap.
                Preconditions.checkState((taskExecutor.threadRef as AtomicReference<Any?>).getAndSet(Thread.currentThread()) == null)
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    // On failure threadRef is still cleared and the next task scheduled before
                    // rethrowing; an error from that cleanup is attached to the original via
                    // reflective addSuppressed.
                    try {
                        (taskExecutor.threadRef as AtomicReference<Any?>).set(null)
                        taskExecutor.scheduleNext()
                    } catch (e2: Throwable) {
                        try {
                            Throwable::class.java.getDeclaredMethod(
                                "addSuppressed",
                                Throwable::class.java
                            ).invoke(e, e2)
                        } catch (ignore: Exception) {
                        }
                    }
                    throw e
                }
                (taskExecutor.threadRef as AtomicReference<Any?>).set(null)
                taskExecutor.scheduleNext()
            }
            5 -> {
                // second is the classId 6 task that posted this one, so its first is the crop
                // callback and its second the CropImageView; first here is the cropped Bitmap.
                val e = second as DelayedTask
                val callback = e.first as AlbumItemCallback
                val previewImageFragment = callback.owner as PreviewImageFragment

                TrackingCustom.trackingAction(
                    previewImageFragment.context,
                    "fm_edit_image",
                    "crop_success"
                )

                // The same bitmap becomes both the original and the modified image and is loaded
                // into the crop view without disk caching.
                previewImageFragment.origBitmap = first as Bitmap?
                previewImageFragment.modifiedBitmap = first as Bitmap?

                previewImageFragment.mBinding?.cropImageView?.let { binding ->
                    Glide.with(previewImageFragment.requireContext()).load(first as Bitmap?)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(binding)
                }

                previewImageFragment.hideLoading()
                val vIsCropping = e.second as CropImageView
                if (vIsCropping.mIsDebug) vIsCropping.invalidate()
            }
            6 -> {
                val vIsCropping = second as CropImageView
                try {
                    // mIsCropping stays true only while cropImage() runs; the finally block clears
                    // it on success and on failure.
                    vIsCropping.mIsCropping.set(true)
                    val croppedImage = vIsCropping.cropImage()
                    // Passing this task as second lets the classId 5 task reach both the callback
                    // and the CropImageView.
                    vIsCropping.mHandler.post(DelayedTask(this, 5, croppedImage, false))
                } catch (e: Exception) {
                    val callback = first as AlbumItemCallback
                    // On the main thread the callback gets the error directly; otherwise a classId
                    // 7 task carries it to the view's handler.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        callback.onError(e)
                    } else {
                        vIsCropping.mHandler.post(DelayedTask(7, callback, e))
                    }
                } finally {
                    vIsCropping.mIsCropping.set(false)
                }
            }

            7 -> {
                (first as AlbumItemCallback).onError(second as Exception)
            }
            8 -> {
                val e = second as l.e
                val logger = e.a as CameraLogger

                logger.log(
                    CameraLogger.LEVEL_VERBOSE,
                    "dispatchFrame: executing. Passing",
                    (first as Frame).time,
                    "to processors."
                )

                // Processors get the frame in list order; one that throws is logged and skipped,
                // and the frame is released once after all have run.
                for (frameProcessor in (e.mWrapped as CameraView).mFrameProcessors) {
                    try {
                        frameProcessor.process(first as Frame)
                    } catch (throwable: Exception) {
                        (e.a as CameraLogger).log(CameraLogger.LEVEL_WARNING, "Frame processor crashed:", throwable)
                    }
                }

                (first as Frame).release()
            }
            9 -> {
                for (luCont in ((second as l.e).mWrapped as CameraView).mListeners as CopyOnWriteArrayList<CameraFragmentActions>) {
                    val fragment = luCont.fragment
                    // isCameraTracked keeps the camera-opened event to one report per fragment.
                    if (!fragment.isCameraTracked) {
                        TrackingCustom.trackingAction(fragment.context, "fm_camera", "on_camera_opened")
                        fragment.isCameraTracked = true
                    }
                }
            }
            10 -> {
                val pictureResult = first as PictureResult.Stub
                val isSnapshot = pictureResult.isSnapshot
                val data = pictureResult.data

                // Each listener writes its own file holding the same picture bytes, named by the
                // current time in milliseconds plus getJPG().
                for (luCont in ((second as l.e).mWrapped as CameraView).mListeners as CopyOnWriteArrayList<CameraFragmentActions>) {
                    val fragmentActions = luCont as CameraFragmentActions
                    val fragment = fragmentActions.fragment
                    val context = fragment.requireContext()
                    val baseImageFolder = getBaseImageFolder(context)
                    val fileName = System.currentTimeMillis().toString() + getJPG()
                    val imageFile = File(baseImageFolder, fileName)
                    // An IOException yields an empty path, which the check below treats as a
                    // failed save and reports with a toast.
                    val file: String = try {
                        FileOutputStream(imageFile.path).use { stream ->
                            stream.write(data)
                        }
                        imageFile.path
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ""
                    }

                    if (file.isNotEmpty()) {
                        fragment.mViewModel.selectImage(file)
                        fragment.mViewModel.capturedImage.add(
                            file
                        )

                        // Only takePicType 0 opens the preview, 300 ms later via tvNext; other
                        // values just select and record the image.
                        if (fragment.takePicType == 0) {
                            fragment.mBinding?.tvNext?.postDelayed({
                                fragment.toPreviewImage()
                            }, 300)
                        }

                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            "File not saved, please check again",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            11 -> {
                val e = second as l.e
                val markerLayout = (e.mWrapped as CameraView).mMarkerLayout
                val center = arrayOf(first as PointF)
                // The view stored under key 1, if present, is moved to the focus point; listeners
                // are notified either way.
                val markerView = markerLayout.mViews.get(1) as View?
                if (markerView != null) {
                    markerView.clearAnimation()
                    val point: PointF = center[0]
                    // Subtracting half the size centers the view on the point; for x 200 and width
                    // 60, translationX is 170, with any fraction dropped by toInt().
                    markerView.translationX = (point.x - (markerView.width / 2)).toInt().toFloat()
                    markerView.translationY = (point.y - (markerView.height / 2)).toInt().toFloat()
                }
                for (luCont in (e.mWrapped as CameraView).mListeners as CopyOnWriteArrayList<CameraFragmentActions>) {
                    luCont.onAutoFocusStart(center[0])
                }
            }
            12 -> {
                val engine = second as Camera1Engine
                // Camera1 parameters are read, changed and written back only when applyFlash
                // reports a change; branches 13 and 14 follow the same pattern.
                val parameters = engine.mCamera.parameters
                if (engine.applyFlash(parameters, first as Flash)) engine.mCamera.setParameters(parameters)
            }
            13 -> {
                val engine = second as Camera1Engine
                val parameters = engine.mCamera.parameters
                if (engine.applyWhiteBalance(parameters, first as WhiteBalance))
                    engine.mCamera.setParameters(parameters)
            }
            14 -> {
                val engine = second as Camera1Engine
                val parameters = engine.mCamera.parameters
                if (engine.applyHdr(parameters, first as Hdr))
                    engine.mCamera.setParameters(parameters)
            }
            15 -> {
                val engine = second as Camera2Engine
                // Camera2 re-sends the repeating request only when the builder changed; branch 16
                // does the same for HDR.
                if (engine.applyWhiteBalance(engine.mRepeatingRequestBuilder, first as WhiteBalance))
                    engine.applyRepeatingRequestBuilder()
            }
            16 -> {
                val engine = second as Camera2Engine
                if (engine.applyHdr(engine.mRepeatingRequestBuilder, first as Hdr))
                    engine.applyRepeatingRequestBuilder()
            }
            17 -> {
                val throwable = first as Throwable
                val engine = second as CameraBaseEngine
                if (throwable is CameraException) {
                    val e = throwable

                    // These three reasons destroy the engine first; every CameraException is then
                    // passed to the callback instead of being thrown.
                    if (e.reason == CameraException.REASON_FAILED_TO_CONNECT
                        || e.reason == CameraException.REASON_FAILED_TO_START_PREVIEW || e.reason == CameraException.REASON_DISCONNECTED
                    ) {
                        CameraBaseEngine.LOG.log(
                            CameraLogger.LEVEL_ERROR,
                            "EXCEPTION:",
                            "Got CameraException. Since it is unrecoverable, executing destroy(false)."
                        )
                        engine.destroy(0, false)
                    }

                    CameraBaseEngine.LOG.log(
                        CameraLogger.LEVEL_ERROR,
                        "EXCEPTION:",
                        "Got CameraException. Dispatching to callback."
                    )
                    engine.mCallback.dispatchError(e)
                } else {
                    // Any other throwable destroys the engine and is rethrown, wrapped in
                    // RuntimeException when it is checked.
                    CameraBaseEngine.LOG.log(
                        CameraLogger.LEVEL_ERROR,
                        "EXCEPTION:",
                        "Unexpected error! Executing destroy(true)."
                    )
                    engine.destroy(0, true)

                    CameraBaseEngine.LOG.log(
                        CameraLogger.LEVEL_ERROR,
                        "EXCEPTION:",
                        "Unexpected error! Throwing."
                    )

                    if (throwable is RuntimeException)
                        throw throwable
                    else
                        throw RuntimeException(throwable)
                }
            }
            18 -> {
                (first as ConnectionPool).onComplete(second as Task<*>)
            }
            19 -> {
                val rootView = (second as CameraPreview).rootView
                val parent = rootView.parent
                // The root view is detached only if its parent is a ViewGroup; the source
                // completes with null in all cases.
                if (parent is ViewGroup) parent.removeView(rootView)
                (first as TaskCompletionSource<Any?>).setResult(null)
            }
            // A callback added late still gets texture creation, if the drawer exists, and the
            // current filter, so it starts in the same state as earlier ones.
            20 -> {
                (second as GlCameraPreview).mRendererFrameCallbacks.add(first as RendererFrameCallback)
                (second as GlCameraPreview).mOutputTextureDrawer?.let { (first as RendererFrameCallback).onRendererTextureCreated(it.mTexture.mLoggingLevel) }
                (first as RendererFrameCallback).onRendererFilterChanged((second as GlCameraPreview).mCurrentFilter)
            }
            21 -> {
                (second as GlCameraPreview).mOutputTextureDrawer?.mPendingFilter = (first as Filter)
                // The filter is stored as pending on the drawer, when there is one, and every
                // registered callback is told of it.
                for (frameCallback in (second as GlCameraPreview).mRendererFrameCallbacks)
                    frameCallback.onRendererFilterChanged((first as Filter))
            }
            22 -> {
                DocPdfPageView.applyText(second as DocPdfPageView, first as String)
            }
            23 -> {
                (second as NUIActivity).mNUIView.releaseBitmaps()
                // first may be null; when present the restart runs only after the bitmaps are
                // released.
                if (first != null) (first as RestartAppRunnable).run()
            }
            24 -> {
                val vNUIDocViewTask = (second as DialogRunnable).task as NUIDocViewTask
                val currentDocView = vNUIDocViewTask.outer.owner
                val ops = currentDocView.mSession.mDoc

                // Saves the document to its internal path; the callback receives this task.
                ops.saveTo(currentDocView.mFileState.mInternalPath, NUIDocViewCallback2(this))
            }
            // pausing is cleared only after the runnable returns normally.
            25 -> {
                (first as Runnable).run()
                (second as NUIDocView).pausing = false
            }
            26 -> {
                val vDocView = (second as NUIDocViewListener).owner
                val ops = vDocView.mSession.mDoc

                ops.saveTo(vDocView.mFileState.mInternalPath, NUIDocViewCallback1(this))
            }
            27 -> {
                // Any alert still open is dismissed first; storing the new dialog in
                // currentMessageDialog lets the next prompt dismiss it.
                Utilities.dismissCurrentAlert()

                val builder = AlertDialog.Builder(first as BaseActivity, R.style.sodk_editor_alert_dialog_style)
                val layout = LayoutInflater.from(first as BaseActivity).inflate(R.layout.sodk_editor_password_prompt, null)

                builder.setCancelable(false)

                val editDialogPassword = layout.findViewById<SOEditText>(R.id.editTextDialogUserInput)

                builder.setView(layout)
                builder.setTitle("")
                // Both buttons use one listener class with the password field; 1 and 2 select the
                // OK and Cancel handling.
                builder.setPositiveButton((first as BaseActivity).resources.getString(R.string.sodk_editor_ok), PasswordButtonListener(this, editDialogPassword, 1))
                builder.setNegativeButton((first as BaseActivity).resources.getString(R.string.sodk_editor_cancel), PasswordButtonListener(this, editDialogPassword, 2))

                val dialog = builder.create()
                Utilities.currentMessageDialog = dialog
                dialog.show()
            }
            28 -> {
                // Resumes the continuation on the current thread without dispatching; the else
                // branch does the same with first and second swapped.
                with(second as CancellableContinuation<Unit>) {
                    (first as CoroutineDispatcher).resumeUndispatched(Unit)
                }
            }
            else -> {
                with(first as CancellableContinuation<Unit>) {
                    (second as CoroutineDispatcher).resumeUndispatched(Unit)
                }
            }
        }
    }
}
