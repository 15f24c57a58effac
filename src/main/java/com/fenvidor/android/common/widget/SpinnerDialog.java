/*
 * Dialog that shows only a default ProgressBar on a transparent, untitled window. The user cannot
 * cancel it, so whoever shows it must call dismiss.
 */
package com.fenvidor.android.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class SpinnerDialog extends Dialog {
	public SpinnerDialog(Context context) {
		super(context);

		/* 无标题、透明背景、不可取消。 */
		requestWindowFeature(1);
		// Color 0 is fully transparent. This and the title request come before setContentView,
		// which requestWindowFeature requires.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);

		/* 创建垂直线性布局。 */
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// -2 is WRAP_CONTENT, so the inner layout hugs the spinner.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER;
		layout.addView(new ProgressBar(context), params);

		/* 创建外层容器。 */
		LinearLayout layout2 = new LinearLayout(context);
		// -1 is MATCH_PARENT, so the inner layout fills the outer one.
		params = new LinearLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		layout2.addView(layout, params);

		/* 设置内容视图。 */
		setContentView(layout2);
	}
}
