/*
 * Reads the device's storage volumes into RootItem entries by calling StorageManager and
 * StorageVolume methods through reflection. It also filters a shared volume list down to the paths
 * of removable volumes. getVolumes builds and returns a new list without storing it.
 * getRemovablePaths reads the static volumes field, so that field must be assigned before it is
 * called.
 */
package com.fenvidor.android.manager;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.RootItem;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class SecondaryStorage {

	static ArrayList<RootItem> volumes;
	
	static HashMap<String, LocalFile> filesByPath;

	public static ArrayList<String> getRemovablePaths() {
		ArrayList<String> retVal = new ArrayList<String>();

		// Source order is kept, and an empty volumes list yields an empty result.
		for (RootItem volume : volumes) {
			if (volume.removable) {
				retVal.add(volume.path.toString());
			}
		}

		return retVal;
	}

	// StorageVolume is hidden API, so the volume list is read through reflection
	public static ArrayList<RootItem> getVolumes(Context context) {
		ArrayList<RootItem> retVal = new ArrayList<RootItem>();

		// With a null context no lookup is attempted and an empty list comes back.
		if (context != null) {
			StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);

			// Any of the caught reflective failures ends the loop early: the entries already added
			// are still returned, and the error is only logged.
			try {
				Method getVolumeList = sm.getClass().getMethod("getVolumeList");
				Object volumeList = getVolumeList.invoke(sm);

				for (int i = 0; i < Array.getLength(volumeList); i++) {
					Object vi = Array.get(volumeList, i);

					Method getPath = vi.getClass().getMethod("getPathFile");
					File path = (File)getPath.invoke(vi);

					// getDescription takes a Context argument, so its parameter types must be
					// given for getMethod to find it.
					Method getDescription = vi.getClass().getMethod("getDescription", new Class<?>[] { Context.class });
					String description = (String)getDescription.invoke(vi, context);

					Method isPrimary = vi.getClass().getMethod("isPrimary");
					// The boxed Boolean from invoke is unboxed here, as it is for removable and
					// emulated below.
					boolean primary = (Boolean)isPrimary.invoke(vi);

					Method isRemovable = vi.getClass().getMethod("isRemovable");
					boolean removable = (Boolean)isRemovable.invoke(vi);

					Method isEmulated = vi.getClass().getMethod("isEmulated");
					boolean emulated = (Boolean)isEmulated.invoke(vi);

					retVal.add(new RootItem(path, description, primary, removable, emulated));
				}
			} catch (NoSuchMethodException e) {
				Log.e("STOREAGE", e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.e("STOREAGE", e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e("STOREAGE", e.getMessage());
			} catch (InvocationTargetException e) {
				Log.e("STOREAGE", e.getMessage());
			}
		}
		return retVal;
	}
}
