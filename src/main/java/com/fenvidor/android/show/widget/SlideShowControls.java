/*
 * Builds the slideshow toolbar inside a LinearLayout by inflating a content layout and locating
 * nine image buttons. Each button gets a transparent background, the shared press-tint touch
 * listener and a long-press tooltip. Click behaviour is supplied from outside, through one setter
 * per button. The exit button is private and reachable only through its setter and
 * performExitClick. setButtonEnabled dims and disables a button, and hidePenButton takes the pen
 * button out of the layout.
 */
package com.fenvidor.android.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public class SlideShowControls extends LinearLayout implements View.OnLongClickListener
{
	public long	timestamp			= 0;

	public ImageButton	menuBackButton;
	public ImageButton	previewButton;
	public ImageButton	nextButton;
	/**
	 * Private, unlike the other buttons, so callers attach its listener with
	 * setOnExitClickListener and trigger it with performExitClick.
	 */
	private ImageButton	exitButton;
	public ImageButton	noteButton;
	public ImageButton	penButton;
	public ImageButton	razerButton;
	public ImageButton	laserToolbarButton;
	public ImageButton	presenterButton;

	public SlideShowControls(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflater ignores the layout_ attributes on the inflated root. The
		// layout parameters are therefore set explicitly at the end of the constructor.
		View controls = inflater.inflate(R.layout.show_layout_slideshow_controls_content, null);
		this.addView(controls);

		// findViewById searches this layout's children, so it finds the buttons only because the
		// inflated content was added on the line above.
		this.menuBackButton = (ImageButton)findViewById(R.id.slideshow_menu_back);
		this.previewButton = (ImageButton)findViewById(R.id.slideshow_prev);
		this.nextButton = (ImageButton)findViewById(R.id.slideshow_next);
		this.exitButton = (ImageButton)findViewById(R.id.slideshow_exit);
		this.noteButton = (ImageButton)findViewById(R.id.slideshow_note);
		this.penButton = (ImageButton)findViewById(R.id.slideshow_pen);
		this.razerButton = (ImageButton)findViewById(R.id.slideshow_razer);
		this.laserToolbarButton = (ImageButton)findViewById(R.id.slideshow_laser_toolbar);
		this.presenterButton = (ImageButton)findViewById(R.id.slideshow_presenter);

		this.presenterButton.setBackgroundColor(Color.TRANSPARENT);
		this.menuBackButton.setBackgroundColor(Color.TRANSPARENT);	
		this.previewButton.setBackgroundColor(Color.TRANSPARENT);	
		this.nextButton.setBackgroundColor(Color.TRANSPARENT);	
		this.exitButton.setBackgroundColor(Color.TRANSPARENT);	
		this.noteButton.setBackgroundColor(Color.TRANSPARENT);	
		this.penButton.setBackgroundColor(Color.TRANSPARENT);	
		this.razerButton.setBackgroundColor(Color.TRANSPARENT);	
		this.laserToolbarButton.setBackgroundColor(Color.TRANSPARENT);	

		// A single listener is reused for all nine buttons because it keeps no per-button state.
		ToolbarTouchListener toolbarTouchListener = new ToolbarTouchListener();
		this.menuBackButton.setOnTouchListener(toolbarTouchListener);
		this.previewButton.setOnTouchListener(toolbarTouchListener);
		this.nextButton.setOnTouchListener(toolbarTouchListener);
		this.exitButton.setOnTouchListener(toolbarTouchListener);
		this.noteButton.setOnTouchListener(toolbarTouchListener);
		this.penButton.setOnTouchListener(toolbarTouchListener);
		this.razerButton.setOnTouchListener(toolbarTouchListener);
		this.presenterButton.setOnTouchListener(toolbarTouchListener);
		this.laserToolbarButton.setOnTouchListener(toolbarTouchListener);

		this.menuBackButton.setOnLongClickListener(this);
		this.previewButton.setOnLongClickListener(this);
		this.nextButton.setOnLongClickListener(this);
		this.exitButton.setOnLongClickListener(this);
		this.noteButton.setOnLongClickListener(this);
		this.penButton.setOnLongClickListener(this);
		this.razerButton.setOnLongClickListener(this);
		this.presenterButton.setOnLongClickListener(this);
		this.laserToolbarButton.setOnLongClickListener(this);

		// LayoutParams resolves to LinearLayout.LayoutParams: full width, with the toolbar height
		// taken from a dimension resource. The float dimension is truncated by the int cast, so
		// 48.7 px becomes 48.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.show_slide_show_toolbar_height));
		controls.setLayoutParams(layoutParams);
	}

	/**
	 * This constructor inflates nothing and leaves every button null. The setters,
	 * performExitClick, hidePenButton and onLongClick's tooltip lookups then have no buttons to
	 * act on, and calls that dereference a button throw NullPointerException.
	 */
	public SlideShowControls(Context context)
	{
		super(context);
	}

	/**
	 * Disabled buttons are drawn at half opacity and enabled ones fully opaque. Any ImageButton
	 * can be passed, not only this toolbar's.
	 */
	public static final void setButtonEnabled(ImageButton button, boolean isEnable)
	{
		button.setEnabled(isEnable);
		button.setAlpha(isEnable ? 1.0f : 0.5f);
	}

	public final void hidePenButton()
	{
		// GONE also frees the pen button's space, so the remaining buttons close up in the row.
		this.penButton.setVisibility(View.GONE);
	}

	public final void performExitClick()
	{
		// performClick plays the click sound when sound effects are on, so sound is switched off
		// for this programmatic click. performClick runs the listener synchronously, so sound is
		// switched back on only after the exit listener has finished.
		exitButton.setSoundEffectsEnabled(false);
		exitButton.performClick();
		exitButton.setSoundEffectsEnabled(true);
	}

	@Override
	public boolean onLongClick(View view)
	{
		// -1 means the view is not one of the toolbar buttons, and the method then returns false.
		int resId = -1;

		if (view == menuBackButton)
		{
			resId = R.string.show_talkback_slide_show_toolbar_close;
		}
		else if (view == previewButton)
		{
			resId = R.string.previous;
		}
		else if (view == nextButton)
		{
			resId = R.string.next;
		}
		else if (view == exitButton)
		{
			resId = R.string.show_talkback_slide_show_exit;
		}
		else if (view == noteButton)
		{
			resId = R.string.show_label_slide_note;
		}
		else if (view == penButton)
		{
			resId = R.string.show_talkback_slide_show_pen;
		}
		else if (view == razerButton || view == laserToolbarButton)
		{
			resId = R.string.show_talkback_slide_show_laser;
		}
		else if (view == presenterButton)
		{
			resId = R.string.show_talkback_slide_show_presenter;
		}

		if (resId != -1)
		{
			((ShowActivity)this.getContext()).showTooltip(this.getContext().getResources().getString(resId), view, true);
			return true;
		}

		return false;
	}

	/**
	 * Each setter replaces any listener already attached to its one button. Passing null removes
	 * it.
	 */
	public void setOnExitClickListener(OnClickListener listener)
	{
		exitButton.setOnClickListener(listener);
	}

	public void setOnLaserToolbarClickListener(OnClickListener listener)
	{
		laserToolbarButton.setOnClickListener(listener);
	}

	public void setOnMenuBackClickListener(OnClickListener listener)
	{
		menuBackButton.setOnClickListener(listener);
	}

	public void setOnNextClickListener(OnClickListener listener)
	{
		nextButton.setOnClickListener(listener);
	}

	public void setOnNoteClickListener(OnClickListener listener)
	{
		noteButton.setOnClickListener(listener);
	}

	public void setOnPenClickListener(OnClickListener listener)
	{
		penButton.setOnClickListener(listener);
	}

	public void setOnPresenterClickListener(OnClickListener listener)
	{
		presenterButton.setOnClickListener(listener);
	}

	public void setOnPreviewClickListener(OnClickListener listener)
	{
		previewButton.setOnClickListener(listener);
	}

	public void setOnRazerClickListener(OnClickListener listener)
	{
		razerButton.setOnClickListener(listener);
	}
}
