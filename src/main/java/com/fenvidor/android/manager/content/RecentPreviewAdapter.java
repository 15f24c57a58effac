/*
 * Splits a file list into ViewPager pages, each a grid of rowCount by columnCount tiles, with at
 * most maxItemCount files shown overall. instantiateItem creates an empty vertical page and
 * fillPage fills it row by row. Each slot is mapped to a list position by itemIndexOf, which
 * reverses the order in right-to-left layouts. Filled tiles wire their buttons to the
 * OnItemActionListener, and their icon views are stored by page and slot so getViewAt can return
 * them. The three size fields are static, so every adapter instance shares them.
 */
package com.fenvidor.android.manager.content;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.manager.ThumbnailCache;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RecentPreviewAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Pixel width of the spacers beside each tile and height of the lines between rows, read once
     * in the constructor.
     */
    private int itemDivider;

    /**
     * Read by getCount, itemIndexOf, fillPage and hasItemAt; their product is the number of slots
     * per page.
     */
    static int rowCount, columnCount, maxItemCount;
    ArrayList<FileItem> items;
    /**
     * Icon views keyed by Point(x = page, y = slot within page); a rebuilt page overwrites its
     * earlier entries.
     */
    private Map<Point, View> viewCache;
    /**
     * Not assigned in this class; the menu open and close handlers read them only when clicked.
     */
    Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    private LayoutInflater inflater;
    /**
     * May be null; each click handler checks it before calling.
     */
    OnItemActionListener listener;
    Context context;

    public RecentPreviewAdapter(Context context, ArrayList<FileItem> items, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.viewCache = new HashMap<>(items.size());
        this.itemDivider = context.getResources().getDimensionPixelSize(R.dimen.recent_preview_item_divider);
    }

    /**
     * Returns page * slotsPerPage + slot, e.g. 2 rows, 3 columns, page 1, slot 4 gives 6 + 4 = 10.
     */
    private int itemIndexOf(int pageIndex, int index) {
        int i = this.columnCount * this.rowCount * pageIndex + index;
        // Right-to-left layouts count items from the last slot of the last page.
        if (LayoutDirectionUtil.isRtl(context)) {
            // With 2x3 pages and getCount() 3 there are 18 slots, so 10 becomes 17 - 10 = 7. With
            // 14 items, slot 0 of page 0 maps to 17, past the list end, and the bounds checks in
            // fillPage and hasItemAt hide it.
            i = (this.columnCount * this.rowCount * this.getCount() - 1) - i;
        }
        return i;
    }

    @Override
    public final int getCount() {
        // An empty list still yields one page, and fillPage makes every tile on it invisible.
        if (this.items.size() == 0) {
            return 1;
        }

        // Using a double makes the divisions round up instead of truncating. The count is the
        // smaller of the pages needed for the items and for the cap: 6 per page, 20 items, cap 15
        // gives min(4, 3) = 3.
        double pageSize = columnCount * rowCount;
        return (int) Math.ceil(items.size() / pageSize) > (int) Math.ceil(maxItemCount / pageSize) ?
                (int) Math.ceil(maxItemCount / pageSize) : (int) Math.ceil(items.size() / pageSize);
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page is
        // dropped and rebuilt, which re-reads the items and the favorite state.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = new LinearLayout(context);
        // -1 is MATCH_PARENT, so the page fills the pager.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // fillPage runs before the page is attached, so tile sizing uses the container's measured
        // size, not the page's own.
        fillPage(container, view, position);
        container.addView(view, 0);
        return view;
    }

    /**
     * Returns null for a slot that held no item or a page that has not been built yet.
     */
    public final View getViewAt(int pageIndex, int index) {
        return this.viewCache.get(new Point(pageIndex, index));
    }

    /**
     * Returns the items under the cap. If the list fits, the adapter's own list is returned, so
     * changing it changes the adapter's data; otherwise it returns a new list of the first
     * maxItemCount items.
     */
    public final ArrayList<FileItem> getVisibleItems() {
        ArrayList<FileItem> ret = new ArrayList<FileItem>();
        if (this.items == null || this.items.size() == 0) {
            return ret;
        }
        if (this.items.size() <= maxItemCount) {
            return this.items;
        } else {
            for (int i = 0; i < maxItemCount; ++i) {
                ret.add(this.items.get(i));
            }

            return ret;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, since instantiateItem returns the view itself.
        return (view == object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds rowCount rows of equal height, each holding columnCount tiles. Slot numbers run row *
     * columnCount + column, so with 3 columns, row 1, column 2 is slot 5.
     */
    private void fillPage(ViewGroup container, LinearLayout layout, int pageIndex) {
        for (int row = 0; row < rowCount; row++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 splits the page height evenly across the rows.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, 0);
            param.weight = 1;
            // Each row is set left-to-right so column placement stays fixed; the right-to-left
            // order comes only from itemIndexOf.
            ViewUtils.setLtr(linearLayout);
            linearLayout.setLayoutParams(param);

            layout.addView(linearLayout);

            for (int column = 0; column < columnCount; column++) {

                final View space = new View(context);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(itemDivider, -1);
                linearLayout.addView(space, spaceParams);

                // Inflated with no parent, so its sizing comes from rowParam below.
                final FrameLayout itemView = (FrameLayout) inflater.inflate(R.layout.recent_preview_item, null);
                // Width 0 with weight 1 gives every column an equal share, filled or not.
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(0, -1);
                rowParam.weight = 1;
                linearLayout.addView(itemView, rowParam);

                final int index = row * columnCount + column;
                final int itemIndex = itemIndexOf(pageIndex, index);

                // Rejects a negative position, one past the list end, or one beyond the cap;
                // rejected slots keep their space but are hidden.
                if (itemIndex >= 0 && this.items.size() > itemIndex && itemIndex < maxItemCount) {
                    ViewUtils.setRtl(itemView);
                    final FileItem item = this.items.get(itemIndex);
                    final View menubarView = itemView.findViewById(R.id.recent_preview_item_menubar);
                    final View titlebarView = itemView.findViewById(R.id.recent_preview_item_titlebar);
                    final View menuOpenView = itemView.findViewById(R.id.recent_preview_item_menu_open);
                    final View menuCloseView = itemView.findViewById(R.id.recent_preview_item_menu_close);
                    final ImageButton menuFavoriteView = itemView.findViewById(R.id.recent_preview_item_favorite_top_menu);
                    final View menuFavoriteView2 = itemView.findViewById(R.id.recent_preview_item_favorite_bottom_menu);
                    final ImageView iconView = itemView.findViewById(R.id.recent_preview_item_icon);

                    // The menu bar starts hidden; the open and close handlers swap it with the
                    // title bar.
                    menubarView.setVisibility(View.GONE);

                    // Only the icon is stored, under the unmirrored slot number, which is the same
                    // numbering getViewAt and hasItemAt take.
                    this.viewCache.put(new Point(pageIndex, index), iconView);

                    iconView.setContentDescription(item.file.getName());
                    iconView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item);
                            }
                        }
                    });
                    menuOpenView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            titlebarView.setVisibility(View.GONE);
                            menubarView.setVisibility(View.VISIBLE);
                            // The slide pair is chosen by layout direction, and the close handler
                            // below uses the mirror of each pair.
                            if (LayoutDirectionUtil.isRtl(context)) {
                                titlebarView.startAnimation(slideOutLeft);
                                menubarView.startAnimation(slideInLeft);
                            } else {
                                titlebarView.startAnimation(slideOutRight);
                                menubarView.startAnimation(slideInRight);
                            }
                        }
                    });
                    menuCloseView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            titlebarView.setVisibility(View.VISIBLE);
                            menubarView.setVisibility(View.GONE);
                            if (LayoutDirectionUtil.isRtl(context)) {
                                titlebarView.startAnimation(slideInRight);
                                menubarView.startAnimation(slideOutRight);
                            } else {
                                titlebarView.startAnimation(slideInLeft);
                                menubarView.startAnimation(slideOutLeft);
                            }
                        }
                    });
                    // Favorite state is read once, when the page is built. Both controls get the
                    // matching description, but only the top button gets the icon and selected
                    // state.
                    if (FavoriteUtils.isFavorite(this.context, item.file)) {
                        menuFavoriteView.setSelected(true);
                        menuFavoriteView.setImageResource(R.drawable.favorite_selected);
                        menuFavoriteView.setContentDescription(this.context.getString(R.string.delete_from_favorite));
                        menuFavoriteView2.setContentDescription(this.context.getString(R.string.delete_from_favorite));
                    } else {
                        menuFavoriteView.setSelected(false);
                        menuFavoriteView.setImageResource(R.drawable.favorite_unselected);
                        menuFavoriteView.setContentDescription(this.context.getString(R.string.add_to_favorite));
                        menuFavoriteView2.setContentDescription(this.context.getString(R.string.add_to_favorite));

                    }
                    // Both favorite controls make the same call with the bottom view and the top
                    // ImageButton, whichever one was clicked.
                    menuFavoriteView2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFavoriteToggle(menuFavoriteView2, menuFavoriteView, item);
                            }
                        }
                    });
                    menuFavoriteView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFavoriteToggle(menuFavoriteView2, menuFavoriteView, item);
                            }
                        }
                    });
                    // On these tiles Send is always shown and Upload is always hidden.
                    itemView.findViewById(R.id.recent_preview_item_menu_send).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.recent_preview_item_menu_send).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemSend(item);
                            }
                        }
                    });
                    itemView.findViewById(R.id.recent_preview_item_menu_upload).setVisibility(View.GONE);

                    TextView nameView = itemView.findViewById(R.id.recent_preview_item_name);
                    nameView.setText(item.name);
                    ViewUtils.resetLayoutDirection(nameView);

                    // Target thumbnail size is the container's measured size divided per slot:
                    // 1080x1200 with 3 columns and 2 rows gives 360x600. It is 0 if the container
                    // has not been measured yet.
                    final int avaliableWidth = container.getMeasuredWidth() / columnCount;
                    final int avaliableHeight = container.getMeasuredHeight() / rowCount;
                    ThumbnailCache.loadCachedThumbnail(this.context, item, iconView,
                            avaliableWidth, avaliableHeight);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the remaining
                    // tiles stay aligned to the grid.
                    itemView.setVisibility(View.INVISIBLE);
                }

                // Each tile has a spacer on both sides, so neighbouring tiles are 2 * itemDivider
                // apart and the row edges get one divider each.
                final View space2 = new View(context);
                LinearLayout.LayoutParams spaceParams2 = new LinearLayout.LayoutParams(itemDivider, -1);
                linearLayout.addView(space2, spaceParams2);

            }

            // Lines go only between rows, so n rows get n - 1 lines.
            if (row < rowCount - 1) {
                View vLine = new View(context);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(-1, itemDivider);
                layout.addView(vLine, spaceParams);
            }
        }

    }

    /**
     * Like fillPage, this also excludes items beyond maxItemCount.
     */
    public final boolean hasItemAt(int page, int index) {
        final int itemIndex = itemIndexOf(page, index);
        // With 14 items, 2x3 pages and a cap of 20 in a left-to-right layout, page 2 slot 1 maps
        // to 13 and returns true, while slot 2 maps to 14 and returns false.
        return itemIndex >= 0 && itemIndex < items.size() && itemIndex < maxItemCount;
    }
}
