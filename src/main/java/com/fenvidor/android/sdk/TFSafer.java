/*
 * Drives an optional screen-protection library that is reached only through reflection, so the app
 * still runs when its classes are absent. The static block looks up the SAFER class, its static
 * getInstance(Activity, Handler, boolean) method and the SAFERHandler class once per class load.
 * The constructor builds a SAFERHandler for the activity and passes it to getInstance, and onPause
 * and onResume then send numeric events to the resulting object. When either class is missing,
 * those two methods set FLAG_SECURE on the window instead. All state is static, so every TFSafer
 * shares one handler and one library object.
 */
package com.fenvidor.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TFSafer
{
	private static final String TAG = "TFSafer";

	private static Class<?> mSAFERClass = null;
	private static Class<?> mSAFERHandlerClass = null;
	private static Method mSAFERConstruct = null;
	private static Object mSAFERHandlerObject;
	private static Object mSAFERObject;

	static
	{
		if (mSAFERClass == null)
		{
			// Each lookup failure is only printed, leaving the field null, which later checks
			// treat as the library being unavailable.
			try
			{				
				mSAFERClass = Class.forName("com.markany.safer.SAFER");
				mSAFERConstruct = mSAFERClass.getDeclaredMethod("getInstance", Activity.class, Handler.class, boolean.class);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}			
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
		}
		
		if (mSAFERHandlerClass == null)
		{
			try
			{				
				mSAFERHandlerClass = Class.forName("com.markany.safer.SAFERHandler");
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Because the fields are static, a step that fails here keeps whatever an earlier TFSafer
	 * stored, and a step that succeeds replaces it for all instances.
	 */
	public TFSafer(Activity activity)
	{
		if (mSAFERHandlerClass != null)
		{
			try
			{
				Constructor<?> supercon = mSAFERHandlerClass.getConstructor(new Class[] { Activity.class });
				mSAFERHandlerObject = supercon.newInstance(activity);
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}

		if ((mSAFERConstruct != null) && (mSAFERHandlerObject != null))
		{
			try
			{
				// getInstance is static, so the receiver is null; the handler is cast to Handler
				// to match the looked-up parameter type.
				mSAFERObject = mSAFERConstruct.invoke(null, activity, (Handler) mSAFERHandlerObject, true);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks only that both classes loaded, not that the library object was built, so if
	 * getInstance failed, onPause and onResume send no event and set no flag.
	 */
	private boolean enableUserPrevent()
	{
		if (mSAFERClass != null && mSAFERHandlerClass != null)
			return true;
		else
			return false;
	}

	/**
	 * Writes every declared method of SAFER with its parameter type names, one per line, as a
	 * single error-level log entry; mSAFERClass must be non-null or this throws.
	 */
	private static void printReflectionFunction()
	{
		Method[] methods = mSAFERClass.getDeclaredMethods();
		StringBuilder strbuild = new StringBuilder();
		for (int i = 0; i < methods.length; i++)
		{
			strbuild.append("name = " + methods[i].getName() + "   ");
			Class<?>[] parameters = methods[i].getParameterTypes();

			for (int k = 0; k < parameters.length; k++)
			{
				strbuild.append(parameters[k].getName());
				strbuild.append(", ");
			}
			strbuild.append("\n");
		}
		Log.e(TAG, strbuild.toString());
	}

	/**
	 * With SAFER present, this sends event code 1. Otherwise it keeps FLAG_SECURE set while the
	 * window is paused.
	 */
	public void onPause(Activity activity)
	{
		if (enableUserPrevent())
		{
			if ((mSAFERObject != null) && (mSAFERClass != null))
			{
				try
				{
					// setEvent is looked up on every call with an Integer parameter, so the int
					// event code is autoboxed when invoked.
					Method mSAFERInterface = mSAFERClass.getDeclaredMethod("setEvent", new Class[] { Integer.class });
					// 1: pause event
					mSAFERInterface.invoke(mSAFERObject, 1);
				}
				catch (NoSuchMethodException e1)
				{
					e1.printStackTrace();
				}
				catch (IllegalAccessException e1)
				{
					e1.printStackTrace();
				}
				catch (IllegalArgumentException e1)
				{
					e1.printStackTrace();
				}
				catch (InvocationTargetException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		else
		{
			// Passing FLAG_SECURE as both value and mask turns on only that bit and leaves the
			// window's other flags unchanged.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	/**
	 * Mirrors onPause with event code 0; the fallback here also sets FLAG_SECURE rather than
	 * clearing it, so the window stays protected after resume.
	 */
	public void onResume(Activity activity)
	{

		Log.e(TAG, "onResume()");

		if (enableUserPrevent())
		{
			if ((mSAFERObject != null) && (mSAFERClass != null))
			{
				try
				{
					Method mSAFERInterface = mSAFERClass.getDeclaredMethod("setEvent", new Class[] { Integer.class });
					// 0: resume event
					mSAFERInterface.invoke(mSAFERObject, 0);
				}
				catch (NoSuchMethodException e1)
				{
					e1.printStackTrace();
				}
				catch (IllegalAccessException e1)
				{
					e1.printStackTrace();
				}
				catch (IllegalArgumentException e1)
				{
					e1.printStackTrace();
				}
				catch (InvocationTargetException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		else
		{
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
}
