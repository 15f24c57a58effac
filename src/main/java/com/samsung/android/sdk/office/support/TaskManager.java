/*
 * Adds every DocumentAsyncTask it starts to a list and runs each task with its single OfficeTask
 * as the argument.
 */
package com.samsung.android.sdk.office.support;

import android.util.Log;

import java.util.ArrayList;

public final class TaskManager
{
	public ArrayList<DocumentAsyncTask> tasks = new ArrayList<DocumentAsyncTask>();
	
	public final void executeTask(DocumentAsyncTask task, OfficeTask officeTask)
	{
	Log.w("TaskManager", " executeAsyncTask() task = " + task);
	Log.w("TaskManager", " addTask() task = " + task);
	// Tasks are added before they are executed, and nothing in this class removes them.
	this.tasks.add(task);
	task.execute(new OfficeTask[] { officeTask });
	}
}
