/*
 * Declares one callback that takes a result code and a result bundle.
 */
package com.fenvidor.android.write.ni.viewer;

import android.os.Bundle;

public abstract interface AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob
{
	public abstract void run(int resultCode, Bundle resultData);
}
