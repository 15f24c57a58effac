// Stand-in for the android-wheel widget library (kankan.wheel, here under its shrunk names), which no registry
// serves: only the members the editors' format, font and size wheels call.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.g.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of one item among an adapter's (the editors' format, font and size wheels). A drag
 * moves the selection by whole items; the scrolling listeners hear the start and the stop.
 */
public class WheelView extends View {
    private final List<d> scrollingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c_2<?> adapter;
    private int currentItem;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void g(d listener) {
        scrollingListeners.add(listener);
    }

    /** The selected item's index. */
    public int j() {
        return currentItem;
    }

    /** Redraws (the adapter's items changed). */
    public void m(boolean clearCaches) {
        invalidate();
    }

    /** Forgets the scrolling listeners (the wheel's popup closed). */
    public void q() {
        scrollingListeners.clear();
    }

    /** Selects index, kept within the adapter's items. */
    public void r(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        currentItem = Math.max(0, Math.min(count - 1, index));
        invalidate();
    }

    public void s(c_2<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int steps = (int) ((lastY - event.getY()) / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (d listener : new ArrayList<>(scrollingListeners)) listener.a(this);
                    }
                    r(currentItem + steps, false);
                    lastY -= steps * itemHeight();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (d listener : new ArrayList<>(scrollingListeners)) listener.b(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        float centerY = getHeight() / 2f;
        for (int i = currentItem - 2; i <= currentItem + 2; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text == null) continue;
            paint.setAlpha(i == currentItem ? 255 : 110);
            canvas.drawText(text.toString(), getWidth() / 2f, centerY + (i - currentItem) * itemHeight() + paint.getTextSize() / 3, paint);
        }
    }
}
