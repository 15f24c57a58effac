// Stand-in for the android-wheel widget library (kankan.wheel, here under its shrunk names), which no registry
// serves: only the members the editors' format, font and size wheels call.
package kankan.wheel.widget.g;

import android.content.Context;

/** The items a wheel shows, from an array. */
public class c_2<T> {
    private final Context context;
    private T[] items;

    public c_2(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** Replaces the items (the wheel is invalidated by its owner). */
    public void f(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
