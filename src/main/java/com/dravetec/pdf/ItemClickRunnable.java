/*
 * Performs the parent ListView's item click for the row, using the position that SaveFileAdapter
 * stored in the row's holder; the row's parent must be a ListView.
 */
package com.dravetec.pdf;

import android.widget.ListView;

public final class ItemClickRunnable implements Runnable
{
  public final ChooseDocListItemView owner;
  public final ChooseDocListItemView view;
  @Override
  public final void run()
  {
    ((ListView) view.getParent()).performItemClick(view, owner.mItem.index, 0L);
  }
  public ItemClickRunnable(ChooseDocListItemView context,ChooseDocListItemView attrs)
  {
	owner = context;
    view = attrs;
  }
}
