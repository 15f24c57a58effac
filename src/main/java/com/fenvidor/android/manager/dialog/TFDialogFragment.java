/*
 * Base dialog fragment that shows and hides the soft keyboard for the EditText a subclass returns
 * from getFocusableEditText. The default null return turns all keyboard handling off.
 * mShowKeyboardOnResume is the shared request flag: it is set to ask for the keyboard, consumed by
 * showSoftKeyboard, cleared on pause and set again by the hide-result callback if the keyboard was
 * really open. When BridgeWrapper.isImeWorkaroundNeeded() is true, the request runs in onResume
 * instead of onStart. While the fragment is resumed, a UserPresentReceiver repeats the request
 * after the screen is unlocked.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.common.util.KeyboardUtils;

public class TFDialogFragment extends DialogFragment{

    /**
     * Starts at 0, which no real orientation uses, so the first checkAndShowKeyboard call only
     * records the orientation.
     */
    private int mOldOrientation;
    protected boolean mShowKeyboardOnResume;
    protected UserPresentReceiver mLockScreenReceiver;

    /**
     * If the orientation matches the last call, the keyboard is forced on. After a rotation the
     * flag keeps whatever the pause callback set. The keyboard is then shown after a 500 ms delay.
     */
    final void checkAndShowKeyboard() {
        int mCurrentOrientation = this.getActivity().getResources().getConfiguration().orientation;
        if (this.mOldOrientation == mCurrentOrientation) {
            this.mShowKeyboardOnResume = true;
        }
        this.mOldOrientation = mCurrentOrientation;
        showSoftKeyboard(true);
    }

    public EditText getFocusableEditText() {
        return null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = this.getDialog();
        // For a retained fragment, clearing the dismiss message stops the view teardown during
        // rotation from delivering a dismiss that would remove the fragment.
        if (dialog != null && this.getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume, and nulling it prevents a second unregister.
        if (this.mLockScreenReceiver != null) {
            this.getActivity().unregisterReceiver(this.mLockScreenReceiver);
            this.mLockScreenReceiver = null;
        }

        final Activity activity = this.getActivity();
        final View editText = this.getFocusableEditText();
        if (activity != null && editText != null) {
            // The flag is cleared first. The asynchronous result sets it again only on
            // RESULT_HIDDEN, meaning the keyboard was open, so the next resume reopens it only in
            // that case. If the fragment has already resumed by then, the keyboard is shown
            // without delay.
            this.mShowKeyboardOnResume = false;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 키보드가 숨겨졌으면 다시 보일 때 키보드를 띄운다.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, new ResultReceiver(new Handler()){
                @Override
                public void onReceiveResult(final int resultCode, final Bundle resultData) {
                    if (resultCode == InputMethodManager.RESULT_HIDDEN) {
                        TFDialogFragment.this.mShowKeyboardOnResume = true;
                        if (TFDialogFragment.this.isResumed()) {
                            TFDialogFragment.this.showSoftKeyboard(false);
                        }
                    } else {
                        TFDialogFragment.this.mShowKeyboardOnResume = false;
                    }
                }
            });
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        final View editText = this.getFocusableEditText();
        if (editText != null) {
            if (BridgeWrapper.isImeWorkaroundNeeded()) {
                this.checkAndShowKeyboard();
            }
            this.mLockScreenReceiver = new UserPresentReceiver(this, (byte) 0);
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            this.getActivity().registerReceiver(this.mLockScreenReceiver, filter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without the IME workaround the keyboard is requested here, and with it the request runs
        // in onResume.
        if (this.getFocusableEditText() != null) {
            if (!BridgeWrapper.isImeWorkaroundNeeded()) {
                this.checkAndShowKeyboard();
            }
        }
    }

    public void showSoftKeyboard(final boolean needDelay) {
        // Nothing happens unless a request is pending. The flag is consumed right after posting,
        // so each request shows the keyboard only once.
        if (!this.mShowKeyboardOnResume || this.getFocusableEditText() == null) {
            return;
        }

        Handler handler = new Handler();
        final TFDialogFragment fragment = this;
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The activity and EditText are checked again because the fragment may detach
                // during the 500 ms delay.
                Activity activity = fragment.getActivity();
                View editText = fragment.getFocusableEditText();
                if (activity != null && editText != null) {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    KeyboardUtils.showKeyboard(imm, editText, 0, null);
                }

            }
        }, needDelay ? 500 : 0);

        this.mShowKeyboardOnResume = false;
    }
}
