/*
 * Inflates the laser-pointer toolbar from a ViewStub in the activity's layout and keeps references
 * to its buttons. Long-pressing any of the five buttons shows a tooltip naming it through the
 * activity. The back, previous, next and exit buttons also get the shared ToolbarTouchListener so
 * they tint while pressed. Click handling is left to whoever reads the public button fields.
 */
package com.fenvidor.android.show.widget;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public final class LaserToolbarControls implements View.OnLongClickListener
{
	public View controlsView;
	/**
	 * Looked up from the inflated layout but not used by the code here.
	 */
	private ImageView laserPenPreview;

	private ShowActivity activity;
	public ImageButton laserMenuBackButton;
	public ImageButton prevButton;
	public ImageButton nextButton;
	public ImageButton laserPenButton;
	public ImageButton laserExitButton;

	public LaserToolbarControls(ShowActivity activity)
	{
		this.activity = activity;

		ViewStub laserToolbarStub = (ViewStub)this.activity.findViewById(R.id.show_ui_slideshow_laser_toolbar_controls_stub);
		// A ViewStub can be inflated only once, because it removes itself from its parent.
		// Building a second instance against the same activity layout therefore fails here.
		this.controlsView = laserToolbarStub.inflate();
		this.laserMenuBackButton = (ImageButton)this.controlsView.findViewById(R.id.slideshow_laser_menu_back);
		this.prevButton = (ImageButton)this.controlsView.findViewById(R.id.slideshow_prev);
		this.nextButton = (ImageButton)this.controlsView.findViewById(R.id.slideshow_next);
		this.laserPenButton = (ImageButton)this.controlsView.findViewById(R.id.slideshow_laser_pen);
		this.laserExitButton = (ImageButton)this.controlsView.findViewById(R.id.slideshow_laser_exit);
		this.laserPenPreview = (ImageView)this.controlsView.findViewById(R.id.slideshow_laser_pen_preview);

		this.laserMenuBackButton.setOnLongClickListener(this);
		this.prevButton.setOnLongClickListener(this);
		this.nextButton.setOnLongClickListener(this);
		this.laserPenButton.setOnLongClickListener(this);
		this.laserExitButton.setOnLongClickListener(this);

		// One stateless listener is shared by all buttons. The pen button gets a tooltip but is
		// not given this listener.
		ToolbarTouchListener toolbarTouchListener = new ToolbarTouchListener();
		this.laserMenuBackButton.setOnTouchListener(toolbarTouchListener);
		this.prevButton.setOnTouchListener(toolbarTouchListener);
		this.nextButton.setOnTouchListener(toolbarTouchListener);
		this.laserExitButton.setOnTouchListener(toolbarTouchListener);
	}

	@Override
	public final boolean onLongClick(View view)
	{
		// -1 marks a view that is not one of this toolbar's buttons. Real string resource ids are
		// never -1.
		int tooltip = -1;
		if (view == this.prevButton)
		{
			tooltip = R.string.previous;
		}
		else if (view == this.nextButton)
		{
			tooltip = R.string.next;
		}
		else if (view == this.laserPenButton)
		{
			tooltip = R.string.show_talkback_slide_show_laser_color;
		}
		else if (view == this.laserExitButton)
		{
			tooltip = R.string.show_slideshow_laser_exit;
		}
		else if (view == this.laserMenuBackButton)
		{
			tooltip = R.string.show_talkback_slide_show_toolbar_close;
		}

		if (tooltip != -1)
		{
			this.activity.showTooltip(this.activity.getResources().getString(tooltip), view, true);
			// Returning true marks the long press as handled. Unknown views return false so the
			// framework's default handling continues.
			return true;
		}

		return false;
	}
}
