/*
 * Shows a one-line search prompt in an alert dialog and passes the entered query to a
 * SearchDialogListener when OK is pressed. The fragment is retained across configuration changes,
 * so onCreateDialog reattaches the view it already inflated and typed text survives a rotation.
 * onStart caches the OK button and validates the current text, then the text watcher keeps OK
 * enabled only while the trimmed text is non-empty. Keyboard showing and hiding come from
 * TFDialogFragment, which works on the EditText returned by getFocusableEditText.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.util.FileNameFilter;
import com.fenvidor.android.manager.util.TextLengthFilter;

public class SearchDialogFragment extends TFDialogFragment
        implements DialogInterface.OnClickListener, TextWatcher {
    public static final String TAG = "SearchDialogFragment";

    private View mDialogView;
    private transient Button mOkBtn;
    private EditText mEditText;
    private boolean mIsRestoringState;
    private String mQuery;
    private SearchDialogListener mListener;

    public SearchDialogFragment() {
        // Asks the base class to pop up the keyboard the first time the dialog starts or resumes.
        this.mShowKeyboardOnResume = true;
    }

    /**
     * If a fragment with TAG is already attached, for example after a rotation, only its listener
     * is replaced, so no second dialog appears. Any exception from show is printed and swallowed,
     * which leaves the caller with no dialog and no error.
     */
    public static final void showSearchDialogFragment(Activity activity, SearchDialogListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        SearchDialogFragment f = (SearchDialogFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new SearchDialogFragment();
            f.setOnDismissSearchDialogListener(listener);
            try {
                f.show(fm, TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            f.setOnDismissSearchDialogListener(listener);
        }
    }

    /**
     * Null or empty text disables OK. mQuery is overwritten only by valid text, so clearing the
     * field keeps the last non-empty query. mOkBtn stays null until onStart fetches it, so earlier
     * calls only update mQuery.
     */
    private void checkValidation(String text, boolean shouldNotice) {
        boolean isValid = !TextUtils.isEmpty(text);

        if (isValid) {
            this.mQuery = text;
        }

        if (this.mOkBtn != null) {
            this.mOkBtn.setEnabled(isValid);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.mIsRestoringState) {
            return;
        }

        try {
            String query = null;
            // The text is trimmed before validation. "  a " becomes "a" and enables OK. "   "
            // becomes empty and disables it.
            if (s != null && s.length() > 0) {
                String text = s.toString();
                if (text != null && text.length() > 0) {
                    query = text.trim();
                }
            }

            checkValidation(query, true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void setOnDismissSearchDialogListener(SearchDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public EditText getFocusableEditText() {
        return this.mEditText;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores clicks that arrive while the fragment is detached or not resumed, when
        // getActivity() or the view may be unusable.
        if (!isAdded() || !isResumed()) {
            return;
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 검색창에서 개행문자를 제거한다.
            String query = this.mEditText.getText().toString();
            query = query.replace("\n", "");  // lf
            query = query.replace("\r", "");  // cr
            query = query.replace("\t", "");
            this.mQuery = query;
            if (null != this.mListener) {
                this.mListener.onSearchQuery(this.mQuery);
            }
            // 키패드를 숨긴다.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0, null);

            dismiss();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel clears the query and does not notify the listener.
            this.mQuery = null;

            dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps mDialogView, mEditText and mQuery alive across rotation,
        // and onCreateDialog depends on that.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Activity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.search_title);
        builder.setNegativeButton(R.string.cancel, this);
        builder.setPositiveButton(R.string.ok, this);

        // When the dialog is rebuilt, the kept view is still a child of the old dialog's layout. A
        // view can have only one parent, so it must be detached before setView. If that throws,
        // the view is dropped and a new one is inflated below.
        if (this.mDialogView != null) {
            try {
                ViewGroup vgParent = (ViewGroup) this.mDialogView.getParent();
                if (vgParent != null) {
                    vgParent.removeView(this.mDialogView);
                }
                builder.setView(this.mDialogView);
            } catch (Exception e) {
                e.printStackTrace();
                this.mDialogView = null;
            }
        }

        if (this.mDialogView == null) {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.enter_text, null);
            this.mEditText = (EditText) view.findViewById(R.id.enter_text);
            this.mEditText.setHint(R.string.msg_search_hint);
            // The workaround branch replaces the whole input type with just the cap-words flag and
            // adds a private IME option.
            int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            this.mEditText.setInputType(type);
            if (BridgeWrapper.isImeWorkaroundNeeded()) {
                this.mEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                this.mEditText.setPrivateImeOptions("inputType=filename");
            }
            TextLengthFilter lengthFilter = new TextLengthFilter(context);
            FileNameFilter filter = new FileNameFilter(context);
            this.mEditText.setFilters(new InputFilter[]{lengthFilter, filter});
            builder.setView(view);

            // Restores a kept query with the cursor at its end, for example "abc" puts the
            // selection at 3.
            if (this.mQuery == null) {
                this.mEditText.setText("");
            } else {
                this.mEditText.setText(this.mQuery);
                this.mEditText.setSelection(this.mQuery.length());
            }

            this.mDialogView = view;
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The positive button exists only once the dialog is shown, so it is fetched here and not
        // in onCreateDialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            this.mOkBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        }

        if (this.mEditText != null) {
            checkValidation(this.mEditText.getText().toString(), false);
            // The watcher is added on every start and removed in onStop, so the retained EditText
            // never holds it twice.
            this.mEditText.addTextChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mEditText != null) {
            this.mEditText.removeTextChangedListener(this);
        }
    }

}
