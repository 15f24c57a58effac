/*
 * Builds a single-line search field with an overlaid clear button for FinderView, reading sizes,
 * colors and strings from FinderView's stored resources. The field sits in a RelativeLayout with
 * the clear button pinned to its end side, and the field's padding reserves room for the button on
 * that side in either layout direction. The Done action hides the keyboard and drops focus, and
 * focus changes are passed to FinderView and its optional listener. Text watchers and key
 * listeners given to this layout are attached to the inner edit text.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.layout.rtl.RTLSupportLinearLayout;

public final class SearchBarLayout extends RTLSupportLinearLayout {
	final FinderView finderView;

	TFCommonEditText editText;

	private ImageButton clearButton;
	
	/**
	 * Clear icon width plus its margin, used as the field's padding on the button side so text
	 * does not run under the button.
	 */
	private int closeButtonWidth;

	/**
	 * Gives other classes in the package the inner field, as FinderButtonListener uses it to clear
	 * focus.
	 */
	public static TFCommonEditText getEditText(SearchBarLayout layout) {
		return layout.editText;
	}

	public SearchBarLayout(FinderView finderView, Context context) {
		super(context);

		this.finderView = finderView;
		// Edit Text
		RelativeLayout editTextLayout = new RelativeLayout(context);
		editTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));

		//Relative layout::editText
		editText = new TFCommonEditText(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FinderView.getItemHeight(finderView));
		lp.setMarginStart(FinderView.getStoredResources(finderView).getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
		lp.setMarginEnd(FinderView.getStoredResources(finderView).getDimensionPixelSize(R.dimen.fs_findview_edittext_horizontal_margin));
		editText.setLayoutParams(lp);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		editText.setSingleLine();
		editText.setMaxLines(1);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		// Input is capped at 1024 characters; longer pastes are cut to fit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1024) });

		ViewUtils.setupEditText(context, editText);

		final TextView self = editText;
		// Done is added to the existing IME options, so the keyboard's action key reports
		// IME_ACTION_DONE.
		self.setImeOptions(self.getImeOptions() | EditorInfo.IME_ACTION_DONE);
		self.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only Done is handled; other actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) FinderView.getHostContext(finderView).getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.clearFocus();
					handled = true;
				}
				return handled;
			}
		});

		if (LayoutDirectionUtil.isRtl(context)) {
			self.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}

		// setTextSize with a plain number takes scaled pixels, so the integer resource is an sp
		// value.
		editText.setTextSize(FinderView.getStoredResources(finderView).getInteger(R.integer.fs_findview_edit_textsize));
		editText.setTextColor(FinderView.getTextColor(finderView));
		editText.setHintTextColor(FinderView.getHintTextColor(finderView));

		//Propagate focus changes.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// FinderView is told first, then the optional listener, which is skipped when
				// null.
				FinderView.setExtractUiDisabled(finderView, hasFocus);

				if (FinderView.getEditTextFocusListener(finderView) != null) {
					FinderView.getEditTextFocusListener(finderView).onFocusChanged(hasFocus);
				}
			}
		});

		editTextLayout.addView(editText);

		// Clear Button
		FrameLayout.LayoutParams clearLayoutParams = null;

		Drawable delBitmap = context.getResources().getDrawable(R.drawable.fs_insertbar_delete);
		closeButtonWidth = delBitmap.getIntrinsicWidth() + FinderView.getStoredResources(this.finderView).getDimensionPixelSize(R.dimen.fs_findview_closebutton_margin);
		clearButton = new ImageButton(context);
		int clearButtonSize = FinderView.getStoredResources(finderView).getDimensionPixelSize(R.dimen.fs_findview_closebutton_size);
		int clearButtonPadding = FinderView.getStoredResources(finderView).getDimensionPixelSize(R.dimen.fs_findview_closebutton_padding);
		clearLayoutParams = new FrameLayout.LayoutParams(clearButtonSize, clearButtonSize);
		clearButton.setPadding(clearButtonPadding, clearButtonPadding, clearButtonPadding, clearButtonPadding);
		clearButton.setLayoutParams(clearLayoutParams);
		clearButton.setBackgroundResource(R.drawable.fs_btn_bg);
		clearButton.setImageDrawable(delBitmap);
		clearButton.setContentDescription(FinderView.getStoredResources(this.finderView).getString(R.string.finderview_clear)); // for accessibility tools
		clearButton.setOnLongClickListener(FinderView.getLongClickListener(finderView));
		// The button is not focusable, so focus navigation skips it and focus stays on the field.
		clearButton.setFocusable(false);

		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearText();
			}
		});

		// The button is centered vertically and overlays the end of the field, which fills the
		// layout's width.
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		int findEditTextLeftMargin = FinderView.getStoredResources(this.finderView).getDimensionPixelSize(R.dimen.fs_findview_edittext_left_margin);
		int margin = FinderView.getStoredResources(this.finderView).getDimensionPixelSize(R.dimen.fs_findview_closebutton_margin);
		// setPadding takes absolute left and right, so the sides are swapped by hand: in RTL the
		// button is pinned left, and the left padding reserves its width.
		if (LayoutDirectionUtil.isRtl(FinderView.getHostContext(this.finderView))) {
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeLayoutParams.leftMargin = margin;
			editText.setPadding(closeButtonWidth, 0, findEditTextLeftMargin, 0);
		} else {
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.rightMargin = margin;
			editText.setPadding(findEditTextLeftMargin, 0, closeButtonWidth, 0);
		}
		
		// The button is added after the field, so the RelativeLayout draws it on top.
		editTextLayout.addView(clearButton, closeLayoutParams);

		addView(editTextLayout);
	}

	public void focusEditText() {
		editText.requestFocus();
		showKeyboard();
	}

	public void clearText() {
		// Clearing the Editable in place notifies the watchers added through addTextWatcher, just
		// as typing does.
		editText.getText().clear();
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) FinderView.getHostContext(this.finderView).getSystemService(Context.INPUT_METHOD_SERVICE);
		KeyboardUtils.showKeyboard(imm, editText, 0, null);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setHintText(CharSequence hint) {
		editText.setHint(hint);
	}

	public void addTextWatcher(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
	}

	@Override
	public void setOnKeyListener(OnKeyListener onKeyListener) {
		editText.setOnKeyListener(onKeyListener);
	}

	/**
	 * Only alpha changes, 0.4 when disabled and 1 when enabled; the button stays clickable and
	 * still clears the text.
	 */
	public void setClearButtonEnabled(boolean enabled) {
		ImageButton imageButton = null;
		float alpha = 1.0F;
		if (enabled) {
			imageButton = clearButton;
		} else {
			imageButton = clearButton;
			alpha = 0.4F;
		}
		imageButton.setAlpha(alpha);
	}

	public void setQueryText(CharSequence txt) {
		// setText replaces the content and notifies text watchers, as typing does.
		editText.setText(txt);
	}

	public void setDisableExtractUi(boolean disableExtractUi) {
		editText.setDisableExtractUI(disableExtractUi);
	}
}
