/*
 * Draws and sizes the dialog's no-color entry, a row-wide ColorSwatchView whose color is 0. It
 * shows a text label and a crossed-out sample at its right end. Selection and key handling come
 * from ColorSwatchView, so committing this entry passes 0 to the listener unless 0 was the initial
 * color.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenvidor.android.pdf.lib.R;

final class NoColorSwatchView extends ColorSwatchView {
    final ColorPickerDialog dialog;
    private Context context;

    public NoColorSwatchView(ColorPickerDialog owner, Context context) {
        super(owner, context, 0);
        this.dialog = owner;
        this.context = context;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        rect.inset(6, 6);

        // Highlighted while the dialog's selected color is 0, which the swatches set when moving
        // onto this entry.
        if (color == dialog.getColor(dialog)) {
            paint.setColor(0xffff9900);
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, 5, 5, paint);
        }

        paint.setColor(0xffcccccc);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, 5, 5, paint);

        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dialog.getSwatchSize(dialog) / 2);

        final Resources res = context.getResources();
        // Half of descent-to-ascent height, added to the centre y, puts the text's visual middle
        // on the rectangle's centre; ascent -30 and descent 8 give 11.
        final int offset =
            Math.round((-paint.ascent() - paint.descent()) / 2);
        canvas.drawText(res.getString(R.string.tfp_misc_no_color),
            rect.centerX(), rect.centerY()
            + (offset + 1), paint);

        int right = getWidth() - 6;
        // A swatch-sized area at the right end, inset 6 sideways and 12 vertically, holds the
        // sample and its diagonal.
        RectF swatch = new RectF(right - dialog.getSwatchSize(dialog), 0, right, getHeight());
        swatch.inset(6, 12);

        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(swatch, 5, 5, paint);

        paint.setColor(0xffff0000);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        // The 1.5 inset is half the stroke width, which keeps the line's ends inside the sample.
        canvas.drawLine(swatch.left + 1.5f, swatch.bottom - 1.5f,
            swatch.right - 1.5f, swatch.top + 1.5f, paint);

        if (hasFocus()) {
            paint.setColor(0xffffcc00);
            paint.setStrokeWidth(2);
            // Paint is still in stroke mode from the diagonal, so this draws only a border.
            canvas.drawRoundRect(rect, 5, 5, paint);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Eight swatches wide to match a grid row, and 12 pixels taller than a swatch.
        setMeasuredDimension(dialog.getSwatchSize(dialog) * 8, 12 + dialog.getSwatchSize(dialog));
    }
}
