/*
 * Lets the user type a file name and confirm a target folder in a FileBrowser view, which onCreate
 * wires up with its list adapter, text watcher and delayed refresh. Callers go through selfStart,
 * which stores the listener, kind, starting name and extension in companion fields before the
 * activity starts; the activity and enteredFilename read them later. The save button, the Enter
 * key and the IME Done action all pass through validateFilename. The save path then hands the
 * target file to exists with a MultiCallback, sends a refresh broadcast after two seconds and asks
 * the home fragment to reload. onDestroy reports onCancel unless a button already handled the
 * outcome or a uiMode change ended the activity early.
 */
package com.dravetec.pdf

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.artifex.solib.g
import com.sysafen.pdf.nomanland.reader.MainAct
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.dravetec.pdf.editor.BaseActivity
import com.dravetec.pdf.editor.Utilities
import com.sysafen.pdf.nomanland.reader.base.extension.setStatusBarColor
import com.lordedor.BGFind

class ChoosePathActivity : BaseActivity() {
    /**
     * Set when a uiMode change has already reported onCancel and finished the activity, so
     * onDestroy skips a second report.
     */
    var mFinishedEarly = false
    /**
     * Holds the configuration from onCreate or the last change, and is compared against the next
     * change.
     */
    lateinit var mLastConfiguration: Configuration

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, a uiMode change such as switching dark mode closes the chooser
            // and reports onCancel at once.
            if (newConfig.uiMode != mLastConfiguration.uiMode) {
                mListener?.onCancel()
                super.finish()
                mFinishedEarly = true
            }
        }
        // Stored as a copy, so later changes to the resources' configuration don't alter the saved
        // snapshot.
        mLastConfiguration = Configuration(resources.configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared browser only if it still belongs to this instance, so a newer
        // chooser's browser is kept.
        if (mBrowser?.mActivity === this) {
            mBrowser = null
        }
        if (!mFinishedEarly) {
            if (mListener != null) {
                // mUsedButton is true after save or cancel, so only other exits, such as the back
                // icon, report onCancel here.
                if (!mUsedButton) {
                    mListener!!.onCancel()
                }
                mListener = null
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.color_tab_view_home)
        TrackingCustom.trackingInitScreen(this, "act_save_screen")

        // Must be set here because onConfigurationChanged reads this lateinit field, and reading
        // it uninitialized throws.
        mLastConfiguration = Configuration(resources.configuration)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sodk_choose_path)
        val filename = mFilename
        val browser = findViewById<FileBrowser>(BGFind.getIdid("file_browser"))!!
        mBrowser = browser
        browser.mActivity = this
        val fileName = browser.mEditText
        // The field shows the name after Utilities.removeExtension. mStartingFilename keeps that
        // text so validateFilename can restore it after a rejected entry.
        if (filename != null && !filename.isEmpty()) {
            val newNoExt = Utilities.removeExtension(filename)
            browser.mStartingFilename = newNoExt
            fileName.setText(newNoExt)
        }
        fileName.setSelectAllOnFocus(true)
        fileName.addTextChangedListener(
            FileBrowserTextWatcher(
                browser
            )
        )

        val listView = browser.findViewById<ListView>(BGFind.getIdid("fileListView"))
        browser.mListView = listView
        browser.mListView.onItemClickListener =
            FileBrowserItemClickListener(browser)
        val adapter = SaveFileAdapter((browser.context as Activity).layoutInflater)
        browser.adapter = adapter
        browser.mListView.setAdapter(adapter)

        // The handler, first-update flag and DelayedAction are stored on the browser before
        // posting, so the action finds them set when it runs after onCreate.
        val handler = Handler()
        browser.mHandler = handler
        browser.mFirstUpdate = true
        browser.mUpdateFiles = DelayedAction(
            browser,
            3
        )
        handler.post(browser.mUpdateFiles)
        val saveButton = findViewById<TextView>(BGFind.getIdid("save_button"))!!
        // Copy-to-folder mode gets the copy label; every other kind gets the save label.
        if (mKind == CHOOSE_KIND_COPY_TO_FOLDER) saveButton.text =
            getString(BGFind.getIdstring("sodk_editor_copy_upper_first"))
        else saveButton.text = getString(BGFind.getIdstring("sodk_editor_save"))
        saveButton.setOnClickListener { view: View? ->
            if (validateFilename(this)) {
                Utilities.hideKeyboard(this)
                mUsedButton = true
                val name = enteredFilename
                // Requires the current directory to be a LocalAppFile; the cast throws otherwise.
                val directory: AppFile = FileBrowser.mDirectory as LocalAppFile
                val file: AppFile?
                if (!directory.directory) {
                    file = null
                } else {
                    // Copy of the current folder, turned into the target file inside it
                    file = AppFile.deserialize(AppFile.serialize(directory))
                    // Appends the entered name to the folder copy's extension and parentPath and
                    // makes it the name, so the copy describes the file to create in that folder.
                    file.extension += name
                    file.parentPath += name
                    file.name = name
                }
                file!!.exists(MultiCallback(this, file, false))

                // After the loop this holds the extension of the last entry in the browser's file
                // list, or stays empty when the list is empty.
                var extension = ""
                for (i in 0 until mBrowser!!.mFiles.size) {
                    extension = (mBrowser!!.mFiles[i] as LocalAppFile).extension
                }
                // Two seconds later an ACTION_REFRESH broadcast goes out, and it carries
                // KEY_EXTENSION only when the found extension contains a dot.
                Handler(Looper.myLooper()!!).postDelayed({
                    val intent =
                        Intent(ConfigurationForView.ACTION_REFRESH)
                    if (extension.contains("."))
                        intent.putExtra(ConfigurationForView.KEY_EXTENSION, extension)
                    sendBroadcast(intent)
                }, 2000L)

                // Any failure here is caught and printed, including a missing main activity or
                // home fragment hit by the !! operators.
                try {
                    val context = MyApp.getInstance().mainNewActivityContext?.get()
                    val mainAct: MainAct? = context as? MainAct
                    mainAct!!.homeFragment!!.reloadCurrentData(2500L)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }

        val cancelButton = findViewById<Button>(BGFind.getIdid("cancel_button"))!!
        cancelButton.setOnClickListener { view: View? ->
            Utilities.hideKeyboard(this)
            // Reports onCancel here and is marked as used, so onDestroy does not report it again.
            mListener?.onCancel()
            mUsedButton = true
            finish()

        }
        val ivBack = findViewById<ImageView>(BGFind.getIdid("imgHeaderBack"))!!
        ivBack.setOnClickListener { view: View? ->
            finish()
        }

        // Enter on a hardware keyboard validates, then clicks save, which validates again. An
        // invalid name returns false, so the key is not consumed.
        fileName.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(
                view: View,
                keyCode: Int,
                event: KeyEvent
            ): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!validateFilename(this@ChoosePathActivity)) {
                        return false
                    }

                    Utilities.hideKeyboard(this@ChoosePathActivity)
                    mUsedButton = true
                    saveButton.performClick()
                    return true
                }
                return false
            }
        })
        // The keyboard's Done action follows the same path as Enter.
        fileName.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!validateFilename(this@ChoosePathActivity)) {
                        return false
                    }

                    Utilities.hideKeyboard(this@ChoosePathActivity)
                    mUsedButton = true
                    saveButton.performClick()
                    return true
                }
                return false
            }
        })
    }

    companion object {
        private const val CHOOSE_KIND_SAVE_PDF_AS = 2
        const val CHOOSE_KIND_COPY_TO_FOLDER = 3
        @JvmField
        var mBrowser: FileBrowser? = null
        @JvmField
        var mListener: ChoosePathListener? = null
        @JvmField
        var mKind = 0
        @JvmField
        var mFilename: String? = null
        @JvmField
        var mUsedButton = false
        @JvmField
        var mExtension: String? = null

        @JvmStatic
        fun selfStart(
            activity: Activity,
            kind: Int,
            listener: ChoosePathListener?,
            inputFilename: String?
        ) {
            // The new activity reads these companion fields, so they are set before it is started.
            mListener = listener
            mKind = kind
            mFilename = inputFilename
            mUsedButton = false
            mExtension = g.q(inputFilename)
            val act = activity as AppCompatActivity
            val intent = Intent(activity, ChoosePathActivity::class.java)
            val action = { act.startActivity(intent) }
            val nextAction = { action() }
            // The interstitial is only shown when an ad id is set
            if ("".isNotBlank()) {
                AdCustomLayoutLoader.showInterAd(act, "", PushScreenAdsCallback(nextAction), null)
            } else {
                action()
            }

        }

        @JvmStatic
        val enteredFilename: String
            get() {
                // For example, text " report " gives "report.pdf" with the save-as-PDF kind,
                // "report.docx" with another kind and mExtension "docx", and "report" when no
                // extension is stored.
                val sb: StringBuilder = StringBuilder()
                sb.append(mBrowser!!.mEditText.text.toString().trim())
                if (mKind == CHOOSE_KIND_SAVE_PDF_AS) {
                    sb.append(".pdf")
                } else if (mExtension != null) {
                    sb.append(".$mExtension")
                }
                return sb.toString()
            }

        @JvmStatic
        fun validateFilename(activity: ChoosePathActivity): Boolean {
            val filename: String = enteredFilename
            // When g.z returns false, a message is shown and the field is reset to the starting
            // name and fully selected so the user can type again.
            if (!g.z(filename)) {
                Utilities.showMessage(
                    activity, "",
                    activity.getString(BGFind.getIdstring("sodk_editor_invalid_file_name"))
                )
                val startingFilename: String =
                    mBrowser!!.mStartingFilename
                val fileName: EditText = mBrowser!!.mEditText
                fileName.setText(startingFilename)
                fileName.setSelectAllOnFocus(true)
                fileName.selectAll()
                return false
            }
            return true
        }
    }
}
