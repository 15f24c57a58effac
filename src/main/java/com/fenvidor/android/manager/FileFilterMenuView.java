/*
 * Provides a six-button filter bar (all, write, calc, show, pdf, hwp) that highlights one choice
 * and reports its index, 0 to 5, to an IndexListener. The constructor inflates
 * R.layout.file_filter into this frame and registers this object as the click, long-click and
 * focus handler for all six buttons. A click maps the button to its index and calls setFileFilter,
 * which clears every selection, selects the matching button and notifies the listener. A long
 * press shows the button's content description in a toast, and focus is mirrored as pressed state.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvidor.android.manager.viewer.R;

public class FileFilterMenuView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener,
                                                               View.OnFocusChangeListener {

    private View allView;

    private View writeView;

    private View calcView;

    private View showView;

    private View pdfView;

    private View hwpView;

    /**
     * Hint toast currently shown by a long press, kept so it can be cancelled.
     */
    private Toast toast;

    private IndexListener fileFilterListener;

    /**
     * Index chosen by the last click, 0 (all) at first. Only onClick writes it, so calling
     * setFileFilter directly changes the highlight without changing this value.
     */
    private int fileFilter = 0;

    public FileFilterMenuView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.file_filter, this);
        allView = v.findViewById(R.id.file_filter_all);
        allView.setOnClickListener(this);
        allView.setOnLongClickListener(this);
        allView.setOnFocusChangeListener(this);
        calcView = v.findViewById(R.id.file_filter_calc);
        calcView.setOnClickListener(this);
        calcView.setOnLongClickListener(this);
        calcView.setOnFocusChangeListener(this);
        showView = v.findViewById(R.id.file_filter_show);
        showView.setOnClickListener(this);
        showView.setOnLongClickListener(this);
        showView.setOnFocusChangeListener(this);
        writeView = v.findViewById(R.id.file_filter_write);
        writeView.setOnClickListener(this);
        writeView.setOnLongClickListener(this);
        writeView.setOnFocusChangeListener(this);
        pdfView = v.findViewById(R.id.file_filter_pdf);
        pdfView.setOnClickListener(this);
        pdfView.setOnLongClickListener(this);
        pdfView.setOnFocusChangeListener(this);
        hwpView = v.findViewById(R.id.file_filter_hwp);
        hwpView.setOnClickListener(this);
        hwpView.setOnLongClickListener(this);
        hwpView.setOnFocusChangeListener(this);
        hwpView.setVisibility(View.VISIBLE);
        // Runs before any listener can be set, so the initial selection of all fires no callback.
        setFileFilter(fileFilter);
    }

    /**
     * A click on a view other than the six leaves fileFilter as it was but still re-applies it and
     * notifies the listener. Clicking the button that is already selected also notifies.
     */
    @Override
    public void onClick(View v) {
        if (v == allView) {
            fileFilter = 0;
        }
        else if (v == writeView) {
            fileFilter = 1;
        }
        else if (v == calcView) {
            fileFilter = 2;
        }
        else if (v == showView) {
            fileFilter = 3;
        }
        else if (v == pdfView) {
            fileFilter = 4;
        }
        else if (v == hwpView) {
            fileFilter = 5;
        }
        setFileFilter(fileFilter);
    }

    /**
     * Cancels a pending hint toast so it does not stay on screen after the bar leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Mirrors focus as pressed state, so buttons reached by keyboard or D-pad look pressed while
     * focused.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == allView) {
            allView.setPressed(hasFocus);
            return;
        }
        if (v == writeView) {
            writeView.setPressed(hasFocus);
            return;
        }
        if (v == calcView) {
            calcView.setPressed(hasFocus);
            return;
        }
        if (v == showView) {
            showView.setPressed(hasFocus);
            return;
        }
        if (v == pdfView) {
            pdfView.setPressed(hasFocus);
            return;
        }
        if (v == hwpView) {
            hwpView.setPressed(hasFocus);
            return;
        }
    }

    /**
     * Returns false when the view has no content description, so the long press is not consumed.
     * Otherwise it shows the description as a short toast, cancelling any earlier one first so
     * hints do not queue up.
     */
    @Override
    public boolean onLongClick(View v) {
        CharSequence desc = v.getContentDescription();
        if (TextUtils.isEmpty(desc)) {
            return false;
        }
        else {
            int[] locations = new int[2];
            Rect displayFrame = new Rect();
            v.getLocationOnScreen(locations);
            v.getWindowVisibleDisplayFrame(displayFrame);
            Context context = getContext();
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
            // The y offset reduces to displayFrame.top minus half the view height. For a view at y
            // 400, a frame top of 50 and a height of 80, that gives 400 - 350 - 40 = 10. x is the
            // view's left edge on screen.
            toast.setGravity(Gravity.TOP | Gravity.LEFT,
                             locations[0],
                             locations[1] - (locations[1] - displayFrame.top) -
                                     (v.getHeight() / 2));
            toast.show();
            return true;
        }
    }

    /**
     * A type outside 0 to 5 leaves every button unselected but is still passed to the listener.
     */
    public void setFileFilter(int type) {
        View v = null;
        allView.setSelected(false);
        writeView.setSelected(false);
        calcView.setSelected(false);
        showView.setSelected(false);
        pdfView.setSelected(false);
        hwpView.setSelected(false);
        switch (type) {
            case 0:
                v = allView;
                break;
            case 1:
                v = writeView;
                break;
            case 2:
                v = calcView;
                break;
            case 3:
                v = showView;
                break;
            case 4:
                v = pdfView;
                break;
            case 5:
                v = hwpView;
                break;
        }
        if (v != null) {
            v.setSelected(true);
        }
        if (fileFilterListener != null) {
            fileFilterListener.onIndexChanged(type);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops notifications.
     */
    public void setFileFilterMenuClickListener(IndexListener listener) {
        fileFilterListener = listener;
    }
}
