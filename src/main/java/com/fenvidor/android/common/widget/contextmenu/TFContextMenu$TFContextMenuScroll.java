/*
 * Horizontal scroll view that holds a menu's item row. In right-to-left locales it scrolls to the
 * row's right end after the first measure pass that finds the row laid out. The menu's
 * scroll-pending flag limits this to once per menu. Clearing the flag stops later measures from
 * overriding the user's scroll position.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.LayoutDirectionUtils;

public class TFContextMenu$TFContextMenuScroll extends HorizontalScrollView{
    final TFContextMenu menu;
    public TFContextMenu$TFContextMenuScroll(TFContextMenu menu, Context context) {
        super(context);
        this.menu = menu;
        LayoutDirectionUtils.setLayoutDirectionCompat(this, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In right-to-left layouts, start scrolled to the right end once
        if (TFContextMenu.needsScroll(this.menu) && this.menu.itemContainer.getRight() > 0 && LayoutDirectionUtil.isRtl(getContext())) {
            scrollTo(this.menu.itemContainer.getRight(), menu.itemContainer.getTop());
            TFContextMenu.resetScrollPending(menu, false);
        }
    }
}
