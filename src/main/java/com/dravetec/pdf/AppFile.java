/*
 * Abstract file entry shared by the file browsers, with a one-line text form. serialize writes the
 * type code and each field separated by "|", Base64-encoding the string fields as UTF-8 or
 * replacing them with the "--null--" and "--empty--" markers; deserialize reverses this and picks
 * the concrete subclass from the type code, loading the cloud kinds by reflection.
 * checkCloudPermission controls entering a directory: for a type 2 file without GET_ACCOUNTS it
 * requests that permission and keeps the callback in the static mCloudPermissionChecked; otherwise
 * it pushes the file onto the browser's directory stack and posts a refresh. The static fields are
 * shared by all instances.
 */
package com.dravetec.pdf;

import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class AppFile {
    public String name;
    public int type;
    public String extension;
    public boolean directory;
    public long size;
    public long modifiedTime;
    public String parentPath;
    public static ActionCallback remoteCopier;
    public static boolean granted;
    public static MultiCallback mCloudPermissionChecked;


    /**
     * Reverses encodeField. Each marker maps back to null or "", and any other text is
     * Base64-decoded as UTF-8.
     */
    public static String decodeField(String s)
    {
        if (s.equals("--null--"))
        {
            return null;
        }
        if (s.equals("--empty--"))
        {
            return "";
        }
        String s1;
        try
        {
            s1 = new String(Base64.decode(s, 0), "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            s1 = "";
        }
        return s1;
    }

    /**
     * The Base64 alphabet has no '|' and no '-', so an encoded field cannot break serialize's
     * delimiter or be mistaken for a marker. For example, "a" (byte 0x61) becomes YQ== plus the
     * line break that flag 0 adds.
     */
    public static String encodeField(String s)
    {
        String s1 = "--null--";
        if (s != null)
        {
            if (s.isEmpty())
            {
                s1 = "--empty--";
            } else
            {
                try
                {
                    s1 = Base64.encodeToString(s.getBytes("UTF-8"), 0);
                }
                catch (UnsupportedEncodingException unsupportedencodingexception)
                {
                    return "";
                }
            }
        }
        return s1;
    }

    public static void checkCloudPermission(ChoosePathActivity activity, AppFile appfile, MultiCallback multicallback)
    {
        boolean googleDriveFile = false;
        try
        {
            // keeps the ClassNotFoundException handler valid for the compiler
            if (false)
            {
                throw (ClassNotFoundException) null;
            }
            // Type 2 is a Google Drive file (see deserialize).
            if (appfile.type == 2)
            {
                Log.d("isInstance", "Object is iostance of AppFileGoogleDrive");
                googleDriveFile = true;
            }
        }
        catch (LinkageError linkageerror)
        {
            Log.e("AppFileUtilites", "isInstance: LinkageError");
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            Log.i("AppFileUtilites", "isInstance: ClassNotFoundException");
        }
        // checkSelfPermission returns 0 when the permission is held, so only a type 2 file without
        // it takes this path. The stored callback lets PermissionCallback case 5 finish the same
        // navigation if the user grants the request.
        if (googleDriveFile && ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") != 0)
        {
            mCloudPermissionChecked = multicallback;
            activity.requestPermissions(new String[] {
                "android.permission.GET_ACCOUNTS"
            }, 2);
            return;
        }
        // The callback's payload must be a FileBrowser and its host a FileHolder; otherwise these
        // casts throw ClassCastException.
        FileBrowser fileBrowser = (FileBrowser)multicallback.payload;
        ArrayList directoryStack = fileBrowser.directoryStack;
        AppFile newDirectory = ((FileHolder)multicallback.host).file;
        directoryStack.add(newDirectory);
        // mDirectory is static, so setting it changes the current directory for every FileBrowser.
        FileBrowser.mDirectory = newDirectory;
        // The file list is rebuilt later on the browser's handler, not inside this call.
        fileBrowser.mHandler.post(fileBrowser.mUpdateFiles);
    }

    /**
     * Parses serialize's output: type|parentPath|extension|name|TRUE/FALSE|size|modifiedTime|.
     * Null or empty input, or an unknown type, gives null. Example:
     * "1|--null--|--empty--|--empty--|TRUE|0|0|" gives a LocalAppFile directory with null parentPath
     * and empty extension and name.
     */
    public static AppFile deserialize(String s)
    {
        AppFile result;
        AppFile file = null;
        if (s == null)
        {
            result = null;
        } else
        if (s.isEmpty())
        {
            result = null;
        } else
        {
            // split drops trailing empty strings, so serialize's final "|" still leaves exactly
            // seven fields. The input must contain all seven.
            String as[] = s.split("\\|");
            int i = Integer.parseInt(as[0]);
            if (i == 1)
            {
                file = new LocalAppFile();
                file.type = 1;
            }
            if (i == 2)
            {
                file = newCloudFile("AppFileGoogleDrive");
            }
            if (i == 3)
            {
                file = newCloudFile("AppFileBox");
            }
            if (i == 4)
            {
                file = newCloudFile("AppFileDropbox");
            }
            if (i == 5)
            {
                file = newCloudFile("AppFileOneDrive");
            }
            if (file == null)
            {
                result = null;
            } else
            {
                file.parentPath = decodeField(as[1]);
                file.extension = decodeField(as[2]);
                file.name = decodeField(as[3]);
                // Only the exact text "TRUE" marks a directory; any other value gives false.
                file.directory = as[4].equals("TRUE");
                file.size = Long.parseLong(as[5], 10);
                file.modifiedTime = Long.parseLong(as[6], 10);
                return file;
            }
        }
        return result;
    }

    public static String serialize(AppFile appfile)
    {
        // Each nested builder appends one field and its delimiter. For example, a type 1 directory
        // with a null parentPath, an empty extension, name "Docs", size 0 and time 0 gives
        // 1|--null--|--empty--|RG9jcw==(line break)|TRUE|0|0|.
        return new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder("")
                .append(String.valueOf(appfile.type)).append("|").toString())
                .append(encodeField(appfile.parentPath)).append("|").toString())
                .append(encodeField(appfile.extension)).append("|").toString())
                .append(encodeField(appfile.name)).append("|").toString())
                .append(appfile.directory ? "TRUE" : "FALSE").append("|").toString())
                .append(String.valueOf(appfile.size)).append("|").toString())
                .append(String.valueOf(appfile.modifiedTime)).append("|").toString();
    }
    public abstract void copyToRemote(ActionCallback actioncallback);
	/**
	 * Subclasses report whether the file exists through listener.onResult.
	 */
	public abstract void exists(ExistsListener listener);

    /** A cloud drive's kind of file (its class in this package); null when the app has none of that kind. */
    private static AppFile newCloudFile(String className)
    {
        try
        {
            // The class name is built from AppFile's own package, for example
            // com.dravetec.pdf.AppFileBox, and the class needs a no-argument constructor. If the
            // lookup or construction fails reflectively, the result is null, which makes
            // deserialize return null.
            return (AppFile) Class.forName(AppFile.class.getPackage().getName() + "." + className).newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
    }

    /**
     * Receives the answer from exists().
     */
    public interface ExistsListener
    {
        public void onResult(boolean flag);
    }

}
