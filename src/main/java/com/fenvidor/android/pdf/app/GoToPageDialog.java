/*
 * Builds a go-to-page prompt for a RenderView. The label shows the page count, the OK button
 * parses and range-checks the entered number before jumping there, and Enter in the field triggers
 * OK. Invalid input shows a toast and sets a one-shot flag that the dismiss override consumes, so
 * the dialog stays open for another try. show adds button styling and delayed focus with the soft
 * keyboard, and keeps OK disabled until the field has text.
 */
package com.fenvidor.android.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.pdf.lib.R;

public final class GoToPageDialog extends AlertDialog {
    private EditText pageEdit;
    private boolean suppressDismiss;

    public GoToPageDialog(final Context context, final RenderView renderView) {
        super(context);
        final GoToPageDialog dialog = this;
        final Resources resources = context.getResources();
        final View view = LayoutInflater.from(context).inflate(R.layout.tfp_go_to_page, null);
        TextView textView = view.findViewById(R.id.tfp_page_label);
        // Replaces the %1 placeholder in the layout's label text with the total page count.
        textView.setText(AppHelper.replaceSubstring(textView.getText().toString(), "%1", Integer.toString(renderView.getNumPages())));
        this.pageEdit = view.findViewById(R.id.tfp_page_edit);
        setTitle(R.string.tfp_menu_go_to_page);
        setView(view);
        setIcon(0);
        // Button -1 is the positive (OK) button, and it accepts 1 through getNumPages(). With 10
        // pages, entering 0 or 11 sets suppressDismiss and shows an error toast.
        setButton(-1, resources.getString(R.string.tfp_misc_ok), new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                int pageNum;
                try {
                    pageNum = Integer.parseInt(dialog.getPageEdit().getText().toString());
                    if (pageNum <= 0 || pageNum > renderView.getNumPages()) {
                        dialog.suppressDismiss = true;
                        Toast.makeText(context, R.string.tfp_err_invalid_page_num, Toast.LENGTH_LONG).show();
                        return;
                    } else if (pageNum != renderView.getPageNum()) {
                        ((InputMethodManager) dialog.getContext().getSystemService("input_method")).hideSoftInputFromWindow(dialog.getPageEdit().getWindowToken(), 0);
                        // Navigation happens only when the page differs from the current one, and
                        // the keyboard is hidden first.
                        renderView.gotoPage(pageNum, null, true, true);
                        renderView.updatePageToast(pageNum);
                        return;
                    } else {
                        // When the same page is entered there is no navigation; only the page
                        // toast is refreshed.
                        if (pageNum == renderView.getPageNum()) {
                            renderView.updatePageToast(renderView.getPageNum());
                            return;
                        }
                        return;
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric text, or a number outside the int range, also keeps the dialog
                    // open.
                    dialog.suppressDismiss = true;
                    Toast.makeText(context, R.string.tfp_err_invalid_page_num, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Button -2 is the negative (Cancel) button; it only hides the keyboard, and the dialog
        // then dismisses normally.
        setButton(-2, resources.getString(R.string.tfp_misc_cancel), new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                ((InputMethodManager) dialog.getContext().getSystemService("input_method")).hideSoftInputFromWindow(dialog.getPageEdit().getWindowToken(), 0);
            }
        });
        setCanceledOnTouchOutside(false);
        this.pageEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on key-up (action 1) of Enter (key code 66), returning false for
                // everything else so normal typing proceeds.
                if (event.getAction() != 1 || keyCode != 66) {
                    return false;
                }
                View okButton = dialog.getButton(-1);
                if (okButton != null) {
                    // performClick runs the same validation as tapping OK, including the dismiss
                    // suppression.
                    okButton.performClick();
                }
                return true;
            }
        });
    }

    EditText getPageEdit() {
        return this.pageEdit;
    }

    public void dismiss() {
        // Keeps the dialog open once after an invalid page number was entered.
        if (this.suppressDismiss) {
            this.suppressDismiss = false;
        } else {
            super.dismiss();
        }
    }

    public final void focusAndShowKeyboard() {
        View view = this.pageEdit;
        if (view != null) {
            final GoToPageDialog goToPageDialog = this;
            // Focus and the keyboard are requested 100 ms later through the field's message queue,
            // after the dialog window has appeared.
            view.postDelayed(new Runnable() {
                public final void run() {
                    goToPageDialog.getPageEdit().requestFocus();
                    KeyboardUtils.showKeyboard((InputMethodManager) goToPageDialog.getContext().getSystemService("input_method"), goToPageDialog.getPageEdit(), 0, null);
                }
            }, 100);
        }
    }

    public void show() {
        super.show();
        final GoToPageDialog goToPageDialog = this;
        // AlertDialog buttons are available only after super.show(), so button styling and lookups
        // happen here rather than in the constructor.
        Button button = getButton(-1);
        Button button2 = getButton(-2);
        if (button != null) {
            button.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
        if (button2 != null) {
            button2.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
        focusAndShowKeyboard();
        final Button okButton = button;
        // OK starts disabled, and the watcher enables it whenever the field is non-empty; each
        // call to show adds another watcher.
        okButton.setEnabled(false);
        this.pageEdit.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable editable) {
            }

            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                okButton.setEnabled(goToPageDialog.getPageEdit().getText().length() > 0);
            }
        });
    }
}
