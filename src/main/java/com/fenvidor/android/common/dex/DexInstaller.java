package com.fenvidor.android.common.dex;

import android.app.Activity;
import android.content.Context;

import com.tf.common.ClassLoaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * Installs the second dex (assets/second.jar) of the office engine into the app's files and loads
 * classes through it. When the package carries no second dex, the classes live in the main one and
 * loadInstance finds them through ClassLoaderProvider's fallback loader.
 */
public class DexInstaller {
    static final String SECOND_DEX = "second.jar";

    private static File dexFile(Context context) {
        return new File(context.getDir("dex", Context.MODE_PRIVATE), SECOND_DEX);
    }

    /**
     * Copies assets/second.jar into the private dex folder once. Throws IOException when the
     * package has no second dex.
     */
    public static void installDex(Activity activity) throws IOException {
        File target = dexFile(activity);
        if (target.isFile()) {
            return;
        }
        InputStream in = activity.getAssets().open(SECOND_DEX);
        try {
            File temp = new File(target.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot install " + SECOND_DEX);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Installs the second dex when there is one; without it the main class loader stays in use.
     */
    public static void install(Context context) {
        if (context instanceof Activity) {
            try {
                installDex((Activity) context);
            } catch (IOException e) {
                // no second dex in this package
            }
        }
    }

    private static boolean checked;

    /**
     * True the first time it is asked in a process: the launcher then runs the font set-up once
     * before its first document.
     */
    public static synchronized boolean shouldCheck() {
        boolean first = !checked;
        checked = true;
        return first;
    }

    public static ClassLoader createClassLoader(Context context) throws IOException {
        File dex = dexFile(context);
        if (!dex.isFile()) {
            throw new IOException("no " + SECOND_DEX + " installed");
        }
        File optimized = context.getDir("outdex", Context.MODE_PRIVATE);
        return new DexClassLoader(dex.getAbsolutePath(), optimized.getAbsolutePath(), null, context.getClassLoader());
    }

    /**
     * A new instance of the named class, loaded through the engine's class loader.
     */
    public static Object loadInstance(String className) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(className, true, ClassLoaderProvider.getClassLoader());
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new ClassNotFoundException(className, e);
        } catch (IllegalAccessException e) {
            throw new ClassNotFoundException(className, e);
        }
    }
}
