/*
 * Checks runtime or app-op permission states and filters permission names against those the
 * manifest requests. checkPermissions picks the method from the app's target SDK. From 23 up it
 * calls the activity's checkSelfPermission by reflection; below 23 it asks AppOpsManager through
 * reflected permissionToOp and noteProxyOp. Any reflection failure yields PERMISSION_DENIED. A
 * per-permission boolean in SharedPreferencesContentsProvider records whether a request was made.
 */
package com.fenvidor.android.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenvidor.android.common.provider.SharedPreferencesContentsProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionUtils {

    public static final List<String> storagePermissions;

    static {
        // Above API 25 (N_MR1) the list holds both write and read external storage; on older
        // versions it holds only read. The list is unmodifiable.
        storagePermissions = Collections.unmodifiableList(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ?
                Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) :
                Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * permissionToOp is static, so it is invoked with a null receiver, and the result of
     * noteProxyOp is returned as the permission state. When no op exists for the permission,
     * GET_ACCOUNTS is treated as granted and every other permission as denied.
     */
    private static int checkAppOpPermission(Activity activity, String permission) {
        try {
            final String ACCOUNTS_GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
            
            Class<?>[] args1 = new Class<?>[1];
            args1[0] = String.class;
            Method opStrMethod = AppOpsManager.class.getMethod("permissionToOp", args1);

            Class<?>[] args2 = new Class<?>[2];
            args2[0] = String.class;
            args2[1] = String.class;
            
            Method noteProxyMethod = AppOpsManager.class.getMethod("noteProxyOp", args2);
            String permissionName = (String)opStrMethod.invoke(null, permission);
            
            if(permissionName != null) {
                return (Integer)noteProxyMethod.invoke((AppOpsManager)activity.getSystemService(Context.APP_OPS_SERVICE), permissionName, activity.getPackageName());
            }
            else if(permission.equals(ACCOUNTS_GET_ACCOUNTS)) {
                return PackageManager.PERMISSION_GRANTED;
            }
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();

        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Reads the "isFirstRequest" key from a preference store named "pref_permission_marked" plus
     * the permission. The default is false, so this returns true only after
     * markPermissionRequested has run for that permission.
     */
    public static boolean isFirstPermissionRequest(Context context, String permission) {
        return SharedPreferencesContentsProvider.getBoolean(
                context, 
                "pref_permission_marked" + permission, 
                "isFirstRequest", 
                false);
    }
    
    /**
     * Writes true only when the stored value is not already true, so repeated calls make at most
     * one write.
     */
    public static void markPermissionRequested(Context context, String permission) {
        if (!isFirstPermissionRequest(context, permission)) {
            SharedPreferencesContentsProvider.putBoolean(
                    context, 
                    "pref_permission_marked" + permission, 
                    "isFirstRequest", 
                    true);
        }
    }

    /**
     * If the reflected lookup or any invoke fails, even partway through the loop, the whole array
     * is overwritten with PERMISSION_DENIED.
     */
    private static int[] checkSelfPermissions(Activity activity, String[] permissions) {
        
        final String FUNC_NAME = "checkSelfPermission";
        
        int length = permissions.length;
        int[] results = new int[length];

        try {
            Class<?>[] args1 = new Class<?>[1];
            args1[0] = String.class;
            
            Method checkMethod = activity.getClass().getMethod(FUNC_NAME, args1);
            
            for (int i = 0; i < length; i++){
                results[i] = (Integer) checkMethod.invoke(activity, permissions[i]);
            }    
            return results;
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();

        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }
    

    /**
     * Utility method when we need to check all given permissions were granted.
     * 
     * @param results An array of permission states of permissions you want to check. This should not be null.
     * 
     * @return True if every given state is granted (0), false otherwise.
     */
    public static boolean allGranted(int[] results) {
        
        // An empty array has no denied entry, so it returns true.
        for(int result : results){
            if(result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Null entries match only a null target. Other entries are compared with equals, and the
     * search stops at the first match.
     */
    private static <T> boolean contains(final T[] array, final T objectToSearchFor) {
        for (final T aT: array) {
            if (aT == null) {
                if (objectToSearchFor == null) {
                    return true;
                }
            } else if (objectToSearchFor != null && aT.equals(objectToSearchFor)) {
                return true;
            }
        }
        return false;
    }
    
    private static final int API_23 = 23;
    
    public static int[] checkPermissions(Activity activity, String[] permissions){
        int length = permissions.length;
        int[] results = new int[length];

        // Apps targeting API 23 or higher use the runtime check; lower targets fall back to app-op
        // checks made one permission at a time.
        if (activity.getApplicationInfo().targetSdkVersion >= API_23){
            results =  checkSelfPermissions(activity, permissions);
        }else{
            results = new int[length];
            new ArrayList<String>();
            
            for (int i = 0; i < length; i++){
                results[i] = checkAppOpPermission(activity, permissions[i]);
            }
        }
        return results;
    }
    
    /**
     * Keeps the permissions from the input that the manifest requests, in input order and with
     * duplicates kept. For input [CAMERA, READ_EXTERNAL_STORAGE], where only READ_EXTERNAL_STORAGE
     * is declared, it returns [READ_EXTERNAL_STORAGE].
     */
    public static String[] getDeclaredPermissions(Context context, final String[] permissions) {

        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If package info cannot be read, or no permissions are declared, declaredPermissions
        // stays null and the result is an empty array.
        String[] declaredPermissions = packageInfo != null ? packageInfo.requestedPermissions : null;
        ArrayList<String> permissionList = new ArrayList<String>();

        if (declaredPermissions != null) {
            for (String permission : permissions) {
                if (contains(declaredPermissions, permission)) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }
}
