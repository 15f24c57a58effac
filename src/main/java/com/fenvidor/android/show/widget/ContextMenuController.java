/*
 * Wraps a ContextMenuContainer to show, dismiss and query popup menus for a ShowActivity. Each
 * show call first closes and clears any menus already open and notifies ShowActivity. It then
 * records the menu id as current only when the container reports the menu was shown. isShowing
 * reads the container's menu list, and dismissContextMenu can skip one call through suppressNext.
 */
package com.fenvidor.android.show.widget;

import android.content.Context;
import android.view.View;

import com.fenvidor.android.common.widget.contextmenu.ContextMenuContainer;
import com.fenvidor.android.show.ShowActivity;

public final class ContextMenuController
{
	/**
	 * When true, the next dismissContextMenu call does nothing except reset this flag to false, so
	 * exactly one dismissal is skipped.
	 */
	private boolean suppressNext = false;
	protected ShowActivity activity;
	protected ContextMenuContainer menuContainer;

	/** Whether a context menu is open. */
	public final boolean isShowing()
	{
		return !this.menuContainer.hasNoMenus();
	}

	public final void dismissContextMenu()
	{
		if (!this.suppressNext)
		{
			// The current menu is dismissed first, and the container is cleared only if it still
			// holds menus afterwards.
			this.menuContainer.dismissCurrentMenu();
			if (!this.menuContainer.hasNoMenus())
			{
				this.menuContainer.clearMenus();
			}
		}
		else
		{
			this.suppressNext = false;
		}
	}

	public final void showContextMenu(int menuId, final View anchorView, final int top, final int left, int backgroundRes, Integer horizontalFlipOffset, Integer leftOffset)
	{
		// Closing earlier menus first keeps at most one menu open at a time.
		prepareContextMenu(menuId, false, false);
		if (this.menuContainer.showMenuAt(menuId, anchorView, top, left, backgroundRes, horizontalFlipOffset, leftOffset))
		{
			// Records the id only on success, so a failed show leaves no current menu id after the
			// clearing in prepareContextMenu.
			this.menuContainer.setCurrentMenuId(menuId);
		}
	}

	public final void showContextMenuAt(int containerId, final View parentView, final int top, final int left, int backgroundRes, boolean reserved, boolean forceDismiss)
	{
		this.prepareContextMenu(containerId, true, forceDismiss);
		
		if (this.menuContainer.showMenuAt(containerId, parentView, top, left, backgroundRes, Integer.valueOf(left), Integer.valueOf(backgroundRes)))
		{
			this.menuContainer.setCurrentMenuId(containerId);
		}
	}

	private void prepareContextMenu(int menuId, boolean forceHide, boolean skipActivitySetup)
	{
		if (!this.menuContainer.hasNoMenus())
		{
			this.menuContainer.dismissCurrentMenu();
			this.menuContainer.clearMenus();
		}
		
		ShowActivity.onContextMenuPrepare();
	}

	public final boolean hasMenuItem(int containerId, int viewId, int targetResId, int tabSourceId)
	{
		// The result comes from fitsOnScreen for targetResId and tabSourceId alone.
		return this.menuContainer.fitsOnScreen(2, targetResId, tabSourceId);
	}

	public ContextMenuController(Context context, int menuResId)
	{
		// The context must be a ShowActivity, or this cast throws ClassCastException.
		this.activity = (ShowActivity)context;
		this.menuContainer = new ContextMenuContainer(context, 7);
	}

	public final void clearContextMenu()
	{
		this.menuContainer.dismissCurrentMenu();
	}
}
