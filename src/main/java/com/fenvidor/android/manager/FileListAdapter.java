/*
 * Binds a list of FileItem entries to Android list rows in one of three layouts (plain list,
 * thumbnail or grid) and keeps a list of selected row positions. getView inflates or recycles a
 * row, caches its child views in a FileViewHolder, and tags the row with the position, sort key
 * and filter it last showed, so a thumbnail reloads when those change or the cache asks for it.
 * Most control clicks come to onClick, which reads the row position from the tapped view's tag and
 * hands the item to the matching listener. Selection changes are reported through the refresh
 * listener, and clear and sort keep selectedPositions in step with the items.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.TextViewUtils;
import com.fenvidor.android.manager.file.FileItem;
import com.fenvidor.android.manager.file.FileOperator;
import com.fenvidor.android.manager.file.FolderUpItem;
import com.fenvidor.android.manager.file.VirtualLocalRootFile;
import com.fenvidor.android.manager.util.FavoriteUtils;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The adapter is itself the click listener for row controls. Each control carries its row position
 * as a tag, which getView sets again on every bind so that a recycled row reports its current
 * item.
 */
public final class FileListAdapter extends ArrayAdapter<FileItem> implements View.OnClickListener
{
  /**
   * Built once from the constructor's context and used for every newly inflated row.
   */
  private LayoutInflater inflater;

  /**
   * Told of favorite toggles, with the item and its new checked state, both from the star checkbox
   * and from the grid menu's favorite entry.
   */
  public FileCheckListener checkListener;

  /**
   * Receives the item when the grid menu's share entry is tapped.
   */
  public FileSelectListener selectListener;

  /**
   * Receives the item when the grid menu's upload entry is tapped.
   */
  public FileActionListener actionListener;

  /**
   * When set, it decides whether the grid layout shows the share entry: the entry appears only for
   * items it reports as files.
   */
  public FileOperator fileOperator;

  /**
   * Called after selection changes made through select, toggleSelection or a row checkbox, so the
   * owner can redraw.
   */
  public Refreshable refreshListener;

  /**
   * Stored in each row's tag. A change since the row was last bound forces its thumbnail to
   * reload.
   */
  public int filterType;
  /** The storage the rows are on: 0 the device, 2 an online account. */
  public int storageType;

  private Context context;

  /**
   * The four slide animations are loaded once in the constructor and shared by every grid row's
   * menu open and close.
   */
  private Animation slideOutRight;

  private Animation slideInLeft;

  private Animation slideOutLeft;

  private Animation slideInRight;

  private Marker marker;

  /**
   * Hash of the last comparator given to sort, or 0 before any sort. It is compared with the row
   * tag to detect reordering.
   */
  private int sortBy;

  /**
   * Entries are adapter indices, not items. clear() empties the list; sort() moves each entry to
   * the new index of the item it selected.
   */
  public ArrayList<Integer> selectedPositions = new ArrayList<>();

  /**
   * Shows row checkboxes and hides the grid menu button. The check frame forwards taps only while
   * this is true.
   */
  public boolean checkable = false;

  /**
   * When false, favorite controls and their frames are hidden on ordinary rows.
   */
  public boolean showFavorites = false;

  /**
   * Controls delete button visibility on ordinary rows; the delete click itself does nothing here.
   */
  public boolean showDelete = false;

  /**
   * Read only when a row view is first inflated, so recycled rows keep the sub-description
   * visibility they got then.
   */
  public boolean showSubDesc = false;

  public boolean showMenu = true;

  /**
   * Forces the plain list row type, whatever viewMode says.
   */
  public boolean listLayout = false;

  /**
   * 0 gives the plain list and 2 gives thumbnails. 1 or any other value uses the grid row, but
   * only 1 wires up its slide-out menu.
   */
  public int viewMode = 0;

  // 1 = single selection, 2 = multiple selection
  public int selectionMode;

  /**
   * Selects every row except folder-up entries; for example, rows [up, a, b] give [1, 2]. Unlike
   * select, it does not call the refresh listener, so the caller must redraw.
   */
  public void selectAll()
  {
    // Cleared first so that repeated calls do not add the same index twice.
    selectedPositions.clear();

    for (int i = 0; i < getCount(); i++)
    {
      if (!(getItem(i) instanceof FolderUpItem))
      {
        selectedPositions.add(i);
      }
    }
  }

  /**
   * In single selection mode this replaces the current selection. Positions already selected are
   * not added twice. The refresh listener then redraws the rows and the bar, as toggleSelection does.
   */
  public void select(int position)
  {
    if (selectionMode == 1)
    {
      selectedPositions.clear();
    }

    if (!selectedPositions.contains(position))
    {
      selectedPositions.add(position);
    }

    if (refreshListener != null)
    {
      refreshListener.onRefresh();
    }
  }

  /**
   * Adds pos when it is absent and removes it when present. In single selection mode the list is
   * cleared first, so pos is then always absent and the call always ends with pos selected.
   */
  public void toggleSelection(int pos, boolean checked)
  {
    if (selectionMode == 1)
    {
      selectedPositions.clear();
    }

    if (!selectedPositions.contains(pos))
    {
      selectedPositions.add(pos);
    }
    else
    {
      // The cast makes List.remove(Object) remove the value pos rather than the element at index
      // pos. With [3, 7], removing 7 by index would be out of range.
      selectedPositions.remove((Object)pos);
    }

    if (refreshListener != null)
    {
      final FileItem file = (FileItem)getItem(pos);
      refreshListener.onRefresh();
    }
  }

  public FileListAdapter(Context context)
  {
    // -1 is passed as the row layout because getView inflates its own layouts and never uses the
    // superclass's. Multiple selection is set as the default below.
    super(context, -1);
    this.context = context;
    inflater = LayoutInflater.from(context);
    slideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

    slideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
    slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);

    selectionMode = 2;
  }

  /**
   * Also empties the selection, because the stored indices would otherwise point at whatever items
   * are added next.
   */
  public void clear()
  {
    super.clear();
    selectedPositions.clear();
  }

  /**
   * Depends only on the layout flags, not on the position, so all rows share one type at a time: 0
   * for list, 1 for thumbnail, 2 for grid.
   */
  @Override
  public int getItemViewType(int position)
  {
    if (listLayout)
    {
      return 0;
    }
    else if (viewMode == 0)
    {
      return 0;
    }
    else if (viewMode == 2)
    {
      return 1;
    }
    else
    {
      return 2;
    }
  }

  /**
   * Must cover the three values getItemViewType returns, so the list recycles a row only into a
   * view of the same layout.
   */
  public int getViewTypeCount()
  {
    return 3;
  }

  /**
   * Builds or rebinds one row. Every state-dependent child is set again on each call because a
   * recycled view still shows the previous row's state.
   */
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // These stay -1 for newly inflated rows. Positions are never negative, so the change test
    // below is always true for them and their thumbnail loads.
    int oldPosition = -1;
    int oldSortBy = -1;
    int oldFilterType = -1;

    final FileViewHolder holder;

    if (convertView == null)
    {
      holder = new FileViewHolder();

      final int type = getItemViewType(position);

      if (type == 0)
      {
        convertView = inflater.inflate(R.layout.filelist_item, null);
      }
      else if (type == 1)
      {
        convertView =
            inflater.inflate(R.layout.filelist_item_thumbnail, null);
      }
      else if (type == 2)
      {
        // Only the grid layout has the title bar and slide-out menu, so these holder fields stay
        // null for the other row types.
        convertView =
            inflater.inflate(R.layout.filelist_item_grid, null);
        holder.titleBar =
            convertView
                .findViewById(R.id.filelist_item_grid_title_bar);
        holder.menuBar =
            convertView
                .findViewById(R.id.filelist_item_grid_menu_bar);
        holder.menu =
            convertView.findViewById(R.id.filelist_item_grid_menu);
        holder.menuClose =
            convertView
                .findViewById(R.id.filelist_item_grid_menu_close);
        holder.menuFavorite =
            convertView
                .findViewById(R.id.filelist_item_grid_menu_favorite);
        holder.menuShare =
            convertView
                .findViewById(R.id.filelist_item_grid_menu_share);
        holder.menuUpload =
            convertView
                .findViewById(R.id.filelist_item_grid_menu_upload);
      }

      holder.frame =
          convertView.findViewById(R.id.filelist_item_frame);

      holder.nameView =
          (TextView)convertView.findViewById(R.id.filelist_item_name);
      holder.descView =
          (TextView)convertView.findViewById(R.id.filelist_item_desc);
      holder.subDescView =
          (TextView)convertView.findViewById(R.id.filelist_item_subdesc);
      holder.iconView =
          (ImageView)convertView.findViewById(R.id.filelist_item_icon);

      // Each control may be absent from a given layout and is null-checked. Controls that are
      // present route their clicks to onClick.
      holder.checkFrame =
          convertView.findViewById(R.id.filelist_item_check_frame);
      if (holder.checkFrame != null)
      {
        holder.checkFrame.setOnClickListener(this);
      }

      holder.check =
          (CheckBox)convertView.findViewById(R.id.filelist_item_check);
      if (holder.check != null)
      {
        holder.check.setOnClickListener(this);
      }

      holder.favoriteFrame =
          convertView.findViewById(R.id.filelist_item_favorite_frame);
      if (holder.favoriteFrame != null)
      {
        holder.favoriteFrame.setOnClickListener(this);
      }

      holder.favorite =
          convertView.findViewById(R.id.filelist_item_favorite);
      if (holder.favorite != null)
      {
        holder.favorite.setOnClickListener(this);
      }

      holder.delete =
          convertView.findViewById(R.id.filelist_item_delete);
      if (holder.delete != null)
      {
        holder.delete.setOnClickListener(this);
      }

      if (holder.subDescView != null)
      {
        if (showSubDesc)
        {
          holder.subDescView.setVisibility(View.VISIBLE);
        }
        else
        {
          holder.subDescView.setVisibility(View.GONE);
        }
      }

      // The tags are written for both new and recycled rows, so the next recycle compares against
      // what this bind showed.
      convertView.setTag(R.id.id_tag_position,
          Integer.valueOf(position));
      convertView.setTag(R.id.id_tag_viewholder, holder);

      convertView.setTag(R.id.id_tag_sortby, Integer.valueOf(sortBy));
      convertView.setTag(R.id.id_tag_filtertype,
          Integer.valueOf(filterType));
    }
    else
    {
      holder =
          (FileViewHolder)convertView
              .getTag(R.id.id_tag_viewholder);
      // The casts rely on the three tags written when the view was inflated.
      oldPosition =
          ((Integer)convertView.getTag(R.id.id_tag_position))
              .intValue();
      oldSortBy =
          ((Integer)convertView.getTag(R.id.id_tag_sortby))
              .intValue();
      oldFilterType =
          ((Integer)convertView.getTag(R.id.id_tag_filtertype))
              .intValue();
      convertView.setTag(R.id.id_tag_position,
          Integer.valueOf(position));
      convertView.setTag(R.id.id_tag_sortby, Integer.valueOf(sortBy));
      convertView.setTag(R.id.id_tag_filtertype,
          Integer.valueOf(filterType));
    }

    final FileItem item = (FileItem)getItem(position);
    final boolean enabled = isEnabled(position);

    if (holder.nameView != null)
    {
      TextViewUtils.setup(holder.nameView);
      holder.nameView.setEnabled(enabled);
      // A nonzero titleResId is a string resource that replaces the item's name.
      if (item.titleResId == 0)
      {
        holder.nameView.setText(item.name);
      }
      else
      {
        holder.nameView.setText(item.titleResId);
      }
    }

    if (holder.delete != null)
    {
      holder.delete.setTag(Integer.valueOf(position));
      holder.delete.setEnabled(enabled);
    }

    // A selected row gets the pressed color as a foreground overlay on a FrameLayout frame, or as
    // a background otherwise. Both branches set their state explicitly so a recycled view drops
    // the previous row's look.
    if (selectedPositions.contains(position))
    {
      if (holder.check != null)
      {
        holder.check.setTag(Integer.valueOf(position));
        holder.check.setEnabled(enabled);
        ((CheckBox)holder.check).setChecked(true);
      }

      if (holder.frame instanceof FrameLayout)
      {
        ((FrameLayout)holder.frame)
            .setForeground(new ColorDrawable(getContext()
                .getResources().getColor(
                    R.color.default_pressed)));
      }
      else
      {
        holder.frame.setBackgroundColor(getContext().getResources()
            .getColor(R.color.default_pressed));
      }
    }
    else
    {
      if (holder.check != null)
      {
        holder.check.setTag(Integer.valueOf(position));
        holder.check.setEnabled(enabled);
        ((CheckBox)holder.check).setChecked(false);
      }

      // An unselected row gets back the normal selectable drawable, or a transparent background.
      if (holder.frame instanceof FrameLayout)
      {
        ((FrameLayout)holder.frame)
            .setForeground(getContext().getResources().getDrawable(
                R.drawable.bg_selectable_item));
      }
      else
      {
        holder.frame.setBackgroundColor(getContext().getResources()
            .getColor(android.R.color.transparent));
      }
    }

    if (holder.checkFrame != null)
    {
      holder.checkFrame.setTag(Integer.valueOf(position));
    }

    if (holder.favorite != null)
    {
      holder.favorite.setTag(Integer.valueOf(position));
      holder.favorite.setEnabled(enabled);

      // The favorite view comes in two kinds. A plain indicator is shown only for favorites; a
      // CheckBox is checked, and its spoken label and the grid menu entry's label follow the
      // favorite status.
      if (FavoriteUtils.isFavorite(getContext(), item.file))
      {
        if (!(holder.favorite instanceof CheckBox))
        {
          holder.favorite.setVisibility(View.VISIBLE);
        }
        else
        {
          ((CheckBox)holder.favorite).setChecked(true);

          holder.favorite
              .setContentDescription(context
                  .getString(R.string.delete_from_favorite));
          if (holder.menuFavorite != null)
          {
            holder.menuFavorite.setContentDescription(context
                .getString(R.string.delete_from_favorite));
          }
        }
      }
      else
      {
        if (!(holder.favorite instanceof CheckBox))
        {
          holder.favorite.setVisibility(View.GONE);
        }
        else
        {
          ((CheckBox)holder.favorite).setChecked(false);

          holder.favorite.setContentDescription(context
              .getString(R.string.add_to_favorite));
          if (holder.menuFavorite != null)
          {
            holder.menuFavorite.setContentDescription(context
                .getString(R.string.add_to_favorite));
          }
        }
      }
    }

    if (holder.favoriteFrame != null)
    {
      holder.favoriteFrame.setTag(Integer.valueOf(position));
    }

    if (holder.iconView != null)
    {
      holder.iconView.setEnabled(enabled);
      if (getItemViewType(position) == 1)
      {
        boolean isChanged = false;
        // The thumbnail reloads only when this view last showed another position, sort or filter,
        // or when the cache asks for a refresh. For example, a view recycled from position 4 to 9
        // reloads.
        if (oldPosition != position || oldSortBy != sortBy
            || oldFilterType != filterType)
        {
          isChanged = true;
        }

        if (isChanged
            || ThumbnailCache.needsRefresh(getContext(),
                item, false))
        {
          // The list icon is swapped for a larger placeholder that shows until the thumbnail
          // arrives. Icons not listed here are used as they are.
          int defaultIcon = item.iconResId;
          if (defaultIcon == R.drawable.ic_file_doc)
          {
            defaultIcon = R.drawable.thumbnail_write;
          }
          else if (defaultIcon == R.drawable.ic_file_xls)
          {
            defaultIcon = R.drawable.thumbnail_calc;
          }
          else if (defaultIcon == R.drawable.ic_file_ppt)
          {
            defaultIcon = R.drawable.thumbnail_show;
          }
          else if (defaultIcon == R.drawable.ic_file_pdf)
          {
            defaultIcon = R.drawable.thumbnail_pdf;
          }
          else if (defaultIcon == R.drawable.ic_file_hwp)
          {
            defaultIcon = R.drawable.thumbnail_hwp;
          }
          else if (defaultIcon == R.drawable.ic_folder)
          {
            defaultIcon = R.drawable.thumbnail_folder;
          }
          else if (defaultIcon == R.drawable.ic_folder_up)
          {
            defaultIcon = R.drawable.thumbnail_folder_up;
          }

          ThumbnailCache.loadThumbnail(getContext(), item,
              position, holder.iconView, defaultIcon);
        }
      }
      else if (getItemViewType(position) == 2)
      {
        boolean isChanged = false;
        if (oldPosition != position || oldSortBy != sortBy
            || oldFilterType != filterType)
        {
          isChanged = true;
        }

        if (isChanged
            || ThumbnailCache.needsRefresh(getContext(),
                item, false))
        {
          // Grid placeholders follow the same mapping with grid-sized drawables, and they also
          // cover the phone and SD card icons.
          int defaultIcon = item.iconResId;
          if (defaultIcon == R.drawable.ic_file_doc)
          {
            defaultIcon = R.drawable.thumbnail_write_grid;
          }
          else if (defaultIcon == R.drawable.ic_file_xls)
          {
            defaultIcon = R.drawable.thumbnail_calc_grid;
          }
          else if (defaultIcon == R.drawable.ic_file_ppt)
          {
            defaultIcon = R.drawable.thumbnail_show_grid;
          }
          else if (defaultIcon == R.drawable.ic_file_pdf)
          {
            defaultIcon = R.drawable.thumbnail_pdf_grid;
          }
          else if (defaultIcon == R.drawable.ic_file_hwp)
          {
            defaultIcon = R.drawable.thumbnail_hwp_grid;
          }
          else if (defaultIcon == R.drawable.ic_folder)
          {
            defaultIcon = R.drawable.thumbnail_folder_grid;
          }
          else if (defaultIcon == R.drawable.ic_folder_up)
          {
            defaultIcon = R.drawable.thumbnail_folder_up_grid;
          }
          else if (defaultIcon == R.drawable.ic_device_phone)
          {
            defaultIcon = R.drawable.ic_device_phone_grid;
          }
          else if (defaultIcon == R.drawable.ic_sdcard)
          {
            defaultIcon = R.drawable.ic_sdcard_grid;
          }

          ThumbnailCache.loadThumbnail(getContext(), item,
              position, holder.iconView, defaultIcon);
        }
      }
      else
      {
        // -1 means no icon, and the image is then cleared so a recycled row does not keep the old
        // one.
        if (item.iconResId != -1)
        {
          final boolean isTablet =
              getContext().getResources().getBoolean(
                  R.bool.isTablet);
          // On tablets the phone icon is set without touching its alpha. Other icons are drawn at
          // half opacity when the row is disabled.
          if (item.iconResId == R.drawable.ic_device_phone
              && isTablet)
          {
            holder.iconView
                .setImageResource(R.drawable.ic_device_phone);
          }
          else
          {
            holder.iconView.setImageResource(item.iconResId);
            holder.iconView.setAlpha(enabled ? 1.0f : 0.5f);
          }
        }
        else
        {
          holder.iconView.setImageDrawable(null);
        }
      }
    }

    if (holder.descView != null)
    {
      holder.descView.setEnabled(enabled);
      final String desc =
          ManagerUtils.getFileDescription(getContext(), item);
      holder.descView.setText(desc);
      // An empty description hides the view, so it takes no space in the row.
      if (TextUtils.isEmpty(desc))
      {
        holder.descView.setVisibility(View.GONE);
      }
      else
      {
        holder.descView.setVisibility(View.VISIBLE);
      }
    }

    if (holder.subDescView != null)
    {
      holder.subDescView.setEnabled(enabled);
      if (item.subDesc != null)
      {
        holder.subDescView.setText(item.subDesc);
      }
    }

    // Grid with menu: the row starts with its title bar showing and the menu bar hidden, even if
    // the recycled view was left with its menu open.
    if (viewMode == 1)
    {
      // In this layout the favorite checkbox does not take taps itself; the menu's favorite entry
      // toggles it instead.
      holder.favorite.setClickable(false);
      holder.favorite.setOnClickListener(this);

      final FileItem menuItem = (FileItem)getItem(position);

      holder.titleBar.setVisibility(View.VISIBLE);
      holder.menuBar.setVisibility(View.GONE);

      holder.menu.setVisibility(View.VISIBLE);
      holder.menuFavorite.setVisibility(View.VISIBLE);
      holder.menuShare.setVisibility(View.VISIBLE);
      holder.menuUpload.setVisibility(View.VISIBLE);

      // Without a fileOperator, the share entry stays visible for every item.
      if (fileOperator != null)
      {
        if (fileOperator.isFile(menuItem.file))
        {
          holder.menuShare.setVisibility(View.VISIBLE);
        }
        else
        {
          holder.menuShare.setVisibility(View.GONE);
        }
      }
      // Upload is hidden in this layout whatever was set above.
      holder.menuUpload.setVisibility(View.GONE);

      // The menu listeners are created again on every bind so they capture this bind's holder.
      holder.menu.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          holder.titleBar.setVisibility(View.GONE);
          holder.menuBar.setVisibility(View.VISIBLE);

          // Slide directions are mirrored under right-to-left layouts.
          if (LayoutDirectionUtil.isRtl(getContext()))
          {
            holder.titleBar.startAnimation(slideOutRight);
            holder.menuBar.startAnimation(slideInRight);
          }
          else
          {
            holder.titleBar.startAnimation(slideOutLeft);
            holder.menuBar.startAnimation(slideInLeft);
          }

        }
      });

      // Closing the menu restores the title bar with the reverse animation pair for the current
      // layout direction.
      holder.menuClose.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          holder.titleBar.setVisibility(View.VISIBLE);
          holder.menuBar.setVisibility(View.GONE);

          if (LayoutDirectionUtil.isRtl(context))
          {
            holder.titleBar.startAnimation(slideInLeft);
            holder.menuBar.startAnimation(slideOutLeft);
          }
          else
          {
            holder.titleBar.startAnimation(slideInRight);
            holder.menuBar.startAnimation(slideOutRight);
          }
        }
      });

      holder.menuFavorite.setTag(Integer.valueOf(position));
      holder.menuShare.setTag(Integer.valueOf(position));
      holder.menuUpload.setTag(Integer.valueOf(position));

      holder.menuFavorite.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // The position is read from the entry's tag, which this bind set just above.
          final int position = ((Integer)v.getTag()).intValue();

          FileItem item = (FileItem)getItem(position);

          CheckBox cb = (CheckBox)(holder.favorite);

          // Toggles the checkbox by hand, updates the menu entry's spoken label, and reports the
          // new state, which is the opposite of the state read before. Nothing changes when no
          // checkListener is set.
          if (checkListener != null)
          {
            final boolean checked = cb.isChecked();
            if (!checked)
            {
              cb.setChecked(true);
              holder.menuFavorite.setContentDescription(context
                  .getString(R.string.delete_from_favorite));

            }
            else
            {
              cb.setChecked(false);
              holder.menuFavorite.setContentDescription(context
                  .getString(R.string.add_to_favorite));
            }

            checkListener.onFileChecked(item, !checked);

          }
        }
      });

      holder.menuShare.setOnClickListener(this);

      holder.menuUpload.setOnClickListener(this);

    }
    else
    {
      holder.favorite.setClickable(true);
    }

    // Applied after both branches so that clickability matches viewMode: the favorite control is
    // clickable unless the grid menu layout is in use.
    holder.favorite.setOnClickListener(this);
    holder.favorite.setClickable(viewMode != 1);

    // Virtual root entries and folder-up entries get no check, favorite, delete or menu controls;
    // selectAll also skips folder-up rows.
    if (item.file instanceof VirtualLocalRootFile)
    {
      if (holder.check != null)
      {
        holder.check.setVisibility(View.GONE);
      }

      if (holder.favorite != null)
      {
        holder.favorite.setVisibility(View.GONE);
      }

      if (holder.delete != null)
      {
        holder.delete.setVisibility(View.GONE);
      }

      if (holder.menu != null)
      {
        holder.menu.setVisibility(View.GONE);
      }
    }
    else if (item instanceof FolderUpItem)
    {
      if (holder.check != null)
      {
        holder.check.setVisibility(View.GONE);
      }

      if (holder.favorite != null)
      {
        holder.favorite.setVisibility(View.GONE);
      }

      if (holder.delete != null)
      {
        holder.delete.setVisibility(View.GONE);
      }

      if (holder.menu != null)
      {
        holder.menu.setVisibility(View.GONE);
      }
    }
    else
    {
      if (holder.check != null)
      {
        if (checkable)
        {
          holder.check.setVisibility(View.VISIBLE);
        }
        else
        {
          holder.check.setVisibility(View.GONE);
        }
      }

      if (holder.menu != null)
      {
        // The menu button is hidden while rows are checkable, so only one kind of control shows at
        // a time.
        if (checkable || !showMenu)
        {
          holder.menu.setVisibility(View.GONE);
        }
        else
        {
          holder.menu.setVisibility(View.VISIBLE);
        }
      }

      // A CheckBox favorite is made visible first and then hidden below when showFavorites is
      // false. A plain indicator keeps the visibility its favorite status gave it.
      if (holder.favorite != null
          && holder.favorite instanceof CheckBox)
      {
        holder.favorite.setVisibility(View.VISIBLE);
      }

      if (!showFavorites)
      {
        if (holder.favoriteFrame != null)
        {
          holder.favoriteFrame.setVisibility(View.GONE);
        }

        if (holder.favorite != null)
        {
          holder.favorite.setVisibility(View.GONE);
        }
      }
      else
      {
        if (holder.favoriteFrame != null)
        {
          holder.favoriteFrame.setVisibility(View.VISIBLE);
        }

        if (holder.favorite != null && holder.favorite instanceof CheckBox)
        {
          holder.favorite.setVisibility(View.VISIBLE);
        }
      }

      if (holder.delete != null)
      {
        if (showDelete)
        {
          holder.delete.setVisibility(View.VISIBLE);
        }
        else
        {
          holder.delete.setVisibility(View.GONE);
        }
      }
    }

    return convertView;
  }

  /**
   * Every row control registered with this adapter lands here. The view's id picks the action, and
   * its tag gives the row position set in getView.
   */
  public void onClick(View view)
  {
    final int id = view.getId();
    final int index = ((Integer)view.getTag()).intValue();
    final FileItem item = (FileItem)getItem(index);

    // A tap on the larger frame is passed to the checkbox inside it. performClick toggles the box
    // and calls this method again through the check branch, but only if the box is visible and
    // rows are checkable.
    if (id == R.id.filelist_item_check_frame)
    {
      final View check =
          view.findViewById(R.id.filelist_item_check);
      if (check.getVisibility() == View.VISIBLE && checkable)
      {
        check.setTag(Integer.valueOf(index));
        check.performClick();
      }
    }
    else if (id == R.id.filelist_item_check)
    {
      // The CheckBox has already toggled, so isChecked is its new state. In single selection mode
      // the list is cleared first, so checking keeps only this row and unchecking leaves nothing
      // selected.
      if (selectionMode == 1)
      {
        selectedPositions.clear();
      }

      if ((((CheckBox)view)).isChecked())
      {
        if (!selectedPositions.contains(Integer.valueOf(index)))
        {
          selectedPositions.add(Integer.valueOf(index));
        }
      }
      else
      {
        if (selectedPositions.contains(Integer.valueOf(index)))
        {
          selectedPositions.remove(Integer.valueOf(index));
        }
      }

      if (refreshListener != null)
      {
        refreshListener.onRefresh();
      }
    }
    else if (id == R.id.filelist_item_favorite_frame)
    {
      // Forwards the frame tap to the favorite control inside it, but only while that control is
      // visible and favorites are shown.
      final View favorite =
          view.findViewById(R.id.filelist_item_favorite);

      if (favorite.getVisibility() == View.VISIBLE
          && showFavorites)
      {
        favorite.setTag(Integer.valueOf(index));
        favorite.performClick();
      }
    }
    else if (id == R.id.filelist_item_favorite)
    {
      // The CheckBox has already toggled, so checked is its new state, and a newly checked star
      // plays a grow animation. Plain indicator favorites do nothing here.
      if (checkListener != null && view instanceof CheckBox)
      {
        CheckBox cb = (CheckBox)view;
        final boolean checked = cb.isChecked();
        if (checked)
        {
          if (getContext() != null)
          {
            Animation anim =
                AnimationUtils.loadAnimation(getContext(),
                    R.anim.center_grow);
            cb.startAnimation(anim);
          }

          cb.setContentDescription(context
              .getString(R.string.delete_from_favorite));
        }
        else
        {
          cb.setContentDescription(context
              .getString(R.string.add_to_favorite));
        }

        checkListener.onFileChecked(item, checked);
      }
    }
    else if (id == R.id.filelist_item_delete)
    {
      // no operation in common.
    }
    else if (id == R.id.filelist_item_grid_menu_share)
    {
      // Share and upload come only from the grid menu and pass the row's item to their listener
      // when one is set.
      if (selectListener != null)
      {
        selectListener.onFileSelected(item);
      }
    }
    else if (id == R.id.filelist_item_grid_menu_upload)
    {
      if (actionListener != null)
      {
        actionListener.onFileAction(item);
      }
    }
  }

  /**
   * Selection is kept by item rather than by index: the selected items are collected, the list is
   * sorted, and each item is looked up again. For example, with [c, a, b] and c at 0 selected, a
   * name sort gives [a, b, c] and the selection becomes [2].
   */
  public void sort(Comparator<? super FileItem> comparator)
  {
    // The hash stands in for the ordering in row tags. A different comparator object usually gives
    // a different hash, which makes recycled rows reload their thumbnails.
    sortBy = comparator.hashCode();
    ArrayList<FileItem> selected = new ArrayList<>();
    for (Integer pos : selectedPositions)
    {
      selected.add(getItem(pos));
    }
    super.sort(comparator);
    selectedPositions.clear();
    for (FileItem item : selected)
    {
      // getPosition returns the first equal item's index, so two equal selected items end up at
      // the same index.
      selectedPositions.add(getPosition(item));
    }
  }
}
