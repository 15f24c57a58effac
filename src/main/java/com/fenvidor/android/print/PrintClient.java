/*
 * Binds to the print service that answers the action in serviceAction and hands its PrintService
 * interface to callers on a worker thread. getService binds lazily and blocks, polling until the
 * connection callback stores the interface in the volatile service field. unbind releases the
 * binding and clears the field. Both methods lock this instance, so unbind waits while a
 * getService call is still polling.
 */
package com.fenvidor.android.print;

import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.syveza.print.service.PrintService;
import com.syveza.print.service.PrintServiceStub;

public final class PrintClient {
	private volatile PrintService service;
	private Activity activity;
	/**
	 * Static and mutable, so a change made from any class affects every later bind in the process.
	 */
	public static String serviceAction = "com.syveza.print.service.domp.classic.PAGEPRINT";

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder iBinder) {
			PrintClient.setService(PrintClient.this, PrintServiceStub.asInterface(iBinder));
			Log.d("PrintClient", "ServiceConnection.onServiceConnected - " + name);
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			PrintClient.setService(PrintClient.this, null);
			Log.d("PrintClient", "ServiceConnection.onServiceDisconnected(" + name + ")");
		}
	};

	public final PrintService getService(long timeout) {
		synchronized (this) {
			if (service == null) {
				// Connection callbacks arrive on the main thread, so polling there would block the
				// very callback it waits for.
				if (Thread.currentThread() == activity.getMainLooper().getThread()) {
					throw new RuntimeException("must be called from non-main thread");
				}
				// Returns null if the timeout passes first, and the next call then tries to bind
				// again.
				service = bindService(timeout);
			}
			return service;
		}
	}

	public final void unbind() {
		synchronized (this) {
			activity.unbindService(connection);
			service = null;
		}
	}

	public PrintClient(Activity paramActivity) {
		if (paramActivity == null)
			throw new IllegalArgumentException("Activity is null");
		activity = paramActivity;
	}

	private PrintService bindService(long timeout) {
		long startTime;

		Log.d("PrintClient", " Passed Service Action Name : (" + serviceAction + ")");
		Intent intent = new Intent(serviceAction);
		// A service intent must be explicit: bind the print app's service that answers the action.
		List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(intent, 0);
		// With no match the intent stays implicit and carries only the action.
		if (!services.isEmpty()) {
			intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
		}
		activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

		// Poll until the service connects or the timeout (negative: none) elapses.
		startTime = System.currentTimeMillis();
		// Checks every 100 ms, so a 3000 ms timeout allows about 30 checks before it gives up.
		while (service == null && (timeout < 0 || System.currentTimeMillis() < startTime + timeout)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with an unchecked exception that wraps it.
				throw new RuntimeException(e);
			}
		}
		return service;
	}

	/**
	 * Used by both connection callbacks; storing null marks the service as disconnected.
	 */
	public static PrintService setService(PrintClient paramPrintClient, PrintService paramPrintService) {
		paramPrintClient.service = paramPrintService;
		return paramPrintService;
	}

}
