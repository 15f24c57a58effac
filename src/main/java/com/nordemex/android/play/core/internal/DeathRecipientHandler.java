/*
 * Reacts to the death of a remote service process for one of two owners, picked by classId: case 0
 * handles an AssetServiceConnection and any other id handles a zzt. Both branches log the death
 * and fail every pending entry with a RemoteException that names the service. They then clear the
 * list and call the owner's disconnect hook last.
 */
package com.nordemex.android.play.core.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.nordemex.android.play.core.tasks.TaskFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.internal.zzj;
import com.google.android.play.core.review.internal.zzt;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeathRecipientHandler implements IBinder.DeathRecipient
{
	public final int classId;
	public final Object target;
	
  	public DeathRecipientHandler(final Object target, final int classId)
  	{
  			super();
  			this.classId = classId;
				this.target  = target;
  	}
  	
  	@Override
  	public final void binderDied() {
  		
  		switch(classId)
		  {
		    case 0: 
		      
		      AssetServiceConnection handler = (AssetServiceConnection)this.target;

          TaskLogger logger = handler.logger;
          logger.debug("reportBinderDeath");

          // a registered listener is not expected at this point
          if (handler.listenerReference.get() != null) {
              // Throwing here skips failing the pending tasks and also skips the onDisconnected
              // call.
              throw new ClassCastException();
          }
          
          logger.debug("%s : Binder has died.", new Object[] {handler.name});
          
          ArrayList callbacks = handler.pendingTasks;
          
          Iterator iterator = callbacks.iterator();
          while (iterator.hasNext()) {  
             
              CallbackTask callbackTask = (CallbackTask) iterator.next();
              // Each task gets its own exception; for a name "svc" the message is "svc : Binder
              // has died.", and a null name gives "null : Binder has died.". Tasks without a
              // callback are passed over.
              RemoteException remoteException = new RemoteException(
                                                String.valueOf(handler.name).concat(" : Binder has died."));

              TaskFailureListener listener = callbackTask.callback;
              if (listener != null)
                listener.setException(remoteException);

          }
          // The list is cleared after the loop, so it is not modified during iteration.
          callbacks.clear();

          handler.onDisconnected();
        
		    
        break;
		  default:
		      zzt rm = (zzt)this.target;

          rm.zzc.zzd("reportBinderDeath");

          // a registered listener is not expected at this point
          if (rm.zzj.get() != null) {
              // Follows the same rule as the case 0 branch: a present listener stops the handler
              // before any holder fails.
              throw new ClassCastException();
          }

          rm.zzc.zzd("%s : Binder has died.", new Object[] {rm.zzd});
          ArrayList holders = rm.zze;

          Iterator iterator2 = holders.iterator();
          while (iterator2.hasNext()) {
              zzj holder = (zzj) iterator2.next();
              RemoteException exception =
                  new RemoteException(String.valueOf(rm.zzd).concat(" : Binder has died."));
              TaskCompletionSource completionSource = holder.zza;
              // Holders without a completion source are skipped. trySetException leaves tasks that
              // already completed as they were.
              if (completionSource == null) {
                  continue;
              }

              completionSource.trySetException(exception);
          }
          holders.clear();

          // Runs only after every holder has been failed and the list cleared.
          rm.zzt();
		  }
  	}
}
