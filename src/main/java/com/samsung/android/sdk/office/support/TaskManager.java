package com.samsung.android.sdk.office.support;

import android.util.Log;

import java.util.ArrayList;

public final class TaskManager
{
	public ArrayList<DocumentAsyncTask> tasks = new ArrayList<DocumentAsyncTask>();
	
	public final void executeTask(DocumentAsyncTask paramDocumentAsyncTask, OfficeTask paramOfficeTask)
	{
	Log.w("TaskManager", " executeAsyncTask() task = " + paramDocumentAsyncTask);
	Log.w("TaskManager", " addTask() task = " + paramDocumentAsyncTask);
	// The task is added to tasks before execute is called, so it is listed even while it starts.
	this.tasks.add(paramDocumentAsyncTask);
	paramDocumentAsyncTask.execute(new OfficeTask[] { paramOfficeTask });
	}
}
