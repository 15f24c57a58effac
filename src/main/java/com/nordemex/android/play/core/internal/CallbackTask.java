/*
 * Base class for queued service work. run calls execute and passes any Exception to the optional
 * callback instead of letting it propagate.
 */
package com.nordemex.android.play.core.internal;

import com.nordemex.android.play.core.tasks.TaskFailureListener;

public abstract class CallbackTask implements Runnable
{

	public final TaskFailureListener callback;

    public CallbackTask() {
        this.callback = null;
    }

	public CallbackTask(final TaskFailureListener callback)
	{
		super();
	  this.callback = callback;
	}
	
	public abstract void execute();
	
    public final void run()
	{
		try
		{
			this.execute();
		}
		catch(Exception ex)
		{
	      // When there is no callback, the exception is dropped.
	      if (this.callback != null) {
            this.callback.setException(ex);
          }
	   	}
	}
}
