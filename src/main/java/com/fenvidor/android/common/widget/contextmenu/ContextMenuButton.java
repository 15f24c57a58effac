/*
 * A text button used as one item of a context menu, built on TouchTextButton. setLabel styles the
 * inherited label with side padding based on screen density, vertical padding and minimum sizes
 * from resources, and centered single-line text in the color and size that setUISet assigns. On a
 * click in modeNone, which is the starting mode, the click goes to the superclass handler. In
 * anchored mode it works out a screen position from the container's anchor or from the parent view
 * instead. In every branch the container's current menu is then dismissed.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.widget.actionitem.TouchTextButton;

final class ContextMenuButton extends TouchTextButton 
{
	private final int defaultWidth = 100;
	private final int defaultHeight = 100;
	final ContextMenuContainer container;
	private final int modeNone = 1;
	private final int modeAnchored = 2;
	private ContextMenuCallback callback = null;
	private int mode = 1;

	public ContextMenuButton(ContextMenuContainer menuContainer,
			Context context, int actionId, int actionStyle, String actionTitle,
			Drawable icon, Integer subMenuId) 
	{
		// The superclass receives null for its last two arguments, so the icon and subMenuId
		// passed here are not forwarded.
		super(context, actionId, actionStyle, actionTitle, null, null);
		this.container = menuContainer;

		{
			// Zero padding on the button leaves the spacing to the label padding set in setLabel.
			this.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public final void setLabel(String title)
    {
        int textPadding;
        // Screens denser than 240 dpi get 12 px of side padding and all others get 6. For example,
        // 320 dpi gives 12, while exactly 240 gives 6.
        if (240 < getContext().getResources().getDisplayMetrics().densityDpi) {
        	textPadding = 12;
        } else {
        	textPadding = 6;
        }
        this.mLabel.setPadding(textPadding, (int)ContextMenuDimens.getItemVerticalPadding(getContext()), textPadding, (int)ContextMenuDimens.getItemVerticalPadding(getContext()));
        this.mLabel.setSingleLine(true);
        this.mLabel.setText(title);
        this.mLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.mLabel.setMinimumHeight(this.context.getResources().getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height));
        this.mLabel.setTextColor(this.textColor);
        // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
        this.mLabel.setGravity(17);
        this.mLabel.setTextSize(textSize);
        this.mLabel.setMinimumWidth((int)ContextMenuDimens.getDimensionPixels(getContext(), R.dimen.contextmenubutton_minimum_width));
    }
	
	@Override
	public final void onClick(View view) 
	{
		// mode starts at 1 (modeNone), so by default the click is passed on to super.onClick.
		if ( mode != modeNone )
		{
			if ( mode == modeAnchored )
			{
				int[] position = new int[2];
				position[0] = 100;
				position[1] = 100;

				ContextMenuContainer container = this.container;

				// If either anchor coordinate is unset, the parent view's on-screen location
				// replaces the 100,100 default. A parent that is not a View leaves the default in
				// place.
				if (container.anchorX == null || container.anchorY == null ) {
		            ViewParent localViewParent = view.getParent();
		            if ((localViewParent != null) && ((localViewParent instanceof View))) {
		              View localView = (View)localViewParent;
		              localView.getLocationOnScreen(position);
		            }

		        }else {
		      		position[0] = container.anchorX.intValue();
		    		position[1] = container.anchorY.intValue();
		    	}
			}
		}
		else
		{
			super.onClick(view);
		}

		// This is reached on every path, so any click closes the current menu.
		this.container.dismissCurrentMenu();
	}

	@Override
	public final void setUISet(){
		// setLabel reads textColor and textSize, so these values apply to labels styled after this
		// runs.
		textColor = Color.WHITE;
		disabledTextColor = Color.DKGRAY;
		textSize = 15.0f;
	}
}
