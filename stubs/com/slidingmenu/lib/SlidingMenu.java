// Stand-in for the SlidingMenu library (an obfuscated copy, not served): the tablet home screen's side
// menu. The menu layout lies behind the window content; page 0 of the above view shows the menu, page 1
// the content. No drag gestures: the app moves between the two pages itself.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SlidingMenu extends FrameLayout {
    /** The above view: the window content, slid aside (page 0) or over the menu (page 1). */
    public final Above a;
    private final FrameLayout behind;
    private final ArrayList<View> selectables = new ArrayList<View>();
    private h_2 sizeListener;
    private e closedListener;
    private View selectedView;
    private boolean selectorEnabled;
    private boolean aboveTouchEnabled = true;
    private int behindWidth;
    private int aboveOffset;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new FrameLayout(context);
        a = new Above(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final class Above extends FrameLayout {
        /** Sliding is on. */
        public boolean g = true;
        private int currentItem = 1;

        Above(Context context) {
            super(context);
        }

        public void setCurrentItemInternal(int item, int velocity, boolean always) {
            if (item == currentItem && !always) {
                return;
            }
            currentItem = item;
            setTranslationX(item == 0 ? behindWidth : 0);
            if (item == 1 && closedListener != null) {
                closedListener.a();
            }
        }
    }

    /** The menu is showing. */
    public boolean d() {
        return a.currentItem == 0;
    }

    /** A view of the menu that can be the selected one. */
    public void a(View view) {
        selectables.add(view);
    }

    public void setSelectedView(View view) {
        selectedView = view;
        for (View v : selectables) {
            v.setSelected(selectorEnabled && v == view);
        }
    }

    public void setSelectorEnabled(boolean enabled) {
        selectorEnabled = enabled;
        setSelectedView(selectedView);
    }

    public void setSelectorDrawable(int resId) {
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setAboveOffsetRes(int resId) {
        aboveOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setSlidingEnabled(boolean enabled) {
        a.g = enabled;
    }

    public void setAboveTouchEnabled(boolean enabled) {
        aboveTouchEnabled = enabled;
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public void setContent(View content) {
        a.removeAllViews();
        a.addView(content);
    }

    public void setOnSizeChangedListener(h_2 listener) {
        sizeListener = listener;
    }

    public void setOnClosedListener(e listener) {
        closedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.a(w, h);
        }
    }
}
