/*
 * Robolectric end-to-end tests of the scanner: camera, gallery, editor, PDF and text results, and
 * the way back to the home. Before each test, frame registers external storage, empties
 * FileProvider's static cache and writes a 300 by 400 dark JPEG whose path goes in the
 * camera.frame system property; noFrame clears that property and closes screens. Tests reach the
 * editor either through the camera with editFromCamera or by sending a picture path with
 * editorFor, then save through saveAs or finishAs and read the written PDF or text file. waitFor
 * advances the main looper's clock in 50 ms steps with a 20-second limit, and shown returns the
 * newest resumed fragment of a type.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.view.home.DeviceDocuments
import com.sysafen.pdf.nomanland.reader.view.home.HomeFragment
import com.sysafen.pdf.nomanland.reader.view.dialog.ConfirmDeleteDialog
import com.sysafen.pdf.nomanland.reader.view.dialog.RenameDialog
import com.google.android.material.textfield.TextInputLayout
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.tools.Device
import com.sysafen.pdf.nomanland.reader.view.dialog.RateAppDialog
import com.sysafen.pdf.nomanland.reader.databinding.DialogConfirmDeleteBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentImageBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentOcrResultBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentScanPdfResultBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentShareBinding
import com.sysafen.pdf.nomanland.reader.databinding.ScannerCameraFragmentBinding
import com.sysafen.pdf.nomanland.reader.databinding.ScannerEditImageFragmentBinding
import com.sysafen.pdf.nomanland.reader.databinding.ScannerGalleryFragmentBinding
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseDocumentFolder
import com.sysafen.pdf.nomanland.reader.base.utils.getBaseImageFolder
import com.sysafen.pdf.nomanland.reader.base.utils.getPublicImageFolder
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment
import android.content.ClipboardManager
import androidx.databinding.DataBindingUtil
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScannerFlowTest {
    private val context: MyApp = ApplicationProvider.getApplicationContext()

    @Before
    fun frame() {
        ShadowEnvironment.addExternalDir("sdcard")
        // FileProvider keeps the folders of the first test that used it; Robolectric gives each test new ones
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val frame = File(context.cacheDir, "frame.jpg")
        // 300 wide by 400 high: the rotation check below relies on these sizes swapping to 400 by
        // 300.
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        frame.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A system property is visible to the whole JVM and outlives the test, which is why
        // noFrame clears it.
        System.setProperty("camera.frame", frame.path)
    }

    @After
    fun noFrame() {
        System.clearProperty("camera.frame")
        DeviceDocuments.closeScreens()
    }

    /**
     * The deadline is checked before each step, so a condition that never holds fails with a
     * message naming what was awaited instead of hanging; between checks the looper's clock moves
     * 50 ms and the thread sleeps 20 ms.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            // the app's clock goes on too: its screens are popped after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Only resumed fragments count, and the last such in the manager's list is taken, so when one
     * screen opens over another the newer is returned; null when none of the type is resumed.
     */
    private inline fun <reified T : Fragment> ScannerActivity.shown(): T? =
        supportFragmentManager.fragments.lastOrNull { it is T && it.isResumed } as T?

    @Test
    fun aPictureFromTheCameraOpenedOnTheHomeIsRotatedAndBecomesAPdfThatTheHomeLists() {
        // the home's button opens the create sheet, whose scan item opens the scanner
        DeviceDocuments.prepareStorage()
        val main = DeviceDocuments.launch(MainAct::class.java, null)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        // The fab's click opens the create sheet; its scan binding is non-null once the sheet's
        // view exists, which the wait below checks.
        home.mBinding!!.homeFragmentContent.homeFragmentFab.performClick()
        waitFor("the create sheet") { home.createPDFBotSheet?.botsheetNewScanBinding != null }
        home.createPDFBotSheet!!.botsheetNewScanBinding!!.scanNewScan.performClick()
        // Robolectric records started activities without launching them, so the scanner intent is
        // taken from MainAct here and launched by hand on the next lines.
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, scan.component?.className)
        val activity = DeviceDocuments.launch(ScannerActivity::class.java, scan)
        waitFor("the camera") { activity.shown<CameraFragment>() != null }
        // The flash is toggled before capture; nothing below reads its state, only that the
        // capture still goes through with it on.
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivFlash)
        val edit = editFromCamera(activity, 1)
        val editBinding = edit.mBinding as ScannerEditImageFragmentBinding
        val page = edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().first()
        // The page starts at the frame's width of 300; after Rotate the width becomes 400 and the
        // height 300, a quarter turn.
        assertEquals(300, page.modifiedBitmap!!.width)
        Device.touch(editBinding.lnRotate)
        waitFor("the rotation") { page.modifiedBitmap?.width == 400 }
        assertEquals(300, page.modifiedBitmap!!.height)
        val rotated = page.modifiedBitmap
        Device.touch(editBinding.lnFlip)
        // Flip is checked by identity: a new bitmap object replaces the rotated one, not by its
        // pixels.
        waitFor("the flip") { page.modifiedBitmap !== rotated }

        val result = saveAs(activity, editBinding, "Scan")
        // The save goes to the base document folder with .pdf appended to the typed name, so Scan
        // becomes Scan.pdf, holding one page.
        assertEquals(File(context.getBaseDocumentFolder(), "Scan.pdf").path, result.pdfPath)
        PDDocument.load(File(result.pdfPath!!)).use { assertEquals(1, it.numberOfPages) }
        waitFor("the thumbnail") { result.previewImg != null }
        // Share opens the share screen for the file; Back returns to the result
        val resultBinding = result.mBinding as FragmentScanPdfResultBinding
        Device.touch(resultBinding.lnShare)
        waitFor("the share screen") { activity.shown<ShareFileFragment>()?.view != null }
        val share = activity.shown<ShareFileFragment>()!!
        assertEquals(result.pdfPath, share.requireArguments().getString("path"))
        // Back goes through the dispatcher, so whichever callback the share screen registered
        // handles it and the result screen comes back.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the result screen again") { activity.shown<ShareFileFragment>() == null }
        // the page's picture goes to the device's pictures, and the scanner closes
        Device.touch(resultBinding.tvSaveToGallery)
        waitFor("the scanner to close") { activity.isFinishing }
        // The gallery copy keeps the scanned page's file name; single() also asserts that the
        // editor held exactly one page.
        assertTrue(File(getPublicImageFolder(), File(edit.listPath.single()).name).exists())
        // the home's list has the new file when the user comes back to it
        waitFor("the file on the home") { homeRow(home, "Scan.pdf") != null }
    }

    /** A picture taken on the camera screen, then Next: the edit screen, its pages loaded. */
    /** Confirm, the name typed and Done: the result screen the save opens. */
    private fun saveAs(activity: ScannerActivity, binding: ScannerEditImageFragmentBinding, name: String): ScanPDFResultFragment {
        // The confirm touch comes first so the name field and Done are in play; the name is set
        // before Done so the save uses it.
        Device.touch(binding.ivConfirm)
        binding.edtFileName.setText(name)
        binding.btnDone.performClick()
        // The result fragment appearing marks the end of the save; callers read pdfPath from it.
        waitFor("the result screen") { activity.shown<ScanPDFResultFragment>() != null }
        return activity.shown<ScanPDFResultFragment>()!!
    }

    /** The one image on a page of the saved PDF. */
    private fun pageImage(result: ScanPDFResultFragment, page: Int): Bitmap =
        PDDocument.load(File(result.pdfPath!!)).use { pdf ->
            val resources = pdf.getPage(page).resources
            (resources.getXObject(resources.xObjectNames.single()) as PDImageXObject).image
        }

    /**
     * Takes one more picture and opens the editor; pictures is the total expected in the view
     * model after this shot, counting any taken earlier, so two taken before plus this one means
     * 3. The first wait needs the camera's view and no editor, so it also covers coming back from
     * an earlier editor.
     */
    private fun editFromCamera(activity: ScannerActivity, pictures: Int): EditImageFragment {
        waitFor("the camera") { activity.shown<CameraFragment>()?.view != null && activity.shown<EditImageFragment>() == null }
        val camera = activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding
        Device.touch(camera.ivTakePic)
        // listSelectedImageSize counts every picture picked so far in this scanner, so the wait
        // ends once the new shot has been added.
        waitFor("the picture") { viewModelOf(activity).listSelectedImageSize() == pictures }
        Device.touch(camera.tvNext)
        waitFor("the edit screen") { activity.shown<EditImageFragment>() != null }
        val edit = activity.shown<EditImageFragment>()!!
        // its pages loaded, unless a screen opened over it
        waitFor("the pages") {
            activity.shown<OcrResultFragment>() != null
                || edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().count { it.modifiedBitmap != null } == pictures
        }
        return edit
    }

    private fun homeRow(home: HomeFragment, name: String): android.view.View? {
        // ViewPager2's FragmentStateAdapter tags its page fragments f plus the item id, so f0 is
        // the first tab; null when that tab or its list is not there yet.
        val list = home.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.homeChild_rcv)
            ?: return null
        // Only rows currently laid out as children are searched, so a file scrolled out of view
        // would not be found.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { name.contentEquals(it.findViewById<TextView>(R.id.itemHomeDetail_tvTitle)?.text) }
    }

    @Test
    fun aPicturePickedInTheGalleryGoesToTheEditor() {
        // a picture the camera saved before
        val saved = File(context.getBaseImageFolder(), "Scan_1.jpg")
        // Copies the frame into the base image folder as Scan_1.jpg, the one picture the gallery
        // should list below.
        File(System.getProperty("camera.frame")!!).copyTo(saved, true)
        // mode_pdf opens on the camera; visible() attaches the window so touches reach the views.
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent(context, ScannerActivity::class.java).setAction("mode_pdf"))
            .setup().visible().get()
        waitFor("the camera") { activity.shown<CameraFragment>() != null }
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivImgList)

        waitFor("the gallery") { activity.shown<GalleryFragment>() != null }
        val binding = activity.shown<GalleryFragment>()!!.mBinding as ScannerGalleryFragmentBinding
        waitFor("the pictures") { binding.rcImages.findViewHolderForAdapterPosition(0) != null }
        // Exactly one item: Scan_1.jpg is the only picture in the image folder.
        assertEquals(1, binding.rcImages.adapter!!.itemCount)
        val picture = binding.rcImages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_img)
        picture.performClick()
        // A tap selects by path; listSelectedImage holds the picked paths in the order they were
        // picked.
        assertEquals(listOf(saved.path), viewModelOf(activity).listSelectedImage.value)
        // the picked picture's remove, on its thumbnail in the strip, takes it out again
        waitFor("the picked strip") { binding.rcSelectedImages.findViewHolderForAdapterPosition(0) != null }
        Device.touch(binding.rcSelectedImages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btnRemove))
        assertEquals(emptyList<String>(), viewModelOf(activity).listSelectedImage.value)
        // Picked again after the removal so Done has one picture to hand to the editor.
        picture.performClick()
        binding.btnDone.performClick()

        waitFor("the edit screen") { activity.shown<EditImageFragment>() != null }
        val edit = activity.shown<EditImageFragment>()!!
        assertEquals(listOf(saved.path), edit.listPath)
        // Back, Back to the camera, whose last picture's thumbnail opens the gallery too
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).ivBack)
        waitFor("the gallery again") { activity.shown<EditImageFragment>() == null }
        // binding still belongs to the gallery, which is shown again after the editor closed.
        Device.touch(binding.ivBack)
        waitFor("the camera again") { activity.shown<GalleryFragment>() == null && activity.shown<CameraFragment>()?.view != null }
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivImgReal)
        waitFor("the gallery") { activity.shown<GalleryFragment>() != null }
    }

    /**
     * Copies the frame to Pictures/page.jpg on external storage and sends its path with the given
     * action, so the scanner opens straight on the editor. It returns only once the first page has
     * both its bitmap and a BitmapDrawable in the crop view.
     */
    private fun editorFor(action: String): Pair<ScannerActivity, EditImageFragment> {
        val picture = File(android.os.Environment.getExternalStorageDirectory(), "Pictures/page.jpg")
        // Creates Pictures when absent; copyTo with overwrite true replaces any page.jpg an
        // earlier run left.
        picture.parentFile!!.mkdirs()
        File(System.getProperty("camera.frame")!!).copyTo(picture, true)
        val intent = Intent(context, ScannerActivity::class.java).setAction(action).putExtra("file_path", picture.path)
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().visible().get()
        waitFor("the edit screen") { activity.shown<EditImageFragment>() != null }
        val edit = activity.shown<EditImageFragment>()!!
        // the page's bitmap and the picture its crop view shows come from two loads; a user sees the picture before cropping
        waitFor("the page") {
            edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().firstOrNull()?.let {
                it.modifiedBitmap != null && (it.mBinding as FragmentImageBinding).cropImageView.drawable is android.graphics.drawable.BitmapDrawable
            } == true
        }
        return activity to edit
    }

    /** Back until the scanner closes; the home it covered comes to the front again. */
    private fun backToTheHome(activity: ScannerActivity, main: ActivityController<MainAct>) {
        // Back is pressed inside the condition, once per poll with 500 ms of looper time after it,
        // so as many presses happen as there are screens stacked before the activity finishes.
        waitFor("the home again") {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            activity.isFinishing
        }
        // Robolectric does not bring the covered activity back by itself; the controller restarts
        // and resumes MainAct, so the home's return runs.
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun aScanAsksForARatingOnceBackOnTheHome() {
        DeviceDocuments.prepareStorage()
        val main = Robolectric.buildActivity(MainAct::class.java, null).setup().visible()
        // the scanner covers the home (its state saved) until the user comes back with Back
        main.pause().saveInstanceState(Bundle()).stop()
        val (activity, edit) = editorFor("internal_scan_pdf")
        val editBinding = edit.mBinding as ScannerEditImageFragmentBinding
        // Go Home on the result screen; backToTheHome then presses Back until the scanner finishes
        // and resumes MainAct.
        Device.touch((saveAs(activity, editBinding, "Rated").mBinding as FragmentScanPdfResultBinding).lnGoHome)
        backToTheHome(activity, main)
        val rate = main.get().supportFragmentManager.fragments.filterIsInstance<RateAppDialog>()
        // Exactly one rating dialog after the first return to the home.
        assertEquals(1, rate.size)
        // Cancel dismisses the dialog so the next return can show whether it asks again.
        rate[0].requireDialog().findViewById<android.view.View>(R.id.dialogRate_tvCancel).performClick()
        // a later return to the home does not ask again
        main.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, main.get().supportFragmentManager.fragments.filterIsInstance<RateAppDialog>().size)
        main.pause().stop().destroy()
    }

    @Test
    fun theSaveSheetsFolderPickerSavesTheScanInTheFolderChosen() {
        val (activity, edit) = editorFor("internal_scan_pdf")
        // Reports is made at the external storage root so the picker lists it among the storage's
        // folders.
        val chosen = File(android.os.Environment.getExternalStorageDirectory(), "Reports").apply { mkdirs() }
        val editBinding = edit.mBinding as ScannerEditImageFragmentBinding
        editBinding.ivConfirm.performClick()
        // lnPathInside opens the folder picker over the editor.
        Device.touch(editBinding.lnPathInside)
        waitFor("the folder picker") { activity.shown<com.sysafen.pdf.nomanland.reader.view.file.SelectFolderLocalFragment>() != null }
        val picker = activity.shown<com.sysafen.pdf.nomanland.reader.view.file.SelectFolderLocalFragment>()!!.requireView()
        // the storage's folders, a row each; the one tapped is entered and its crumb follows the storage's in the path bar
        val folders = picker.findViewById<RecyclerView>(R.id.folderFm_folderList)
        // Local helper: the first laid-out row whose text view with the given id reads exactly
        // name; null if none.
        fun row(list: RecyclerView, id: Int, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { name.contentEquals(it.findViewById<TextView>(id)?.text) }
        waitFor("the folders") { row(folders, R.id.fileItem_folderName, "Reports") != null }
        Device.touch(row(folders, R.id.fileItem_folderName, "Reports")!!)
        val crumbs = picker.findViewById<RecyclerView>(R.id.folderFm_folderPath)
        // The crumb bar must show Internal for the storage root and Reports after entering the
        // folder.
        waitFor("the folder's crumb") { row(crumbs, R.id.tv_path, "Internal") != null && row(crumbs, R.id.tv_path, "Reports") != null }
        Device.touch(picker.findViewById(R.id.folderFm_selectThis))
        DeviceDocuments.idleUntil { activity.shown<com.sysafen.pdf.nomanland.reader.view.file.SelectFolderLocalFragment>() == null }
        // The picker hands back the absolute path of Reports, which the editor shows as the parent
        // path.
        assertEquals(chosen.path, editBinding.tvParentPath.text.toString())
        editBinding.edtFileName.setText("Kept")
        editBinding.btnDone.performClick()
        DeviceDocuments.idleUntil { activity.shown<ScanPDFResultFragment>() != null }
        // The save joins the chosen folder and the typed name with .pdf: Reports/Kept.pdf.
        assertEquals(File(chosen, "Kept.pdf").path, activity.shown<ScanPDFResultFragment>()?.pdfPath)
        // the result's Share, then the share screen's Home, closes the scanner
        Device.touch((activity.shown<ScanPDFResultFragment>()!!.mBinding as FragmentScanPdfResultBinding).lnShare)
        waitFor("the share screen") { activity.shown<ShareFileFragment>()?.view != null }
        // The share screen's Home closes the scanner outright rather than returning to the result.
        Device.touch((activity.shown<ShareFileFragment>()!!.mBinding as FragmentShareBinding).ivHome)
        waitFor("the scanner to close") { activity.isFinishing }
    }

    @Test
    fun aNameAlreadyTakenInTheFolderLeavesThatFileAsItWas() {
        val (activity, edit) = editorFor("internal_scan_pdf")
        val editBinding = edit.mBinding as ScannerEditImageFragmentBinding
        editBinding.ivConfirm.performClick()
        // The clash is built in whichever folder the editor shows as parent, so it sits exactly
        // where the save would write.
        val taken = File(editBinding.tvParentPath.text.toString(), "Taken.pdf").apply { parentFile!!.mkdirs(); writeText("kept") }
        editBinding.edtFileName.setText("Taken")
        editBinding.btnDone.performClick()
        // Either a result screen or a toast ends the wait; the only requirement is that the
        // existing file still reads kept.
        waitFor("the answer") {
            activity.shown<ScanPDFResultFragment>() != null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
        }
        assertEquals("kept", taken.readText())
    }

    @Test
    fun aPictureSentToTheScannerOpensInTheEditorWithoutTheCamera() {
        val (activity, edit) = editorFor("internal_scan_pdf")
        // No camera fragment is created when the scanner starts from a file path.
        assertEquals(null, activity.shown<CameraFragment>())
        assertEquals(listOf(File(android.os.Environment.getExternalStorageDirectory(), "Pictures/page.jpg").path), edit.listPath)
        // Neither camera mode nor OCR mode holds when internal_scan_pdf comes with a path.
        assertTrue(!viewModelOf(activity).isCameraMode() && !viewModelOf(activity).isOcrMode())
        // Add offers another picture for the page
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).lnAdd)
        waitFor("the add sheet") { edit.childFragmentManager.fragments.any { it is AddImageBotSheet && it.view != null } }
        // dismiss closes the add sheet with no choice made, so the page list is unchanged for the
        // delete step.
        edit.childFragmentManager.fragments.filterIsInstance<AddImageBotSheet>().single().dismiss()
        // Delete, confirmed, removes the one page and the editor closes
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).lnDelete)
        waitFor("the delete dialog") { edit.childFragmentManager.fragments.any { it is ConfirmDeleteDialog && it.view != null } }
        val confirm = edit.childFragmentManager.fragments.filterIsInstance<ConfirmDeleteDialog>().single()
        DeviceDocuments.tap(DataBindingUtil.getBinding<DialogConfirmDeleteBinding>(confirm.requireView())!!.dialogConfirmDeleteDelete)
        waitFor("the scanner to close") { activity.isFinishing }
        // Deleting the only page empties listPath, and the scanner finishes instead of keeping an
        // empty editor.
        assertEquals(emptyList<String>(), edit.listPath)
    }

    @Test
    fun onePageDeletedOfThreeLeavesTwoOnScreenThatSaveMakesATwoPagePdf() {
        DeviceDocuments.prepareStorage()
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent(context, ScannerActivity::class.java).setAction("mode_pdf"))
            .setup().visible().get()
        waitFor("the camera") { activity.shown<CameraFragment>()?.view != null }
        val camera = activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding
        // Two pictures here plus the one editFromCamera takes make 3, the total it waits for.
        for (taken in 1..2) {
            Device.touch(camera.ivTakePic)
            waitFor("picture $taken") { viewModelOf(activity).listSelectedImageSize() == taken }
        }
        val edit = editFromCamera(activity, 3)
        val binding = edit.mBinding as ScannerEditImageFragmentBinding
        Device.touch(binding.lnDelete)
        waitFor("the delete dialog") { edit.childFragmentManager.fragments.any { it is ConfirmDeleteDialog && it.view != null } }
        val confirm = edit.childFragmentManager.fragments.filterIsInstance<ConfirmDeleteDialog>().single()
        Device.touch(DataBindingUtil.getBinding<DialogConfirmDeleteBinding>(confirm.requireView())!!.dialogConfirmDeleteDelete)
        // The dialog's view going null marks its dismissal; the counts are read only after that.
        waitFor("the dialog to close") { confirm.view == null }
        // the other two pages stay in the editor, on screen
        assertEquals(2, edit.listPath.size)
        assertEquals(2, binding.vpImg.adapter!!.itemCount)
        // isShown and a positive height make sure the pager is still laid out and visible after
        // the removal.
        assertTrue(binding.vpImg.isShown && binding.vpImg.height > 0)
        // The two remaining pages give a two-page PDF.
        PDDocument.load(File(saveAs(activity, binding, "TwoPages").pdfPath!!)).use { assertEquals(2, it.numberOfPages) }
    }

    @Test
    fun aPictureAddedFromTheGalleryOnPageTwoIsThatPageOnScreenAndInThePdf() {
        DeviceDocuments.prepareStorage()
        val picked = File(android.os.Environment.getExternalStorageDirectory(), "Pictures/picked.jpg").apply { parentFile!!.mkdirs() }
        // A 200 by 200 green JPEG, unlike the dark camera frame, so the page's colour tells which
        // picture it holds.
        val green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        picked.outputStream().use { green.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent(context, ScannerActivity::class.java).setAction("mode_pdf"))
            .setup().visible().get()
        waitFor("the camera") { activity.shown<CameraFragment>()?.view != null }
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivTakePic)
        waitFor("the first picture") { viewModelOf(activity).listSelectedImageSize() == 1 }
        // One picture taken above plus the one taken here: two pages.
        val edit = editFromCamera(activity, 2)
        val binding = edit.mBinding as ScannerEditImageFragmentBinding
        // a finger drags page 1 to the left: page 2 comes in
        val pager = binding.vpImg
        // The pager's position in the window, because events dispatched to the root view use
        // window coordinates.
        val at = IntArray(2).also { pager.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // Each step is 20 ms after the last and 8% of the pager's width further left, from 90% at
        // step 0 to 10% at step 10, at mid-height: a left swipe across 80% of the width.
        fun finger(action: Int, step: Int) = pager.rootView.dispatchTouchEvent(MotionEvent.obtain(
            t, t + step * 20L, action, at[0] + pager.width * (0.9f - step * 0.08f), at[1] + pager.height / 2f, 0))
        finger(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..9) finger(MotionEvent.ACTION_MOVE, step)
        finger(MotionEvent.ACTION_UP, 10)
        // Both index 1 and an idle scroll state, so the settle animation has ended before Add is
        // touched.
        waitFor("page 2") { pager.currentItem == 1 && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        // Add, Gallery, and the gallery gives a green picture: the sheet closes and page 2 is the picture
        Device.touch(binding.lnAdd)
        waitFor("the add sheet") { edit.childFragmentManager.fragments.any { it is AddImageBotSheet && it.view != null } }
        Device.touch(edit.childFragmentManager.fragments.filterIsInstance<AddImageBotSheet>().single().botsheetAddImageBinding!!.addImFromGallery)
        // Gallery starts an ACTION_GET_CONTENT activity for a result, which the test answers
        // itself below.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // The result carries a content URI from the app's FileProvider, not a file path, so the
        // app must resolve it through a provider.
        val uri = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", picked)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("the sheet to close") { edit.childFragmentManager.fragments.none { it is AddImageBotSheet } }
        // position 1 is the second page, the one the swipe brought on screen.
        val page = edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().single { it.position == 1 }
        // Green above 200 at the centre pixel, allowing for JPEG compression, means the page now
        // shows the picked picture.
        waitFor("the green page") { page.modifiedBitmap?.let { Color.green(it.getPixel(it.width / 2, it.height / 2)) > 200 } == true }
        // With no edit made, the replaced page's original and modified bitmaps are the same
        // object.
        assertTrue(page.origBitmap === page.modifiedBitmap)
        // Save: the PDF's page 2 is the green picture
        val image = pageImage(saveAs(activity, binding, "Replaced"), 1)
        assertTrue(Color.green(image.getPixel(image.width / 2, image.height / 2)) > 200)
    }

    @Test
    fun aFilterKeptOnThePageBecomesItsNewOriginal() {
        val (_, edit) = editorFor("internal_scan_pdf")
        val binding = edit.mBinding as ScannerEditImageFragmentBinding
        val page = edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().first()
        // Kept for an identity check: a filter replaces the modified bitmap with a new object.
        val original = page.origBitmap
        Device.touch(binding.lnFilter)
        // the page stays in sight above the strip of thumbnails
        waitFor("the filters") { binding.rvFilter.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.widget.ImageView>(R.id.iv_filter)?.drawable != null }
        // 100 ms of looper time lets the strip's layout settle before the pager's height is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(binding.vpImg.height > 0)
        Device.touch(binding.rvFilter.findViewHolderForAdapterPosition(0)!!.itemView)
        waitFor("the filtered page") { page.modifiedBitmap !== original }
        Device.touch(binding.ivDone)
        // Done makes the filtered bitmap the page's new original, the very same object.
        assertTrue(page.origBitmap === page.modifiedBitmap)
        // Done puts the strip away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(!binding.rvFilter.isShown && binding.vpImg.height > 0)
        // a crop started and cancelled leaves the page as it was, and the editor's own controls back
        val kept = page.modifiedBitmap
        Device.touch(binding.lnCrop)
        Device.touch(binding.ivCancel)
        // Cancel hides itself and brings ivConfirm back, and the page's bitmap object stays the
        // one kept before the crop.
        assertEquals(android.view.View.GONE, binding.ivCancel.visibility)
        assertTrue(binding.ivConfirm.isShown && page.modifiedBitmap === kept)
    }

    @Test
    fun aCropOutlastsTheFilterAfterItAndIsTheSavedPage() {
        // a dark page on a white sheet; the middle half of the picture is the page alone
        val sheet = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(sheet).drawRect(75f, 100f, 225f, 300f, Paint().apply { color = Color.DKGRAY })
        // Overwrites the camera.frame file before editorFor copies it, so the editor's page is
        // this sheet.
        File(System.getProperty("camera.frame")!!).outputStream().use { sheet.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val (activity, edit) = editorFor("internal_scan_pdf")
        val binding = edit.mBinding as ScannerEditImageFragmentBinding
        val page = edit.childFragmentManager.fragments.filterIsInstance<PreviewImageFragment>().first()
        val original = page.modifiedBitmap!!
        Device.touch(binding.lnCrop)
        // the crop view's stand-in has no handles to drag: its frame is put where dragging them to the middle half leaves it
        (page.mBinding as FragmentImageBinding).cropImageView.setInitialFrameScale(0.5f)
        Device.touch(binding.ivDone)
        waitFor("the crop") { page.modifiedBitmap !== original }
        val cropped = page.modifiedBitmap!!
        // Only a narrower result than the original is asserted, not an exact size.
        assertTrue(cropped.width < original.width)
        // a filter's thumbnail then Cancel, then a thumbnail then Done: the page keeps the crop's size
        for (end in listOf(binding.ivCancel, binding.ivDone)) {
            val before = page.modifiedBitmap
            Device.touch(binding.lnFilter)
            waitFor("the filters") { binding.rvFilter.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.widget.ImageView>(R.id.iv_filter)?.drawable != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Device.touch(binding.rvFilter.findViewHolderForAdapterPosition(0)!!.itemView)
            waitFor("the filtered page") { page.modifiedBitmap !== before }
            Device.touch(end)
            assertEquals(cropped.width to cropped.height, page.modifiedBitmap!!.width to page.modifiedBitmap!!.height)
        }
        // the saved page is the cropped one: near its corner it is the page's dark, not the sheet's white
        val image = pageImage(saveAs(activity, binding, "Cropped"), 0)
        // At one tenth of the width and height of the cropped middle half, the point is (15,20) of
        // 150 by 200, which is (90,120) on the sheet, inside the dark rectangle, so red is under
        // 128; uncropped it would be (30,40), white.
        assertTrue(Color.red(image.getPixel(image.width / 10, image.height / 10)) < 128)
    }

    @Test
    fun textModeFromTheCameraGetsOneResultForThePageAndOpensItOnce() {
        // the device's start creates the manifest's providers, ML Kit's among them
        Device.startProviders(context)
        // Acquiring and closing a client for the ML Kit init provider makes sure that provider has
        // been created before recognition is asked for.
        context.contentResolver.acquireContentProviderClient("${context.packageName}.mlkitinitprovider")?.close()
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent(context, ScannerActivity::class.java).setAction("mode_ocr"))
            .setup().visible().get()
        val first = editFromCamera(activity, 1)
        Device.touch((first.mBinding as ScannerEditImageFragmentBinding).ivConfirm)
        waitFor("the result screen") { activity.shown<OcrResultFragment>() != null }
        // the recognizer's native pipeline is not on this host: the page is reported as unreadable
        val result = activity.shown<OcrResultFragment>()!!
        // One entry for the single page, the cannot_reg_text string.
        assertEquals(listOf(context.getString(R.string.cannot_reg_text)), result.resultList)

        // Back, Back to the camera, one more picture, Next: the new edit screen waits for its own confirm
        Device.touch((result.mBinding as FragmentOcrResultBinding).ivBack)
        waitFor("the edit screen again") { activity.shown<OcrResultFragment>() == null }
        Device.touch((first.mBinding as ScannerEditImageFragmentBinding).ivBack)
        val second = editFromCamera(activity, 2)
        // A full second of looper time with no confirm, during which no result screen may open on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, activity.shown<OcrResultFragment>())
        // Back, Back: the scanner closes
        Device.touch((second.mBinding as ScannerEditImageFragmentBinding).ivBack)
        waitFor("the camera again") { activity.shown<EditImageFragment>() == null && activity.shown<CameraFragment>()?.view != null }
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivBack)
        waitFor("the scanner to close") { activity.isFinishing }
    }

    @Test
    fun aTextIsSavedAfterTheGalleryWasOpenedAndClosedInTheSameVisit() {
        DeviceDocuments.prepareStorage()
        Device.startProviders(context)
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, Intent(context, ScannerActivity::class.java).setAction("mode_ocr"))
            .setup().visible().get()
        waitFor("the camera") { activity.shown<CameraFragment>() != null }
        // The gallery is opened and closed before the picture is taken; the later text save must
        // still work after that visit.
        Device.touch((activity.shown<CameraFragment>()!!.mBinding as ScannerCameraFragmentBinding).ivImgList)
        waitFor("the gallery") { activity.shown<GalleryFragment>() != null }
        Device.touch((activity.shown<GalleryFragment>()!!.mBinding as ScannerGalleryFragmentBinding).ivBack)
        val edit = editFromCamera(activity, 1)
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).ivConfirm)
        waitFor("the result screen") { activity.shown<OcrResultFragment>() != null }
        val saved = finishAs(activity.shown<OcrResultFragment>()!!, "AfterGallery")
        waitFor("the text file") { saved.exists() && saved.readText().isNotEmpty() }
        // Nothing was edited, so the file holds the unreadable-page string.
        assertEquals(context.getString(R.string.cannot_reg_text), saved.readText())
    }

    @Test
    fun extractedTextOpensOnTheResultScreenAndAnEditedPageIsSavedAsATextFileThatTheHomeLists() {
        DeviceDocuments.prepareStorage()
        val main = DeviceDocuments.launch(MainAct::class.java, null)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        Device.startProviders(context)
        val (activity, edit) = editorFor("internal_extract_text")
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).ivConfirm)

        // one page of text for the one scanned page; the recognizer can't start on this host
        waitFor("the result screen") { activity.shown<OcrResultFragment>()?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val result = activity.shown<OcrResultFragment>()!!
        val binding = result.mBinding as FragmentOcrResultBinding
        val page = result.childFragmentManager.fragments.filterIsInstance<ItemResultFragment>().single()
        val text = page.mBinding!!.edResult
        // With no recognizer available, the single page shows the cannot_reg_text string.
        assertEquals(context.getString(R.string.cannot_reg_text), text.text.toString())
        // the text takes no touch until Edit
        Device.touch(text)
        // Before Edit, a touch does not give the text field focus.
        assertTrue(!text.hasFocus())
        Device.touch(binding.lnEdit)
        assertTrue(text.hasFocus())
        text.setText("Total 42")
        // Save stores the edited text, which Copy, Share and Finish use below.
        Device.touch(binding.tvSave)
        // Copy and Share take the saved text
        Device.touch(binding.lnCopy)
        // Copy puts the saved text as the clip's first item.
        assertEquals("Total 42", context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        Device.touch(binding.lnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        // Share starts a chooser whose EXTRA_INTENT carries the text as EXTRA_TEXT.
        assertEquals("Total 42", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val saved = finishAs(result, "Receipt")
        waitFor("the text file") { saved.exists() && saved.readText().isNotEmpty() }
        assertEquals("Total 42", saved.readText())
        // The new text file shows on the home's first tab, which stayed open behind the scanner.
        waitFor("the file on the home") { homeRow(home, "Receipt.txt") != null }
    }

    /** The result screen's Finish, named in its dialog: the .txt file it saves. */
    private fun finishAs(result: OcrResultFragment, name: String): File {
        Device.touch((result.mBinding as FragmentOcrResultBinding).tvFinish)
        waitFor("the name dialog") { result.childFragmentManager.fragments.any { it is RenameDialog && it.view != null } }
        val rename = result.childFragmentManager.fragments.filterIsInstance<RenameDialog>().single().requireView()
        // The rename field is a TextInputLayout; its editText takes the name without an extension.
        rename.findViewById<TextInputLayout>(R.id.dialogRename_edt).editText!!.setText(name)
        DeviceDocuments.tap(rename.findViewById(R.id.dialogRename_rename))
        // The path is built here, not read back: the caller waits for Finish to write name plus
        // .txt in the base document folder.
        return File(context.getBaseDocumentFolder(), "$name.txt")
    }

    @Test
    fun aTextFileSavedInTheScannerAsksForARatingOnceBackOnTheHome() {
        DeviceDocuments.prepareStorage()
        val main = Robolectric.buildActivity(MainAct::class.java, null).setup().visible()
        // the scanner covers the home (its state saved) while the text is saved
        main.pause().saveInstanceState(Bundle()).stop()
        Device.startProviders(context)
        val (activity, edit) = editorFor("internal_extract_text")
        Device.touch((edit.mBinding as ScannerEditImageFragmentBinding).ivConfirm)
        waitFor("the result screen") { activity.shown<OcrResultFragment>()?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val result = activity.shown<OcrResultFragment>()!!
        val saved = finishAs(result, "Notes")
        // the file written, and its path back on the result screen, which counts it (the user leaves after that)
        waitFor("the text file") { saved.exists() && result.parentPath != null }
        backToTheHome(activity, main)
        // One rating dialog: a text file saved in the scanner also leads to the prompt on return.
        assertEquals(1, main.get().supportFragmentManager.fragments.filterIsInstance<RateAppDialog>().size)
        main.pause().stop().destroy()
    }

    /**
     * Returns the activity-scoped ScannerViewModel, creating it if none exists, so the picked
     * pictures and mode can be read.
     */
    private fun viewModelOf(activity: ScannerActivity) =
        androidx.lifecycle.ViewModelProvider(activity)[ScannerViewModel::class.java]
}
