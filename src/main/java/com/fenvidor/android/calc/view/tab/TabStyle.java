/*
 * Loads the tab strip's sizes, drawables and paints once from resources so every tab can share
 * them. Text paints derive from unselectedPaint, and background paints from bgPaint, by copying
 * with Paint.set and then changing color, size or shader. Each base paint must therefore be fully
 * configured before its copies are made.
 */
package com.fenvidor.android.calc.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.drawing.view.ShapePaints;

public final class TabStyle {
	public final Drawable backgroundDrawable;
	public final int tabHeight;
	public final int topPadding;
	public final int vPadding;
	public final int overlapWidth;
	public final int selectLPadding;
	public final int otherLPadding;
	public final int selectRPadding;
	public final int otherRPadding;
	public final int firstHPadding;
	public final int fixedWidth;
	public final Paint bgPaint;
	public final Paint unselectedBgPaint;
	public final Paint hiddenBgPaint;
	public final Paint hiddenShaderPaint;
	public final Paint unselectedPaint;
	public final Paint selectedPaint;
	public final Paint movingPaint;
	public final Paint movingBgPaint;
	public final Paint hiddenPaint;

	public final Paint emphasizePaint;
	public final Paint emphasizeBgPaint;

	public final Paint underlinePaint;
	public final Drawable loadingIcon;
	public final int loadIconRightMargin;

	public TabStyle(Context context) {
		Resources resources = context.getResources();
		// getDimensionPixelSize rounds each dimension to whole pixels, giving at least 1 for any
		// nonzero value.
		this.overlapWidth = resources.getDimensionPixelSize(R.dimen.calc_tab_overlap_width);
		this.tabHeight = resources.getDimensionPixelSize(R.dimen.calc_tab_height);
		this.fixedWidth = resources.getDimensionPixelSize(R.dimen.calc_tab_fixedWidth);
		this.firstHPadding = resources.getDimensionPixelSize(R.dimen.calc_tab_first_hpadding);
		// Read as a float but applied only when positive, so a zero dimension leaves the paint's
		// default text size.
		float fontHeight = resources.getDimensionPixelSize(R.dimen.calc_tab_font_height);
		this.selectLPadding = resources.getDimensionPixelSize(R.dimen.calc_lpadding_select);
		this.otherLPadding = resources.getDimensionPixelSize(R.dimen.calc_lpadding_other);
		this.vPadding = resources.getDimensionPixelSize(R.dimen.calc_vpadding);
		this.selectRPadding = resources.getDimensionPixelSize(R.dimen.calc_rpadding_select);
		this.otherRPadding = resources.getDimensionPixelSize(R.dimen.calc_rpadding_other);
		this.topPadding = resources.getDimensionPixelSize(R.dimen.calc_tab_top_padding);
		this.backgroundDrawable = resources.getDrawable(R.drawable.fs_document_common_bg);
		(this.unselectedPaint = ShapePaints.createTextPaint()).setAntiAlias(true);
		this.unselectedPaint.setStyle(Paint.Style.FILL);
		this.unselectedPaint.setColor(resources.getColor(R.color.calc_tab_title_unselected));
		if (fontHeight > 0.0F) {
			this.unselectedPaint.setTextSize(fontHeight);
		}

		(this.selectedPaint = ShapePaints.createTextPaint()).set(this.unselectedPaint);
		// Copies unselectedPaint's fill, antialias and size, then sets the default typeface, its
		// own color, and a size from getDimensionPixelOffset, which truncates rather than rounds.
		this.selectedPaint.setTypeface(Typeface.DEFAULT);
		this.selectedPaint.setColor(resources.getColor(R.color.calc_tab_title_selected));
		this.selectedPaint.setTextSize((float) resources.getDimensionPixelOffset(R.dimen.calc_tab_font_select_height));
		(this.hiddenPaint = ShapePaints.createTextPaint()).set(this.unselectedPaint);
		this.hiddenPaint.setColor(resources.getColor(R.color.calc_tab_title_hidden));
		(this.emphasizePaint = ShapePaints.createTextPaint()).set(this.unselectedPaint);
		this.emphasizePaint.setColor(resources.getColor(R.color.calc_tab_title_emphasize));
		// Emphasized text is 10% larger than selected text: a 40 px selected size gives 44 px.
		// movingPaint then copies this size.
		this.emphasizePaint.setTextSize(this.selectedPaint.getTextSize() * 1.1F);
		(this.movingPaint = ShapePaints.createTextPaint()).set(this.emphasizePaint);
		this.movingPaint.setColor(resources.getColor(R.color.calc_tab_title_moving));
		(this.bgPaint = ShapePaints.createTextPaint()).setStyle(Paint.Style.FILL);
		this.bgPaint.setAntiAlias(true);
		this.bgPaint.setColor(resources.getColor(R.color.calc_tab_selected));
		(this.unselectedBgPaint = ShapePaints.createTextPaint()).set(this.bgPaint);
		this.unselectedBgPaint.setColor(resources.getColor(R.color.calc_tab_unselected));
		(this.hiddenBgPaint = ShapePaints.createTextPaint()).set(this.bgPaint);
		// Shares the unselected background color; TabItem tells it apart by instance to decide
		// whether to draw the loading icon.
		this.hiddenBgPaint.setColor(resources.getColor(R.color.calc_tab_unselected));
		this.loadingIcon = resources.getDrawable(R.drawable.calc_tab_loading_icon);
		this.loadIconRightMargin = resources.getDimensionPixelSize(R.dimen.calc_tab_load_icon_right_margin);
		(this.emphasizeBgPaint = ShapePaints.createTextPaint()).set(this.bgPaint);
		this.emphasizeBgPaint.setColor(resources.getColor(R.color.calc_tab_emphasize));
		(this.movingBgPaint = ShapePaints.createTextPaint()).set(this.bgPaint);
		this.movingBgPaint.setColor(resources.getColor(R.color.calc_tab_moving));
		this.hiddenShaderPaint = ShapePaints.createTextPaint();
		// The hidden background bitmap repeats on both axes, so it fills a tab of any size.
		Shader.TileMode tileMode = Shader.TileMode.REPEAT;
		BitmapShader hiddenShader = new BitmapShader(BitmapFactory.decodeResource(resources, R.drawable.calc_tab_hidden_bg),
				tileMode, tileMode);
		// set runs before setShader because Paint.set also copies bgPaint's shader and would
		// replace one applied earlier.
		this.hiddenShaderPaint.set(this.bgPaint);
		this.hiddenShaderPaint.setShader(hiddenShader);
		(this.underlinePaint = ShapePaints.createTextPaint()).set(this.bgPaint);
		// The underline copies bgPaint's fill and antialias and gets its own color.
		this.underlinePaint.setColor(resources.getColor(R.color.calc_tab_underline));
	}
}
