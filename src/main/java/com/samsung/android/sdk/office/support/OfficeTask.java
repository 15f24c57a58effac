/*
 * Holds the state of one document task. The id, document service, owning TaskManager and status
 * listener are fixed at construction. The other fields hold progress, cancellation, file details,
 * thumbnail, dimensions and scale, and they start at Java defaults (0, false, null).
 */
package com.samsung.android.sdk.office.support;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.StatusListener;
import com.fenvidor.android.common.service.DocumentCore;

public final class OfficeTask
{
	public final TaskManager manager;
	public final DocumentCore service;
	public final StatusListener remote;
	public final int taskId;
	public int count;
	public int progress;
	public boolean cancelled;
	public int state;
	public String filePath;
	public int type;
	public String fileName;
	public long size;
	public Bitmap thumbnail;
	public int width;
	public int height;
	public float scale;

	public OfficeTask(int taskId, DocumentCore service, TaskManager manager, StatusListener remote)
	{
		this.taskId = taskId;
		this.service = service;
		this.manager = manager;
		this.remote = remote;
	}
}
