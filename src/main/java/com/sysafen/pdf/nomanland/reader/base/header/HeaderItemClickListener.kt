/*
 * Routes a click on a list row to one of three handlers, chosen by the integer given at
 * construction, and casts the holder and data to the types that branch expects, so the caller must
 * pair them to match. A path-header click hands the header's path to the header lambda on the
 * fragment reached through the holder's callback. A language click hands the item and its position
 * back to the language callback. The file-open branch builds an ACTION_VIEW intent from the
 * parcelled file details, records the chosen app in the static field on OpenFileDialogFragment and
 * asks that dialog to start it, undoing the record and showing a toast if that throws.
 */
package com.sysafen.pdf.nomanland.reader.base.header

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.sysafen.pdf.nomanland.reader.base.BaseFragment
import com.sysafen.pdf.nomanland.reader.base.dto.AppDataParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.HeaderDto
import com.sysafen.pdf.nomanland.reader.base.dto.LangDto
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.view.dialog.language.LanguageItemVH
import com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog.OpenFileAppVH
import com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog.OpenFileDialogFragment

/**
 * Shared click listener: 0 handles a path header, 1 a language item,
 * anything else opens a file with the chosen app.
 */
class HeaderItemClickListener(
    private val holder: BaseViewHolder<*>,
    private val data: Any,
    private val classId: Int
) : OnSClickListener() {
    override fun onSingleClick(view: View?) {
        when (classId) {
            0 -> {
                val headerHolder = holder as HeaderViewHolder
                // headerClickListener is nullable, so when the fragment has none set the click
                // does nothing.
                val headerDto = data as HeaderDto

                (headerHolder.callback.fragment as BaseFragment<*>).headerClickListener?.invoke(headerDto.path)
            }

            1 -> {
                val langItemHolder = holder as LanguageItemVH
                val langDto = data as LangDto

                // layoutPosition is read at click time, so it reflects the row's current place
                // even after items moved since binding.
                langItemHolder.callback.onClick(langDto, langItemHolder.layoutPosition)
            }

            else -> {
                val appActivityHolder = holder as OpenFileAppVH
                val appDataParcelable = data as AppDataParcelable

                // Kept so the catch block can put the static field back to what it held before
                // this click.
                val previousApp = OpenFileDialogFragment.lastOpenedApp
                try {
                    var intent: Intent? = null
                    // Without file details, intent stays null and is passed as null to
                    // startNewActivity.
                    if (appDataParcelable.openFileParcelable != null) {
                        val openFileAccessIntentImpl = appDataParcelable.openFileParcelable

                        val uri = openFileAccessIntentImpl?.uri
                        val type = openFileAccessIntentImpl?.mimeType
                        // A missing useNewStack counts as false.
                        val below4_4 = openFileAccessIntentImpl?.useNewStack ?: false
                        val className = openFileAccessIntentImpl?.className
                        val packageName = openFileAccessIntentImpl?.packageName

                        intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        // Lets the receiving app read the content uri without holding its own
                        // permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // setDataAndType is used because setData and setType each clear the other
                        // field.
                        intent.setDataAndType(uri, type)

                        // below4_4 holds useNewStack; when true the activity opens as its own
                        // document.
                        if (below4_4) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                        }

                        // Added in every case, so the target starts in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        // Only when both names are present is the intent pinned to that component;
                        // otherwise it stays implicit and the system resolves it.
                        if (className != null && packageName != null) {
                            intent.setClassName(packageName, className)
                        }
                    }

                    // Recorded before the launch; the previous value is restored if
                    // startNewActivity throws.
                    OpenFileDialogFragment.lastOpenedApp = appDataParcelable
                    (appActivityHolder.callback as OpenFileDialogFragment).startNewActivity(intent)
                } catch (e: Exception) {
                    OpenFileDialogFragment.lastOpenedApp = previousApp
                    // With a null view there is no context, so the failure shows nothing.
                    view?.context?.let { Toast.makeText(it, "Unable to open file", Toast.LENGTH_SHORT).show() }
                }
            }
        }

    }
}
