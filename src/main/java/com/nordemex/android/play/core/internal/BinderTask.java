/*
 * Runs one of three service-connection steps, chosen by classId, and connection and binder hold
 * different objects in each case. Case 0 queues a CallbackTask on an AssetServiceConnection and
 * starts a bind if none exists yet. Case 1 sends a keep-alive transaction through the service
 * bound to AssetPackManager2. Any other id finishes a new connection: it wraps the binder, links
 * to death and drains the queued tasks. CallbackTask.run passes exceptions from execute to the
 * callback.
 */
package com.nordemex.android.play.core.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nordemex.android.play.core.assetpacks.AssetPackManager2;
import com.nordemex.android.play.core.assetpacks.KeepAliveCallback;
import com.nordemex.android.play.core.tasks.TaskFailureListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class BinderTask extends CallbackTask {

    public final int classId;
    public final Object connection;
    public final Object binder;

    public BinderTask(final Object connection, final TaskFailureListener callback, final Object binder, final int classId)
    {
        super(callback);
        this.classId = classId;
        this.connection = connection;
        this.binder  = binder;
    }

    /**
     * Used when a service connects; classId 2 falls through to the default branch, and the
     * callback stays null.
     */
    public BinderTask(final ServiceConnectionListener connection, final IBinder binder)
    {
            super();
            this.classId = 2;
            this.connection = connection;
            this.binder     = binder;
    }

	@Override
	public final void execute()
	{
		Object binder      = this.binder;
		Object connection  = this.connection;
       	Object args[] = null;

        switch(classId)
		{
				case 0:
					AssetServiceConnection assetService = (AssetServiceConnection) connection;
					AssetModuleService boundService = assetService.service;
					ArrayList pending = assetService.pendingTasks;
					CallbackTask task = (CallbackTask) binder;
					TaskLogger logger = assetService.logger;

					// The service is not bound and no bind is in progress, so the task is queued
					// first; it then runs or fails together with the others once the bind
					// resolves.
					if (boundService == null && !assetService.binding) {
						logger.debug("Initiate binding to the service.");
						pending.add(task);
						ServiceConnectionListener listener = assetService.connection = new ServiceConnectionListener(assetService, 0);
						assetService.binding = true;
						// Flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, every
						// queued task fails with BindFailedException, including this one. The
						// queue is then emptied, so a later call tries the bind again.
						if (!assetService.context.bindService(assetService.intent, listener, 1)) {
							logger.debug("Failed to bind to the service.");
							assetService.binding = false;

							Iterator itr = pending.iterator();
							while (itr.hasNext()) {
								CallbackTask pendingTask = (CallbackTask) itr.next();
								BindFailedException failure = new BindFailedException();
								TaskFailureListener failureListener = pendingTask.callback;
								if (failureListener != null) {
									failureListener.setException(failure);
								}
							}
							pending.clear();
						}
					}
					else if (assetService.binding) {
						// While a bind is in progress the task waits in the queue, and the
						// connection branch runs it later.
						logger.debug("Waiting to bind to the service.");
						pending.add(task);
					}
					else {
						// The service is already bound, so the task runs at once on this thread.
						task.run();
					}
					break;
				
				case 1:
					AssetPackManager2 apm = (AssetPackManager2) connection;
						
					try {

						AssetModuleService service = apm.serviceConnection.service;
						String packageName = apm.packageName;
						Bundle bundle = AssetPackManager2.createBundle();
						KeepAliveCallback keepAliveCallback = new KeepAliveCallback(apm, (TaskFailureListener) binder, 1);

						BaseProxy proxy = (AssetModuleServiceProxy) service;
						Parcel parcel = proxy.obtainData();
						parcel.writeString(packageName);
						// triggers class initialization
						int parcelHelperInit = ParcelHelper.$r8$clinit;
						// The 1 written before the Bundle marks it as present, which is the usual
						// AIDL encoding for a non-null parcelable.
						parcel.writeInt(1);
						bundle.writeToParcel(parcel, 0);
						parcel.writeStrongBinder(keepAliveCallback);
						// A RemoteException from this call is only logged; it is not passed to the
						// listener.
						proxy.transact(10, parcel);
					
					}
					catch (RemoteException ex)
					{
						AssetPackManager2.logger.error(ex, "keepAlive");
					}							
					break;
					
				default:
            		AssetServiceConnection connectedService =
            			(AssetServiceConnection) ((ServiceConnectionListener) connection).owner;
            		connectedService.interfaceConverter.getClass();

            		// triggers class initialization
            		int stubInit = AssetModuleServiceStub.$r8$clinit;

            		IBinder serviceBinder = (IBinder) binder;
            		AssetModuleService remoteService;
            			
            		if(serviceBinder == null) {
            			remoteService = null;
            		}
            		else {
	                	// queryLocalInterface returns the implementation itself when the service
	                	// lives in this process; otherwise a proxy wraps the binder for
	                	// cross-process calls.
	                	IInterface localInterface = serviceBinder.queryLocalInterface("com.nordemex.android.play.core.assetpacks.protocol.IAssetModuleService");
	                	if (localInterface instanceof AssetModuleService) {
	                    	remoteService = (AssetModuleService) localInterface;
	                	} else {
	                    	remoteService = new AssetModuleServiceProxy(serviceBinder, "com.nordemex.android.play.core.assetpacks.protocol.IAssetModuleService");
	                	}
                    }
            			
            		connectedService.service = remoteService;
            		connectedService.logger.debug("linkToDeath");

            		// Linking to death lets deathRecipient fail pending work if the service
            		// process dies. A failure here is only logged, and setup continues.
            		try {

                        connectedService.service.asBinder()
                                    .linkToDeath(connectedService.deathRecipient, 0);
                    }
                    catch (RemoteException remoteException)
                    {
                        args = new Object[0];
                        connectedService.logger.error(
                            remoteException,  "linkToDeath failed", args);
                    }
            			
            		// binding is cleared before the queue drains, so the connection already counts
            		// as bound when each waiting task runs.
            		connectedService.binding = false;
            			
            		ArrayList waiting = connectedService.pendingTasks;
            			
            		Iterator waitingItr = waiting.iterator();
				    
            		// Waiting tasks run in queue order on this thread, and the list is cleared
            		// only after the loop.
            		while(waitingItr.hasNext()) {
                        Runnable runnable = (Runnable) (waitingItr.next());
                        runnable.run();
            		}
            		waiting.clear();
            		break;
			  }			
	}
}
