package com.dravetec.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sysafen.pdf.nomanland.reader.R;

/**
 * The explorer's sort menu: a panel of four buttons (name, date, type, size). The pressed one is selected, the
 * others not, and mListener is told; a tap on the panel beside the buttons closes it.
 */
public class SortOrderMenu extends LinearLayout {
    public static final int SORT_NAME = 0;
    public static final int SORT_DATE = 1;
    public static final int SORT_TYPE = 2;
    public static final int SORT_SIZE = 3;

    /** Told of the order picked. */
    public interface Listener {
        void onSortOrder(int order);
    }

    public View mSortNameButton;
    public View mSortDateButton;
    public View mSortTypeButton;
    public View mSortSizeButton;
    public int mSortOrder = SORT_NAME;
    public Listener mListener;

    public SortOrderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSortNameButton = findViewById(R.id.sort_name_button);
        mSortDateButton = findViewById(R.id.sort_date_button);
        mSortTypeButton = findViewById(R.id.sort_type_button);
        mSortSizeButton = findViewById(R.id.sort_size_button);
        mSortNameButton.setOnClickListener(new MenuClickListener(this, 0));
        mSortDateButton.setOnClickListener(new MenuClickListener(this, 1));
        mSortTypeButton.setOnClickListener(new MenuClickListener(this, 2));
        mSortSizeButton.setOnClickListener(new MenuClickListener(this, 3));
        setOnTouchListener(new SortOrderTouchListener(this, getContext()));
        mSortNameButton.setSelected(true);
    }

    /** Selects button (one of the four), records its order, closes the menu and tells the listener. */
    public static void updateSortButtons(SortOrderMenu menu, View button) {
        View[] buttons = {menu.mSortNameButton, menu.mSortDateButton, menu.mSortTypeButton, menu.mSortSizeButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(buttons[i] == button);
            if (buttons[i] == button) menu.mSortOrder = i;
        }
        menu.setVisibility(View.GONE);
        if (menu.mListener != null) menu.mListener.onSortOrder(menu.mSortOrder);
    }

    /** The gestures on the menu's panel; id 0 (the SortOrderTouchListener's): a single tap closes the menu. */
    public static final class GestureListenerAdapter extends GestureDetector.SimpleOnGestureListener {
        public final SortOrderTouchListener owner;
        public final int id;

        public GestureListenerAdapter(SortOrderTouchListener owner, int id) {
            this.owner = owner;
            this.id = id;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (id == 0) owner.sortOrderMenu.setVisibility(View.GONE);
            return true;
        }
    }
}
