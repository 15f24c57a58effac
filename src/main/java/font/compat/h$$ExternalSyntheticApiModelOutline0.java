/*
 * Apart from three empty methods, every helper here makes one constructor or method call on a
 * platform or library API and forwards its arguments unchanged. They cover font construction
 * (Font.Builder from resources or a file descriptor, FontFamily.Builder, FontStyle and
 * CustomFallbackBuilder), view transition visibility, storing styleable attribute data, two popup
 * settings, and bindService with an executor. The overloads share the names m, m$1 and m$2 and
 * differ only in their parameters.
 */
package font.compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import brmroii.appcompat.widget.p;
import brmroii.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;

public abstract class h$$ExternalSyntheticApiModelOutline0 {
    public static void m$1() {
    }

    public static void m$2() {
    }

    public static Typeface.CustomFallbackBuilder m(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static void m$1(p popup) {
        popup.setTouchModal(false);
    }

    public static Font.Builder m(Resources resources, int i) {
        return new Font.Builder(resources, i);
    }

    public static Font.Builder m(ParcelFileDescriptor parcelFileDescriptor) {
        return new Font.Builder(parcelFileDescriptor);
    }

    public static FontFamily.Builder m(Font font) {
        return new FontFamily.Builder(font);
    }

    public static FontStyle m(int i, int i2) {
        return new FontStyle(i, i2);
    }

    /**
     * This method is empty, like m$1() and m$2(), so calling it has no effect.
     */
    public static void m() {
    }

    public static void m(int i, View view) {
        view.setTransitionVisibility(i);
    }

    public static void m(FontFamily.Builder builder, Font font) {
        builder.addFont(font);
    }

    public static void m(ViewPager2 pager, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        // Both the default style attribute and the default style resource are passed as 0.
        pager.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, 0);
    }

    public static void m(p popup) {
        popup.setIsClippedToScreen(true);
    }

    public static void m(RecyclerView view, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // Unlike the ViewPager2 overload, this one forwards the caller's defStyleAttr, while the
        // style resource stays 0.
        view.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static boolean m(Context context, Intent intent, ExecutorService executorService, ServiceConnection serviceConnection) {
        // Returns the result of bindService, and connection callbacks run on the given executor.
        return context.bindService(intent, 1, executorService, serviceConnection);
    }
}
