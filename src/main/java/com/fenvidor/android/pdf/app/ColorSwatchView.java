/*
 * Draws one color square of a ColorPickerDialog and turns touch, trackball and key input into
 * selection changes on that dialog. Arrow keys move the dialog's selected index across the 8-wide
 * grid and on to the no-color entry, handing focus to the matching swatch. Enter, the centre key,
 * a touch release or a trackball press commit the selected color. Committing notifies the listener
 * when the color changed, then dismisses the dialog.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class ColorSwatchView extends View {
    /**
     * The color this square paints and commits; the centre key may overwrite it with the color
     * chosen by arrow keys.
     */
    protected int color;
    final ColorPickerDialog owner;

    public ColorSwatchView(ColorPickerDialog owner, Context context, int color) {
        super(context);
        this.owner = owner;
        this.color = color;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The 6-pixel inset leaves room for the highlight ring drawn around the square.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        rect.inset(6, 6);

        // The ring is drawn before the fill, so the fill covers its inner half and only the outer
        // part shows as a border.
        if (color == owner.getColor(owner)) {
            paint.setColor(0xffff9900);
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, 5, 5, paint);
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, 5, 5, paint);

        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, 5, 5, paint);

        // The focus border is drawn over the white border, at the same place and width.
        if (hasFocus()) {
            paint.setColor(0xffffcc00);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, 5, 5, paint);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            commitSelection();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // With a no-color row, the arrow-chosen color is copied only while that row lacks
            // focus, so committing on it keeps color 0.
            if  (owner.hasNoColorOption(owner)) {
                if (owner.getNoColorView(owner) != null && !owner.getNoColorView(owner).isFocused()) {
                    if (owner.isColorSelected(owner)) {
                        // After the first arrow move selectedIndex is 0-based, so it indexes
                        // colors directly, and commitSelection then commits that color.
                        color = owner.getColors()[owner.getSelectedIndex(owner)];
                    }
                }
            } else {
                if (owner.isColorSelected(owner)) {
                    color = owner.getColors()[owner.getSelectedIndex(owner)];
                }
            }
            commitSelection();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Index -1 here means the no-color entry or no matching swatch; left jumps to the last
            // grid color, index 39.
            if  (owner.hasNoColorOption(owner) && owner.getSelectedIndex(owner) == -1) {
                decrementSelection();
                owner.setSelectedIndex(owner, owner.getColors().length - 1);
                moveSelection(0);
            } else {
                decrementSelection();
                // Moves one place left, so index 9 becomes 8; at index 0 the selection stays put.
                if (owner.getSelectedIndex(owner) - 1 >= 0 && owner.getSelectedIndex(owner) - 1 < owner.getColors().length) {
                    moveSelection(-1);
                } else {
                    moveSelection(0);
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (owner.hasNoColorOption(owner) && owner.getNoColorView(owner) != null && owner.getNoColorView(owner).isFocused()) {
            } else {
                decrementSelection();
                if (owner.getSelectedIndex(owner) + 1 >= 0 && owner.getSelectedIndex(owner) + 1 < owner.getColors().length) {
                    moveSelection(1);
                } else {
                    // From the last color, index 39, right passes to the no-color entry: the color
                    // becomes 0, the index -1, and focus goes to that view.
                    if (owner.hasNoColorOption(owner) && owner.getSelectedIndex(owner) + 1 >= owner.getColors().length) {
                        setFocusable(false);
                        owner.setColor(owner, 0);
                        owner.setSelectedIndex(owner, -1);
                        if (owner.getNoColorView(owner) != null) {
                            owner.getNoColorView(owner).setFocusable(true);
                            owner.getNoColorView(owner).requestFocus();
                        }
                    } else {
                        moveSelection(0);
                    }
                 }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if  (owner.hasNoColorOption(owner) && owner.getSelectedIndex(owner) == -1) {
                decrementSelection();
                owner.setSelectedIndex(owner, owner.getColors().length - 1);
                moveSelection(0);
            } else {
                decrementSelection();
                // Up subtracts one row of 8, so 12 becomes 4; in the top row, indexes 0 to 7, it
                // stays put.
                if (owner.getSelectedIndex(owner) - 8 >= 0 && owner.getSelectedIndex(owner) - 8 < owner.getColors().length) {
                    moveSelection(-8);
                } else {
                    moveSelection(0);
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With a grid index above 0 the no-color view loses focusability; it regains it only
            // through the bottom-right moves below.
            if (owner.hasNoColorOption(owner) && owner.getSelectedIndex(owner) > 0 && owner.getNoColorView(owner) != null) {
                owner.getNoColorView(owner).setFocusable(false);
            }

            if (owner.hasNoColorOption(owner) && owner.getNoColorView(owner) != null && owner.getNoColorView(owner).isFocused()) {
            } else {
                decrementSelection();
                if (owner.getSelectedIndex(owner) + 8 >= 0 && owner.getSelectedIndex(owner) + 8 < owner.getColors().length) {
                    moveSelection(8);
                } else {
                    // Down adds 8, so 20 becomes 28; from the bottom row only index 39 leads to
                    // the no-color entry, and the others stay put.
                    if (owner.hasNoColorOption(owner) && (owner.getSelectedIndex(owner) + 8 >= 0) && (owner.getSelectedIndex(owner) == owner.getColors().length - 1)) {
                        setFocusable(false);
                        owner.setColor(owner, 0);
                        owner.setSelectedIndex(owner, -1);
                        if (owner.getNoColorView(owner) != null) {
                            owner.getNoColorView(owner).setFocusable(true);
                            owner.getNoColorView(owner).requestFocus();
                        }
                    } else {
                        moveSelection(0);
                    }
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down highlights this square and plays a click, and up commits it; returning true for
        // both keeps the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
           commitSelection();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.setColor(owner, color);
            requestFocus();
            owner.getTable(owner).invalidate();
            playSoundEffect(SoundEffectConstants.CLICK);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A trackball press commits at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            commitSelection();
        }

        return super.onTrackballEvent(event);
     }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square at the dialog's swatch size, whatever the parent offers.
        setMeasuredDimension(owner.getSwatchSize(owner), owner.getSwatchSize(owner));
    }

    private void commitSelection() {
        owner.setColor(owner, color);
        requestFocus();
        owner.getTable(owner).invalidate();
        if (owner.listener != null) {
            // Committing the initial color dismisses the dialog without calling the listener.
            if (owner.selectedColor != owner.initialColor) {
                owner.listener.onColorSelected(owner.selectedColor);
            }
        }
        owner.dismiss();
    }

    private void moveSelection(int offset) {
        // moveSelection(0) re-applies the current index. Since swatches is 1-based, focus goes to
        // the slot one higher, so colors index 8 maps to swatches[9].
        if (owner.getSelectedIndex(owner) + offset < owner.getColors().length) {
            setFocusable(false);
            owner.setSelectedIndex(owner, owner.getSelectedIndex(owner) + offset);
            owner.setColor(owner, owner.getColors()[owner.getSelectedIndex(owner)]);
            owner.getSwatches(owner)[owner.getSelectedIndex(owner) + 1].setFocusable(true);
            owner.getSwatches(owner)[owner.getSelectedIndex(owner) + 1].requestFocus();
            requestFocus();
            owner.getTable(owner).invalidate();
        }
    }

    // On the first key move, turns the 1-based swatch index into a 0-based colors index.
    private void decrementSelection() {
         // Runs only while the flag is unset, so the conversion happens once: a matched initial
         // swatch 10 becomes colors index 9.
         if (!owner.isColorSelected(owner)) {
             owner.setSelectedIndex(owner, owner.getSelectedIndex(owner) - 1);
             owner.markColorSelected(owner, true);
         }
    }

}
