package com.sysafen.pdf.nomanland.reader.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a unit test (name does not match surefire's patterns): RunApp runs it to show the app's launch screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreens {

    @Test
    @SuppressWarnings("unchecked")
    public void launcher() throws Exception {
        Context c = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + c.getClass().getName());
        // the device's shared storage (the splash's storage check reads it) with one document on it
        Device.putPdf(Device.mount(c), "Documents", "Sample.pdf");
        Device.startProviders(c);
        Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) name = launch.getComponent().getClassName();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // the splash's first-ad flow ends off the main thread: wait up to 10 s for the next screen
        boolean follow = System.getProperty("activity", "").isEmpty();
        for (int i = 0; i < 20 || (follow && i < 400 && shadowOf(a).peekNextStartedActivity() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25);
        }
        // follow the screens that the start opens (splash -> permission / language / main)
        for (int hop = 0; hop < 5 && System.getProperty("activity", "").isEmpty(); hop++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null && a.getClass().getSimpleName().equals("LanguageSplashAct")) {
                // the first run's language screen waits for the user: take the language it offers
                a.findViewById(a.getResources().getIdentifier("splashLanguageCheck", "id", a.getPackageName())).performClick();
                for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
                next = shadowOf(a).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) break;
            System.out.println("Started: " + next.getComponent().getClassName());
            cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            a = Robolectric.buildActivity(cls, next).setup().visible().get();
            for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        }
        View root = a.getWindow().getDecorView();
        // the picture shows the screen settled: a first drawing starts the view animations (the list's layout
        // animation), and as Robolectric's frames do not advance their drawing time they are taken to their end
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        endAnimations(root);
        System.out.println("Launcher activity: " + cls.getName() + "  window " + root.getWidth() + "x" + root.getHeight());
        dump(root, "  ");
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + png.length() + " bytes)");
    }

    private static void endAnimations(View v) {
        if (v.getAnimation() != null) v.clearAnimation();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endAnimations(g.getChildAt(i));
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #" + v.getId(); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
