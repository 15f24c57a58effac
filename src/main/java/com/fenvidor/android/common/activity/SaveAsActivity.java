/*
 * Collects a file name, a target directory and, optionally, a format choice, then hands the
 * combined path back to the caller as an activity result. onCreate reads intent extras to fill the
 * name field, the directory button and either a fixed extension label or a radio group of formats.
 * The group's checked-change listener keeps fileExtension and selectedRadioItemId in step with the
 * chosen button. Each edit revalidates the name and toggles the OK button, and the directory
 * button launches a chooser whose result replaces the directory and refreshes existingFileNames.
 * OK compares the full name case-insensitively against that list, asks before overwriting, then
 * returnResult builds and sends the result.
 */
package com.fenvidor.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.dialog.SaveAsRadioItem;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.util.FileNameFilter;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.util.TextLengthFilter;

import java.io.File;

public class SaveAsActivity extends LordedorActivity implements TextWatcher, View.OnClickListener {
    /**
     * Guards initRadioItems so the format buttons are added to the group at most once.
     */
    private boolean radioItemsLoaded = false;
    protected boolean selectFormat;
    protected String fileExtension;
    protected String initDir;
    private EditText fileNameText;
    private TextView extensionText;
    private RadioGroup radioGroup;
    private String initName;
    protected Button saveToButton;
    protected int selectedRadioItemId;
    private SaveAsRadioItem[] radioItems;
    /**
     * Set by the OK-click scan and cleared right after the overwrite dialog is shown, so each OK
     * press starts from false.
     */
    protected boolean duplicateFound = false;

    /**
     * Snapshot of entry names in the save directory, taken in onCreate and after each successful
     * directory choice; it is not refreshed at any other time.
     */
    protected String[] existingFileNames;
    /**
     * Uptime in milliseconds of the previous click, used by the debounce in onClick.
     */
    private long lastClickTime;
    /**
     * One toast is created lazily and reused, so repeated invalid keystrokes re-show the same
     * toast instead of queueing new ones.
     */
    private Toast invalidNameToast;
    /**
     * Becomes true only through the dialog's Yes button and is returned under "overwrited_file".
     */
    protected boolean overwriteFile = false;

    private RadioButton createRadioButton(SaveAsRadioItem infoprovider) {
        // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each button spans the group.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, ManagerUtils.getIconSizePx(this, 33));
        RadioButton radioButton = new RadioButton(this);
        radioButton.setLayoutParams(layoutParams);
        // The item id doubles as the view id. getSelectedExtension and onResume look
        // buttons up by it, so ids must be unique within the list.
        radioButton.setId(infoprovider.getId());
        // Title and listener are set inside try so a failing title resource only logs the stack
        // trace and the button is still returned.
        try {
            radioButton.setText(infoprovider.getTitleResId());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return radioButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit. Empty or whitespace-only text disables OK without a toast; otherwise
        // the name plus "." and fileExtension is checked, e.g. "report" with extension "txt" is
        // validated as "report.txt".
        boolean isValidFileName;

        String fileName = s.toString();

        if (TextUtils.isEmpty(fileName.trim()) || TextUtils.isEmpty(fileName)) {
            isValidFileName = false;
        } else {
            String extension = (fileExtension != null && fileExtension.length() > 0) ? "." + fileExtension : "";
            isValidFileName = StorageFileUtils.isValidFileName(fileName + extension);

            if (!isValidFileName) {
                if (invalidNameToast == null) {
                    invalidNameToast = Toast.makeText(this, R.string.msg_invalid_filename, Toast.LENGTH_SHORT);
                }
                invalidNameToast.show();
            }
        }

        // The OK button is looked up on each call, and its enabled state always follows the latest
        // text.
        Button button = (Button) findViewById(R.id.btn_save_as_ok);
        button.setEnabled(isValidFileName);
    }

    /**
     * Maps the checked button id back to a radio item by id and returns that item's extension
     * filter. Returns null when no item id matches the checked id (getCheckedRadioButtonId gives
     * -1 when nothing is checked) or when any exception is caught.
     */
    public final String getSelectedExtension() {
        try {
            RadioGroup r = radioGroup;
            int selectedId = r.getCheckedRadioButtonId();
            for (SaveAsRadioItem infoProvider : radioItems) {
                if (infoProvider.getId() == selectedId) {
                    return infoProvider.getExtensionFilter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies every incoming extra into the result so the caller gets its own keys back, then adds
     * the path, radio id and overwrite flag. The path is the trimmed directory, a separator, the
     * trimmed name and the extension, e.g. "/sdcard/Docs", "report" and fixed extension "txt" give
     * "/sdcard/Docs/report.txt". In format mode the selected extension filter is appended as is,
     * with no dot added here.
     */
    public final void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(getIntent());
        StringBuilder sb;
        if (selectFormat) {
            sb = new StringBuilder();
            sb.append(getSaveDirectory()).append(File.separator).append(getFileName());
            sb.append(getSelectedExtension());
        } else {
            sb = new StringBuilder();
            sb.append(getSaveDirectory()).append(File.separator).append(getFileName());
            if (fileExtension != null) {
                sb.append(".").append(fileExtension);
            }
        }
        returnIntent.putExtra("selected_dir", sb.toString());
        returnIntent.putExtra("selected_radio_item_id", selectedRadioItemId);
        returnIntent.putExtra("overwrited_file", overwriteFile);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void initRadioItems(int selectedItemIndex, SaveAsRadioItem[] arrayOfInfo) {
        if (radioItemsLoaded) {
            return;
        }
        for (SaveAsRadioItem infoProvider : arrayOfInfo) {
            radioGroup.addView(createRadioButton(infoProvider));
        }
        // The argument is matched against button ids, which are item ids, not list
        // positions. Checking fires the listener, which sets fileExtension and the extension
        // label.
        radioGroup.check(selectedItemIndex);
        radioItems = arrayOfInfo;
        radioItemsLoaded = true;
    }

    /**
     * Returns an empty array rather than null when the path is not a directory or listFiles
     * returns null, so the OK-click scan can iterate without a null check.
     */
    private String[] listExistingFiles() {
        File destination = new File(getSaveDirectory());
        if (destination.isDirectory()) {
            File[] existingFilesList = destination.listFiles();
            if (existingFilesList != null) {
                String[] existingFileNames = new String[existingFilesList.length];
                for (int i = 0; i < existingFilesList.length; i++) {
                    existingFileNames[i] = existingFilesList[i].getName();
                }
                return existingFileNames;
            }
        }
        return new String[0];
    }

    /**
     * The save location is read from the button label, so whatever text the button shows is the
     * directory used for listing and for the result.
     */
    private String getSaveDirectory() {
        return saveToButton.getText().toString().trim();
    }

    private String getFileName() {
        return fileNameText.getText().toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request code 0 is the directory chooser started in onClick. On RESULT_OK the chosen path
        // becomes the button label and the file list is re-read so duplicate checks use the new
        // directory; a cancelled choice leaves both unchanged.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String selectedDir = intent.getStringExtra("selected_dir").trim();
                    saveToButton.setText(selectedDir);
                    existingFileNames = listExistingFiles();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View viewId) {
        // Debounce shared by all three buttons: a click within 500 ms of the previous one is
        // ignored. lastClickTime is updated even for ignored clicks, so with clicks at 1000, 1400
        // and 1800 ms only the first one acts.
        long currentTime = SystemClock.uptimeMillis();
        long previousClickTime = lastClickTime;
        lastClickTime = currentTime;
        if (currentTime - previousClickTime <= 500L) {
            return;
        }
        if (viewId.getId() == saveToButton.getId()) {
            String currentSaveDirectory = getSaveDirectory();
            Intent currentIntent = getIntent();

            // The package restriction limits the intent to this app's own chooser. The current
            // directory becomes its start point, and title, office type (default 4) and dir tag
            // are forwarded from the caller's intent.
            Intent directoryIntent = new Intent("com.tf.intent.action.CHOOSE_DIRECTORY");
            directoryIntent.setPackage(this.getPackageName());
            directoryIntent.setAction("com.tf.intent.action.CHOOSE_DIRECTORY");
            directoryIntent.putExtra("title", currentIntent.getStringExtra("title"));
            directoryIntent.putExtra("init_dir", currentSaveDirectory);
            directoryIntent.putExtra("office_type", currentIntent.getIntExtra("office_type", 4));
            directoryIntent.putExtra("dir_tag", currentIntent.getStringExtra("dir_tag"));

            startActivityForResult(directoryIntent, 0);
        } else if (viewId.getId() == R.id.btn_save_as_ok) {
            String inputFileName;
            // The candidate name is built the same way returnResult builds the file part of the
            // path, but without the directory.
            if (selectFormat) {
                inputFileName = getFileName() + getSelectedExtension();
            } else {
                inputFileName = getFileName() + (fileExtension != null ? "." + fileExtension : "");
            }

            for (int i = 0; i < existingFileNames.length; i++) {
                // Comparison ignores case, so "Report.TXT" counts as a duplicate of an existing
                // "report.txt".
                if (existingFileNames[i].equalsIgnoreCase(inputFileName)) {
                    duplicateFound = true;
                    break;
                }
            }

            if (!duplicateFound) {
                returnResult();
            } else {
                // Yes sets overwriteFile and returns the result; No only dismisses the dialog and
                // leaves this screen open for another name or directory.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(R.string.save_as);
                alertDialog.setMessage(R.string.saveas_msg_existing_file);
                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        overwriteFile = true;
                        returnResult();
                    }
                });

                alertDialog.setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );

                alertDialog.show();
                // show does not block, so the flag is cleared immediately and the next OK press
                // scans afresh.
                duplicateFound = false;
            }
        } else if (viewId.getId() == R.id.btn_save_as_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_as);
        final Intent intent = getIntent();

        // A title resource id takes precedence over the title string; -1 marks it as absent, and
        // with neither extra the title is left unchanged.
        int titleResId = intent.getIntExtra("titleResId", -1);
        if (titleResId != -1) {
            setTitle(titleResId);
        } else {
            String title = intent.getStringExtra("title");
            if (title != null) {
                setTitle(title);
            }
        }

        fileNameText = (EditText) findViewById(R.id.file_name_enter_text);
        fileNameText.setHint(R.string.new_file_hint);
        fileNameText.addTextChangedListener(this);
        final TextLengthFilter input_name_filter = new TextLengthFilter(getApplication());
        final InputFilter fileNameFilter = new FileNameFilter(getApplication());
        // Input passes through the length filter first and then the file-name filter.
        fileNameText.setFilters(new InputFilter[]{input_name_filter, fileNameFilter});
        fileNameText.setPrivateImeOptions("com.pantech.skyime.noEmoji");

        if (BridgeWrapper.useFileNameInputType()) {
            fileNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            fileNameText.setPrivateImeOptions("inputType=filename");
        }

        extensionText = (TextView) findViewById(R.id.manager_file_extension);

        saveToButton = (Button) findViewById(R.id.btn_save_to);
        saveToButton.setOnClickListener(this);

        Button button = (Button) findViewById(R.id.btn_save_as_ok);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.actionbar_item_bg);

        button = (Button) findViewById(R.id.btn_save_as_cancel);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.actionbar_item_bg);

        selectFormat = intent.getBooleanExtra("is_select_format", false);

        if (selectFormat) {
            findViewById(R.id.file_type).setVisibility(View.VISIBLE);

            selectedRadioItemId = intent.getIntExtra("selected_radio_item_id", 0);
            Bundle bundle = intent.getBundleExtra("radio_item_list");
            // The bundle under "radio_item_list" must carry a parcelable array; a missing array
            // fails fast with a NullPointerException, and an element that is not a SaveAsRadioItem
            // throws ClassCastException in the cast below.
            Parcelable[] arrayOfParcelable = bundle.getParcelableArray("radio_item_list_bundle");
            if (arrayOfParcelable == null) {
                throw new NullPointerException("INTENT_EXTRA_SAVEAS_RADIO_ITEM_LIST should not be null");
            }
            radioItems = new SaveAsRadioItem[arrayOfParcelable.length];
            for (int i = 0; i < arrayOfParcelable.length; i++) {
                radioItems[i] = ((SaveAsRadioItem) arrayOfParcelable[i]);
            }
            fileExtension = getSelectedExtension();

        } else {
            findViewById(R.id.file_type).setVisibility(View.GONE);
            fileExtension = intent.getStringExtra("extension");
        }

        initName = intent.getStringExtra("init_name");
        if (initName != null) {
            initName = initName.trim();
        }

        // Falls back to the platform default path; trimming after the fallback means both sources
        // are trimmed.
        initDir = intent.getStringExtra("init_dir");
        if (initDir == null) {
            initDir = BridgeWrapper.getDefaultPath();
        }
        initDir = initDir.trim();

        radioGroup = (RadioGroup) findViewById(R.id.manager_extensions_radio_group);
        // Registered before initRadioItems so that its check call pushes the chosen extension into
        // fileExtension, the label and selectedRadioItemId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fileExtension = getSelectedExtension();
                getExtensionText(SaveAsActivity.this).setText(fileExtension);
                selectedRadioItemId = checkedId;
            }
        });

        if (selectFormat) {
            initRadioItems(selectedRadioItemId, radioItems);
        } else {
            fileExtension = fileExtension;
            // In fixed-extension mode the label shows a leading dot; with no extension it is
            // blank.
            extensionText.setText(fileExtension != null ? ("." + fileExtension) : "");
        }

        String initialFileName = initName;
        if (initialFileName != null) {
            // Strips only the last extension: "notes.backup.txt" becomes "notes.backup". A name
            // like ".profile" is kept whole because an index of 0 is not greater than 0.
            int extIndex = initialFileName.lastIndexOf('.');
            if (extIndex > 0) {
                initialFileName = initialFileName.substring(0, extIndex);
            }
        }
        fileNameText.setText(initialFileName != null ? initialFileName : "");
        // Places the cursor after the prefilled name.
        fileNameText.setSelection(fileNameText.length());
        saveToButton.setText(initDir);
        // Initial snapshot for duplicate checks, taken after the directory label is set because
        // listExistingFiles reads the label.
        existingFileNames = listExistingFiles();

        // Touching outside the window does not dismiss this screen.
        setFinishOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Static accessors let the anonymous listener and runnable reach the views through an explicit
     * instance.
     */
    public static EditText getFileNameText(SaveAsActivity saveAsActivity) {
        return saveAsActivity.fileNameText;
    }

    public static TextView getExtensionText(SaveAsActivity saveAsActivity) {
        return saveAsActivity.extensionText;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the selection to the start when the screen loses focus.
        fileNameText.setSelection(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects the whole name on each resume, so typing replaces it.
        fileNameText.setSelection(0, fileNameText.length());

        // Button titles are reapplied on every resume and, in right-to-left layouts, aligned to
        // the view start. Buttons are found by item id, which matches because createRadioButton
        // uses the item id as the view id.
        if (radioItems != null) {
            for (SaveAsRadioItem provider : radioItems) {
                RadioButton radioButton = (RadioButton) findViewById(provider.getId());
                try {
                    radioButton.setText(provider.getTitleResId());
                    if (LayoutDirectionUtil.isRtl(this)) {
                        radioButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting to the name field runs the focus request and keyboard call on the UI thread 500
        // ms after onStart.
        fileNameText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFileNameText(SaveAsActivity.this).requestFocus();
                InputMethodManager imm = (InputMethodManager) SaveAsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                KeyboardUtils.showKeyboard(imm, getFileNameText(SaveAsActivity.this), 0, null);
            }
        }, 500L);
    }
}
