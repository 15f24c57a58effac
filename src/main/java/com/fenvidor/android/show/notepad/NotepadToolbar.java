/*
 * Inflates the notepad toolbar from a ViewStub in the activity and looks up its pen, pen color
 * preview, eraser, erase-all and exit buttons. A long press on any of the four buttons shows a
 * tooltip naming it. NotepadController enables the eraser buttons directly and calls setActiveTool
 * to tint whichever of the pen or eraser is active.
 */
package com.fenvidor.android.show.notepad;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.widget.ToolbarTouchListener;

final public class NotepadToolbar implements View.OnLongClickListener {

	public View toolbarView;
	ImageButton eraserButton;
	ImageButton eraserAllButton;
	private ImageButton penButton;
	private ImageView penColorPreview;
	private ImageButton exitButton;
	private ShowActivity showActivity;
	private int toolbarActiveColor;

	public NotepadToolbar(ShowActivity activity) {
		showActivity = activity;

		// Inflating replaces the stub in the layout, so this constructor can succeed only once per
		// activity layout.
		toolbarView = ((ViewStub) activity.findViewById(R.id.show_ui_slideshow_ink_toolbar_controls_stub))
				.inflate();
		penButton = (ImageButton) toolbarView.findViewById(R.id.notepad_pen);
		penColorPreview = (ImageView) toolbarView.findViewById(R.id.notepad_pen_color_prev);
		eraserButton = (ImageButton) toolbarView.findViewById(R.id.notepad_eraser);
		eraserAllButton = (ImageButton) toolbarView.findViewById(R.id.notepad_eraser_all);
		exitButton = (ImageButton) toolbarView.findViewById(R.id.notepad_exit);

		// One shared listener serves only the exit and erase-all buttons.
		ToolbarTouchListener toolbarTouchListener = new ToolbarTouchListener();
		exitButton.setOnTouchListener(toolbarTouchListener);
		eraserAllButton.setOnTouchListener(toolbarTouchListener);

		penButton.setOnLongClickListener(this);
		eraserButton.setOnLongClickListener(this);
		eraserAllButton.setOnLongClickListener(this);
		exitButton.setOnLongClickListener(this);

		toolbarActiveColor = activity.getResources().getColor(
				R.color.show_slide_show_toolbar_touch_color);
	}

	@Override
	public final boolean onLongClick(final View button) {
		int message;
		if (button == penButton) {
			message = R.string.freedraw_pen_style;
		} else if (button == eraserButton) {
			message = R.string.freedraw_eraser;
		} else if (button == eraserAllButton) {
			message = R.string.show_talkback_slide_show_pen_erase_all;
		} else if (button == exitButton) {
			message = R.string.show_talkback_slide_show_pen_exit;
		} else {
			message = -1;
		}
		if (message != -1) {
			ShowActivity activity = showActivity;
			activity.showTooltip(activity.getResources().getString(message), button, true);
			return true;
		}
		return false;
	}

	/**
	 * Tool 0 tints the eraser, tools 1 to 3 tint the pen, and any other value clears both. For
	 * example, setActiveTool(5) leaves neither tinted.
	 */
	public final void setActiveTool(int tool) {
		switch (tool) {
		case 0:
			penButton.clearColorFilter();
			eraserButton.setColorFilter(toolbarActiveColor);
			break;
		case 1:
		case 2:
		case 3:
			penButton.setColorFilter(toolbarActiveColor);
			eraserButton.clearColorFilter();
			break;
		default:
			penButton.clearColorFilter();
			eraserButton.clearColorFilter();
			break;
		}
	}

	public final boolean isVisible() {
		return toolbarView.getVisibility() == View.VISIBLE;
	}
}
