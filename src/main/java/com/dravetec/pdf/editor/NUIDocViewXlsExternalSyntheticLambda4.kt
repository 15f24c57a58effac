/*
 * Puts many unrelated click handlers behind one View.OnClickListener. switching_field picks the
 * case, and first and second carry that case's two captured values. Each case casts these values
 * to the types it needs, so a mismatched pairing fails with ClassCastException when clicked. The
 * cases cover deleting a worksheet, item clicks in several lists and view holders, paging through
 * the intro, an OCR language dialog and rotating a signature crop image.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.esafirm.imagepicker.adapter.FolderPickerAdapter
import com.esafirm.imagepicker.model.Folder
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTopDto
import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.OCRLanguage
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomEditItemVH
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top.BottomTopEditItemVH
import com.sysafen.pdf.nomanland.reader.databinding.ActivityIntroBinding
import com.sysafen.pdf.nomanland.reader.databinding.ActivityRequestStoragePmsBinding
import com.sysafen.pdf.nomanland.reader.databinding.CropImageActivityBinding
import com.sysafen.pdf.nomanland.reader.request_pms.RequestStoragePermissionActivity
import com.sysafen.pdf.nomanland.reader.request_pms.RequestStoragePermissionActivityOnCreate111
import com.sysafen.pdf.nomanland.reader.view.custom_share.AppShare
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareAppAdapter
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileAccountViewHolder
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FilePathViewHolder
import com.sysafen.pdf.nomanland.reader.view.intro.IntroActivity
import com.sysafen.pdf.nomanland.reader.view.scanner.EditImageFragment
import com.sysafen.pdf.nomanland.reader.view.scanner.EditImageFragmentExternalSyntheticLambda25
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.AlbumAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.ImageViewHolder
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.OCRLanguageAdapter
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.SelectedImageVH
import com.sysafen.pdf.nomanland.reader.view.sign.EditSignerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class NUIDocViewXlsExternalSyntheticLambda4(
    // Selects which listener body runs.
    @JvmField val switching_field: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (switching_field) {
            0 -> {
                val xls = first as NUIDocViewXls
                // Once the view is finished, clicks are ignored; otherwise the user is asked to
                // confirm before the sheet is deleted.
                if (!xls.mFinished) {
                    val tab = view as SheetTab
                    val sheetName = tab.text
                    val sheetNumber = tab.sheetNumber
                    val title = xls.context.getString(R.string.sodk_editor_delete_worksheet_q)
                    // Appends the tab's text, then a quote and " ?", to the prompt string.
                    val message = xls.context.getString(R.string.sodk_editor_do_you_want_to_delete_the_sheet) + sheetName + "\" ?"
                    val yes = xls.context.getString(R.string.sodk_editor_yes)
                    val no = xls.context.getString(R.string.sodk_editor_no)
                    // The sheet number is read from the tab now, so the confirm action targets the
                    // tab that was clicked.
                    val onYes = NUIDocViewXlsExternalSyntheticLambda9(xls, sheetNumber, 0)
                    // second must be the Activity that hosts the dialog.
                    Utilities.yesNoMessage(second as Activity, onYes, null, title, message, yes, no)
                }
            }
            1 -> {
                val adapter = first as FolderPickerAdapter
                val folder = second as Folder
                // Hands the clicked folder to the adapter's listener.
                adapter.folderClickListener.invoke(folder)
            }
            2 -> BottomEditItemVH.onItemClick(first as BottomEditItemVH, second as BottomListEditDto, view)
            3 -> BottomTopEditItemVH.onItemClick(first as BottomTopEditItemVH, second as BottomListEditTopDto, view)
            4 -> {
                val activity = first as RequestStoragePermissionActivity
                // Logs a click_allow event, tagged with the binding's class name, before the
                // permission step starts.
                TrackingCustom.trackingAction(activity, (second as ActivityRequestStoragePmsBinding).javaClass.name, "click_allow")
                // Runs the next step as a coroutine on the main thread, tied to the activity's
                // lifecycleScope, so it is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Main, block = RequestStoragePermissionActivityOnCreate111(activity, null))
            }
            5 -> {
                val adapter = first as ShareAppAdapter
                // share may be null; the callback then receives null instead of a package name.
                val share = second as AppShare?
                adapter.callBack.invoke(share?.packageName)
            }
            6 -> {
                val holder = first as FileAccountViewHolder
                val dto = second as CloudAccDto
                // adapterPosition is read at click time, so it reflects the holder's current place
                // in the adapter.
                holder.callback.onClick(dto, holder.adapterPosition)
            }
            7 -> {
                val holder = first as FilePathViewHolder
                val pair = second as Pair<*, *>
                // Uses layoutPosition here, where case 6 uses adapterPosition.
                holder.callback.invoke(pair, holder.layoutPosition)
            }
            8 -> {
                val binding = first as ActivityIntroBinding
                val activity = second as IntroActivity
                val viewPager = binding.viewPager
                // The last intro page moves on into the app.
                if (viewPager.currentItem == 2) {
                    activity.startFlowApp()
                } else {
                    // For example, from page 0 clicks move to 1 and then 2; a click on page 2
                    // starts the app flow instead.
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            }
            9 -> {
                val fragment = first as EditImageFragment
                // The IntRef holds the selected language index, shared with the selection
                // callback; because the same ref is captured for every click, the choice carries
                // over to the next time the dialog opens.
                val selectedLanguage = second as Ref.IntRef
                val languages = ArrayList<OCRLanguage>()
                // Every OCRLanguage value is listed, in declaration order.
                languages.addAll(OCRLanguage.values())
                val dialog = Dialog(fragment.requireContext(), com.sysafen.pdf.nomanland.reader.R.style.DialogStyle)
                dialog.setContentView(com.sysafen.pdf.nomanland.reader.R.layout.dialog_language_ocr)
                // The adapter is kept in an ObjectRef so the selection callback, built before the
                // adapter exists, can still reach it.
                val adapterRef = Ref.ObjectRef<OCRLanguageAdapter>()
                adapterRef.element = OCRLanguageAdapter(
                    languages,
                    selectedLanguage.element,
                    EditImageFragmentExternalSyntheticLambda25(fragment, selectedLanguage, adapterRef, dialog)
                )
                dialog.findViewById<RecyclerView>(com.sysafen.pdf.nomanland.reader.R.id.rv_ocr_language).adapter = adapterRef.element
                dialog.show()
            }
            10 -> {
                val holder = first as ImageViewHolder
                val path = second as String
                val callback = holder.callback
                // Without a callback the click does nothing; otherwise the path is passed to the
                // album's isItemSelected, and then to bindPayload on the callback's holder.
                if (callback != null) {
                    (callback.adapter as AlbumAdapter).isItemSelected.invoke(path)
                    (callback.viewHolder as ImageViewHolder).bindPayload(path)
                }
            }
            11 -> {
                val holder = first as SelectedImageVH
                val path = second as String
                // Passes the image path to the remove callback.
                holder.onRemoveCallback.invoke(path)
            }
            else -> {
                val currentRotate = first as Ref.IntRef
                val fragment = second as EditSignerFragment
                // Each click adds 90. Only values above 360 reset, so the steps run 90, 180, 270,
                // 360, then 0.
                currentRotate.element += 90
                if (currentRotate.element > 360) {
                    currentRotate.element = 0
                }
                // When mBinding is null, nothing rotates but the counter has still advanced.
                val mBinding = fragment.mBinding as CropImageActivityBinding?
                mBinding?.cropImageView?.rotateImage(currentRotate.element)
            }
        }
    }
}
