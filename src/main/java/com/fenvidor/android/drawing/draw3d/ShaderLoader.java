package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.common.util.PlatformUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility function for loading shaders from resources.
 */
public final class ShaderLoader {
    /**
     * Compiles a shader program from a string.
     *
     * @param type the shader type.
     * @param shaderCode the shader code.
     * @return an identifier for the created shader or 0, in case of failure.
     */
    public static int compileShader(int type, String shaderCode) {
        // Returns 0 when the shader cannot be created or fails to compile; a failed shader is
        // deleted, so callers own only nonzero ids.
        int shader = 0;

        /* Create the shader. */
        shader = GLES20.glCreateShader(type);

        if (shader != 0) {
            /* Pass in the shader source. */
            GLES20.glShaderSource(shader, shaderCode);

            /* Compile the shader. */
            GLES20.glCompileShader(shader);

            /* Get the compilation status. */
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            /*
             * If the compilation failed, delete the shader.
             */
            if (compileStatus[0] == 0) {
                GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * Decodes as UTF-8 in 4096-char chunks until end of stream; the caller closes the stream.
     */
    private static String readStream(InputStream is) throws IOException {
        Reader rdr = new InputStreamReader(is, Charset.forName("UTF-8"));
        StringBuilder src = new StringBuilder();

        char[] buffer = new char[4096];
        int read;

        while ((read = rdr.read(buffer, 0, 4096)) != -1) {
            src.append(buffer, 0, read);
        }

        return src.toString();
    }

    /**
     * Loads a text resource, from the APK archive on mobile runtimes or through the
     * class loader otherwise.
     *
     * @param directory
     *            to read from.
     * @param filename
     *            the file name.
     * @return the content of the resource, or <code>null</code> if it was not found.
     */
    public static String loadResource(final ClassLoader cl, String directory, String filename) {
        InputStream inputStream;
        String result = null;

        // Concatenated directly, so directory must end with a separator.
        final String resname = directory + filename;

        if (PlatformUtil.isMobileRuntime()) {
            ZipFile zip = null;
            InputStream zipin = null;

            try {
                zip = openApkArchive(cl);

                // Null when the manifest URL is not of the jar:file: form.
                if (zip == null) {
                    return null;
                }

                // Try the plain path first, then the same path under assets/resources/.
                ZipEntry entry = zip.getEntry(resname);
                if (entry == null) {
                    entry = zip.getEntry("assets/resources/" + resname);
                    if (entry == null) {
                        return null;
                    }
                }

                inputStream = zipin = zip.getInputStream(entry);
                result = readStream(inputStream);
            } catch (IOException e) {
                // Read failures become unchecked; a missing resource returns null instead.
                throw new RuntimeException(e);
            } finally {
                // Also runs on the early null returns; the entry stream is closed before the
                // archive.
                try {
                    if (zipin != null) {
                        zipin.close();
                    }
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            // With a null class loader the system class loader is used.
            inputStream = (InputStream) AccessController.doPrivileged(new PrivilegedAction<Object>() {

                @Override
                public Object run() {
                    if (cl != null) {
                        return cl.getResourceAsStream(resname);
                    }

                    return ClassLoader.getSystemResourceAsStream(resname);
                }
            });

            // Only wrap the raw input stream if we have a resource.
            //

            if (inputStream != null) {
                // A 40 KB buffer in front of the raw resource stream.
                InputStream is = new BufferedInputStream(inputStream, 40 * 1024);

                try {
                    result = readStream(is);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        is.close();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return result;
    }

    private static ZipFile openApkArchive(ClassLoader cl) {
        ZipFile zip = null;
        // A URL like "jar:file:/a/b.apk!/AndroidManifest.xml" yields "/a/b.apk": offset 9 skips
        // "jar:file:" and the path ends at '!'.
        String str = cl.getResource("AndroidManifest.xml").toString(); // AndroidManifest.xml is in the apk.
        if (str.startsWith("jar:file:")) {
            String str_apk = str.substring(9, str.indexOf('!'));
            try {
                zip = new ZipFile(str_apk);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return zip;
    }
}
