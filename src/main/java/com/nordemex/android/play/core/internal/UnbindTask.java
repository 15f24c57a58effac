/*
 * Tears down an AssetServiceConnection in one of two ways, chosen by classId. Id 0 unbinds from a
 * bound service, resets the connection fields and calls onDisconnected. Any other id takes the
 * owner of a ServiceConnectionListener, unlinks its death recipient and clears the service and the
 * binding flag.
 */
package com.nordemex.android.play.core.internal;

public final class UnbindTask extends CallbackTask
{
	
	public final int classId;
  	public final Object target;
  
  	public UnbindTask(Object target, int classId)
  	{
    			super();
    			this.classId = classId;
				this.target  = target;
  	}

  @Override
  public final void execute() {
  	switch (this.classId)
	{
    		default: 
        		Object owner = this.target;
      
        		// In this branch the target is a ServiceConnectionListener, not the connection
        		// itself. Any exception here ends in CallbackTask.run, and with no callback set it
        		// is dropped.
        		owner = ((ServiceConnectionListener)owner).owner;
      
        		((AssetServiceConnection)owner).logger.debug("unlinkToDeath");
        		((AssetServiceConnection)owner).service.asBinder()
        			.unlinkToDeath(((AssetServiceConnection)owner).deathRecipient, 0);
        
        		((AssetServiceConnection)owner).service = null;
        		((AssetServiceConnection)owner).binding = false;
        
      
        		return;
    		case 0:
        		AssetServiceConnection handler = (AssetServiceConnection) this.target;
        		
        		Object[] args = null;
        		// With no bound service nothing is unbound, but onDisconnected still runs.
        		if (handler.service != null) {
                    args = new Object[0];
                    handler.logger.debug("Unbind from service.", args);
            		ServiceConnectionListener listener = handler.connection;
                    handler.context.unbindService(listener);
                    
                    handler.binding = false;
                    handler.service = null;
                    handler.connection = null;
        		}
        
        		handler.onDisconnected();
        		return;
	}
  }
}
